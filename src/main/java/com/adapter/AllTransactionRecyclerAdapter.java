/*
 * Flat list adapter that shows each IncomeExpenses entry's price, prefixed with the stored
 * country's currency symbol, and its formatted date. It reuses the row layout of the sectioned
 * transaction list but fills only the date and price views of that layout.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.database.SharedUtil;
import com.model.IncomeExpenses;
import com.util.CalenderUtil;

import java.util.ArrayList;

public class AllTransactionRecyclerAdapter extends RecyclerView.Adapter<AllTransactionRecyclerAdapter.HomeMenuDataHolder> {
    public ArrayList<IncomeExpenses> incomeExpenses;
    public Context context;

    public AllTransactionRecyclerAdapter(Context context, ArrayList<IncomeExpenses> incomeExpenses) {
        this.context = context;
        this.incomeExpenses = incomeExpenses;

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return incomeExpenses != null ? incomeExpenses.size() : 0;

    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {
        final IncomeExpenses incomeExpense = incomeExpenses.get(position);

        // A new SharedUtil is made on each bind to read the currency symbol; "$" with a price of
        // 50 shows "$ 50".
        holder.txt_price.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol()+" "+incomeExpense.getPrice());

        holder.txt_date.setText(CalenderUtil.convertDate2(context,incomeExpense.getDate()));

    }

    @Override
    public AllTransactionRecyclerAdapter.HomeMenuDataHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemVierw = LayoutInflater.from(context).inflate(R.layout.adapter_all_transaction, parent, false);
        return new HomeMenuDataHolder(itemVierw);
    }

    /**
     * Holds only the two views this adapter fills.
     */
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public TextView txt_date, txt_price;

        public HomeMenuDataHolder(View v) {
            super(v);

            txt_price = v.findViewById(R.id.txt_price);
            txt_date = v.findViewById(R.id.txt_date);

        }
    }


}
