/*
 * Gives each table its content URI and its MIME types, all derived from getTableName while the
 * base constructor runs. Because that runs before subclass fields are initialized, getTableName
 * must not depend on them.
 */
package com.elsavia.playduobao.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class Table implements BaseColumns {
    public final Uri contentUri;
    public final String typeDirMime;
    public final String typeItemMime;

    public Table() {
        contentUri = ADBProvider.AUTHORITY_URI.buildUpon().appendPath(getTableName()).build();
        // For loadrecommend this yields vnd.android.cursor.dir/vnd.aide.loadrecommend, and the
        // matching item type below.
        typeDirMime = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.aide." + getTableName();
        typeItemMime = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.aide." + getTableName();
    }

    public Uri buildUri(ContentValues values) {

        return contentUri.buildUpon().appendPath(values.getAsString(getIdColumn())).build();
    }

    public abstract String getTableName();

    public abstract String getCreateSql();

    public abstract String getIdColumn();
}
