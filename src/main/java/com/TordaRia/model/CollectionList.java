/*
 * Holds one payment collection row as received, every field as text and read through getters only.
 * Payment amount and dates must be parsed by the caller before any arithmetic or date handling.
 * The cheque, bank, RTGS and NEFT fields sit side by side, and this class does not check which of
 * them are filled for a given payment mode.
 */
package com.TordaRia.model;

/**
 * One payment collection as listed on the Collection Wise Form. The server's last row carries
 * only the total in fld_pc_payment_amount.
 */
public class CollectionList {
    private String fld_outlet_name;
    private String fld_pc_payment_mode;
    /**
     * Text, not a number; parse it before summing, and on the last row read only this field.
     */
    private String fld_pc_payment_amount;
    private String fld_pc_payment_date;
    private String fld_pc_cheque_no;
    private String fld_pc_cheque_date;
    private String fld_pc_bank_name;
    private String fld_pc_branch_name;
    private String fld_pc_deposit_bank_name;
    private String fld_pc_rtgs_no;
    private String fld_pc_neft_no;
    private String fld_status;

    public String getFld_outlet_name() {
        return fld_outlet_name;
    }

    public String getFld_pc_payment_mode() {
        return fld_pc_payment_mode;
    }

    public String getFld_pc_payment_amount() {
        return fld_pc_payment_amount;
    }

    public String getFld_pc_payment_date() {
        return fld_pc_payment_date;
    }

    public String getFld_pc_cheque_no() {
        return fld_pc_cheque_no;
    }

    public String getFld_pc_cheque_date() {
        return fld_pc_cheque_date;
    }

    public String getFld_pc_bank_name() {
        return fld_pc_bank_name;
    }

    public String getFld_pc_branch_name() {
        return fld_pc_branch_name;
    }

    public String getFld_pc_deposit_bank_name() {
        return fld_pc_deposit_bank_name;
    }

    public String getFld_pc_rtgs_no() {
        return fld_pc_rtgs_no;
    }

    public String getFld_pc_neft_no() {
        return fld_pc_neft_no;
    }

    public String getFld_status() {
        return fld_status;
    }
}
