/*
 * Pages one user's join list and keeps only entries with status 0, drawing each with
 * JoinProgressListItem. onNewRequest builds a JoinInTotalListAction from the page and uid.
 * Responses reach the handler from createResponseListener, which forwards success to
 * onSucceedInternal and other outcomes to onErrorInternal with the request mode. Filtering is
 * applied after each fetch, so a page may show fewer rows than arrived, or none.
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
import com.elsavia.playduobao.personal.adapter.JoinProgressListItem;
import com.elsavia.playduobao.personal.action.JoinInTotalListAction;
import com.elsavia.playduobao.personal.respone.JoinInTotalListRespone;
import com.elsavia.playduobao.personal.respone.JoinRespone;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedJoinAdapter extends LoadAdapter {

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int uid;

    public UnfinishedJoinAdapter(Context context, int uid, int status) {
        super(context);
        this.uid = uid;
    }

    @Override
    public ListItemController<JoinRespone> onNewController() {
        return new JoinProgressListItem();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // uid is sent with every page request, the same way the other join adapters send it.
        return JoinInTotalListAction.newInstance(page, uid);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractRecords((JoinInTotalListRespone) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((JoinInTotalListRespone) response);
    }

    /**
     * Copies matching entries into a new list in server order, leaving response.list untouched; a
     * page with no status-0 entries yields an empty list.
     */
    public List<JoinRespone> extractRecords(JoinInTotalListRespone response) {
        List<JoinRespone> list = new ArrayList<>();
        // keep only entries with status 0
        for (JoinRespone joinInRespone : response.list) {
            if (joinInRespone.status == 0) {
                list.add(joinInRespone);
            }
        }
        return list;
    }

    /**
     * Counts the unfiltered entries, so a page of 20 with only 2 at status 0 still allows the next
     * page; 19 or fewer entries, or a null response, ends paging.
     */
    public boolean checkLastPage(JoinInTotalListRespone response) {
        return response == null || response.list.size() < 20;
    }

    @Override
    public ResponseHandler<JoinInTotalListRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<JoinInTotalListRespone>() {
            @Override
            public void onSuccess(JoinInTotalListRespone response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, reqMode);
            }

            @Override
            public void onResponse(JoinInTotalListRespone response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, reqMode);
            }
        };
    }
}
