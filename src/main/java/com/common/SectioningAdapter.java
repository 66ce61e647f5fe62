package com.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over sections. Each section shows an optional header, then its items,
 * then an optional footer, which is an empty row; subclasses give the counts and create and bind
 * the header and item holders by section and item index.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * For every adapter position: its row type, its section and its index inside the section
     * (-1 for a header or footer). Rebuilt whenever the data is counted anew.
     */
    public ArrayList<int[]> positions = new ArrayList<>();

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    /**
     * Walks the sections in order and lists one entry per row, e.g. a section with a header and
     * two items gives (header, s, -1), (item, s, 0), (item, s, 1).
     */
    public void buildPositions() {
        positions.clear();
        for (int section = 0; section < getNumberOfSections(); section++) {
            if (doesSectionHaveHeader(section)) {
                positions.add(new int[]{TYPE_HEADER, section, -1});
            }
            for (int item = 0; item < getNumberOfItemsInSection(section); item++) {
                positions.add(new int[]{TYPE_ITEM, section, item});
            }
            if (doesSectionHaveFooter(section)) {
                positions.add(new int[]{TYPE_FOOTER, section, -1});
            }
        }
    }

    @Override
    public int getItemCount() {
        buildPositions();
        return positions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return positions.get(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent, 0);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = positions.get(position);
        if (row[0] == TYPE_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, row[1], 0);
        }
        if (row[0] == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, row[1], row[2], 0);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
