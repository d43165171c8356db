/*
 * Opens the greenDAO database and handles schema changes. On creation it builds every table. When
 * the version number rises, it passes six DAO classes to MigrationHelper so their data is carried
 * into the new schema. On any other version change it drops all tables and rebuilds them through
 * onCreate.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorritro.lms.sdk.utils.TLog;

import org.greenrobot.greendao.database.Database;

/**
 * 项目表创建
 */
public class DorritroDaoMaster extends DaoMaster.DevOpenHelper {

    public DorritroDaoMaster(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        TLog.i("greenDAO", "Creating tables for schema version 1");
        DaoMaster.createAllTables(db, true);
    }

    /**
     * 版本升高时迁移各表数据
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        TLog.i("MyDaoMaster","oldVersion:"+oldVersion+"-newVersion:"+newVersion);
        if (newVersion>oldVersion){
            MigrationHelper.getInstance().migrate(db,
                    ChargeBeanDao.class,
                    ReportEntityBeanDao.class,
                    ChargingHistoricalWattageBeanDao.class,
                    DiyChargeBeanDao.class,
                    DiyChargeExpertBeanDao.class,
                    WattageBeanDao.class);
        }else {
            //否则应该用DaoMaster.dropAllTables方法把这些表删除掉，再重建他们就可以了
            DaoMaster.dropAllTables(db, true);
            // Rebuilding through onCreate reuses the same createAllTables(db, true) call, so the
            // schema comes back complete but every old row is gone.
            onCreate(db);
        }
    }
}
