/*
 * Drives the app from a fresh launch through its home screen in one long scenario, checking the
 * first-run seed data, the month chart in the home list's header row, the way to each menu screen
 * and back, the double-back exit and a relaunch that seeds nothing again. Host launches the
 * activities, taps rows of the home menu list and steps the main looper, while the test writes
 * entries straight through DBUtil and reads the rebuilt header. Each step builds on the entries
 * and screen state that the step before it left.
 */
package com.galletra;

import static com.galletra.Host.pastSplash;
import static com.galletra.Host.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.database.DBUtil;
import com.database.DBUtilOld;
import com.database.SharedUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.model.IncomeExpenses;
import com.util.CalenderUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start, the first-run data and the home screen. */
public class HomeScreenTest extends AppTest {

    @Test
    public void startSeedsOnceAndHomeShowsTotalsAndOpensEachScreen() throws Exception {
        // pastSplash returns the screen the splash opens, so by now the first-run seeding has run;
        // the empty old database shows that nothing was put there.
        MainActivity main = (MainActivity) pastSplash();
        assertEquals("India", new SharedUtil(main).getCurrentCountryName());
        assertEquals(21, DBUtil.getInstance(main).getCategories().size());
        assertEquals(4, DBUtil.getInstance(main).getPaymentMode().size());
        assertEquals(0, DBUtilOld.getInstance(main).getCategories().size());

        // No entries this month: the grey ring
        RecyclerView menu = main.findViewById(R.id.homeMenuRecyclerView);
        // Position 0 of the home menu list is the header row holding the chart and totals, not a
        // menu entry.
        View header = menu.getLayoutManager().findViewByPosition(0);
        assertEquals("Current Month Chart - " + CalenderUtil.getCurrentMonthYear(), text(header, R.id.txt_month_name));
        PieDataSet slices = ((PieChart) header.findViewById(R.id.pie_chart)).getData().getDataSet();
        // With no entries this month the chart holds a single full-circle slice of 360, drawn
        // grey.
        assertEquals(360f, slices.getYVals().get(0).getVal(), 0);
        assertEquals(Color.GRAY, slices.getColor(0));

        // Each menu entry opens its screen; Up and Back return home
        String[] titles = {null, "Add Income", "Add Expense", "All Transaction", "Reports", "Settings"};
        // Index 0 is the header, so entries start at 1; even entries (2 Add Expense, 4 Reports)
        // leave through the toolbar's Up item and odd ones through Back, so both ways home are
        // covered.
        for (int i = 1; i < titles.length; i++) {
            tap(menu, i);
            assertEquals(titles[i], title(main));
            if (i % 2 == 0) {
                shadowOf(main).clickMenuItem(android.R.id.home);
            } else {
                main.onBackPressed();
            }
            // Letting 100 ms pass lets the return to home finish before its title is read.
            Host.idle(100);
            assertEquals("Daily Expense Manager", title(main));
            // The list is fetched again after each return so the next tap goes to the list now on
            // screen.
            menu = main.findViewById(R.id.homeMenuRecyclerView);
        }
        // Position 6, past the five screens, starts a chooser whose wrapped intent is a plain
        // send.
        tap(menu, 6);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The rate item opens the store page for this package through the market scheme.
        shadowOf(main).clickMenuItem(R.id.rate_us);
        assertEquals("market://details?id=com.galletra", shadowOf(main).getNextStartedActivity().getDataString());

        // Entries this month: the Home item rebuilds the header with the totals and the slices
        DBUtil db = DBUtil.getInstance(main);
        String today = CalenderUtil.getCurrentDate();
        // The last argument is the entry's type: "1" counts as income and "2" as expense, as the
        // totals asserted below show.
        db.addIncomeExpenses(new IncomeExpenses(0, "1000", "1", today, "10:00", "", "", "1", "1"));
        db.addIncomeExpenses(new IncomeExpenses(0, "250.50", "4", today, "11:00", "", "", "1", "2"));
        // Reports followed by the toolbar's home item brings home back and rebuilds the header, so
        // the two new entries show.
        tap(menu, 4);
        shadowOf(main).clickMenuItem(R.id.home);
        Host.idle(100);
        header = ((RecyclerView) main.findViewById(R.id.homeMenuRecyclerView)).getLayoutManager().findViewByPosition(0);
        assertEquals("Daily Expense Manager", title(main));
        // 1000 − 250.50 = 749.50; amounts keep two decimals and income gets a grouping separator.
        assertEquals("Main Balance  749.50", text(header, R.id.txt_main_balance));
        assertEquals("◼ Income 1,000.00", text(header, R.id.txt_income));
        assertEquals("◼ Expenses 250.50", text(header, R.id.txt_expenses));
        assertEquals("◼ Balance 749.50", text(header, R.id.txt_balance));
        slices = ((PieChart) header.findViewById(R.id.pie_chart)).getData().getDataSet();
        // The first slice is the balance and the second the expenses; the balance slice is green.
        assertEquals(749.5f, slices.getYVals().get(0).getVal(), 0.001);
        assertEquals(250.5f, slices.getYVals().get(1).getVal(), 0.001);
        assertEquals(main.getResources().getColor(R.color.green), slices.getColor(0));

        // Expenses above income: no slice is negative, the third is the shortfall
        db.addIncomeExpenses(new IncomeExpenses(0, "2000", "4", today, "12:00", "", "", "1", "2"));
        // Another 2000 expense brings expenses to 2250.50 against 1000 income: the balance slice
        // is held at 0 and the third slice is 2250.50 − 1000 = 1250.50.
        tap(main.findViewById(R.id.homeMenuRecyclerView), 4);
        shadowOf(main).clickMenuItem(R.id.home);
        Host.idle(100);
        header = ((RecyclerView) main.findViewById(R.id.homeMenuRecyclerView)).getLayoutManager().findViewByPosition(0);
        slices = ((PieChart) header.findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals(0f, slices.getYVals().get(0).getVal(), 0);
        assertEquals(1250.5f, slices.getYVals().get(2).getVal(), 0.001);

        // Back twice within 2 s on home leaves; after 2 s it asks again
        main.onBackPressed();
        // The first Back on home only shows the prompt.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms runs past the 2 s window, so the next Back only prompts again, and a third Back
        // inside the new window finishes the activity.
        Host.idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A second launch seeds nothing more
        Host.newProcess();
        // newProcess clears the static singletons, so this launch opens the database afresh like a
        // new process; the counts must not grow.
        pastSplash();
        assertEquals(21, DBUtil.getInstance(main).getCategories().size());
        assertEquals(4, DBUtil.getInstance(main).getPaymentMode().size());
    }

    /**
     * String.valueOf turns the toolbar's CharSequence title into a String for comparison.
     */
    private static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * The view must be a TextView inside parent, or the cast or lookup fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
