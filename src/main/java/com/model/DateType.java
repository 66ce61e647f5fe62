package com.model;

/**
 * One date or time pattern offered in Settings, e.g. "dd-MM-yyyy"; isSelected marks the one in
 * use.
 */
public class DateType {
    public boolean isSelected;
    public String name;

    public DateType(boolean isSelected, String name) {
        this.isSelected = isSelected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
