/*
 * Lets the user pick one date format from a list. Each adapter_date_type row shows the pattern
 * string, the current date formatted with it as a preview, and a radio button that mirrors the
 * item's selected flag. Tapping either the radio button or the row marks that item selected and
 * every other item unselected, then rebinds all rows. The single-selection state therefore lives
 * in the DateType objects, not in the views.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.DateType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeFormatRecyclerAdapter extends RecyclerView.Adapter<TimeFormatRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<DateType> dateTypes;

    public TimeFormatRecyclerAdapter(Context context, ArrayList<DateType> dateTypes) {
        this.context = context;
        this.dateTypes = dateTypes;
    }


    @Override
    public int getItemCount() {
        return dateTypes != null ? dateTypes.size() : 0;
    }


    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {

        final DateType dateType = dateTypes.get(position);

        // The name doubles as the SimpleDateFormat pattern, so a name that is not a valid pattern
        // makes the constructor below throw IllegalArgumentException.
        holder.txt_name.setText(dateType.getName());

        // The preview uses the time of binding, so it is refreshed whenever the row is rebound,
        // for example after notifyDataSetChanged.
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateType.getName());

        holder.txt_description.setText(simpleDateFormat.format(date));
        // The checked state is set on every bind from the model flag, so a recycled row never
        // shows the state of the row it held before.
        holder.radioButton.setChecked(dateType.isSelected());


        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three formats and position 1 tapped, the flags become false, true, false.
                for (int i=0; i<dateTypes.size(); i++) {
                    if (i == position) {
                        dateTypes.get(i).setSelected(true);
                    } else {
                        dateTypes.get(i).setSelected(false);
                    }
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must be redrawn unchecked.
                notifyDataSetChanged();
            }
        });

        // This repeats the radio button's logic so the whole row acts as a tap target.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0; i<dateTypes.size(); i++) {
                    if (i == position) {
                        dateTypes.get(i).setSelected(true);
                    } else {
                        dateTypes.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_date_type, parent, false);
        return new HomeMenuDataHolder(view);
    }


    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_description;
        public LinearLayout layout_main;
        public RadioButton radioButton;

        public HomeMenuDataHolder(View itemView) {
            super(itemView);

            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
            // The radio button is found by the AppCompat library id, not an app id, so
            // adapter_date_type must give it that id.
            radioButton = (RadioButton) itemView.findViewById(androidx.appcompat.R.id.radio);
        }
    }
}
