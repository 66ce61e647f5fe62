/*
 * Lists categories by name and styles the first case-insensitive match of the search text inside
 * each name; each row has edit and delete icons. The hosting Context must implement
 * iCategoryRecyclerAdapterClick, because the constructor casts it to that interface. An edit or
 * delete tap first logs an analytics event through AppController, then passes the row position to
 * that host. The host opens the update dialog or carries out the deletion.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.Category;
import com.talritro.AppController;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.HomeMenuDataHolder> {
    public ArrayList<Category> categories;
    public Context context;
    /**
     * Search text to highlight, where null or empty turns highlighting off. It is read only at
     * bind time, so a change shows only after the rows are bound again.
     */
    public String mSearchText;
    public iCategoryRecyclerAdapterClick iCategoryRecyclerAdapterClickObj;

    public CategoryRecyclerAdapter(Context context, String mSearchText, ArrayList<Category> categories) {
        this.context = context;
        this.mSearchText = mSearchText;
        this.categories = categories;

        // Throws ClassCastException here if the context does not implement the interface.
        iCategoryRecyclerAdapterClickObj = (iCategoryRecyclerAdapterClick) context;
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;

    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {
        final Category category = categories.get(position);
        holder.textView.setText(category.getName());


        if (mSearchText != null && !mSearchText.isEmpty()) {

            // Both sides are lower-cased with Locale.US, so the match ignores case. For the name
            // "Food" and the search "oo", the index is 1 and the end is 3, so characters 1 and 2
            // are styled.
            int textFoundIndex = category.getName().toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
            // Despite its name, this holds the exclusive end index of the match, not its length.
            int textFoundLength = textFoundIndex + mSearchText.length();

            if (textFoundIndex != -1) {

                Spannable text = new SpannableString(category.getName());


                // A colour list with one state that matches every view state, so the highlight
                // colour is the same whatever state the text is in.
                ColorStateList color = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimaryDark)});


                // highlight the matched part of the name
                text.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, color, null), textFoundIndex, textFoundLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setText(text);

            } else {
                holder.textView.setText(category.getName());
            }
        } else {
            holder.textView.setText(category.getName());
        }


        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when this row was bound, and the host receives it
                // together with the category at that index.
                AppController.getInstance().trackEvent("Update Category", "Update Category Button Click", categories.get(position).getName());

                iCategoryRecyclerAdapterClickObj.showUpdateCategoryDialog(context,"Update Category",position,categories.get(position));

            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().trackEvent("Delete Category", "Delete Category Button Click", categories.get(position).getName());

                iCategoryRecyclerAdapterClickObj.deleteCategory(position);
            }
        });

    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemVierw = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
        return new HomeMenuDataHolder(itemVierw);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView img_delete,img_edit;

        public HomeMenuDataHolder(View v) {
            super(v);
            img_delete = v.findViewById(R.id.img_delete);
            img_edit = v.findViewById(R.id.img_edit);
            textView = v.findViewById(R.id.textView);
        }
    }


    /**
     * Row actions that the hosting context must supply; the adapter only passes on the position
     * and the category.
     */
    public interface iCategoryRecyclerAdapterClick {

        void deleteCategory(int position);

        void showUpdateCategoryDialog(Context context, String update_category, int position, Category category);
    }



}
