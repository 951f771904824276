/*
 * Shows a block of hot-recommend products in a grid. On the first attach to a window, the view
 * sends HotRecommendAction through RequestHelper. On success, it wraps the returned product list
 * in an AbsAdapter whose rows are built by ProductItemController and sets that adapter on the
 * grid.
 */
package com.elsavia.playduobao.view.hotRecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.product.action.HotRecommendAction;
import com.elsavia.playduobao.product.item.ProductItemController;
import com.elsavia.playduobao.product.response.HotRecommendRespone;
import com.elsavia.playduobao.product.response.ProductResponse;

/**
 * "Hot picks" block: once attached to a window it fetches the hot-recommend products (action
 * 2012) and shows them as tiles; a tile opens the product's details.
 */
public class HotRecommendView extends LinearLayout {

    private GridView gridView;
    /**
     * Set before the request and never cleared. Detaching and attaching the view again does not
     * send another request, and a failed request is not retried by this view.
     */
    private boolean requested;

    public HotRecommendView(Context context) {
        super(context);
        initView();
    }

    public HotRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Orientation is set before the layout is inflated into this view.
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_hot_recommend_layout, this, true);
        gridView = findViewById(R.id.hot_recommend_grid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!requested) {
            requested = true;
            loadRecommends();
        }
    }

    private void loadRecommends() {
        RequestHelper.sendRequest(getContext(), HotRecommendAction.newInstance(), new ResponseHandler<HotRecommendRespone>() {
            @Override
            public void onSuccess(HotRecommendRespone response, ApiResult apiResult) {
                // A missing list leaves the grid as it was, with no adapter or the earlier one.
                if (response.response == null) {
                    return;
                }
                AbsAdapter<ProductResponse> adapter = new AbsAdapter<ProductResponse>(getContext(), response.response) {
                    @Override
                    public ListItemController<ProductResponse> onNewController() {
                        // Each item view gets its own ProductItemController, which binds a
                        // ProductResponse to that tile.
                        return new ProductItemController();
                    }
                };
                gridView.setAdapter(adapter);
            }
        });
    }
}
