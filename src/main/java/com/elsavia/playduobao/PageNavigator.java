/*
 * Maps integer page ids to activity classes and turns a Bundle tagged with such an id under UI
 * into an activity launch. The builder methods store the id under UI and other values mostly as
 * strings. startPage reads the id, copies every entry into intent extras, and starts the mapped
 * class. The app-loaded flag accessors also live here, delegating to the application object.
 */
package com.elsavia.playduobao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.game.GameActivity;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductSearchResultActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.RedPacketTaskListActivity;

import java.util.Set;

/**
 * 页面导航
 */
public class PageNavigator {

    /**
     * Ids run from 1 to 9, and both 2 and 9 map to WebViewActivity; no builder here produces 9.
     * Any other id, including the 0 read from a bundle with no UI key, has no entry.
     */
    private static SparseArray<Class<?>> pageClasses = new SparseArray<>();

    static {
        pageClasses.append(1, MainActivity.class);
        pageClasses.append(2, WebViewActivity.class);
        pageClasses.append(3, ProductDetailsActivity.class);
        pageClasses.append(4, ProductSearchResultActivity.class);
        pageClasses.append(5, RechargeActivity.class);
        pageClasses.append(6, RedPacketTaskListActivity.class);
        pageClasses.append(7, GameActivity.class);
        pageClasses.append(8, ProductCategoryActivity.class);
        pageClasses.append(9, WebViewActivity.class);
    }

    /**
     * The app-loaded state is stored in AppContext, where LoadingActivity sets it to true before
     * routing.
     */
    public static boolean isAppLoaded(Context context) {
        // The application object must be an AppContext, or this cast throws.
        return ((AppContext) context.getApplicationContext()).isAppLoaded();
    }

    public static void setAppLoaded(Context context, boolean value) {
        ((AppContext) context.getApplicationContext()).setAppLoaded(value);
    }

    public static Bundle homeBundle() {
        Bundle b = new Bundle();
        b.putInt("UI", 1);
        return b;
    }

    public static Bundle webBundle(String title, String url) {
        Bundle b = new Bundle();
        b.putInt("UI", 2);
        b.putString("title", title);
        b.putString("url", url);
        return b;
    }

    public static Bundle productBundle(int productId) {
        Bundle b = new Bundle();
        b.putInt("UI", 3);
        // Ids are passed as strings, and the period "0" is sent with every product bundle.
        b.putString("product_id", String.valueOf(productId));
        b.putString("mPeriodId", "0");
        return b;
    }

    public static Bundle searchBundle(String keyword) {
        Bundle b = new Bundle();
        b.putInt("UI", 4);
        b.putString("keyword", keyword);
        return b;
    }

    public static Bundle rechargeBundle() {
        Bundle b = new Bundle();
        b.putInt("UI", 5);
        return b;
    }

    public static Bundle redPacketBundle() {
        Bundle b = new Bundle();
        b.putInt("UI", 6);
        return b;
    }

    public static Bundle gameBundle(int company) {
        Bundle b = new Bundle();
        b.putInt("UI", 7);
        b.putString("game_company", String.valueOf(company));
        return b;
    }

    public static Bundle categoryBundle(int cate) {
        Bundle b = new Bundle();
        b.putInt("UI", 8);
        b.putString("category_id", String.valueOf(cate));
        return b;
    }

    public static void startPage(Context context, Bundle b) {
        if (b == null) {
            // A null bundle falls back to the home page, MainActivity.
            b = PageNavigator.homeBundle();
        }
        int uiId = b.getInt("UI");
        Intent intent = new Intent();
        intent.setClass(context, pageClasses.get(uiId));
        putBundleExtras(b, intent);
        // NEW_TASK lets callers such as broadcast receivers start the page from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void putBundleExtras(Bundle b, Intent intent) {
        Set<String> keys = b.keySet();
        // The UI id itself is also copied as an extra.
        for (String key : keys) {
            Object value = b.get(key);
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else {
                // Any other type is flattened to its string form: a long 5 becomes "5", and a null
                // value becomes an empty string.
                intent.putExtra(key, value != null ? value.toString() : "");
            }
        }
    }

}
