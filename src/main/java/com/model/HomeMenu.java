package com.model;

/**
 * One tile of the home grid: an icon resource id and the name that the click handler switches on.
 */
public class HomeMenu {
    public int icon;
    public String name;

    public HomeMenu(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
