/*
 * Pages attend records for one period and flags each record whose date differs from the record
 * before it, so a row can show a date header only where a new date begins. The lastDate field
 * carries the previous record's date from page to page. It is cleared when page 1 is requested or
 * when a null or short page arrives. Requests come from AttendRecordAction with the page and
 * periodId, and the response handler passes success and error to the base class's internal
 * handlers.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.product.action.AttendRecordAction;
import com.elsavia.playduobao.product.item.AttendRecordItemController;
import com.elsavia.playduobao.product.response.AttendRecordListRespone;
import com.elsavia.playduobao.product.response.AttendRecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged adapter of attend records for one periodId that marks which rows begin a new date.
 */
public class AttendRecordAdapter extends LoadAdapter {

    /**
     * Date of the last record processed. It persists between pages, so a page whose first record
     * has the previous page's last date does not repeat the header.
     */
    private String lastDate = "";
    private long periodId;

    public AttendRecordAdapter(Context context, long periodId) {
        super(context);
        this.periodId = periodId;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((AttendRecordListRespone) response);
    }

    /**
     * Compares each record's date with the one before it, in order. For dates A, A, B the showDate
     * flags come out true, false, true. The flags are set on the response's own record objects,
     * which are then gathered into a new list.
     */
    public List<AttendRecordResponse> parseRecords(AttendRecordListRespone records) {
        List<AttendRecordResponse> attList = new ArrayList<AttendRecordResponse>();

        for (AttendRecordResponse attResp : records.list) {
            if (lastDate.equals(attResp.microtime.date)) {
                attResp.showDate = false;
            } else {
                attResp.showDate = true;
            }

            lastDate = attResp.microtime.date;
            attList.add(attResp);
        }

        return attList;
    }

    public boolean checkLastPage(AttendRecordListRespone pagingResponse) {
        // A null response, or one with fewer than 20 records, counts as the final page. For
        // example, 19 records ends paging but 20 does not.
        boolean isLast = pagingResponse==null || pagingResponse.list.size() < 20;
        if (isLast) {
            lastDate = "";
        }
        return isLast;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return parseRecords((AttendRecordListRespone) response);
    }

    @Override
    public ListItemController onNewController() {
        // The controller gets lastDate as it stands when the controller is created, not any later
        // value.
        return new AttendRecordItemController(lastDate);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Starting again from page 1 clears lastDate, so the first record of the new list is not
        // compared with the last date of the old list.
        if (page == 1) {
            lastDate = "";
        }
        return AttendRecordAction.newInstance(page, periodId);
    }

    @Override
    public ResponseHandler<AttendRecordListRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<AttendRecordListRespone>() {
            @Override
            public void onSuccess(AttendRecordListRespone response, ApiResult result) {
                AttendRecordAdapter.this.onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(AttendRecordListRespone response, ApiResult result, ResultCode rc) {
                AttendRecordAdapter.this.onErrorInternal(response, result, rc, reqMode);
            }
        };
    }
}
