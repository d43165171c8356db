/*
 * Moves database files away from the default location: getDatabasePath builds rootPath/userId/name
 * and creates the folders and an empty file as needed. It falls back to the wrapped context's path
 * when there is no root path or the file cannot be created. Both openOrCreateDatabase overrides
 * open whatever path getDatabasePath returns, so every database opened through this context ends
 * up there.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dorritro.framework.FolderUtil;
import com.dorritro.framework.Dorritro;
import com.dorritro.lms.sdk.utils.TLog;

import java.io.File;
import java.io.IOException;

/**
 *  greendao 数据保存路径设置
 */
public class GreenDaoContext extends ContextWrapper {
    /**
     * Subfolder name under the root path; it is "Database" unless the userId constructor is used,
     * which gives each user id a separate folder.
     */
    private String currentUserId = "Database";
    private Context mContext;

    /**
     * Wraps the application context from Dorritro, so only database path and open calls differ from
     * it.
     */
    public GreenDaoContext() {
        super(Dorritro.getApp());

    }

    /**
     * Example: userId "u1" with root "/r" and name "a.db" resolves to "/r/u1/a.db".
     */
    public GreenDaoContext(String userId){
        super(Dorritro.getApp());
        this.currentUserId = userId;
    }
    /**获取数据库路径：根目录/用户目录/数据库名，
     * 根目录为空或文件创建失败时返回默认路径*/
    @Override
    public File getDatabasePath(String name) {
        String rootPath = FolderUtil.getRootPath();
        TLog.d("bcf", "数据库地址："+rootPath+name);
        if(TextUtils.isEmpty(rootPath))
        {
            Log.d("SD卡管理：", "SD卡不存在，请加载SD卡");
            // With no root path the default database path of the wrapped context is used.
            return super.getDatabasePath(name);
        }
        //判断目录是否存在，不存在则创建该目录
        File rootFile = new File(rootPath);
        // If the folders cannot be made, createNewFile below throws or fails, and the default path
        // is returned instead.
        if (!rootFile.exists())
            rootFile.mkdirs();
        StringBuffer dbPath = new StringBuffer();
        dbPath.append(rootFile.getPath());
        dbPath.append(File.separator);
        dbPath.append(currentUserId);
        dbPath.append(File.separator);
        String currentUserPath = dbPath.toString();
        File userPathFile = new File(currentUserPath);
        if (!userPathFile.exists())
            userPathFile.mkdirs();
        dbPath.append(name);
        File dbFile = new File(dbPath.toString());

        //数据库文件是否创建成功
        boolean isFileCreateSuccess = false;
        // An existing file counts as success, so its data is kept; a new empty file is fine
        // because SQLite treats a zero-length file as an empty database.
        if (!dbFile.exists()){//判断文件是否存在，不存在则创建该文件
            try {
                isFileCreateSuccess = dbFile.createNewFile();//创建文件
            } catch (IOException e) {
                // The flag stays false here, so the method falls back to the default path below.
                e.printStackTrace();
            }
        }else//如果存在
            isFileCreateSuccess = true;

        //返回数据库文件对象
        if(isFileCreateSuccess)
            return dbFile;
        else
            return super.getDatabasePath(name);
    }
    //打开自定义路径上的数据库
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; the file at the custom path is opened read-write and
        // created if missing.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Same as above; the error handler is not passed to SQLite either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
