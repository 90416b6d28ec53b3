package com.TordaRia.model;

/**
 * A product category; the category spinner shows its name.
 */
public class Category {
    private int fld_category_id;
    private String fld_category_name;

    public int getFld_category_id() {
        return fld_category_id;
    }

    @Override
    public String toString() {
        return fld_category_name;
    }
}
