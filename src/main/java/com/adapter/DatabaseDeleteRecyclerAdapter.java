/*
 * Lists databases as selectable rows, each showing a name and description with a checkbox, and
 * records the user's choice by setting the selected flag on the Database objects in the list
 * passed to the constructor. onCreateViewHolder inflates a row and its holder looks up the views.
 * onBindViewHolder fills the texts and attaches click handlers. Each click writes the flag, copies
 * it back to the checkbox and calls notifyDataSetChanged so every visible row is rebound. Several
 * rows can be selected at once, since no handler clears the others.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.Database;

import java.util.ArrayList;

public class DatabaseDeleteRecyclerAdapter extends RecyclerView.Adapter<DatabaseDeleteRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<Database> databases;

    public DatabaseDeleteRecyclerAdapter(Context context, ArrayList<Database> databases) {
        this.context = context;
        this.databases = databases;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return databases != null ? databases.size() : 0;
    }

    @Override
    public void onBindViewHolder(final @NonNull HomeMenuDataHolder holder, final int position) {
        final Database database = databases.get(position);

        //Starting Texts
        holder.txt_name.setText(database.getName());
        holder.txt_description.setText(database.getDescription());

        // By the time onClick runs the checkbox has already toggled itself, so a checked box here
        // is a new selection.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!holder.checkbox.isChecked()){
                    database.setSelected(false);
                }else{
                    database.setSelected(true);
                }
                // Copies the flag back onto the checkbox so the view and the model agree before
                // the rebind.
                holder.checkbox.setChecked(database.isSelected());
                notifyDataSetChanged();
            }
        });
        // A tap on the row body has not touched the checkbox, so unlike the checkbox handler this
        // one inverts the current checked state: a checked box becomes unselected and an unchecked
        // one selected.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.checkbox.isChecked()){
                    database.setSelected(false);
                }else{
                    database.setSelected(true);
                }
                holder.checkbox.setChecked(database.isSelected());
                notifyDataSetChanged();
            }
        });

    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_database_delete, parent, false);
        return new HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_main;
        public CheckBox checkbox;
        public TextView txt_name, txt_description;

        public HomeMenuDataHolder(View viewItem) {
            super(viewItem);

            //Link all
            layout_main = (LinearLayout) viewItem.findViewById(R.id.layout_main);
            // The checkbox id comes from the AppCompat library's R class, not the app's own, so
            // the row layout must declare that id.
            checkbox = (CheckBox) viewItem.findViewById(androidx.appcompat.R.id.checkbox);
            txt_name = (TextView) viewItem.findViewById(R.id.txt_name);
            txt_description = (TextView) viewItem.findViewById(R.id.txt_description);
        }
    }
}
