package com.elsavia.playduobao.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;

/**
 * Title bar above a paged list. The subclass supplies the content view, built in code, and the
 * adapter; the list is wired as in AbsListFragment and placed inside the content view.
 */
public abstract class AbsListTitleActivity extends AbsActivity implements DragListviewController.ILoadAdapterListener {

	protected AbsAdapter adapter;
	protected DragListviewController controller;

	private TitleBar titleBar;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_back_title_layout);
		// readIntentData runs first, so titleName() and newAdapter() may use the intent's values.
		readIntentData();

		titleBar = new TitleBar(getWindow().getDecorView(), titleName(), this);

		// newContentView may change the title bar, so it runs after the defaults are set.
		ViewGroup contentLayout = findViewById(R.id.content_layout);
		View contentView = newContentView();
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		initDragListView();
		controller.setViewGroup((ViewGroup) contentView, adapter instanceof LoadAdapter);
	}

	/**
	 * Builds the controller and the adapter; overrides call super first and then adjust
	 * controller.
	 */
	protected void initDragListView() {
		int emptyType = customEmptyType();
		// -1 means the controller's default empty view is used.
		if (emptyType != -1) {
			controller = new DragListviewController(this, emptyType);
		} else {
			controller = new DragListviewController(this);
		}

		adapter = newAdapter();

		if (adapter != null) {
			if (adapter instanceof LoadAdapter) {
				((LoadAdapter) adapter).setNewRequestHandleCallback(this);
				controller.setLoadAdapter((LoadAdapter) adapter, this);
				controller.setPullRefreshEnable(true);
			} else {
				controller.setAbsAdapter(adapter);
				controller.setPullLoadEnable(false);
				controller.setPullRefreshEnable(false);
			}
		}
	}

	protected int customEmptyType() {
		return -1;
	}

	protected void isShowBackButton(boolean isShow) {
		titleBar.showBack(isShow);
	}

	protected void isShowActionIcon(boolean isShow, int drawableRes) {
		titleBar.showActionIcon(isShow, drawableRes);
	}

	protected void onActionButtonClicked() {

	}

	protected void onBackButtonClicked() {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.head_back_btn:
				onBackButtonClicked();
				break;
			case R.id.head_action_btn:
				onActionButtonClicked();
				break;
			default:
				break;
		}
	}

	@Override
	public void complete(int page) {
	}

	protected void readIntentData() {

	}

	protected abstract String titleName();

	protected abstract View newContentView();

	protected abstract AbsAdapter newAdapter();
}
