/*
 * Opens a database file and counts how many of the table names Category, PaymentMode and
 * IncomeExpenses appear in its schema; a result of 3 means all three are present. onCreate and
 * onUpgrade are empty, so opening the file adds no tables to it.
 */
package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBValidate extends SQLiteOpenHelper {

    public Context context;
    public static final String TAG = DBValidate.class.getSimpleName();


    /**
     * Version 1 is passed, so opening a file stored at version 0 runs the empty onCreate and then
     * records version 1 in that file.
     */
    public DBValidate(Context context, String file_path) {

        super(context, file_path, null, 1);
        this.context = context;
    }

    /**
     * For example, a file holding Category and IncomeExpenses but no PaymentMode gives 2. If
     * opening or querying fails, the trace is printed and the count reached so far is returned,
     * usually 0.
     */
    public int getTableList() {

        int valid = 0;
        try {
            ArrayList<String> arrTblNames = new ArrayList<String>();
            arrTblNames.add("Category");
            arrTblNames.add("PaymentMode");
            arrTblNames.add("IncomeExpenses");

            SQLiteDatabase db = getWritableDatabase();
            if (db == null)
                return 0;

            Cursor c = db.rawQuery("SELECT name FROM sqlite_master", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Names are matched exactly and case-sensitively, so a table named "category"
                    // is not counted.
                    if (arrTblNames.contains(c.getString(0))) {
                        valid++;
                    }
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
