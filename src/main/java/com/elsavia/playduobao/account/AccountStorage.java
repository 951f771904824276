/*
 * Persists the account token as separate keys in a private SharedPreferences file and rebuilds it
 * on load. save writes the fields and load returns null when the token or nickname is missing, so
 * half-written state reads as logged out. clear removes every key that save can write. Writes use
 * commit, so they finish before the call returns.
 */
package com.elsavia.playduobao.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.bd.aide.lib.util.StringUtils;

public class AccountStorage {
    private static final String ACCOUNT_PREF = "account_pref";
    private static final String ACCOUNT_UID = "account_uid";
    private static final String ACCOUNT_TOKEN = "account_token";
    private static final String ACCOUNT_NICKNAME = "account_nickname";
    private static final String ACCOUNT_AVATAR = "account_avatar";
    private static final String ACCOUNT_COIN = "account_coin";
    private static final String ACCOUNT_TOTAL_COIN = "account_total_coin";
    private static final String ACCOUNT_POPINFO = "account_popinfo";
     private static final String ACCOUNT_TOTAL_LUCKY = "account_total_lucky";
    public static void save(Context context, AccountToken token ) {
        SharedPreferences pref = context.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ACCOUNT_UID, token.uid);
        editor.putString(ACCOUNT_TOKEN, token.token);
        editor.putString(ACCOUNT_NICKNAME, token.nickname);
        editor.putString(ACCOUNT_AVATAR, token.avatar);

        editor.putInt(ACCOUNT_COIN, token.coin);
        editor.putInt(ACCOUNT_TOTAL_COIN, token.totalCoin);
        editor.putInt(ACCOUNT_TOTAL_LUCKY, token.totalLucky);

        // An empty popinfo is not written, so a value saved earlier stays and comes back on the
        // next load.
        if(!StringUtils.isEmpty(token.popinfo)) editor.putString(ACCOUNT_POPINFO, token.popinfo);
        editor.commit();
    }


    /**
     * Returns null unless token and nickname are both non-empty. A login saves no avatar until the
     * user info loads, and still loads back.
     */
    public static AccountToken load(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
        String token = pref.getString(ACCOUNT_TOKEN, null);
        if (TextUtils.isEmpty(token))
            return null;
        // A missing uid reads as 0, the same value getUid reports when logged out.
        int uid = pref.getInt(ACCOUNT_UID, 0);
        String nickname = pref.getString(ACCOUNT_NICKNAME, null);
        if (TextUtils.isEmpty(nickname))
            return null;
        String avatar = pref.getString(ACCOUNT_AVATAR, null);
        // popinfo comes back null when it was never saved, unlike the "" that a new AccountToken
        // starts with.
        String popinfo = pref.getString(ACCOUNT_POPINFO, null);
        AccountToken accountToken = new AccountToken();
        accountToken.uid = uid;
        accountToken.token = token;
        accountToken.nickname = nickname;
        accountToken.avatar = avatar;

        accountToken.coin  = pref.getInt(ACCOUNT_COIN, 0);
        accountToken.totalCoin = pref.getInt(ACCOUNT_TOTAL_COIN, 0);
        accountToken.totalLucky = pref.getInt(ACCOUNT_TOTAL_LUCKY, 0);
        accountToken.popinfo = popinfo;
        return accountToken;
    }
    //清除
    public  static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes exactly the keys that save writes.
        editor.remove(ACCOUNT_TOKEN);
        editor.remove(ACCOUNT_UID);
        editor.remove(ACCOUNT_NICKNAME);
        editor.remove(ACCOUNT_AVATAR);

        editor.remove(ACCOUNT_COIN);
        editor.remove(ACCOUNT_TOTAL_COIN);
        editor.remove(ACCOUNT_TOTAL_LUCKY);
        editor.remove(ACCOUNT_POPINFO);
        editor.commit();
    }
}
