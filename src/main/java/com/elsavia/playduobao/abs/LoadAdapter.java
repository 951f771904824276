/*
 * Adapter base that loads its list in pages through RequestHelper. onRefresh resets to page 1 and
 * onLoadMore moves to the next page. Both build a request with onNewRequest, send it with a
 * listener tagged with the mode, and pass the result to newRequestHandleCallback.
 * onSucceedInternal turns a response into rows with buildPageFrom, reports last-page status,
 * replaces or extends mList, refreshes the view and then calls onPostRequest. onErrorInternal
 * reports onError and then onPostRequest.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;

import cn.bd.aide.lib.request.NewRequestHandleCallback;

import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadAdapter<T, K extends AbsResponse> extends AbsAdapter<T> {

	protected NewRequestHandleCallback newRequestHandleCallback;
	protected ListViewCallback listViewCallback;
	/**
	 * Stays 0 until the first refresh, so a load-more before any refresh asks for page 1.
	 */
	protected int page = 0;
	protected K mResponse;
	
	public LoadAdapter(Context context) {
		super(context);
	}

	public void setNewRequestHandleCallback(NewRequestHandleCallback callback) {
		newRequestHandleCallback = callback;
	}
	
	public void setListViewCallback(ListViewCallback callback) {
		listViewCallback = callback;
	}
	
	public K getResponse(){
		return mResponse;
	}
	
	/**
	 * Returns null here; subclasses override it to give the handler for each mode.
	 */
	public ResponseHandler<K> createResponseListener(final ListViewCallback.ReqMode reqMode) {
		return null;
	}
	
	public void onSucceedInternal(K response, ApiResult result, ListViewCallback.ReqMode reqMode) {
		mResponse = response;
		
		List<T> list = buildPageFrom(response);
		// A null page counts as empty: a refresh clears the list, and a load-more adds nothing.
		if (list == null) {
			list = new ArrayList<T>();
		}
		
		if (listViewCallback != null) {
			if (isLastPage(response)) {
				listViewCallback.onLastPage(reqMode);
			} else {
				listViewCallback.onNotLastPage(reqMode);
			}
		}
		
		// A refresh replaces the list; a load-more appends. Example: 10 rows plus a 10-row page
		// gives 20.
		if (reqMode == ListViewCallback.ReqMode.onRefresh) {
			mList = list;
		} else {
			mList.addAll(list);
		}
		notifyDataSetChanged();

		if (listViewCallback != null) {
			listViewCallback.onPostRequest(reqMode);
		}
		
	}
	
	public void onErrorInternal(K response, ApiResult result,ResultCode resultCode,ListViewCallback.ReqMode reqMode) {
		if (listViewCallback != null) {
			// resultCode must be non-null, because its message is read without a check.
			listViewCallback.onError(reqMode, resultCode.message);
			listViewCallback.onPostRequest(reqMode);
		}

	}
	
	public void onRefresh() {
		// newRequestHandleCallback must be set before any refresh or load-more, because it is used
		// without a null check.
		page = 1;
		newRequestHandleCallback.onNewRequest(RequestHelper.sendRequest(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onRefresh)));
	}

	public void onLoadMore() {
		// The page moves forward before the request is sent, so after a failed load-more the next
		// one asks for the page after it, not the same page again.
		page += 1;
		newRequestHandleCallback.onNewRequest(RequestHelper.sendRequest(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onLoadMore)));
	}

	public int getPage() {
		return page;
	}

	public abstract List<T> buildPageFrom(K response);

	public abstract boolean isLastPage(K response);

	public abstract ApiRequest onNewRequest(int page);

	public interface ListViewCallback {
		
		public enum ReqMode {
			onRefresh,
			onLoadMore;
		};
		
		public void onLastPage(ReqMode reqMode);
		public void onNotLastPage(ReqMode reqMode);
		public void onError(ReqMode reqMode, String errorMsg);
		public void onPostRequest(ReqMode reqMode);
	}

}
