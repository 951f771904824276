/*
 * Feeds a paged list of show-off posts into a LoadAdapter. onNewRequest builds the request for a
 * page, and the response handler hands the reply back to the base class. buildPageFrom turns the
 * reply into row items, and isLastPage decides whether more pages follow. mode picks between one
 * product's posts and all posts, and each row is drawn by a ShareOrderItemController.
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
import com.elsavia.playduobao.shareorder.action.ShareOrderCommonListAction;
import com.elsavia.playduobao.shareorder.action.ShareOrderListAction;
import com.elsavia.playduobao.shareorder.item.ShareOrderItemController;
import com.elsavia.playduobao.shareorder.response.ShareOrderListRespone;
import com.elsavia.playduobao.shareorder.response.ShareOrderRespone;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderAdapter extends LoadAdapter {

    /**
     * Used only when mode is 0, and widened to long when it is passed to ShareOrderListAction.
     */
    private int productId;
    private int mode;//0表示产品页晒单 其他值表示全部晒单

    public ShareOrderAdapter(Context context, int productId, int mode) {
        super(context);
        this.productId = productId;
        this.mode = mode;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // For example, mode 0 with productId 7 yields a product list request for the given page,
        // while any other mode ignores productId and asks for the common list.
        return mode == 0 ? ShareOrderListAction.newInstance(productId, page) : ShareOrderCommonListAction.newInstance(page);
    }

    /**
     * Copies the entries into a new list, so the returned page does not share the response's list
     * object.
     */
    public List<ShareOrderRespone> extractItems(ShareOrderListRespone response) {
        List<ShareOrderRespone> items = new ArrayList<ShareOrderRespone>();
        for (ShareOrderRespone shareOrderRespone : response.list) {
            items.add(shareOrderRespone);
        }
        return items;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractItems((ShareOrderListRespone) response);
    }

    public boolean checkLastPage(ShareOrderListRespone response) {
        // The 20 matches the pageSize default of both list actions. A page of 20 entries means
        // more may follow, while 19 entries, or a null response, ends paging.
        return response == null || response.list.size() < 20;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ShareOrderListRespone) response);
    }

    @Override
    public ListItemController<ShareOrderRespone> onNewController() {
        return new ShareOrderItemController();
    }

    @Override
    public ResponseHandler<ShareOrderListRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<ShareOrderListRespone>() {
            @Override
            public void onSuccess(ShareOrderListRespone response, ApiResult result) {
                onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(ShareOrderListRespone response, ApiResult result, ResultCode rc) {
                onErrorInternal(response, result, rc, reqMode);
            }
        };
    }
}
