package com.TordaRia.model;

/**
 * One product line of a dispatch: ordered, dispatched and pending quantities and a remark.
 */
public class DispatchDetailList {
    private String fld_product_name;
    private int fld_product_qty;
    private int fld_actual_dispatch_qty;
    private int fld_pending_qty;
    private String fld_remark;

    public String getFld_product_name() {
        return fld_product_name;
    }

    public int getFld_product_qty() {
        return fld_product_qty;
    }

    public int getFld_actual_dispatch_qty() {
        return fld_actual_dispatch_qty;
    }

    public int getFld_pending_qty() {
        return fld_pending_qty;
    }

    public String getFld_remark() {
        return fld_remark;
    }
}
