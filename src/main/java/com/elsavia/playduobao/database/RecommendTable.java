/*
 * Describes the recommend table: its column names, its create statement, and ggid as the column
 * that item URIs match.
 */
package com.elsavia.playduobao.database;

public class RecommendTable extends Table {

    public static final String COL_AD_ID = "ggid";
    public static final String COL_SUBJECT = "subject";
    public static final String COL_IMG = "img";
    public static final String COL_STAT = "stat";
    public static final String COL_ISNOW = "isnow";
    public static final String COL_URL = "url";
    public static final String COL_STARTTIME = "startime";
    public static final String COL_ENDTIME = "endtime";
    public static final String COL_PINURL = "pinurl";
    public static final String COL_CLICK_PINGURL = "clickpingurl";

    @Override
    public String getTableName() {
        return "loadrecommend";
    }

    @Override
    public String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        // Produces CREATE TABLE IF NOT EXISTS loadrecommend(_id INTEGER PRIMARY KEY
        // AUTOINCREMENT,ggid INTEGER,...,isnow INTEGER, UNIQUE(ggid)). The UNIQUE constraint makes
        // a second insert of the same ggid fail.
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName())
                .append("(")
                .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(COL_AD_ID).append(" INTEGER,")
                .append(COL_SUBJECT).append(" TEXT,")
                .append(COL_IMG).append(" TEXT,")
                .append(COL_STAT).append(" INTEGER,")
                .append(COL_URL).append(" TEXT,")
                .append(COL_STARTTIME).append(" LONG,")
                .append(COL_ENDTIME).append(" LONG,")
                .append(COL_PINURL).append(" TEXT,")
                .append(COL_CLICK_PINGURL).append(" TEXT,")
                .append(COL_ISNOW).append(" INTEGER,")
                .append(" UNIQUE(")
                .append(COL_AD_ID)
                .append(")")
                .append(")");
        return sb.toString();
    }

    @Override
    public String getIdColumn() {
        // Item URIs and buildUri use ggid rather than _id, so loadrecommend/42 addresses the row
        // whose ggid is 42.
        return COL_AD_ID;
    }
}
