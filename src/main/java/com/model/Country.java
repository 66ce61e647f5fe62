/*
 * Holds one country's display data: a numeric id, an int icon value, the name, the currency code
 * and symbol, and a selection flag. Plain getters and setters sit over public fields. It is
 * Serializable, so instances can pass through Java serialization as a whole.
 */
package com.model;

import java.io.Serializable;

public class Country implements Serializable {
    /**
     * icon : 1
     * country_name : USA
     * currency_symbol : $
     * currency : USD
     **/
    public int id;
    public int icon;
    public String country_name;
    public String currency;
    public String currency_symbol;
    /**
     * Selection state lives on each model object. Nothing here clears it on other instances, so a
     * caller that wants a single choice must reset the rest itself.
     */
    public boolean isSelected;

    public String getCountry_name() {
        return country_name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Country(int id, int icon, String country_name, String currency, String currency_symbol, boolean isSelected) {
        this.id = id;
        this.icon = icon;
        this.country_name = country_name;
        this.currency = currency;
        this.currency_symbol = currency_symbol;
        this.isSelected = isSelected;

    }

    /**
     * The no-argument constructor leaves the strings null, the ints zero and isSelected false, for
     * code that fills the fields afterwards.
     */
    public Country() {

    }

}
