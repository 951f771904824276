/*
 * Pages one user's join list and keeps only entries with status 2, drawing each with
 * JoinInListItem. onNewRequest builds a JoinInTotalListAction from the page and uid. The handler
 * from createResponseListener forwards success to onSucceedInternal and other outcomes to
 * onErrorInternal, each with the request mode. buildPageFrom and isLastPage cast the generic
 * AbsResponse back to JoinInTotalListRespone before reading it. Filtering happens after the fetch,
 * so a page can show fewer rows than the server returned.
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
import com.elsavia.playduobao.personal.adapter.JoinInListItem;
import com.elsavia.playduobao.personal.action.JoinInTotalListAction;
import com.elsavia.playduobao.personal.respone.JoinInTotalListRespone;
import com.elsavia.playduobao.personal.respone.JoinRespone;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the entries of the join list whose status is 2. The uid argument picks whose join
 * list is requested.
 */
public class FinishedJoinAdapter extends LoadAdapter {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int uid;

    public FinishedJoinAdapter(Context context, int uid, int status) {
        super(context);
        this.uid = uid;
    }

    @Override
    public ListItemController<JoinRespone> onNewController() {
        return new JoinInListItem();
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // uid goes with every page request, and the same request class serves the other join
        // adapters.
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
     * Builds a new list rather than returning response.list, so the response's own list is left as
     * it came; kept entries stay in server order, and a page with no status-2 entries yields an
     * empty list.
     */
    public List<JoinRespone> extractRecords(JoinInTotalListRespone response) {
        List<JoinRespone> list = new ArrayList<>();
        // keep only entries with status 2
        for (JoinRespone joinInRespone : response.list) {
            if (joinInRespone.status == 2) {
                list.add(joinInRespone);
            }
        }
        return list;
    }

    /**
     * Counts the unfiltered response.list, so filtering never ends paging early: a page of 20
     * entries with only 3 at status 2 shows 3 rows but is not the last page, while 19 entries ends
     * it. A null response also counts as the last page.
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
