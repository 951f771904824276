/*
 * Lists the products of one category with a sort selector, a back-to-top button and a cart badge
 * in the action bar. The category id arrives as a string extra and sets both the title and the
 * CategoryListAdapter, which DragListviewController places in the container and refreshes. A
 * broadcast receiver, registered in onInitView and unregistered in onDestroy, keeps the badge in
 * step with cart updates. Adding to the cart also pulses the icon and rereads the cart size, and
 * the cart button opens the main screen's cart tab, asking for login first if needed.
 */
package com.elsavia.playduobao.product.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.product.adapter.CategoryListAdapter;
import com.elsavia.playduobao.product.category.CategoryNames;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.view.ProductListSelector;

public class ProductCategoryActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener, CartAddListener, ProductListSelector.OnOrderChangeListener {

    /**
     * Parsed from the "category_id" extra; it picks both the title and the adapter's category.
     */
    private int categoryId;
    private CartReceiver cartReceiver;

    private ProductListSelector productListSelector;
    private DragListviewController listController;
    private CategoryListAdapter productAdapter;

    private TextView cartIndicator;
    private ImageView cartIcon;
    private View cartIndicatorLayout;

    private ViewGroup container;
    private View backToTopView;

    public static void start(Context context, int categoryId) {
        ActivityUtils.startActivity(context, ProductCategoryActivity.class, new Pair<>("category_id", String.valueOf(categoryId)));
    }

    @Override
    protected String titleName() {
        return CategoryNames.getCategoryName(this, categoryId);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.list_with_selector_layout;
    }

    @Override
    protected void readIntentData() {
        categoryId = Integer.parseInt(getIntent().getStringExtra("category_id"));
    }

    @Override
    protected void onInitView(View contentView) {
        setClickable(contentView, R.id.back_to_top);
        container = findViewById(R.id.container);
        productListSelector = findViewById(R.id.product_list_selector);
        productListSelector.setProductListOrderChangeListener(this);
        backToTopView = findViewById(R.id.back_to_top);

        // Shows the custom cart layout. updateCartCount below uses the views set in
        // initCustomActionView, so those views must already exist when it runs.
        isShowCustomActionIcon(true, R.layout.include_cart_layout);

        // The cart size is read only for a logged-in user; otherwise the badge keeps its layout
        // state.
        if (AccountManager.getInstance().isLoggedIn()) {
            updateCartCount(CartManager.getCartSize());
        }

        productAdapter = new CategoryListAdapter(this, categoryId);
        productAdapter.setNewRequestHandleCallback(this);

        listController = new DragListviewController(this);
        listController.setLoadAdapter(productAdapter, this);
        listController.setViewGroup(container);
        listController.setPullRefreshEnable(true);
        listController.getListView().setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The button appears once the first visible item index is above 1, so it stays
                // hidden while item 0 or 1 is at the top.
                backToTopView.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
            }
        });

        // Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered. This registration has to keep happening whenever onInitView runs.
        registerCartReceiver();
    }

    private void registerCartReceiver() {
        cartReceiver = new CartReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CartManager.ACTION_CART_UPDATE);
        registerReceiver(cartReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(cartReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_to_top:
                // Jumps straight to position 0 with no offset, without a smooth scroll.
                listController.getListView().setSelectionFromTop(0, 0);
                break;
        }
    }

    @Override
    public void onOrderChanged(ProductListSelector.ProductOrder value) {
        // The new order is set on the adapter before the refresh so that the reloaded list uses
        // it.
        productAdapter.setSortOrder(value);
        listController.requestRefresh();
    }

    @Override
    protected void onActionButtonClicked() {
        // Both paths end on tab 2 of the main screen, and a cancelled login leaves the user on
        // this screen.
        if (AccountManager.getInstance().isLoggedIn()) {
            MainActivity.startWithTab(this, 2);
        } else {
            AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {

                @Override
                public void onSuccess(AccountToken token) {
                    MainActivity.startWithTab(ProductCategoryActivity.this, 2);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void initCustomActionView(View view) {
        cartIcon = view.findViewById(R.id.cart);
        cartIndicator = view.findViewById(R.id.cart_indicator);
        cartIndicatorLayout = view.findViewById(R.id.cart_indicator_layout);
    }

    /**
     * A count of zero hides the badge with INVISIBLE, so it keeps its space. Counts under 100 show
     * as digits and 100 or more show the main_99 string, so 99 shows "99" and 120 shows that
     * string.
     */
    public void updateCartCount(int quantity) {
        cartIndicatorLayout.setVisibility(quantity == 0 ? View.INVISIBLE : View.VISIBLE);
        cartIndicator.setText(quantity < 100 ? String.valueOf(quantity) : getString(R.string.main_99));
    }

    @Override
    public void addToCart(View icon) {
        // Reads the size from CartManager directly instead of waiting for the broadcast.
        CartAnimationHelper.playPulse(cartIcon).start();
        updateCartCount(CartManager.getCartSize());
    }

    @Override
    public void complete(int page) {
        // Only page 1 scrolls the list back to the top.
        if(page == 1) {
            listController.scrollToStart();
        }
    }

    /**
     * The filter in registerCartReceiver matches only ACTION_CART_UPDATE, and onReceive checks the
     * action again before acting.
     */
    private class CartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CartManager.ACTION_CART_UPDATE.equals(action)) {
                // A broadcast without the count extra reads as 0 and hides the badge.
                updateCartCount(intent.getIntExtra(CartManager.EXTRA_CART_NUMBER, 0));
            }
        }
    }
}
