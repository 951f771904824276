/*
 * Drives the cart tab and the paths leading from it: changing quantities, deleting in edit mode,
 * checking out with coins and a red packet, the pay result, join records and the product's code,
 * and recharges that go through the web pay page and come back unpaid. Private helpers chain into
 * one another: boot signs a user in and builds the main screen into main, cartWithTwo adds the
 * first home row's two products and opens the cart tab, checkout changes the first row's quantity
 * and follows to the pay screen, and pick runs the red packet picker and hands its answer back.
 * User 1001 starts with 500 coins and user 1002 with 30, as the balance lines assert. idle runs
 * pending work, advances the main looper a second and runs pending work again, so delayed posts
 * have landed before views are read.
 */
package com.elsavia.playduobao.cart;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshListView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.pay.PayActivity;
import com.elsavia.playduobao.pay.PayResultActivity;
import com.elsavia.playduobao.pay.PayWebViewActivity;
import com.elsavia.playduobao.personal.JoinRecordActivity;
import com.elsavia.playduobao.personal.PersonalFragment;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.recharge.RechargeResultActivity;
import com.elsavia.playduobao.redpacket.PayRedPacketListActivity;
import com.elsavia.playduobao.redpacket.broadcast.RedPacketSelectBroadcast;
import com.elsavia.playduobao.wxapi.WXPayEntryActivity;
import com.elsavia.stub.Json;
import com.elsavia.stub.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 8: the cart tab, paying with coins and a red packet, the result, and a recharge left unpaid. */
public class CartPayTest extends StandInTest {

    /**
     * Set by boot; tab and the cart helpers read it, so boot must run before them.
     */
    private MainActivity main;

    /** Signs the user in and boots the main screen as the app's routing leaves it. */
    private void boot(int uid) {
        signIn(uid);
        // guide set to 1 keeps the first-run overlay from covering the screen.
        AppConfig.put("guide", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /**
     * Adds the first home row's two products from the list, each landing before the next tap (the
     * server lists the cart in arrival order), then opens the cart tab.
     */
    private ListView cartWithTwo(int uid) {
        boot(uid);
        // findViewById on the whole main screen returns the first view with that id, which is in
        // the home list's first row.
        main.findViewById(R.id.add_to_cart_1).performClick();
        settle();
        main.findViewById(R.id.add_to_cart_2).performClick();
        settle();
        main.findViewById(R.id.toolbar_cart).performClick();
        // idle rather than settle, so the cart tab's list is in place before its ListView is read.
        idle();
        // lv_list is a pull-to-refresh wrapper; getRefreshableView gives the ListView inside it.
        return ((PullToRefreshListView) tab(CartListFragment.class).findViewById(R.id.lv_list)).getRefreshableView();
    }

    /** Types a quantity into the first cart row, steps it up once, and checks out to the pay screen. */
    private PayActivity checkout(int uid, String typed) {
        // getChildAt(0) is the row the list has laid out, not a fresh adapter view, so edits reach
        // the row the fragment shows.
        View row = cartWithTwo(uid).getChildAt(0);
        ((EditText) row.findViewById(R.id.num_et)).setText(typed);
        // The plus tap takes the typed number and adds one: typing 9 gives 10.
        row.findViewById(R.id.plus_btn).performClick();
        idle();
        tab(CartListFragment.class).findViewById(R.id.btn_submit).performClick();
        idle();
        // follow checks that the pay screen is the one started and builds it from that intent.
        return follow(main, PayActivity.class);
    }

    /** Opens the pay screen's red packet picker, taps the named packets in turn, submits, and hands its answer back. */
    private void pick(PayActivity pay, String... names) {
        pay.findViewById(R.id.rl_redpacket).performClick();
        // The pay screen starts the picker for a result; the shadow keeps that intent so the
        // answer can be matched to it.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        ActivityController<PayRedPacketListActivity> shown = Robolectric.buildActivity(PayRedPacketListActivity.class, asked.intent).setup();
        PayRedPacketListActivity picker = shown.get();
        ListView rows = ((PullToRefreshListView) picker.findViewById(R.id.lv_list)).getRefreshableView();
        for (String name : names) {
            // Rows are matched by their tv_name text, and names are tapped in the order given, so
            // when two are named the last tap is the packet kept.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text(rows.getChildAt(i), R.id.tv_name).equals(name)) rows.getChildAt(i).findViewById(R.id.ll_main).performClick();
            }
        }
        picker.findViewById(R.id.btn_submit).performClick();
        // Robolectric does not deliver the picker's result by itself, so its code and intent are
        // handed to the pay screen.
        Shadows.shadowOf(pay).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Taking the picker through pause, stop and destroy lets it unregister its receivers;
        // repickedRedPacketIsTheOneReturned checks that none remain.
        shown.pause().stop().destroy();
    }

    private void idle() {
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    private View tab(Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        // Failing here names the missing fragment class instead of leaving a null view to fail
        // later.
        throw new AssertionError("no tab " + cls);
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails on a class name mismatch; if nothing was started, next is null and the call fails.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return screen;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The visible TextView under root that reads the text, or null. */
    private static TextView find(View root, String text) {
        // Hidden subtrees are skipped; the search is depth first and returns the first match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The quantity of the product's line in the stand-in's cart of the user (0 when absent). */
    private int serverQty(int uid, long productId) {
        // A product with no line in the cart gives 0.
        Json.Arr cart = server.user(uid).getJSONArray("cart");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getLong("productId") == productId) return cart.getJSONObject(i).getInt("qty");
        }
        return 0;
    }

    @Test
    public void cartListsTwoAndChangesQuantities() {
        ListView list = cartWithTwo(1001);
        View cart = tab(CartListFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        // Two lines at quantity 1 each: 2 items, 2 人次 in all.
        assertEquals("共2件商品，合计2人次", text(cart, R.id.tv_total));
        assertEquals("2", text(main, R.id.cart_indicator));
        View row = list.getChildAt(0);
        // The product id comes from adapter item 0 so the server's quantity for that line can be
        // read.
        long id = ((CartProduct) list.getAdapter().getItem(0)).productId;
        row.findViewById(R.id.plus_btn).performClick();
        settle();
        assertEquals(2, serverQty(1001, id));
        row.findViewById(R.id.minus_btn).performClick();
        settle();
        assertEquals(1, serverQty(1001, id));
        // At 1, minus is refused with a toast at once and the field stays 1.
        row.findViewById(R.id.minus_btn).performClick();
        assertEquals("至少购买1人次", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row, R.id.num_et));
        ((EditText) row.findViewById(R.id.num_et)).setText("5");
        // Typing 5 then plus stores 6; the total becomes 6 + 1 = 7.
        row.findViewById(R.id.plus_btn).performClick();
        settle();
        assertEquals(6, serverQty(1001, id));
        assertEquals("共2件商品，合计7人次", text(cart, R.id.tv_total));
        ((EditText) row.findViewById(R.id.num_et)).setText("");
        // An empty field reads as nothing, so plus stores 1.
        row.findViewById(R.id.plus_btn).performClick();
        settle();
        assertEquals(1, serverQty(1001, id));
        ((EditText) row.findViewById(R.id.num_et)).setText("");
        // Minus on an empty field changes nothing, and the field stays empty.
        row.findViewById(R.id.minus_btn).performClick();
        assertEquals("", text(row, R.id.num_et));
    }

    @Test
    public void editModeDeletesSelectedThenAll() {
        ListView list = cartWithTwo(1001);
        View cart = tab(CartListFragment.class);
        // The head action button puts the cart into edit mode, where tapping a row selects it.
        cart.findViewById(R.id.head_action_btn).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        assertEquals("已选择1件商品", text(cart, R.id.tv_total_select));
        cart.findViewById(R.id.btn_doDel).performClick();
        // Deleting asks for confirmation in a dialog; yes carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, server.user(1001).getJSONArray("cart").length());
        // With one line left, select-all selects just that one.
        cart.findViewById(R.id.iv_allSelect).performClick();
        assertEquals("已选择1件商品", text(cart, R.id.tv_total_select));
        cart.findViewById(R.id.btn_doDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();
        assertEquals(0, server.user(1001).getJSONArray("cart").length());
        // An emptied cart shows the no-content panel and hides the badge layout.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_no_content).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cart_indicator_layout).getVisibility());
        cart.findViewById(R.id.btn_go).performClick();
        // The go button starts the main screen with tab_index "0" as a string extra.
        assertEquals("0", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("tab_index"));
    }

    @Test
    public void paidOrderShowsCodesAndLowerBalance() {
        PayActivity pay = checkout(1001, "9");
        // The first line's quantity, 9 typed plus one, reads 10 人次.
        assertEquals("10人次", text((View) find(pay.getWindow().getDecorView(), "OPPO R9s 手机").getParent(), R.id.tv_count));
        // 10 coins for the first line and 1 for the second make 11.
        assertEquals("商品合计：11夺宝币", text(pay, R.id.tv_total));
        assertEquals("账户余额：500夺宝币", text(pay, R.id.tv_balance));
        // Before any pick, the pay screen shows a packet worth 10 coins off.
        assertEquals("数码专享红包（抵扣10夺宝币）", text(pay, R.id.tv_redpacket));
        pick(pay, "新手红包");
        assertEquals("新手红包（抵扣5夺宝币）", text(pay, R.id.tv_redpacket));
        // The picked packet takes 5 off the 11: 6 left to pay.
        assertEquals("还需支付：6夺宝币", text(pay, R.id.tv_need));
        pay.findViewById(R.id.btn_submit).performClick();
        idle();
        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals("恭喜您，支付成功！请等待系统揭晓", text(result, R.id.tv_memo));
        // 500 - 6 = 494, and the paid cart is cleared, so the badge layout is hidden.
        assertEquals(494, server.user(1001).getInt("coin"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cart_indicator_layout).getVisibility());

        result.findViewById(R.id.btn_view).performClick();
        JoinRecordActivity records = follow(result, JoinRecordActivity.class);
        View title = find(records.getWindow().getDecorView(), "OPPO R9s 手机"), row = title;
        while (row.findViewById(R.id.attend_nums) == null) row = (View) row.getParent();
        assertEquals("10", text(row, R.id.attend_nums));
        title.performClick();
        ProductDetailsActivity product = follow(records, ProductDetailsActivity.class);
        // The product's code is expected as 100 followed by five digits.
        assertTrue(text(product, R.id.one_code).matches("100\\d{5}"));
        main.findViewById(R.id.toolbar_personal).performClick();
        idle();
        // The personal tab shows the same lowered balance of 494.
        assertEquals("494", text(tab(PersonalFragment.class), R.id.remaining));
    }

    @Test
    public void repickedRedPacketIsTheOneReturned() {
        PayActivity pay = checkout(1001, "9");
        // The packet tapped second is the one returned: 11 - 10 = 1 left to pay.
        pick(pay, "新手红包", "数码专享红包");
        assertEquals("数码专享红包（抵扣10夺宝币）", text(pay, R.id.tv_redpacket));
        assertEquals("还需支付：1夺宝币", text(pay, R.id.tv_need));
        // The closed picker's rows listen no more.
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction(RedPacketSelectBroadcast.ACTION_NAME));
        }
    }

    @Test
    public void shortBalanceGoesToThePayPageUnpaid() {
        // 39 typed plus one is 40, plus 1 for the second line makes 41, more than the 30 coins
        // held, so submitting goes to the web pay page.
        PayActivity pay = checkout(1002, "39");
        assertEquals("账户余额：30夺宝币", text(pay, R.id.tv_balance));
        pay.findViewById(R.id.btn_submit).performClick();
        idle();
        PayWebViewActivity web = follow(pay, PayWebViewActivity.class);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.web_view_layout)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.service.example/pay/order?oid="));
        // Nothing is paid yet: the balance stays 30 and both cart lines remain.
        assertEquals(30, server.user(1002).getInt("coin"));
        assertEquals(2, server.user(1002).getJSONArray("cart").length());
        // The pay page's share button hands the page's link to the picked target ("更多": the chooser).
        web.findViewById(R.id.head_action_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView targets = popup.getContentView().findViewById(R.id.lv_share);
        // In the share popup's first row, popup_item_5 is 更多; the chooser intent carries the share
        // intent in EXTRA_INTENT, whose text ends with the pay URL.
        targets.getAdapter().getView(0, null, targets).findViewById(R.id.popup_item_5).performClick();
        Intent share = Shadows.shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void rechargeGoesThroughThePayPageAndStaysUnpaid() {
        boot(1001);
        main.findViewById(R.id.toolbar_personal).performClick();
        idle();
        tab(PersonalFragment.class).findViewById(R.id.recharge).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        // rb_50 picks one of the preset amounts before btn_do sends the recharge.
        recharge.findViewById(R.id.rb_50).performClick();
        recharge.findViewById(R.id.btn_do).performClick();
        idle();
        PayWebViewActivity web = follow(recharge, PayWebViewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.web_view_layout);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("http://api.service.example/pay/recharge?tradeNo="));
        // The page asks the app to pay through IAppPay, whose stand-in answers "cancelled".
        ((PayWebViewActivity.playDuoBaoInterface) Shadows.shadowOf(page).getJavascriptInterface("playDuoBaoInterface"))
                .doPay("{\"outId\":\"406\",\"payData\":\"{\\\"transid\\\":\\\"T1\\\"}\"}");
        idle();
        RechargeResultActivity result = follow(web, RechargeResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_failure).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_succeed).getVisibility());
        // WeChat pay through SwiftPass answers through the WeChat pay entry, cancelled as well.
        ((PayWebViewActivity.playDuoBaoInterface) Shadows.shadowOf(page).getJavascriptInterface("playDuoBaoInterface"))
                .doPay("{\"outId\":\"303\",\"tokenId\":\"T2\"}");
        idle();
        WXPayEntryActivity entry = follow(web, WXPayEntryActivity.class);
        result = follow(entry, RechargeResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_failure).getVisibility());
        // Neither cancelled recharge changes the balance of 500.
        assertEquals(500, server.user(1001).getInt("coin"));
    }

    @Test
    public void payPageOpensOutsideLinksOutsideAndNoFiles() {
        boot(1001);
        RechargeActivity.launch(main);
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        recharge.findViewById(R.id.btn_do).performClick();
        idle();
        PayWebViewActivity web = follow(recharge, PayWebViewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.web_view_layout);
        ShadowWebView shadow = Shadows.shadowOf(page);
        String own = shadow.getLastLoadedUrl();
        // The pay page's WebView has file access turned off.
        assertFalse(page.getSettings().getAllowFileAccess());
        // A link to another host is handled by the client: the WebView keeps its URL and a view
        // intent for the link is started instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/win"));
        assertEquals(own, shadow.getLastLoadedUrl());
        assertEquals("http://elsewhere.example/win", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
        // A URL built on the page's own address loads in the WebView itself.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, own + "&step=2");
        assertEquals(own + "&step=2", shadow.getLastLoadedUrl());
    }

    @Test
    public void rechargeRefusesTypedAmountBelowFive() {
        boot(1001);
        RechargeActivity.launch(main);
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_other)).setText("3");
        recharge.findViewById(R.id.btn_do).performClick();
        idle();
        assertEquals("充值金额不能少于5元", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(recharge).getNextStartedActivity());
        ((EditText) recharge.findViewById(R.id.et_other)).setText("30");
        // A typed amount of 30 is accepted and goes on to the web pay page.
        recharge.findViewById(R.id.btn_do).performClick();
        idle();
        follow(recharge, PayWebViewActivity.class);
    }
}
