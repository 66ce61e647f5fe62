/*
 * Handles Firebase Cloud Messaging events: incoming messages become system notifications that open
 * SplashActivity, and new registration tokens are stored and reported to the backend. A message's
 * notification part is shown directly. Its data part is wrapped as JSON, parsed by ResponseUtil
 * into a Notification, shown, and then reported back as viewed. A new token is saved to
 * preferences and posted with device details, and a reply with error_code 1 sets a flag in
 * SharedUtil. Both network calls are Volley POSTs queued through AppController with a ten-second
 * timeout, and their failures are logged and passed to trackException.
 */
package com.dordelor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galletra.SplashActivity;
import com.database.SharedUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.model.Notification;
import com.util.Logs;
import com.util.ResponseUtil;
import com.util.ValidationUtil;
import com.talritro.AppController;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * A new NotificationUtils replaces this each time a notification is shown, so it holds only
     * the most recent one.
     */
    public NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            displayNotification(remoteMessage.getNotification());
        }

        // A message may carry both a notification part and a data part; in that case both branches
        // run and two notifications can be shown.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The data map is wrapped as JSON under "data", where ResponseUtil reads it. Any
                // failure drops the data part silently.
                JSONObject json = new JSONObject().put("data", new JSONObject(remoteMessage.getData()));
                handleDataMessage(json);
            } catch (Exception e) {
                // malformed data payload is ignored
            }
        }

    }

    //displayNotification
    private void displayNotification(RemoteMessage.Notification notification) {
        if (notification == null) return;

        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

        // Arrival time in milliseconds since the epoch, as text, used as the notification's
        // timestamp.
        String timestamp = String.valueOf(new Date().getTime());
        // A notification with an image URL uses the big-image layout; without one it is text only.
        if (notification.getImageUrl() == null) {
            showNotificationMessage(getApplicationContext(), notification.getTitle(), notification.getBody(), timestamp, intent);

        } else {
            showNotificationMessageWithBigImage(getApplicationContext(), notification.getTitle(), notification.getBody(), timestamp, intent, notification.getImageUrl().toString());
        }

    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // A blank token is dropped before anything is stored or sent.
        if (StringUtil.isBlank(s)) return;
        // The token is stored before the network call, so it stays saved even if registration
        // fails.
        storeRegIdInPref(s);
        SharedUtil sharedUtil = new SharedUtil(MyFirebaseMessagingService.this);
        sharedUtil.addFirebaseId(s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(final String token) {
        RegisterDeviceDetailsWebServices(token);
    }

    private void RegisterDeviceDetailsWebServices(final String token) {
        try {
            //get version_code and version_name from AndroidManifest.xml
            PackageManager manager = this.getPackageManager();
            // Reading package info can throw; any exception here or below is caught at the end,
            // and then no request is queued.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            final int version_code = info.versionCode;
            final String version_name = info.versionName;

            final SharedUtil sharedUtil = new SharedUtil(MyFirebaseMessagingService.this);
            // Stores a device id in preferences only if none is saved yet; its boolean result is
            // not needed here.
            sharedUtil.addDeviceSerialNumber();

            final Map<String, String> map = new HashMap<>();
            map.put("device_name", Build.BRAND);
            map.put("model_name", Build.MODEL);
            map.put("android_version", Build.VERSION.RELEASE);
            map.put("app_version", version_name);
            map.put("version_code", version_code + "");
            map.put("device_serial_no", ValidationUtil.getSerialNumber(MyFirebaseMessagingService.this));
            // Build.TIME is the build time of the installed system image in milliseconds, not the
            // current time.
            map.put("device_time", Build.TIME + "");
            // Without a usable token, firebase_id is left out of the form and the rest is still
            // sent.
            if (!StringUtil.isBlank(token)) map.put("firebase_id", token);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/api/ws-add-device-register", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logs.showLogE(TAG, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Integer error_code = jsonObject.isNull("error_code") ? null : jsonObject.getInt("error_code");
                        // Only error_code 1 marks registration as done; other codes leave the flag
                        // as it is, and parse errors are printed.
                        if (error_code == 1) {
                            sharedUtil.addISCallFirebaseWebServices(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logs.showLogE(TAG, error.toString());
                    AppController.getInstance().trackException(error);
                }
            }) {
                // Volley sends this map as form-encoded POST parameters; the map is built once
                // before the request and captured here.
                @Override
                public Map<String, String> getParams() {
                    return map;
                }
            };
            // The initial timeout is 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //handleDataMessage
    private void handleDataMessage(JSONObject json) {
        // Any exception from parsing or display ends this method early, so no view report is sent
        // for a message that failed to show.
        try {

            Notification notification = ResponseUtil.getNotification(json);

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // The parsed Notification travels with the intent under the key "notification" for the
            // activity that opens.
            intent.putExtra("notification", notification);

            // TextUtils.isEmpty treats both a null and an empty image as no image.
            if (TextUtils.isEmpty(notification.getImage())) {
                showNotificationMessage(getApplicationContext(), notification.getTitle(), notification.getMessage(), notification.getDate_time(), intent);
            } else {
                // image is present, show notification with image
                showNotificationMessageWithBigImage(getApplicationContext(), notification.getTitle(), notification.getMessage(), notification.getDate_time(), intent, notification.getImage());
            }

            //notification call web services
            if (notification.getId() != null) callWebServices(notification.getId());

        } catch (Exception e) {
            // unparseable notification is ignored
        }
    }

    /**
     * Reports the notification as viewed with status "1"; the reply is only logged, and failures
     * are logged and tracked.
     */
    private void callWebServices(final String notification_id) {
        final Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("device_serial_no", ValidationUtil.getSerialNumber(MyFirebaseMessagingService.this));
        map.put("notification_id", notification_id);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/api/ws-add-view-notification", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logs.showLogE(TAG, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logs.showLogE(TAG, error.toString());
                AppController.getInstance().trackException(error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK discards
        // any existing task, so an activity launched from this intent starts in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Uses the same flags as the text-only path; only the image URL is added.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Acts only while the app is in the foreground, sending the message as a local broadcast with
     * action pushNotification and extra message, then playing a sound; in the background nothing
     * happens.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Writes the token under regId in AppPrefsFile, the same file and key SharedUtil uses for the
     * Firebase id.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }
}
