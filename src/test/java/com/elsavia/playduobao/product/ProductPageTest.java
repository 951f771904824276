/*
 * Drives the product details screen through Robolectric. Each test reaches the page the way a user
 * does, by opening a category list and clicking the product's row through page(). The tests check
 * what a selling period shows: progress, the remaining shares and the signed-in user's codes. They
 * also cover the cart and pay-now paths, which write into the user's cart on `server`, the share
 * popup and links, and the cycle where buying the last shares leads to a countdown, a draw and a
 * new period. Every click that loads data is followed by settle(), so replies reach the views
 * before the assertions run.
 */
package com.elsavia.playduobao.product;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import cn.bd.aide.lib.view.imageview.RatioImageView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AssistActivity;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.login.LoginActivity;
import com.elsavia.playduobao.pay.PayActivity;
import com.elsavia.playduobao.product.dialog.InputBuyNumDialog;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.view.productbanner.ProductBanner;
import com.elsavia.playduobao.view.CustomProgressBar;
import com.elsavia.stub.Json;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 6, job 1: the product page, opened from a category row, and its buying paths. */
public class ProductPageTest extends ProductScreens {

    @Test
    public void sellingPeriodShowsProgressPriceMyCodesAndSwipesToDetails() {
        // Signing in before the page opens makes the page load this user's codes, so the
        // have_attend area shows instead of the login prompt.
        signIn(1001);
        ProductDetailsActivity page = page(1, 101);
        assertEquals("Apple iPhone 7 32G 手机", text(page, R.id.product_title));
        // The period number is read from `server` rather than fixed, because it moves on after
        // each draw.
        assertEquals(String.valueOf(server.currentPeriod(101)), text(page, R.id.product_period));
        assertEquals("5288", text(page, R.id.total_tv));
        // With 5288 in total and 5118 left, 170 shares are sold, which is the count the progress
        // bar is expected to hold.
        assertEquals("5118", text(page, R.id.rest_tv));
        CustomProgressBar bar = page.findViewById(R.id.progress_bar);
        assertEquals(170f, bar.getCurrentCount(), 0);
        // During a selling period the going, pay and my-codes areas all show together. The
        // buy-the-rest button stays hidden here and appears only on product 104's page.
        assertTrue(shown(page, R.id.right_going_layout) && shown(page, R.id.pay_action_layout) && shown(page, R.id.have_attend));
        assertFalse(shown(page, R.id.wrap_tail_btn));
        // A code is "100" followed by five digits.
        assertTrue(text(page, R.id.one_code).matches("100\\d{5}"));

        ProductBanner banner = page.findViewById(R.id.product_banner);
        ViewPager pager = banner.getViewPager();
        // Item 1 is set without animation so that the drag starts from a known page.
        pager.setCurrentItem(1, false);
        pager.beginFakeDrag();
        // A negative offset of 60% of the width drags forward, past the half-way point.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Runs the scroll and page callbacks queued by the drag before the touch-up is sent.
        ShadowLooper.idleMainLooper();
        // A touch-up at (0, 0) is routed through the banner itself, which is where it reacts to
        // the release after the drag.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        WebViewActivity details = next(WebViewActivity.class);
        // This is the same page the graphic details link opens in pageLinksOpenTheirScreens.
        assertEquals("http://m.gamesite.example/product/101/desc.html", details.getIntent().getStringExtra("url"));
    }

    @Test
    public void signingInFromThePageShowsMyCodes() {
        // There is no signIn here, so the page must first show the not-logged-in area.
        ProductDetailsActivity page = page(1, 101);
        assertTrue(shown(page, R.id.not_login));
        page.findViewById(R.id.login_btn).performClick();
        // The login button starts AssistActivity. next() builds it, and the intent that
        // AssistActivity then starts is read on the next line.
        AssistActivity assist = next(AssistActivity.class);
        Intent toLogin = Shadows.shadowOf(app).getNextStartedActivity();
        // LoginActivity is built by hand from that intent so that its result can be handed back to
        // the assist screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.passport_name_et)).setText("duobao");
        ((EditText) login.findViewById(R.id.psw_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        settle();
        // Delivers the login's result code and intent to the assist screen as the system would.
        // Without this step the page never learns of the sign-in.
        Shadows.shadowOf(assist).receiveResult(toLogin, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        settle();
        // The already open page updates in place; it is not reopened.
        assertTrue(shown(page, R.id.have_attend) && !shown(page, R.id.not_login));
        assertTrue(text(page, R.id.three_code).matches("100\\d{5}"));
    }

    @Test
    public void addToCartPutsTheDefaultSharesInTheCart() {
        signIn(1001);
        ProductDetailsActivity page = page(1, 101);
        page.findViewById(R.id.add_to_cart).performClick();
        settle();
        // Reads the first cart line that `server` keeps for user 1001.
        Json line = server.user(1001).getJSONArray("cart").getJSONObject(0);
        assertEquals(101, line.getLong("productId"));
        // One share is the amount the add-to-cart button puts in by default.
        assertEquals(1, line.getInt("qty"));
        assertEquals("1", text(page, R.id.cart_indicator));
    }

    @Test
    public void eachCartPulseAnimatesOnlyTheViewItIsGiven() {
        // A first pulse on a throwaway view runs before the real one, so the check below fails if
        // a pulse set keeps an earlier view as its target.
        CartAnimationHelper.playPulse(new View(app));
        View cart = new View(app);
        AnimatorSet pulse = CartAnimationHelper.playPulse(cart);
        assertEquals(2, pulse.getChildAnimations().size());
        // Only the second child animation's target is checked.
        assertEquals(cart, ((ObjectAnimator) pulse.getChildAnimations().get(1)).getTarget());
    }

    @Test
    public void ratioImageTakesItsPictureSizeUnlessOneSideIsExact() {
        RatioImageView image = new RatioImageView(app);
        // A 40 x 30 picture has a 4:3 ratio.
        image.setImageDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // Neither side is EXACTLY, so the view takes the picture's own size. The 500 limit does
        // not bind at 40.
        image.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width-and-state value equals 40 only if no too-small state bit is set.
        assertEquals(40, image.getMeasuredWidthAndState());
        assertEquals(30, image.getMeasuredHeightAndState());
        // With the width EXACTLY 400, the height follows the ratio: 400 * 30 / 40 = 300.
        image.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(400, image.getMeasuredWidthAndState());
        assertEquals(300, image.getMeasuredHeightAndState());
    }

    @Test
    public void payNowDialogPutsTheChosenSharesInTheCartAndOpensIt() {
        signIn(1001);
        ProductDetailsActivity page = page(1, 101);
        page.findViewById(R.id.turn_to_pay_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's fourth preset amount is 100.
        assertEquals("100", text(dialog.getWindow().getDecorView(), R.id.select_four_btn));
        dialog.findViewById(R.id.plus_btn).performClick();
        // Plus raises the default of 1 to 2.
        assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.input_edit));
        // A preset replaces the typed amount. The cart ends at 50, so the third preset is 50, not
        // 2 + 50.
        dialog.findViewById(R.id.select_three_btn).performClick();
        dialog.findViewById(R.id.pay_action).performClick();
        settle();
        assertEquals(50, server.user(1001).getJSONArray("cart").getJSONObject(0).getInt("qty"));
        // The activity started after paying carries tab index "2", whereas the home link uses "0".
        assertEquals("2", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("tab_index"));
    }

    @Test
    public void tenYuanSharesAreRoundedUpToTens() {
        signIn(1001);
        // Product 122 is sold in ten-unit shares, so the dialog shows the ten-yuan tip and its
        // presets start at 10.
        page(1, 122).findViewById(R.id.turn_to_pay_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.ten_yuan_tip).getVisibility() == android.view.View.VISIBLE);
        assertEquals("10", text(dialog.getWindow().getDecorView(), R.id.select_one_btn));
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("23");
        dialog.findViewById(R.id.pay_action).performClick();
        settle();
        assertEquals(30, server.user(1001).getJSONArray("cart").getJSONObject(0).getInt("qty"));
    }

    @Test
    public void payDialogOfAnUnpricedProductOffersTheWidestAmounts() {
        ProductResponse unpriced = new ProductResponse();
        // Only lastPeriodSurplus is set; every other field keeps its default.
        unpriced.lastPeriodSurplus = 10;
        // The test expects the constructor itself to show the dialog, so it is found below without
        // a show call.
        new InputBuyNumDialog(Robolectric.buildActivity(Activity.class).setup().get(), unpriced);
        // Even with only 10 shares left, the fourth preset still offers 100.
        assertEquals("100", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.select_four_btn));
    }

    @Test
    public void shareBeforeTheDetailArrivedOpensNothing() {
        // With id 999 the page gets no details, so share must do nothing.
        ProductDetailsActivity.start(app, 999);
        next(ProductDetailsActivity.class).findViewById(R.id.share_btn).performClick();
        // Null means that no popup was shown at any point in this test.
        assertNull(Shadows.shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void pageLinksOpenTheirScreens() {
        ProductDetailsActivity page = page(1, 101);
        page.findViewById(R.id.share_btn).performClick();
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
        page.findViewById(R.id.share_layout).performClick();
        // The product id is passed as a string extra.
        assertEquals("101", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("productId"));
        page.findViewById(R.id.graphic_details_layout).performClick();
        assertEquals("http://m.gamesite.example/product/101/desc.html", next(WebViewActivity.class).getIntent().getStringExtra("url"));
        page.findViewById(R.id.home_btn).performClick();
        assertEquals("0", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("tab_index"));
    }

    @Test
    public void buyingTheRestCountsDownThenDrawsAndOpensANewPeriod() {
        signIn(1001);
        // The wait at sleep(1600) below is set just past this 1500 ms delay.
        server.drawDelay(1500);
        ProductDetailsActivity page = page(1, 104);
        // Keeps the current period so that the draw can be detected by a change of number.
        long sold = server.currentPeriod(104);
        assertTrue(shown(page, R.id.wrap_tail_btn));
        page.findViewById(R.id.wrap_tail_btn).performClick();
        settle();
        // Buying the rest puts the shares in the cart and starts the main screen's cart with this
        // intent.
        Intent toCart = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The main screen is set up first and then handed the intent as a new intent, as if it
        // were already running.
        main.newIntent(toCart);
        settle();
        // Submitting the cart opens PayActivity, whose own submit completes the purchase.
        main.get().findViewById(R.id.btn_submit).performClick();
        settle();
        next(PayActivity.class).findViewById(R.id.btn_submit).performClick();
        settle();
        // Selling the last shares closes the period, so its number changes.
        assertNotEquals(sold, server.currentPeriod(104));

        // Pulling to refresh reloads the page that is still open on the sold-out period.
        page.<cn.bd.aide.lib.view.pulltoreflash.PullToRefreshScrollView>findViewById(R.id.pull_to_refresh_scrollview).setRefreshing();
        settle();
        assertTrue(shown(page, R.id.being_known_Layout));
        assertFalse(shown(page, R.id.wrap_tail_btn));
        // Real time must pass the 1500 ms draw delay, while idling the looper for 2 seconds lets
        // the page's scheduled countdown run out. Both are needed before the result shows.
        sleep(1600);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        assertTrue(shown(page, R.id.already_known_layout) && shown(page, R.id.new_period_action_layout));
        assertTrue(text(page, R.id.lucky_code).matches("100\\d{5}"));
        // The new-period link opens a separate page instance for the new period.
        page.findViewById(R.id.to_new_period).performClick();
        ProductDetailsActivity fresh = next(ProductDetailsActivity.class);
        assertEquals(String.valueOf(server.currentPeriod(104)), text(fresh, R.id.product_period));
        // The fresh period shows 2799 shares remaining.
        assertEquals("2799", text(fresh, R.id.rest_tv));
    }

    /**
     * Wraps the checked InterruptedException so that tests calling this method need no throws
     * clause.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
