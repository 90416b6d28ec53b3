/*
 * Holds one past order's header fields as text plus its lines in orderDetails. The getters return
 * the fields themselves, so changing the returned list changes this order.
 */
package com.TordaRia.model;

import java.util.ArrayList;

/**
 * An order of the order history, with its lines.
 */
public class OrderList {
    private String fld_order_id;
    private String fld_emp_id;
    private String fld_order_no;
    private String fld_order_date;
    private String fld_outlet_name;
    private String fld_total_qty;
    /**
     * Text as received; this class does not derive it from orderDetails.
     */
    private String fld_grand_total;
    private String fld_status;
    private ArrayList<OrderDetailList> orderDetails;

    public String getFld_order_id() {
        return fld_order_id;
    }

    public String getFld_emp_id() {
        return fld_emp_id;
    }

    public String getFld_order_no() {
        return fld_order_no;
    }

    public String getFld_order_date() {
        return fld_order_date;
    }

    public String getFld_outlet_name() {
        return fld_outlet_name;
    }

    public String getFld_total_qty() {
        return fld_total_qty;
    }

    public String getFld_grand_total() {
        return fld_grand_total;
    }

    public String getFld_status() {
        return fld_status;
    }

    public ArrayList<OrderDetailList> getOrderDetails() {
        return orderDetails;
    }
}
