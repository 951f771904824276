package com.elsavia.playduobao.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.playduobao.R;

/**
 * Title bar above a paged list. The subclass supplies the content view, built in code, and the
 * adapter; the list is wired as in AbsListFragment and placed inside the content view.
 */
public abstract class AbsListTitleActivity extends AbsActivity implements DragListviewController.ILoadAdapterListener {

	protected AbsAdapter adapter;
	protected DragListviewController controller;

	protected TextView mTitle;
	protected View mBackView;
	protected View mActionView;
	protected ImageView mActionIcon;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_back_title_layout);
		// readIntentData runs first, so titleName() and newAdapter() may use the intent's values.
		readIntentData();

		mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText(titleName());
		mBackView = findViewById(R.id.head_back_btn);
		mActionView = findViewById(R.id.head_action_btn);
		mActionIcon = (ImageView) findViewById(R.id.head_ico_action);
		isShowBackButton(true);
		isShowActionIcon(false, 0);

		// resContentViewId may change the title bar, so it runs after the defaults are set.
		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
		View contentView = resContentViewId();
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		initDragListView();
		controller.setViewGroup((ViewGroup) contentView, adapter instanceof LoadAdapter);
	}

	/**
	 * Builds the controller and the adapter; overrides call super first and then adjust
	 * controller.
	 */
	protected void initDragListView() {
		int viewId = isShowCustomEmptyView();
		// -1 means the controller's default empty view is used.
		if (viewId != -1) {
			controller = new DragListviewController(this, viewId);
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

	protected int isShowCustomEmptyView() {
		return -1;
	}

	protected void isShowBackButton(boolean isShow) {
		if (mBackView != null) {
			mBackView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
			mBackView.setOnClickListener(isShow ? this : null);
		}
	}

	protected void isShowActionIcon(boolean isShow, int drawableRes) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionIcon != null) {
					mActionIcon.setVisibility(View.VISIBLE);
					mActionIcon.setImageResource(drawableRes);
				}
			} else {
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}
		}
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

	protected abstract View resContentViewId();

	protected abstract AbsAdapter newAdapter();
}
