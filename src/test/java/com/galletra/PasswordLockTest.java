package com.galletra;

import static com.galletra.Host.back;
import static com.galletra.Host.dialogWith;
import static com.galletra.Host.pastSplash;
import static com.galletra.Host.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.database.SharedUtil;
import com.dordelor.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Password and PIN lock. */
public class PasswordLockTest extends AppTest {

    @Test
    public void passwordAndPinLock() throws Exception {
        // Fresh launch with no stored password, so the splash opens home.
        MainActivity main = (MainActivity) pastSplash();
        // The push service hands the app its token, as it does after an install.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        // Idling lets the service's work started by the token finish before the screens are used.
        Host.idle(300);
        SharedUtil prefs = new SharedUtil(main);

        // Settings, Password: one mistake of each kind, then a valid form.
        tap(main.findViewById(R.id.homeMenuRecyclerView), 5);
        // Menu position 5 is Settings; row 1 of its list is the password row.
        RecyclerView settings = main.findViewById(R.id.settingsRecyclerView);
        tap(settings, 1);
        // Host.next starts the activity that the row's tap started from main.
        SetPasswordActivity set = (SetPasswordActivity) Host.next(main);
        // Each row is name, email, password, confirm and the expected error; each invalid row
        // breaks one rule in the order the form checks them, and the last, valid row leaves the
        // error empty.
        String[][] forms = {
                {"", "asha@mail.test", "1234", "1234", "Please enter name"},
                {"Asha", "", "1234", "1234", "Please enter email id"},
                {"Asha", "asha@", "1234", "1234", "Please enter a valid email address"},
                {"Asha", "asha@mail.test", "123", "1234", "Password length should be 4 digits"},
                {"Asha", "asha@mail.test", "1234", "12345", "Confirm Password length should be 4 digits"},
                {"Asha", "asha@mail.test", "1234", "4321", "Password & Confirm Password does not match"},
                {"Asha", "asha@mail.test", "1234", "1234", ""},
        };
        for (String[] form : forms) {
            set.edt_name.setText(form[0]);
            set.edt_email_id.setText(form[1]);
            set.edt_password.setText(form[2]);
            set.edt_confirm_password.setText(form[3]);
            set.btn_save.performClick();
            assertEquals(form[4], set.txt_error_message.getText().toString());
        }
        // 1500 ms lets the save reach the backend, show its toast and finish the activity.
        Host.idle(1500);
        assertEquals("Password saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        assertEquals("1234", prefs.getPassword());
        Map<String, String> stored = Host.backend.passwords.get(prefs.getDeviceSerialNumber());
        assertEquals("Asha asha@mail.test 1234", stored.get("name") + " " + stored.get("email_id") + " " + stored.get("password"));
        // Taking main through pause to resume lets the settings row show the stored password's
        // action.
        back(main);
        assertEquals("Remove Password", rowText(settings, 1));

        // The next launch: the PIN lock; a wrong PIN, forgot password, then the right PIN.
        Host.newProcess();
        // With a password stored, the splash leads to the PIN lock instead of home.
        PinLockActivity lock = (PinLockActivity) pastSplash();
        type(lock, "1111");
        assertEquals("Wrong Password", lock.txt_message.getText().toString());
        // After a wrong PIN the typed digits are cleared within 900 ms so the user can retry.
        Host.idle(900);
        assertEquals("", lock.mPinLockView.mPin);
        lock.txt_forgot_password.performClick();
        // 800 ms lets the backend's reply come back and show its dialog.
        Host.idle(800);
        AlertDialog message = (AlertDialog) dialogWith(android.R.id.message);
        assertEquals("Your password has been sent to asha@mail.test",
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the dialog close before the next request.
        Host.idle(50);
        // A backend that holds no password for the device answers with an error: a toast.
        Host.stopBackend();
        Host.startBackend();
        lock.txt_forgot_password.performClick();
        Host.idle(800);
        assertEquals("No password is saved for asha@mail.test on this device", ShadowToast.getTextOfLatestToast());
        type(lock, "1234");
        // The right PIN unlocks, and the lock starts home, which Host.next runs.
        Host.idle(300);
        main = (MainActivity) Host.next(lock);

        // Settings, Password with one stored: the confirmation removes it; the next launch goes home.
        tap(main.findViewById(R.id.homeMenuRecyclerView), 5);
        // Row 1 is again the password row; with a password stored its tap asks for confirmation.
        settings = main.findViewById(R.id.settingsRecyclerView);
        tap(settings, 1);
        ((AlertDialog) dialogWith(android.R.id.message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's OK, idling lets the removal run.
        Host.idle(50);
        // Removal clears the stored password and the row offers adding one again.
        assertNull(prefs.getPassword());
        assertEquals("Add Password", rowText(settings, 1));
        Host.newProcess();
        // With no password the next launch skips the lock and opens home.
        assertTrue(pastSplash() instanceof MainActivity);
    }

    /** Presses the keypad's keys for the digits. */
    private static void type(PinLockActivity lock, String pin) {
        // For each digit every keypad row is scanned and each key labelled with that digit is
        // clicked; a digit with no key clicks nothing.
        for (char digit : pin.toCharArray()) {
            for (int r = 0; r < lock.mPinLockView.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) lock.mPinLockView.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    TextView key = (TextView) row.getChildAt(k);
                    if (key.getText().toString().equals(String.valueOf(digit))) {
                        key.performClick();
                    }
                }
            }
        }
    }

    private static String rowText(RecyclerView list, int position) {
        // Scrolling and idling the main looper makes the list bind that position, so a view holder
        // exists to read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txt_description)).getText().toString();
    }
}
