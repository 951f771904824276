/*
 * Supplies the home product list to LoadAdapter: onNewRequest builds a HomeListAction for the
 * requested page and the current order, and the response handler forwards results to
 * onSucceedInternal or onErrorInternal. buildPageFrom turns each response into rows holding two
 * products each. isLastPage stops paging when a response has fewer than 20 items, and every row
 * gets a HomeItemController carrying the cart listener.
 */
package com.elsavia.playduobao.home.adapter;

import android.content.Context;
import android.util.Pair;

import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.home.action.HomeListAction;
import com.elsavia.playduobao.home.controller.HomeItemController;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.response.ProductListResponse;
import com.elsavia.playduobao.view.ProductListSelector;
import com.elsavia.playduobao.view.guide.GuideCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends LoadAdapter {

    /**
     * Static, so it holds the callback of whichever adapter was constructed last.
     */
    public static GuideCallback guideListener;
    /**
     * Sort used for every request until setOrder changes it.
     */
    private ProductListSelector.ProductOrder order = ProductListSelector.ProductOrder.OrderByProgressDESC;
    private CartAddListener cartListener;

    @Override
    public List buildPageFrom(AbsResponse response) {
        return pairProducts((ProductListResponse) response);
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isShortPage((ProductListResponse) response);
    }

    public HomeListAdapter(Context context, GuideCallback callback, CartAddListener cartListener) {
        super(context);
        guideListener = callback;
        this.cartListener = cartListener;
    }

    /**
     * Takes effect on the next onNewRequest; callers reload with onRefresh.
     */
    public void setOrder(ProductListSelector.ProductOrder order) {
        this.order = order;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return HomeListAction.newInstance(page, order);
    }

    public List<Pair<ProductEntity, ProductEntity>> pairProducts(ProductListResponse response) {
        List<Pair<ProductEntity, ProductEntity>> pairs = new ArrayList<Pair<ProductEntity, ProductEntity>>();
        // Steps by two so each pair is one row; an odd count leaves the last right slot null, e.g.
        // 5 products give (0,1), (2,3), (4,null), and an empty list gives no rows.
        for (int i = 0; i < response.mProducts.size(); i += 2) {
            ProductEntity left = new ProductEntity();
            left.onParse(response.mProducts.get(i));
            // position is the index within this page's response, not within the whole list.
            left.position = i;
            ProductEntity right;
            if (i + 1 == response.mProducts.size()) {
                right = null;
            } else {
                right = new ProductEntity();
                right.onParse(response.mProducts.get(i + 1));
                right.position = i + 1;
            }
            pairs.add(Pair.create(left, right));
        }
        return pairs;
    }

    public boolean isShortPage(ProductListResponse response) {
        // 20 matches HomeListAction's default pageSize: 20 items means another page may exist and
        // 7 means this is the last, so a full final page costs one more request that comes back
        // short.
        return response.mProducts.size() < 20;
    }

    @Override
    public ListItemController<Pair<ProductEntity, ProductEntity>> onNewController() {
        return new HomeItemController(cartListener);
    }

    @Override
    public ResponseHandler<ProductListResponse> createResponseListener(final ListViewCallback.ReqMode mode) {
        return new ResponseHandler<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, mode);
            }

            @Override
            public void onResponse(ProductListResponse response, ApiResult apiResult, ResultCode errCode) {
                onErrorInternal(response, apiResult, errCode, mode);
            }
        };
    }


}
