package com.TordaRia.model;

/**
 * One dealer's dispatched value and amount paid, both as text numbers.
 */
public class DealerwiseOutstanding {
    private String fld_outlet_name;
    private String dispatchAmount;
    private String totalPaid;

    public String getFld_outlet_name() {
        return fld_outlet_name;
    }

    public String getDispatchAmount() {
        return dispatchAmount;
    }

    public String getTotalPaid() {
        return totalPaid;
    }
}
