/*
 * Shows a caller-supplied list of RedPacketResponse objects with no paging; the list is handed to
 * AbsAdapter at construction, and each row is drawn by a new RedPacketItemController.
 */
package com.elsavia.playduobao.redpacket.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.redpacket.controller.RedPacketItemController;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

import java.util.List;

public class RedPacketListAdapter extends AbsAdapter<RedPacketResponse>{
    public RedPacketListAdapter(Context context, List<RedPacketResponse> data) {
        super(context, data);
    }

    @Override
    public ListItemController<RedPacketResponse> onNewController() {
        return new RedPacketItemController();
    }
}
