/*
 * Shows settings entries in a RecyclerView, binding each Settings item's name and description into
 * an adapter_settings row. No click handling is attached to the rows.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.Settings;

import java.util.ArrayList;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<SettingsRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<Settings> settingsMenus;

    public SettingsRecyclerAdapter(Context context, ArrayList<Settings> settingsMenus) {
        this.context = context;
        this.settingsMenus = settingsMenus;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return settingsMenus != null ? settingsMenus.size() : 0;
    }


    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {

        final Settings settings = settingsMenus.get(position);

        // Both texts are overwritten on every bind, so a recycled row never keeps values from the
        // item it showed before.
        holder.txt_name.setText(settings.getName());
        holder.txt_description.setText(settings.getDescription());
    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_settings, parent, false);
        return new HomeMenuDataHolder(view);
    }


    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_description;

        public HomeMenuDataHolder(View itemView) {
            super(itemView);

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
        }
    }
}
