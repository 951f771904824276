/*
 * Pushes cookies into the shared WebView cookie store. When given a non-empty URL and cookie
 * string, syncCookie stores them and then adds the app cookies. syncAppCookies sets a fixed source
 * cookie, the account token, the popinfo value and the channel name on one fixed domain.
 */
package com.elsavia.playduobao.image;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.bd.aide.lib.util.ChannelUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.account.AccountManager;

public class WebCookies {


    public static void syncCookie(final Context context, String url, String cookies) {
        // If either argument is empty, returns without touching the store, and the app cookies are
        // skipped too.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(cookies)) {
            return;
        }
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws.
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
        syncAppCookies(context);
    }

    public static void syncAppCookies(Context context){
        // A null token string becomes an empty value rather than the text null.
        String cookie1 = "popidfa183=" + (AccountManager.getInstance().getTokenString() == null ? "" : AccountManager.getInstance().getTokenString());
        // With no account token the value is two single quotes; with a token but a null popinfo it
        // is empty.
        String cookie2 = AccountManager.getInstance().getAccountToken() != null ? "popinfo183=" + (AccountManager.getInstance().getAccountToken().popinfo == null ? "" : AccountManager.getInstance().getAccountToken().popinfo) : "popinfo183=''";
        String cookie3 = "appChannelName=" + ChannelUtils.getChannel(context);
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(".portal.example", "source=AndroidApp_183");
        cm.setCookie(".portal.example", cookie1);
        cm.setCookie(".portal.example", cookie2);
        cm.setCookie(".portal.example", cookie3);
        CookieSyncManager.getInstance().sync();
    }
}
