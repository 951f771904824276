/*
 * Keeps a process-wide registry of Table instances, keyed by class simple name, and builds the
 * SQLite schema from it. The constructor clears the registry and calls the subclass's
 * createTables, which must register each table through getTable. onCreate then runs every table's
 * create statement, and onUpgrade drops and recreates all of them. ADBProvider and BaseDao read
 * the same registry, so a table is reachable only after it has been registered here.
 */
package com.elsavia.playduobao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The map is static, so every helper instance and every caller share it. Keys are simple class
     * names, so two table classes with the same simple name map to one entry.
     */
    public static Map<String, Table> tableRegistry = new HashMap<String, Table>();

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        tableRegistry.clear();
        createTables();
    }

    protected abstract void createTables();

    /**
     * Returns the cached table, or creates one with its no-argument constructor. If creation
     * fails, the error is logged and null is stored under that name and returned on every later
     * call.
     */
    public <T> Table getTable(Class<T> cls) {
        String clsName = cls.getSimpleName();
        Table table;
        if (tableRegistry.containsKey(clsName)) {
            table = tableRegistry.get(clsName);
        } else {
            try {
                table = (Table) cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                table = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                table = null;
            }
            tableRegistry.put(clsName, table);
        }
        return table;
    }

    public Table getTableRaw(Class cls) {
        return getTable(cls);
    }

    public Object[] getAllTables() {
        return tableRegistry.values().toArray();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        db.beginTransaction();
        try {
            createAllTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }

    private void createAllTables(SQLiteDatabase db) {

        Iterator<Table> i = tableRegistry.values().iterator();
        while (i.hasNext()) {
            Table table = i.next();
            // A table whose create statement is null is skipped.
            if (table.getCreateSql() != null) {
                db.execSQL(table.getCreateSql());
            }
        }
    }

    private void dropAllTables(SQLiteDatabase db) {

        Iterator<Table> i = tableRegistry.values().iterator();
        while (i.hasNext()) {
            Table table = i.next();
            db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //default behavior is drop all tables and recreate it
        if (oldVersion != newVersion) {
            db.beginTransaction();
            try {
                dropAllTables(db);
                createAllTables(db);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
    }

}
