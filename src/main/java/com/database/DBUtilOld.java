/*
 * Reads and writes the older "db_daily_expenses_manager" database laid out by DBHelperOld. It
 * offers inserts, updates and deletes for categories, payment modes and entries, and lists of
 * each. One instance is cached in a static field. Inserts leave id out so autoincrement assigns
 * it, while updates and single deletes match rows on id.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;

import java.util.ArrayList;
import java.util.Collections;

public class DBUtilOld {

    public static final String TAG = DBUtilOld.class.getSimpleName();
    public SQLiteDatabase db;
    public static DBUtilOld dbUtil;

    /**
     * Opens the old database through DBHelperOld; open errors are not caught.
     */
    public DBUtilOld(Context context, int version) {

        DBHelperOld dbHelper = new DBHelperOld(context, "db_daily_expenses_manager", null, version);
        db = dbHelper.getWritableDatabase();
    }

    public static DBUtilOld getInstance(Context context) {
        if (dbUtil == null) {
            dbUtil = new DBUtilOld(context, 1);
        }
        return dbUtil;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so true means a row was written. The id is left
     * for SQLite to assign.
     */
    public boolean addCategory(Category item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("category_type", item.getCategory_type());

        long id = db.insert("Category", null, values);
        return id >= 0;
    }

    public boolean addIncomeExpenses(IncomeExpenses item) {
        ContentValues values = new ContentValues();
        values.put("price", item.getPrice());
        // Concatenating with "" turns a null id into the text "null", which passes the not null
        // constraint.
        values.put("category_id", "" + item.getCategory_id());
        values.put("date", item.getDate());
        values.put("time", item.getTime());
        values.put("description", item.getDescription());
        values.put("payment_mode_id", "" + item.getPayment_mode_id());
        values.put("expense_type", "" + item.getExpense_type());

        long id = db.insert("IncomeExpenses", null, values);
        return id >= 0;
    }

    public boolean addPaymentMode(PaymentMode paymentMode) {
        ContentValues values = new ContentValues();
        values.put("name", paymentMode.getName());
        long id = db.insert("PaymentMode", null, values);
        return id >= 0;
    }

    /**
     * Rows are read in id order, then re-sorted with IncomeExpenses.CompDate(true). Columns 0 to 4
     * go to the constructor in order, "" fills the next slot, and columns 5 to 7 follow.
     */
    public ArrayList<IncomeExpenses> getIncomeExpenses() {
        Cursor cursor = db.query("IncomeExpenses", null, null, null, null, null, "id asc");
        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();
        while (cursor.moveToNext()) {
            incomeExpensesList.add(new IncomeExpenses(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), "", cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();

        Collections.sort(incomeExpensesList, new IncomeExpenses.CompDate(true));

        return incomeExpensesList;
    }

    /**
     * Returns all categories in id order, reading id, category_type and name by position.
     */
    public ArrayList<Category> getCategories() {
        Cursor cursor = db.query("Category", null, null, null, null, null, "id asc");
        ArrayList<Category> categories = new ArrayList<Category>();
        while (cursor.moveToNext()) {
            categories.add(new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return categories;
    }

    public ArrayList<PaymentMode> getPaymentMode() {
        Cursor cursor = db.query("PaymentMode", null, null, null, null, null, "id asc");
        ArrayList<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
        while (cursor.moveToNext()) {
            paymentModes.add(new PaymentMode(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return paymentModes;
    }

    /**
     * A null where clause deletes every row; the return value is the number of rows deleted.
     */
    public int deleteAllPaymentMode() {
        return db.delete("PaymentMode", null, null);
    }

    /**
     * True only when a row with that id existed and was deleted.
     */
    public boolean deletePaymentMode(int payment_mode_id) {
        return db.delete("PaymentMode", "id = ?", new String[]{payment_mode_id + ""}) > 0;
    }

    public int deleteAllIncomeExpenses() {
        return db.delete("IncomeExpenses", null, null);
    }

    public int deleteAllCategory() {
        return db.delete("Category", null, null);
    }

    /**
     * Rewrites name and category_type for the row whose id matches. It returns false when no row
     * has that id.
     */
    public boolean updateCategory(Category item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("category_type", item.getCategory_type());

        return db.update("Category", values, "id = ?", new String[]{"" + item.getId()}) > 0;
    }

    /**
     * Overwrites every column of the matching entry, date included, with the item's values;
     * getters returning null become the text "null" for the id and type columns.
     */
    public boolean updateIncomeExpenses(IncomeExpenses item) {
        ContentValues values = new ContentValues();
        values.put("price", item.getPrice());
        values.put("category_id", "" + item.getCategory_id());
        values.put("date", item.getDate());
        values.put("time", item.getTime());
        values.put("description", item.getDescription());
        values.put("payment_mode_id", "" + item.getPayment_mode_id());
        values.put("expense_type", "" + item.getExpense_type());

        return db.update("IncomeExpenses", values, "id = ?", new String[]{"" + item.getId()}) > 0;
    }

    /**
     * Only the name changes; false means no row has that id.
     */
    public boolean updatePaymentMode(PaymentMode item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());

        return db.update("PaymentMode", values, "id = ?", new String[]{"" + item.getId()}) > 0;
    }
}
