/*
 * Describes one filter entry: id, display name, column_name, an integer view_type, whether several
 * choices may be selected, and its list of FilterSubMenu options. Fields are public and also
 * reachable through getters and setters, and the class holds no logic of its own.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Filter implements Serializable {
    /**
     * id : 1
     * name : Date
     * column_name : date
     * view_type : 1
     */

    public int id;
    public String name;
    public String column_name;
    public int view_type;
    /**
     * This flag is only stored here. Enforcing single versus multiple choice among the
     * FilterSubMenu items is left to whoever reads it.
     */
    public boolean isMultipleSelection;
    /**
     * The list is kept by reference, not copied, so changes made through getFilterSubMenu or to
     * the caller's original list show up in this Filter.
     */
    public ArrayList<FilterSubMenu> filterSubMenu;

    public String getColumn_name() {
        return column_name;
    }

    public ArrayList<FilterSubMenu> getFilterSubMenu() {
        return filterSubMenu;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getView_type() {
        return view_type;
    }

    public boolean isMultipleSelection() {
        return isMultipleSelection;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setFilterSubMenu(ArrayList<FilterSubMenu> filterSubMenu) {
        this.filterSubMenu = filterSubMenu;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        isMultipleSelection = multipleSelection;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public Filter(int id, String name, String column_name, int view_type, boolean isMultipleSelection, ArrayList<FilterSubMenu> filterSubMenu) {
        this.id = id;
        this.name = name;
        this.column_name = column_name;
        this.view_type = view_type;
        this.isMultipleSelection = isMultipleSelection;
        this.filterSubMenu = filterSubMenu;
    }

    public Filter() {

    }
}
