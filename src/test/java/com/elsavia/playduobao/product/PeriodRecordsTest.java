/*
 * Tests a period's records and related screens: attend records grouped by date, past periods, a
 * counting period's calculation page and mode dialog, the result and code list of a drawn period,
 * a won card's code, a won order's address, and CalculateDetail_Activity started on its own. Most
 * tests open a product page through page and follow each started screen with next. winButton
 * reaches user 1001's win records directly through WinRecordActivity.start.
 */
package com.elsavia.playduobao.product;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.personal.WinRecordActivity;
import com.elsavia.playduobao.product.ui.AttendRecordActivity;
import com.elsavia.playduobao.product.ui.CalculateDetailActivity;
import com.elsavia.playduobao.product.ui.CalculateDetail_Activity;
import com.elsavia.playduobao.product.ui.LookLotteryCodeActivity;
import com.elsavia.playduobao.product.ui.LotteryDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.QueryKaMiActivity;
import com.elsavia.playduobao.product.ui.ToTheLotteryActivity;
import com.elsavia.playduobao.product.ui.UserOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6, jobs 2-5, 7-9: a period's records, past periods, calculation, codes, results and won orders. */
public class PeriodRecordsTest extends ProductScreens {

    /**
     * Twenty-four purchases by 1002 with 2 * 1440 as the last argument land two days back, as
     * day(2) confirms. Only the first row of each date shows its date, including across the page
     * boundary.
     */
    @Test
    public void attendRecordsPageInDatedGroups() {
        // 2 * 1440 = 2880, which matches the date two days earlier checked on row 2.
        for (int i = 0; i < 24; i++) server.buy(1002, 101, 1, 2 * 1440);
        ProductDetailsActivity page = page(1, 101);
        page.findViewById(R.id.pay_record_layout).performClick();
        View list = next(AttendRecordActivity.class).getWindow().getDecorView();
        assertEquals(20, rows(list).getCount());
        View first = row(list, 0);
        assertEquals("夺宝达人", text(first, R.id.user_name));
        // Row 0 is dated today, day(0).
        assertEquals(day(0), text(first, R.id.time_tv));
        // Row 1 falls on the same date as row 0, so its date is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.time_tv).getVisibility());
        assertEquals(day(2), text(row(list, 2), R.id.time_tv));
        loadMore(list);
        settle();
        // After load more the list holds 26 rows, 6 more than the first page of 20.
        assertEquals(26, rows(list).getCount());
        // Row 20, the first of the new page, continues row 19's date, so its date stays hidden.
        assertEquals(View.GONE, row(list, 20).findViewById(R.id.time_tv).getVisibility());
    }

    /**
     * The past-periods list for product 103 holds 2 rows. The newest opens a drawn product page,
     * seen signed out, with the same winner and code as the row.
     */
    @Test
    public void pastPeriodsListTheDrawnOnesAndOpenThem() {
        server.buy(1002, 103, 1989, 0);
        ProductDetailsActivity page = page(1, 103);
        page.findViewById(R.id.to_the_lottery_layout).performClick();
        View list = next(ToTheLotteryActivity.class).getWindow().getDecorView();
        // Both past periods are drawn.
        assertEquals(2, rows(list).getCount());
        View newest = row(list, 0);
        assertEquals("幸运星", text(newest, R.id.winner_name));
        newest.performClick();
        ProductDetailsActivity drawn = next(ProductDetailsActivity.class);
        assertTrue(shown(drawn, R.id.already_known_layout) && shown(drawn, R.id.not_login));
        assertEquals("幸运星", text(drawn, R.id.lucky_user_name));
        // The winning code on the row and on the opened page must match.
        assertEquals(text(newest, R.id.win_code), text(drawn, R.id.lucky_code));
    }

    /**
     * A period still counting opens a calculation page. That page loads the URL built from the
     * period and opens a mode dialog that closes with its button.
     */
    @Test
    public void countingPeriodOpensItsCalculationAndItsModeDialog() {
        ProductDetailsActivity page = page(2, 124);
        page.findViewById(R.id.to_the_lottery_layout).performClick();
        row(next(ToTheLotteryActivity.class).getWindow().getDecorView(), 0).performClick();
        ProductDetailsActivity counting = next(ProductDetailsActivity.class);
        assertTrue(shown(counting, R.id.being_known_Layout));
        // The countdown has minutes, seconds and a third field, with 2 or 3 minutes left.
        assertTrue(text(counting, R.id.count_down).matches("00:0[23]:\\d\\d"));
        counting.findViewById(R.id.calculate_details).performClick();
        CalculateDetailActivity calc = next(CalculateDetailActivity.class);
        assertEquals("计算详情", text(calc, R.id.head_title));
        WebView web = calc.findViewById(R.id.web_view);
        // The calculation URL ends in the period text read from the counting page.
        assertEquals("http://m.gamesite.example/calculate/" + text(counting, R.id.product_period) + ".html",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // The header action opens the mode dialog, and its close button dismisses it.
        calc.findViewById(R.id.head_action_btn).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        assertTrue(mode.isShowing());
        mode.findViewById(R.id.close_btn).performClick();
        assertFalse(mode.isShowing());
    }

    /**
     * Signed in as 1001, the test opens the drawn period's result and the user's codes. The result
     * page shows one record, whose codes list 1000 entries.
     */
    @Test
    public void myRecordOfADrawnPeriodShowsTheResultAndMyCodes() {
        signIn(1001);
        page(1, 103).findViewById(R.id.to_the_lottery_layout).performClick();
        row(next(ToTheLotteryActivity.class).getWindow().getDecorView(), 0).performClick();
        ProductDetailsActivity drawn = next(ProductDetailsActivity.class);
        drawn.findViewById(R.id.look_more).performClick();
        LotteryDetailsActivity result = next(LotteryDetailsActivity.class);
        assertEquals("小米 5s 手机", text(result, R.id.product_name));
        assertEquals(text(drawn, R.id.lucky_code), text(result, R.id.lucky_code));
        // The publish time is shown as date and minutes, without seconds.
        assertTrue(text(result, R.id.publish_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("1000", text(result, R.id.attend_detail_describe));
        ViewGroup records = result.findViewById(R.id.container);
        // Each of 1001's entries for the period becomes a child of the container; here there is 1.
        assertEquals(1, records.getChildCount());
        records.getChildAt(0).findViewById(R.id.look_code_btn).performClick();
        GridView codes = next(LookLotteryCodeActivity.class).findViewById(R.id.code_grid_view);
        // The grid lists all 1000 codes.
        assertEquals(1000, codes.getAdapter().getCount());
        // The first code matches the single code shown on the drawn page.
        assertEquals(text(drawn, R.id.one_code), codes.getAdapter().getItem(0));
    }

    /**
     * The card code of a won card prize is shown and copied to the clipboard.
     */
    @Test
    public void cardCodeOfAWonCardPrizeIsShownAndCopied() {
        signIn(1001);
        winButton("京东E卡 200元", "查看卡密").performClick();
        QueryKaMiActivity kami = next(QueryKaMiActivity.class);
        String number = text(kami, R.id.card_number);
        // The code is three capital letters followed by eight digits.
        assertTrue(number.matches("JDE\\d{8}"));
        kami.findViewById(R.id.copy_btn).performClick();
        // The clipboard must now hold the same text.
        assertEquals(number, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /**
     * The won goods order shows the delivery address section with the recipient and the full
     * address.
     */
    @Test
    public void wonGoodsOrderDetailShowsItsAddress() {
        signIn(1001);
        winButton("小米 5s 手机", "订单详情").performClick();
        UserOrderDetailActivity order = next(UserOrderDetailActivity.class);
        // The address section is shown for this order.
        assertTrue(shown(order, R.id.address_detail_layout));
        assertEquals("张三", text(order, R.id.address_user_name));
        assertEquals("广东省深圳市南山区科技园路1号", text(order, R.id.address));
    }

    /**
     * CalculateDetail_Activity is built without an intent. It lists 10 code rows, its state text
     * opens the pay-record layout and changes its own label, and its header action opens a dialog.
     */
    @Test
    public void calculateDetail_ActivityOpensByItsOwnStart() {
        // The activity is built directly and is not reached through another screen.
        CalculateDetail_Activity calc = Robolectric.buildActivity(CalculateDetail_Activity.class).setup().get();
        View content = ((ViewGroup) calc.findViewById(R.id.content_layout)).getChildAt(0);
        ViewGroup rows = content.findViewById(R.id.content_layout);
        assertEquals(10, rows.getChildCount());
        // The first row's code is read from the inner content layout.
        assertEquals("1000650", text(rows.getChildAt(0), R.id.code_tv));
        // Clicking the state text shows the pay-record layout and changes the label.
        calc.findViewById(R.id.state_tv).performClick();
        assertTrue(shown(calc, R.id.pay_record_layout));
        assertEquals("收起", text(calc, R.id.state_tv));
        calc.findViewById(R.id.head_action_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The button of a won product's row in the user's win records. */
    private View winButton(String product, String label) {
        // The screen is started through its static start with the application and uid 1001, then
        // picked up with next.
        WinRecordActivity.start(app, 1001);
        View list = next(WinRecordActivity.class).getWindow().getDecorView();
        for (int i = 0; i < rows(list).getCount(); i++) {
            View r = row(list, i);
            if (!text(r, R.id.product_title).equals(product)) continue;
            // Only the first button's label is compared.
            return text(r, R.id.first_btn).equals(label) ? r.findViewById(R.id.first_btn) : r.findViewById(R.id.second_btn);
        }
        throw new AssertionError(product);
    }

    /**
     * Formats the date daysAgo days before now as yyyy-MM-dd in the default time zone.
     */
    private static String day(int daysAgo) {
        // 86400000L is a long, so the product is computed as a long; day(2) subtracts 172800000
        // ms.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }
}
