/*
 * Maps DiyChargeExpertBean objects to rows of the DIY_CHARGE_EXPERT_BEAN SQLite table through
 * greenDAO's AbstractDao, keyed by a Long kept in the _id column. createTable and dropTable manage
 * the schema; the two bindValues overloads copy an entity's 41 nullable fields into statement
 * parameters, and readKey and the two readEntity methods turn cursor rows back into keys and
 * entities. One column order ties all of them together: Properties ordinal n is DDL column n,
 * cursor column offset + n and statement parameter n + 1. A column added or moved in one place
 * must be added or moved in every place. After an insert, updateKeyAfterInsert writes the
 * database-assigned row id back into the entity's dbid.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIY_CHARGE_EXPERT_BEAN".
 */
public class DiyChargeExpertBeanDao extends AbstractDao<DiyChargeExpertBean, Long> {

    /**
     * The DDL in createTable and dropTable spells this same name out inline, so renaming the table
     * means changing all three strings together.
     */
    public static final String TABLENAME = "DIY_CHARGE_EXPERT_BEAN";

    /**
     * Properties of entity DiyChargeExpertBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true; it maps field dbid to
         * column _id, which the DDL declares INTEGER PRIMARY KEY AUTOINCREMENT, and readKey,
         * getKey, hasKey and updateKeyAfterInsert all work through this value.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * The DDL gives DIY_ID no REFERENCES or NOT NULL constraint, so the database accepts any
         * integer or NULL in this column.
         */
        public final static Property DiyId = new Property(1, Long.class, "diyId", false, "DIY_ID");
        /**
         * One of only two Integer properties, with Step8Loop; both are bound with bindLong and
         * read back with getInt.
         */
        public final static Property ChargeMode = new Property(2, Integer.class, "chargeMode", false, "CHARGE_MODE");
        /**
         * Boolean properties such as this one live in INTEGER columns as 1 or 0; bindValues writes
         * the number and readEntity turns any nonzero value back into true.
         */
        public final static Property ExpertMode = new Property(3, Boolean.class, "expertMode", false, "EXPERT_MODE");
        /**
         * Float properties live in REAL columns, so each one is widened to double on write and
         * narrowed back to float on read.
         */
        public final static Property MaxVoltage = new Property(4, Float.class, "maxVoltage", false, "MAX_VOLTAGE");
        public final static Property MaxCurrent = new Property(5, Float.class, "maxCurrent", false, "MAX_CURRENT");
        public final static Property Step2Avalible = new Property(6, Boolean.class, "step2Avalible", false, "STEP2_AVALIBLE");
        public final static Property Step2MaxVoltage = new Property(7, Float.class, "step2MaxVoltage", false, "STEP2_MAX_VOLTAGE");
        public final static Property Step2MaxCurrent = new Property(8, Float.class, "step2MaxCurrent", false, "STEP2_MAX_CURRENT");
        public final static Property Step2Time = new Property(9, Float.class, "step2Time", false, "STEP2_TIME");
        public final static Property Step5Avalible = new Property(10, Boolean.class, "step5Avalible", false, "STEP5_AVALIBLE");
        public final static Property Step5MaxVoltage = new Property(11, Float.class, "step5MaxVoltage", false, "STEP5_MAX_VOLTAGE");
        public final static Property Step5MaxCurrent = new Property(12, Float.class, "step5MaxCurrent", false, "STEP5_MAX_CURRENT");
        public final static Property Step5Time = new Property(13, Float.class, "step5Time", false, "STEP5_TIME");
        public final static Property Step7Avalible = new Property(14, Boolean.class, "step7Avalible", false, "STEP7_AVALIBLE");
        public final static Property Step7MaxVoltage = new Property(15, Float.class, "step7MaxVoltage", false, "STEP7_MAX_VOLTAGE");
        public final static Property Step7MaxCurrent = new Property(16, Float.class, "step7MaxCurrent", false, "STEP7_MAX_CURRENT");
        public final static Property Step7Time = new Property(17, Float.class, "step7Time", false, "STEP7_TIME");
        public final static Property Step8Avalible = new Property(18, Boolean.class, "step8Avalible", false, "STEP8_AVALIBLE");
        public final static Property Step8MaxVoltage = new Property(19, Float.class, "step8MaxVoltage", false, "STEP8_MAX_VOLTAGE");
        public final static Property Step8MaxCurrent = new Property(20, Float.class, "step8MaxCurrent", false, "STEP8_MAX_CURRENT");
        public final static Property Step8Loop = new Property(21, Integer.class, "step8Loop", false, "STEP8_LOOP");
        public final static Property MaximumVoltage = new Property(22, Float.class, "maximumVoltage", false, "MAXIMUM_VOLTAGE");
        public final static Property MinimumVoltage = new Property(23, Float.class, "minimumVoltage", false, "MINIMUM_VOLTAGE");
        public final static Property CurrentVoltage = new Property(24, Float.class, "currentVoltage", false, "CURRENT_VOLTAGE");
        public final static Property MaximumTime = new Property(25, Float.class, "maximumTime", false, "MAXIMUM_TIME");
        public final static Property TheCurrentTime = new Property(26, Float.class, "theCurrentTime", false, "THE_CURRENT_TIME");
        public final static Property UpperLimitPulse = new Property(27, Float.class, "upperLimitPulse", false, "UPPER_LIMIT_PULSE");
        public final static Property PulseThreshold = new Property(28, Float.class, "pulseThreshold", false, "PULSE_THRESHOLD");
        public final static Property S2MaxCurrent = new Property(29, Float.class, "s2MaxCurrent", false, "S2_MAX_CURRENT");
        public final static Property S2MaxVoltage = new Property(30, Float.class, "s2MaxVoltage", false, "S2_MAX_VOLTAGE");
        public final static Property S3Voltage = new Property(31, Float.class, "s3Voltage", false, "S3_VOLTAGE");
        public final static Property S5maximumVoltage = new Property(32, Float.class, "s5maximumVoltage", false, "S5MAXIMUM_VOLTAGE");
        public final static Property S5minimumVoltage = new Property(33, Float.class, "s5minimumVoltage", false, "S5MINIMUM_VOLTAGE");
        public final static Property S5currentVoltage = new Property(34, Float.class, "s5currentVoltage", false, "S5CURRENT_VOLTAGE");
        public final static Property S5maximumTime = new Property(35, Float.class, "s5maximumTime", false, "S5MAXIMUM_TIME");
        public final static Property S5theCurrentTime = new Property(36, Float.class, "s5theCurrentTime", false, "S5THE_CURRENT_TIME");
        public final static Property S6currentVoltage = new Property(37, Float.class, "s6currentVoltage", false, "S6CURRENT_VOLTAGE");
        public final static Property S9currentVoltage = new Property(38, Float.class, "s9currentVoltage", false, "S9CURRENT_VOLTAGE");
        /**
         * The capital N carries through to the field, the getter getNumberCyycles, the setter and
         * the local variables below; the value is a Float in a REAL column like the voltages.
         */
        public final static Property NumberCyycles = new Property(39, Float.class, "NumberCyycles", false, "NUMBER_CYYCLES");
        /**
         * Last property, ordinal 40; the DDL, both bindValues overloads (parameter 41) and both
         * readEntity methods (offset + 40) end with it, for 41 columns in total.
         */
        public final static Property S8currentVoltage = new Property(40, Float.class, "s8currentVoltage", false, "S8CURRENT_VOLTAGE");
    }


    /**
     * Passes the config straight to AbstractDao; no DaoSession is attached.
     */
    public DiyChargeExpertBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to AbstractDao.
     */
    public DiyChargeExpertBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches Properties ordinals 0 to 40, which the offsets in readEntity
        // and the parameter positions in bindValues depend on. _id as INTEGER PRIMARY KEY is an
        // alias for the SQLite rowid, and AUTOINCREMENT keeps SQLite from reusing the ids of
        // deleted rows. No column other than _id carries a constraint, so every other column may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIY_CHARGE_EXPERT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"DIY_ID\" INTEGER," + // 1: diyId
                "\"CHARGE_MODE\" INTEGER," + // 2: chargeMode
                "\"EXPERT_MODE\" INTEGER," + // 3: expertMode
                "\"MAX_VOLTAGE\" REAL," + // 4: maxVoltage
                "\"MAX_CURRENT\" REAL," + // 5: maxCurrent
                "\"STEP2_AVALIBLE\" INTEGER," + // 6: step2Avalible
                "\"STEP2_MAX_VOLTAGE\" REAL," + // 7: step2MaxVoltage
                "\"STEP2_MAX_CURRENT\" REAL," + // 8: step2MaxCurrent
                "\"STEP2_TIME\" REAL," + // 9: step2Time
                "\"STEP5_AVALIBLE\" INTEGER," + // 10: step5Avalible
                "\"STEP5_MAX_VOLTAGE\" REAL," + // 11: step5MaxVoltage
                "\"STEP5_MAX_CURRENT\" REAL," + // 12: step5MaxCurrent
                "\"STEP5_TIME\" REAL," + // 13: step5Time
                "\"STEP7_AVALIBLE\" INTEGER," + // 14: step7Avalible
                "\"STEP7_MAX_VOLTAGE\" REAL," + // 15: step7MaxVoltage
                "\"STEP7_MAX_CURRENT\" REAL," + // 16: step7MaxCurrent
                "\"STEP7_TIME\" REAL," + // 17: step7Time
                "\"STEP8_AVALIBLE\" INTEGER," + // 18: step8Avalible
                "\"STEP8_MAX_VOLTAGE\" REAL," + // 19: step8MaxVoltage
                "\"STEP8_MAX_CURRENT\" REAL," + // 20: step8MaxCurrent
                "\"STEP8_LOOP\" INTEGER," + // 21: step8Loop
                "\"MAXIMUM_VOLTAGE\" REAL," + // 22: maximumVoltage
                "\"MINIMUM_VOLTAGE\" REAL," + // 23: minimumVoltage
                "\"CURRENT_VOLTAGE\" REAL," + // 24: currentVoltage
                "\"MAXIMUM_TIME\" REAL," + // 25: maximumTime
                "\"THE_CURRENT_TIME\" REAL," + // 26: theCurrentTime
                "\"UPPER_LIMIT_PULSE\" REAL," + // 27: upperLimitPulse
                "\"PULSE_THRESHOLD\" REAL," + // 28: pulseThreshold
                "\"S2_MAX_CURRENT\" REAL," + // 29: s2MaxCurrent
                "\"S2_MAX_VOLTAGE\" REAL," + // 30: s2MaxVoltage
                "\"S3_VOLTAGE\" REAL," + // 31: s3Voltage
                "\"S5MAXIMUM_VOLTAGE\" REAL," + // 32: s5maximumVoltage
                "\"S5MINIMUM_VOLTAGE\" REAL," + // 33: s5minimumVoltage
                "\"S5CURRENT_VOLTAGE\" REAL," + // 34: s5currentVoltage
                "\"S5MAXIMUM_TIME\" REAL," + // 35: s5maximumTime
                "\"S5THE_CURRENT_TIME\" REAL," + // 36: s5theCurrentTime
                "\"S6CURRENT_VOLTAGE\" REAL," + // 37: s6currentVoltage
                "\"S9CURRENT_VOLTAGE\" REAL," + // 38: s9currentVoltage
                "\"NUMBER_CYYCLES\" REAL," + // 39: NumberCyycles
                "\"S8CURRENT_VOLTAGE\" REAL);"); // 40: s8currentVoltage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op. Either way every stored row is gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIY_CHARGE_EXPERT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 41 in Properties order; SQLite parameter indexes start at 1, so
     * ordinal n goes to parameter n + 1. Each field is bound only when it is non-null. This
     * overload takes greenDAO's DatabaseStatement wrapper, and the SQLiteStatement overload below
     * repeats the same steps, so the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiyChargeExpertBean entity) {
        // The same statement can be reused for many entities; clearing first resets every
        // parameter to NULL, so a field skipped below because it is null is written as NULL and
        // does not keep the previous entity's value.
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            // A null dbid leaves parameter 1 NULL, and inserting NULL into an INTEGER PRIMARY KEY
            // column makes SQLite pick a new row id, which updateKeyAfterInsert then copies into
            // the entity.
            stmt.bindLong(1, dbid);
        }
 
        Long diyId = entity.getDiyId();
        if (diyId != null) {
            stmt.bindLong(2, diyId);
        }
 
        Integer chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            // The Integer is widened to long for bindLong; for example, chargeMode 3 is stored as
            // INTEGER 3 and readEntity reads it back with getInt.
            stmt.bindLong(3, chargeMode);
        }
 
        Boolean expertMode = entity.getExpertMode();
        if (expertMode != null) {
            // Booleans become 1L or 0L: expertMode true binds 1 into EXPERT_MODE, and readEntity
            // later maps that 1 back to true through getShort(offset + 3) != 0.
            stmt.bindLong(4, expertMode ? 1L: 0L);
        }
 
        Float maxVoltage = entity.getMaxVoltage();
        if (maxVoltage != null) {
            // bindDouble widens the Float exactly, so a maxVoltage of 14.4f is stored as the
            // double nearest that float (14.399999618530273), not as 14.4; getFloat in readEntity
            // narrows it back to 14.4f, so the value survives a full round trip.
            stmt.bindDouble(5, maxVoltage);
        }
 
        Float maxCurrent = entity.getMaxCurrent();
        if (maxCurrent != null) {
            stmt.bindDouble(6, maxCurrent);
        }
 
        Boolean step2Avalible = entity.getStep2Avalible();
        if (step2Avalible != null) {
            stmt.bindLong(7, step2Avalible ? 1L: 0L);
        }
 
        Float step2MaxVoltage = entity.getStep2MaxVoltage();
        if (step2MaxVoltage != null) {
            stmt.bindDouble(8, step2MaxVoltage);
        }
 
        Float step2MaxCurrent = entity.getStep2MaxCurrent();
        if (step2MaxCurrent != null) {
            stmt.bindDouble(9, step2MaxCurrent);
        }
 
        Float step2Time = entity.getStep2Time();
        if (step2Time != null) {
            // Time fields are Floats too and are bound with bindDouble like the voltages and
            // currents; no unit conversion happens here.
            stmt.bindDouble(10, step2Time);
        }
 
        Boolean step5Avalible = entity.getStep5Avalible();
        if (step5Avalible != null) {
            stmt.bindLong(11, step5Avalible ? 1L: 0L);
        }
 
        Float step5MaxVoltage = entity.getStep5MaxVoltage();
        if (step5MaxVoltage != null) {
            stmt.bindDouble(12, step5MaxVoltage);
        }
 
        Float step5MaxCurrent = entity.getStep5MaxCurrent();
        if (step5MaxCurrent != null) {
            stmt.bindDouble(13, step5MaxCurrent);
        }
 
        Float step5Time = entity.getStep5Time();
        if (step5Time != null) {
            stmt.bindDouble(14, step5Time);
        }
 
        Boolean step7Avalible = entity.getStep7Avalible();
        if (step7Avalible != null) {
            stmt.bindLong(15, step7Avalible ? 1L: 0L);
        }
 
        Float step7MaxVoltage = entity.getStep7MaxVoltage();
        if (step7MaxVoltage != null) {
            stmt.bindDouble(16, step7MaxVoltage);
        }
 
        Float step7MaxCurrent = entity.getStep7MaxCurrent();
        if (step7MaxCurrent != null) {
            stmt.bindDouble(17, step7MaxCurrent);
        }
 
        Float step7Time = entity.getStep7Time();
        if (step7Time != null) {
            stmt.bindDouble(18, step7Time);
        }
 
        Boolean step8Avalible = entity.getStep8Avalible();
        if (step8Avalible != null) {
            stmt.bindLong(19, step8Avalible ? 1L: 0L);
        }
 
        Float step8MaxVoltage = entity.getStep8MaxVoltage();
        if (step8MaxVoltage != null) {
            stmt.bindDouble(20, step8MaxVoltage);
        }
 
        Float step8MaxCurrent = entity.getStep8MaxCurrent();
        if (step8MaxCurrent != null) {
            stmt.bindDouble(21, step8MaxCurrent);
        }
 
        Integer step8Loop = entity.getStep8Loop();
        if (step8Loop != null) {
            // step8Loop is one of the two Integer fields and goes to parameter 22, one past its
            // Properties ordinal of 21.
            stmt.bindLong(22, step8Loop);
        }
 
        Float maximumVoltage = entity.getMaximumVoltage();
        if (maximumVoltage != null) {
            stmt.bindDouble(23, maximumVoltage);
        }
 
        Float minimumVoltage = entity.getMinimumVoltage();
        if (minimumVoltage != null) {
            stmt.bindDouble(24, minimumVoltage);
        }
 
        Float currentVoltage = entity.getCurrentVoltage();
        if (currentVoltage != null) {
            stmt.bindDouble(25, currentVoltage);
        }
 
        Float maximumTime = entity.getMaximumTime();
        if (maximumTime != null) {
            stmt.bindDouble(26, maximumTime);
        }
 
        Float theCurrentTime = entity.getTheCurrentTime();
        if (theCurrentTime != null) {
            stmt.bindDouble(27, theCurrentTime);
        }
 
        Float upperLimitPulse = entity.getUpperLimitPulse();
        if (upperLimitPulse != null) {
            stmt.bindDouble(28, upperLimitPulse);
        }
 
        Float pulseThreshold = entity.getPulseThreshold();
        if (pulseThreshold != null) {
            stmt.bindDouble(29, pulseThreshold);
        }
 
        Float s2MaxCurrent = entity.getS2MaxCurrent();
        if (s2MaxCurrent != null) {
            stmt.bindDouble(30, s2MaxCurrent);
        }
 
        Float s2MaxVoltage = entity.getS2MaxVoltage();
        if (s2MaxVoltage != null) {
            stmt.bindDouble(31, s2MaxVoltage);
        }
 
        Float s3Voltage = entity.getS3Voltage();
        if (s3Voltage != null) {
            stmt.bindDouble(32, s3Voltage);
        }
 
        Float s5maximumVoltage = entity.getS5maximumVoltage();
        if (s5maximumVoltage != null) {
            stmt.bindDouble(33, s5maximumVoltage);
        }
 
        Float s5minimumVoltage = entity.getS5minimumVoltage();
        if (s5minimumVoltage != null) {
            stmt.bindDouble(34, s5minimumVoltage);
        }
 
        Float s5currentVoltage = entity.getS5currentVoltage();
        if (s5currentVoltage != null) {
            stmt.bindDouble(35, s5currentVoltage);
        }
 
        Float s5maximumTime = entity.getS5maximumTime();
        if (s5maximumTime != null) {
            stmt.bindDouble(36, s5maximumTime);
        }
 
        Float s5theCurrentTime = entity.getS5theCurrentTime();
        if (s5theCurrentTime != null) {
            stmt.bindDouble(37, s5theCurrentTime);
        }
 
        Float s6currentVoltage = entity.getS6currentVoltage();
        if (s6currentVoltage != null) {
            stmt.bindDouble(38, s6currentVoltage);
        }
 
        Float s9currentVoltage = entity.getS9currentVoltage();
        if (s9currentVoltage != null) {
            stmt.bindDouble(39, s9currentVoltage);
        }
 
        Float NumberCyycles = entity.getNumberCyycles();
        if (NumberCyycles != null) {
            // Parameter 40 for ordinal 39; the local variable keeps the capitalized NumberCyycles
            // spelling of the field.
            stmt.bindDouble(40, NumberCyycles);
        }
 
        Float s8currentVoltage = entity.getS8currentVoltage();
        if (s8currentVoltage != null) {
            // Parameter 41 for ordinal 40, the last column; the number of positions bound here
            // must stay equal to the column count in createTable.
            stmt.bindDouble(41, s8currentVoltage);
        }
    }

    /**
     * Same field order, null handling and 1-based positions as the DatabaseStatement overload, but
     * for the Android framework's SQLiteStatement. A column added to one overload must be added to
     * the other at the same position, or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiyChargeExpertBean entity) {
        // Resets all parameters to NULL so that the null fields skipped below do not inherit
        // values bound for a previous entity.
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            // As in the other overload, leaving _id unbound when dbid is null lets SQLite assign
            // the key on insert.
            stmt.bindLong(1, dbid);
        }
 
        Long diyId = entity.getDiyId();
        if (diyId != null) {
            stmt.bindLong(2, diyId);
        }
 
        Integer chargeMode = entity.getChargeMode();
        if (chargeMode != null) {
            stmt.bindLong(3, chargeMode);
        }
 
        Boolean expertMode = entity.getExpertMode();
        if (expertMode != null) {
            // true and false become 1 and 0 exactly as in the other overload, so rows written by
            // either path are read back the same way by readEntity.
            stmt.bindLong(4, expertMode ? 1L: 0L);
        }
 
        Float maxVoltage = entity.getMaxVoltage();
        if (maxVoltage != null) {
            // Float fields are widened to double for bindDouble; a REAL column holds a double, so
            // no precision is lost on the way in.
            stmt.bindDouble(5, maxVoltage);
        }
 
        Float maxCurrent = entity.getMaxCurrent();
        if (maxCurrent != null) {
            stmt.bindDouble(6, maxCurrent);
        }
 
        Boolean step2Avalible = entity.getStep2Avalible();
        if (step2Avalible != null) {
            stmt.bindLong(7, step2Avalible ? 1L: 0L);
        }
 
        Float step2MaxVoltage = entity.getStep2MaxVoltage();
        if (step2MaxVoltage != null) {
            stmt.bindDouble(8, step2MaxVoltage);
        }
 
        Float step2MaxCurrent = entity.getStep2MaxCurrent();
        if (step2MaxCurrent != null) {
            stmt.bindDouble(9, step2MaxCurrent);
        }
 
        Float step2Time = entity.getStep2Time();
        if (step2Time != null) {
            stmt.bindDouble(10, step2Time);
        }
 
        Boolean step5Avalible = entity.getStep5Avalible();
        if (step5Avalible != null) {
            stmt.bindLong(11, step5Avalible ? 1L: 0L);
        }
 
        Float step5MaxVoltage = entity.getStep5MaxVoltage();
        if (step5MaxVoltage != null) {
            stmt.bindDouble(12, step5MaxVoltage);
        }
 
        Float step5MaxCurrent = entity.getStep5MaxCurrent();
        if (step5MaxCurrent != null) {
            stmt.bindDouble(13, step5MaxCurrent);
        }
 
        Float step5Time = entity.getStep5Time();
        if (step5Time != null) {
            stmt.bindDouble(14, step5Time);
        }
 
        Boolean step7Avalible = entity.getStep7Avalible();
        if (step7Avalible != null) {
            stmt.bindLong(15, step7Avalible ? 1L: 0L);
        }
 
        Float step7MaxVoltage = entity.getStep7MaxVoltage();
        if (step7MaxVoltage != null) {
            stmt.bindDouble(16, step7MaxVoltage);
        }
 
        Float step7MaxCurrent = entity.getStep7MaxCurrent();
        if (step7MaxCurrent != null) {
            stmt.bindDouble(17, step7MaxCurrent);
        }
 
        Float step7Time = entity.getStep7Time();
        if (step7Time != null) {
            stmt.bindDouble(18, step7Time);
        }
 
        Boolean step8Avalible = entity.getStep8Avalible();
        if (step8Avalible != null) {
            stmt.bindLong(19, step8Avalible ? 1L: 0L);
        }
 
        Float step8MaxVoltage = entity.getStep8MaxVoltage();
        if (step8MaxVoltage != null) {
            stmt.bindDouble(20, step8MaxVoltage);
        }
 
        Float step8MaxCurrent = entity.getStep8MaxCurrent();
        if (step8MaxCurrent != null) {
            stmt.bindDouble(21, step8MaxCurrent);
        }
 
        Integer step8Loop = entity.getStep8Loop();
        if (step8Loop != null) {
            // Integer fields use bindLong here as well; step8Loop lands at parameter 22.
            stmt.bindLong(22, step8Loop);
        }
 
        Float maximumVoltage = entity.getMaximumVoltage();
        if (maximumVoltage != null) {
            stmt.bindDouble(23, maximumVoltage);
        }
 
        Float minimumVoltage = entity.getMinimumVoltage();
        if (minimumVoltage != null) {
            stmt.bindDouble(24, minimumVoltage);
        }
 
        Float currentVoltage = entity.getCurrentVoltage();
        if (currentVoltage != null) {
            stmt.bindDouble(25, currentVoltage);
        }
 
        Float maximumTime = entity.getMaximumTime();
        if (maximumTime != null) {
            stmt.bindDouble(26, maximumTime);
        }
 
        Float theCurrentTime = entity.getTheCurrentTime();
        if (theCurrentTime != null) {
            stmt.bindDouble(27, theCurrentTime);
        }
 
        Float upperLimitPulse = entity.getUpperLimitPulse();
        if (upperLimitPulse != null) {
            stmt.bindDouble(28, upperLimitPulse);
        }
 
        Float pulseThreshold = entity.getPulseThreshold();
        if (pulseThreshold != null) {
            stmt.bindDouble(29, pulseThreshold);
        }
 
        Float s2MaxCurrent = entity.getS2MaxCurrent();
        if (s2MaxCurrent != null) {
            stmt.bindDouble(30, s2MaxCurrent);
        }
 
        Float s2MaxVoltage = entity.getS2MaxVoltage();
        if (s2MaxVoltage != null) {
            stmt.bindDouble(31, s2MaxVoltage);
        }
 
        Float s3Voltage = entity.getS3Voltage();
        if (s3Voltage != null) {
            stmt.bindDouble(32, s3Voltage);
        }
 
        Float s5maximumVoltage = entity.getS5maximumVoltage();
        if (s5maximumVoltage != null) {
            stmt.bindDouble(33, s5maximumVoltage);
        }
 
        Float s5minimumVoltage = entity.getS5minimumVoltage();
        if (s5minimumVoltage != null) {
            stmt.bindDouble(34, s5minimumVoltage);
        }
 
        Float s5currentVoltage = entity.getS5currentVoltage();
        if (s5currentVoltage != null) {
            stmt.bindDouble(35, s5currentVoltage);
        }
 
        Float s5maximumTime = entity.getS5maximumTime();
        if (s5maximumTime != null) {
            stmt.bindDouble(36, s5maximumTime);
        }
 
        Float s5theCurrentTime = entity.getS5theCurrentTime();
        if (s5theCurrentTime != null) {
            stmt.bindDouble(37, s5theCurrentTime);
        }
 
        Float s6currentVoltage = entity.getS6currentVoltage();
        if (s6currentVoltage != null) {
            stmt.bindDouble(38, s6currentVoltage);
        }
 
        Float s9currentVoltage = entity.getS9currentVoltage();
        if (s9currentVoltage != null) {
            stmt.bindDouble(39, s9currentVoltage);
        }
 
        Float NumberCyycles = entity.getNumberCyycles();
        if (NumberCyycles != null) {
            stmt.bindDouble(40, NumberCyycles);
        }
 
        Float s8currentVoltage = entity.getS8currentVoltage();
        if (s8currentVoltage != null) {
            // Last binding; parameters 1 to 41 now each hold either a value or NULL.
            stmt.bindDouble(41, s8currentVoltage);
        }
    }

    /**
     * Reads the key from column offset + 0, which matches Dbid's ordinal 0. Checking isNull first
     * keeps a NULL key distinct from 0, which getLong alone could not signal.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiyChargeExpertBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the bean's constructor by position, so their order must match that
        // constructor's parameters as well as the column order; two swapped Float columns would
        // still compile but would put values into the wrong fields. offset lets this entity's
        // columns start after other columns in the same row: with offset 5, dbid comes from column
        // 5 and s8currentVoltage from column 45.
        DiyChargeExpertBean entity = new DiyChargeExpertBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // diyId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chargeMode
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // expertMode
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // maxVoltage
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // maxCurrent
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // step2Avalible
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // step2MaxVoltage
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // step2MaxCurrent
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // step2Time
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // step5Avalible
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // step5MaxVoltage
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // step5MaxCurrent
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // step5Time
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // step7Avalible
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // step7MaxVoltage
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // step7MaxCurrent
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // step7Time
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // step8Avalible
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // step8MaxVoltage
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // step8MaxCurrent
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // step8Loop
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // maximumVoltage
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // minimumVoltage
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // currentVoltage
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // maximumTime
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // theCurrentTime
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // upperLimitPulse
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // pulseThreshold
            cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // s2MaxCurrent
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // s2MaxVoltage
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // s3Voltage
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // s5maximumVoltage
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // s5minimumVoltage
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // s5currentVoltage
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // s5maximumTime
            cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36), // s5theCurrentTime
            cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37), // s6currentVoltage
            cursor.isNull(offset + 38) ? null : cursor.getFloat(offset + 38), // s9currentVoltage
            cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39), // NumberCyycles
            cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40) // s8currentVoltage
        );
        // Each field of the returned entity is null exactly where its column was NULL, and set
        // from the column value everywhere else.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiyChargeExpertBean entity, int offset) {
        // Overwrites every field of an existing entity instead of building a new one; a NULL
        // column sets the field to null, so values the entity held before are not kept. It uses
        // the same offsets as the constructor-based readEntity above, and the two must stay in
        // step.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChargeMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // getShort(offset + 3) != 0 maps 1 to true and 0 to false; any other nonzero integer
        // stored in the column would also read as true.
        entity.setExpertMode(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMaxVoltage(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMaxCurrent(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setStep2Avalible(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStep2MaxVoltage(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setStep2MaxCurrent(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setStep2Time(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setStep5Avalible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setStep5MaxVoltage(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setStep5MaxCurrent(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setStep5Time(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setStep7Avalible(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setStep7MaxVoltage(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setStep7MaxCurrent(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setStep7Time(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setStep8Avalible(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setStep8MaxVoltage(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setStep8MaxCurrent(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        // step8Loop is read with getInt to match its Integer field, unlike the Float columns
        // around it.
        entity.setStep8Loop(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMaximumVoltage(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setMinimumVoltage(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setCurrentVoltage(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setMaximumTime(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setTheCurrentTime(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setUpperLimitPulse(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setPulseThreshold(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setS2MaxCurrent(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setS2MaxVoltage(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setS3Voltage(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setS5maximumVoltage(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setS5minimumVoltage(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setS5currentVoltage(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setS5maximumTime(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        entity.setS5theCurrentTime(cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36));
        entity.setS6currentVoltage(cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37));
        entity.setS9currentVoltage(cursor.isNull(offset + 38) ? null : cursor.getFloat(offset + 38));
        // Column offset + 39 fills NumberCyycles through the capitalized setter setNumberCyycles.
        entity.setNumberCyycles(cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39));
        // offset + 40 is the last column of this entity's block; with offset 0 the entity uses
        // columns 0 to 40.
        entity.setS8currentVoltage(cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiyChargeExpertBean entity, long rowId) {
        // rowId is the id SQLite returned for the inserted row; because _id is INTEGER PRIMARY
        // KEY, it equals the new _id. Storing it in dbid ties the object to that row for later key
        // lookups. Example: inserting a bean with a null dbid when the highest id ever used is 7
        // gives rowId 8, and dbid becomes 8.
        entity.setDbid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiyChargeExpertBean entity) {
        // A null entity yields a null key rather than an exception; otherwise dbid is returned as
        // it is, and it is itself null for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DiyChargeExpertBean entity) {
        // Unlike getKey, this dereferences entity without a check, so the caller must pass a
        // non-null entity; a bean whose dbid is still null reports false.
        return entity.getDbid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that entities of this type can be changed after
        // construction, as updateKeyAfterInsert and the in-place readEntity do through their
        // setters.
        return true;
    }
    
}
