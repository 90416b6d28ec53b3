/*
 * Holds one dispatch as received: number, date and time as text, the total dispatched quantity as
 * an int, and its product lines. Nothing here checks that the total matches the sum of the lines.
 */
package com.TordaRia.model;

import java.util.ArrayList;

/**
 * One dispatch made against an order, with its product lines.
 */
public class DispatchList {
    private String fld_dispatch_no;
    private String fld_dispatch_date;
    private String fld_dispatch_time;
    private int fld_total_dispatch_qty;
    private ArrayList<DispatchDetailList> dispatchDetails;

    public String getFld_dispatch_no() {
        return fld_dispatch_no;
    }

    public String getFld_dispatch_date() {
        return fld_dispatch_date;
    }

    public String getFld_dispatch_time() {
        return fld_dispatch_time;
    }

    public int getFld_total_dispatch_qty() {
        return fld_total_dispatch_qty;
    }

    /**
     * Returns the object's own list, so changes made through it change this dispatch.
     */
    public ArrayList<DispatchDetailList> getDispatchDetails() {
        return dispatchDetails;
    }
}
