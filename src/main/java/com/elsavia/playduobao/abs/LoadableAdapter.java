/*
 * Minimal base for adapters that fetch their own data. The controller calls onRefresh and
 * onLoadMore, and subclasses can report outcomes through mCallback using the
 * LoadAdapter.ListViewCallback contract.
 */
package com.elsavia.playduobao.abs;

import android.widget.BaseAdapter;

public abstract class LoadableAdapter extends BaseAdapter {

	protected LoadAdapter.ListViewCallback mCallback;
	
	
	public void setListViewCallback(LoadAdapter.ListViewCallback callback) {
		mCallback = callback;
	}
	
	public abstract void onRefresh();
	public abstract void onLoadMore();
	
}
