/*
 * Fills the suggestion form with one bad field at a time and checks the error each gives, then
 * sends a form the backend refuses and one it accepts. send sets all four fields, clicks save and
 * returns the error label, which stays empty when local checks pass and the request goes out. The
 * country stored in preferences decides whether the 10-digit mobile rule applies. The last check
 * reads what the backend server on this machine stored.
 */
package com.galletra;

import static com.galletra.Host.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;



import com.database.SharedUtil;
import com.dordelor.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Send a suggestion. */
public class SuggestionTest extends AppTest {

    /**
     * 67 characters, inside the 50 to 200 range; three copies make 201, one too many.
     */
    private static final String TEXT = "The monthly report could also show the balance of the month before.";

    @Test
    public void sendSuggestion() throws Exception {
        MainActivity main = (MainActivity) Host.pastSplash();
        // The push service hands the app its token, as it does after an install.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        // Lets the work that the token starts run before the form is used.
        Host.idle(300);
        SharedUtil prefs = new SharedUtil(main);
        assertEquals("India", prefs.getCurrentCountryName());
        // Home menu position 5 opens settings; settings position 7 is the suggestion row.
        tap(main.findViewById(R.id.homeMenuRecyclerView), 5);
        tap(main.findViewById(R.id.settingsRecyclerView), 7);
        SuggestionActivity screen = (SuggestionActivity) Host.next(main);

        // Each row is name, e-mail, mobile, description and the expected error; each differs from
        // a valid form in one field only.
        String[][] forms = {
                {"", "ravi@mail.test", "9876543210", TEXT, "Please enter name"},
                {"Ravi", "", "9876543210", TEXT, "Please enter email id"},
                {"Ravi", "ravi@mail", "9876543210", TEXT, "Please enter a valid email address"},
                {"Ravi", "ravi@mail.test", "", TEXT, "Please enter mobile no"},
                {"Ravi", "ravi@mail.test", "98765", TEXT, "Mobile number length should be 10 digit"},
                {"Ravi", "ravi@mail.test", "9876543210", "", "Please enter description"},
                {"Ravi", "ravi@mail.test", "9876543210", "Too short", "Description length should be min 50 to max 200 characters"},
                {"Ravi", "ravi@mail.test", "9876543210", TEXT + TEXT + TEXT, "Description length should be min 50 to max 200 characters"},
        };
        for (String[] form : forms) {
            assertEquals(form[4], send(screen, form[0], form[1], form[2], form[3]));
        }
        // The 10-digit rule holds for India only.
        prefs.addCurrentCountryName("Nepal");
        // Under Nepal the 5-digit mobile passes, so the next check, the empty description,
        // reports.
        assertEquals("Please enter description", send(screen, "Ravi", "ravi@mail.test", "98765", ""));
        prefs.addCurrentCountryName("India");

        // A form the backend refuses (a blank name): its message shows and the button is enabled again.
        assertEquals("", send(screen, " ", "ravi@mail.test", "9876543210", TEXT));
        assertFalse(screen.btn_save.isEnabled());
        // The idle lets the backend's reply arrive; its message shows and the button is enabled
        // again.
        Host.idle(500);
        assertEquals("Please send name", screen.txt_error_message.getText().toString());
        assertTrue(screen.btn_save.isEnabled());

        // A valid form reaches the backend, which stores it; the toast shows and the screen closes.
        assertEquals("", send(screen, "Ravi", "ravi@mail.test", "9876543210", TEXT));
        assertFalse(screen.btn_save.isEnabled());
        // Long enough for the reply, the toast and the finish.
        Host.idle(1500);
        assertEquals("Thank you for your suggestion", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The first stored suggestion; its fields are joined with spaces and compared with what
        // was sent and the device serial held in preferences.
        Map<String, String> stored = Host.backend.suggestions.get(0);
        assertEquals("Ravi ravi@mail.test 9876543210 " + TEXT + " " + prefs.getDeviceSerialNumber(),
                stored.get("name") + " " + stored.get("email_id") + " " + stored.get("mobile_no") + " "
                        + stored.get("description") + " " + stored.get("device_serial_no"));
    }

    /**
     * Returns the label right after the click, before any reply can arrive.
     */
    private static String send(SuggestionActivity screen, String name, String email, String mobile, String text) {
        screen.edt_name.setText(name);
        screen.edt_email_id.setText(email);
        screen.edt_mobile_no.setText(mobile);
        screen.edt_description.setText(text);
        screen.btn_save.performClick();
        return screen.txt_error_message.getText().toString();
    }
}
