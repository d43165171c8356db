/*
 * Keeps one process-wide DaoSession over the app's database. An init overload must run before
 * getInstance returns anything but null. The first init chooses the module name, optional path and
 * encryption, and later calls change nothing until clear resets the singleton. The private
 * constructor opens the database through the project's master helper, with or without a key, and
 * wraps it in a DaoMaster session.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import android.text.TextUtils;

import com.dorritro.lms.sdk.encryption.Encryption;

import org.greenrobot.greendao.database.Database;

public class DbHelper {
    //数据库是否加密
    public static boolean ENCRYPTED = true;
    private static DbHelper instance;
    private DaoSession mDaoSession;

    /**
     * 获取软件内数据库帮助类
     */
    public static DbHelper getInstance() {
        // Returns null before any init and after clear, so callers must check the result.
        if (null == instance) {
            return null;
        }
        return instance;
    }

    /**
     * 初始化辅助工具，模块名称，是否加密
     * 用于初始化数据库辅助工具类
     *
     * @param module
     * @param isEncrypted
     */
    public static void init(String module, boolean isEncrypted) {
        if (null == instance) {
            // Set only when a new instance is made, so a second init with another flag has no
            // effect.
            ENCRYPTED = isEncrypted;
            instance = new DbHelper(module, null);
        }
    }

    /**
     * 初始化辅助工具，模块名称，数据库路径
     * 用于初始化数据库辅助工具类
     *
     * @param module
     * @param dbPath
     * @param isEncrypted
     */
    public static void init(String module, String dbPath, boolean isEncrypted) {
        if (null == instance) {
            ENCRYPTED = isEncrypted;
            instance = new DbHelper(module, dbPath);
        }
    }

    /**
     * 初始化辅助工具
     *
     * @param module
     */
    public static void init(String module) {
        if (null == instance) {
            // Overloads without a flag always open the database encrypted.
            ENCRYPTED = true;
            instance = new DbHelper(module, null);
        }
    }

    /**
     * 初始化辅助工具
     * 有数据库的路径的传路径
     */
    public static void init(String module, String dbPath) {
        if (null == instance) {
            ENCRYPTED = true;
            instance = new DbHelper(module, dbPath);
        }
    }

    /**
     * 清除数据库创建状态
     */
    public static void clear() {
        // Closes the open database and drops the reference. The next init call builds a new helper and session.
        if (null != instance && null != instance.mDaoSession) {
            // Closing before the reference is dropped leaves no open connection behind, since no
            // other code in this class holds one.
            instance.mDaoSession.getDatabase().close();
        }
        instance = null;
    }


    /**
     * 构造数据库帮助辅助类
     */
    private DbHelper(String module, String dbPath) {
        GreenDaoContext context;
        // A null or empty path selects the no-argument context; any other value is passed through.
        if (TextUtils.isEmpty(dbPath)) {
            context = new GreenDaoContext();
        } else {
            context = new GreenDaoContext(dbPath);
        }

        DorritroDaoMaster helper = new DorritroDaoMaster(context, module, null);
        Database db;
        if (ENCRYPTED) {
            // The encrypted path opens with the key from Encryption.greendaoKey, and the plain
            // path opens without a key.
            db = helper.getEncryptedWritableDb(Encryption.greendaoKey());
        } else {
            db = helper.getWritableDb();
        }
        // Each constructed helper gets a new DaoMaster and a session with the default Session
        // identity scope.
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getDaoSession() {
        if (null == mDaoSession) {

            init("TB6000Pro", false);
        }

        return mDaoSession;
    }


}
