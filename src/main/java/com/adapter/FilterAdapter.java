/*
 * Builds a list of filter groups, each row showing the group title above a nested grid of that
 * group's options. Every bind creates a FilterSubMenuRecyclerAdapter over the group's
 * FilterSubMenu list and hands it the Filter itself, whose multiple-selection flag decides how
 * option clicks behave. Because the nested adapter works on the same option objects, selections
 * made in the grids are kept on the models rather than in the views.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.Filter;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<Filter> filters;

    public FilterAdapter(Context context, ArrayList<Filter> filterArrayList) {
        this.context = context;
        this.filters = filterArrayList;
    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder holder, final int position) {

        final Filter filter = filters.get(position);
        holder.txt_title.setText(filter.getName());
        // A new nested adapter is made on every bind, so a recycled row never keeps the previous
        // group's options.
        FilterSubMenuRecyclerAdapter filterSubMenuRecyclerAdapter = new FilterSubMenuRecyclerAdapter(context, filter, filters.get(position).getFilterSubMenu());
        holder.recyclerView.setAdapter(filterSubMenuRecyclerAdapter);
        filterSubMenuRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recycler, parent, false);
        return new HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        public TextView txt_title;
        public RecyclerView recyclerView;

        public HomeMenuDataHolder(View viewItem) {
            super(viewItem);

            //Link all for this class
            txt_title = (TextView) viewItem.findViewById(R.id.txt_title);
            recyclerView = (RecyclerView) viewItem.findViewById(R.id.recyclerView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Options are laid out three per row in the nested grid.
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The nested list is marked fixed-size, which tells RecyclerView that changes to its
            // contents do not change its own size.
            recyclerView.setHasFixedSize(true);
        }
    }
}
