/*
 * Loads game products page by page for LoadAdapter. onNewRequest builds a GameListAction from the
 * requested page, the current order and tagId. buildPageFrom turns each response into
 * ProductEntity rows, and isLastPage reads the response's pagination. Each row gets a
 * CommonProductItemController that holds the cart listener, so adds reach the host. setOrder only
 * stores the order, and the next request built, for example on refresh, uses it.
 */
package com.elsavia.playduobao.game.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.game.action.GameListAction;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.item.CommonProductItemController;
import com.elsavia.playduobao.product.response.ProductListResponse;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.view.ProductListSelector;

import java.util.ArrayList;
import java.util.List;

public class GameProductAdapter extends LoadAdapter {

    private int tagId;
    /**
     * Default sort until setOrder is called.
     */
    private ProductListSelector.ProductOrder productOrder = ProductListSelector.ProductOrder.OrderByHottest;
    private CartAddListener cartListener;

    @Override
    public List buildPageFrom(AbsResponse response) {
        // Both overrides cast to ProductListResponse, so any other response type throws
        // ClassCastException.
        return toEntities((ProductListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ProductListResponse) response);
    }

    /**
     * tagId is the game_company value the fragment read from its arguments, sent as the request's
     * tagId.
     */
    public GameProductAdapter(Context context, int tagId, CartAddListener cartListener) {
        super(context);
        this.tagId = tagId;
        this.cartListener = cartListener;
    }

    public void setOrder(ProductListSelector.ProductOrder order) {
        productOrder = order;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page size is fixed in GameListAction.
        return GameListAction.newInstance(page, productOrder, tagId);
    }

    public List<ProductEntity> toEntities(ProductListResponse response) {
        List<ProductEntity> entities = new ArrayList<ProductEntity>();
        // Keeps the response order; an empty product list gives an empty page.
        for (ProductResponse productResponse : response.mProducts) {
            ProductEntity entity = new ProductEntity();
            entity.onParse(productResponse);
            entities.add(entity);
        }

        return entities;
    }

    public boolean checkLastPage(ProductListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public ListItemController<ProductEntity> onNewController() {
        return new CommonProductItemController(cartListener);
    }

    @Override
    public ResponseHandler<ProductListResponse> createResponseListener(
            final LoadAdapter.ListViewCallback.ReqMode mode) {
        // mode is captured in the handler so each reply is reported with the mode of its request.
        // onSuccess goes to onSucceedInternal, and onResponse goes to onErrorInternal.
        return new ResponseHandler<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, mode);
            }

            @Override
            public void onResponse(ProductListResponse response,
                                   ApiResult apiResult, ResultCode resultCode) {
                onErrorInternal(response, apiResult, resultCode, mode);
            }
        };
    }
}
