package com.model;

/**
 * One row of a settings list: an icon resource id, a name that callers switch on, e.g. "Currency",
 * and the text shown under it.
 */
public class Settings {
    public int icon;
    public String name;
    public String description;

    public Settings(int icon, String name, String description) {
        this.icon = icon;
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
