/*
 * Shows a pull-to-refresh product list with a sort selector, a back-to-top button and a cart badge
 * in the title bar. onInitView wires the selector, a TenYuanListAdapter and a
 * DragListviewController together. Changing the order pushes it into the adapter and refreshes the
 * list, and a completion for page 1 scrolls the list back to the start. The badge is set from
 * three places: the cart size at startup when logged in, the size read after an item is added, and
 * ACTION_CART_UPDATE broadcasts caught by CartReceiver. CartReceiver is registered at the end of
 * onInitView and unregistered in onDestroy.
 */
package com.elsavia.playduobao.tenyuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.tenyuan.adapter.TenYuanListAdapter;
import com.elsavia.playduobao.view.ProductListSelector;

public class TenYuanActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener,
		CartAddListener, ProductListSelector.OnOrderChangeListener {

	private ViewGroup container;

	private ProductListSelector productListSelector;

	private DragListviewController listController;

	private View backToTopView;

	private TenYuanListAdapter adapter;

	private TextView cartIndicator;
	private View cartIndicatorLayout;
	private ImageView cartIcon;

	private CartReceiver cartReceiver;

	public static void start(Context context) {
		ActivityUtils.startActivity(context, TenYuanActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.main_ten_yuan);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.list_with_selector_layout;
	}

	@Override
	protected void onInitView(View view) {
		setClickable(view, R.id.back_to_top);
		container = findViewById(R.id.container);
		productListSelector = findViewById(R.id.product_list_selector);
		productListSelector.setProductListOrderChangeListener(this);
		// Starts on the hottest order, which matches the adapter's default sortOrder, so the shown
		// order and the first request agree.
		productListSelector.showOrder(ProductListSelector.ProductOrder.OrderByHottest);

		backToTopView = findViewById(R.id.back_to_top);

		// The adapter casts this activity to CartAddListener in its constructor, so the activity
		// must keep implementing that interface.
		adapter = new TenYuanListAdapter(this);
		adapter.setNewRequestHandleCallback(this);

		listController = new DragListviewController(this);
		listController.setLoadAdapter(adapter, this);
		listController.setViewGroup(container);
		listController.setPullRefreshEnable(true);

		// The cart layout is requested before any count is written, because updateCartCount works
		// on the views that initCustomActionView looks up in that layout.
		isShowCustomActionIcon(true, R.layout.include_cart_layout);
		// When logged out, the badge keeps its layout default until a broadcast or an add updates
		// it.
		if (AccountManager.getInstance().isLoggedIn()) {
			updateCartCount(CartManager.getCartSize());
		}

		listController.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button shows once the first visible row index passes 1. For example, it
				// stays hidden while row 0 or 1 is at the top and appears from row 2 on.
				backToTopView.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
			}
		});

		// Registered last, after the badge views exist, since onReceive calls updateCartCount on
		// them.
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
		// Balances the registration made in onInitView; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(cartReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// super handles shared clicks first; only back_to_top is handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_to_top:
			// Jumps straight to row 0 with no offset rather than scrolling smoothly.
			listController.getListView().setSelectionFromTop(0, 0);
			break;
		}
	}

	@Override
	public void onOrderChanged(ProductListSelector.ProductOrder order) {
		// The order must be stored before onRefresh, so that the request built by onNewRequest
		// carries the new sort value.
		adapter.setSortOrder(order);
		adapter.onRefresh();
	}

	@Override
	protected void onActionButtonClicked() {
		if (AccountManager.getInstance().isLoggedIn()) {
			// When logged in, opens MainActivity at tab 2 directly. Otherwise login runs first and
			// tab 2 opens only on success, while cancel leaves the user on this screen.
			MainActivity.startWithTab(this, 2);
		} else {
			AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {

				@Override
				public void onSuccess(AccountToken token) {
					MainActivity.startWithTab(TenYuanActivity.this, 2);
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

	public void updateCartCount(int count) {
		// A count of 0 hides the badge with INVISIBLE, which keeps its space. Counts of 100 or
		// more show the main_99 string: 42 shows "42", and 150 shows main_99.
		cartIndicatorLayout.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		cartIndicator.setText(count < 100 ? String.valueOf(count) : getString(R.string.main_99));
	}

	@Override
	public void addToCart(View view) {

		// Pulses the cart icon, then reads the current size from CartManager to refresh the badge.
		CartAnimationHelper.playPulse(cartIcon).start();
		updateCartCount(CartManager.getCartSize());
	}

	@Override
	public void complete(int page) {
		// Only page 1 scrolls back to the start; any other value is ignored.
		if (page == 1) {
			listController.scrollToStart();
		}
	}

	private class CartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (CartManager.ACTION_CART_UPDATE.equals(intent.getAction())) {
				// If the extra is missing the count falls back to 0, which hides the badge.
				int number = intent.getIntExtra(CartManager.EXTRA_CART_NUMBER, 0);
				updateCartCount(number);
			}
		}
	}
}
