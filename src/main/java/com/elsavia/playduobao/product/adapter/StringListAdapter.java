/*
 * Shows a fixed list of strings given at construction, rendering each one through
 * CodeItemController, with no paging or network loading.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.product.item.CodeItemController;

import java.util.List;

public class StringListAdapter extends AbsAdapter<String> {

    public StringListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public ListItemController<String> onNewController() {
        return new CodeItemController();
    }
}
