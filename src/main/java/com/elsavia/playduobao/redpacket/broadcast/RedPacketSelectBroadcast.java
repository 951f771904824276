/*
 * Sends an app-wide broadcast that carries an int rid; receivers register for ACTION_NAME and read
 * the value under EXTRA_RID.
 */
package com.elsavia.playduobao.redpacket.broadcast;

import android.content.Intent;

import com.elsavia.playduobao.AppContext;

public class RedPacketSelectBroadcast {
    public static String ACTION_NAME = "com.elsavia.playduobao.redpacket.ACTION";

    public static String EXTRA_RID = "redpacket_cursel_rid";

    public static void sendSelection(int rid) {
        Intent intent = new Intent(ACTION_NAME);
        intent.putExtra(EXTRA_RID, rid);
        AppContext.getInstance().sendBroadcast(intent);
    }
}
