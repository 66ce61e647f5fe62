/*
 * Defines an adapter whose rows alternate between two view-holder classes by position.
 * getItemViewType returns the parity of the position, and onCreateViewHolder builds the holder
 * class for that type. onBindViewHolder recomputes the type to cast the holder back to the same
 * class.
 */
package com.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MultipleViewTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_FIRST = 0;
    public static final int VIEW_TYPE_SECOND = 1;

    @Override
    public int getItemViewType(int position) {

        // Even positions give VIEW_TYPE_FIRST and odd ones VIEW_TYPE_SECOND, so positions 0, 1, 2
        // map to 0, 1, 0.
        return position % 2; //if position no is even return 0 else return 1

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        // The cast works because onCreateViewHolder built the holder from the same getItemViewType
        // value for this position.
        switch (viewType) {
            case VIEW_TYPE_FIRST:
                ViewHolderFirst viewHolderFirst = (ViewHolderFirst) holder;
                break;
            case VIEW_TYPE_SECOND:
                ViewHolderSecond viewHolderSecond = (ViewHolderSecond) holder;
        }
    }

    //Inflater which view type you need

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than the two constants leaves the holder null.
        switch (viewType) {
            case VIEW_TYPE_FIRST:
                viewHolder = new ViewHolderFirst(parent);
                break;
            case VIEW_TYPE_SECOND:
                viewHolder = new ViewHolderSecond(parent);
                break;
        }
        return viewHolder;
    }

    public class ViewHolderFirst extends RecyclerView.ViewHolder {
        public ViewHolderFirst(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolderSecond extends RecyclerView.ViewHolder {
        public ViewHolderSecond(View itemView) {
            super(itemView);
        }
    }
}
