/*
 * Shows a two-tab game screen. The start helpers put game_company into the intent as a String.
 * setupPager builds a ViewPager of two GameFragment pages that differ only in the game_company
 * value in their argument bundles, and it selects the tab that matches the intent. The title bar
 * has a cart icon whose badge is refreshed in three ways: from CartManager.getCartSize() at setup
 * when logged in, from an ACTION_CART_UPDATE broadcast receiver, and from fragments calling
 * addToCart through CartAddListener. Tapping the cart opens MainActivity on tab 2, with a login
 * step first when needed.
 */
package com.elsavia.playduobao.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleFragmentActivity;
import com.elsavia.playduobao.abs.ViewPagerAdapter;
import com.elsavia.playduobao.abs.ViewPagerItem;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.game.view.GameTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends AbsTitleFragmentActivity implements CartAddListener {

    // 2 opens the Tencent tab, any other value the NetEase tab
    public static void start(Context context, int gameCompany) {
        if (gameCompany == 2) {
            startTencent(context);
        } else {
            startNeteasy(context);
        }
    }

    public static void startTencent(Context context) {
        // The value travels as a String extra, and setupPager parses it back with
        // Integer.parseInt.
        ActivityUtils.startActivity(context, GameActivity.class, new Pair<String, String>("game_company",
                "2"));
    }

    public static void startNeteasy(Context context) {
        ActivityUtils.startActivity(context, GameActivity.class, new Pair<String, String>("game_company",
                "1"));
    }

    /**
     * Holds the page titles and fragment classes, filled by addPagerItems during setupPager; both
     * entries use GameFragment.
     */
    private List<ViewPagerItem> pagerItems;
    private CartReceiver cartReceiver;
    private ImageView cartIcon;
    private TextView cartIndicator;
    private View cartIndicatorLayout;

    public GameActivity() {
        pagerItems = new ArrayList<ViewPagerItem>();
    }

    private void addPagerItems() {
        // Order matters here: in setupPager index 0 gets the bundle with game_company 2 and index
        // 1 the bundle with 1.
        pagerItems.add(new ViewPagerItem(getString(R.string.game_tencent), GameFragment.class));
        pagerItems.add(new ViewPagerItem(getString(R.string.game_neteasy), GameFragment.class));
    }

    @Override
    protected String titleName() {
        return getString(R.string.main_game);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_game_layout;
    }

    @Override
    protected void onInitView(View root) {
        setupPager();
        registerCartReceiver();
    }

    private void registerCartReceiver() {
        cartReceiver = new CartReceiver();
        IntentFilter cartFilter = new IntentFilter();
        cartFilter.addAction(CartManager.ACTION_CART_UPDATE);
        // Paired with the unregisterReceiver call in onDestroy; cartReceiver must be non-null by
        // then.
        registerReceiver(cartReceiver, cartFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cartReceiver);
        super.onDestroy();
    }

    private void setupPager() {
        // updateCartCount uses views that are assigned only in initCustomActionView, so the custom
        // action layout is requested before the logged-in badge update below.
        isShowCustomActionIcon(true,R.layout.include_cart_layout);
        if (AccountManager.getInstance().isLoggedIn()) {
            updateCartCount(CartManager.getCartSize());
        }

        addPagerItems();

        Intent intent = getIntent();
        // A missing or non-numeric extra makes parseInt throw NumberFormatException; both start
        // helpers supply "1" or "2".
        int currentGame = Integer.parseInt(intent.getStringExtra("game_company"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pagerItems);
        // Each page's fragment reads game_company from its bundle and passes it on as the product
        // tag id, so page 0 loads with value 2 and page 1 with value 1.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("game_company", 2);
        adapter.setBundle(0, bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("game_company", 1);
        adapter.setBundle(1, bundle2);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);

        GameTabPageIndicator indicator = findViewById(R.id.game_indicator);
        indicator.setViewPager(pager);

        // The indicator starts on item 0, which already matches value 2, so only value 1 needs a
        // switch. For example, startNeteasy sends "1" and the second page is shown.
        if (currentGame == 1) {
            indicator.setCurrentItem(1);
        }
    }

    @Override
    protected void onActionButtonClicked() {
        if (AccountManager.getInstance().isLoggedIn()) {
            MainActivity.startWithTab(GameActivity.this,2);
        } else {
            // Without a session, login is launched first. On success the same MainActivity tab
            // opens, and cancelling leaves the user on this screen.
            AccountManager.getInstance().newLoginLauncher().launch(this,
                    new LoginLauncher.LoginCallback() {
                @Override
                public void onSuccess(AccountToken accountToken) {
                    MainActivity.startWithTab(GameActivity.this,2);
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
        // Zero hides the badge with INVISIBLE, which keeps its layout space. Counts below 100 show
        // as digits, and 100 or more shows the main_99 string. For example, 5 shows "5" and 150
        // shows main_99.
        cartIndicatorLayout.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        cartIndicator.setText(count < 100 ? String.valueOf(count) : getString(R.string.main_99));
    }

    @Override
    public void addToCart(View startView) {
        // Called by fragments through CartAddListener; the count is re-read from CartManager, not
        // taken from the caller.
        CartAnimationHelper.playPulse(cartIcon).start();
        updateCartCount(CartManager.getCartSize());
    }

    private class CartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (CartManager.ACTION_CART_UPDATE.equals(action)) {
                // A broadcast without the extra defaults to 0, which hides the badge.
                int cartNum = intent.getIntExtra(CartManager.EXTRA_CART_NUMBER, 0);
                updateCartCount(cartNum);
            }
        }
    }
}
