/*
 * A greenDAO mapper between TblCartProducts objects and rows of the TBL_CART_PRODUCTS table. The
 * Properties ordinals, the column order in the CREATE TABLE statement, the bind indexes minus one,
 * and the cursor offsets all use the same twelve-column order; changing one means changing all of
 * them. On write, bindValues copies each non-null field into the insert or update statement. On
 * read, readEntity builds or refills an entity from a cursor row. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity's key.
 */
package com.TordaRia.greendaodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TBL_CART_PRODUCTS".
*/
public class TblCartProductsDao extends AbstractDao<TblCartProducts, Long> {

    /**
     * The bare table name; the SQL in this class writes it quoted and does not read this constant.
     */
    public static final String TABLENAME = "TBL_CART_PRODUCTS";

    /**
     * Properties of entity TblCartProducts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index in a row; true marks this as the primary key,
         * and the last argument is the SQL column name used in queries.
         */
        public final static Property ProductDetailsId = new Property(0, Long.class, "productDetailsId", true, "PRODUCT_DETAILS_ID");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(2, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property CategoryId = new Property(3, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ProductImage = new Property(4, String.class, "productImage", false, "PRODUCT_IMAGE");
        public final static Property ProductDescription = new Property(5, String.class, "productDescription", false, "PRODUCT_DESCRIPTION");
        public final static Property PackingSize = new Property(6, String.class, "packingSize", false, "PACKING_SIZE");
        public final static Property Mrp = new Property(7, Float.class, "mrp", false, "MRP");
        public final static Property TotalAmount = new Property(8, Float.class, "totalAmount", false, "TOTAL_AMOUNT");
        public final static Property CaseQuantity = new Property(9, Integer.class, "caseQuantity", false, "CASE_QUANTITY");
        public final static Property UnitsPerCase = new Property(10, Integer.class, "unitsPerCase", false, "UNITS_PER_CASE");
        public final static Property Quantity = new Property(11, Integer.class, "quantity", false, "QUANTITY");
    }


    /**
     * Builds a DAO that is not attached to a session; the constructor below is the one DaoSession
     * uses.
     */
    public TblCartProductsDao(DaoConfig config) {
        super(config);
    }
    
    public TblCartProductsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCT_DETAILS_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid.
        // Inserting NULL there makes SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TBL_CART_PRODUCTS\" (" + //
                "\"PRODUCT_DETAILS_ID\" INTEGER PRIMARY KEY ," + // 0: ProductDetailsId
                "\"PRODUCT_ID\" INTEGER," + // 1: ProductId
                "\"PRODUCT_NAME\" TEXT," + // 2: ProductName
                "\"CATEGORY_ID\" INTEGER," + // 3: CategoryId
                "\"PRODUCT_IMAGE\" TEXT," + // 4: ProductImage
                "\"PRODUCT_DESCRIPTION\" TEXT," + // 5: ProductDescription
                "\"PACKING_SIZE\" TEXT," + // 6: PackingSize
                "\"MRP\" REAL," + // 7: Mrp
                "\"TOTAL_AMOUNT\" REAL," + // 8: TotalAmount
                "\"CASE_QUANTITY\" INTEGER," + // 9: CaseQuantity
                "\"UNITS_PER_CASE\" INTEGER," + // 10: UnitsPerCase
                "\"QUANTITY\" INTEGER);"); // 11: Quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBL_CART_PRODUCTS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to an insert or update statement. Statement indexes start at 1, so
     * each column is its Properties ordinal plus one; for example, quantity has ordinal 11 and
     * bind index 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TblCartProducts entity) {
        // Prepared statements are reused, so the old bindings must be cleared. Otherwise a field
        // that is null now would keep the previous row's value instead of going in as NULL.
        stmt.clearBindings();
 
        Long ProductDetailsId = entity.getProductDetailsId();
        if (ProductDetailsId != null) {
            // A null key leaves index 1 unbound, so SQLite picks the row id. For example, a new
            // cart entity inserted into a table whose highest id is 4 usually gets id 5.
            stmt.bindLong(1, ProductDetailsId);
        }
 
        Long ProductId = entity.getProductId();
        if (ProductId != null) {
            stmt.bindLong(2, ProductId);
        }
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(3, ProductName);
        }
 
        Integer CategoryId = entity.getCategoryId();
        if (CategoryId != null) {
            // Integer values are widened to long for binding and read back with getInt.
            stmt.bindLong(4, CategoryId);
        }
 
        String ProductImage = entity.getProductImage();
        if (ProductImage != null) {
            stmt.bindString(5, ProductImage);
        }
 
        String ProductDescription = entity.getProductDescription();
        if (ProductDescription != null) {
            stmt.bindString(6, ProductDescription);
        }
 
        String PackingSize = entity.getPackingSize();
        if (PackingSize != null) {
            stmt.bindString(7, PackingSize);
        }
 
        Float MRP = entity.getMrp();
        if (MRP != null) {
            // The Float is widened to double because the column is REAL. For example, 12.5f is
            // stored as 12.5 exactly and reads back unchanged.
            stmt.bindDouble(8, MRP);
        }
 
        Float TotalAmount = entity.getTotalAmount();
        if (TotalAmount != null) {
            stmt.bindDouble(9, TotalAmount);
        }
 
        Integer CaseQuantity = entity.getCaseQuantity();
        if (CaseQuantity != null) {
            stmt.bindLong(10, CaseQuantity);
        }
 
        Integer UnitsPerCase = entity.getUnitsPerCase();
        if (UnitsPerCase != null) {
            stmt.bindLong(11, UnitsPerCase);
        }
 
        Integer Quantity = entity.getQuantity();
        if (Quantity != null) {
            stmt.bindLong(12, Quantity);
        }
    }

    /**
     * Does the same job as the overload above for a raw SQLite statement, with the same indexes
     * and null handling; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TblCartProducts entity) {
        stmt.clearBindings();
 
        Long ProductDetailsId = entity.getProductDetailsId();
        if (ProductDetailsId != null) {
            stmt.bindLong(1, ProductDetailsId);
        }
 
        Long ProductId = entity.getProductId();
        if (ProductId != null) {
            stmt.bindLong(2, ProductId);
        }
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(3, ProductName);
        }
 
        Integer CategoryId = entity.getCategoryId();
        if (CategoryId != null) {
            stmt.bindLong(4, CategoryId);
        }
 
        String ProductImage = entity.getProductImage();
        if (ProductImage != null) {
            stmt.bindString(5, ProductImage);
        }
 
        String ProductDescription = entity.getProductDescription();
        if (ProductDescription != null) {
            stmt.bindString(6, ProductDescription);
        }
 
        String PackingSize = entity.getPackingSize();
        if (PackingSize != null) {
            stmt.bindString(7, PackingSize);
        }
 
        Float MRP = entity.getMrp();
        if (MRP != null) {
            stmt.bindDouble(8, MRP);
        }
 
        Float TotalAmount = entity.getTotalAmount();
        if (TotalAmount != null) {
            stmt.bindDouble(9, TotalAmount);
        }
 
        Integer CaseQuantity = entity.getCaseQuantity();
        if (CaseQuantity != null) {
            stmt.bindLong(10, CaseQuantity);
        }
 
        Integer UnitsPerCase = entity.getUnitsPerCase();
        if (UnitsPerCase != null) {
            stmt.bindLong(11, UnitsPerCase);
        }
 
        Integer Quantity = entity.getQuantity();
        if (Quantity != null) {
            stmt.bindLong(12, Quantity);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, which is not zero when the
     * query adds columns in front. A NULL key reads as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from twelve columns starting at offset. Each NULL column becomes a Java
     * null, because getLong, getInt and getFloat would otherwise return 0.
     */
    @Override
    public TblCartProducts readEntity(Cursor cursor, int offset) {
        TblCartProducts entity = new TblCartProducts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ProductDetailsId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ProductId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ProductName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CategoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ProductImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ProductDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PackingSize
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // Mrp
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // TotalAmount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // CaseQuantity
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // UnitsPerCase
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // Quantity
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, including the key, so that
     * object ends up matching the row exactly.
     */
    @Override
    public void readEntity(Cursor cursor, TblCartProducts entity, int offset) {
        entity.setProductDetailsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProductImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackingSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMrp(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setTotalAmount(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCaseQuantity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUnitsPerCase(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setQuantity(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /**
     * rowId is the id SQLite gave the new row; because the key column is the rowid, it is also the
     * new primary key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TblCartProducts entity, long rowId) {
        entity.setProductDetailsId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, or for one that has not been inserted yet and so has no key.
     */
    @Override
    public Long getKey(TblCartProducts entity) {
        if(entity != null) {
            return entity.getProductDetailsId();
        } else {
            return null;
        }
    }

    /**
     * Returns true only once productDetailsId is set, either by hand or after an insert.
     */
    @Override
    public boolean hasKey(TblCartProducts entity) {
        return entity.getProductDetailsId() != null;
    }

    /**
     * Returning true allows updates to existing rows through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
