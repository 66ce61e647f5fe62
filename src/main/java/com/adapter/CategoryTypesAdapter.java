/*
 * Spinner adapter that shows a list of category type strings, centred, in spinner_layout rows;
 * rows in the open drop-down also use the primary colour. A row view is reused whenever the
 * spinner passes one back. Item lookups are not backed by the list.
 */
package com.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletra.R;

import java.util.ArrayList;

public class CategoryTypesAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> category_types;
    /**
     * Points at the text view of the view most recently bound by getView, and is replaced on each
     * call.
     */
    public TextView textView;
    public LinearLayout layout;

    public CategoryTypesAdapter(Context context, ArrayList<String> category_types) {
        this.context = context;
        this.category_types = category_types;

    }

    @Override
    public int getCount() {
        return category_types.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_layout, null);
        }

        TextView dropDownText = convertView.findViewById(R.id.textView);
        dropDownText.setText(category_types.get(position));
        dropDownText.setGravity(Gravity.CENTER);
        dropDownText.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        return convertView;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            // Inflated with no parent, so the layout params of spinner_layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);

        }

        textView = view.findViewById(R.id.textView);
        textView.setGravity(Gravity.CENTER);
        textView.setText(category_types.get(position));

        return view;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


}
