/*
 * Stand-in for the SwiftPass payment SDK (com.switfpass.pay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts a payment. The stand-in takes the order and leaves it unpaid: nothing is charged, and
 * WeChat's answer comes back as it does for a real WeChat pay, through the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity, as cancelled by the user.
 */
public final class PayPlugin {

    private static RequestMsg lastRequest;

    private PayPlugin() {
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXPayEntryActivity"));
        answer.putExtra(WXAPIFactory.EXTRA_COMMAND, WXAPIFactory.COMMAND_PAY);
        answer.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        activity.startActivity(answer);
    }

    /** The last order handed over, or null. */
    public static RequestMsg getLastRequest() {
        return lastRequest;
    }
}
