/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * Builds the notification of a notification message and receives custom messages.
 */
public class UmengMessageHandler {

    /** A plain notification with the message's title, text and ticker. */
    @SuppressWarnings("deprecation")
    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context)
                .setSmallIcon(getSmallIconId(context, message))
                .setLargeIcon(getLargeIcon(context, message))
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.ticker)
                .setAutoCancel(true)
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** The app's icon as a bitmap (null when it cannot be decoded). */
    public Bitmap getLargeIcon(Context context, UMessage message) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
    }

    /** The app's icon resource. */
    public int getSmallIconId(Context context, UMessage message) {
        return context.getApplicationInfo().icon;
    }
}
