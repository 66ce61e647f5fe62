/*
 * Represents one option under a filter, carrying an id, a name, an optional column_name or Date,
 * and a selection flag. Three constructors each fill a different subset of these. Two nested
 * comparators and one shared comparator sort option lists by date or by id, with the nested ones
 * flipping direction through a sign multiplier.
 */
package com.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class FilterSubMenu implements Serializable {
    public int id;
    public String name;
    public String column_name;
    public Date date;
    public boolean isSelected;

    public String getColumn_name() {
        return column_name;
    }

    public Date getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public FilterSubMenu(int id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public FilterSubMenu(int id, String name, Date date, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.isSelected = isSelected;

    }

    public FilterSubMenu(int id, String name, String column_name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.column_name = column_name;
        this.isSelected = isSelected;
    }

    public FilterSubMenu() {

    }


    /**
     * Orders options by date, so every compared option needs a non-null date. That means only
     * objects built with the Date constructor, or given a date by setDate, fit here.
     */
    public static class CompDate implements Comparator<FilterSubMenu> {
        public int mod = 1;

        public CompDate(boolean desc) {
            // A mod of -1 negates compareTo. If a is earlier than b, compareTo is negative, times
            // -1 it becomes positive, and b sorts first.
            if (desc) mod = -1;
        }

        @Override
        public int compare(FilterSubMenu filterSubMenu, FilterSubMenu t1) {
            return mod * filterSubMenu.date.compareTo(t1.date);
        }
    }

    /**
     * Orders by id, descending when desc is true.
     */
    public static class SortMonth implements Comparator<FilterSubMenu> {

        public int mod = 1;

        public SortMonth(boolean desc) {
            if (desc) mod = -1;
        }

        @Override
        public int compare(FilterSubMenu o1, FilterSubMenu o2) {
            // The difference of the ids decides the order. For ids 3 and 5 it gives -2 when
            // ascending, so 3 comes first; with mod -1 it gives 2, so 5 comes first.
            return mod * (o1.id - o2.id);
        }
    }

    /**
     * Shared ascending-by-id comparator, same ordering as SortMonth(false).
     */
    public static Comparator<FilterSubMenu> sortMonth = new Comparator<FilterSubMenu>() {
        @Override
        public int compare(FilterSubMenu o1, FilterSubMenu o2) {
            return o1.id - o2.id;
        }
    };
}
