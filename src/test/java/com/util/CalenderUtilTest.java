package com.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.database.DBUtil;
import com.database.SharedUtil;
import com.model.IncomeExpenses;
import com.model.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The date conditions of the All Transaction sorts, run through DBUtil on entries saved around the
 * real today. DBUtil asks CalenderUtil for today itself, so the month and year end of the last
 * seven days is crossed only when the test runs on day 1 to 6 of a month (in January across the
 * year end); on other days that rule is checked within one month.
 */
@RunWith(RobolectricTestRunner.class)
public class CalenderUtilTest {

    private final LocalDate today = LocalDate.now();
    private final TreeSet<LocalDate> saved = new TreeSet<>();
    private Context context;
    private DBUtil dbUtil;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dbUtil = new DBUtil(context, 1);
        dbUtil.deleteAll("IncomeExpenses");
        LocalDate firstOfMonth = today.withDayOfMonth(1);
        LocalDate firstOfLastMonth = firstOfMonth.minusMonths(1);
        // The edge days of each rule, the days just outside them, and the same months a year off.
        saved.addAll(Arrays.asList(today.plusDays(1), today, today.minusDays(1), today.minusDays(2),
                today.minusDays(6), today.minusDays(7), firstOfMonth.plusMonths(1), firstOfMonth,
                firstOfMonth.minusDays(1), firstOfLastMonth, firstOfLastMonth.minusDays(1),
                today.minusYears(1), firstOfLastMonth.plusYears(1), firstOfLastMonth.minusYears(1)));
        for (LocalDate date : saved) {
            // Saved with leading zeros ("05-03-2024"); the columns must still hold 5, 3, 2024.
            String text = String.format("%02d-%02d-%d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
            dbUtil.addIncomeExpenses(new IncomeExpenses(0, "1", "1", text, "10:00", "", "", "1", "2"));
        }
    }

    @Test
    public void eachSortSelectsExactlyItsDays() {
        assertEquals(expected(d -> d.equals(today)), dates(dbUtil.getIncomeExpensesSortQuery(3)));
        assertEquals(expected(d -> d.equals(today.minusDays(1))), dates(dbUtil.getIncomeExpensesSortQuery(4)));

        List<String> lastSeven = expected(d -> !d.isBefore(today.minusDays(6)) && !d.isAfter(today));
        assertEquals(lastSeven, dates(dbUtil.getIncomeExpensesSortQuery(5)));
        assertEquals(lastSeven, dates(entries(dbUtil.getLastSevenDays(true))));
        assertEquals(lastSeven.size(), Double.parseDouble(dbUtil.getSevenDaysTotalAmount("2")), 0);

        assertEquals(expected(d -> YearMonth.from(d).equals(YearMonth.from(today))),
                dates(entries(dbUtil.getSortTransactions(true, CalenderUtil.getThisMonth()))));
        assertEquals(expected(d -> YearMonth.from(d).equals(YearMonth.from(today).minusMonths(1))),
                dates(entries(dbUtil.getSortTransactions(true, CalenderUtil.getLastMonth()))));
    }

    @Test
    public void dateAndTimeRoundTripInEachUserFormat() {
        SharedUtil sharedUtil = new SharedUtil(context);
        for (String pattern : new String[]{"dd-MM-yyyy", "dd-MMM-yyyy", "dd-MMMM-yyyy", "MM-dd-yyyy",
                "MMMM-dd-yyyy", "yyyy-MM-dd", "yyyy-MMM-dd", "yyyy-MMMM-dd"}) {
            sharedUtil.addSelectDateType(pattern);
            String shown = new SimpleDateFormat(pattern).format(new GregorianCalendar(2024, 2, 5).getTime());
            assertEquals(shown, CalenderUtil.convertDate1(context, "5-3-2024"));
            assertEquals(shown, CalenderUtil.convertDate2(context, "5-3-2024"));
            assertEquals("5-3-2024", CalenderUtil.convertDate5(context, shown));
        }
        // time format, picked "H:m", shown, saved
        String[][] times = {{"hh:mm a", "14:5", "02:05 PM", "14:05"}, {"hh:mm a", "0:30", "12:30 AM", "00:30"},
                {"HH:mm", "14:5", "14:05", "14:05"}, {"HH:mm", "0:30", "00:30", "00:30"}};
        for (String[] time : times) {
            sharedUtil.addSelectTimeFormat(time[0]);
            assertEquals(time[2], CalenderUtil.convertTimeFormat(context, time[1]));
            assertEquals(time[3], CalenderUtil.convertTimeFormat1(context, time[2]));
        }
    }

    private List<String> expected(Predicate<LocalDate> rule) {
        List<String> dates = new ArrayList<>();
        for (LocalDate date : saved) {
            if (rule.test(date)) {
                dates.add(date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear());
            }
        }
        Collections.sort(dates);
        return dates;
    }

    private static List<String> dates(List<IncomeExpenses> entries) {
        List<String> dates = new ArrayList<>();
        for (IncomeExpenses entry : entries) {
            dates.add(entry.getDate());
        }
        Collections.sort(dates);
        return dates;
    }

    private static List<IncomeExpenses> entries(List<Transaction> transactions) {
        List<IncomeExpenses> entries = new ArrayList<>();
        for (Transaction transaction : transactions) {
            entries.addAll(transaction.getIncomeExpenses());
        }
        return entries;
    }
}
