/*
 * Picks one advertisement at random from the recommend table rows whose start time is before now
 * and whose end time is after now, and copies its columns into an AdInfo. Both public methods run
 * the same query through BaseDao.query and the content provider and apply the same mapping. Each
 * returns null when no row is active or the query fails, and closes the cursor in every case.
 * getInstance creates a single shared instance on first use.
 */
package com.elsavia.playduobao.database;

import android.content.Context;
import android.database.Cursor;

import com.elsavia.playduobao.ad.AdInfo;

import java.util.Random;

public class AdRepository extends BaseDao<RecommendTable> {

    private AdRepository() {
    }

    private static AdRepository instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AdRepository getInstance() {
        if (instance == null) {
            instance = new AdRepository();
        }
        return instance;
    }

    public AdInfo queryRandomAd(Context context) {
        AdInfo ad = null;
        Cursor cursor = null;
        try {
            // The current time in milliseconds is bound as both arguments, so a row qualifies only
            // while start < now < end; a row starting or ending exactly now is excluded.
            String time = String.valueOf(System.currentTimeMillis());
            cursor = query(context, RecommendTable.class, null, RecommendTable.COL_STARTTIME + "<? and " + RecommendTable.COL_ENDTIME + ">?", new String[]{time, time}, RecommendTable.COL_AD_ID + " desc");

            if (cursor != null && cursor.getCount() > 0) {
                // nextInt(count) gives a position from 0 to count-1; with three active ads that is
                // 0, 1 or 2, each equally likely.
                int pos = new Random().nextInt(cursor.getCount());
                cursor.moveToPosition(pos);
                ad = new AdInfo();
                ad.id = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_AD_ID));
                ad.title = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_SUBJECT));
                ad.cacheKey = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_IMG));
                // The stat column is read as the display duration, and an isnow value of 1 as the
                // enabled flag; any other isnow value means disabled.
                ad.displaySeconds = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_STAT));
                ad.url = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_URL));
                ad.startTime = cursor.getLong(cursor.getColumnIndex(RecommendTable.COL_STARTTIME));
                ad.endTime = cursor.getLong(cursor.getColumnIndex(RecommendTable.COL_ENDTIME));
                ad.impressionUrl = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_PINURL));
                ad.clickUrl = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_CLICK_PINGURL));
                ad.enabled = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_ISNOW)) == 1;
            }
        } catch (Exception ex) {
            // If the exception comes after the AdInfo was created, the partly filled object is
            // still returned; otherwise the result is null.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ad;
    }
    
    /**
     * Runs the same time-window query, random pick and column mapping as queryRandomAd, with the
     * same null and exception behaviour.
     */
    public AdInfo loadRandomAd(Context context) {
        AdInfo ad = null;
        Cursor cursor = null;
        try {
            String time = String.valueOf(System.currentTimeMillis());
            cursor = query(context, RecommendTable.class, null, RecommendTable.COL_STARTTIME + "<? and " + RecommendTable.COL_ENDTIME + ">?", new String[]{time, time}, RecommendTable.COL_AD_ID + " desc");

            if (cursor != null && cursor.getCount() > 0) {
                int pos = new Random().nextInt(cursor.getCount());
                cursor.moveToPosition(pos);
                ad = new AdInfo();
                ad.id = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_AD_ID));
                ad.title = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_SUBJECT));
                ad.cacheKey = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_IMG));
                ad.displaySeconds = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_STAT));
                ad.url = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_URL));
                ad.startTime = cursor.getLong(cursor.getColumnIndex(RecommendTable.COL_STARTTIME));
                ad.endTime = cursor.getLong(cursor.getColumnIndex(RecommendTable.COL_ENDTIME));
                ad.impressionUrl = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_PINURL));
                ad.clickUrl = cursor.getString(cursor.getColumnIndex(RecommendTable.COL_CLICK_PINGURL));
                ad.enabled = cursor.getInt(cursor.getColumnIndex(RecommendTable.COL_ISNOW)) == 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ad;
    }
}
