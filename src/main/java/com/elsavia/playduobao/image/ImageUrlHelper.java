/*
 * Builds resized image URLs by appending a suffix with width, height and l_1 to each URL. The
 * screen, half and quarter variants take the display width in pixels and use it for both
 * dimensions, so the requested image is square.
 */
package com.elsavia.playduobao.image;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlHelper {
    /**
     * 图片添加尺寸后缀
     *
     * @param imageUrl 图片URL
     * @param width    宽度
     * @param height   高度
     * @return 加上图片尺寸后缀的URL
     */
    public static String appendSizeSuffix(String imageUrl, int width, int height) {
        // The suffix is added straight onto the URL: for example pic.jpg with 200 and 100 becomes
        // pic.jpg@w_200,h_100,l_1.
        return imageUrl + String.format("@w_%d,h_%d,l_1", width, height);
    }

    public static List<String> appendSizeSuffixToAll(List<String> urls, int width, int height) {
        // Returns a new list in the same order and leaves the input list unchanged.
        List<String> suffixed = new ArrayList<String>();
        for (String url : urls) {
            suffixed.add(appendSizeSuffix(url, width, height));
        }
        return suffixed;
    }

    public static String appendScreenWidthSuffix(Context context, String imageUrl) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return appendSizeSuffix(imageUrl, width, width);
    }

    public static List<String> appendScreenWidthSuffixToAll(Context context, List<String> urls) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return appendSizeSuffixToAll(urls, width, width);
    }

    public static String appendHalfWidthSuffix(Context context, String imageUrl) {
        // Integer division drops any remainder: a 1080 pixel screen gives 540, and 1081 also gives
        // 540.
        int halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        return appendSizeSuffix(imageUrl, halfWidth, halfWidth);
    }

    public static List<String> appendHalfWidthSuffixToAll(Context context, List<String> urls) {
        int halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        return appendSizeSuffixToAll(urls, halfWidth, halfWidth);
    }

    public static String appendQuarterWidthSuffix(Context context, String imageUrl) {
        // A 1080 pixel screen gives 270 for both width and height.
        int quarterWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        return appendSizeSuffix(imageUrl, quarterWidth, quarterWidth);
    }
}
