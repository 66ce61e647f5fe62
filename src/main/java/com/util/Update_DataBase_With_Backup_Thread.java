/*
 * Migrates data from the legacy database into the current one on a background thread. Categories,
 * then payment modes, then income and expense entries are copied row by row, and each old table is
 * cleared after its own rows are copied. All old rows are read before any write happens. The
 * AsyncTask wrapper creates a loader on the UI thread and then runs the migration.
 */
package com.util;

import android.content.Context;
import android.os.AsyncTask;

import com.database.DBUtil;
import com.database.DBUtilOld;
import com.database.SharedUtil;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;
import com.talritro.ShowLoader;

import java.util.ArrayList;

public class Update_DataBase_With_Backup_Thread extends AsyncTask<Object, Object, String> {
    public Context mContext;
    public SharedUtil sharedUtil;
    public ShowLoader showLoader;

    public Update_DataBase_With_Backup_Thread(Context mContext) {
        this.mContext = mContext;
        sharedUtil = new SharedUtil(mContext);
    }

    // Moves all rows from the old database into the new one and clears the old tables
    public static String updateDataBase(Context mContext) {
        DBUtilOld dbUtilOld = DBUtilOld.getInstance(mContext);
        ArrayList<Category> categories = dbUtilOld.getCategories();
        ArrayList<PaymentMode> paymentModes = dbUtilOld.getPaymentMode();
        ArrayList<IncomeExpenses> incomeExpenses = dbUtilOld.getIncomeExpenses();

        DBUtil dbUtil = DBUtil.getInstance(mContext);

        for (int i = 0; i < categories.size(); i++) {
            dbUtil.addCategory(categories.get(i));
        }
        // The old table is cleared only after every category was added, so an exception during an
        // add leaves the old rows in place.
        dbUtilOld.deleteAllCategory();
        // Logs the old table's size after deletion, which is expected to be zero.
        Logs.showLogE("category_size : ", dbUtilOld.getCategories().size() + " ");

        for (int i = 0; i < paymentModes.size(); i++) {
            dbUtil.addPaymentMode(paymentModes.get(i));
        }
        dbUtilOld.deleteAllPaymentMode();
        Logs.showLogE("payment_mode_size : ", dbUtilOld.getPaymentMode().size() + " ");


        for (int i = 0; i < incomeExpenses.size(); i++) {
            dbUtil.addIncomeExpenses(incomeExpenses.get(i));
        }
        dbUtilOld.deleteAllIncomeExpenses();
        Logs.showLogE("income_expenses_size : ", dbUtilOld.getIncomeExpenses().size() + " ");

        return "success";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The loader is created on the UI thread before doInBackground starts.
        showLoader = new ShowLoader(mContext);
    }

    @Override
    public String doInBackground(Object... objects) {
        // Runs on a worker thread. The static method can also be called directly from any thread
        // where blocking is allowed.
        return updateDataBase(mContext);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
    }


}
