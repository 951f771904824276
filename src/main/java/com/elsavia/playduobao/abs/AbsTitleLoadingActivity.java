/*
 * Base activity that shows a LoadingView under the title bar and hosts the subclass content inside
 * it. onInitView finds the LoadingView in the fixed loading layout, inflates contentViewId(), adds
 * it to the LoadingView and then calls initContentView. Tapping the no-network, message or empty
 * state calls startload, so a subclass retries from one place and switches states with the show*
 * methods.
 */
package com.elsavia.playduobao.abs;

import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.view.LoadingView;

public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {

	protected LoadingView mLoadingView;
	
	@Override
	protected int resContentViewId() {
		return R.layout.activity_title_loading_layout;
	}
	@Override
	protected void onInitView(View container) {
		initLoadingView(container);
		
		// The content is inflated with no parent, so the LoadingView decides how it is laid out.
		View contentView = LayoutInflater.from(this).inflate(contentViewId(),null);
		mLoadingView.addContentView(contentView);
		initContentView(contentView);
	}
	
	private void initLoadingView(View container) {
		mLoadingView = container.findViewById(R.id.loading);
		mLoadingView.setOnLoadingClickListener(new LoadingView.OnLoadingClickListener() {
			
			@Override
			public void onNoNetworkClicked() {
				startload();
			}
			
			@Override
			public void onMessageClicked(String message) {
				startload();
			}
			
			@Override
			public void onEmptyClicked() {
				startload();
			}
		});
	}

	protected void showLoadingView() {
		if (mLoadingView != null) {
			mLoadingView.showLoading();
		}
	}
	
	protected void showErrorView(String message) {
		if (mLoadingView != null) {
			mLoadingView.showMessage(message);
		}
	}
	
	protected void showEmptyView() {
		if (mLoadingView != null) {
			mLoadingView.showEmpty();
		}
	}
	
	protected void showContentView() {
		if (mLoadingView != null) {
			mLoadingView.showContent();
		}
	}
	
	protected abstract int contentViewId();
	protected abstract void initContentView(View container);
	protected abstract void startload();
}
