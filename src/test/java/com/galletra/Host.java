package com.galletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.common.CommonVars;
import com.database.DBImport;
import com.database.DBReportsUtil;
import com.database.DBUtil;
import com.database.DBUtilOld;
import com.ralvalio.FirebaseAnalyticsUtil;
import com.talritro.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * The host's part on this machine, shared by the start and the tests: the backend stand-in, the
 * app's requests pointed at it, and activities launched and run the way Android runs them.
 */
public final class Host {

    /** The setting that points the app's backend hosts at a server of this machine. */
    public static final String BACKEND_URL = "backend.url";

    public static BackendServer backend;

    private Host() {
    }

    /**
     * Android runs each launch in a new process, while Robolectric keeps the app's classes loaded
     * from test to test: their static state goes back to what the classes declare.
     */
    public static void newProcess() {
        DBUtil.dbUtil = null;
        DBUtilOld.dbUtil = null;
        DBImport.dbUtil = null;
        DBReportsUtil.dbUtil = null;
        FirebaseAnalyticsUtil.INSTANCE = null;
        CommonVars.status = "home";
        CommonVars.query_type = 0;
        CommonVars.sort_query = null;
        CommonVars.isCategoryAdd = false;
        CommonVars.isPaymentModeAdd = false;
        CommonVars.ExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DEM";
        MainActivity.filePath = "";
    }

    /**
     * Starts the backend stand-in on a free port unless the setting names a server already, then
     * points the app's requests at it through Volley's own hook: scheme and host of each request
     * are swapped for the setting's, the path stays.
     */
    public static String startBackend() throws Exception {
        String url = System.getProperty(BACKEND_URL);
        if (url == null || url.isEmpty()) {
            backend = BackendServer.start(0);
            url = "http://127.0.0.1:" + backend.port();
        }
        final String base = url;
        AppController app = AppController.getInstance();
        app.mRequestQueue = Volley.newRequestQueue(app,
                new HurlStack(original -> base + original.replaceFirst("^https?://[^/]+", "")));
        return base;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** The activity of the manifest's MAIN/LAUNCHER filter, created, started and resumed. */
    public static Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Runs an activity for the intent as Android would start it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(component.getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Starts the activity that {@code from} started last, or returns null when it started none. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Launches the app and lets the splash pass: returns the screen it opens. */
    public static Activity pastSplash() throws Exception {
        Activity splash = launch();
        idle(SplashActivity.DURATION + 300);
        return next(splash);
    }

    /** The user comes back to the activity: pause, stop, restart, start, resume. */
    public static void back(Activity activity) throws Exception {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().restart().start().resume();
        idle(100);
    }

    /** The row at the position of the list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger's tap on the row, through the list's touch listener (RecyclerItemClickListener). */
    public static void tap(RecyclerView list, View row) throws Exception {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    public static void tap(RecyclerView list, int position) throws Exception {
        tap(list, row(list, position));
    }

    public static void tapRow(Activity activity, int listId, String text) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        tap(list, row(list, text));
    }

    /** The last shown dialog that still shows and holds the view (an app's popup may come between), or null. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Lets {@code millis} pass: the main looper's clock and real time go on together, so threads
     * (AsyncTask, Volley) do their work and post back to the main looper.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws what the activity's window shows into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
