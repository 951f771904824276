package com.elsavia.playduobao.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.playduobao.R;

/**
 * AbsTitleFragmentActivity's title bar for a fragment: the shared title bar above a content layout
 * chosen by the subclass. onInitView receives the whole view, title bar included.
 */
public abstract class AbsTitleFragment extends AbsFragment {

	protected TextView mTitle;
	protected View mBackView;
	protected View mActionView;

	protected TextView mActionText;
	protected ImageView mActionIcon;

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_back_title_layout, container, false);

		mTitle = (TextView) view.findViewById(R.id.head_title);
		mTitle.setText(titleName());
		mBackView = view.findViewById(R.id.head_back_btn);
		mActionView = view.findViewById(R.id.head_action_btn);
		mActionText = (TextView) view.findViewById(R.id.head_text_action);
		mActionIcon = (ImageView) view.findViewById(R.id.head_ico_action);

		// Default bar: back shown, action hidden; onInitView runs after this and may change it.
		isShowBackButton(true);
		isShowActionText(false, "");
		isShowActionIcon(false, null);

		ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
		View contentView = inflater.inflate(resContentViewId(), null);
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	protected void isShowBackButton(boolean isShow) {
		if (mBackView != null) {
			if (isShow) {
				mBackView.setVisibility(View.VISIBLE);
				mBackView.setOnClickListener(this);
			} else {
				mBackView.setVisibility(View.INVISIBLE);
				mBackView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Text and icon share the action button, and showing one hides the other.
	 */
	protected void isShowActionText(boolean isShow, String text) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.VISIBLE);
					mActionText.setText(text);
				}
				if (mActionIcon != null) {
					mActionIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}
		}
	}

	protected void isShowActionIcon(boolean isShow, Drawable drawable) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.INVISIBLE);
				}
				if (mActionIcon != null) {
					mActionIcon.setVisibility(View.VISIBLE);
					mActionIcon.setImageDrawable(drawable);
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
