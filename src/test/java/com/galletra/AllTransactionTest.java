/*
 * Drives the All Transaction screen against entries seeded into the app's database relative to the
 * real current date, and checks each displayed list against a model the test rebuilds itself. seed
 * writes an entry through DBUtil and records it in entries. expected groups the entries passing a
 * date predicate into months and adds the totals row, so each assertion compares list() with
 * expected() under the predicate a sort or filter should apply. sortBy, filter, view, delete and
 * returnResult click through popups, the filters activity and the entry screen, then hand each
 * finished activity's result back to main so the list reloads.
 */
package com.galletra;

import static com.galletra.AddIncomeExpenseTest.monthYear;
import static com.galletra.AddIncomeExpenseTest.open;
import static com.galletra.AddIncomeExpenseTest.selected;
import static com.galletra.AddIncomeExpenseTest.shown;
import static com.galletra.AddIncomeExpenseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.database.DBUtil;
import com.database.SharedUtil;
import com.model.IncomeExpenses;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * All Transaction's month list with its totals, the sorts, the filters, and an entry's
 * view, update and delete, on entries around the real today.
 */
@Config(qualifiers = "w411dp-h3000dp")
public class AllTransactionTest extends AppTest {

    /**
     * Test-side copy of one seeded row; expected counts type "1" as income and "2" as expense.
     */
    private static final class Entry {
        LocalDate date;
        String type, category;
        double amount;

        Entry(LocalDate date, String type, String category, double amount) {
            this.date = date;
            this.type = type;
            this.category = category;
            this.amount = amount;
        }
    }

    /**
     * Read once per test so every seed and predicate shares the same day; expected groups by each
     * date's own month, so the checks hold on any day of the year.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Kept in seeding order, which the index-based edits rely on: index 0 is today's Salary and
     * index 4 last year's Business.
     */
    private final List<Entry> entries = new ArrayList<>();
    private MainActivity main;
    /**
     * Symbol plus a space, the prefix expected puts before every amount.
     */
    private String currency;

    @Before
    public void setUp() throws Exception {
        main = (MainActivity) Host.pastSplash();
        currency = new SharedUtil(main).getCountryCurrency().getCurrency_symbol() + " ";
    }

    @Test
    public void monthListSortsFiltersUpdateAndDelete() throws Exception {
        open(main, "All Transaction");
        Host.idle(800);
        // With nothing seeded, the no-data text shows and the totals card is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_view).getVisibility());
        // Leaves the screen so the next open loads the entries seeded below.
        shadowOf(main).clickMenuItem(android.R.id.home);

        // Five entries at distinct dates (today, one day, five days, one month and one year back),
        // so each can be picked out by its date alone in the predicates that follow.
        seed(today, "1", "Salary", 300);
        seed(today.minusDays(1), "2", "Food", 20);
        seed(today.minusDays(5), "2", "Fuel", 30);
        seed(today.minusMonths(1), "2", "Food", 40);
        seed(today.minusYears(1), "1", "Business", 200);
        open(main, "All Transaction");
        Host.idle(800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_view1).getVisibility());
        assertEquals(expected(d -> true), list());

        // The option is a position in the popup; the paired predicates give each one's meaning: 1
        // today, 2 yesterday, 3 the last week, 4 this calendar month, 5 last calendar month, 0
        // everything.
        sortBy(1);
        assertEquals(expected(d -> d.equals(today)), list());
        sortBy(2);
        assertEquals(expected(d -> d.equals(today.minusDays(1))), list());
        sortBy(3);
        // Five days back passes isAfter(today minus 7); one month back is at least 28 days away
        // and fails.
        assertEquals(expected(d -> d.isAfter(today.minusDays(7))), list());
        sortBy(4);
        assertEquals(expected(d -> YearMonth.from(d).equals(YearMonth.from(today))), list());
        sortBy(5);
        assertEquals(expected(d -> YearMonth.from(d).equals(YearMonth.from(today).minusMonths(1))), list());
        sortBy(0);
        assertEquals(expected(d -> true), list());

        // Food and Business: last month's and last year's months, among others.
        filter("Categories", "Food", "Categories", "Business");
        // Food and Business keep yesterday's and last month's Food and last year's Business,
        // dropping today's Salary and the five-day-old Fuel.
        assertEquals(expected(d -> !d.equals(today) && !d.equals(today.minusDays(5))), list());
        // First word of the month header, which is the label of the month's option in the Months
        // group.
        String month = monthYear(today).split(" ")[0];
        // Food and Business come back checked: clicked again, they are taken off.
        filter("Categories", "Food", "Categories", "Business", "Months", month);
        // Only the month filter is left, and getMonth ignores the year, so last year's Business
        // shows beside this month's entries.
        assertEquals(expected(d -> d.getMonth() == today.getMonth()), list());

        shadowOf(main).clickMenuItem(android.R.id.home);
        open(main, "All Transaction");
        Host.idle(800);
        DBUtil.getInstance(main).db.execSQL("UPDATE IncomeExpenses SET file_path = ? WHERE price = ?", new Object[]{"bill.pdf", "300.00"});
        IncomeExpenseActivity view = view(monthYear(today), "Salary");
        assertEquals("View Income", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle());
        assertEquals("300.00", text(view.findViewById(R.id.edt_price)));
        assertEquals("Salary", selected(view, R.id.sp_category));
        // Debit Card because seed gives every entry that payment mode.
        assertEquals("Debit Card", selected(view, R.id.sp_payment_mode));
        ((EditText) view.findViewById(R.id.edt_price)).setText("350.5");
        view.findViewById(R.id.btn_save).performClick();
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("bill.pdf", DBUtil.getInstance(main).getIncomeExpensesById(view.incomeExpenses.getId()).getFile_path()); // the bill stays
        // Hands the finished view's result to main so the list reloads before it is compared.
        returnResult(view);
        entries.get(0).amount = 350.5;
        assertEquals(expected(d -> true), list());

        // Last year's Business is the fifth seeded entry, hence index 4 below.
        delete(view(monthYear(today.minusYears(1)), "Business"));
        entries.remove(4);
        assertEquals(expected(d -> true), list());
    }

    @Test
    public void deletingTheLastEntryLeavesTheEmptyText() throws Exception {
        // A single expense; deleting it must bring back the empty state with both list and card
        // hidden.
        seed(today, "2", "Food", 20);
        open(main, "All Transaction");
        Host.idle(800);
        IncomeExpenseActivity view = view(monthYear(today), "Food");
        assertEquals("View Expense", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle());
        delete(view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.allTransactionRecyclerView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_view).getVisibility());
    }

    /** Delete, Yes, and the result back to the list. */
    private void delete(IncomeExpenseActivity view) throws Exception {
        view.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        returnResult(view);
    }

    private void seed(LocalDate date, String type, String category, double amount) {
        DBUtil dbUtil = DBUtil.getInstance(main);
        // Day and month are not zero-padded: day 5 of month 3 becomes 5-3- followed by the year.
        String date1 = date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear();
        // Amount stored with two decimals (20 gives "20.00"); category and payment mode ids are
        // looked up by name, the time is fixed at 10:00, and id 0 is passed for the new row.
        dbUtil.addIncomeExpenses(new IncomeExpenses(0, String.format("%.2f", amount), dbUtil.getCategoryByName(category).getId() + "",
                date1, "10:00", "", "", dbUtil.getPaymentModeByName("Debit Card").getId() + "", type));
        entries.add(new Entry(date, type, category, amount));
    }

    /** The list as the entries whose date passes should show it: months newest first, then totals. */
    private List<String> expected(Predicate<LocalDate> shows) {
        // Reversed key order puts the newest month first.
        TreeMap<YearMonth, List<Entry>> months = new TreeMap<>(Comparator.reverseOrder());
        double income = 0, expense = 0;
        for (Entry entry : entries) {
            if (shows.test(entry.date)) {
                months.computeIfAbsent(YearMonth.from(entry.date), m -> new ArrayList<>()).add(entry);
                // Totals cover only the entries that pass the predicate, as the screen's totals
                // follow the sort or filter.
                income += entry.type.equals("1") ? entry.amount : 0;
                expense += entry.type.equals("2") ? entry.amount : 0;
            }
        }
        List<String> rows = new ArrayList<>();
        for (List<Entry> month : months.values()) {
            // Every entry in a bucket shares the month, so the first one's date names the header.
            rows.add(monthYear(month.get(0).date));
            // Newest day first within a month; this sorts the bucket lists only, never entries.
            month.sort(Comparator.comparing((Entry e) -> e.date).reversed());
            for (Entry e : month) {
                // Two-digit day, category, then currency and amount: today minus five gives "DD
                // Fuel " followed by the currency and 30.00.
                rows.add(String.format("%02d %s %s%.2f", e.date.getDayOfMonth(), e.category, currency, e.amount));
            }
        }
        // Positional arguments put the currency before each amount; income 300 and expense 90 give
        // 300.00, 90.00 and a balance of 210.00.
        rows.add(String.format("Total Balance %3$s%1$.2f %3$s%2$.2f %3$s%4$.2f", income, expense, currency, income - expense));
        return rows;
    }

    private List<String> list() {
        return shown(main.findViewById(R.id.allTransactionRecyclerView));
    }

    /** Sort By, the option at that place of the popup, Done. */
    private void sortBy(int option) throws Exception {
        main.findViewById(R.id.layout_sort_by).performClick();
        Host.idle(100);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView options = popup.findViewById(R.id.recyclerView);
        // getChildAt counts laid-out rows, so the option must be on screen; the radio click only
        // selects, and Done applies it.
        options.getChildAt(option).findViewById(R.id.radioButton).performClick();
        popup.findViewById(R.id.btn_done).performClick();
        Host.idle(800);
    }

    /** Filter, a click on each named option (group, option, group, option...), Apply. */
    private void filter(String... clicks) throws Exception {
        main.findViewById(R.id.layout_filter).performClick();
        // The filter screen is started by hand from the captured intent, and its result is
        // delivered back to main the same way after Apply.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FiltersActivity filters = (FiltersActivity) Host.start(intent);
        // Arguments go in group/option pairs; an odd count would read past the end of the array.
        for (int i = 0; i < clicks.length; i += 2) {
            checkBox(filters, clicks[i], clicks[i + 1]).performClick();
        }
        filters.findViewById(R.id.btn_apply).performClick();
        shadowOf(main).receiveResult(intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        Host.idle(800);
    }

    /**
     * Searches the laid-out group rows by title, then their nested option rows by label; fails the
     * test if no such box is shown.
     */
    private CheckBox checkBox(Activity filters, String group, String option) {
        RecyclerView groups = filters.findViewById(R.id.recyclerView);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            if (text(child.findViewById(R.id.txt_title)).equals(group)) {
                RecyclerView options = child.findViewById(R.id.recyclerView);
                for (int j = 0; j < options.getChildCount(); j++) {
                    CheckBox box = options.getChildAt(j).findViewById(R.id.radioButton);
                    if (box.getText().toString().equals(option)) {
                        return box;
                    }
                }
            }
        }
        throw new AssertionError("no filter " + group + " " + option);
    }

    /** The View button of the row of that category in that month. */
    private IncomeExpenseActivity view(String month, String category) throws Exception {
        RecyclerView list = main.findViewById(R.id.allTransactionRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a nested list, such as the totals row, give null and are skipped.
            RecyclerView rows = list.getChildAt(i).findViewById(R.id.recyclerView);
            if (rows != null && text(list.getChildAt(i).findViewById(R.id.txt_title)).equals(month)) {
                for (int j = 0; j < rows.getChildCount(); j++) {
                    if (text(rows.getChildAt(j).findViewById(R.id.txt_category)).equals(category)) {
                        rows.getChildAt(j).findViewById(R.id.btn_view).performClick();
                        // The View click starts the entry screen, which Host.next returns.
                        return (IncomeExpenseActivity) Host.next(main);
                    }
                }
            }
        }
        throw new AssertionError("no row " + month + " " + category);
    }

    private void returnResult(Activity from) throws Exception {
        // The activity must already have finished before its result code and data are passed to
        // main under its own starting intent.
        assertTrue(from.isFinishing());
        Intent started = from.getIntent();
        shadowOf(main).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Host.idle(100);
    }
}
