package com.galletra;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the app's tests: each test runs in a new process of the app, with the backend stand-in up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {

    @Before
    public void newProcessWithBackend() throws Exception {
        Host.newProcess();
        Host.startBackend();
    }

    @After
    public void stopBackend() {
        Host.stopBackend();
    }
}
