/*
 * Opens the database file at schema version 1 and registers RecommendTable as its only table.
 */
package com.elsavia.playduobao.database;

import android.content.Context;

public class DBHelper extends DatabaseHelper {

    public DBHelper(Context context) {
        super(context, "changwanduobao.db", 1);
    }

    @Override
    protected void createTables() {
        getTable(RecommendTable.class);
    }

}
