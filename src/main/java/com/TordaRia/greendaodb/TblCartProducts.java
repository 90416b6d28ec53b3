/*
 * A plain data holder for one row of the cart products table, which TblCartProductsDao reads and
 * writes column by column. Every field is a boxed type, so each column can be SQL NULL and reads
 * back as Java null. productDetailsId is the primary key: it stays null until an insert, and then
 * the DAO writes the new row id into it.
 */
package com.TordaRia.greendaodb;

public class TblCartProducts {

    /**
     * This is the primary key; the DAO's hasKey and getKey read it to tell a stored row from a new
     * one.
     */
    private Long productDetailsId;
    private Long productId;
    private String productName;
    private Integer categoryId;
    private String productImage;
    private String productDescription;
    private String packingSize;
    /**
     * Floats are stored as REAL columns, which hold a double, and are narrowed back to float when
     * read.
     */
    private Float mrp;
    /**
     * Stored as given; nothing in this class or its DAO works it out from mrp and quantity.
     */
    private Float totalAmount;
    private Integer caseQuantity;
    private Integer unitsPerCase;
    private Integer quantity;

    /**
     * Leaves every field null, so hasKey on this entity is false until a key is set.
     */
    public TblCartProducts() {
    }

    /**
     * Sets only the key; all other columns would be written as NULL if this entity were inserted
     * as it is.
     */
    public TblCartProducts(Long productDetailsId) {
        this.productDetailsId = productDetailsId;
    }

    /**
     * The parameter order matches the column indexes 0 to 11 that TblCartProductsDao.readEntity
     * passes in.
     */
    public TblCartProducts(Long productDetailsId, Long productId, String productName, Integer categoryId, String productImage, String productDescription, String packingSize, Float mrp, Float totalAmount, Integer caseQuantity, Integer unitsPerCase, Integer quantity) {
        this.productDetailsId = productDetailsId;
        this.productId = productId;
        this.productName = productName;
        this.categoryId = categoryId;
        this.productImage = productImage;
        this.productDescription = productDescription;
        this.packingSize = packingSize;
        this.mrp = mrp;
        this.totalAmount = totalAmount;
        this.caseQuantity = caseQuantity;
        this.unitsPerCase = unitsPerCase;
        this.quantity = quantity;
    }

    public Long getProductDetailsId() {
        return productDetailsId;
    }

    /**
     * Besides callers, the DAO's updateKeyAfterInsert calls this with the row id of a new row.
     */
    public void setProductDetailsId(Long productDetailsId) {
        this.productDetailsId = productDetailsId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getPackingSize() {
        return packingSize;
    }

    public void setPackingSize(String packingSize) {
        this.packingSize = packingSize;
    }

    public Float getMrp() {
        return mrp;
    }

    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getCaseQuantity() {
        return caseQuantity;
    }

    public void setCaseQuantity(Integer caseQuantity) {
        this.caseQuantity = caseQuantity;
    }

    public Integer getUnitsPerCase() {
        return unitsPerCase;
    }

    public void setUnitsPerCase(Integer unitsPerCase) {
        this.unitsPerCase = unitsPerCase;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Stored as given; no check here ties it to caseQuantity or unitsPerCase.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
