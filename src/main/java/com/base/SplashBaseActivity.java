package com.base;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the splash screen: handler waits the given time, then calls onComplete.
 */
public abstract class SplashBaseActivity extends AppCompatActivity {

    /**
     * Posts onComplete to run once, duration milliseconds from now.
     */
    public void handler(int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        }, duration);
    }

    public abstract void onComplete();
}
