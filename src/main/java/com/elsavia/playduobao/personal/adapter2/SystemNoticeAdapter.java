/*
 * Pages system notices through SystemNoticeAction, which takes only the page number, and draws
 * each with SystemNoticeItem. The handler from createResponseListener passes success to
 * onSucceedInternal and other outcomes to onErrorInternal, along with the request mode.
 * buildPageFrom returns the response's list unchanged. isLastPage treats a null response, or one
 * with fewer than 20 notices, as the end.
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
import com.elsavia.playduobao.personal.adapter.SystemNoticeItem;
import com.elsavia.playduobao.personal.action.SystemNoticeAction;
import com.elsavia.playduobao.personal.respone.NoticeRespone;
import com.elsavia.playduobao.personal.respone.SystemListRespone;

import java.util.List;

public class SystemNoticeAdapter extends LoadAdapter {

    public SystemNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemController<NoticeRespone> onNewController() {
        return new SystemNoticeItem();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return SystemNoticeAction.newInstance(page);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        // The cast assumes the response came from a SystemNoticeAction request; another response
        // type throws ClassCastException.
        return extractRecords((SystemListRespone) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((SystemListRespone) response);
    }

    public List<NoticeRespone> extractRecords(SystemListRespone response) {
        return response.list;
    }

    public boolean checkLastPage(SystemListRespone response) {
        // Example: 20 notices keep paging open, while 0 to 19 notices end it.
        return response == null || response.list.size() < 20;
    }

    @Override
    public ResponseHandler<SystemListRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<SystemListRespone>() {
            @Override
            public void onSuccess(SystemListRespone response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, reqMode);
            }

            @Override
            public void onResponse(SystemListRespone response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, reqMode);
            }
        };
    }
}
