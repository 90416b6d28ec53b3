/*
 * Maps TblLocationMaster objects to rows of TBL_LOCATION_MASTER for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates and loads. Property ordinals, the column order in
 * createTable, the bind indices (ordinal plus one) and the cursor offsets in readEntity all follow
 * one fixed order: id first, then the six values. A new or moved column must change every one of
 * them together. The key is the Integer id, and after an insert the entity keeps its own id rather
 * than taking the database row id.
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
 * DAO for table "TBL_LOCATION_MASTER".
*/
public class TblLocationMasterDao extends AbstractDao<TblLocationMaster, Integer> {

    public static final String TABLENAME = "TBL_LOCATION_MASTER";

    /**
     * Properties of entity TblLocationMaster.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, whether it is the primary key, and
         * column name; only Id is marked as key.
         */
        public final static Property Id = new Property(0, Integer.class, "id", true, "ID");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Date = new Property(3, Long.class, "date", false, "DATE");
        public final static Property LocationDiffByHaversine = new Property(4, Double.class, "locationDiffByHaversine", false, "LOCATION_DIFF_BY_HAVERSINE");
        public final static Property LocationDiffByInverse = new Property(5, Double.class, "locationDiffByInverse", false, "LOCATION_DIFF_BY_INVERSE");
        public final static Property LocationDiffByAndroid = new Property(6, Double.class, "locationDiffByAndroid", false, "LOCATION_DIFF_BY_ANDROID");
    }


    public TblLocationMasterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to the base class; the one-argument form leaves it out.
     */
    public TblLocationMasterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every schema setup; with false, a second call fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, so in SQLite it aliases the row id, and an insert
        // with an unbound ID gets a new id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TBL_LOCATION_MASTER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"DATE\" INTEGER," + // 3: date
                "\"LOCATION_DIFF_BY_HAVERSINE\" REAL," + // 4: locationDiffByHaversine
                "\"LOCATION_DIFF_BY_INVERSE\" REAL," + // 5: locationDiffByInverse
                "\"LOCATION_DIFF_BY_ANDROID\" REAL);"); // 6: locationDiffByAndroid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBL_LOCATION_MASTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TblLocationMaster entity) {
        // Statements are reused, and a null field is simply not bound. Without this reset it would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0 plus one; every bind below follows the same shift.
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date);
        }
 
        Double locationDiffByHaversine = entity.getLocationDiffByHaversine();
        if (locationDiffByHaversine != null) {
            stmt.bindDouble(5, locationDiffByHaversine);
        }
 
        Double locationDiffByInverse = entity.getLocationDiffByInverse();
        if (locationDiffByInverse != null) {
            stmt.bindDouble(6, locationDiffByInverse);
        }
 
        Double locationDiffByAndroid = entity.getLocationDiffByAndroid();
        if (locationDiffByAndroid != null) {
            stmt.bindDouble(7, locationDiffByAndroid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TblLocationMaster entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // the two must stay identical or rows written through one path would differ from the
        // other.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date);
        }
 
        Double locationDiffByHaversine = entity.getLocationDiffByHaversine();
        if (locationDiffByHaversine != null) {
            stmt.bindDouble(5, locationDiffByHaversine);
        }
 
        Double locationDiffByInverse = entity.getLocationDiffByInverse();
        if (locationDiffByInverse != null) {
            stmt.bindDouble(6, locationDiffByInverse);
        }
 
        Double locationDiffByAndroid = entity.getLocationDiffByAndroid();
        if (locationDiffByAndroid != null) {
            stmt.bindDouble(7, locationDiffByAndroid);
        }
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL ID comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    

    @Override
    public TblLocationMaster readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain query (offset 0) or a row where other columns come first; column i is read at
        // offset + i.
        TblLocationMaster entity = new TblLocationMaster( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // locationDiffByHaversine
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // locationDiffByInverse
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6) // locationDiffByAndroid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TblLocationMaster entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, with null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocationDiffByHaversine(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLocationDiffByInverse(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLocationDiffByAndroid(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final Integer updateKeyAfterInsert(TblLocationMaster entity, long rowId) {
        // rowId is ignored and the entity is left unchanged. An entity inserted with a null id
        // still holds null here even though SQLite has given the row an id, so getKey returns null
        // for it.
        return entity.getId();
    }
    
    @Override
    public Integer getKey(TblLocationMaster entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TblLocationMaster entity) {
        // Unlike getKey this reads from the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
