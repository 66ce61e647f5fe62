/*
 * Builds report figures from the app's own "db_dem" database. It produces totals per category and
 * per payment mode through joins, an entry count, and year, month and day lists. For each period,
 * income and expense come from separate SUM queries and are combined as BigDecimal. One instance
 * is cached in a static field and holds a single writable handle. Prices are text, so SQLite
 * converts them to numbers when summing.
 */
package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.Category;
import com.model.FilterSubMenu;
import com.model.PaymentMode;
import com.util.CalenderUtil;
import com.util.Logs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class DBReportsUtil {

    public SQLiteDatabase db;
    public static DBReportsUtil dbUtil;
    public static final String TAG = DBReportsUtil.class.getSimpleName();

    /**
     * Opens "db_dem" through DBHelper, which runs onCreate for a database at version 0. Unlike
     * DBImport, open errors are not caught here.
     */
    public DBReportsUtil(Context context, int version) {

        DBHelper dbHelper = new DBHelper(context, "db_dem", null, version);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Only the first call's context is used; later calls get the cached instance whatever context
     * they pass.
     */
    public static DBReportsUtil getInstance(Context context) {
        if (dbUtil == null) {
            dbUtil = new DBReportsUtil(context, 1);
        }
        return dbUtil;
    }

    /**
     * Because of the inner join, categories with no entries are left out. The sum converts text
     * prices to numbers, so "10.5" and "4.5" give 15.0.
     */
    public ArrayList<Category> getCategoriesWisePrice() {

        String query = "SELECT Category.id, Category.category_type, Category.name, " +
                "sum(IncomeExpenses.price) FROM Category" +
                " INNER JOIN IncomeExpenses ON IncomeExpenses.category_id = " +
                "Category.id GROUP BY Category.id ORDER BY Category.category_type ASC";
        Cursor c = db.rawQuery(query, null);

        Category category;
        ArrayList<Category> categories = new ArrayList<>();
        while (c.moveToNext()) {

            category = new Category();
            category.setId(c.getInt(0));
            category.setCategory_type(c.getString(1));
            category.setName(c.getString(2));
            // The summed total is read back as a string, so the price carries SQLite's text form
            // of the number.
            category.setPrice(c.getString(3));

            categories.add(category);
        }

        c.close();

        return categories;
    }

    /**
     * Same approach as getCategoriesWisePrice, grouped by payment mode and ordered by name; modes
     * without entries are left out.
     */
    public ArrayList<PaymentMode> getPaymentModeWisePrice() {

        String query = "SELECT PaymentMode.id, PaymentMode.name, " +
                "sum(IncomeExpenses.price) FROM PaymentMode" +
                " INNER JOIN IncomeExpenses ON IncomeExpenses.payment_mode_id = " +
                "PaymentMode.id GROUP BY PaymentMode.id ORDER BY PaymentMode.name ASC";
        Cursor c = db.rawQuery(query, null);

        PaymentMode paymentMode;
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        while (c.moveToNext()) {

            paymentMode = new PaymentMode();
            paymentMode.setId(c.getInt(0));
            paymentMode.setName(c.getString(1));
            paymentMode.setPrice(c.getString(2));

            paymentModes.add(paymentMode);
        }

        c.close();

        return paymentModes;
    }

    /**
     * Counts by fetching every row and taking the cursor's row count.
     */
    public int getIncomeExpensesCount() {

        int count = 0;

        String query = "select * from IncomeExpenses";
        Cursor c = db.rawQuery(query, null);
        count = c.getCount();

        c.close();

        return count;
    }

    /**
     * Yields one item per distinct yyyy value, newest first. For each year it computes and logs
     * the income, expense and balance.
     */
    public ArrayList<FilterSubMenu> getYearWise() {

        String query = "SELECT yyyy FROM IncomeExpenses GROUP BY yyyy ORDER BY yyyy DESC";
        Cursor c = db.rawQuery(query, null);

        ArrayList<FilterSubMenu> arrayList = new ArrayList<>();
        String income, expense, balance;
        while (c.moveToNext()) {
            // type 1 is income, type 2 is expense
            income = getYearBalance(1, c.getInt(0));
            expense = getYearBalance(2, c.getInt(0));
            // SUM returns null when no rows match, which is mapped to "0" here. For example,
            // income "150.50" with expense null gives 150.50 − 0 = "150.50".
            balance = new BigDecimal(income == null ? "0" : income).subtract(new BigDecimal(expense == null ? "0" : expense)).toString();
            Logs.showLogE(TAG, "year " + c.getInt(0) + " income " + income + " expense " + expense + " balance " + balance);
            arrayList.add(new FilterSubMenu(c.getInt(0), c.getString(0), false));
        }

        c.close();

        return arrayList;
    }

    public ArrayList<FilterSubMenu> getMonthsWise(int year) {

        // year is concatenated into the SQL as an int. GROUP BY mm gives one row per month, with
        // dd taken from one of that month's rows.
        String query = "SELECT dd, mm, yyyy FROM IncomeExpenses WHERE yyyy = " + year + " GROUP BY mm ORDER BY mm ASC";
        Cursor c = db.rawQuery(query, null);

        ArrayList<FilterSubMenu> arrayList = new ArrayList<>();
        String income, expense, balance, date;
        while (c.moveToNext()) {

            // getInt drops leading zeros, so dd "07" and mm "04" become "7-4-" followed by the
            // year.
            date = c.getInt(0) + "-" + c.getInt(1) + "-" + c.getInt(2);
            income = getMonthBalance(1, c.getInt(1), c.getInt(2));
            expense = getMonthBalance(2, c.getInt(1), c.getInt(2));
            balance = new BigDecimal(income == null ? "0" : income).subtract(new BigDecimal(expense == null ? "0" : expense)).toString();
            Logs.showLogE(TAG, "date " + date + " income " + income + " expense " + expense + " balance " + balance);
            arrayList.add(new FilterSubMenu(c.getInt(1), CalenderUtil.convertDate10(c.getInt(1)), CalenderUtil.convertStringToDate1(date), false));
        }

        // After the query's ascending mm order, the list is reordered by
        // FilterSubMenu.SortMonth(false).
        Collections.sort(arrayList, new FilterSubMenu.SortMonth(false));

        c.close();

        return arrayList;
    }

    /**
     * Runs the same per-period calculation for each distinct day of the given month and year,
     * logging each day's income, expense and balance.
     */
    public ArrayList<FilterSubMenu> getDays(int mm, int year) {

        String query = "SELECT dd, mm, yyyy FROM IncomeExpenses WHERE mm = " + mm + " AND yyyy = " + year + " GROUP BY dd ORDER BY dd ASC";
        Cursor c = db.rawQuery(query, null);

        ArrayList<FilterSubMenu> arrayList = new ArrayList<>();
        String income, expense, balance, date;
        while (c.moveToNext()) {

            date = c.getInt(0) + "-" + c.getInt(1) + "-" + c.getInt(2);
            income = getDailyBalance(1, c.getInt(0), c.getInt(1), c.getInt(2));
            expense = getDailyBalance(2, c.getInt(0), c.getInt(1), c.getInt(2));
            balance = new BigDecimal(income == null ? "0" : income).subtract(new BigDecimal(expense == null ? "0" : expense)).toString();
            Logs.showLogE(TAG, "date " + date + " income " + income + " expense " + expense + " balance " + balance);
        }

        c.close();

        return arrayList;
    }


    /**
     * SUM always yields exactly one row, so the "" default is replaced. The result is therefore
     * the total as text, or null when no entry matches; callers map null to "0". The type and year
     * ints are concatenated into the SQL.
     */
    public String getYearBalance(int type, int year) {

        String query = "SELECT sum(price) FROM IncomeExpenses" +
                " WHERE expense_type = " + type + " AND yyyy = " + year;
        Cursor c = db.rawQuery(query, null);

        String balance = "";
        while (c.moveToNext()) {
            balance = c.getString(0);
        }
        c.close();

        return balance;
    }

    /**
     * Same as getYearBalance, narrowed to one month of one year.
     */
    public String getMonthBalance(int type, int mm, int year) {

        String query = "SELECT sum(price) FROM IncomeExpenses" +
                " WHERE expense_type = " + type + " AND " +
                "mm = " + mm + " AND yyyy = " + year;
        Cursor c = db.rawQuery(query, null);

        String balance = "";
        while (c.moveToNext()) {
            balance = c.getString(0);
        }

        c.close();

        return balance;
    }

    /**
     * Same as getYearBalance, narrowed to one day; all four ints go straight into the SQL.
     */
    public String getDailyBalance(int type, int dd, int mm, int year) {

        String query = "SELECT sum(price) FROM IncomeExpenses" +
                " WHERE expense_type = " + type + " AND dd = " + dd + " AND " +
                "mm = " + mm + " AND yyyy = " + year;
        Cursor c = db.rawQuery(query, null);

        String balance = "";
        while (c.moveToNext()) {
            balance = c.getString(0);
        }
        c.close();

        return balance;
    }
}
