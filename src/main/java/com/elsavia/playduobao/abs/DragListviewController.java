/*
 * Wraps a pull-to-refresh DragListview and a LoadingView in one inflated container, which callers
 * place into any ViewGroup with setViewGroup. One adapter kind is attached. With a LoadAdapter or
 * a LoadableAdapter, refresh and load-more gestures go to the adapter, and its request callbacks
 * choose between the list, an empty state, a no-network state or an error message. With a plain
 * AbsAdapter, paging is off. requestRefresh shows the loading state, hides the list and starts a
 * refresh on each attached loader and on the optional IListviewListener.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.DragListview;
import cn.bd.aide.lib.view.listview.ListViewListener;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.product.adapter.SearchResultAdapter;
import com.elsavia.playduobao.view.LoadingView;

public class DragListviewController {
	protected Context mContext;
	protected View mContainer;
	protected DragListview mListView;
	protected LoadingView mLoadingView;
	protected LoadAdapter mLoadAdapter;
	protected LoadableAdapter mLoadableAdapter;
	protected AbsAdapter mAbsAdapter;
	protected IListviewListener mListener;

	//设置当加载数据为空时，是否显示loadingview
	private boolean isShowEmptyView = true;
	/**
	 * A value of -1 selects the generic empty view. Values 0 to 3 select specific empty messages
	 * in showNoDataView.
	 */
	private int emptyType = -1;
	/**
	 * Only setHeadView sets this flag, and nothing here resets it to false.
	 */
	protected boolean isHeadView = false;

	public ListView getListView() {
		return mListView;
	}

	public void setShowEmptyView(boolean isShowEmptyView) {
		this.isShowEmptyView = isShowEmptyView;
	}

	public DragListviewController(Context context){
		mContext = context;
		initController(context);
	}

	public DragListviewController(Context context, int emptyType){
		mContext = context;
		this.emptyType = emptyType;
		initController(context);
	}

	public DragListviewController(Context context, boolean isShowEmptyView){
		mContext = context;
		this.isShowEmptyView = isShowEmptyView;
		initController(context);
	}

	private void initController(Context context) {
		mContainer = LayoutInflater.from(context).inflate(R.layout.draglistview_controller_layout,null);
		mLoadingView = mContainer.findViewById(R.id.loading_view);
		mLoadingView.setOnLoadingClickListener(new LoadingView.OnLoadingClickListener() {
			@Override
			public void onNoNetworkClicked() {
				// Each retry tap on the loading view runs the full requestRefresh path, including
				// showing the loading state again.
				requestRefresh();
			}

			@Override
			public void onEmptyClicked() {
				requestRefresh();
			}

			@Override
			public void onMessageClicked(String message) {
				requestRefresh();
			}
		});
		mListView = mContainer.findViewById(R.id.list_view);

	}

	public interface IListviewListener {
		public void startRefresh();
	}
	public void setIListviewListener(IListviewListener listener) {
		mListener = listener;
	}

	public void setEmptyText(int resId) {
		if (mLoadingView != null) {
			mLoadingView.setEmptyText(mContext.getString(resId));
		}
	}


	public void setHeadView(View view, int pos) {
		isHeadView = true;
		mListView.setHeaderContent(view, pos);
	}

	public void addHeadView(View view){
		mListView.addHeaderView(view);
	}

	public void removeHeaderView(View view){
		mListView.removeHeaderView(view);
	}

	public boolean isHeadView(){
		return isHeadView;
	}

	public void setLoadAdapter(final LoadAdapter adapter){
		setLoadAdapter(adapter,null);
	}

	/**
	 * The listener is optional. complete receives the adapter's current page after each request
	 * that does not end in an empty state.
	 */
	public void setLoadAdapter(final LoadAdapter adapter, final ILoadAdapterListener loadAdapterListener){
		mLoadAdapter = adapter;
		mListView.setAdapter(adapter);

		mListView.setListViewListener(new ListViewListener() {

					@Override
					public void onRefresh() {
						startRefresh();
					}

					@Override
					public void onLoadMore() {
						startLoadMore();
					}
				});

		// The adapter calls onPostRequest after it has updated mList, so the size check here sees
		// the new rows.
		adapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

			@Override
			public void onPostRequest(ReqMode reqMode) {
				// Stop the indicator of whichever gesture started the request before choosing what
				// to show.
				switch (reqMode) {
                    case onRefresh:
                    	mListView.stopRefresh();
                        break;
                    case onLoadMore:
                    	mListView.stopLoadMore();
                        break;
                    default:
				break;

				}
				// Example: a refresh returns no rows while the network is up, so the no-data view
				// is shown. If isShowEmptyView is false, the empty list is shown instead and
				// complete is still called.
				if (mLoadAdapter.mList.size() == 0&&isShowEmptyView) {
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						showNoDataView();
					}else{
						showNoNetworkView();
					}
				}else {
					if (loadAdapterListener != null) {
						 loadAdapterListener.complete(mLoadAdapter.getPage());
					}
					showListView();
				}
			}

			@Override
			public void onLastPage(ReqMode reqMode) {
				// On the last page, pull-to-load is turned off so no further onLoadMore fires.
				// onNotLastPage turns it back on.
				mListView.setPullLoadEnable(false);
			}

			@Override
			public void onError(ReqMode reqMode, String errorMsg) {
				// LoadAdapter calls onError and then onPostRequest. With no rows and
				// isShowEmptyView true, onPostRequest then replaces this error state with the
				// no-data or no-network view. When rows already exist, the list stays and the
				// error is only toasted.
				if (mLoadAdapter.mList.size() == 0) {
					if(NetworkUtils.isNetworkAvailable(mContext)) {
						if (TextUtils.isEmpty(errorMsg)&&isShowEmptyView) {
							showNoDataView();
						}else{
							showErrorMessage(errorMsg);
						}
					}else{
						showNoNetworkView();
					}
				} else {
					 ToastUtils.show(mContext,errorMsg);
				}
			}

			@Override
			public void onNotLastPage(ReqMode reqMode) {
				mListView.setPullLoadEnable(true);
			}
		});
	}
	public void setAbsAdapter(AbsAdapter adapter){
		mAbsAdapter = adapter;
		mListView.setAdapter(adapter);
		// An AbsAdapter has no paging, so load-more is off. The empty check runs once here, and
		// later changes need notifyDataSetChanged.
		mListView.setPullLoadEnable(false);
		if (adapter.mList.size() != 0||!isShowEmptyView) {
			showListView();
		}else {
			showNoDataView();
		}
	}

	public void setLoadableAdapter(LoadableAdapter adapter){
		mLoadableAdapter = adapter;
		mListView.setAdapter(adapter);
		mListView.setListViewListener(new ListViewListener() {

					@Override
					public void onRefresh() {
						startRefresh();
					}

					@Override
					public void onLoadMore() {
						startLoadMore();
					}
				});

		// Same callback contract as LoadAdapter, but emptiness is judged by getCount() because
		// LoadableAdapter has no mList.
		adapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

			@Override
			public void onPostRequest(ReqMode reqMode) {
				switch (reqMode) {
                    case onRefresh:
                    	mListView.stopRefresh();
                        break;
                    case onLoadMore:
                    	mListView.stopLoadMore();
                        break;
                    default:
				break;

				}
				if (mLoadableAdapter.getCount() == 0&&isShowEmptyView) {
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						showNoDataView();
					}else{
						showNoNetworkView();
					}
				}else {
					showListView();
				}
			}

			@Override
			public void onLastPage(ReqMode reqMode) {
				mListView.setPullLoadEnable(false);
			}

			@Override
			public void onError(ReqMode reqMode,String errorMsg) {
				if (mLoadableAdapter.getCount() == 0) {
					if(NetworkUtils.isNetworkAvailable(mContext)) {
						if (TextUtils.isEmpty(errorMsg)&&isShowEmptyView) {
							showNoDataView();
						}else{
							showErrorMessage(errorMsg);
						}
					}else{
						showNoNetworkView();
					}
				} else {
					 ToastUtils.show(mContext,errorMsg);
				}
			}

			@Override
			public void onNotLastPage(ReqMode reqMode) {
				mListView.setPullLoadEnable(true);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mListView.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	/**
	 * Re-checks empty versus list for each adapter that is set. If several are set, the LoadAdapter
	 * check runs last and decides.
	 */
	public void notifyDataSetChanged() {
		if (mAbsAdapter != null) {
			if (mAbsAdapter.getCount() == 0&&isShowEmptyView) {
				showNoDataView();
			}else {
				showListView();
				// The adapter is notified only on the non-empty branch. In the empty branch only
				// the visibility changes.
				mAbsAdapter.notifyDataSetChanged();
			}
		}
		if (mLoadableAdapter != null) {
			if (mLoadableAdapter.getCount() == 0&&isShowEmptyView) {
				showNoDataView();
			}else {
				showListView();
				mLoadableAdapter.notifyDataSetChanged();
			}
		}
		if (mLoadAdapter != null) {
			if (mLoadAdapter.getCount() == 0&&isShowEmptyView) {
				showNoDataView();
			}else {
				showListView();
				mLoadAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each attached loader is refreshed and the listener is told as well, so with no loader set
	 * the listener alone handles the refresh.
	 */
	protected void startRefresh() {
		if (mLoadAdapter != null) {
			mLoadAdapter.onRefresh();
		}
		if (mLoadableAdapter != null) {
			mLoadableAdapter.onRefresh();
		}
		if (mListener != null) {
			mListener.startRefresh();
		}
	}

	protected void startLoadMore() {
		if (mLoadAdapter != null) {
			mLoadAdapter.onLoadMore();
		}
		if (mLoadableAdapter != null) {
			mLoadableAdapter.onLoadMore();
		}
	}

	public void setViewGroup(ViewGroup container) {
		setViewGroup(container, true);
	}

	public void setViewGroup(ViewGroup container, boolean isreq) {
		if (container == null || mContainer == null) {
			return;
		}
		// Detaching clears every child of the previous parent, not just this container, before the
		// container is added to the new one.
		ViewGroup parentLayout = (ViewGroup)mContainer.getParent();
		if (parentLayout != null) {
			parentLayout.removeAllViews();
		}
		container.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The one-argument overload passes true, so attaching starts the first load at once.
		if (isreq) {
			requestRefresh();
		}

	}

	public void requestRefresh() {
		mLoadingView.showLoading();
		mListView.setVisibility(View.GONE);
		startRefresh();
	}

	public void showNoDataView() {
		// A value other than -1 to 3 leaves the loading view unchanged but still hides the list.
		if (emptyType != -1) {
			if (emptyType == 0) {
				mLoadingView.showHotRecommendEmpty(mContext.getString(R.string.text_wim_empty_tip));
			}else if (emptyType == 1) {
				mLoadingView.showHotRecommendEmpty(mContext.getString(R.string.text_attend_empty_tip));
			}else if (emptyType == 2) {
				mLoadingView.showHotRecommendEmpty(mContext.getString(R.string.text_show_off_empty_tip));
			}else if (emptyType == 3) {
				// Type 3 requires mLoadAdapter to be a SearchResultAdapter, because the cast is
				// unchecked; its keyword goes into the search-empty message.
				mLoadingView.showSearchEmpty(((SearchResultAdapter)mLoadAdapter).getKeyword());
			}
		}else {
			mLoadingView.showEmpty();
		}
		mListView.setVisibility(View.GONE);
	}


	public void showListView() {
		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	protected void showNoNetworkView(){
		mLoadingView.showNoNetwork();
		mListView.setVisibility(View.GONE);
	}
	protected void showErrorMessage(String errorMsg){
		mLoadingView.showMessage(errorMsg);
		mListView.setVisibility(View.GONE);
	};

	public void scrollToEnd(){
		// A LoadAdapter takes priority over an AbsAdapter, and a LoadableAdapter is never
		// scrolled. With zero rows the selection index becomes -1.
		if(mLoadAdapter!=null)
			mListView.setSelection(mLoadAdapter.getCount() - 1);
		else if(mAbsAdapter!=null)
			mListView.setSelection(mAbsAdapter.getCount()-1);
	}

	public void scrollToStart(){
		if(mLoadAdapter!=null)
			mListView.setSelection(0);
		else if(mAbsAdapter!=null)
			mListView.setSelection(0);
	}

	public void setListViewPadding(int left, int top, int right, int bottom){
		mListView.setPadding(left, top, right, bottom);
	}

	/**
	 * Callback for LoadAdapter loads; it receives the page number after each request that does not
	 * end in an empty state.
	 */
	public interface ILoadAdapterListener {
		void complete(int page);
	}

}
