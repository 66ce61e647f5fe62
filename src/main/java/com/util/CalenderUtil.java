package com.util;

import android.content.Context;

import com.database.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Date rules of the app. A date is saved as "d-M-yyyy" and split into the text columns dd, mm and
 * yyyy without leading zeros, e.g. "5-3-2024" gives 5, 3 and 2024. A time is saved as "HH:mm".
 * The SQL conditions built here compare those columns with bare numbers using = and IN only:
 * the columns are text, so a range such as BETWEEN would compare as text ("10" < "5").
 */
public class CalenderUtil {

    /**
     * Day of a "d-M-yyyy" or "dd-MM-yyyy" date without leading zero, e.g. "05-03-2024" gives "5".
     */
    public static String getDate(String date) {
        return String.valueOf(getCalendar(date).get(Calendar.DAY_OF_MONTH));
    }

    public static String getMonth(String date) {
        return String.valueOf(getCalendar(date).get(Calendar.MONTH) + 1);
    }

    public static String getYear(String date) {
        return String.valueOf(getCalendar(date).get(Calendar.YEAR));
    }

    /**
     * A saved "d-M-yyyy" date in the user's date format (SharedUtil.getSelectDateType()).
     */
    public static String convertDate1(Context context, String date) {
        return convertDate2(context, date, new SharedUtil(context).getSelectDateType());
    }

    public static String convertDate2(Context context, String date) {
        return convertDate2(context, date, new SharedUtil(context).getSelectDateType());
    }

    /**
     * A saved "d-M-yyyy" date in the given pattern, e.g. "dd-MMM-yyyy". Returns null if parsing
     * fails.
     */
    public static String convertDate2(Context context, String date, String pattern) {
        String date_1 = null;
        try {
            date_1 = new SimpleDateFormat(pattern).format(new SimpleDateFormat("d-M-yyyy").parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_1;
    }

    /**
     * The reverse of convertDate1: a date shown in the user's format back to the saved "d-M-yyyy".
     * Returns null if parsing fails.
     */
    public static String convertDate5(Context context, String date) {
        String date_1 = null;
        try {
            Date date2 = new SimpleDateFormat(new SharedUtil(context).getSelectDateType()).parse(date);
            date_1 = new SimpleDateFormat("d-M-yyyy").format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_1;
    }

    /**
     * A 24-hour "H:mm" time (the minute may be unpadded, e.g. "14:5") in the user's time format
     * (SharedUtil.getSelectTimeFormat()). Returns null if parsing fails.
     */
    public static String convertTimeFormat(Context context, String time) {
        String time_1 = null;
        try {
            Date date = new SimpleDateFormat("H:mm").parse(time);
            time_1 = new SimpleDateFormat(new SharedUtil(context).getSelectTimeFormat()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_1;
    }

    /**
     * The reverse of convertTimeFormat: a time shown in the user's format back to the saved
     * "HH:mm". Returns null if parsing fails.
     */
    public static String convertTimeFormat1(Context context, String time) {
        String time_1 = null;
        try {
            Date date = new SimpleDateFormat(new SharedUtil(context).getSelectTimeFormat()).parse(time);
            time_1 = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_1;
    }

    /**
     * A file's last modified date for the file list, e.g. "05-Mar-2024 07:30 PM".
     */
    public static String convertDate3(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(date);
    }

    /**
     * The day of a saved date for the round label of a transaction row, e.g. "5-3-2024" gives "05".
     */
    public static String convertDate8(String date) {
        return new SimpleDateFormat("dd").format(getCalendar(date).getTime());
    }

    /**
     * The month and year of a saved date, e.g. "5-3-2024" gives "March 2024"; Transaction parses
     * it back with "MMMM yyyy".
     */
    public static String convertDate9(String date) {
        return new SimpleDateFormat("MMMM yyyy").format(getCalendar(date).getTime());
    }

    /**
     * The name of a month numbered 1 to 12 as mm is saved, e.g. 3 gives "March".
     */
    public static String convertDate10(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return new SimpleDateFormat("MMMM").format(calendar.getTime());
    }

    /**
     * A saved "d-M-yyyy" date as a Date. Returns null if parsing fails.
     */
    public static Date convertStringToDate1(String date) {
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat("d-M-yyyy").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * Today in the saved form "d-M-yyyy"; callers only compare it with a value stored earlier.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("d-M-yyyy").format(new Date());
    }

    public static String getCurrentMonthYear() {
        return new SimpleDateFormat("MMMM yyyy").format(new Date());
    }

    public static String getCurrentMonthYear1() {
        return new SimpleDateFormat("MMM yyyy").format(new Date());
    }

    /**
     * SQL condition selecting today, e.g. "dd = 5 AND mm = 3 AND yyyy = 2024".
     */
    public static String getTodaysDate() {
        return getDayQuery(Calendar.getInstance());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDayQuery(calendar);
    }

    /**
     * SQL condition selecting the current month, e.g. "mm = 3 AND yyyy = 2024".
     */
    public static String getThisMonth() {
        Calendar calendar = Calendar.getInstance();
        return "mm = " + (calendar.get(Calendar.MONTH) + 1) + " AND yyyy = " + calendar.get(Calendar.YEAR);
    }

    /**
     * SQL condition selecting the month before, e.g. "mm = 12 AND yyyy = 2023" in January 2024.
     */
    public static String getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return "mm = " + (calendar.get(Calendar.MONTH) + 1) + " AND yyyy = " + calendar.get(Calendar.YEAR);
    }

    /**
     * SQL condition selecting today and the six days before, one bracketed day condition each,
     * joined with OR and bracketed as a whole so it can follow an AND.
     */
    public static String getLastSevenDays() {
        ArrayList<String> dates = getLastSevenDates1();
        String query = "";
        for (int i = 0; i < dates.size(); i++) {
            query += (i == 0 ? "(" : " OR (") + dates.get(i) + ")";
        }
        return "(" + query + ")";
    }

    /**
     * The days among today and the six days before that fall in the given month (1 to 12), as a
     * condition on dd, e.g. "dd IN (1, 2, 3)". The caller limits mm and yyyy itself.
     */
    public static String getParticularMonthDays(int month) {
        String days = "";
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            if (calendar.get(Calendar.MONTH) + 1 == month) {
                days += (days.isEmpty() ? "" : ", ") + calendar.get(Calendar.DAY_OF_MONTH);
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return "dd IN (" + days + ")";
    }

    /**
     * Seven SQL conditions, one a day, from today back to six days before.
     */
    public static ArrayList<String> getLastSevenDates1() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            dates.add(getDayQuery(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }

    /**
     * The same seven conditions as getLastSevenDates1, each starting with " AND " so it can be
     * appended to a WHERE clause.
     */
    public static ArrayList<String> getLastSevenDates() {
        ArrayList<String> dates = new ArrayList<>();
        for (String date : getLastSevenDates1()) {
            dates.add(" AND " + date);
        }
        return dates;
    }

    private static String getDayQuery(Calendar calendar) {
        return "dd = " + calendar.get(Calendar.DAY_OF_MONTH) +
                " AND mm = " + (calendar.get(Calendar.MONTH) + 1) +
                " AND yyyy = " + calendar.get(Calendar.YEAR);
    }

    private static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertStringToDate1(date));
        return calendar;
    }
}
