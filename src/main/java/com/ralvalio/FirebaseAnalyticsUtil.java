/*
 * Wraps Firebase Analytics behind a lazily created singleton. initializeFirebase must run first;
 * it stores the shared FirebaseAnalytics in a static field and enables collection, and only then
 * can trackEvent and trackScreenView use it. Calling either one before initialization dereferences
 * a null field.
 */
package com.ralvalio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtil {

    public static final String ACTION = "action";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String SCREEN_CLASS = "screen_class";
    public static final String SCREEN_NAME = "screen_name";

    public static final String EVENT_NAME = "event_name";
    public static final String SCREEN_LOG_EVENT_NAME = "screen_view";
    public static FirebaseAnalyticsUtil INSTANCE = null;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FirebaseAnalyticsUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FirebaseAnalyticsUtil();
        }

        return INSTANCE;
    }

    public void initializeFirebase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    //Event name and value for app events
    public void trackEvent(String name, String action, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(NAME, name);
        bundle.putString(ACTION, action);
        bundle.putString(VALUE, value);
        // All app events share the single event name event_name, so they are told apart only by
        // their name, action and value parameters.
        mFirebaseAnalytics.logEvent(EVENT_NAME, bundle);
    }

    //Log Screen track name and screen class for app screen views
    public void trackScreenView(Activity activity, String name, String className) {
        mFirebaseAnalytics.setCurrentScreen(activity, name, className);
    }

}
