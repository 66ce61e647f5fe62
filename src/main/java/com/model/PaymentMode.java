package com.model;

import java.io.Serializable;

/**
 * One row of the PaymentMode table (id, name). Serializable because it travels inside
 * IncomeExpenses.
 */
public class PaymentMode implements Serializable {
    /**
     * id : 1
     * name : Cash
     */
    public int id;
    public String name;
    /**
     * Only set by the per-mode sums of the reports, e.g. "250.5"; null for a plain row.
     */
    public String price;

    public PaymentMode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Empty constructor for the setters; all fields start null or 0.
     */
    public PaymentMode() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
