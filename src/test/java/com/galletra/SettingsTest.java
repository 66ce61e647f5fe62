/*
 * Drives the Settings screen in one test, reached from the home menu's sixth row, and checks each
 * row's name and description. It then changes the currency on CountryActivity, picks date and time
 * formats in dialogs, adds, edits and deletes categories and payment modes, and checks the Contact
 * Us e-mail intent. The steps must stay in this order, because the add screen and the entry list
 * at the end read back the currency, formats, category and payment mode chosen earlier. Private
 * helpers find rows by name, type into the toolbar search, and collect texts from spinners and
 * view trees.
 */
package com.galletra;

import static com.galletra.Host.back;
import static com.galletra.Host.dialogWith;
import static com.galletra.Host.row;
import static com.galletra.Host.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.model.Category;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Settings' currency, date and time formats, categories, payment modes, contact, version. */
public class SettingsTest extends AppTest {

    @Test
    public void currencyFormatsCategoriesPaymentModesContactAndVersion() throws Exception {
        // pastSplash returns whatever the splash started; the cast fails at once if that is not
        // MainActivity.
        MainActivity main = (MainActivity) Host.pastSplash();
        // Position 5 of the home menu shows the settings list inside MainActivity itself, so it is
        // looked up on main and no new activity is started.
        tap(main.findViewById(R.id.homeMenuRecyclerView), 5);
        RecyclerView settings = main.findViewById(R.id.settingsRecyclerView);
        // Each expected text is the row's name and description joined by ": "; the version row
        // reads versionName from the package info, so it follows the build.
        String[] rows = {"Currency: Indian Rupee", "Password: Add Password", "Date Format: dd-MM-yyyy",
                "Time Format: hh:mm a", "Category: Add Categories", "Payment Mode: Add Payment Mode",
                "Database: Import, Export, Delete", "Suggestion: Send Suggestion",
                "Contact Us: support@ledger-app.example", "App Version: Version "
                + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName};
        for (int i = 0; i < rows.length; i++) {
            // rowText scrolls each position into view first, so rows below the visible area are
            // read too.
            assertEquals(rows[i], rowText(settings, i, R.id.txt_name) + ": " + rowText(settings, i, R.id.txt_description));
        }

        // Currency: the stored country is checked; the search narrows; Australia is chosen and saved.
        tap(settings, 0);
        // Tapping the currency row makes main start CountryActivity; Host.next builds it from that
        // recorded intent.
        CountryActivity country = (CountryActivity) Host.next(main);
        // A fresh install stores India, so its radio is the checked one.
        assertTrue(row(country.recyclerView, indexOf(country, "India")).<CompoundButton>findViewById(R.id.radio).isChecked());
        search(country, "austral");
        assertEquals(1, country.recyclerView.getAdapter().getItemCount());
        assertEquals("Australia", rowText(country.recyclerView, 0, R.id.txt_name));
        // An empty query brings back the full list before rows are clicked by their index in
        // country.countries.
        search(country, "");
        // Australia stands before the checked India: the tap must clear India, or India is saved last.
        row(country.recyclerView, indexOf(country, "Australia")).performClick();
        // The fab saves the chosen country, shows the toast and finishes the screen.
        country.fab.performClick();
        assertEquals("Country save successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(country.isFinishing());
        // Main goes through pause, stop, restart and resume as on return from the country screen;
        // the currency row is read only after that.
        back(main);
        assertEquals("Australian Dollar", rowText(settings, 0, R.id.txt_description));

        // Date and time formats: nine different patterns, the stored one is checked, Done stores the choice.
        tap(settings, 2);
        // The format picker is a dialog with a Done button; dialogWith takes the latest one still
        // showing, skipping any older dialog.
        Dialog dialog = dialogWith(R.id.btn_done);
        RecyclerView formats = dialog.findViewById(R.id.recyclerView);
        // The first pattern is the stored one on a fresh install, so position 0 is checked.
        assertTrue(row(formats, 0).<CompoundButton>findViewById(R.id.radio).isChecked());
        Set<String> patterns = new HashSet<>();
        for (int i = 0; i < formats.getAdapter().getItemCount(); i++) {
            patterns.add(rowText(formats, i, R.id.txt_name));
        }
        // The texts go into a set, so two rows with the same pattern would bring the count below
        // 9.
        assertEquals(9, patterns.size());
        assertEquals("MMM-dd-yyyy", rowText(formats, 4, R.id.txt_name));
        row(formats, 4).performClick();
        dialog.findViewById(R.id.btn_done).performClick();
        // The time format dialog works the same way: position 0 is checked, position 1 is chosen.
        tap(settings, 3);
        dialog = dialogWith(R.id.btn_done);
        formats = dialog.findViewById(R.id.recyclerView);
        assertTrue(row(formats, 0).<CompoundButton>findViewById(R.id.radio).isChecked());
        row(formats, 1).performClick();
        dialog.findViewById(R.id.btn_done).performClick();
        // Both descriptions are read after both dialogs are closed; position 1 of the time formats
        // turns out to be HH:mm.
        assertEquals("MMM-dd-yyyy", rowText(settings, 2, R.id.txt_description));
        assertEquals("HH:mm", rowText(settings, 3, R.id.txt_description));

        // Categories: search, an empty name, add an expense category, edit it, delete another.
        tap(settings, 4);
        CategoryActivity categories = (CategoryActivity) Host.next(main);
        // A fresh database holds 21 categories.
        assertEquals(21, categories.recyclerView.getAdapter().getItemCount());
        ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        ((EditText) ((MaterialSearchView) categories.findViewById(R.id.search_view)).getChildAt(0)).setText("sal");
        assertEquals("Salary", rowText(categories.recyclerView, 0, R.id.textView));
        // "sal" narrows the list to one category.
        assertEquals(1, categories.recyclerView.getAdapter().getItemCount());
        categories.fab.performClick();
        dialog = dialogWith(R.id.btn_submit);
        // Submitting an empty name keeps the dialog open and sets its error text.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter category", ((TextView) dialog.findViewById(R.id.txt_error_message)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_category_name)).setText("Rent");
        // The expense radio is chosen here so that the edit dialog below can prove the type was
        // stored.
        dialog.findViewById(R.id.radio_expense).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Category save successfully", ShadowToast.getTextOfLatestToast());
        // The row is clicked by its index in activity.categories, so that list and the adapter's
        // positions must agree.
        row(categories.recyclerView, indexOfCategory(categories, "Rent")).findViewById(R.id.img_edit).performClick();
        dialog = dialogWith(R.id.btn_submit);
        assertTrue(dialog.<CompoundButton>findViewById(R.id.radio_expense).isChecked());
        ((EditText) dialog.findViewById(R.id.edt_category_name)).setText("House Rent");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Category update successfully", ShadowToast.getTextOfLatestToast());
        row(categories.recyclerView, indexOfCategory(categories, "Tips")).findViewById(R.id.img_delete).performClick();
        // Deleting asks first; the positive button of the latest AlertDialog confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the delete finish and post its toast.
        Host.idle(50);
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOfCategory(categories, "Tips"));
        search(categories, ""); // the full list holds the added, edited and deleted names as they now are
        assertEquals(-1, indexOfCategory(categories, "Tips"));
        // Rent is gone because the edit renamed it to House Rent rather than adding a second
        // category.
        assertEquals(-1, indexOfCategory(categories, "Rent"));
        assertTrue(indexOfCategory(categories, "House Rent") >= 0);
        // Closing the categories screen returns to main's settings list for the next tap.
        categories.onBackPressed();

        // Payment modes: add two, rename one, which a search finds; delete it, which clearing the
        // search leaves out.
        tap(settings, 5);
        PaymentModeActivity modes = (PaymentModeActivity) Host.next(main);
        // Payment modes use the same dialog layout as categories, so the name field is
        // edt_category_name here too.
        for (String name : new String[]{"Wallet", "Coupons"}) {
            modes.fab.performClick();
            dialog = dialogWith(R.id.btn_submit);
            ((EditText) dialog.findViewById(R.id.edt_category_name)).setText(name);
            dialog.findViewById(R.id.btn_submit).performClick();
            assertEquals("Payment Mode save successfully", ShadowToast.getTextOfLatestToast());
        }
        // Two adds give 6 rows, so a fresh install holds 4 payment modes.
        assertEquals(6, modes.recyclerView.getAdapter().getItemCount());
        int coupons = 0;
        // The position of Coupons is searched in paymentModes; the loop runs past the end if the
        // name is missing.
        while (!modes.paymentModes.get(coupons).getName().equals("Coupons")) {
            coupons++;
        }
        row(modes.recyclerView, coupons).findViewById(R.id.img_edit).performClick();
        dialog = dialogWith(R.id.btn_submit);
        ((EditText) dialog.findViewById(R.id.edt_category_name)).setText("Gift Coupons");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Only the renamed "Gift Coupons" matches "coupons", which proves the rename was stored.
        search(modes, "coupons");
        assertEquals(1, modes.recyclerView.getAdapter().getItemCount());
        assertEquals("Gift Coupons", rowText(modes.recyclerView, 0, R.id.textView));
        row(modes.recyclerView, 0).findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        // With the search cleared the list holds 6 minus the deleted mode, i.e. 5.
        search(modes, "");
        assertEquals(5, modes.recyclerView.getAdapter().getItemCount());
        modes.onBackPressed();

        // Contact Us: the e-mail intent to the address shown.
        tap(settings, 8);
        // sendEmail wraps the mail intent in a chooser; the SENDTO intent travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@ledger-app.example", mail.getDataString());

        // The add screen: the new category and payment mode, the date and time in the chosen formats.
        main.onBackPressed();
        Host.idle(100);
        tap(main.findViewById(R.id.homeMenuRecyclerView), 2);
        List<String> spinnerCategories = spinnerTexts(main.findViewById(R.id.sp_category));
        assertTrue(spinnerCategories.contains("House Rent"));
        assertFalse(spinnerCategories.contains("Tips"));
        assertTrue(spinnerTexts(main.findViewById(R.id.sp_payment_mode)).contains("Wallet"));
        // Today in the pattern chosen above, formatted in the default locale as the app does.
        String today = new SimpleDateFormat("MMM-dd-yyyy").format(new Date());
        assertEquals(today, ((TextView) main.findViewById(R.id.txt_date)).getText().toString());
        // HH:mm gives two digits, a colon and two digits, without the AM/PM that hh:mm a would
        // add.
        assertTrue(((TextView) main.findViewById(R.id.txt_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        ((EditText) main.findViewById(R.id.edt_price)).setText("12.5");
        main.findViewById(R.id.btn_save).performClick();
        // The saved entry of 12.5 is what the list below shows.
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        // The amount in the list shows the chosen currency's symbol.
        main.onBackPressed();
        Host.idle(100);
        tap(main.findViewById(R.id.homeMenuRecyclerView), 3);
        // Position 3 opens the entry list; the longer idle lets it load.
        Host.idle(500);
        // 12.5 shows with two decimals and the Australian symbol chosen at the start.
        assertTrue(texts(main.findViewById(R.id.content_frame), new ArrayList<>()).contains("AU$ 12.50"));
        // Its view shows the date in the chosen format.
        main.findViewById(R.id.btn_view).performClick();
        // The view button opens a detail screen, whose date must also follow the chosen format.
        Activity view = Host.next(main);
        assertEquals(today, ((TextView) view.findViewById(R.id.txt_date)).getText().toString());
    }

    /**
     * Linear search by name over the screen's country list; -1 when no country has that name.
     */
    private static int indexOf(CountryActivity country, String name) {
        for (int i = 0; i < country.countries.size(); i++) {
            if (country.countries.get(i).getCountry_name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over the category list the activity shows now; callers compare -1 to prove a
     * name is gone.
     */
    private static int indexOfCategory(CategoryActivity activity, String name) {
        List<Category> categories = activity.categories;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the toolbar's search action, then types into the search view's first child, an
     * EditText; the idle lets the filter run. Works for any activity with these view ids.
     */
    private static void search(Activity country, String text) throws Exception {
        ((Toolbar) country.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        ((EditText) ((MaterialSearchView) country.findViewById(R.id.search_view)).getChildAt(0)).setText(text);
        Host.idle(50);
    }

    /**
     * Each item view is built afresh from the adapter with no view to reuse, and its textView is
     * read.
     */
    private static List<String> spinnerTexts(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            texts.add(((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    /**
     * Walks the tree depth first and adds the text of every TextView, EditText and Button
     * included, to the given list, which it returns.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Host.row scrolls the position into view before the view with the id is read.
     */
    private static String rowText(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
