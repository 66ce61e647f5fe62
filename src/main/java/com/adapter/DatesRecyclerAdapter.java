/*
 * Shows date formats as a single-choice list. Each DateType's name is both the row label and a
 * SimpleDateFormat pattern, and the row previews today's date in that pattern. The radio state
 * comes from the DateType's selected flag. Clicking either the radio button or the row marks that
 * item selected and clears every other item, then notifyDataSetChanged rebinds all rows so only
 * the clicked one shows as checked.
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

public class DatesRecyclerAdapter extends RecyclerView.Adapter<DatesRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<DateType> dateTypes;

    public DatesRecyclerAdapter(Context context, ArrayList<DateType> dateTypes) {
        this.context = context;
        this.dateTypes = dateTypes;
    }

    @Override
    public int getItemCount() {
        return dateTypes != null ? dateTypes.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DatesRecyclerAdapter.HomeMenuDataHolder holder, final int position) {
        final DateType dateType = dateTypes.get(position);

        //Starting Texts
        holder.txt_name.setText(dateType.getName());
        // The name is parsed as a pattern, so a name of "dd/MM/yyyy" shows the current day in that
        // form. A name that is not a valid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(dateType.getName());
        holder.txt_description.setText(sdf.format(date));

        //Set Data
        holder.radioButton.setChecked(dateType.isSelected());

        //Click on Event
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one captured when this row was bound, and the loop leaves only
                // that index selected; clicking position 2 in a list of four leaves the flags
                // false, false, true, false.
                for(int i=0;i<dateTypes.size();i++){
                    if(i == position) {
                        dateTypes.get(i).setSelected(true);
                    }else{
                        dateTypes.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Tapping anywhere on the row does the same as tapping the radio button, so the whole row
        // acts as the click target.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<dateTypes.size();i++){
                    if(i == position) {
                        dateTypes.get(i).setSelected(true);
                    }else{
                        dateTypes.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DatesRecyclerAdapter.HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_date_type, parent, false);
        return new DatesRecyclerAdapter.HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_main;
        public TextView txt_name, txt_description;
        public RadioButton radioButton;

        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);

            //Link all
            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
            // The radio button id is taken from the AppCompat library's R class, so the row layout
            // must declare that id.
            radioButton = (RadioButton) itemView.findViewById(androidx.appcompat.R.id.radio);
        }
    }
}
