/*
 * Handles the navigation broadcast sent when a push notification is tapped. If the app and
 * MainActivity are both running, it opens the target page directly; otherwise it restarts
 * LoadingActivity with the bundle so that loading runs first. It then reports the click, using the
 * raw push message carried in the message extra.
 */
package com.elsavia.playduobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.aide.lib.util.LogUtil;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class NavigationReceiver extends BroadcastReceiver {

    public static final String ACTION_NAVIGATION = "com.elsavia.playduobao.intent.navigation";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NAVIGATION.equals(intent.getAction())) {
            Bundle b = intent.getBundleExtra("bundle");
            // An app that is loaded but has no MainActivity still goes through LoadingActivity,
            // whose dispatch starts home ahead of the page.
            if (PageNavigator.isAppLoaded(context)) {
                LogUtil.debug(NavigationReceiver.class.getSimpleName(), "appIsLoaded  bundle:" + b);
                if (AppContext.isMainLoaded()) {
                    LogUtil.debug(NavigationReceiver.class.getSimpleName(), "mainLoaded  bundle:" + b);
                    PageNavigator.startPage(context, b);
                } else {
                    LogUtil.debug(NavigationReceiver.class.getSimpleName(), "unMainLoaded  bundle:" + b);
                    launchLoading(context, b);
                }
            } else {
                LogUtil.debug(NavigationReceiver.class.getSimpleName(), "unAppIsLoaded  bundle:" + b);
                launchLoading(context, b);
            }
            trackPushClick(context, intent);
        }

    }

    private void trackPushClick(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("message");
            LogUtil.error(UmengPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
            // A missing or malformed message makes the JSON parse throw; the exception is printed
            // and click tracking is skipped.
            UMessage packedMsg = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(packedMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchLoading(Context context, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.putExtra("bundle", b);
        // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with
        // SINGLE_TOP lets a running LoadingActivity at the top receive onNewIntent, which queues
        // the bundle.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
