/*
 * Pages a user's join list without filtering, drawing rows with JoinStatusListItem set up by
 * itemType. Requests go out as JoinInTotalListAction for a page and uid. Failures go to
 * onErrorInternal. On success the handler first checks hasRed and, when it is positive, constructs
 * a RedPacketDialog with the adapter's context, then forwards the response to onSucceedInternal.
 * isLastPage ends paging on a null response or fewer than 20 entries.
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
import com.elsavia.playduobao.common.dialog.RedPacketDialog;
import com.elsavia.playduobao.personal.adapter.JoinStatusListItem;
import com.elsavia.playduobao.personal.action.JoinInTotalListAction;
import com.elsavia.playduobao.personal.respone.JoinInTotalListRespone;
import com.elsavia.playduobao.personal.respone.JoinRespone;

import java.util.List;

public class JoinRedPacketAdapter extends LoadAdapter {
    /**
     * Passed to each new JoinStatusListItem; it plays no part in the requests.
     */
    private int itemType;
    /**
     * Sent with every page request.
     */
    private int uid;

    public JoinRedPacketAdapter(Context context, int uid, int status, int itemType) {
        super(context);
        this.uid = uid;
        this.itemType = itemType;
    }

    @Override
    public ListItemController<JoinRespone> onNewController() {
        return new JoinStatusListItem(itemType);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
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
     * Returns the response's own list object, not a copy, so every server entry is shown whatever
     * its status.
     */
    public List<JoinRespone> extractRecords(JoinInTotalListRespone response) {
        return response.list;
    }

    public boolean checkLastPage(JoinInTotalListRespone response) {
        return response == null || response.list.size() < 20;
    }

    @Override
    public ResponseHandler<JoinInTotalListRespone> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<JoinInTotalListRespone>() {
            @Override
            public void onResponse(JoinInTotalListRespone response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, reqMode);
            }

            @Override
            public void onSuccess(JoinInTotalListRespone response, ApiResult apiResult) {
                // the response carries a red packet for the user
                if (response.hasRed > 0) {
                    // A zero or negative hasRed skips this, and the dialog is built before
                    // onSucceedInternal runs, so it exists before the page is handed on.
                    new RedPacketDialog(mContext);
                }
                // Runs whether or not a dialog was built.
                onSucceedInternal(response, apiResult, reqMode);
            }
        };
    }


}
