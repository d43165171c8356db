/*
 * Maps DiyChargeBean objects to rows of one SQLite table through greenDAO's AbstractDao, which
 * calls these hooks during inserts, updates and queries. Each of the 24 fields has one fixed
 * position: its Property ordinal, its column in createTable, its bind index (ordinal plus one) in
 * both bindValues methods, and its cursor column (offset plus ordinal) in both readEntity methods.
 * A column that is added or moved must therefore change in all six places. Nullable fields become
 * SQL NULL when null, and Booleans are stored as 1 or 0. The row id in the _id column is the key,
 * and it is written back onto the entity after an insert.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.DiyChargeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "DIY_CHARGE_BEAN".
 */
public class DiyChargeBeanDao extends AbstractDao<DiyChargeBean, Long> {

    /**
     * Table name as used in SQL; createTable and dropTable spell the same name out literally, so a
     * rename must change them too.
     */
    public static final String TABLENAME = "DIY_CHARGE_BEAN";

    /**
     * Properties of entity DiyChargeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, a Long so it can be null before the first insert, and stored in
         * the _id column rather than in a column named after the field.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * The only TEXT column.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Integer properties are nullable INTEGER columns: a null value is stored as NULL and read
         * back as null rather than 0.
         */
        public final static Property StartHour = new Property(2, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(3, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property DelayTime = new Property(4, Integer.class, "delayTime", false, "DELAY_TIME");
        public final static Property DayDuration = new Property(5, Integer.class, "dayDuration", false, "DAY_DURATION");
        public final static Property HourDuration = new Property(6, Integer.class, "hourDuration", false, "HOUR_DURATION");
        /**
         * Ordinals 7 to 13 are Boolean flags kept in INTEGER columns as 1 or 0.
         */
        public final static Property Sun = new Property(7, Boolean.class, "sun", false, "SUN");
        public final static Property Mon = new Property(8, Boolean.class, "mon", false, "MON");
        public final static Property Tue = new Property(9, Boolean.class, "tue", false, "TUE");
        public final static Property Wed = new Property(10, Boolean.class, "wed", false, "WED");
        public final static Property Thu = new Property(11, Boolean.class, "thu", false, "THU");
        public final static Property Fri = new Property(12, Boolean.class, "fri", false, "FRI");
        public final static Property Sat = new Property(13, Boolean.class, "sat", false, "SAT");
        public final static Property IsTimeAvalible = new Property(14, Boolean.class , "isTimeAvalible", false, "IS_TIME_AVALIBLE");
        public final static Property IsAvalible = new Property(15, Boolean.class , "isAvalible", false, "IS_AVALIBLE");
        public final static Property ChargeMode = new Property(16, Integer.class, "chargeMode", false, "CHARGE_MODE");
        public final static Property ExpertMode = new Property(17, Boolean.class, "expertMode", false, "EXPERT_MODE");
        /**
         * Float properties map to REAL columns; values are widened to double when bound and read
         * back with getFloat.
         */
        public final static Property MaxCurrent = new Property(18, Float.class, "maxCurrent", false, "MAX_CURRENT");
        public final static Property MaxVoltage = new Property(19, Float.class, "maxVoltage", false, "MAX_VOLTAGE");
        public final static Property MaxSupVoltage = new Property(20, Float.class, "maxSupVoltage", false, "MAX_SUP_VOLTAGE");
        /**
         * The last three properties use primitive types, so their columns are NOT NULL, and they
         * are always bound and read without a null check.
         */
        public final static Property StartTime = new Property(21, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(22, long.class, "endTime", false, "END_TIME");
        public final static Property IsOpen = new Property(23, boolean.class, "isOpen", false, "IS_OPEN");
    }


    /**
     * Builds a DAO with no session from the column and statement setup in config.
     */
    public DiyChargeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands daoSession to AbstractDao.
     */
    public DiyChargeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "DIY_CHARGE_BEAN", so a
        // second call on an existing table does nothing; false gives a plain CREATE TABLE, which
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. _id is AUTOINCREMENT, so an insert
        // with no bound id gets a new row id from SQLite. Only the last three columns are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIY_CHARGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"NAME\" TEXT," + // 1: name
                "\"START_HOUR\" INTEGER," + // 2: startHour
                "\"START_MINUTE\" INTEGER," + // 3: startMinute
                "\"DELAY_TIME\" INTEGER," + // 4: delayTime
                "\"DAY_DURATION\" INTEGER," + // 5: dayDuration
                "\"HOUR_DURATION\" INTEGER," + // 6: hourDuration
                "\"SUN\" INTEGER," + // 7: sun
                "\"MON\" INTEGER," + // 8: mon
                "\"TUE\" INTEGER," + // 9: tue
                "\"WED\" INTEGER," + // 10: wed
                "\"THU\" INTEGER," + // 11: thu
                "\"FRI\" INTEGER," + // 12: fri
                "\"SAT\" INTEGER," + // 13: sat
                "\"IS_TIME_AVALIBLE\" INTEGER," + // 14: isTimeAvalible
                "\"IS_AVALIBLE\" INTEGER," + // 15: isAvalible
                "\"CHARGE_MODE\" INTEGER," + // 16: chargeMode
                "\"EXPERT_MODE\" INTEGER," + // 17: expertMode
                "\"MAX_CURRENT\" REAL," + // 18: maxCurrent
                "\"MAX_VOLTAGE\" REAL," + // 19: maxVoltage
                "\"MAX_SUP_VOLTAGE\" REAL," + // 20: maxSupVoltage
                "\"START_TIME\" INTEGER NOT NULL ," + // 21: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 22: endTime
                "\"IS_OPEN\" INTEGER NOT NULL );"); // 23: isOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; with true it does nothing. All
        // stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIY_CHARGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from entity for greenDAO's Database wrapper; the
     * SQLiteStatement overload below must bind in exactly the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiyChargeBean entity) {
        // Clearing first matters because statements are reused: a field that is null now is simply
        // not bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Index 1 is _id; when dbid is null it stays NULL, and SQLite assigns a new row id on
        // insert.
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(3, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(4, startMinute);
        }
 
        Integer delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindLong(5, delayTime);
        }
 
        Integer dayDuration = entity.getDayDuration();
        if (dayDuration != null) {
            stmt.bindLong(6, dayDuration);
        }
 
        Integer hourDuration = entity.getHourDuration();
        if (hourDuration != null) {
            stmt.bindLong(7, hourDuration);
        }
 
        // Example: sun true binds 1 at index 8, false binds 0, and null leaves the column NULL.
        Boolean sun = entity.getSun();
        if (sun != null) {
            stmt.bindLong(8, sun ? 1L: 0L);
        }
 
        Boolean mon = entity.getMon();
        if (mon != null) {
            stmt.bindLong(9, mon ? 1L: 0L);
        }
 
        Boolean tue = entity.getTue();
        if (tue != null) {
            stmt.bindLong(10, tue ? 1L: 0L);
        }
 
        Boolean wed = entity.getWed();
        if (wed != null) {
            stmt.bindLong(11, wed ? 1L: 0L);
        }
 
        Boolean thu = entity.getThu();
        if (thu != null) {
            stmt.bindLong(12, thu ? 1L: 0L);
        }
 
        Boolean fri = entity.getFri();
        if (fri != null) {
            stmt.bindLong(13, fri ? 1L: 0L);
        }
 
        Boolean sat = entity.getSat();
        if (sat != null) {
            stmt.bindLong(14, sat ? 1L: 0L);
        }
 
        Boolean isTimeAvalible = entity.getIsTimeAvalible();
        if (isTimeAvalible != null) {
            stmt.bindLong(15, isTimeAvalible ? 1L: 0L);
        }
 
        Boolean isAvalible = entity.getIsAvalible();
        if (isAvalible != null) {
            stmt.bindLong(16, isAvalible ? 1L: 0L);
        }
 
        Integer chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindLong(17, chargeMode);
        }
 
        Boolean expertMode = entity.getExpertMode();
        if (expertMode != null) {
            stmt.bindLong(18, expertMode ? 1L: 0L);
        }
 
        // Example: maxCurrent 2.5f is widened and binds 2.5 at index 19.
        Float maxCurrent = entity.getMaxCurrent();
        if (maxCurrent != null) {
            stmt.bindDouble(19, maxCurrent);
        }
 
        Float maxVoltage = entity.getMaxVoltage();
        if (maxVoltage != null) {
            stmt.bindDouble(20, maxVoltage);
        }
 
        Float maxSupVoltage = entity.getMaxSupVoltage();
        if (maxSupVoltage != null) {
            stmt.bindDouble(21, maxSupVoltage);
        }
        // Primitive fields skip the null check and always fill indexes 22 to 24, the NOT NULL
        // columns.
        stmt.bindLong(22, entity.getStartTime());
        stmt.bindLong(23, entity.getEndTime());
        // isOpen is stored as 1 for true and 0 for false.
        stmt.bindLong(24, entity.getIsOpen() ? 1L: 0L);
    }

    /**
     * Raw SQLiteStatement variant of the method above; both must stay in step column for column,
     * since greenDAO may use either one.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiyChargeBean entity) {
        // Same reason as in the other overload: an unbound null field must not inherit the last
        // row's value.
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(3, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(4, startMinute);
        }
 
        Integer delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindLong(5, delayTime);
        }
 
        Integer dayDuration = entity.getDayDuration();
        if (dayDuration != null) {
            stmt.bindLong(6, dayDuration);
        }
 
        Integer hourDuration = entity.getHourDuration();
        if (hourDuration != null) {
            stmt.bindLong(7, hourDuration);
        }
 
        Boolean sun = entity.getSun();
        if (sun != null) {
            stmt.bindLong(8, sun ? 1L: 0L);
        }
 
        Boolean mon = entity.getMon();
        if (mon != null) {
            stmt.bindLong(9, mon ? 1L: 0L);
        }
 
        Boolean tue = entity.getTue();
        if (tue != null) {
            stmt.bindLong(10, tue ? 1L: 0L);
        }
 
        Boolean wed = entity.getWed();
        if (wed != null) {
            stmt.bindLong(11, wed ? 1L: 0L);
        }
 
        Boolean thu = entity.getThu();
        if (thu != null) {
            stmt.bindLong(12, thu ? 1L: 0L);
        }
 
        Boolean fri = entity.getFri();
        if (fri != null) {
            stmt.bindLong(13, fri ? 1L: 0L);
        }
 
        Boolean sat = entity.getSat();
        if (sat != null) {
            stmt.bindLong(14, sat ? 1L: 0L);
        }
 
        Boolean isTimeAvalible = entity.getIsTimeAvalible();
        if (isTimeAvalible != null) {
            stmt.bindLong(15, isTimeAvalible ? 1L: 0L);
        }
 
        Boolean isAvalible = entity.getIsAvalible();
        if (isAvalible != null) {
            stmt.bindLong(16, isAvalible ? 1L: 0L);
        }
 
        Integer chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindLong(17, chargeMode);
        }
 
        Boolean expertMode = entity.getExpertMode();
        if (expertMode != null) {
            stmt.bindLong(18, expertMode ? 1L: 0L);
        }
 
        Float maxCurrent = entity.getMaxCurrent();
        if (maxCurrent != null) {
            stmt.bindDouble(19, maxCurrent);
        }
 
        Float maxVoltage = entity.getMaxVoltage();
        if (maxVoltage != null) {
            stmt.bindDouble(20, maxVoltage);
        }
 
        Float maxSupVoltage = entity.getMaxSupVoltage();
        if (maxSupVoltage != null) {
            stmt.bindDouble(21, maxSupVoltage);
        }
        stmt.bindLong(22, entity.getStartTime());
        stmt.bindLong(23, entity.getEndTime());
        stmt.bindLong(24, entity.getIsOpen() ? 1L: 0L);
    }

    /**
     * Reads the key from the first column of this entity's block, offset plus 0, and gives null
     * when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiyChargeBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the 24 columns to the constructor in ordinal order, so
        // this argument order must match DiyChargeBean's constructor. Offset is where this
        // entity's columns start: with offset 0, dbid is column 0 and isOpen is column 23; with
        // offset 5, they are columns 5 and 28.
        DiyChargeBean entity = new DiyChargeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // startHour
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // startMinute
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // delayTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dayDuration
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // hourDuration
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // sun
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // mon
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // tue
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // wed
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // thu
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // fri
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // sat
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isTimeAvalible
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isAvalible
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // chargeMode
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // expertMode
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // maxCurrent
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // maxVoltage
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // maxSupVoltage
            cursor.getLong(offset + 21), // startTime
            cursor.getLong(offset + 22), // endTime
            cursor.getShort(offset + 23) != 0 // isOpen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiyChargeBean entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the constructor
        // path; each nullable column yields null when it holds NULL.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartHour(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStartMinute(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDelayTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDayDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHourDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Boolean columns are read as getShort(...) != 0, so 1 or any other nonzero stored value
        // gives true, and 0 gives false.
        entity.setSun(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMon(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTue(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setWed(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setThu(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setFri(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSat(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsTimeAvalible(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsAvalible(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setChargeMode(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExpertMode(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setMaxCurrent(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setMaxVoltage(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setMaxSupVoltage(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        // No isNull check is needed, because these columns are NOT NULL and always hold a value.
        entity.setStartTime(cursor.getLong(offset + 21));
        entity.setEndTime(cursor.getLong(offset + 22));
        entity.setIsOpen(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiyChargeBean entity, long rowId) {
        // Called after an insert with SQLite's new row id; storing it on the entity lets later
        // updates and deletes reach the same row.
        entity.setDbid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DiyChargeBean entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DiyChargeBean entity) {
        // True once the entity has an id, that is, after it was read from the table or inserted; a
        // new entity with a null dbid has no key.
        return entity.getDbid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update and refresh operations for this entity type, which locate the row through
        // getKey.
        return true;
    }
    
}
