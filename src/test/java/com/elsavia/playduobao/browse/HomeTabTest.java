/*
 * Checks the main screen's home tab and what starts from it: its five banners and four shortcuts
 * each start a named screen, the recent-wins flipper opens a product, and the product list pages,
 * refreshes and sorts. Other tests cover adding to the cart while logged out (login first, or
 * nothing when login is cancelled), opening details from a row, the first-run guide overlay, and a
 * new intent refilling the wins. Most tests start with openMain, which marks the guide as seen;
 * the guide test sets it unseen and builds the main screen itself. started only reads the class
 * name of the next intent, so those taps are checked without building the screens they open.
 */
package com.elsavia.playduobao.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.home.HomeFragment;
import com.elsavia.stub.Json;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends BrowseBase {

    @Test
    public void homeTabShowsBannersShortcutsWinsAndPagedSortedProducts() throws Exception {
        MainActivity main = openMain();
        View home = page(main, HomeFragment.class, 0);

        ViewPager banners = home.findViewById(R.id.banner_view_pager);
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.banner_indicator)).getChildCount());
        // started takes each intent off the started queue, so every banner's check sees only the
        // screen its own tap started.
        List<String> opened = Arrays.asList("ProductDetailsActivity", "WebViewActivity", "ProductSearchResultActivity", "ProductCategoryActivity", "GameActivity");
        for (int i = 0; i < 5; i++) {
            ((View) banners.getAdapter().instantiateItem(banners, i)).performClick();
            assertEquals(opened.get(i), started(main));
        }
        // The banner click ping is sent from another thread, so the test polls up to 100 times at
        // 50 ms, about 5 seconds, before asserting the server got it.
        for (int i = 0; i < 100 && !server.fetched("api.example/ping"); i++) Thread.sleep(50); // the click ping runs on its own thread
        assertTrue(server.fetched("api.example/ping"));
        // The four home shortcuts, paired by index with the screens they are expected to start.
        int[] shortcuts = {R.id.ten_yuan, R.id.game, R.id.red_pocket, R.id.show_off};
        opened = Arrays.asList("TenYuanActivity", "WebViewActivity", "RedPacketTaskListActivity", "ShareOrderListActivity");
        for (int i = 0; i < 4; i++) {
            home.findViewById(shortcuts[i]).performClick();
            assertEquals(opened.get(i), started(main));
        }

        ViewFlipper wins = home.findViewById(R.id.news_flipper);
        // The flipper holds nine recent wins, newest first.
        assertEquals(9, wins.getChildCount());
        TextView latest = wins.getChildAt(0).findViewById(R.id.title);
        assertEquals("恭喜 幸运星 花 108元 获得 Q币 100个", latest.getText().toString());
        latest.performClick();
        // Tapping a win opens the product it names, whose id 115 arrives as a string extra.
        assertEquals("115", shadowOf(main).getNextStartedActivity().getStringExtra("product_id"));

        ListView list = list(home);
        // Each home row shows two products (name_1 and name_2), so 20 names means 10 rows.
        List<String> names = texts(list, R.id.name_1, R.id.name_2);
        assertEquals(20, names.size());
        assertEquals(Arrays.asList("OPPO R9s 手机", "华为 Mate 9 手机"), names.subList(0, 2));
        loadMore(list);
        // Load more adds 3 names, 23 in all; a pull to refresh then goes back to the first page of
        // 20.
        assertEquals(23, texts(list, R.id.name_1, R.id.name_2).size());
        pullToRefresh(list);
        assertEquals(20, texts(list, R.id.name_1, R.id.name_2).size());

        // Adapter position 1 is a header holding the sort selector, built fresh through getView so
        // its buttons can be tapped.
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        header.findViewById(R.id.product_list_selector).findViewById(R.id.order_price).performClick();
        settle();
        assertEquals(Arrays.asList("移动话费 50元", "QQ飞车 钻石礼包"), texts(list, R.id.name_1, R.id.name_2).subList(0, 2));
        // The floating copy of the selector is the second child of the container's parent; sorting
        // from the list header must mark price as selected there too, keeping both in step.
        View floating = ((ViewGroup) home.findViewById(R.id.container).getParent()).getChildAt(1);
        assertTrue(floating.findViewById(R.id.order_price).isSelected());
    }

    @Test
    public void addToCartLoggedOutLogsInFirstThenFillsTheBadge() throws Exception {
        MainActivity main = openMain();
        ListView list = list(page(main, HomeFragment.class, 0));
        // Logged out, the add tap starts an in-between screen, which in turn starts login, so
        // follow runs twice; lastStart then holds the intent that opened login.
        rows(list).get(0).findViewById(R.id.add_to_cart_1).performClick();
        Activity assist = follow(main);
        Activity login = follow(assist);
        Intent toLogin = lastStart;
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("duobao");
        ((EditText) login.findViewById(R.id.psw_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        settle();
        // Robolectric does not pass results between activities by itself, so the login screen's
        // result code and intent are handed back to the in-between screen, after which the pending
        // add fills the badge.
        shadowOf(assist).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        TextView badge = main.findViewById(R.id.cart_indicator);
        assertEquals("1", badge.getText().toString());

        // Now logged in, the row's second product is added without any login step.
        rows(list).get(0).findViewById(R.id.add_to_cart_2).performClick();
        settle();
        assertEquals("2", badge.getText().toString());
        // Both lines end up in the server cart of user 1001, the account these credentials sign
        // into.
        Json.Arr cart = server.user(1001).getJSONArray("cart");
        assertEquals(2, cart.length());
    }

    @Test
    public void cancelledLoginAddsNothing() throws Exception {
        MainActivity main = openMain();
        rows(list(page(main, HomeFragment.class, 0))).get(0).findViewById(R.id.add_to_cart_1).performClick();
        Activity assist = follow(main);
        follow(assist);
        // A cancelled login with no data adds nothing: the cart stays at 0 and the badge layout is
        // INVISIBLE, not GONE.
        shadowOf(assist).receiveResult(lastStart, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(0, CartManager.getCartSize());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cart_indicator_layout).getVisibility());
    }

    @Test
    public void rowOpensProductDetails() throws Exception {
        MainActivity main = openMain();
        // item_2 is the row's second product; its details screen is expected to show that
        // product's name.
        rows(list(page(main, HomeFragment.class, 0))).get(0).findViewById(R.id.item_2).performClick();
        Activity details = follow(main);
        assertTrue(shows(details.getWindow().getDecorView(), "华为 Mate 9 手机"));
    }

    @Test
    public void firstRunShowsTheGuideOverlayOnce() {
        // With guide set to 0 the overlay is due; idling the main looper a second lets its delayed
        // dialog appear.
        AppConfig.put("guide", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The guide is recorded as shown while the dialog is still open.
        assertTrue(GuidePushSettings.isGuideShown());
        ViewGroup overlay = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // The overlay starts with 3 children; tapping the first adds a fourth, and tapping the
        // third closes the dialog.
        assertEquals(3, overlay.getChildCount());
        overlay.getChildAt(0).performClick();
        assertEquals(4, overlay.getChildCount());
        overlay.getChildAt(2).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void newIntentWithoutTabReloadsRecentWins() {
        MainActivity main = openMain();
        ViewFlipper wins = page(main, HomeFragment.class, 0).findViewById(R.id.news_flipper);
        // After the flipper is emptied, an intent without a tab extra must reload it to nine wins.
        wins.removeAllViews();
        mainScreen.newIntent(new Intent(main, MainActivity.class));
        settle();
        assertEquals(9, wins.getChildCount());
    }
}
