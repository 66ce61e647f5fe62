/*
 * Defines the SQLite schema for the app's data: one table of income and expense entries, with day,
 * month and year kept in separate text columns, plus Category and PaymentMode lookup tables that
 * entries point to by id.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBImport reads these columns by position, indexes 0 to 10, so adding or reordering
        // columns here shifts what it reads.
        db.execSQL("create table IncomeExpenses(id integer primary key autoincrement, price text not null, category_id text not null, " +
                "dd text not null, mm text not null, yyyy text not null, " +
                "time text not null, file_path text, description text, " +
                "payment_mode_id text not null, expense_type text not null)");

        // In Category and PaymentMode, id is a plain integer column with no key, so each row holds
        // whatever id its insert supplies.
        db.execSQL("create table Category(id integer, category_type text not null, name text not null)");

        db.execSQL("create table PaymentMode(id integer, name text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
