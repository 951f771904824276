package com.elsavia.playduobao.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;

/**
 * The shared title bar (TitleBar) for a fragment, above a content layout
 * chosen by the subclass. onInitView receives the whole view, title bar included.
 */
public abstract class AbsTitleFragment extends AbsFragment {

	private TitleBar titleBar;

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_back_title_layout, container, false);
		// Default bar: back shown, action hidden; onInitView runs after this and may change it.
		titleBar = new TitleBar(view, titleName(), this);

		ViewGroup contentLayout = view.findViewById(R.id.content_layout);
		View contentView = inflater.inflate(resContentViewId(), null);
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	protected void isShowBackButton(boolean isShow) {
		titleBar.showBack(isShow);
	}

	protected void isShowActionText(boolean isShow, String text) {
		titleBar.showActionText(isShow, text);
	}

	protected void isShowActionIcon(boolean isShow, Drawable drawable) {
		titleBar.showActionIcon(isShow, drawable);
	}

	protected void onActionButtonClicked() {

	}

	protected void onBackButtonClicked() {
		getActivity().finish();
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

	protected abstract String titleName();

	protected abstract int resContentViewId();

	@Override
	protected abstract void onInitView(View view);
}
