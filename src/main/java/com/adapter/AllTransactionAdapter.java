/*
 * Shows transactions as a sectioned list, with one section per Transaction group, its month-year
 * label as the header and its IncomeExpenses entries as the items. The constructor keeps a
 * snapshot of the groups in arraylist, and filter rebuilds the live transactions list from that
 * snapshot. The section count, item counts and bindings all read the live list, so whatever filter
 * leaves there is what the list shows. Entries with id 0 are drawn as a totals panel instead of an
 * entry row, and each row's view button opens IncomeExpenseActivity with the entry bound to it.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.DeleteClickListener;
import com.common.SectioningAdapter;
import com.galletra.IncomeExpenseActivity;
import com.galletra.R;
import com.database.SharedUtil;
import com.model.IncomeExpenses;
import com.model.Transaction;
import com.util.CalenderUtil;
import com.util.Logs;

import java.util.ArrayList;
import java.util.Locale;

public class AllTransactionAdapter extends SectioningAdapter implements DeleteClickListener{

    public static final boolean USE_DEBUG_APPEARANCE = false;

    /**
     * Live list that sections and items are read from. It is the same list object the caller
     * passed in, so filter's clear and add calls change the caller's list too.
     */
    public ArrayList<Transaction> transactions;
    public Context context;

    /**
     * Snapshot that filter reads from, so narrowing a query never loses groups. addAll copies only
     * the references, so the groups are shared with the live list, and entries removed through
     * onDeleteClickListener from an unfiltered group also disappear here.
     */
    public ArrayList<Transaction> arraylist;


    public AllTransactionAdapter(Context context, ArrayList<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
        arraylist = new ArrayList<>();
        arraylist.addAll(transactions);
    }

    /**
     * Builds a string of c spaces by appending one at a time; c of 3 gives three spaces, and zero
     * or a negative c gives no characters.
     */
    private String pad(int c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < c; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Lower-cases the query with the default locale, then refills transactions from the snapshot.
     * An empty query restores every group. Any other query rebuilds each group with only the
     * entries that match in some searched field, and drops groups with no match.
     * notifyDataSetChanged then redraws the list from the new sections. Matching is a plain
     * substring test, so "exp" matches every entry of type "2" through its "Expense" label.
     */
    public RecyclerView.Adapter filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        transactions.clear();
        if (charText.length() == 0) {
            transactions.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {
                Transaction transaction = arraylist.get(i);
                ArrayList<IncomeExpenses> income_expenses = new ArrayList<>();

                for (int j = 0; j < arraylist.get(i).getIncomeExpenses().size(); j++) {

                    IncomeExpenses incomeExpenses = arraylist.get(i).getIncomeExpenses().get(j);
                    // id 0 marks a totals row, which has no entry fields to search
                    if (incomeExpenses.getId() == 0) {
                        continue;
                    }

                    // Type label that the query is also matched against: "1" becomes Income, "2"
                    // becomes Expense, and a missing or other type stays "all".
                    String type = "all";
                    if (incomeExpenses.getExpense_type() != null) {

                        if (incomeExpenses.getExpense_type().equals("1")) {
                            type = "Income";
                        }
                        if (incomeExpenses.getExpense_type().equals("2")) {
                            type = "Expense";
                        }
                    }
                    // Two more renderings of the stored date, one per pattern shown, so the query
                    // can match either of them as well as the raw date string.
                    String newDate = CalenderUtil.convertDate2(context, incomeExpenses.getDate(), "dd-MMM-yyyy");
                    String newDate2 = CalenderUtil.convertDate2(context, incomeExpenses.getDate(), "dd-MMMM-yyyy");
                    // The list's entries may lack a category, payment mode, time or description.
                    if (contains(incomeExpenses.getPrice(), charText)
                            || (incomeExpenses.getCategory() != null && contains(incomeExpenses.getCategory().getName(), charText))
                            || contains(incomeExpenses.getDate(), charText)
                            || contains(newDate, charText)
                            || contains(newDate2, charText)
                            || contains(incomeExpenses.getTime(), charText)
                            || contains(incomeExpenses.getDescription(), charText)
                            || (incomeExpenses.getPaymentMode() != null && contains(incomeExpenses.getPaymentMode().getName(), charText))
                            || contains(type, charText)
                    ) {
                        income_expenses.add(incomeExpenses);
                    }
                }
                Logs.showLogE("adapter", "income_expenses size " + income_expenses.size());
                if (income_expenses.size() != 0) {
                    // A new group holds the matches, so the full copy in arraylist keeps every
                    // entry for a later empty query.
                    transactions.add(new Transaction(transaction.getMonth_year(), income_expenses));
                }
            }
        }
        Logs.showLogE("adapter", transactions.size() + " transactions size");
        notifyDataSetChanged();
        return null;
    }

    /**
     * Lower-cases the value and tests for the substring; a null value never matches. The query
     * must already be lower-cased, which filter does first.
     */
    private static boolean contains(String value, String charText) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(charText);
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Counts every entry of the group, including its totals row.
        return transactions.get(sectionIndex).getIncomeExpenses().size();
    }

    @Override
    public int getNumberOfSections() {
        // One section per group in the live list, so after filter the count is the number of
        // groups that still have matches.
        return transactions.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section shows its month-year header, and doesSectionHaveFooter below turns footers
        // off.
        return true;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        Transaction transaction = transactions.get(sectionIndex);
        HeaderViewHolder vh = (HeaderViewHolder) viewHolder;
        vh.titleTextView.setText(transaction.getMonth_year());
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemType) {
        // Binds either the totals panel or an entry row into the same holder, switching the
        // visibility of both layouts so a recycled view never shows both at once.
        Transaction transaction = transactions.get(sectionIndex);
        ItemViewHolder vh = (ItemViewHolder) viewHolder;
        final IncomeExpenses incomeExpenses = transaction.getIncomeExpenses().get(itemIndex);
        // id 0 marks the totals row of a section
        if (incomeExpenses.getId() == 0) {
            vh.layout_transaction.setVisibility(View.GONE);
            vh.layout_total.setVisibility(View.VISIBLE);

            // A new SharedUtil is made for each value to read the currency symbol; a symbol "$"
            // with income 120 shows "$ 120".
            vh.txt_income.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() + " " + incomeExpenses.getIncome());
            vh.txt_expense.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() + " " + incomeExpenses.getExpense());
            vh.txt_balance.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() + " " + incomeExpenses.getBalance());

        } else {
            vh.layout_transaction.setVisibility(View.VISIBLE);
            vh.layout_total.setVisibility(View.GONE);


            // Income ("1") colours the date circle, price and category green, and expense ("2")
            // colours them red. Any other type sets no colour here, so the row keeps the colours
            // it already had.
            if (incomeExpenses.getExpense_type() != null) {

                if (incomeExpenses.getExpense_type().equals("1")) {
                    vh.txt_date.setBackground(context.getResources().getDrawable(R.drawable.green_circle_shape));
                    vh.txt_price.setTextColor(context.getResources().getColor(R.color.green));
                    vh.txt_category.setTextColor(context.getResources().getColor(R.color.green));
                }
                if (incomeExpenses.getExpense_type().equals("2")) {
                    vh.txt_date.setBackground(context.getResources().getDrawable(R.drawable.red_circle_shape));
                    vh.txt_price.setTextColor(context.getResources().getColor(R.color.red));
                    vh.txt_category.setTextColor(context.getResources().getColor(R.color.red));
                }

            }
            vh.txt_price.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() + " " + incomeExpenses.getPrice());
            vh.txt_date.setText(CalenderUtil.convertDate8(incomeExpenses.getDate()));
            // An entry without a category shows "NA".
            if (incomeExpenses.getCategory() != null) {
                vh.txt_category.setText(incomeExpenses.getCategory().getName());
            } else {
                vh.txt_category.setText("NA");
            }
        }

        // Set on every bound row, totals rows included, and the listener carries the entry bound
        // in this call.
        vh.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IncomeExpenseActivity.class);
                // An object passed through putExtra must be Serializable or Parcelable for the
                // Intent to carry it.
                intent.putExtra("income_expenses", incomeExpenses);
                context.startActivity(intent);

            }
        });
    }


    @Override
    public void onDeleteClickListener(int sectionIndex, int itemIndex) {
        // Removes the entry from the live group only and does not notify the list, so the change
        // shows only after a later notify call.
        transactions.get(sectionIndex).getIncomeExpenses().remove(itemIndex);
    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_addressbook_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_transaction, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }


    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        public TextView titleTextView;

        public HeaderViewHolder(View v) {
            super(v);
            titleTextView = (TextView) v.findViewById(R.id.titleTextView);
        }

    }

    /**
     * One holder serves both totals rows and entry rows; onBindItemViewHolder decides which of the
     * two layouts is visible.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {

        public TextView txt_date, txt_price, txt_category;
        public Button btn_view;

        public LinearLayout layout_transaction, layout_total;

        public TextView txt_income, txt_expense, txt_balance;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_category = itemView.findViewById(R.id.txt_category);

            btn_view = itemView.findViewById(R.id.btn_view);

            layout_transaction = itemView.findViewById(R.id.layout_transaction);
            layout_total = itemView.findViewById(R.id.layout_total);
            txt_income = itemView.findViewById(R.id.txt_income);
            txt_expense = itemView.findViewById(R.id.txt_expense);
            txt_balance = itemView.findViewById(R.id.txt_balance);


        }
    }


}
