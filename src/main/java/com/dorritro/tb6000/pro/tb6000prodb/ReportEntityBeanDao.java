/*
 * Maps ReportEntityBean objects to rows of the REPORT_ENTITY_BEAN SQLite table, supplying the
 * hooks the greenDAO AbstractDao base calls to create the table, bind values, load rows and manage
 * keys. Each of the thirty fields holds one position that must agree everywhere: its Property
 * ordinal, its place in createTable, its 1-based index in both bindValues overloads and its cursor
 * offset in readEntity. Writes flow from entity getters into statement bindings, and reads flow
 * from cursor columns into the constructor or setters. After an insert, updateKeyAfterInsert
 * writes the generated row id back into dbid, which getKey and hasKey then report.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.tb6000.pro.bean.ReportEntityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "REPORT_ENTITY_BEAN".
*/
public class ReportEntityBeanDao extends AbstractDao<ReportEntityBean, Long> {

    /**
     * Table name for the base class and for queries; createTable and dropTable spell the same
     * quoted name out literally, so a rename has to change all three places.
     */
    public static final String TABLENAME = "REPORT_ENTITY_BEAN";

    /**
     * Properties of entity ReportEntityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (fourth argument true); it maps
         * to the column "_id", which createTable declares INTEGER PRIMARY KEY AUTOINCREMENT. Each
         * ordinal in this class equals the cursor offset used in readEntity and is one less than
         * the bind index in bindValues, so Dbid is read at offset+0 and bound at index 1.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * The third argument is the Java property name and the last is the SQL column name;
         * conditions built from these constants use the column name, so USER_ID has to match the
         * column declared in createTable.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Current_voltage = new Property(3, Float.class, "current_voltage", false, "CURRENT_VOLTAGE");
        public final static Property Battery_soh = new Property(4, Integer.class, "battery_soh", false, "BATTERY_SOH");
        public final static Property Battery_soc = new Property(5, Integer.class, "battery_soc", false, "BATTERY_SOC");
        public final static Property Battery_cca = new Property(6, Integer.class, "battery_cca", false, "BATTERY_CCA");
        public final static Property Battery_vol = new Property(7, Float.class, "battery_vol", false, "BATTERY_VOL");
        public final static Property Battery_resistance = new Property(8, Float.class, "battery_resistance", false, "BATTERY_RESISTANCE");
        public final static Property Realtime_vol = new Property(9, Float.class, "realtime_vol", false, "REALTIME_VOL");
        public final static Property Battery_type = new Property(10, Integer.class, "battery_type", false, "BATTERY_TYPE");
        public final static Property Battery_standard = new Property(11, String.class, "battery_standard", false, "BATTERY_STANDARD");
        public final static Property Battery_capacity = new Property(12, String.class, "battery_capacity", false, "BATTERY_CAPACITY");
        public final static Property Battery_ratings = new Property(13, String.class, "battery_ratings", false, "BATTERY_RATINGS");
        public final static Property Battery_test_status = new Property(14, Integer.class, "battery_test_status", false, "BATTERY_TEST_STATUS");
        public final static Property Battery_voltage_status = new Property(15, Integer.class, "battery_voltage_status", false, "BATTERY_VOLTAGE_STATUS");
        public final static Property Cranking_vol = new Property(16, Float.class, "cranking_vol", false, "CRANKING_VOL");
        public final static Property Cranking_time = new Property(17, Integer.class, "cranking_time", false, "CRANKING_TIME");
        public final static Property Cranking_min_vol = new Property(18, Float.class, "cranking_min_vol", false, "CRANKING_MIN_VOL");
        public final static Property Cranking_test_status = new Property(19, Integer.class, "cranking_test_status", false, "CRANKING_TEST_STATUS");
        public final static Property Charging_loaded_vol = new Property(20, Float.class, "charging_loaded_vol", false, "CHARGING_LOADED_VOL");
        /**
         * Here the column name differs from the property name by more than case: the camel-cased
         * noLoad becomes NO_LOAD, so queries should go through this constant rather than a column
         * name made by upper-casing the property.
         */
        public final static Property Charging_noLoad_vol = new Property(21, Float.class, "charging_noLoad_vol", false, "CHARGING_NO_LOAD_VOL");
        public final static Property Charging_ripple = new Property(22, Float.class, "charging_ripple", false, "CHARGING_RIPPLE");
        public final static Property Charging_test_status = new Property(23, Integer.class, "charging_test_status", false, "CHARGING_TEST_STATUS");
        public final static Property Device_type = new Property(24, Integer.class, "device_type", false, "DEVICE_TYPE");
        public final static Property DeviceSN = new Property(25, String.class, "deviceSN", false, "DEVICE_SN");
        public final static Property Test_report_id = new Property(26, String.class, "test_report_id", false, "TEST_REPORT_ID");
        public final static Property Has_upload = new Property(27, Integer.class, "has_upload", false, "HAS_UPLOAD");
        /**
         * Declared Long, unlike the other numeric fields apart from dbid, which are Integer or
         * Float; bindValues stores it with bindLong and readEntity reads it back with getLong, so
         * no narrowing to int takes place.
         */
        public final static Property Create_time = new Property(28, Long.class, "create_time", false, "CREATE_TIME");
        public final static Property Select_data = new Property(29, Integer.class, "select_data", false, "SELECT_DATA");
    }


    /**
     * Builds the DAO from the table configuration alone, with no session passed to the base class.
     */
    public ReportEntityBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also passes daoSession on to the AbstractDao base.
     */
    public ReportEntityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "REPORT_ENTITY_BEAN" (...), so running it against a database that already has the table
        // does nothing instead of failing; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that bindValues and readEntity rely on, and
        // each trailing comment gives the column's property ordinal. Integer and Long fields go to
        // INTEGER columns, Float fields to REAL and Strings to TEXT; AUTOINCREMENT on _id keeps
        // SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_ENTITY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"TYPE\" INTEGER," + // 2: type
                "\"CURRENT_VOLTAGE\" REAL," + // 3: current_voltage
                "\"BATTERY_SOH\" INTEGER," + // 4: battery_soh
                "\"BATTERY_SOC\" INTEGER," + // 5: battery_soc
                "\"BATTERY_CCA\" INTEGER," + // 6: battery_cca
                "\"BATTERY_VOL\" REAL," + // 7: battery_vol
                "\"BATTERY_RESISTANCE\" REAL," + // 8: battery_resistance
                "\"REALTIME_VOL\" REAL," + // 9: realtime_vol
                "\"BATTERY_TYPE\" INTEGER," + // 10: battery_type
                "\"BATTERY_STANDARD\" TEXT," + // 11: battery_standard
                "\"BATTERY_CAPACITY\" TEXT," + // 12: battery_capacity
                "\"BATTERY_RATINGS\" TEXT," + // 13: battery_ratings
                "\"BATTERY_TEST_STATUS\" INTEGER," + // 14: battery_test_status
                "\"BATTERY_VOLTAGE_STATUS\" INTEGER," + // 15: battery_voltage_status
                "\"CRANKING_VOL\" REAL," + // 16: cranking_vol
                "\"CRANKING_TIME\" INTEGER," + // 17: cranking_time
                "\"CRANKING_MIN_VOL\" REAL," + // 18: cranking_min_vol
                "\"CRANKING_TEST_STATUS\" INTEGER," + // 19: cranking_test_status
                "\"CHARGING_LOADED_VOL\" REAL," + // 20: charging_loaded_vol
                "\"CHARGING_NO_LOAD_VOL\" REAL," + // 21: charging_noLoad_vol
                "\"CHARGING_RIPPLE\" REAL," + // 22: charging_ripple
                "\"CHARGING_TEST_STATUS\" INTEGER," + // 23: charging_test_status
                "\"DEVICE_TYPE\" INTEGER," + // 24: device_type
                "\"DEVICE_SN\" TEXT," + // 25: deviceSN
                "\"TEST_REPORT_ID\" TEXT," + // 26: test_report_id
                "\"HAS_UPLOAD\" INTEGER," + // 27: has_upload
                "\"CREATE_TIME\" INTEGER," + // 28: create_time
                "\"SELECT_DATA\" INTEGER);"); // 29: select_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS form lets the call succeed when the table is absent; without it, dropping
        // a missing table makes execSQL fail. In both forms every stored report row is removed
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_ENTITY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a prepared insert or update statement of greenDAO's Database
     * abstraction. The SQLiteStatement overload below repeats the same thirty bindings and has to
     * be kept identical. Bind indices are 1-based, so the field with ordinal n goes to index n+1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportEntityBean entity) {
        // Bindings stay on a statement until cleared, and one statement can serve many entities;
        // clearing first makes a field that is skipped because it is null end up as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null dbid leaves parameter 1 unbound, hence NULL; SQLite then assigns a fresh row id
        // to the INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies that id back into the
        // entity.
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            // String fields use bindString; an empty string is stored as an empty TEXT value,
            // which is distinct from the NULL that a null field produces.
            stmt.bindString(2, user_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for bindLong, so a type of 3 is stored as the
            // SQLite integer 3 with no loss.
            stmt.bindLong(3, type);
        }
 
        Float current_voltage = entity.getCurrent_voltage();
        if (current_voltage != null) {
            // Float fields are widened to double for bindDouble, and the stored value is the exact
            // double of the float: 12.6f becomes 12.600000381469727. getFloat in readEntity
            // narrows it back to 12.6f, so the value survives a round trip.
            stmt.bindDouble(4, current_voltage);
        }
 
        Integer battery_soh = entity.getBattery_soh();
        if (battery_soh != null) {
            stmt.bindLong(5, battery_soh);
        }
 
        Integer battery_soc = entity.getBattery_soc();
        if (battery_soc != null) {
            stmt.bindLong(6, battery_soc);
        }
 
        Integer battery_cca = entity.getBattery_cca();
        if (battery_cca != null) {
            stmt.bindLong(7, battery_cca);
        }
 
        Float battery_vol = entity.getBattery_vol();
        if (battery_vol != null) {
            stmt.bindDouble(8, battery_vol);
        }
 
        Float battery_resistance = entity.getBattery_resistance();
        if (battery_resistance != null) {
            stmt.bindDouble(9, battery_resistance);
        }
 
        Float realtime_vol = entity.getRealtime_vol();
        if (realtime_vol != null) {
            stmt.bindDouble(10, realtime_vol);
        }
 
        Integer battery_type = entity.getBattery_type();
        if (battery_type != null) {
            stmt.bindLong(11, battery_type);
        }
 
        String battery_standard = entity.getBattery_standard();
        if (battery_standard != null) {
            stmt.bindString(12, battery_standard);
        }
 
        String battery_capacity = entity.getBattery_capacity();
        if (battery_capacity != null) {
            stmt.bindString(13, battery_capacity);
        }
 
        String battery_ratings = entity.getBattery_ratings();
        if (battery_ratings != null) {
            stmt.bindString(14, battery_ratings);
        }
 
        Integer battery_test_status = entity.getBattery_test_status();
        if (battery_test_status != null) {
            stmt.bindLong(15, battery_test_status);
        }
 
        Integer battery_voltage_status = entity.getBattery_voltage_status();
        if (battery_voltage_status != null) {
            stmt.bindLong(16, battery_voltage_status);
        }
 
        Float cranking_vol = entity.getCranking_vol();
        if (cranking_vol != null) {
            stmt.bindDouble(17, cranking_vol);
        }
 
        Integer cranking_time = entity.getCranking_time();
        if (cranking_time != null) {
            stmt.bindLong(18, cranking_time);
        }
 
        Float cranking_min_vol = entity.getCranking_min_vol();
        if (cranking_min_vol != null) {
            stmt.bindDouble(19, cranking_min_vol);
        }
 
        Integer cranking_test_status = entity.getCranking_test_status();
        if (cranking_test_status != null) {
            stmt.bindLong(20, cranking_test_status);
        }
 
        Float charging_loaded_vol = entity.getCharging_loaded_vol();
        if (charging_loaded_vol != null) {
            stmt.bindDouble(21, charging_loaded_vol);
        }
 
        Float charging_noLoad_vol = entity.getCharging_noLoad_vol();
        if (charging_noLoad_vol != null) {
            stmt.bindDouble(22, charging_noLoad_vol);
        }
 
        Float charging_ripple = entity.getCharging_ripple();
        if (charging_ripple != null) {
            stmt.bindDouble(23, charging_ripple);
        }
 
        Integer charging_test_status = entity.getCharging_test_status();
        if (charging_test_status != null) {
            stmt.bindLong(24, charging_test_status);
        }
 
        Integer device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindLong(25, device_type);
        }
 
        String deviceSN = entity.getDeviceSN();
        if (deviceSN != null) {
            stmt.bindString(26, deviceSN);
        }
 
        String test_report_id = entity.getTest_report_id();
        if (test_report_id != null) {
            stmt.bindString(27, test_report_id);
        }
 
        Integer has_upload = entity.getHas_upload();
        if (has_upload != null) {
            stmt.bindLong(28, has_upload);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(29, create_time);
        }
 
        Integer select_data = entity.getSelect_data();
        if (select_data != null) {
            // Index 30 is the last parameter and matches select_data's ordinal 29, the thirtieth
            // column of the table.
            stmt.bindLong(30, select_data);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, applied to a raw Android SQLiteStatement.
     * The two bodies differ only in the statement type, so any column that is added, removed or
     * reordered has to be changed in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportEntityBean entity) {
        stmt.clearBindings();
 
        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Float current_voltage = entity.getCurrent_voltage();
        if (current_voltage != null) {
            stmt.bindDouble(4, current_voltage);
        }
 
        Integer battery_soh = entity.getBattery_soh();
        if (battery_soh != null) {
            stmt.bindLong(5, battery_soh);
        }
 
        Integer battery_soc = entity.getBattery_soc();
        if (battery_soc != null) {
            stmt.bindLong(6, battery_soc);
        }
 
        Integer battery_cca = entity.getBattery_cca();
        if (battery_cca != null) {
            stmt.bindLong(7, battery_cca);
        }
 
        Float battery_vol = entity.getBattery_vol();
        if (battery_vol != null) {
            stmt.bindDouble(8, battery_vol);
        }
 
        Float battery_resistance = entity.getBattery_resistance();
        if (battery_resistance != null) {
            stmt.bindDouble(9, battery_resistance);
        }
 
        Float realtime_vol = entity.getRealtime_vol();
        if (realtime_vol != null) {
            stmt.bindDouble(10, realtime_vol);
        }
 
        Integer battery_type = entity.getBattery_type();
        if (battery_type != null) {
            stmt.bindLong(11, battery_type);
        }
 
        String battery_standard = entity.getBattery_standard();
        if (battery_standard != null) {
            stmt.bindString(12, battery_standard);
        }
 
        String battery_capacity = entity.getBattery_capacity();
        if (battery_capacity != null) {
            stmt.bindString(13, battery_capacity);
        }
 
        String battery_ratings = entity.getBattery_ratings();
        if (battery_ratings != null) {
            stmt.bindString(14, battery_ratings);
        }
 
        Integer battery_test_status = entity.getBattery_test_status();
        if (battery_test_status != null) {
            stmt.bindLong(15, battery_test_status);
        }
 
        Integer battery_voltage_status = entity.getBattery_voltage_status();
        if (battery_voltage_status != null) {
            stmt.bindLong(16, battery_voltage_status);
        }
 
        Float cranking_vol = entity.getCranking_vol();
        if (cranking_vol != null) {
            stmt.bindDouble(17, cranking_vol);
        }
 
        Integer cranking_time = entity.getCranking_time();
        if (cranking_time != null) {
            stmt.bindLong(18, cranking_time);
        }
 
        Float cranking_min_vol = entity.getCranking_min_vol();
        if (cranking_min_vol != null) {
            stmt.bindDouble(19, cranking_min_vol);
        }
 
        Integer cranking_test_status = entity.getCranking_test_status();
        if (cranking_test_status != null) {
            stmt.bindLong(20, cranking_test_status);
        }
 
        Float charging_loaded_vol = entity.getCharging_loaded_vol();
        if (charging_loaded_vol != null) {
            stmt.bindDouble(21, charging_loaded_vol);
        }
 
        Float charging_noLoad_vol = entity.getCharging_noLoad_vol();
        if (charging_noLoad_vol != null) {
            stmt.bindDouble(22, charging_noLoad_vol);
        }
 
        Float charging_ripple = entity.getCharging_ripple();
        if (charging_ripple != null) {
            stmt.bindDouble(23, charging_ripple);
        }
 
        Integer charging_test_status = entity.getCharging_test_status();
        if (charging_test_status != null) {
            stmt.bindLong(24, charging_test_status);
        }
 
        Integer device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindLong(25, device_type);
        }
 
        String deviceSN = entity.getDeviceSN();
        if (deviceSN != null) {
            stmt.bindString(26, deviceSN);
        }
 
        String test_report_id = entity.getTest_report_id();
        if (test_report_id != null) {
            stmt.bindString(27, test_report_id);
        }
 
        Integer has_upload = entity.getHas_upload();
        if (has_upload != null) {
            stmt.bindLong(28, has_upload);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(29, create_time);
        }
 
        Integer select_data = entity.getSelect_data();
        if (select_data != null) {
            stmt.bindLong(30, select_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so it is read at offset+0. A
        // NULL there yields null instead of calling getLong on a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportEntityBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from thirty consecutive cursor columns starting at offset, so the
        // base class can read this entity from a cursor whose earlier columns belong to something
        // else. Arguments are passed positionally in column order, and each is checked with isNull
        // first; with offset 0, a NULL in column 3 gives current_voltage null, not 0.0f.
        ReportEntityBean entity = new ReportEntityBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // current_voltage
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // battery_soh
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // battery_soc
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // battery_cca
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // battery_vol
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // battery_resistance
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // realtime_vol
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // battery_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // battery_standard
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // battery_capacity
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // battery_ratings
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // battery_test_status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // battery_voltage_status
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // cranking_vol
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // cranking_time
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // cranking_min_vol
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // cranking_test_status
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // charging_loaded_vol
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // charging_noLoad_vol
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // charging_ripple
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // charging_test_status
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // device_type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // deviceSN
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // test_report_id
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // has_upload
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // create_time
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29) // select_data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportEntityBean entity, int offset) {
        // Refills an existing entity in place from the same column layout. Every setter is called,
        // so a field whose column is NULL is overwritten with null rather than keeping its old
        // value.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCurrent_voltage(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setBattery_soh(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBattery_soc(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBattery_cca(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBattery_vol(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBattery_resistance(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setRealtime_vol(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBattery_type(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBattery_standard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBattery_capacity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBattery_ratings(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBattery_test_status(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBattery_voltage_status(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCranking_vol(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setCranking_time(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCranking_min_vol(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setCranking_test_status(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCharging_loaded_vol(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setCharging_noLoad_vol(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setCharging_ripple(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setCharging_test_status(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setDevice_type(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDeviceSN(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTest_report_id(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setHas_upload(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setCreate_time(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        // Offset+29 is the last column this entity occupies, so the cursor must supply at least
        // offset+30 columns for this entity.
        entity.setSelect_data(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReportEntityBean entity, long rowId) {
        // The base class calls this after an insert, passing the row id that SQLite returned. An
        // insert that returns row id 7 sets dbid to 7 and returns 7 as the key, after which getKey
        // and hasKey see the entity as keyed.
        entity.setDbid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReportEntityBean entity) {
        // A null entity yields a null key instead of an exception, and an entity whose dbid is
        // unset also yields null.
        if(entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReportEntityBean entity) {
        // Unlike getKey, this dereferences the entity, so the entity must be non-null. It is true
        // exactly when dbid is set, whether by updateKeyAfterInsert, by readEntity or by the
        // caller.
        return entity.getDbid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated.
        return true;
    }
    
}
