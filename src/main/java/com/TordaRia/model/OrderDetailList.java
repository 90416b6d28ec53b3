/*
 * Holds one order line as received, with every value as text, so the quantities and the amount
 * must be parsed before any arithmetic. There are no setters, so the values only come in from
 * outside the class.
 */
package com.TordaRia.model;

/**
 * One line of an order: product, packing, quantities, amount and image name.
 */
public class OrderDetailList {
    private String fld_product_name;
    private String fld_packing;
    private String fld_unit;
    private String fld_qty;
    private String fld_total_case_quantity;
    /**
     * Text; parse it before adding lines together or comparing it with the order's grand total.
     */
    private String fld_product_amt;
    private String fld_product_path;

    public String getFld_product_name() {
        return fld_product_name;
    }

    public String getFld_packing() {
        return fld_packing;
    }

    public String getFld_unit() {
        return fld_unit;
    }

    public String getFld_qty() {
        return fld_qty;
    }

    public String getFld_total_case_quantity() {
        return fld_total_case_quantity;
    }

    public String getFld_product_amt() {
        return fld_product_amt;
    }

    public String getFld_product_path() {
        return fld_product_path;
    }
}
