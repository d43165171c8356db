/*
 * Maps WattageBean objects to rows of the WATTAGE_BEAN table for greenDAO's AbstractDao.
 * Properties describes the four columns by index, and createTable and dropTable issue the DDL.
 * bindValues writes an entity into a prepared statement, and readEntity and readKey turn a cursor
 * row back into an entity. One column order runs through all of them: Property ordinals 0–3, the
 * CREATE TABLE order, bind positions 1–4 and cursor offsets +0 to +3 must stay in step whenever a
 * column changes.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.WattageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WATTAGE_BEAN".
*/
public class WattageBeanDao extends AbstractDao<WattageBean, Long> {

    public static final String TABLENAME = "WATTAGE_BEAN";

    /**
     * Properties of entity WattageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true argument marks dbid as the primary key, stored in the _id column; it is a Long
         * so an unsaved entity can hold null.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Wat = new Property(3, float.class, "wat", false, "WAT");
    }


    public WattageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WattageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, createAllTables(db, true) can run on a database that already has
        // this table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATTAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"DATA_ID\" INTEGER," + // 1: dataId
                "\"TIME\" TEXT," + // 2: time
                "\"WAT\" REAL NOT NULL );"); // 3: wat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATTAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WattageBean entity) {
        // Bindings are cleared first so that a field skipped below because it is null goes in as
        // NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        // A null dbid leaves _id unbound, so SQLite's INTEGER PRIMARY KEY AUTOINCREMENT assigns
        // the next id.
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        // wat is a primitive float and its column is REAL NOT NULL, so it is always bound, widened
        // to double.
        stmt.bindDouble(4, entity.getWat());
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; a
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WattageBean entity) {
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindDouble(4, entity.getWat());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a cursor row; the key is always
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WattageBean readEntity(Cursor cursor, int offset) {
        WattageBean entity = new WattageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.getFloat(offset + 3) // wat
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WattageBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor path above.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWat(cursor.getFloat(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WattageBean entity, long rowId) {
        // The new row id is copied into dbid, so later updates or deletes of the same object find
        // its row.
        entity.setDbid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WattageBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WattageBean entity) {
        return entity.getDbid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update calls for this table.
        return true;
    }
    
}
