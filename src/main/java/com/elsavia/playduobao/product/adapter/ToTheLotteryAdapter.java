/*
 * Pages period entries for one product. It sends the page number and productId through
 * ToTheLotteryAction and hands each page's entries straight to LotteryItemController rows. A null
 * response, or a page shorter than 20 entries, marks the end. Success and failure both go to the
 * base class's internal handlers along with the request mode.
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
import com.elsavia.playduobao.product.action.ToTheLotteryAction;
import com.elsavia.playduobao.product.item.LotteryItemController;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;
import com.elsavia.playduobao.product.response.ToTheLotteryResponse;

import java.util.List;

/**
 * Paged adapter of period entries for one productId, shown through LotteryItemController.
 */
public class ToTheLotteryAdapter extends LoadAdapter {

    /**
     * Set at construction, and every request this adapter builds uses it.
     */
    private int productId;

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ToTheLotteryResponse) response);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return parseList((ToTheLotteryResponse) response);
    }

    public ToTheLotteryAdapter(Context context, int productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    public ListItemController onNewController() {

        return new LotteryItemController();
    }

    public boolean checkLastPage(ToTheLotteryResponse toTheLotteryResponse) {
        // For example, 19 entries is the last page but exactly 20 is not.
        return toTheLotteryResponse == null || toTheLotteryResponse.list.size() < 20;
    }

    public List<PeriodInfoResponse> parseList(ToTheLotteryResponse response) {
        // No conversion is done, and the response's own list is returned unchanged.
        return response.list;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return ToTheLotteryAction.newInstance(page, productId);
    }

    @Override
    public ResponseHandler<ToTheLotteryResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        // reqMode is captured here, so each response is handled under the mode of the request that
        // produced it.
        return new ResponseHandler<ToTheLotteryResponse>() {
            @Override
            public void onSuccess(ToTheLotteryResponse response, ApiResult result) {
                ToTheLotteryAdapter.this.onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(ToTheLotteryResponse response, ApiResult result, ResultCode rc) {
                ToTheLotteryAdapter.this.onErrorInternal(response, result, rc, reqMode);
            }
        };
    }
}
