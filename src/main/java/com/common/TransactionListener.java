package com.common;

import com.model.Transaction;

import java.util.ArrayList;

/**
 * Receives the list that AllTransactionThread loaded, on the main thread.
 */
public interface TransactionListener {

    void onLoadTransactionList(ArrayList<Transaction> transactions);
}
