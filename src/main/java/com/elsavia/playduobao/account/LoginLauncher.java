/*
 * Starts the login flow from any Context and routes the result to a callback. launch registers a
 * pending request under a fresh request code and starts AssistActivity. AssistActivity reads the
 * code through getRequestCode, runs LoginActivity for a result and calls onResult. On success, the
 * callback receives the token that AccountManager holds at that moment.
 */
package com.elsavia.playduobao.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class LoginLauncher {

    static class PendingLogin {
        public Bundle extras = null;
        public LoginLauncher.LoginCallback callback = null;
    }
    public interface LoginCallback {
        void onSuccess(AccountToken account);
        void onCancel();
    }

    private final static String REQUEST_CODE = "request_code";
    /**
     * Shared by all launchers and incremented on each launch, so the first code issued is 1001.
     */
    private static int requestCounter = 1000;
    private Context context = null;
    private Intent requestIntent = new Intent();
    private SparseArray<PendingLogin> pendingRequests = new SparseArray<PendingLogin>();

    public void launch(Context context, LoginCallback callback) {
        this.context = context;
        AssistActivity.setPendingLauncher(this);
        // using requestCode as uniqueId
        int requestCode = ++ requestCounter; // non thread safe operation
        // Only the latest code is kept here; getRequestCode returns it, or -1 before any launch.
        requestIntent.putExtra(REQUEST_CODE, requestCode);
        PendingLogin pending = new PendingLogin();
        pending.extras = null;
        pending.callback = callback;
        pendingRequests.put(requestCode, pending); // request code 作为标志
        Intent intent = new Intent();
        intent.setClass(context, AssistActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getRequestCode() {
        return requestIntent.getIntExtra(REQUEST_CODE, -1);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        PendingLogin pending = pendingRequests.get(requestCode);
        if (pending != null) {
            // Deleting the entry first means each request code delivers at most one result.
            pendingRequests.delete(requestCode);
            // A cancel with a callback is reported even when data is null. Every other case needs
            // a non-null data intent, and of those only RESULT_OK reaches the callback.
            if( pending.callback != null && resultCode == Activity.RESULT_CANCELED ) {
                pending.callback.onCancel();
                return ;
            }
            if (data !=null ) {
                LoginCallback callback = pending.callback;
                if (callback != null) {
                    if( resultCode == Activity.RESULT_OK) {
                         callback.onSuccess(AccountManager.getInstance().getAccountToken());
                    } else if(resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    }
                }
            }
        }
    }

}
