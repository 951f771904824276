/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Message statistics. The stand-in reports nowhere; it keeps the ids of clicked messages.
 */
public class UTrack {

    private static UTrack instance;

    private final List<String> clickedMessageIds = new ArrayList<String>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        clickedMessageIds.add(message.msg_id);
    }

    public List<String> getClickedMessageIds() {
        return clickedMessageIds;
    }
}
