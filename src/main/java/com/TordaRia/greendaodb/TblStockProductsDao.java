/*
 * Maps TblStockProducts objects to rows of TBL_STOCK_PRODUCTS for greenDAO's AbstractDao, which
 * calls these overrides to create the table, bind values for inserts and updates, read rows back
 * and manage keys. One column order runs through Properties ordinals, createTable, bind indices
 * (ordinal plus one) and cursor offsets. Adding or moving a column means changing all four
 * together. The Long stockId is the key, and unlike TblLocationMasterDao it is filled in from the
 * row id after an insert.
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
 * DAO for table "TBL_STOCK_PRODUCTS".
*/
public class TblStockProductsDao extends AbstractDao<TblStockProducts, Long> {

    public static final String TABLENAME = "TBL_STOCK_PRODUCTS";

    /**
     * Properties of entity TblStockProducts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * StockId is the only property flagged as primary key; the others are plain columns that
         * query builders can filter or sort on.
         */
        public final static Property StockId = new Property(0, Long.class, "stockId", true, "STOCK_ID");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductDetailsId = new Property(2, Integer.class, "productDetailsId", false, "PRODUCT_DETAILS_ID");
        public final static Property CategoryId = new Property(3, Integer.class, "categoryId", false, "CATEGORY_ID");
        /**
         * ProductName is the single String property and the only TEXT column.
         */
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * Float properties map to REAL columns, which SQLite stores as 8-byte doubles, so a column
         * can hold more precision than a Float field takes back.
         */
        public final static Property OpeningStock = new Property(5, Float.class, "openingStock", false, "OPENING_STOCK");
        public final static Property ClosingStock = new Property(6, Float.class, "closingStock", false, "CLOSING_STOCK");
        public final static Property ClosingStockCases = new Property(7, Float.class, "closingStockCases", false, "CLOSING_STOCK_CASES");
        public final static Property ClosingStockUnits = new Property(8, Float.class, "closingStockUnits", false, "CLOSING_STOCK_UNITS");
        public final static Property UnitsPerCase = new Property(9, Float.class, "unitsPerCase", false, "UNITS_PER_CASE");
        public final static Property UnitsRate = new Property(10, Float.class, "unitsRate", false, "UNITS_RATE");
        public final static Property ClosingStockValue = new Property(11, Float.class, "closingStockValue", false, "CLOSING_STOCK_VALUE");
    }


    public TblStockProductsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public TblStockProductsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call repeat without error on a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STOCK_ID as INTEGER PRIMARY KEY aliases SQLite's row id. An insert that leaves it
        // unbound gets a new id, typically one more than the largest existing id, which
        // updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"TBL_STOCK_PRODUCTS\" (" + //
                "\"STOCK_ID\" INTEGER PRIMARY KEY ," + // 0: stockId
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"PRODUCT_DETAILS_ID\" INTEGER," + // 2: productDetailsId
                "\"CATEGORY_ID\" INTEGER," + // 3: categoryId
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"OPENING_STOCK\" REAL," + // 5: openingStock
                "\"CLOSING_STOCK\" REAL," + // 6: closingStock
                "\"CLOSING_STOCK_CASES\" REAL," + // 7: closingStockCases
                "\"CLOSING_STOCK_UNITS\" REAL," + // 8: closingStockUnits
                "\"UNITS_PER_CASE\" REAL," + // 9: unitsPerCase
                "\"UNITS_RATE\" REAL," + // 10: unitsRate
                "\"CLOSING_STOCK_VALUE\" REAL);"); // 11: closingStockValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBL_STOCK_PRODUCTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TblStockProducts entity) {
        // Resets all twelve parameters so a null field binds as NULL instead of keeping the value
        // from the last entity written with this reused statement.
        stmt.clearBindings();
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            // Integer ids are widened to long for bindLong and read back with getInt.
            stmt.bindLong(1, stockId);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Integer productDetailsId = entity.getProductDetailsId();
        if (productDetailsId != null) {
            stmt.bindLong(3, productDetailsId);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(4, categoryId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            // A null name leaves parameter 5 NULL; a non-null one is bound as text.
            stmt.bindString(5, productName);
        }
 
        Float openingStock = entity.getOpeningStock();
        if (openingStock != null) {
            // Each Float is widened to double for bindDouble; the getFloat read in readEntity
            // narrows it back, so a float value round-trips unchanged.
            stmt.bindDouble(6, openingStock);
        }
 
        Float closingStock = entity.getClosingStock();
        if (closingStock != null) {
            stmt.bindDouble(7, closingStock);
        }
 
        Float closingStockCases = entity.getClosingStockCases();
        if (closingStockCases != null) {
            stmt.bindDouble(8, closingStockCases);
        }
 
        Float closingStockUnits = entity.getClosingStockUnits();
        if (closingStockUnits != null) {
            stmt.bindDouble(9, closingStockUnits);
        }
 
        Float unitsPerCase = entity.getUnitsPerCase();
        if (unitsPerCase != null) {
            stmt.bindDouble(10, unitsPerCase);
        }
 
        Float unitsRate = entity.getUnitsRate();
        if (unitsRate != null) {
            stmt.bindDouble(11, unitsRate);
        }
 
        Float closingStockValue = entity.getClosingStockValue();
        if (closingStockValue != null) {
            stmt.bindDouble(12, closingStockValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TblStockProducts entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; any change to
        // one must go into the other with the same indices.
        stmt.clearBindings();
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(1, stockId);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Integer productDetailsId = entity.getProductDetailsId();
        if (productDetailsId != null) {
            stmt.bindLong(3, productDetailsId);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(4, categoryId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Float openingStock = entity.getOpeningStock();
        if (openingStock != null) {
            stmt.bindDouble(6, openingStock);
        }
 
        Float closingStock = entity.getClosingStock();
        if (closingStock != null) {
            stmt.bindDouble(7, closingStock);
        }
 
        Float closingStockCases = entity.getClosingStockCases();
        if (closingStockCases != null) {
            stmt.bindDouble(8, closingStockCases);
        }
 
        Float closingStockUnits = entity.getClosingStockUnits();
        if (closingStockUnits != null) {
            stmt.bindDouble(9, closingStockUnits);
        }
 
        Float unitsPerCase = entity.getUnitsPerCase();
        if (unitsPerCase != null) {
            stmt.bindDouble(10, unitsPerCase);
        }
 
        Float unitsRate = entity.getUnitsRate();
        if (unitsRate != null) {
            stmt.bindDouble(11, unitsRate);
        }
 
        Float closingStockValue = entity.getClosingStockValue();
        if (closingStockValue != null) {
            stmt.bindDouble(12, closingStockValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TblStockProducts readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor block starting at offset, reading column i at offset
        // + i; with offset 3, for example, productName is read from cursor column 7.
        TblStockProducts entity = new TblStockProducts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stockId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // productDetailsId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // openingStock
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // closingStock
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // closingStockCases
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // closingStockUnits
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // unitsPerCase
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // unitsRate
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11) // closingStockValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TblStockProducts entity, int offset) {
        // Overwrites every field of an existing object from the current cursor row, nulls
        // included, without creating a new instance.
        entity.setStockId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProductDetailsId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpeningStock(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setClosingStock(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setClosingStockCases(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setClosingStockUnits(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setUnitsPerCase(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setUnitsRate(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setClosingStockValue(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TblStockProducts entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so an object inserted with a null stockId
        // carries its new key afterward. When stockId was already set, rowId equals it because
        // STOCK_ID aliases the row id.
        entity.setStockId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TblStockProducts entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getStockId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TblStockProducts entity) {
        // Reads the entity without a null check, so callers pass a non-null entity; false means
        // the entity has no key yet.
        return entity.getStockId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class treat these entities as updatable.
        return true;
    }
    
}
