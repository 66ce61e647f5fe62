/*
 * Robolectric tests that open MainActivity from the splash screen and use the Add Income and Add
 * Expenses forms as a user would: typing prices, picking dates, spinners and a bill file, and
 * saving. Each test checks the result in three places: the toast or snackbar text, the rows read
 * back through DBUtil, and the text of the home totals and the All Transaction list. The static
 * helpers find views by id and read their text; the other test classes can reuse them. setUp must
 * run first, because every test uses the controller and main it builds.
 */
package com.galletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.common.CommonVars;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Add Income and Add Expense from the home screen, as a user saves them.
 */
@Config(qualifiers = "w411dp-h1500dp")
public class AddIncomeExpenseTest extends AppTest {

    /**
     * Drives MainActivity's lifecycle by hand, so a test can pause, stop, restart and resume it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Host.launch();
        // Waits past the splash delay so that the splash has started MainActivity; the intent it
        // started is then read from its shadow.
        Host.idle(SplashActivity.DURATION + 300);
        // Kept as a controller so MainActivity can be left for another screen and come back.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        Host.idle(100);
    }

    @Test
    public void incomeAndExpenseAppearInAllTransactionAndHomeTotals() throws Exception {
        // The 10th of the month before, e.g. 2024-02-10 when today is 2024-03-15, or a December
        // date in January, so the expense falls in a different month group.
        LocalDate otherMonth = LocalDate.now().withDayOfMonth(10).minusMonths(1);
        open(main, "Add Expenses");
        assertEquals("Add Expense", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        EditText price = main.findViewById(R.id.edt_price);
        price.setText("12.3");
        price.append("45");
        assertEquals("12.3", price.getText().toString()); // at most two decimals
        ((Spinner) main.findViewById(R.id.sp_category)).setSelection(1);
        main.findViewById(R.id.txt_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence getMonthValue() - 1.
        datePicker.updateDate(otherMonth.getYear(), otherMonth.getMonthValue() - 1, 10);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        main.findViewById(R.id.img_select_bill_path).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The started activity is a chooser, and the real GET_CONTENT request travels in its
        // EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File bill = new File(main.getFilesDir(), "bill.pdf");
        assertEquals(true, bill.createNewFile());
        // Answers the picker with a file Uri, and the form shows that file's plain path.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        assertEquals(bill.getPath(), text(main.findViewById(R.id.txt_bill_path)));
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", price.getText().toString());
        assertEquals("", text(main.findViewById(R.id.txt_bill_path))); // the next entry starts without the bill

        shadowOf(main).clickMenuItem(android.R.id.home);
        open(main, "Add Income");
        ((EditText) main.findViewById(R.id.edt_price)).setText("100");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        // Two rows were saved, and the loop tells them apart by expense_type "1", which marks the
        // income; only the expense carries the bill, and each price comes back as two-decimal
        // text, so "100" becomes "100.00" and "12.3" becomes "12.30".
        ArrayList<IncomeExpenses> saved = DBUtil.getInstance(main).getIncomeExpenses();
        assertEquals(2, saved.size());
        for (IncomeExpenses entry : saved) {
            IncomeExpenses full = DBUtil.getInstance(main).getIncomeExpensesById(entry.getId());
            boolean income = "1".equals(full.getExpense_type());
            assertEquals(income ? "" : bill.getPath(), full.getFile_path());
            assertEquals(income ? "100.00" : "12.30", full.getPrice());
        }

        shadowOf(main).clickMenuItem(android.R.id.home);
        Host.idle(100);
        // The main balance counts both entries, 100.00 - 12.30 = 87.70, while the three boxes
        // below count only the income dated today and leave out the expense dated last month.
        assertEquals("Main Balance  87.70", text(main.findViewById(R.id.txt_main_balance)));
        assertEquals("◼ Income 100.00", text(main.findViewById(R.id.txt_income)));
        assertEquals("◼ Expenses 0.00", text(main.findViewById(R.id.txt_expenses)));
        assertEquals("◼ Balance 100.00", text(main.findViewById(R.id.txt_balance)));

        open(main, "All Transaction");
        // Gives the list time to load and lay out its rows before they are read.
        Host.idle(800);
        String s = new SharedUtil(main).getCountryCurrency().getCurrency_symbol() + " ";
        LocalDate today = LocalDate.now();
        // Month groups appear newest first. A row shows its day as two digits, the category and
        // the price; the income kept its default category, and spinner position 1 gave the expense
        // Drinks. The last row holds the totals of income, expense and balance.
        assertEquals(Arrays.asList(monthYear(today), String.format("%02d Business %s100.00", today.getDayOfMonth(), s),
                monthYear(otherMonth), "10 Drinks " + s + "12.30",
                "Total Balance " + s + "100.00 " + s + "12.30 " + s + "87.70"),
                shown(main.findViewById(R.id.allTransactionRecyclerView)));
    }

    @Test
    public void mistakesAreReportedAndMissingListsAddedOnTheWay() throws Exception {
        DBUtil dbUtil = DBUtil.getInstance(main);
        // Removes the income categories (category_type "1") and every payment mode, so saving runs
        // into the checks for missing lists one after the other.
        dbUtil.db.delete("Category", "category_type = ?", new String[]{"1"});
        dbUtil.deleteAll("PaymentMode");
        open(main, "Add Income");

        // With no category the save only shows a toast and then opens the category screen;
        // addThroughDialog adds one there, and the form then selects it.
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please add category", ShadowToast.getTextOfLatestToast());
        addThroughDialog(CategoryActivity.class, "Gifts");
        assertEquals("Gifts", selected(main, R.id.sp_category));

        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please add payment mode", ShadowToast.getTextOfLatestToast());
        addThroughDialog(PaymentModeActivity.class, "Wallet");
        assertEquals("Wallet", selected(main, R.id.sp_payment_mode));

        main.findViewById(R.id.btn_save).performClick();
        Host.idle(100);
        assertEquals("Please enter price", snackbar());
        // Nothing has been written yet; only a save that passes every check adds a row.
        assertEquals(0, dbUtil.getIncomeExpensesCount());

        // a price of a lone dot is asked for again, and a pasted amount replaces the selected one
        EditText price = main.findViewById(R.id.edt_price);
        price.setText(".");
        Host.idle(3500); // the last message is gone
        main.findViewById(R.id.btn_save).performClick();
        Host.idle(100);
        assertEquals("Please enter price", snackbar());
        price.setText("12.50");
        // Replacing all five characters of "12.50" leaves just the pasted "3.75", which the price
        // field accepts.
        price.getText().replace(0, 5, "3.75");
        assertEquals("3.75", price.getText().toString());

        // a category or payment mode with id 0 is refused, nothing saved
        dbUtil.addCategory(new Category(0, "1", "Unsorted"));
        dbUtil.addPaymentMode(new PaymentMode(0, "Unknown"));
        // The flags together with the pause and resume make the form reload its spinners; pick
        // relies on this to find Unsorted and Unknown.
        CommonVars.isCategoryAdd = CommonVars.isPaymentModeAdd = true;
        controller.pause().resume();
        pick(R.id.sp_category, "Unsorted");
        main.findViewById(R.id.btn_save).performClick();
        Host.idle(100);
        assertEquals("Please select category", snackbar());
        pick(R.id.sp_category, "Gifts");
        pick(R.id.sp_payment_mode, "Unknown");
        main.findViewById(R.id.btn_save).performClick();
        Host.idle(100);
        assertEquals("Please select payment mode", snackbar());
        // Both refusals for id 0 leave the table empty.
        assertEquals(0, dbUtil.getIncomeExpensesCount());
    }

    private String snackbar() {
        // Reads the Material snackbar's text view from the decor view; text fails the test when no
        // snackbar is shown.
        return text(main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text));
    }

    /** Selects the row with that name; the spinners list the rows as the database gives them. */
    private void pick(int spinner, String name) throws Exception {
        DBUtil db = DBUtil.getInstance(main);
        List<String> names = new ArrayList<>();
        // The category spinner is checked against the income categories, any other spinner against
        // the payment modes, in the order the database returns them.
        for (Object row : spinner == R.id.sp_category ? db.getIncomeCategory() : db.getPaymentMode()) {
            names.add(row instanceof Category ? ((Category) row).getName() : ((PaymentMode) row).getName());
        }
        ((Spinner) main.findViewById(spinner)).setSelection(names.indexOf(name));
        Host.idle(100);
        assertEquals(name, selected(main, spinner));
    }

    /** The screen the save opened after its toast: a name added there, then back to the form. */
    private void addThroughDialog(Class<? extends Activity> expected, String name) throws Exception {
        // The save opens the other screen only after its toast, hence the wait before the started
        // intent is read.
        Host.idle(1600);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // MainActivity is paused and stopped as it would be when another screen covers it, and
        // restarted below once that screen finishes.
        controller.pause().stop();
        Activity list = Host.start(intent);
        list.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioButton income = dialog.findViewById(R.id.radio_income);
        // The income radio is set only when the dialog shows it, so the same helper serves both
        // the category and the payment mode screens.
        if (income.getVisibility() == View.VISIBLE) {
            income.setChecked(true);
        }
        ((EditText) dialog.findViewById(R.id.edt_category_name)).setText(name);
        dialog.findViewById(R.id.btn_submit).performClick();
        list.finish();
        // Bringing the form back to the front is what lets it show and select the name just added.
        controller.restart().resume();
        Host.idle(100);
    }

    /** Taps the home screen's tile with that name. */
    static void open(MainActivity main, String tile) throws Exception {
        // Lets earlier work on the main thread finish before the tile is tapped.
        Host.idle(100);
        Host.tapRow(main, R.id.homeMenuRecyclerView, tile);
    }

    static String selected(Activity activity, int spinner) {
        return text(((Spinner) activity.findViewById(spinner)).getSelectedView().findViewById(R.id.textView));
    }

    static String text(View view) {
        // A missing view fails here as an assertion instead of a null pointer further on.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    static String monthYear(LocalDate date) {
        // The full month name in the default locale followed by the year, e.g. "March 2024",
        // matching the month titles of the list.
        return date.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault()) + " " + date.getYear();
    }

    /** What the All Transaction list shows: each month's title and rows, then the totals row. */
    static List<String> shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are children; the tall screen set in @Config lets the whole
        // list fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            View group = list.getChildAt(i);
            RecyclerView entries = group.findViewById(R.id.recyclerView);
            // Month groups hold a nested list; the one item without it is the totals row, read as
            // title, income, expense and balance.
            if (entries == null) {
                rows.add(text(group.findViewById(R.id.txt_title)) + " " + text(group.findViewById(R.id.txt_income))
                        + " " + text(group.findViewById(R.id.txt_expense)) + " " + text(group.findViewById(R.id.txt_balance)));
                continue;
            }
            rows.add(text(group.findViewById(R.id.txt_title)));
            for (int j = 0; j < entries.getChildCount(); j++) {
                View row = entries.getChildAt(j);
                rows.add(text(row.findViewById(R.id.txt_date)) + " " + text(row.findViewById(R.id.txt_category))
                        + " " + text(row.findViewById(R.id.txt_price)));
            }
        }
        return rows;
    }
}
