/*
 * Renders the options of one filter as checkboxes and applies multiple-choice or single-choice
 * rules according to the Filter's isMultipleSelection flag. Binding sets each box from its
 * FilterSubMenu selected flag. The click handler updates the flags in the list it was given, which
 * FilterAdapter passes straight from the Filter. In single-choice mode it also clears the other
 * options and calls notifyDataSetChanged so their boxes are rebound from the flags.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.database.SharedUtil;
import com.model.Filter;
import com.model.FilterSubMenu;

import java.util.ArrayList;

public class FilterSubMenuRecyclerAdapter extends RecyclerView.Adapter<FilterSubMenuRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public Filter filter;
    public ArrayList<FilterSubMenu> filterSubMenus;
    public SharedUtil sharedUtil;

    public FilterSubMenuRecyclerAdapter(Context context, Filter filter, ArrayList<FilterSubMenu> filterSubMenus) {
        this.context = context;
        this.filter = filter;
        this.filterSubMenus = filterSubMenus;

        sharedUtil = new SharedUtil(context);
    }

    @Override
    public int getItemCount() {
        return filterSubMenus != null ? filterSubMenus.size() : 0;
    }

    @Override
    public void onBindViewHolder(final @NonNull HomeMenuDataHolder holder, final int position) {
        final FilterSubMenu filterSubMenu = filterSubMenus.get(position);

        //Starting Texts
        holder.radioButton.setText(filterSubMenu.getName());
        holder.radioButton.setChecked(filterSubMenu.isSelected());

        //Click on Event
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The box has already toggled itself when onClick runs, so in multiple mode its
                // new state is copied to the model; only this row changes, so no rebind is needed.
                if(filter.isMultipleSelection()){
                    //Multiple Selection
                    if(holder.radioButton.isChecked()){
                        filterSubMenu.setSelected(true);
                        holder.radioButton.setChecked(true);
                    }else{
                        holder.radioButton.setChecked(false);
                        filterSubMenu.setSelected(false);
                    }
                }else{
                    //Single Selection
                    for(int i=0;i<filterSubMenus.size();i++){
                        if(i == position){
                            if(filterSubMenus.get(i).isSelected()){
                                filterSubMenus.get(i).setSelected(false);
                                holder.radioButton.setChecked(false);
                            }else{
                                filterSubMenus.get(i).setSelected(true);
                                holder.radioButton.setChecked(true);
                            }
                        }else{
                            filterSubMenus.get(i).setSelected(false);
                            holder.radioButton.setChecked(false);
                        }
                    }
                    // Every holder call inside the loop targets the clicked row's box, and this
                    // rebind then sets every box, including that one, from the flags.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_filter_sub_menu, parent, false);
        return new HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        /**
         * The layout view with id radioButton must be a CheckBox, since the lookup is cast to that
         * type.
         */
        public CheckBox radioButton;

        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);

            //link all
            radioButton = (CheckBox) itemView.findViewById(R.id.radioButton);
        }
    }
}
