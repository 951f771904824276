/*
 * Process-wide entry point for ads, created on the first getInstance call; its constructor loads
 * the stored recommend info once. Ad lookups are delegated to AdRepository.
 */
package com.elsavia.playduobao.ad;

import android.content.Context;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.playduobao.database.AdRepository;

public class AdManager {
    private static AdManager instance;
    private LoadRecommendInfo recommendInfo;
    private AdManager(Context context) {
        loadRecommend(context);
    }
    public static AdManager getInstance(Context context) {
        // Once the instance exists, the context passed on later calls is not used.
        if(instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }
    private void loadRecommend(Context context) {
        if (recommendInfo == null) {
            recommendInfo = RecommendInfoStorage.load(context);
        }
    }

    public AdInfo queryAd(Context context) {
        return AdRepository.getInstance().loadRandomAd(context);
    }

    public AdInfo queryCachedAd(Context context) {
        return AdRepository.getInstance().queryRandomAd(context);
    }

    // 密度分级：1 低密度(<=160)，2 中密度(<=240)，3 高密度(<=320)，4 超高密度(>320)
    private int getDensityBucket(Context context) {
        // For example, 240 dpi falls in bucket 2 and 480 dpi in bucket 4.
        int deviceDensity = ScreenUtils.getDensityDpi(context);
        return  (deviceDensity <= 160) ? 1 : (deviceDensity <= 240) ? 2 : (deviceDensity <= 320) ? 3 : 4;
    }


    public void updateDensity(Context context) {
        getDensityBucket(context);
    }
}
