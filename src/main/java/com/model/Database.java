package com.model;

/**
 * One table offered for deletion: an icon resource id, the shown name, the SQLite table name, e.g.
 * "IncomeExpenses", and a description. isSelected starts false and is toggled by its checkbox.
 */
public class Database {
    public int icon;
    public String name;
    public String table_name;
    public String description;
    public boolean isSelected;

    public Database(int icon, String name, String table_name, String description) {
        this.icon = icon;
        this.name = name;
        this.table_name = table_name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getTable_name() {
        return table_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
