package com.common;

/**
 * Delete of one entry of a sectioned list, by its section and its index inside that section.
 */
public interface DeleteClickListener {

    void onDeleteClickListener(int sectionIndex, int itemIndex);
}
