/*
 * Holds one product's ids, name, packing, unit and rate as received, with the per-case and
 * closing-stock figures as boxed Float. A boxed value can be null when no value was set, so
 * unboxing it into a float without a check throws NullPointerException.
 */
package com.TordaRia.model;

/**
 * A product of a category with the dealer's last closing stock, as the stock screen loads it.
 */
public class Product {
    private long fld_product_id;
    private int fld_product_details_id;
    private String fld_product_name;
    private String fld_packing;
    private String fld_unit;
    private String fld_rate;
    /**
     * Boxed Float, so it is null rather than 0 when no value was set.
     */
    private Float fld_units_per_case;
    private Float fld_closing_stock;
    private Float fld_closing_stock_units;
    private Float fld_closing_stock_cases;

    public long getFld_product_id() {
        return fld_product_id;
    }

    public int getFld_product_details_id() {
        return fld_product_details_id;
    }

    public String getFld_product_name() {
        return fld_product_name;
    }

    public String getFld_packing() {
        return fld_packing;
    }

    public String getFld_unit() {
        return fld_unit;
    }

    public String getFld_rate() {
        return fld_rate;
    }

    public Float getFld_units_per_case() {
        return fld_units_per_case;
    }

    public Float getFld_closing_stock() {
        return fld_closing_stock;
    }

    public Float getFld_closing_stock_units() {
        return fld_closing_stock_units;
    }

    public Float getFld_closing_stock_cases() {
        return fld_closing_stock_cases;
    }
}
