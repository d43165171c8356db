package com.dorritro.tb6000.pro.tb6000prodb;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the stored rows when the schema version rises: each table is copied into a "_TEMP" table,
 * the tables are dropped and created in their new form through the DAO classes' own
 * dropTable/createTable, and the rows are copied back for every column the old and new tables
 * share. A new NOT NULL column of a primitive type is filled with 0.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A table that did not exist in the old version has nothing to keep.
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                copied.add(table);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            callTableMethod(daoClass, "dropTable", db, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            callTableMethod(daoClass, "createTable", db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!copied.contains(config.tablename)) {
                continue;
            }
            String temp = config.tablename + "_TEMP";
            List<String> oldColumns = getColumns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder from = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                if (oldColumns.contains(property.columnName)) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    value = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    from.append(',');
                }
                into.append('"').append(property.columnName).append('"');
                from.append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + from + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /**
     * Calls the generated static dropTable(Database, boolean) or createTable(Database, boolean) of
     * a DAO class.
     */
    private void callTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException("Cannot call " + daoClass.getSimpleName() + "." + name, e);
        }
    }
}
