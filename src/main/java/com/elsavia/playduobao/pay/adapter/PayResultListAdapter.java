/*
 * Adapts a list of plain strings, each shown by a PayResultListItemController as a single text
 * row.
 */
package com.elsavia.playduobao.pay.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.pay.controller.PayResultListItemController;

import java.util.List;

public class PayResultListAdapter extends AbsAdapter<String> {

    public PayResultListAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public ListItemController<String> onNewController() {
        // Each controller holds the text view of its own row, so rows must not share one.
        return new PayResultListItemController();
    }

}
