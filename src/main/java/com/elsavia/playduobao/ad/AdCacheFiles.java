/*
 * Maps an ad to a file in the app cache directory, named from its cacheKey's hash code plus
 * ".dat".
 */
package com.elsavia.playduobao.ad;

import android.content.Context;

import cn.bd.aide.lib.util.FileUtil;

import java.io.File;

public class AdCacheFiles {
    public static File getCacheFile(Context context, AdInfo adInfo) {
        return new File(FileUtil.getAppCacheDir(context).getAbsolutePath() + File.separator +
                adInfo.cacheKey.hashCode() + ".dat");
    }

}
