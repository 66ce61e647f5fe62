package com.galletra;

import android.app.Activity;

import com.dordelor.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

/**
 * The start: runs the app as Android launches it (the manifest's application class, then the
 * activity of its MAIN/LAUNCHER filter), with the backend stand-in running on this machine and a push
 * token handed to the app as the push service does, lets the
 * splash run its course, prints each activity it reaches and writes a PNG of each into target/.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void start() throws Exception {
        Host.newProcess();
        System.out.println("Backend: " + Host.startBackend());
        // The push service hands the app its token when the app first runs.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onNewToken(UUID.randomUUID().toString());
        Activity activity = Host.launch();
        int screen = 1;
        while (activity != null) {
            System.out.println("Reached " + activity.getClass().getName());
            System.out.println("Screen: " + Host.screenshot(activity, "screen-" + screen++ + "-"
                    + activity.getClass().getSimpleName()));
            Host.idle(SplashActivity.DURATION + 1000);
            activity = Host.next(activity);
        }
    }
}
