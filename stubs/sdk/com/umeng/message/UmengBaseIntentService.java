/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service a push message is handed to (PushAgent.setPushIntentServiceClass): each start
 * intent, carrying the message JSON in the extra "body", goes to onMessage, then the service
 * stops itself. Unlike an IntentService it runs onMessage on the main thread.
 */
public class UmengBaseIntentService extends Service {

    public static final String EXTRA_BODY = "body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Receives one message; the extra "body" holds its JSON. */
    protected void onMessage(Context context, Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
