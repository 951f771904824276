/*
 * Reads a registered Table through the content resolver: getTable looks the table up in the shared
 * helper's registry, and query targets its directory URI. The caller must close the returned
 * cursor.
 */
package com.elsavia.playduobao.database;

import android.content.Context;
import android.database.Cursor;

import com.elsavia.playduobao.AppContext;

public abstract class BaseDao<T extends Table> {

    public Table getTable(Class cls) {
        return AppContext.getInstance().getDbHelper().getTableRaw(cls);
    }

    public final Cursor query(Context context, Class<T> cls, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Table table = getTable(cls);
        return context.getContentResolver().query(table.contentUri, projection, selection, selectionArgs, sortOrder);
    }

}
