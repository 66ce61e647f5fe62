/*
 * Single-choice list of countries showing the name, currency symbol and currency, where tapping a
 * row or its radio button moves the selection. The Country objects' selected flags drive the radio
 * buttons. selectedPosition records which flag is set, so a tap can clear that flag before setting
 * the new one, and the whole list is then redrawn. When search text is given, the first match in
 * each country name is styled.
 */
package com.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.Country;

import java.util.ArrayList;
import java.util.Locale;

public class CountryRecyclerAdapter extends RecyclerView.Adapter<CountryRecyclerAdapter.HomeMenuDataHolder> {
    public ArrayList<Country> countries;
    public Context context;
    /**
     * Search text to highlight, where null or empty shows plain names.
     */
    public String mSearchText;
    /**
     * Starts at the country flagged selected, so the first tap clears that one.
     */
    public int selectedPosition = 0;

    public CountryRecyclerAdapter(Context context, String mSearchText, ArrayList<Country> countries) {
        this.context = context;
        this.mSearchText = mSearchText;
        this.countries = countries;
        // If several countries are flagged, the last one found sets selectedPosition.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    @Override
    public int getItemCount() {
        return countries != null ? countries.size() : 0;

    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {
        final Country country = countries.get(position);
        holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
        holder.txt_description.setText(country.getCurrency());
        // The radio state comes from the model flag, not from the holder, so a recycled row shows
        // the current selection.
        holder.radioButton.setChecked(country.isSelected());

        if (mSearchText != null && !mSearchText.isEmpty()) {

            // Both sides are lower-cased with Locale.US; for "India" with the search "di", the
            // index is 2 and the end is 4.
            int textFoundIndex = country.getCountry_name().toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
            int textFoundLength = textFoundIndex + mSearchText.length();

            if (textFoundIndex != -1) {

                // The styled text is the country name alone, so a matching row shows no currency
                // symbol, unlike the rows in the other branches.
                Spannable text = new SpannableString(country.getCountry_name());


                ColorStateList color = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimaryDark)});


                // highlight the matched part of the name
                text.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, color, null), textFoundIndex, textFoundLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(text);

            } else {
                holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
            }
        } else {
            holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
        }


        // Tapping row 3 while row 0 is selected clears country 0, stores 3 and sets country 3,
        // then redraws every row so both radio buttons update. Tapping the row that is already
        // selected leaves it selected.
        holder.radioButton.setOnClickListener(v -> {
            countries.get(selectedPosition).setSelected(false);
            selectedPosition = position;
            countries.get(position).setSelected(true);
            notifyDataSetChanged();
        });


        // A tap anywhere on the row does the same as a tap on its radio button.
        holder.layout_main.setOnClickListener(v -> {
            countries.get(selectedPosition).setSelected(false);
            selectedPosition = position;
            countries.get(position).setSelected(true);
            notifyDataSetChanged();

        });

    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemVierw = LayoutInflater.from(context).inflate(R.layout.adapter_country, parent, false);
        return new HomeMenuDataHolder(itemVierw);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public TextView txt_name,txt_description;

        public RadioButton radioButton;

        public LinearLayout layout_main;
        public HomeMenuDataHolder(View v) {
            super(v);
            layout_main = v.findViewById(R.id.layout_main);
            txt_name = v.findViewById(R.id.txt_name);
            txt_description = v.findViewById(R.id.txt_description);
            // The radio button id comes from the appcompat library's R, not this app's.
            radioButton = v.findViewById(androidx.appcompat.R.id.radio);


        }
    }


}
