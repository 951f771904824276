/*
 * Fills placeholders in ad tracking URLs with the current time, a device code id, a fixed app id,
 * the screen size and an empty uid, logs the result and sends it. Impression and click reports
 * take identical steps and differ only in the log label.
 */
package com.elsavia.playduobao.ad;

import cn.bd.aide.lib.util.DeviceUtil;
import cn.bd.aide.lib.util.HttpUtil;
import cn.bd.aide.lib.util.LogUtil;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.AppContext;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends ad impression and click reports as GET requests on background threads. Responses are never
 * read; each report's client closes its connections once the reply has come.
 */
public class AdTracker {
    public static void reportImpression(String impressUrl){
        // A null or empty URL sends nothing.
        if(!StringUtils.isEmpty(impressUrl)) {
            //打印广告impression(PIN)上报接口
            String curTime = System.currentTimeMillis() + "";

            // Dropping the last three digits turns milliseconds into whole seconds; for example,
            // "1234567890123" becomes "1234567890".
            curTime = curTime.substring(0,curTime.length() - 3);

            // replaceAll takes regular expressions, so the braces are escaped to match the literal
            // {name} placeholders. Every occurrence is replaced, and a placeholder missing from
            // the URL is simply not found. The resolution is width then height, as in "1080x1920".
            final String url = impressUrl.replaceAll("\\{time\\}", curTime )
                    .replaceAll("\\{codeid\\}",DeviceUtil.getCodeIdPrefix(AppContext.getInstance())+DeviceUtil.getCodeIdSuffix(AppContext.getInstance()))
                    .replaceAll("\\{appid\\}", Integer.toString(9001))
                    .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) +"x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                    .replaceAll("\\{uid\\}","");

            LogUtil.log(AdTracker.class.getSimpleName(), "AD-PIN:" + url);

            // Each report gets its own thread, so the caller returns before the request is made;
            // failures are only printed.
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpGet request = new HttpGet(url);
                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpUtil.configureClient(AppContext.getInstance(), client);
                        client.execute(request);
                        client.getConnectionManager().shutdown();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
    public static void reportClick(String clickUrl){
        if(!StringUtils.isEmpty(clickUrl)) {
            String curTime = System.currentTimeMillis() + "";

            // The same milliseconds-to-seconds conversion as in reportImpression.
            curTime = curTime.substring(0,curTime.length() - 3);

            final String url = clickUrl.replaceAll("\\{time\\}", curTime )
                    .replaceAll("\\{codeid\\}",DeviceUtil.getCodeIdPrefix(AppContext.getInstance())+ DeviceUtil.getCodeIdSuffix(AppContext.getInstance()))
                    .replaceAll("\\{appid\\}",Integer.toString(9001))
                    .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) +"x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                    .replaceAll("\\{uid\\}","");

            LogUtil.log(AdTracker.class.getSimpleName(), "AD-CLICK:" + url);
            // The same single-request thread as for impressions.
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpGet request = new HttpGet(url);
                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpUtil.configureClient(AppContext.getInstance(), client);
                        client.execute(request);
                        client.getConnectionManager().shutdown();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

}
