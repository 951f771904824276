/*
 * Pages win records for one infoUid through WinRecordAction and draws each with WinRecordItem. The
 * constructor keeps the context as an Activity for the row controllers. Each page request carries
 * page and infoUid, and the handler from createResponseListener forwards success to
 * onSucceedInternal and other outcomes to onErrorInternal with the request mode. Records are shown
 * unfiltered, and a null response or fewer than 20 records ends paging.
 */
package com.elsavia.playduobao.personal.adapter2;

import android.app.Activity;
import android.content.Context;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.personal.adapter.WinRecordItem;
import com.elsavia.playduobao.personal.action.WinRecordAction;
import com.elsavia.playduobao.personal.respone.WinRecordListRespone;
import com.elsavia.playduobao.personal.respone.WinRespone;

import java.util.List;

/**
 * Pages the win records for one infoUid. listType changes only how rows are drawn, not what is
 * requested.
 */
public class WinRecordAdapter extends LoadAdapter {

    private int infoUid;
    private int listType;
    /**
     * The same object as the context passed to the superclass, held with the Activity type that
     * each WinRecordItem receives.
     */
    private Activity activity;

    public WinRecordAdapter(Context context, int infoUid, int listType) {
        super(context);
        // The cast requires an Activity context; any other kind of context throws
        // ClassCastException here, before infoUid and listType are set.
        this.activity = (Activity) context;
        this.infoUid = infoUid;
        this.listType = listType;
    }

    @Override
    public ListItemController<WinRespone> onNewController() {
        // The row controller gets the Activity and listType. The request uses only page and
        // infoUid.
        return new WinRecordItem(activity, listType);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return WinRecordAction.newInstance(page, infoUid);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractRecords((WinRecordListRespone) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((WinRecordListRespone) response);
    }

    public List<WinRespone> extractRecords(WinRecordListRespone response) {
        // Returns the response's own list, with no copy or filter.
        return response.list;
    }

    public boolean checkLastPage(WinRecordListRespone response) {
        // Example: 20 records keep paging open, while 7 records end it.
        return response == null || response.list.size() < 20;
    }

    @Override
    public ResponseHandler<WinRecordListRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<WinRecordListRespone>() {
            @Override
            public void onSuccess(WinRecordListRespone response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, reqMode);
            }

            @Override
            public void onResponse(WinRecordListRespone response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, reqMode);
            }
        };
    }
}
