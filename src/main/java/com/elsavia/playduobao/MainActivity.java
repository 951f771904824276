/*
 * Main screen with five tabs (home, category, cart, newest results and personal) shown as
 * fragments in a ViewPager and driven by a RadioGroup. Tab changes flow both ways: checking a
 * radio button sets the pager page, and swiping the pager checks the matching button. A receiver
 * registered in onCreate and unregistered in onDestroy updates the cart badge and the
 * personal-center dot. For a logged-in account, a cart list request fills the badge at startup.
 * The activity also starts push handling, sets the main-loaded flag read by LoadingActivity and
 * NavigationReceiver, and adds cart-button guide steps when HomeFragment reports that its guide is
 * ready.
 */
package com.elsavia.playduobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.abs.AbsFragmentActivity;
import com.elsavia.playduobao.abs.TabPagerAdapter;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.cart.CartListFragment;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.home.HomeFragment;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.PersonalFragment;
import com.elsavia.playduobao.product.ui.NewestPublishFragment;
import com.elsavia.playduobao.product.ui.ProductCategoryMainFragment;
import com.elsavia.playduobao.view.guide.GuideHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsFragmentActivity implements CartAddListener, HomeFragment.OnGuideReadyListener {

	private RelativeLayout rootLayout;
	private RadioGroup toolbarGroup;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0;
	/**
	 * The order of additions fixes tab indices 0–4, which the radio switch, onPageSelected and
	 * selectTab all assume.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	private int currentTab = 0;
	private View cartIndicatorLayout;
	private TextView cartIndicatorText;
	private View personalIndicator;
	private GuideHelper guideHelper;
	private RadioButton cartButton;
	private BroadcastReceiver indicatorReceiver;
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initPush();
		// Set before super.onCreate. NavigationReceiver and LoadingActivity read this flag to
		// decide whether home must be started ahead of a target page, and onDestroy resets it.
		AppContext.setMainLoaded(true);
		super.onCreate(savedInstanceState);
		initViews();
		indicatorReceiver = new IndicatorReceiver();
		IntentFilter indicatorFilter = new IntentFilter();
		indicatorFilter.addAction(CartManager.ACTION_CART_UPDATE);
		indicatorFilter.addAction(ACTION_INDICATOR);
		registerReceiver(indicatorReceiver, indicatorFilter);
	}

	private void initPush() {
		// Exceptions from push setup are caught and printed, so they do not stop onCreate.
		try {
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			mPushAgent.enable();
			mPushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_main_layout);
		rootLayout = findViewById(R.id.root);
		viewPager = findViewById(R.id.main_view_pager);
		toolbarGroup = findViewById(R.id.toolbar_rgp);
		cartIndicatorLayout = findViewById(R.id.cart_indicator_layout);
		cartIndicatorText = findViewById(R.id.cart_indicator);
		personalIndicator = findViewById(R.id.personal_indicator);
		cartButton = findViewById(R.id.toolbar_cart);
		toolbarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int resId) {
				switch (resId) {
					case R.id.toolbar_duobao://首页
						currentTab = 0;
						break;
					case R.id.toolbar_classification:// 分类
						currentTab = 1;
						break;
					case R.id.toolbar_cart:// 夺宝车
						currentTab = 2;
						break;
					case R.id.toolbar_reveal:// 最新揭晓
						currentTab = 3;
						break;
					case R.id.toolbar_personal:// 个人中心
						currentTab = 4;
						break;
				}
				// Only the cart tab (index 2) switches without animation; the other tabs scroll
				// smoothly.
				viewPager.setCurrentItem(currentTab, currentTab != 2);
			}
		});

		fragments.add(new HomeFragment());
		fragments.add(new ProductCategoryMainFragment());
		fragments.add(new CartListFragment());
		fragments.add(new NewestPublishFragment());
		fragments.add(new PersonalFragment());

		// The cart count is requested only for a logged-in account; otherwise no request is sent.
		if (AccountManager.getInstance().isLoggedIn()) {
			loadCartCount();
		}

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checking a button here fires onCheckedChanged, which asks the pager for the page
				// it already shows, so the exchange stops there.
				switch (position) {
					case 0://首页
						toolbarGroup.check(R.id.toolbar_duobao);
						break;
					case 1:// 分类
						toolbarGroup.check(R.id.toolbar_classification);
						break;
					case 2:// 夺宝车
						toolbarGroup.check(R.id.toolbar_cart);
						break;
					case 3:// 最新揭晓
						toolbarGroup.check(R.id.toolbar_reveal);
						break;
					case 4:// 个人中心
						toolbarGroup.check(R.id.toolbar_personal);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Checking the first tab fires the group listener, which sets currentTab to 0 and shows
		// the home page.
		toolbarGroup.check(R.id.toolbar_duobao);
	}

	private void showGuide() {
		// Kept in a field so that the click listener below can dismiss this same helper.
		guideHelper = AppContext.getInstance().getGuideHelper();
		// Both images join the guide's second page: the first sits above the cart button, raised
		// 20dp; the second is raised 200dp, and tapping it closes the guide.
		GuideHelper.GuideInfo step = new GuideHelper.GuideInfo(R.drawable.ico_guide_6, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
			cartButton);
		step.setOffset(0, -ScreenUtils.dpToPx(this, 20));
		guideHelper.addSecondStep(step);
		// 第二张
		ImageView view = new ImageView(this);
		view.setImageResource(R.drawable.ico_guide_5);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				guideHelper.dismiss();
			}
		});
		step = new GuideHelper.GuideInfo(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, cartButton);
		step.setOffset(0, -ScreenUtils.dpToPx(this, 200));
		guideHelper.addSecondStep(step);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(indicatorReceiver);
		AppContext.setMainLoaded(false);
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, a press at 0 ms shows the hint, one at
		// 1500 ms finishes, and one at 2500 ms would show the hint again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			ToastUtils.show(this, R.string.press_back_again_for_exit);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			// A missing or non-numeric tab_index makes Integer.valueOf throw; that case refreshes
			// the home fragment's recent wins instead of switching tabs.
			currentTab = Integer.valueOf(intent.getStringExtra("tab_index"));
			selectTab(currentTab);
		} catch (Exception e) {
			Fragment fragment = fragments.get(0);
			if (fragment instanceof HomeFragment) {
				((HomeFragment) fragment).loadRecentWins();
			}
		}
	}

	/**
	 * Checks the matching button, which updates currentTab and the pager through the group
	 * listener; indices outside 0–4 do nothing.
	 */
	private void selectTab(int tabIndex) {
		switch (tabIndex) {
			case 0://首页
				toolbarGroup.check(R.id.toolbar_duobao);
				break;
			case 1:// 分类
				toolbarGroup.check(R.id.toolbar_classification);
				break;
			case 2:// 夺宝车
				toolbarGroup.check(R.id.toolbar_cart);
				break;
			case 3:// 最新揭晓
				toolbarGroup.check(R.id.toolbar_reveal);
				break;
			case 4:// 个人中心
				toolbarGroup.check(R.id.toolbar_personal);
				break;
		}
	}

	public static void startWithTab(Context context, int tabIndex) {
		Intent intent = new Intent(context, MainActivity.class);
		// Stored as a String because onNewIntent reads it with getStringExtra; an int extra would
		// read as null and fall into its catch branch.
		intent.putExtra("tab_index", String.valueOf(tabIndex));
		context.startActivity(intent);
	}

	public void setCartCount(int cartCount) {
		if (cartIndicatorLayout != null) {
			// INVISIBLE hides the badge but keeps its layout space. Counts of 100 or more show the
			// main_99 text: 150 shows that text, while 42 shows "42".
			cartIndicatorLayout.setVisibility(cartCount == 0 ? View.INVISIBLE : View.VISIBLE);
			cartIndicatorText.setText(cartCount < 100 ? String.valueOf(cartCount) : getString(R.string.main_99));
		}
	}

	public static final String ACTION_INDICATOR = "com.elsavia.playduobao.ACTION.indicator";

	private void setPersonalIndicatorVisible(boolean visible) {
		personalIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void addToCart(View fromView) {
		// The tapped view must be an ImageView; it is animated from its position to the cart
		// button inside rootLayout.
		CartAnimationHelper.flyToCart((ImageView) fromView, cartButton, this, rootLayout, 1);
	}

	@Override
	public void onGuideReady() {
		showGuide();
	}

	private class IndicatorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (CartManager.ACTION_CART_UPDATE.equals(intent.getAction())) {
				// A missing count extra reads as 0, which hides the badge.
				MainActivity.this.setCartCount(intent.getIntExtra(CartManager.EXTRA_CART_NUMBER, 0));
			} else if (ACTION_INDICATOR.equals(intent.getAction())) {
				MainActivity.this.setPersonalIndicatorVisible(intent.getBooleanExtra("indicator", false));
			}
		}
	}

	private void loadCartCount() {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// Posted rather than sent inline. The key returned by RequestHelper goes to
				// onNewRequest.
				onNewRequest(RequestHelper.sendRequest(MainActivity.this, RemoteCartListAction.newInstance(),
					new ResponseHandler<RemoteCartListResponse>() {
						@Override
						public void onResponse(RemoteCartListResponse response, ApiResult meta, ResultCode code) {
						}

						@Override
						public void onSuccess(RemoteCartListResponse response, ApiResult meta) {
							// Restores the server cart into CartManager, then reads its size for
							// the badge; errors and other results leave the badge unchanged.
							CartManager.restoreCart(response.carts);
							setCartCount(CartManager.getCartSize());
						}

						@Override
						public void onError(EncryptedRequest request, ApiResult meta) {
						}
					}));
			}
		});
	}

}
