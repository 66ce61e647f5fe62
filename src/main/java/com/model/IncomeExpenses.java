/*
 * Models one income or expense record with an amount, category, payment mode, time, attachment
 * path, description and type. The same object can also stand for a summary row holding income,
 * expense and balance text. Every constructor except the empty one parses the date text into
 * date1, and CompDate sorts records by that parsed value. Category and payment mode are held
 * either as objects or as id strings, depending on which constructor built the record.
 */
package com.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class IncomeExpenses implements Serializable {

    /**
     * category : {"id":"1","category_name":"General Expenses"}
     * category_id : 1
     * payment_mode : {"id":"1","payment_type":"Cash"}
     * payment_mode_id : 1
     * price : 3233
     * time : 11:31 AM
     * file_path :
     * description : test
     * expense_type : expense
     */

    public int id;
    /**
     * Raw day-month-year text as given. date1 holds its parsed form, which is what ordering uses.
     */
    public String date;
    public Category category;
    public String category_id;
    public PaymentMode paymentMode;
    public String payment_mode_id;
    /**
     * The amount is kept as text, so any arithmetic needs parsing by the caller.
     */
    public String price;
    public String time;
    public String file_path;
    public String description;
    public String expense_type;

    /**
     * view_type and the income, expense and balance strings are not set by any constructor here.
     * They stay zero or null until their setters run.
     */
    public int view_type;
    /**
     * The constructors set this from date. It stays null when the date text fails to parse, so
     * such a record must not reach CompDate.
     */
    public Date date1;
    public String income, expense, balance;

    public String getBalance() {
        return balance;
    }

    public Category getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getDate() {
        return date;
    }

    public Date getDate1() {
        return date1;
    }

    public String getDescription() {
        return description;
    }

    public String getExpense() {
        return expense;
    }

    public String getExpense_type() {
        return expense_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getPayment_mode_id() {
        return payment_mode_id;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public int getView_type() {
        return view_type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public void setExpense_type(String expense_type) {
        this.expense_type = expense_type;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPayment_mode_id(String payment_mode_id) {
        this.payment_mode_id = payment_mode_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public IncomeExpenses(int id, String date, String price, Category category, String expense_type) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.category = category;
        this.expense_type = expense_type;

        try {
            // Parsing accepts single- or two-digit days and months. On any exception, including a
            // null date, the stack trace is printed and date1 stays null, while the other fields
            // are already set.
            this.date1 = new SimpleDateFormat("d-M-yyyy").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This constructor keeps category and payment mode only as id strings. category and
     * paymentMode stay null, so code reading those objects must resolve the ids first.
     */
    public IncomeExpenses(int id, String price, String category_id, String date, String time, String file_path, String description, String payment_mode_id, String expense_type) {
        this.id = id;
        this.price = price;
        this.date = date;
        this.time = time;
        this.file_path = file_path;
        this.description = description;
        this.category_id = category_id;
        this.payment_mode_id = payment_mode_id;
        this.expense_type = expense_type;

        try {
            // Two-letter fields still accept single digits when parsing, so this pattern reads the
            // same text as the one-letter form in the first constructor.
            this.date1 = new SimpleDateFormat("dd-MM-yyyy").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor takes category and payment mode as objects, leaving category_id and
     * payment_mode_id null.
     */
    public IncomeExpenses(int id, String price, Category category, String date, String time, String file_path, String description, PaymentMode paymentMode, String expense_type) {
        this.id = id;
        this.price = price;
        this.category = category;
        this.date = date;
        this.time = time;
        this.file_path = file_path;
        this.description = description;
        this.paymentMode = paymentMode;
        this.expense_type = expense_type;

        try {
            this.date1 = new SimpleDateFormat("dd-MM-yyyy").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IncomeExpenses() {

    }

    public static class CompDate implements Comparator<IncomeExpenses> {
        public int mod = 1;

        public CompDate(boolean desc) {
            if (desc) mod = -1;
        }

        @Override
        public int compare(IncomeExpenses incomeExpenses, IncomeExpenses t1) {
            // Sorts by parsed date, and CompDate(true) flips the sign so newer records come first.
            // Records on the same day compare equal, because date1 carries no time of day.
            return mod * incomeExpenses.date1.compareTo(t1.date1);
        }
    }
}
