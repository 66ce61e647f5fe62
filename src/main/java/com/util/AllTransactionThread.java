/*
 * Loads a list of transactions off the main thread and hands it to a TransactionListener once
 * loading is done. Which lookup runs depends on the shared CommonVars.query_type: all
 * transactions, a sorted list, the last seven days, or a filtered list. For each of these, a
 * balance row is appended at the end, built from that same view's income and expense totals.
 * Android's AsyncTask runs doInBackground on a worker thread and then onPostExecute on the UI
 * thread.
 */
package com.util;

import android.content.Context;
import android.os.AsyncTask;

import com.common.CommonVars;
import com.common.TransactionListener;
import com.database.DBUtil;
import com.model.Transaction;

import java.util.ArrayList;

public class AllTransactionThread extends AsyncTask<Object, Object, ArrayList<Transaction>> {

    public Context mContext;
    public TransactionListener transactionListener;
    /**
     * Sort string used for query types 3, 4, 6 and 7. For type 7, a null value means no sorted
     * load runs.
     */
    public String query;

    public AllTransactionThread(Context mContext, TransactionListener transactionListener, String query) {
        this.mContext = mContext;
        this.transactionListener = transactionListener;
        this.query = query;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public ArrayList<Transaction> doInBackground(Object... objects) {

        ArrayList<Transaction> transactionList = new ArrayList<Transaction>();

        // One shared DBUtil instance serves every lookup and total below.
        DBUtil dbUtil = DBUtil.getInstance(mContext);

        int query_type = CommonVars.query_type;

        // Types 0 and 1 load the full list. Any type not matched by a branch below, such as 2 or 7
        // with a null query, returns an empty list.
        if (query_type == 0 || query_type == 1)
            transactionList = dbUtil.getTransactions(true);

        query_type = CommonVars.query_type;

        if (query_type == 3 || query_type == 4 || (query_type == 6) || (query_type == 7 && query != null)) {

            // The sort string is saved in the shared CommonVars before the sorted lookup runs.
            CommonVars.sort_query = query;
            transactionList = dbUtil.getSortTransactions(true, query);
        }

        if (CommonVars.query_type == 5) {

            transactionList = dbUtil.getLastSevenDays(true);
        }

        if (CommonVars.query_type == 8) {

            transactionList = dbUtil.getFilterTransactions(mContext, true);
        }

        // append a balance row summarising the loaded transactions
        if (transactionList.size() != 0) {
            // The balance row is only added when rows were found, so an empty result reaches the
            // listener with no row. Each branch repeats the type test of its matching load, so the
            // totals cover the same rows as the list.
            query_type = CommonVars.query_type;
            if (query_type == 0 || query_type == 1) {
                String income = dbUtil.getTotalAmount("1");
                String expenses = dbUtil.getTotalAmount("2");

                Transaction balanceObject = dbUtil.getTotalBalance(income, expenses);
                transactionList.add(balanceObject);
            }

            query_type = CommonVars.query_type;
            if (query_type == 3 || query_type == 4 || (query_type == 6) || (query_type == 7 && query != null)) {
                String income = null, expenses = null;
                CommonVars.sort_query = query;
                // "1" gives the income total and "2" gives the expenses total, both limited by the
                // same sort string.
                income = dbUtil.getSortTotalAmount("1", query);
                expenses = dbUtil.getSortTotalAmount("2", query);

                Transaction balanceObject = dbUtil.getTotalBalance(income, expenses);
                transactionList.add(balanceObject);
            }

            if (CommonVars.query_type == 5) {
                String income = dbUtil.getSevenDaysTotalAmount("1");
                String expenses = dbUtil.getSevenDaysTotalAmount("2");
                Transaction balanceObject = dbUtil.getTotalBalance(income, expenses);
                transactionList.add(balanceObject);
            }

            if (CommonVars.query_type == 8) {

                String income = dbUtil.getFilterTotalAmount(mContext, "1");
                String expenses = dbUtil.getFilterTotalAmount(mContext, "2");

                Transaction balanceObject = dbUtil.getTotalBalance(income, expenses);
                transactionList.add(balanceObject);
            }
        }

        return transactionList;
    }

    @Override
    public void onPostExecute(ArrayList<Transaction> transactionArrayList) {
        super.onPostExecute(transactionArrayList);

        // This runs on the UI thread. The listener gets the list with the balance row, if any, as
        // its last element.
        transactionListener.onLoadTransactionList(transactionArrayList);
    }
}
