/*
 * Holds one row of TBL_STOCK_PRODUCTS as twelve nullable fields: a Long key, three Integer ids, a
 * String name and seven Float quantities. Values are only stored and returned. Nothing here
 * computes closing stock, cases, units or value from the others, so keeping them consistent is up
 * to the code that sets them. TblStockProductsDao fills instances through the twelve-argument
 * constructor in this field order and writes null fields as SQL NULL.
 */
package com.TordaRia.greendaodb;

/**
 * Entity mapped to table "TBL_STOCK_PRODUCTS".
 */
public class TblStockProducts {

    /**
     * Key. When left null before an insert, it is set from the row id the database assigns, and
     * that id then identifies the row for later updates and deletes.
     */
    private Long stockId;
    private Integer productId;
    private Integer productDetailsId;
    private Integer categoryId;
    private String productName;
    /**
     * The Float fields are written as REAL by widening to double and read back with getFloat. A
     * value such as 0.1f is stored as 0.10000000149011612 and returns as 0.1f again.
     */
    private Float openingStock;
    private Float closingStock;
    private Float closingStockCases;
    private Float closingStockUnits;
    private Float unitsPerCase;
    private Float unitsRate;
    private Float closingStockValue;

    public TblStockProducts() {
    }

    /**
     * Builds an instance that carries only a key, with every other field null.
     */
    public TblStockProducts(Long stockId) {
        this.stockId = stockId;
    }

    public TblStockProducts(Long stockId, Integer productId, Integer productDetailsId, Integer categoryId, String productName, Float openingStock, Float closingStock, Float closingStockCases, Float closingStockUnits, Float unitsPerCase, Float unitsRate, Float closingStockValue) {
        this.stockId = stockId;
        this.productId = productId;
        this.productDetailsId = productDetailsId;
        this.categoryId = categoryId;
        this.productName = productName;
        this.openingStock = openingStock;
        this.closingStock = closingStock;
        this.closingStockCases = closingStockCases;
        this.closingStockUnits = closingStockUnits;
        this.unitsPerCase = unitsPerCase;
        this.unitsRate = unitsRate;
        this.closingStockValue = closingStockValue;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getProductDetailsId() {
        return productDetailsId;
    }

    public void setProductDetailsId(Integer productDetailsId) {
        this.productDetailsId = productDetailsId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Float getOpeningStock() {
        return openingStock;
    }

    public void setOpeningStock(Float openingStock) {
        this.openingStock = openingStock;
    }

    public Float getClosingStock() {
        return closingStock;
    }

    public void setClosingStock(Float closingStock) {
        this.closingStock = closingStock;
    }

    public Float getClosingStockCases() {
        return closingStockCases;
    }

    public void setClosingStockCases(Float closingStockCases) {
        this.closingStockCases = closingStockCases;
    }

    public Float getClosingStockUnits() {
        return closingStockUnits;
    }

    public void setClosingStockUnits(Float closingStockUnits) {
        this.closingStockUnits = closingStockUnits;
    }

    public Float getUnitsPerCase() {
        return unitsPerCase;
    }

    public void setUnitsPerCase(Float unitsPerCase) {
        this.unitsPerCase = unitsPerCase;
    }

    public Float getUnitsRate() {
        return unitsRate;
    }

    public void setUnitsRate(Float unitsRate) {
        this.unitsRate = unitsRate;
    }

    public Float getClosingStockValue() {
        return closingStockValue;
    }

    public void setClosingStockValue(Float closingStockValue) {
        this.closingStockValue = closingStockValue;
    }

}
