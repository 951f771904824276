/*
 * Shows a fixed list given at construction, building each row with CategoryItemController, and
 * loads nothing by itself.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.product.item.CategoryItemController;

import java.util.List;

public class DefaultListAdapter extends AbsAdapter {

	public DefaultListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public ListItemController onNewController() {
		return new CategoryItemController();
	}
}
