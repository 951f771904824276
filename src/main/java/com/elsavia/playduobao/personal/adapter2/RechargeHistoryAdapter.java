/*
 * Fetches recharge records one page at a time through RechargeHistoryAction, which takes only the
 * page number, so nothing here ties the list to a uid. The handler from createResponseListener
 * routes success to onSucceedInternal and other outcomes to onErrorInternal with the request mode.
 * buildPageFrom and isLastPage cast the generic response to RechargeHistoryListResponse first, so
 * any other response type throws ClassCastException.
 */
package com.elsavia.playduobao.personal.adapter2;

import android.content.Context;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.personal.adapter.RechargeHistoryItem;
import com.elsavia.playduobao.personal.action.RechargeHistoryAction;
import com.elsavia.playduobao.personal.respone.RechargeHistoryListResponse;
import com.elsavia.playduobao.personal.respone.RechargeRecordResponse;

import java.util.List;

/**
 * Pages the recharge history list by page number and draws each row with RechargeHistoryItem.
 */
public class RechargeHistoryAdapter extends LoadAdapter {

    public RechargeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemController<RechargeRecordResponse> onNewController() {
        return new RechargeHistoryItem();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return RechargeHistoryAction.newInstance(page);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractRecords((RechargeHistoryListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((RechargeHistoryListResponse) response);
    }

    /**
     * Returns the response's mList field as is, with no filtering or copy.
     */
    public List<RechargeRecordResponse> extractRecords(RechargeHistoryListResponse response) {
        return response.mList;
    }

    /**
     * Unlike the sibling adapters, the end of paging is read from the response's pagination object
     * rather than from the record count. There is no null check here, so the response and its
     * pagination must both be present.
     */
    public boolean checkLastPage(RechargeHistoryListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public ResponseHandler<RechargeHistoryListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<RechargeHistoryListResponse>() {
            @Override
            public void onSuccess(RechargeHistoryListResponse response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, reqMode);
            }

            @Override
            public void onResponse(RechargeHistoryListResponse response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, reqMode);
            }
        };
    }
}
