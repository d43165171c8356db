/*
 * Wires six greenDAO entity DAOs into one schema at version 1. The constructor registers each DAO
 * class so the base keeps one config per DAO, and newSession hands that config map to a
 * DaoSession. The static createAllTables and dropAllTables run each DAO's table statement in the
 * same fixed order. OpenHelper creates all tables the first time the database is opened, and
 * DevOpenHelper builds on it so that any version change drops every table and recreates it, losing
 * stored rows. newDevSession chains these steps: it opens through DevOpenHelper, wraps the
 * database in a master and opens a session.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the helpers and the base master. Raising it makes an existing database take
     * the onUpgrade path on its next open, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each create fails if its table already exists, so callers
        // passing false must be working on a fresh database.
        ChargeBeanDao.createTable(db, ifNotExists);
        ChargingHistoricalWattageBeanDao.createTable(db, ifNotExists);
        DiyChargeBeanDao.createTable(db, ifNotExists);
        DiyChargeExpertBeanDao.createTable(db, ifNotExists);
        ReportEntityBeanDao.createTable(db, ifNotExists);
        WattageBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChargeBeanDao.dropTable(db, ifExists);
        ChargingHistoricalWattageBeanDao.dropTable(db, ifExists);
        DiyChargeBeanDao.dropTable(db, ifExists);
        DiyChargeExpertBeanDao.dropTable(db, ifExists);
        ReportEntityBeanDao.dropTable(db, ifExists);
        WattageBeanDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and opens a new writable connection, so the caller owns
        // the returned session and its database.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster (db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so both constructors
        // share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession looks these up by DAO
        // class and clones them, so a DAO missing here makes that lookup return null and the
        // session constructor throw.
        registerDaoClass(ChargeBeanDao.class);
        registerDaoClass(ChargingHistoricalWattageBeanDao.class);
        registerDaoClass(DiyChargeBeanDao.class);
        registerDaoClass(DiyChargeExpertBeanDao.class);
        registerDaoClass(ReportEntityBeanDao.class);
        registerDaoClass(WattageBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets a session cache entities by key, so repeated loads of the same row
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * <p>Note: This is a development-only convenience functionality and should not be used in production code! Proper database schema migrations are mandatory because data will be destroyed in this onUpgrade.</p>
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true keeps a drop from failing when a table is missing in the old schema.
            // onCreate then rebuilds every table empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} - Creates underlying database table using DAOs.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only when the database has no schema yet.
            createAllTables(db, false);
        }
    }

}
