/*
 * Supplies spinner rows for a list of payment modes, inflating spinner_layout for both the closed
 * spinner and each drop-down row and showing each mode's name. Only the drop-down rows are given
 * the colorPrimary text color; the closed view keeps the layout's default. The list is kept by
 * reference and read on every call, not copied.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletra.R;
import com.model.PaymentMode;

import java.util.ArrayList;

public class PaymentModeAdapter extends BaseAdapter{

    public Context context;
    public ArrayList<PaymentMode> paymentModes;
    public TextView textView;
    public LinearLayout layout;

    public PaymentModeAdapter(Context context, ArrayList<PaymentMode> paymentModes) {
        this.context = context;
        this.paymentModes = paymentModes;
    }

    //-------------------------------------------------------------------------
    //  BaseAdapter Methods Override
    //-------------------------------------------------------------------------

    @Override
    public int getCount() {
        // A null list gives zero rows, so the spinner shows nothing instead of failing.
        return paymentModes != null ? paymentModes.size() : 0;
    }


    @Override
    public View getDropDownView(final int position, View view, ViewGroup parent) {

        // A recycled row is reused as is, and only a missing one is inflated. Inflating with a
        // null parent means the layout root's XML layout params are not applied.
        if(view == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.spinner_layout, null);

        }

        TextView textView =(TextView)view.findViewById(R.id.textView);

        textView.setText(paymentModes.get(position).getName());
        textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        return  view;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);
        }

        // The looked-up label is stored in the shared textView field, so after any call that field
        // refers to the last row bound by getView.
        textView = view.findViewById(R.id.textView);
        textView.setText(paymentModes.get(position).getName());

        return view;
    }
}
