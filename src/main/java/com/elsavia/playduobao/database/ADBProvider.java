/*
 * Serves every registered Table through one content authority. Each table gets a directory URI and
 * an item URI whose last segment is matched against the table's id column. Setup is lazy: the
 * first call to getType, query, insert, update or delete fetches the shared helper from AppContext
 * and fills uriMatcher and tablesByCode, which all later calls read. Query, update and delete go
 * through buildSelection, which combines the item id with the caller's selection. Each write then
 * notifies observers of the requested URI.
 */
package com.elsavia.playduobao.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.elsavia.playduobao.AppContext;

public abstract class ADBProvider extends ContentProvider {

    /** {@link Uri} for overall authority. */
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.elsavia.playduobao.db");

    /**
     * Match codes come in pairs per table: a multiple of 100 for the directory, and that code plus
     * one for a single item.
     */
    protected final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    protected final SparseArray<Table> tablesByCode = new SparseArray<Table>();

    protected DatabaseHelper dbHelper;

    /**
     * The real setup waits for the first query, insert, update, delete or getType, because the
     * helper comes from AppContext.
     */
    @Override
    public boolean onCreate() {

        return true;
    }

    /**
     * The method is synchronized around the null check, so concurrent first calls register the
     * URIs only once.
     */
    private synchronized void ensureInitialized() {
        if (dbHelper == null) {
            dbHelper = AppContext.getInstance().getDbHelper();

            Object[] tables = dbHelper.getAllTables();

            for (int i = 0; i < tables.length; i++) {
                int code = (i + 1) * 100;
                
                // Tables
                Table table = (Table) tables[i];
                uriMatcher.addURI("com.elsavia.playduobao.db", table.getTableName(), code);
                tablesByCode.put(code, table);
                // Tables' items
                code++;
                uriMatcher.addURI("com.elsavia.playduobao.db", table.getTableName() + "/*", code);
                tablesByCode.put(code, table);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        ensureInitialized();

        // An unregistered URI yields UriMatcher.NO_MATCH, which has no entry in tablesByCode and
        // so reaches the exception below.
        final int match = uriMatcher.match(uri);

        final Table table = tablesByCode.get(match);
        if (table == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A remainder of 0 marks a directory code; any other remainder marks an item code.
        return (match % 100 == 0) ? table.typeDirMime
                : table.typeItemMime;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ensureInitialized();

        // Load database
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Build selection and return
        return buildSelection(uri).where(selection, selectionArgs).query(db, projection, sortOrder);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        ensureInitialized();

        // Load database
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        final Table table = tablesByCode.get(match);
        if (table == null) {
            throw new UnsupportedOperationException("Unknown uri:" + uri);
        }
        // insertOrThrow raises an exception on a failed insert, such as a repeated value in a
        // UNIQUE column, and notification is then skipped.
        db.insertOrThrow(table.getTableName(), null, values);

        getContext().getContentResolver().notifyChange(uri, null);
        return table.buildUri(values);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        ensureInitialized();

        // Load database
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        int retVal = buildSelection(uri).where(selection, selectionArgs).delete(db);
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensureInitialized();

        // Load database
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        int retVal = buildSelection(uri).where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}. Used by {@link #query}, {@link #update} and
     * {@link #delete}.
     */
    private SelectionBuilder buildSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = uriMatcher.match(uri);
        final Table table = tablesByCode.get(match);
        if (table == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        builder.setTable(table.getTableName());
        // Item codes end in 1. For "loadrecommend/42" the path segments are loadrecommend and 42,
        // so the builder adds ggid=? with "42", and the caller's selection is ANDed to it.
        if ((match % 100) > 0) {
            final String itemId = uri.getPathSegments().get(1);
            builder.where(table.getIdColumn() + "=?", itemId);
        }
        return builder;
    }

}
