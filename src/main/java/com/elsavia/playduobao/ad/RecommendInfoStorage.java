/*
 * Reads the four recommendation strings from a private SharedPreferences file into a new
 * LoadRecommendInfo.
 */
package com.elsavia.playduobao.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class RecommendInfoStorage {
    private static final String RECOMMEND_PREF = "loadrecommend_pref";
    private static final String RECOMMEND_BG_IMG = "recommend_bgimg";
    private static final String RECOMMEND_XF_IMG = "recommend_xfimg";
    private static final String RECOMMEND_XF_URL = "recommend_xfurl";
    private static final String RECOMMEND_APP_DOWN_URL = "recommend_appdownurl";

    public static LoadRecommendInfo load(Context context) {
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_PREF, Context.MODE_PRIVATE);
        LoadRecommendInfo recommendInfo = new LoadRecommendInfo();
        // Missing keys fall back to "", so load never returns null and no field of the result is
        // null; an empty file gives an object whose fields are all empty.
        recommendInfo.setBgImage(pref.getString(RECOMMEND_BG_IMG, ""));
        recommendInfo.setXfImage(pref.getString(RECOMMEND_XF_IMG, ""));
        recommendInfo.setXfUrl(pref.getString(RECOMMEND_XF_URL, ""));
        recommendInfo.setAppDownloadUrl(pref.getString(RECOMMEND_APP_DOWN_URL, ""));
        return recommendInfo;
    }
}
