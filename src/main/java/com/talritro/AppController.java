/*
 * Application subclass that keeps a static reference to itself, set in onCreate, so other code
 * reaches it through getInstance(); until onCreate runs that returns null. At start-up it turns on
 * Crashlytics collection and initializes analytics. It owns one Volley request queue, created on
 * first use and shared by every addToRequestQueue call, and each overload tags the request so
 * cancelPendingRequests can cancel it by that tag.
 */
package com.talritro;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvalio.FirebaseAnalyticsUtil;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    public RequestQueue mRequestQueue;

    public static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        initCrashlytics();
        turnOnStrictMode();
        FirebaseAnalyticsUtil.getInstance().initializeFirebase( this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it runs after
        // super.attachBaseContext and before onCreate.
        MultiDex.install(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private void turnOnStrictMode() {
    }

    public void initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled( true);
    }

    /**
     * Built from the application context, so the shared queue holds on to no Activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does not create the queue: if nothing was ever queued, there is nothing to cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * StringRequest arguments resolve to this more specific overload; like the generic one it
     * always tags with TAG.
     */
    public <T> void addToRequestQueue(StringRequest req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void trackScreenView( String screenName){
    }

    public void trackException( Exception e) {
    }

    public void trackEvent( String category, String action, String label) {
        FirebaseAnalyticsUtil.getInstance().trackEvent(category, action, label);
    }
}
