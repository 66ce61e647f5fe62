/*
 * Binds one month group's income and expense entries into adapter_transaction rows showing the
 * date, the price with the currency symbol, and the category. A row is colored green for
 * expense_type "1" and red for "2". The View button opens IncomeExpenseActivity for a result and
 * sends the group index from the outer list, the row index within the group and the entry itself.
 * Together the two indices let the result handler locate the entry in the nested data.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.IncomeExpenseActivity;
import com.galletra.R;
import com.database.SharedUtil;
import com.model.IncomeExpenses;
import com.util.CalenderUtil;
import com.util.ValidationUtil;
import com.zalnevan.AllTransactionFragment;

import java.util.ArrayList;

public class TransactionRecyclerAdapter extends RecyclerView.Adapter<TransactionRecyclerAdapter.ViewHolder> {

    public Context context;
    /**
     * This is the index of this group in the outer TransactionAdapter list, fixed for the
     * adapter's lifetime.
     */
    public int groupPosition;
    public ArrayList<IncomeExpenses> incomeExpenses;

    public TransactionRecyclerAdapter(Context context, int groupPosition, ArrayList<IncomeExpenses> incomeExpenses) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.incomeExpenses = incomeExpenses;
    }

    @Override
    public int getItemCount() {
        return incomeExpenses != null ? incomeExpenses.size() : 0;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final IncomeExpenses incomeExpense = incomeExpenses.get(position);

        // Colors and the date background are set only for types "1" and "2"; for a null or any
        // other type they are left unchanged.
        if(incomeExpense.getExpense_type() != null){
            if(incomeExpense.getExpense_type().equals("1")){
                holder.txt_date.setBackground(context.getResources().getDrawable(R.drawable.green_circle_shape));
                holder.txt_price.setTextColor(context.getResources().getColor(R.color.green));
                holder.txt_category.setTextColor(context.getResources().getColor(R.color.green));
            }

            if(incomeExpense.getExpense_type().equals("2")){
                holder.txt_date.setBackground(context.getResources().getDrawable(R.drawable.red_circle_shape));
                holder.txt_price.setTextColor(context.getResources().getColor(R.color.red));
                holder.txt_category.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        // The price string is parsed with Double.parseDouble, so a null price throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        holder.txt_price.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol()+" "+ValidationUtil.getCommaFormattedPrice(Double.parseDouble(incomeExpense.getPrice())));
        holder.txt_date.setText(CalenderUtil.convertDate8(incomeExpense.getDate()));

        // With no category the row shows "NA", still in the color chosen above.
        if(incomeExpense.getCategory() != null){
            holder.txt_category.setText(incomeExpense.getCategory().getName());
        }else{
            holder.txt_category.setText("NA");
        }

        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, IncomeExpenseActivity.class);
                // Both indices are the ones captured when this row was bound, and they are sent
                // back unchanged for the result handler to find the entry.
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("position", position);
                // The context must be an Activity so the result with request code
                // UPDATE_DELETE_TRANSACTION comes back to it.
                intent.putExtra("income_expenses", incomeExpense);
                ((Activity)context).startActivityForResult(intent, AllTransactionFragment.UPDATE_DELETE_TRANSACTION);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_transaction, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_date, txt_price, txt_category;
        public Button btn_view;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_date = (TextView)itemView.findViewById(R.id.txt_date);
            txt_price = (TextView)itemView.findViewById(R.id.txt_price);
            txt_category = (TextView)itemView.findViewById(R.id.txt_category);
            btn_view = (Button)itemView.findViewById(R.id.btn_view);
        }
    }
}
