/*
 * Shows one game's product list. onInitView wires a DragListviewController with a GameHeaderView
 * header and a GameProductAdapter built from the game_company argument, and it registers this
 * fragment as the adapter's load callback and as the order listener. The adapter's cart listener
 * is the host activity, captured in onAttach; it must be set before onInitView creates the
 * adapter. Scrolling toggles a floating sort selector and a back-to-top button.
 */
package com.elsavia.playduobao.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsFragment;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.game.adapter.GameProductAdapter;
import com.elsavia.playduobao.game.view.GameHeaderView;
import com.elsavia.playduobao.view.ProductListSelector;

public class GameFragment extends AbsFragment implements DragListviewController.ILoadAdapterListener,
        ProductListSelector.OnOrderChangeListener {

    private ViewGroup container;
    private DragListviewController listController;
    private GameProductAdapter adapter;
    private ProductListSelector selector;
    private int gameCompany;
    private View backToTopView;
    private GameHeaderView headerView;
    private CartAddListener host;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_layout, container, false);
    }

    @Override
    protected void onInitView(View root) {
        // getArguments() must hold game_company. Its value becomes the adapter's tag id: 2 on the
        // first page and 1 on the second, as GameActivity sets them up.
        gameCompany = getArguments().getInt("game_company");
        setClickable(root, R.id.back_to_top);
        container = root.findViewById(R.id.container);
        selector = root.findViewById(R.id.product_list_selector);
        // The floating selector in this layout is the one registered for order changes; the header
        // holds a second selector passed to bindSelector.
        selector.setProductListOrderChangeListener(this);
        backToTopView = root.findViewById(R.id.back_to_top);
        adapter = new GameProductAdapter(getActivity(), gameCompany, host);
        adapter.setNewRequestHandleCallback(this);
        listController = new DragListviewController(getActivity());
        headerView = new GameHeaderView(getContext());
        headerView.bindSelector(selector);
        listController.addHeadView(headerView);
        listController.setLoadAdapter(adapter, this);
        listController.setViewGroup(container);
        listController.setPullRefreshEnable(true);

        listController.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int[] location = {0, 0};
                selector.getLocationInWindow(location);
                // Compares the window y of the floating selector with that of the header's
                // selector. The floating selector is visible only while its y is greater than the
                // header copy's y; otherwise it is GONE.
                selector.setVisibility(location[1] > headerView.getSelectorLocation()[1] ? View.VISIBLE : View.GONE);
                // Positions include the header view added above, so the button appears from index
                // 2 onward.
                backToTopView.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement CartAddListener;
        // GameActivity does.
        host = (CartAddListener) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_to_top:
                // Jumps to the first row with no scroll animation.
                listController.getListView().setSelectionFromTop(0, 0);
                break;
        }
    }

    @Override
    public void onOrderChanged(ProductListSelector.ProductOrder order) {
        // The order must be stored before onRefresh, because the adapter's onNewRequest reads it
        // when building the request.
        adapter.setOrder(order);
        adapter.onRefresh();
    }

    @Override
    public void complete(int page) {
        switch (page) {
            // Only page 1 is handled; other values are ignored.
            case 1:
                // Returns the list to its top when page 1 is reported.
                listController.scrollToStart();
                break;
        }
    }
}
