/*
 * Reads an external database file laid out like DBHelper's schema and merges its rows into the
 * app's own database through DBUtil. getInstance keeps one instance per file path in a static
 * field. Categories and payment modes are added locally when no row with the same name exists.
 * Each entry's category and payment mode ids are translated, by name, to the matching local rows
 * before the entry is added. Those names therefore need to be present locally first, which
 * getCategories and getPaymentMode arrange.
 */
package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;
import com.util.Logs;
import com.util.ShowToast;

import java.util.ArrayList;

public class DBImport {

    /**
     * Stays null when opening failed, because the constructor catches the error and only shows a
     * toast; getTableList checks for this.
     */
    public SQLiteDatabase db;
    public Context context;
    public String file_path;
    /**
     * Holds the instance of the last file opened; getInstance opens a new one for another
     * file_path.
     */
    public static DBImport dbUtil;

    public static final String TAG = DBImport.class.getSimpleName();

    /**
     * Opens the file through DBHelper, so a file whose stored version is 0 has DBHelper.onCreate
     * run on it. Any failure shows a toast and leaves db null rather than throwing.
     */
    public DBImport(Context context, String file_path, int version) {

        this.context = context;
        this.file_path = file_path;

        try {
            DBHelper dbHelper = new DBHelper(context, file_path, null, version);
            db = dbHelper.getWritableDatabase();

        } catch (Exception e) {
            ShowToast.showToast("Database Error",context);
        }
    }

    /**
     * The cached instance is reused only when its path equals the one asked for; otherwise it is
     * replaced. Once an instance is cached, a null file_path throws at equals.
     */
    public static DBImport getInstance(Context context, String file_path) {
        if (dbUtil == null || !file_path.equals(dbUtil.file_path)) {
            try {
                dbUtil = new DBImport(context, file_path, 1);
            } catch (Exception e) {
                ShowToast.showToast("Database Error",context);
            }
        }
        return dbUtil;
    }

    /**
     * Returns every imported category sorted by name. Along the way it adds to the local database
     * each one whose name DBUtil does not already know. On an error the stack trace is printed and
     * the categories read so far are returned.
     */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            String sortOrder = "name asc";
            Cursor cursor = db.query("Category", null, null, null, null, null, sortOrder);

            DBUtil dbUtil = DBUtil.getInstance(context);
            Category category;
            while (cursor.moveToNext()) {
                // Positions 0, 1 and 2 match DBHelper's Category columns: id, category_type and
                // name.
                category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                if (!dbUtil.isCategory(cursor.getString(2))) {
                    dbUtil.addCategory(category);
                }

                categories.add(category);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Exceptions are not caught here; getIncomeExpenses catches them for its own calls. With no
     * matching row this returns the blank Category from the no-argument constructor, and with
     * several rows the last one read wins.
     */
    public Category getCategoryById(String id) {
        String sortOrder = "id desc";
        Cursor cursor = db.query("Category", null, "id=?", new String[]{String.valueOf(id)}, null, null, sortOrder);
        Category category = new Category();
        while (cursor.moveToNext()) {
            category.setId(cursor.getInt(0));
            category.setCategory_type(cursor.getString(1));
            category.setName(cursor.getString(2));
        }

        cursor.close();
        return category;
    }

    /**
     * Adds every entry of the imported file to the local database and returns them. The date is
     * rebuilt by joining the dd, mm and yyyy columns with hyphens in that order. An error stops
     * the loop, prints the trace and returns the entries already added.
     */
    public ArrayList<IncomeExpenses> getIncomeExpenses() {
        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();
        try {
            Cursor cursor = db.query("IncomeExpenses", null, null, null, null, null, null);
            DBUtil dbUtil = DBUtil.getInstance(context);
            IncomeExpenses incomeExpenses;
            Category category;
            PaymentMode paymentMode;
            while (cursor.moveToNext()) {

                incomeExpenses = new IncomeExpenses();
                incomeExpenses.setId(cursor.getInt(0));
                incomeExpenses.setPrice(cursor.getString(1));
                // map the imported category to the local one with the same name
                category = getCategoryById(cursor.getString(2));
                // When no local category has that name, the null check leaves category_id unset,
                // but the entry is still added below.
                category = dbUtil.getCategoryByName(category.getName());
                if (category != null) {
                    incomeExpenses.setCategory_id(String.valueOf(category.getId()));
                }

                incomeExpenses.setDate(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5));
                incomeExpenses.setTime(cursor.getString(6));
                incomeExpenses.setFile_path(cursor.getString(7));
                incomeExpenses.setDescription(cursor.getString(8));

                paymentMode = getPaymentModeById(cursor.getString(9));
                // As with categories, an unmatched name leaves payment_mode_id unset on the entry.
                paymentMode = dbUtil.getPaymentModeByName(paymentMode.getName());
                if (paymentMode != null) {
                    incomeExpenses.setPayment_mode_id(String.valueOf(paymentMode.getId()));
                }
                incomeExpenses.setExpense_type(cursor.getString(10));

                dbUtil.addIncomeExpenses(incomeExpenses);

                incomeExpensesList.add(incomeExpenses);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return incomeExpensesList;
    }

    /**
     * Returns imported payment modes sorted by name. Each one whose name DBUtil does not yet know
     * is added locally. Errors are printed and the rows read so far are returned.
     */
    public ArrayList<PaymentMode> getPaymentMode() {
        ArrayList<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
        try {
            String sortOrder = "name asc";
            Cursor cursor = db.query("PaymentMode", null, null, null, null, null, sortOrder);

            DBUtil dbUtil = DBUtil.getInstance(context);
            PaymentMode paymentMode;
            while (cursor.moveToNext()) {
                paymentMode = new PaymentMode(cursor.getInt(0), cursor.getString(1));
                if (!dbUtil.isPaymentMode(cursor.getString(1))) {
                    dbUtil.addPaymentMode(paymentMode);
                }

                paymentModes.add(paymentMode);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentModes;
    }

    /**
     * Like getCategoryById: with no match it returns a blank PaymentMode, and exceptions propagate
     * to the caller.
     */
    public PaymentMode getPaymentModeById(String id) {
        String sortOrder = "id desc";
        Cursor cursor = db.query("PaymentMode", null, "id=?", new String[]{String.valueOf(id)}, null, null, sortOrder);
        PaymentMode paymentMode = new PaymentMode();
        while (cursor.moveToNext()) {
            paymentMode.setId(cursor.getInt(0));
            paymentMode.setName(cursor.getString(1));
        }
        cursor.close();
        return paymentMode;
    }

    /**
     * Returns false only when db is null. Otherwise it logs every name in sqlite_master, which
     * lists indexes and triggers as well as tables, and returns true.
     */
    public boolean getTableList() {
        Logs.showLogE(TAG, "DB " + db);
        if (db == null)
            return false;

        Cursor c = db.rawQuery("SELECT name FROM sqlite_master", null);
        if (c.moveToFirst()) {
            while ( !c.isAfterLast() ) {
                Logs.showLogE(TAG,"table name "+c.getString( 0 ));
                c.moveToNext();
            }
        }
        c.close();

        return true;
    }
}
