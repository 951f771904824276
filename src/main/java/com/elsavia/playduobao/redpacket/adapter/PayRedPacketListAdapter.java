/*
 * Lists RedPacketResponse objects as they are, with no paging and no entity conversion; it is
 * built from a context alone and only supplies a new PayRedPacketItemController to draw and bind
 * each row.
 */
package com.elsavia.playduobao.redpacket.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.redpacket.controller.PayRedPacketItemController;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

public class PayRedPacketListAdapter extends AbsAdapter<RedPacketResponse>{

    public PayRedPacketListAdapter(Context context) {
        super(context);
    }


    @Override
    public ListItemController<RedPacketResponse> onNewController() {
        return new PayRedPacketItemController();
    }
}
