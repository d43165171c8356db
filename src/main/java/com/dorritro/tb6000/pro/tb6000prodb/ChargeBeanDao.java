/*
 * Maps ChargeBean objects to the CHARGE_BEAN SQLite table for greenDAO. The Properties table fixes
 * each field's column order, createTable and dropTable manage the schema, bindValues writes an
 * entity into an insert or update statement, and readEntity and readKey rebuild objects from
 * cursor rows. All four fields are nullable wrapper types, and each is stored as NULL when unset.
 * The generated _id is copied back into the entity after insert, which is how hasKey and getKey
 * later recognise saved rows.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.ChargeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChargeBeanDao extends AbstractDao<ChargeBean, Long> {

    public static final String TABLENAME = "CHARGE_BEAN";

    /**
     * Properties of entity ChargeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column. The ordinals here must match
         * the column order used in bindValues and readEntity.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Voltage = new Property(2, Float.class, "voltage", false, "VOLTAGE");
        public final static Property Electric = new Property(3, Float.class, "electric", false, "ELECTRIC");
    }


    public ChargeBeanDao(DaoConfig config) {
        super(config);
    }

    public ChargeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"TIME\" INTEGER," + // 1: time
                "\"VOLTAGE\" REAL," + // 2: voltage
                "\"ELECTRIC\" REAL);"); // 3: electric
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChargeBean entity) {
        // Clearing first matters because null fields are skipped below, and a skipped index must
        // stay NULL rather than keep a value from the previous entity.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            // Statement indexes are one-based, so property ordinal 0 binds at index 1. A null dbid
            // lets SQLite assign the AUTOINCREMENT key.
            stmt.bindLong(1, dbid);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }

        Float voltage = entity.getVoltage();
        if (voltage != null) {
            // Float values are widened to double for the REAL column.
            stmt.bindDouble(3, voltage);
        }

        Float electric = entity.getElectric();
        if (electric != null) {
            stmt.bindDouble(4, electric);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChargeBean entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement type, so the two must change together.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }

        Float voltage = entity.getVoltage();
        if (voltage != null) {
            stmt.bindDouble(3, voltage);
        }

        Float electric = entity.getElectric();
        if (electric != null) {
            stmt.bindDouble(4, electric);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChargeBean readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so missing values come back as null instead of 0.
        ChargeBean entity = new ChargeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // voltage
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // electric
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChargeBean entity, int offset) {
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVoltage(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setElectric(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChargeBean entity, long rowId) {
        // Writes the new row id into the entity so later updates and deletes can find it by key.
        entity.setDbid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChargeBean entity) {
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
    public boolean hasKey(ChargeBean entity) {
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
