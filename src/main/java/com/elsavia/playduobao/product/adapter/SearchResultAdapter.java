/*
 * Pages product search results for a keyword, turning each result into a ProductEntity shown
 * through CommonProductItemController rows. It also keeps an optional header view in step with the
 * results. Parsing a page shows the header when that page has products and hides it when the page
 * is empty. A successful response then writes the keyword and the server's total count into the
 * header through the search_result_tag string. The hosting context must implement CartAddListener,
 * because the constructor casts it.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.product.action.SearchResultAction;
import com.elsavia.playduobao.product.item.CommonProductItemController;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.product.response.SearchResultListRespone;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果数据适配器
 *
 */
public class SearchResultAdapter extends LoadAdapter {

    private CartAddListener activity;
    private String keyword;
    /**
     * May be null, and each use checks for that first.
     */
    private TextView resultCountView;

    public SearchResultAdapter(Context context, String keyword, TextView resultCountView) {
        super(context);
        this.keyword = keyword;
        this.resultCountView = resultCountView;
        // Throws ClassCastException if the context does not implement CartAddListener.
        this.activity = (CartAddListener) context;
    }

    @Override
    public ListItemController<ProductEntity> onNewController() {
        return new CommonProductItemController(activity);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // Reads the current keyword, so a keyword changed through setKeyword applies from the next
        // request.
        return SearchResultAction.newInstance(page, keyword);
    }

    /**
     * 解析商品列表对象
     */
    public List<ProductEntity> parseProducts(SearchResultListRespone searchResultResponse) {
        List<ProductEntity> productList = new ArrayList<ProductEntity>();

        // Results are converted in server order, with one new ProductEntity for each response.
        for (ProductResponse resp : searchResultResponse.list) {
            ProductEntity product = new ProductEntity();
            product.onParse(resp);
            productList.add(product);
        }

        // Set on every parsed page, so the most recent page alone decides whether the count header
        // is visible. An adapter built without the header has nothing to set.
        if (resultCountView == null) return productList;
        // A page with zero products hides the header, and a page with one or more shows it.
        if (productList.size() <= 0) {
            resultCountView.setVisibility(View.GONE);
        } else {
            resultCountView.setVisibility(View.VISIBLE);
        }

        return productList;
    }

    /**
     * 检测是否最后一页
     */
    public boolean checkLastPage(SearchResultListRespone pagingResponse) {
        // A null response, or a page with fewer than 20 results, ends paging.
        return pagingResponse==null || pagingResponse.list.size() < 20;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((SearchResultListRespone) response);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return parseProducts((SearchResultListRespone) response);
    }

    @Override
    public ResponseHandler<SearchResultListRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<SearchResultListRespone>() {
            @Override
            public void onSuccess(SearchResultListRespone response, ApiResult result) {
                // The header text is set after the base class has handled the page. It uses the
                // keyword held at this moment and the total count from pagination, not the number
                // of rows loaded. For example, 20 rows shown out of a total of 53 writes 53.
                SearchResultAdapter.this.onSucceedInternal(response, result, reqMode);

                if (SearchResultAdapter.this.resultCountView != null) {
                    SearchResultAdapter.this.resultCountView.setText(String.format(SearchResultAdapter.this.mContext.getString(R.string.search_result_tag), SearchResultAdapter.this.keyword, String.valueOf(response.pagination.totalCount)));
                }
            }

            @Override
            public void onResponse(SearchResultListRespone response, ApiResult result, ResultCode rc) {
                // A failure goes only to the base handler and leaves the header text as it was.
                SearchResultAdapter.this.onErrorInternal(response, result, rc, reqMode);
            }
        };
    }

    /**
     * Does not start a reload by itself. The new keyword takes effect when the next request is
     * built.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

}
