package com.TordaRia.model;

/**
 * The name of an order's PDF under ClassGlobal.PDF_URL.
 */
public class PdfLink {
    private String pdfName;

    public String getPdfName() {
        return pdfName;
    }
}
