/*
 * Builds the outer transaction list from two kinds of rows, chosen by each Transaction's view
 * type. Type 1 is a month heading with a nested RecyclerView holding that group's income and
 * expense entries. Type 2 is a totals row showing income, expense and balance with the stored
 * currency symbol. Each type-1 bind creates a new TransactionRecyclerAdapter and passes its own
 * position as the group index. Any other view type gets a type-1 row when created but is left
 * unbound.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.database.SharedUtil;
import com.model.Transaction;
import com.util.ValidationUtil;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TransactionAdapter";
    public Context context;
    public ArrayList<Transaction> transactions;

    public TransactionAdapter(Context context, ArrayList<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return transactions != null ? transactions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides the row kind, and the value comes back through
        // viewHolder.getItemViewType() in onBindViewHolder.
        return transactions.get(position).getView_type();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.txt_title.setText(transactions.get(position).getMonth_year());

                // A new nested adapter is built on each bind and replaces the one a recycled
                // holder had. The outer position is passed so that nested rows can report which
                // group they came from.
                TransactionRecyclerAdapter transactionRecyclerAdapter = new TransactionRecyclerAdapter(context, position, transactions.get(position).getIncomeExpenses());
                viewHolder1.recyclerView.setAdapter(transactionRecyclerAdapter);
                transactionRecyclerAdapter.notifyDataSetChanged();
                break;

            case 2:
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.txt_title.setText(transactions.get(position).getMonth_year());
                // Each amount string is parsed with Double.parseDouble, so a null value throws
                // NullPointerException and non-numeric text throws NumberFormatException. The text
                // is the currency symbol from a new SharedUtil, a space, then the comma-formatted
                // amount.
                viewHolder2.txt_income.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol()+" "+ValidationUtil.getCommaFormattedPrice(Double.parseDouble(transactions.get(position).getIncome())));
                viewHolder2.txt_expense.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol()+" "+ValidationUtil.getCommaFormattedPrice(Double.parseDouble(transactions.get(position).getExpense())));
                viewHolder2.txt_balance.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol()+" "+ValidationUtil.getCommaFormattedPrice(Double.parseDouble(transactions.get(position).getBalance())));
                break;

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_recycler, parent, false);
                return new ViewHolder1(view);
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.adapter_total, parent, false);
                return new ViewHolder2(view2);

        }

        // Reached for any view type other than 1 or 2, and returns a type-1 row so a holder is
        // always created.
        View view3 = LayoutInflater.from(context).inflate(R.layout.adapter_recycler, parent, false);
        return new ViewHolder1(view3);
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public RecyclerView recyclerView;
        public ViewHolder1(View itemView) {
            super(itemView);

            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.recyclerView);

            // The layout manager and divider are set once when the holder is created. Because
            // addItemDecoration adds another divider on each call, doing this here keeps rebinding
            // from stacking dividers.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL));
            // This tells RecyclerView that changes to the nested adapter's contents do not change
            // the view's own size.
            recyclerView.setHasFixedSize(true);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView txt_title, txt_income, txt_expense, txt_balance;
        public ViewHolder2(View itemView) {
            super(itemView);

            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            txt_income = (TextView)itemView.findViewById(R.id.txt_income);
            txt_expense = (TextView)itemView.findViewById(R.id.txt_expense);
            txt_balance = (TextView)itemView.findViewById(R.id.txt_balance);
        }
    }
}
