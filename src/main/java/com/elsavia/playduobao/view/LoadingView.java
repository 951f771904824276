/*
 * Switches one container between mutually exclusive states — no network, loading, generic empty,
 * search empty, recommendation empty, message and content — by making one panel visible and hiding
 * the rest, including a not-found panel that every show method hides. All panels come from one
 * inflated layout held in fields, so each show method relies on initLayout having run. Taps on the
 * panels are reported through OnLoadingClickListener, except the button in the recommendation
 * panel, which opens MainActivity itself. Views given to addContentView appear only after
 * showContent.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;

public class LoadingView extends LinearLayout implements View.OnClickListener {

	private View noNetworkView;
	private View loadView;
	private View emptyView;
	private View emptySearchView;
	private View emptyHotRecommendView;
	private View messageLayout;
	private View noFoundView;
	private ViewGroup contentLayout;

	private ImageView loadingImage;
	private TextView emptyText;
	private TextView messageText;

	public LoadingView(final Context context) {
		super(context);
		initLayout(context);
	}

	public LoadingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	private void initLayout(final Context context) {
		// Inflated without a parent, so its root layout params are dropped and the MATCH_PARENT
		// params given to addView apply instead.
		View loadingLayout = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, null);
		initNoNetworkView(loadingLayout);
		initLoadView(loadingLayout);
		initEmptyView(loadingLayout);
		initSearchEmptyView(loadingLayout);
		initHotRecommendEmptyView(loadingLayout);
		initMessageView(loadingLayout);
		initNoFoundView(loadingLayout);
		initContentLayout(loadingLayout);
		// Leaves the inflated layout as the only child of this view.
		removeAllViews();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(loadingLayout, layoutParams);
	}

	private void initNoNetworkView(final View loadingLayout) {
		noNetworkView = loadingLayout.findViewById(R.id.load_layout_nonetwork);
		noNetworkView.setOnClickListener(this);
		noNetworkView.setVisibility(View.GONE);
	}

	private void initLoadView(final View loadingLayout) {
		loadView = loadingLayout.findViewById(R.id.load_layout_load);
		loadingImage = loadView.findViewById(R.id.loading_img);
		loadView.setVisibility(View.GONE);
	}

	private void initEmptyView(final View loadingLayout) {
		emptyView = loadingLayout.findViewById(R.id.load_layout_empty);
		emptyView.setOnClickListener(this);
		emptyView.setVisibility(View.GONE);
	}

	private void initHotRecommendEmptyView(final View loadingLayout) {
		emptyHotRecommendView = loadingLayout.findViewById(R.id.load_layout_empty_for_hotrecommend);
		emptyHotRecommendView.setVisibility(View.GONE);
	}

	private void initSearchEmptyView(final View loadingLayout) {
		emptySearchView = loadingLayout.findViewById(R.id.loading_empty_for_search_layout);
		emptyText = emptySearchView.findViewById(R.id.empty_no_data_text);
		emptySearchView.setOnClickListener(this);
		emptySearchView.setVisibility(View.GONE);
	}

	private void initMessageView(final View loadingLayout) {
		messageLayout = loadingLayout.findViewById(R.id.load_message_layout);
		messageLayout.setOnClickListener(this);
		messageText = messageLayout.findViewById(R.id.message_text);
		messageLayout.setVisibility(View.GONE);
	}

	/**
	 * Looks up the label inside the generic empty panel; any exception, such as when no such view
	 * is found, is ignored.
	 */
	public void setEmptyText(String text) {
		try{
			if (emptyView != null) {
				((TextView)emptyView.findViewById(R.id.empty_no_data_text)).setText(text);
			}
		}catch(Exception ex){

		}
	}

	public void showNoNetwork() {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.VISIBLE);
		loadView.setVisibility(View.GONE);
		// Clearing the drawable drops the loading GIF in every state other than loading.
		loadingImage.setImageDrawable(null);
		emptySearchView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		// Plays the raw GIF in the loading image on each call, with disk caching turned off.
		Glide.with(getContext())
			.load(R.raw.list_loading)
			.asGif()
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.into(loadingImage);
		emptyView.setVisibility(View.GONE);
		emptySearchView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showEmpty() {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.GONE);
		loadingImage.setImageDrawable(null);
		emptyView.setVisibility(View.VISIBLE);
		emptySearchView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showSearchEmpty(final String text) {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.GONE);
		loadingImage.setImageDrawable(null);
		emptyView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		emptySearchView.setVisibility(View.VISIBLE);
		// The text goes to the search panel's own label, found in initSearchEmptyView.
		emptyText.setText(text);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showHotRecommendEmpty(final String text) {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.GONE);
		loadingImage.setImageDrawable(null);
		emptyView.setVisibility(View.GONE);
		emptySearchView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.VISIBLE);
		((TextView)emptyHotRecommendView.findViewById(R.id.empty_no_data_text)).setText(text);
		// The label and button are looked up on each call, and the button's listener is set only
		// here, so it responds only after this panel has been shown at least once.
		emptyHotRecommendView.findViewById(R.id.btn_go).setOnClickListener(this);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showMessage(final String text) {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.GONE);
		loadingImage.setImageDrawable(null);
		emptyView.setVisibility(View.GONE);
		emptySearchView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.VISIBLE);
		noFoundView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		// onClick later passes whatever this label shows to onMessageClicked.
		messageText.setText(text);
	}

	private void initNoFoundView(final View loadingLayout) {
		noFoundView = loadingLayout.findViewById(R.id.load_layout_no_found);
		noFoundView.setVisibility(View.GONE);
		// Reads the label from messageLayout, so initMessageView must run before this method.
		messageText = messageLayout.findViewById(R.id.message_text);
	}

	private void initContentLayout(final View loadingLayout) {
		contentLayout = loadingLayout.findViewById(R.id.content_layout);
		contentLayout.setVisibility(View.GONE);
	}

	public void addContentView(final View view) {
		// Each call adds one more full-size child to contentLayout; nothing earlier is removed.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, layoutParams);
	}

	public void showContent() {
		setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
		loadView.setVisibility(View.GONE);
		loadingImage.setImageDrawable(null);
		emptyView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		emptySearchView.setVisibility(View.GONE);
		emptyHotRecommendView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(final View view) {
		// The search-empty panel also reports onEmptyClicked, and every listener call is skipped
		// when no listener is set; btn_go opens tab 0 whether or not one is set.
		switch (view.getId()) {
			case R.id.load_layout_nonetwork://点击无网络布局
				if (clickListener != null) {
					clickListener.onNoNetworkClicked();
				}
				break;
			case R.id.load_layout_empty://点击空页面布局
				if (clickListener != null) {
					clickListener.onEmptyClicked();
				}
				break;
			case R.id.loading_empty_for_search_layout:
				if (clickListener != null) {
					clickListener.onEmptyClicked();
				}
				break;
			case R.id.load_message_layout://点击消息布局，回传当前消息文本
				if (clickListener != null) {
					clickListener.onMessageClicked(messageText.getText().toString());
				}
				break;

			case R.id.btn_go:
				MainActivity.startWithTab(getContext(), 0);
				break;
		}
	}

	private OnLoadingClickListener clickListener;

	public void setOnLoadingClickListener(OnLoadingClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Callbacks for taps on the no-network panel, either empty panel and the message panel.
	 */
	public static interface OnLoadingClickListener {
		public void onEmptyClicked();

		public void onMessageClicked(String text);

		public void onNoNetworkClicked();
	}
}
