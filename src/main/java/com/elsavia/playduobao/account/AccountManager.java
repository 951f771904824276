/*
 * Holds the signed-in account for the whole process in a lazily built singleton, which reads its
 * token from AccountStorage on first access. login and saveToken replace the token and persist it,
 * and updateUserInfo merges a user-info response into it. logout drops the push alias, clears the
 * token and storage, and empties the cart. Push alias changes run on their own threads, so callers
 * do not wait on the push service.
 */
package com.elsavia.playduobao.account;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;
import com.umeng.message.PushAgent;

public class AccountManager {
    private static AccountManager sInstance;

    private AccountToken token;
    private boolean dirty = false;

    /**
     * One-shot value passed between screens; takePendingData returns it once and resets it to
     * null.
     */
    private String pendingData;

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
            sInstance.token = AccountStorage.load(AppContext.getInstance());
        }
        return sInstance;
    }

    public LoginLauncher newLoginLauncher() {
        return new LoginLauncher();
    }

    public void setPendingData(String data) {
        this.pendingData  = data;
    }
    public String takePendingData() {
        String tmp = pendingData;
        pendingData = null;
        return tmp;
    }
    /**
     * An empty token string counts as logged out even when a token object exists.
     */
    public boolean isLoggedIn() {
        return token != null && !TextUtils.isEmpty(token.token);
    }

    public String getTokenString(){
        return token != null ? token.token : "";
    }

    public int getUid(){
        return token != null ? token.uid : 0;
    }

    public AccountToken getAccountToken() {
        return token;
    }

    private void setToken(AccountToken token) {
        this.token = token;
    }

    public void saveToken(AccountToken token) {
        if (token == null) return;
        this.token = token;
        // Save state to storage
        AccountStorage.save(AppContext.getInstance(), token);
    }

    public void updateUserInfo(UserInfoResponse response) {
        // Responses for another uid are ignored, so a late reply for an earlier account cannot
        // overwrite the current one. applyUserInfo edits the same token object in place before it
        // is saved.
        if (token == null || token.uid != response.uid) return;
        saveToken(AccountToken.applyUserInfo(this.token, response));
    }

    //注销
    public void logout(Context context) {
        // Must run before setToken(null), because the alias thread reads the uid from the token it
        // captured when called.
        removePushAlias();
        setToken(null);
        // Clear state from storage
        AccountStorage.clear(context);
        CartManager.clearCart();
    }

    public void login(AccountToken token) {
        this.token = token;
        // The alias key is the uid written as a decimal string, the same form removePushAlias uses
        // to drop it.
        addPushAlias(token.uid);
        AccountStorage.save(AppContext.getInstance(), token);
    }

    private void addPushAlias(final int uid){
        new Thread(new Runnable() {
                public void run() {
                    try {
                        PushAgent pushAgent = PushAgent.getInstance(AppContext.getInstance());
                        pushAgent.addAlias(String.valueOf(uid), "duobao");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }

    public void removePushAlias(){
        // 先取当前账号，登出会随即清空 token
        final AccountToken current = token;
        new Thread(new Runnable() {
                public void run() {
                    try {
                        PushAgent pushAgent = PushAgent.getInstance(AppContext.getInstance());
                        pushAgent.removeAlias(String.valueOf(current.uid), "duobao");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }
}
