/*
 * Builds and posts system notifications from a title, message, time text and the intent a tap
 * should start. Each call fills a NotificationCompat builder and downloads the optional picture to
 * choose between a picture and a long-text expanded view. On Android 8 and later it creates the
 * channel, then posts under one fixed id. Static helpers parse the time text and check whether the
 * app is in the foreground, and another method plays the default sound.
 */
package com.dordelor;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.galletra.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Shows push messages as system notifications whose tap starts the given intent.
 */
public class NotificationUtils {

    public static final String CHANNEL_ID = "notification_channel";
    /**
     * Every notification is posted under this one id, so a new message replaces the one already
     * shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 100;

    public Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A text notification. timeStamp is milliseconds since the epoch as text; anything else shows
     * the current time.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * The same with imageUrl's picture as the expanded view; when the picture can't be loaded the
     * notification is shown with text only.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
        // given the newest extras. FLAG_IMMUTABLE stops the receiving side from changing the
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The download runs on the calling thread and blocks it until the picture is read or
        // fails.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message).bigPicture(bitmap));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later show nothing for a channel that was never created. Creating a
            // channel that already exists changes nothing, so doing it on every call is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Downloads the picture; null when it can't be read.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data that isn't an image, which also leads to the
            // text-only style.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getTimeMilliSec(String timeStamp) {
        try {
            // A null or non-numeric text, e.g. "abc", makes parseLong throw, and the current time
            // is used instead.
            return Long.parseLong(timeStamp);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Plays the default notification sound.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            // getRingtone can return null, and the resulting exception is caught here like any
            // other failure to play.
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A null process list gives no proof of a foreground process, so the app counts as in the
        // background.
        if (runningProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only processes at foreground importance count, and the app is in the foreground when
            // its own package name is among the packages of one of them.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
