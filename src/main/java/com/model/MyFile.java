/*
 * Describes one file entry with a name, path, size text, last-modified Date, an int icon value and
 * a selection flag. CompDate orders entries by modification date. Only the implicit no-argument
 * constructor exists, so every field is filled through setters or direct field access.
 */
package com.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class MyFile implements Serializable {

    public String file_name;
    public String file_path;
    /**
     * The size is stored as preformatted text, so it cannot be used for numeric sorting without
     * parsing.
     */
    public String file_size;
    public Date last_modified_date;
    public int file_icon;
    public boolean isSelected;

    public int getFile_icon() {
        return file_icon;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_size() {
        return file_size;
    }

    public Date getLast_modified_date() {
        return last_modified_date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFile_icon(int file_icon) {
        this.file_icon = file_icon;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setLast_modified_date(Date last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static class CompDate implements Comparator<MyFile> {
        public int mod = 1;

        public CompDate(boolean desc) {
            if (desc) mod = -1;
        }

        @Override
        public int compare(MyFile myFile, MyFile t1) {
            // Needs last_modified_date set on both entries. CompDate(true) makes mod -1, which
            // puts the most recently modified files first.
            return mod * myFile.last_modified_date.compareTo(t1.last_modified_date);
        }
    }
}
