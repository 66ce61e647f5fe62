/*
 * Creates the older layout that DBUtilOld opens: entries keep one date text column and have no
 * file_path, and Category and PaymentMode ids are autoincrement keys assigned by SQLite.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperOld extends SQLiteOpenHelper {

    public DBHelperOld(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBUtilOld reads columns 0 to 7 by position, so their order here must stay as written.
        db.execSQL("create table IncomeExpenses(id integer primary key autoincrement, price text not null, category_id text not null, " +
                "date text not null, time text not null, " +
                "description text, " +
                "payment_mode_id text not null, expense_type text not null)");

        db.execSQL("create table Category(id integer primary key autoincrement, category_type text not null, name text not null)");

        db.execSQL("create table PaymentMode(id integer primary key autoincrement, name text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
