/*
 * Pages the products of one category in a chosen sort order and turns each raw product response
 * into a ProductEntity, shown through CommonProductItemController rows. The constructor casts the
 * context to CartAddListener, so the hosting context must implement it or construction throws
 * ClassCastException. The sort order starts as OrderByProgressDESC and is read each time
 * onNewRequest builds a CategoryListAction, so a change made through setSortOrder applies to the
 * next request. The end of the list comes from the server's pagination object, not from counting a
 * page.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;

import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.product.action.CategoryListAction;
import com.elsavia.playduobao.product.item.CommonProductItemController;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.response.ProductListResponse;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.view.ProductListSelector;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends LoadAdapter {
    private int categoryId;
    /**
     * Read only when a request is built, so changing it does not reorder rows already loaded.
     */
    private ProductListSelector.ProductOrder sortOrder;
    private CartAddListener cartAddListener;

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((ProductListResponse) response);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return parseProducts((ProductListResponse) response);
    }

    public CategoryListAdapter(Context context, int categoryId) {
        super(context);
        sortOrder = ProductListSelector.ProductOrder.OrderByProgressDESC;
        cartAddListener = (CartAddListener) context;
        this.categoryId = categoryId;
    }

    /**
     * The new order applies only to requests built after this call.
     */
    public void setSortOrder(ProductListSelector.ProductOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return CategoryListAction.newInstance(page, categoryId, sortOrder);
    }

    @Override
    public ListItemController<ProductEntity> onNewController() {
        return new CommonProductItemController(cartAddListener);
    }

    @Override
    public ResponseHandler<ProductListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        // Both success and error go back through the base class, along with the request mode
        // captured when this listener was created.
        return new ResponseHandler<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse response, ApiResult result) {
                CategoryListAdapter.this.onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(ProductListResponse response, ApiResult result, ResultCode rc) {
                CategoryListAdapter.this.onErrorInternal(response, result, rc, reqMode);
            }
        };
    }

    /**
     * 解析商品列表对象
     */
    public List<ProductEntity> parseProducts(ProductListResponse productListResponse) {
        // Each ProductResponse becomes a new ProductEntity filled by onParse, in the order the
        // server sent them.
        List<ProductEntity> productList = new ArrayList<ProductEntity>();

        for (ProductResponse resp : productListResponse.mProducts) {
            ProductEntity product = new ProductEntity();
            product.onParse(resp);
            productList.add(product);
        }

        return productList;
    }

    /**
     * 检测是否最后一页
     */
    public boolean checkLastPage(ProductListResponse pagingResponse) {
        // The server's pagination decides the end here, so a full or short page size plays no
        // part.
        return pagingResponse.pagination.isLastPage();
    }

}
