/*
 * Feeds a spinner with category names, one row per list entry, so a position is an index into the
 * categories list. The closed view and the drop-down rows share one layout. Only the drop-down
 * rows are tinted.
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
import com.model.Category;

import java.util.ArrayList;

/**
 * Spinner adapter over a list of categories; both the closed view and the drop-down rows show
 * each category's name from spinner_layout.
 */
public class CategoryAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Category> categories;
    /**
     * Holds the text view of whichever closed view getView bound last, since every call overwrites
     * it.
     */
    public TextView textView;
    public LinearLayout layout;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    //-------------------------------------------------------------------------
    //  BaseAdapter Methods Override
    //-------------------------------------------------------------------------

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the spinner shows nothing instead of failing.
        return categories != null ? categories.size() : 0;
    }


    @Override
    public View getDropDownView(final int position, View view, ViewGroup parent) {

        // Inflates only when the spinner gives no recycled row; a reused row is refilled below.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.spinner_layout, null);

        }

        TextView textView = (TextView) view.findViewById(R.id.textView);

        textView.setText(categories.get(position).getName());
        // The colour is set on every bind, so a recycled row always ends up primary-coloured.
        textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        return view;
    }


    /**
     * Always null, so callers read the selected category by indexing the list themselves.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; position is the only key.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);
        }

        // Assigns the shared field rather than a local.
        textView = view.findViewById(R.id.textView);
        textView.setText(categories.get(position).getName());

        return view;
    }
}
