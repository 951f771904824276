/*
 * Lists the user's recharge history through a DragListviewController that drives a
 * RechargeHistoryAdapter inside the container view, with pull-to-refresh enabled. After a page
 * load the controller calls complete, which switches between the list and an empty view that holds
 * a recharge button. The title-bar action icon leaves for the main screen's first tab.
 */
package com.elsavia.playduobao.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.personal.adapter2.RechargeHistoryAdapter;
import com.elsavia.playduobao.recharge.RechargeActivity;

public class RechargeHistoryActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener{
	
	protected ViewGroup container;
	protected DragListviewController listController;
	protected RechargeHistoryAdapter adapter;
	protected View emptyView;

	public static void start(Context c) {
		ActivityUtils.startActivity(c, RechargeHistoryActivity.class);
	}
	
	@Override
	protected String titleName() {
		return getString(R.string.personal_recharge_history);
	}


	@Override
	protected int resContentViewId() {
		return R.layout.activity_recharge_history_layout;
	}

	@Override
	protected void onInitView(View contentView) {
		isShowActionIcon(true, R.drawable.btn_all_home);
		emptyView = contentView.findViewById(R.id.empty);
		listController = new DragListviewController(this, false);
		container = contentView.findViewById(R.id.container);
		adapter = new RechargeHistoryAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(adapter, this);
        listController.setPullRefreshEnable(true);
        listController.setViewGroup(container);
        
        setClickable(contentView, R.id.recharge_now);
	}


	@Override
	public void complete(int page) {
		// Checks the adapter's total count, not the page that was just loaded, so an empty later
		// page keeps the list visible. Zero rows hide the container and show the empty view
		// instead.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        container.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
	}
	

	@Override
	protected void onActionButtonClicked() {
		// Finishes before starting the main screen, so this screen is not kept underneath it.
		finish();
		MainActivity.startWithTab(this, 0);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recharge_now:
			RechargeActivity.launch(this);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	
}
