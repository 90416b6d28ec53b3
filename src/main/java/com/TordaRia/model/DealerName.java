package com.TordaRia.model;

/**
 * A dealer (outlet) found by the dealer search.
 */
public class DealerName {
    private String outlet_id;
    private String fld_outlet_name;

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getFld_outlet_name() {
        return fld_outlet_name;
    }
}
