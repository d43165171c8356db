/*
 * Maps ChargingHistoricalWattageBean objects to the CHARGING_HISTORICAL_WATTAGE_BEAN SQLite table
 * for greenDAO. Properties fixes the column order, createTable and dropTable manage the schema,
 * bindValues writes an entity into a statement, and readEntity rebuilds it from a cursor. The two
 * text columns are nullable, while wattage and dataId are declared NOT NULL, so they are bound and
 * read without null checks. After insert the row id is stored back into the entity as its key.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChargingHistoricalWattageBeanDao extends AbstractDao<ChargingHistoricalWattageBean, Long> {

    public static final String TABLENAME = "CHARGING_HISTORICAL_WATTAGE_BEAN";

    /**
     * Properties of entity ChargingHistoricalWattageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * The property name keeps its capital D while the column is DATE_YEAR_TO_DATE. Query code
         * refers to it as Properties.DateYearToDate.
         */
        public final static Property DateYearToDate = new Property(2, String.class, "DateYearToDate", false, "DATE_YEAR_TO_DATE");
        /**
         * Primitive property types here map to NOT NULL columns, so these two fields have no null
         * state.
         */
        public final static Property Wattage = new Property(3, float.class, "wattage", false, "WATTAGE");
        public final static Property DataId = new Property(4, long.class, "dataId", false, "DATA_ID");
    }


    public ChargingHistoricalWattageBeanDao(DaoConfig config) {
        super(config);
    }

    public ChargingHistoricalWattageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A row without wattage or dataId would violate NOT NULL, but bindValues binds both
        // unconditionally, so every insert supplies them.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGING_HISTORICAL_WATTAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"DATE\" TEXT," + // 1: date
                "\"DATE_YEAR_TO_DATE\" TEXT," + // 2: DateYearToDate
                "\"WATTAGE\" REAL NOT NULL ," + // 3: wattage
                "\"DATA_ID\" INTEGER NOT NULL );"); // 4: dataId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGING_HISTORICAL_WATTAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChargingHistoricalWattageBean entity) {
        // Clearing resets all five indexes, so a null date or DateYearToDate is written as NULL
        // rather than a value left from the previous entity.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String DateYearToDate = entity.getDateYearToDate();
        if (DateYearToDate != null) {
            stmt.bindString(3, DateYearToDate);
        }
        // wattage is widened from float to double for the REAL column. Both values are bound
        // unconditionally, matching their NOT NULL columns.
        stmt.bindDouble(4, entity.getWattage());
        stmt.bindLong(5, entity.getDataId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChargingHistoricalWattageBean entity) {
        // Platform SQLiteStatement twin of the overload above; both must bind the same indexes in
        // the same order.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String DateYearToDate = entity.getDateYearToDate();
        if (DateYearToDate != null) {
            stmt.bindString(3, DateYearToDate);
        }
        stmt.bindDouble(4, entity.getWattage());
        stmt.bindLong(5, entity.getDataId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the entity's starting column, returning null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChargingHistoricalWattageBean readEntity(Cursor cursor, int offset) {
        // Columns are read in property order from offset. wattage and dataId skip the NULL check
        // because their columns cannot hold NULL, so a row with wattage 12.5 and dataId 3 rebuilds
        // exactly those values.
        ChargingHistoricalWattageBean entity = new ChargingHistoricalWattageBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DateYearToDate
                cursor.getFloat(offset + 3), // wattage
                cursor.getLong(offset + 4) // dataId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChargingHistoricalWattageBean entity, int offset) {
        // Refills an existing object in place, using the same column order and null handling as
        // the constructor path.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateYearToDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWattage(cursor.getFloat(offset + 3));
        entity.setDataId(cursor.getLong(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChargingHistoricalWattageBean entity, long rowId) {
        // The generated row id becomes the entity's dbid, so hasKey turns true after the first
        // insert.
        entity.setDbid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChargingHistoricalWattageBean entity) {
        if (entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ChargingHistoricalWattageBean entity) {
        // An entity counts as stored only once dbid is set; a bean built with a null dbid is
        // treated as new.
        return entity.getDbid() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
