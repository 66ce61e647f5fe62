package com.model;

import java.io.Serializable;

/**
 * One row of the Category table (id, category_type, name). category_type is text: "1" for income
 * and "2" for expense. Serializable because it travels inside IncomeExpenses.
 */
public class Category implements Serializable {
    /**
     * id : 1
     * category_type : 1
     * name : Salary
     */
    public int id;
    public String category_type;
    public String name;
    /**
     * Only set by the per-category sums of the reports, e.g. "250.5"; null for a plain row.
     */
    public String price;

    public Category(int id, String category_type, String name) {
        this.id = id;
        this.category_type = category_type;
        this.name = name;
    }

    /**
     * Empty constructor for the setters; all fields start null or 0.
     */
    public Category() {
    }

    public String getCategory_type() {
        return category_type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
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
