/*
 * Groups an order's header with the dispatches made against it, each DispatchList holding its own
 * product lines, so the data forms order, then dispatch, then line. Unlike OrderList, the total
 * quantity here is an int.
 */
package com.TordaRia.model;

import java.util.ArrayList;

/**
 * An order with the dispatches made against it.
 */
public class OrderWiseDispatch {
    private String fld_outlet_name;
    private String fld_order_date;
    private String fld_order_no;
    private int fld_total_qty;
    private ArrayList<DispatchList> dispatch;

    public String getFld_outlet_name() {
        return fld_outlet_name;
    }

    public String getFld_order_date() {
        return fld_order_date;
    }

    public String getFld_order_no() {
        return fld_order_no;
    }

    public int getFld_total_qty() {
        return fld_total_qty;
    }

    public ArrayList<DispatchList> getDispatch() {
        return dispatch;
    }
}
