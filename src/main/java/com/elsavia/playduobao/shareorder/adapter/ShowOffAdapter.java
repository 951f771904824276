/*
 * Feeds one user's show-off posts page by page into a LoadAdapter, building a MyShowOffAction for
 * each page and drawing each row with a ShowOffItemController. Unlike the share order adapter, it
 * returns the response's own list and lets the response's pagination decide when loading stops.
 */
package com.elsavia.playduobao.shareorder.adapter;

import android.content.Context;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.shareorder.item.ShowOffItemController;
import com.elsavia.playduobao.shareorder.action.MyShowOffAction;
import com.elsavia.playduobao.shareorder.response.ShowOffListResponse;
import com.elsavia.playduobao.shareorder.response.ShowOffResponse;

import java.util.List;

/**
 * 晒单adapter
 */
public class ShowOffAdapter extends LoadAdapter {

    /**
     * Stays 0 when the one-argument constructor is used, and is sent as it is in every page
     * request.
     */
    private int infoUid;

    public ShowOffAdapter(Context context) {
        super(context);
    }

    public ShowOffAdapter(Context context, int infoUid) {
        super(context);
        this.infoUid = infoUid;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MyShowOffAction.newInstance(page, infoUid);
    }

    public List<ShowOffResponse> extractItems(ShowOffListResponse response) {
        // Returns the response's list itself rather than a copy, so the base class works on the
        // same object.
        return response.mList;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractItems((ShowOffListResponse) response);
    }

    public boolean checkLastPage(ShowOffListResponse response) {
        // The server's pagination marks the end, so paging does not depend on a page holding
        // exactly 20 entries.
        return response.pagination.isLastPage();
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ShowOffListResponse) response);
    }

    @Override
    public ListItemController<ShowOffResponse> onNewController() {
        return new ShowOffItemController();
    }

    @Override
    public ResponseHandler<ShowOffListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<ShowOffListResponse>() {

            @Override
            public void onSuccess(ShowOffListResponse response, ApiResult result) {
                onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(ShowOffListResponse response, ApiResult result, ResultCode rc) {
                onErrorInternal(response, result, rc, reqMode);
            }
        };
    }


}
