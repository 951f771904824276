package com.elsavia.playduobao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Collects where clauses joined with AND, plus their positional arguments, then runs them against
 * one table.
 */
public class SelectionBuilder {

    private String tableName = null;
    private Map<String, String> projectionMap = HashMapFactory.newMap();
    private StringBuilder selection = new StringBuilder();
    private ArrayList<String> selectionArgs = ArrayListFactory.newList();


    /**
     * An empty selection is ignored, but an empty selection with arguments throws. Each clause is
     * wrapped in parentheses so an OR cannot bind across the AND. For example, where("a=?", "1")
     * then where("b=? or c=?", "2", "3") gives "(a=?) AND (b=? or c=?)" with args [1, 2, 3].
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException(
                        "Valid selection required when including arguments=");
            }
        } else {
            if (this.selection.length() > 0) {
                this.selection.append(" AND ");
            }

            this.selection.append("(").append(selection).append(")");
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    this.selectionArgs.add(arg);
                }
            }
        }
        return this;
    }

    /**
     * Return selection string for current state.
     */
    public String getSelection() {
        return selection.toString();
    }

    /**
     * Return selection arguments for current state.
     */
    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Replace mapped column names in the given projection.
     */
    private void mapColumns(String[] columns) {
        // Replaces entries in the caller's array in place.
        for (int i = 0; i < columns.length; i++) {
            final String target = projectionMap.get(columns[i]);
            if (target != null) {
                columns[i] = target;
            }
        }
    }

    public SelectionBuilder setTable(String table) {
        this.tableName = table;
        return this;
    }

    private void ensureTable() {
        if (tableName == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + tableName + ", selection=" + getSelection()
                + ", selectionArgs=" + Arrays.toString(getSelectionArgs()) + "]";
    }

    /**
     * Execute query using the current {@link #tableName} and {@code selection}
     * state.
     *
     * @param db The database to query.
     */
    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return query(db, columns, null, null, orderBy, null);
    }


    /**
     * Execute query using the current {@link #tableName} and {@code selection}
     * state.
     *
     * @param db The database to query.
     */
    public Cursor query(SQLiteDatabase db, String[] columns, String groupBy, String having,
                        String orderBy, String limit) {
        // Throws unless setTable was called first.
        ensureTable();
        if (columns != null) mapColumns(columns);
        // With no clauses, the selection is empty and every row matches. The same holds for update
        // and delete.
        return db.query(tableName, columns, getSelection(), getSelectionArgs(), groupBy, having,
                orderBy, limit);
    }


    /**
     * Execute update using the current {@link #tableName} and {@code selection}
     * state.
     *
     * @param db The database to update.
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        ensureTable();
        return db.update(tableName, values, getSelection(), getSelectionArgs());
    }

    /**
     * Execute delete using the current {@link #tableName} and {@code selection}
     * state.
     *
     * @param db The database to delete from.
     */
    public int delete(SQLiteDatabase db) {
        ensureTable();
        return db.delete(tableName, getSelection(), getSelectionArgs());
    }
}
