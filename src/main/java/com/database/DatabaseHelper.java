package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;


public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "db_dem";
    /**
     * Raising this number runs onUpgrade, which drops every table and all stored rows.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Deletes the database file; returns false on API levels below 16.
     */
    public Boolean dropDataBase(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Opening a writable database first makes sure the file exists and onCreate has run
            // before it is deleted; it is closed again so no cached connection outlives the file.
            // deleteDatabase also removes the journal and other side files.
            getWritableDatabase();
            close();
            return SQLiteDatabase.deleteDatabase(context.getDatabasePath(DATABASE_NAME));
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Dates are split into text day, month and year columns, and price is text. Sorting or
        // summing needs conversion in the query or in code.
        String createTblIncomeExpensesQuery = "create table IncomeExpenses(id integer primary key autoincrement, price text not null, category_id text not null, " +
                "dd text not null, mm text not null, yyyy text not null, time text not null, file_path text, description text, payment_mode_id text not null, expense_type text not null)";
        sqLiteDatabase.execSQL(createTblIncomeExpensesQuery);

        // Category and PaymentMode ids have no primary key, so the schema accepts duplicate ids.
        String createTblCategoryQuery = "create table Category(id integer, category_type text not null, name text not null)";
        sqLiteDatabase.execSQL(createTblCategoryQuery);

        String createTblPaymentModeQuery = "create table PaymentMode(id integer, name text not null)";
        sqLiteDatabase.execSQL(createTblPaymentModeQuery);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops all three tables and recreates them empty. No rows are carried
        // over.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "IncomeExpenses");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "Category");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "PaymentMode");
        onCreate(sqLiteDatabase);
    }
}
