/*
 * Groups one month's income and expense records under a month_year label, along with income,
 * expense and balance summary strings and a view_type. The constructor parses the label into a
 * Date so that CompDate can order groups chronologically. The other fields are filled through
 * setters.
 */
package com.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class Transaction {
    /**
     * income : I 200.00
     * expense : E 2441.12
     * balance : I 5006.09
     */

    public String income, expense, balance;
    public String month_year;
    /**
     * The list is stored by reference, so adding to it after construction changes this group.
     */
    public ArrayList<IncomeExpenses> incomeExpenses;

    public int view_type;
    public Date date;

    public String getBalance() {
        return balance;
    }

    public Date getDate() {
        return date;
    }

    public String getExpense() {
        return expense;
    }

    public String getIncome() {
        return income;
    }

    public ArrayList<IncomeExpenses> getIncomeExpenses() {
        return incomeExpenses;
    }

    public String getMonth_year() {
        return month_year;
    }

    public int getView_type() {
        return view_type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeExpenses(ArrayList<IncomeExpenses> incomeExpenses) {
        this.incomeExpenses = incomeExpenses;
    }

    public void setMonth_year(String month_year) {
        this.month_year = month_year;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public Transaction(String month_year, ArrayList<IncomeExpenses> incomeExpenses) {
        this.month_year = month_year;
        this.incomeExpenses = incomeExpenses;

        try {
            // Parses a full month name and a four-digit year, in the default locale, into the
            // first day of that month at midnight. On failure the stack trace is printed and date
            // stays null.
            this.date = new SimpleDateFormat("MMMM yyyy").parse(month_year);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Transaction() {
    }

    public static class CompDate implements Comparator<Transaction> {
        public int mod = 1;

        public CompDate(boolean desc) {
            if (desc) mod = -1;
        }

        @Override
        public int compare(Transaction transaction, Transaction t1) {
            // Each compared group needs a non-null date. A mod of -1 puts later months first.
            return mod * transaction.date.compareTo(t1.date);
        }
    }
}
