package com.galletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.database.SharedUtil;
import com.dordelor.MyFirebaseMessagingService;
import com.dordelor.NotificationUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.util.AppUpdatePopup;
import com.util.CalenderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Push messages, the update popup and the promotion popup. */
@RunWith(RobolectricTestRunner.class)
public class PushAndPopupsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer backend;
    private MyFirebaseMessagingService push;

    @Before
    public void setUp() {
        // Each test starts from a fresh process's static state, then builds the push service it
        // calls directly.
        Host.newProcess();
        // The test acts as the push service
        push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(Host.BACKEND_URL);
        if (backend != null) backend.stop();
        Host.stopBackend();
    }

    @Test
    public void tokenRegistersAndEachMessageOpensItsScreenAfterTheSplash() throws Exception {
        Host.startBackend();
        backend = Host.backend;
        push.onNewToken("token-1");
        SharedUtil shared = new SharedUtil(push);
        String serial = shared.getDeviceSerialNumber();
        // The app sets this flag once its token registration call has returned; the wait bounds
        // it.
        waitFor(shared::isCallFirebaseWebServices);
        assertEquals("token-1", backend.devices.get(serial).get("firebase_id"));

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // A message with a notification part is posted under NOTIFICATION_ID with that part's
        // title.
        push.onMessageReceived(new RemoteMessage(new HashMap<>(), new RemoteMessage.Notification("Hello", "A notification part", null)));
        assertEquals("Hello", notifications.getNotification(NotificationUtils.NOTIFICATION_ID).extras.getString("android.title"));

        // Types 1–5 open the home menu's screens in order; 8 and 9 stay on home and start the
        // share chooser or the store page, so their expected titles are the home title.
        int[] types = {1, 2, 3, 4, 5, 8, 9};
        String[] titles = {"Add Income", "Add Expense", "All Transaction", "Reports", "Settings", "Daily Expense Manager", "Daily Expense Manager"};
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            Map<String, String> data = new HashMap<>();
            // The id is 10 + type, so the message of type 3 carries id 13.
            data.put("id", "" + (10 + type));
            data.put("title", "Message " + type);
            data.put("message", "Open " + titles[i]);
            data.put("image", "");
            data.put("intent_type", "" + type);
            data.put("timestamp", "" + System.currentTimeMillis());
            push.onMessageReceived(new RemoteMessage(data, null));
            // All messages share one notification id, so this reads the one just posted.
            android.app.Notification posted = notifications.getNotification(NotificationUtils.NOTIFICATION_ID);
            assertEquals("Message " + type, posted.extras.getString("android.title"));

            // The tap opens the splash, which hands the message on to the home screen
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            // Every notification's tap opens the splash, which hands the message on.
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            Activity splash = Host.start(tap);
            // DURATION + 200 ms lets the splash pass and start home.
            Host.idle(SplashActivity.DURATION + 200);
            MainActivity main = (MainActivity) Host.next(splash);
            assertEquals(titles[i], String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()));
            // Besides the screen, home may have started an activity: the chooser for 8, the store
            // page for 9, none for the others.
            Intent left = shadowOf(main).getNextStartedActivity();
            if (type == 8) {
                assertEquals(Intent.ACTION_SEND, ((Intent) left.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            } else if (type == 9) {
                assertEquals("market://details?id=com.galletra", left.getDataString());
            } else {
                assertNull(left);
            }
        }
        // Each opened message is reported to the backend, seven in all; the third report is type
        // 3's, id 13.
        waitFor(() -> backend.notificationViews.size() == 7);
        assertEquals("13", backend.notificationViews.get(2).get("notification_id"));
        assertEquals(serial, backend.notificationViews.get(2).get("device_serial_no"));
    }

    @Test
    public void newerVersionAndPromotionShowTheirPopups() throws Exception {
        // The stand-in's data with a newer version than the installed one
        Path data = folder.newFolder().toPath();
        Path stock = Paths.get("stubs", "backend");
        Files.copy(stock.resolve("promotion.png"), data.resolve("promotion.png"));
        Files.writeString(data.resolve("splash.properties"), Files.readString(stock.resolve("splash.properties"))
                .replace("app_version.version_code=1", "app_version.version_code=2"));
        backend = BackendServer.start(0, data);
        System.setProperty(Host.BACKEND_URL, "http://127.0.0.1:" + backend.port());
        Host.startBackend();
        push.onNewToken("token-2");

        // Home left within 4 s: the closed screen shows no popup
        Host.pastSplash().finish();
        // Home was closed before its 4 s delay ran out, so after 4.1 s no popup appears.
        Host.idle(4100);
        assertNull(ShadowDialog.getLatestDialog());

        // This home stays open, so its delayed popups appear.
        MainActivity main = (MainActivity) Host.pastSplash();

        // 4 s after home: the update popup; Update opens the store page
        Host.idle(4000);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Track your income and expenses.", ((TextView) update.findViewById(R.id.txt_description)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // Update closes the popup and opens the store page.
        assertFalse(update.isShowing());
        assertEquals("market://details?id=com.galletra", shadowOf(main).getNextStartedActivity().getDataString());

        // Cancel remembers today, so it is not shown again today
        AppUpdatePopup again = new AppUpdatePopup(main);
        // A separate popup is shown directly to test Cancel.
        again.show();
        again.dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.dialog.isShowing());
        // Cancel stores today's date as the cancel date.
        assertEquals(CalenderUtil.getCurrentDate(), new SharedUtil(main).getAppUpdateCancelDate());
        AppUpdatePopup today = new AppUpdatePopup(main);
        today.show();
        // With today's date stored, show builds no dialog at all.
        assertNull(today.dialog);

        // 3 s later: the promotion with its image, button text and countdown; its view is reported
        Host.idle(3000);
        // Waits for a showing dialog other than the cancelled update one, which is the promotion.
        waitFor(() -> ShadowDialog.getLatestDialog() != again.dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) promotion.findViewById(R.id.image_view)).getDrawable());
        TextView visit = promotion.findViewById(R.id.btn_visit);
        assertEquals("Visit", visit.getText().toString());
        Host.idle(1000);
        // One second into its countdown, the promotion shows 5.
        assertEquals("5", ((TextView) promotion.findViewById(R.id.txt_count)).getText().toString());
        waitFor(() -> backend.promotionViews.size() == 1);
        // The promotion view is reported with the promotion's id and the device serial.
        assertEquals("1", backend.promotionViews.get(0).get("promotion_id"));
        assertEquals(new SharedUtil(main).getDeviceSerialNumber(), backend.promotionViews.get(0).get("device_serial_no"));

        // The button opens the link (type 2); the popup closes after its seconds
        visit.performClick();
        // The promotion's button opens its link with a view intent, which this type 2 promotion
        // has.
        assertEquals("https://promo-api.example/budget-tips", shadowOf(main).getNextStartedActivity().getDataString());
        Host.idle(5100);
        // After its seconds run out the promotion closes itself.
        assertFalse(promotion.isShowing());
        String count = ((TextView) promotion.findViewById(R.id.txt_count)).getText().toString();
        Host.idle(3000);
        // The count read after closing stays the same 3 s later.
        assertEquals(count, ((TextView) promotion.findViewById(R.id.txt_count)).getText().toString()); // the countdown stopped
    }

    /** Lets time pass in small steps until the app's threads have done what is awaited. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 60 rounds of Host.idle(50), each moving the looper and real time 50 ms, so about 3
        // s; if still not done the assertion below fails.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Host.idle(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
