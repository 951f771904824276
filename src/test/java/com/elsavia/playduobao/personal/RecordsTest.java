/*
 * Tests the personal record screens: join records with three pager tabs, another user's page, win
 * records whose buttons follow each order's state, recharge history paging and its empty state,
 * system notices, customer service and the test screen. Each screen is opened from the personal
 * tab through open. Lists are read with ScreenTest's tab, rows, row and rowOf; rowOf finds a row
 * by its product title, and the counts follow the server's data for users 1001 to 1003.
 */
package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.UserOrderDetailActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.shareorder.CommitShowOffActivity;
import com.elsavia.playduobao.shareorder.ShowOffListFragment;
import com.elsavia.playduobao.test.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends ScreenTest {

    @Test
    public void joinRecordsThreeTabsOpenProductAndWinner() {
        signIn(1001);
        JoinRecordActivity joins = open(personalTab().findViewById(R.id.join_record_layout));
        ListView all = tab(joins, 0, JoinInTotalFragment.class);
        // Counts come from the wrapped adapter, so list headers and footers are not counted.
        assertEquals(14, rows(all).getCount());
        ListView going = tab(joins, 1, JoinProgressFragment.class);
        assertEquals(5, rows(going).getCount()); // the Kindle period counting down is in neither filtered tab
        ListView drawn = tab(joins, 2, JoinDrawedFragment.class);
        assertEquals(8, rows(drawn).getCount());

        // The product id reaches the details screen as a string extra, not a number.
        ProductDetailsActivity product = open(rowOf(going, "华为 Mate 9 手机").findViewById(R.id.product_title));
        assertEquals("102", product.getIntent().getStringExtra("product_id"));
        View mouse = rowOf(drawn, "罗技 无线鼠标");
        assertEquals("夺宝达人", text(mouse, R.id.winner_name));
        // Clicking the winner's name opens that user's page with the uid as a string extra.
        UserInfoActivity winner = open(mouse.findViewById(R.id.winner_name));
        assertEquals("1001", winner.getIntent().getStringExtra("uid"));
    }

    @Test
    public void anotherUsersProfileShowsHeaderAndTabs() {
        signIn(1002);
        JoinRecordActivity joins = open(personalTab().findViewById(R.id.join_record_layout));
        View phone = rowOf(tab(joins, 2, JoinDrawedFragment.class), "小米 5s 手机");
        UserInfoActivity user = open(phone.findViewById(R.id.winner_name));
        assertEquals("夺宝达人", text(user, R.id.nickname));
        // The id label is prefixed text, so the expected value includes the prefix.
        assertEquals("ID：1001", text(user, R.id.user_id));
        assertEquals(14, rows(tab(user, 0, JoinInTotalFragment.class)).getCount());
        ListView wins = tab(user, 1, WinRecordFragment.class);
        assertEquals(8, rows(wins).getCount());
        // On another user's page, the action buttons of a win row are hidden.
        assertEquals(View.GONE, row(wins, 0).findViewById(R.id.three_btn_layout).getVisibility());
        assertEquals(1, rows(tab(user, 2, ShowOffListFragment.class)).getCount());
    }

    @Test
    public void winRecordsShowStateOrderDetailAndShowOff() {
        signIn(1001);
        WinRecordActivity wins = open(personalTab().findViewById(R.id.win_record_layout));
        ListView list = list(wins);
        assertEquals(8, rows(list).getCount());
        // An order still waiting for an address offers only the address button.
        assertEquals("填写收货信息", text(rowOf(list, "罗技 无线鼠标"), R.id.first_btn));
        View shipped = rowOf(list, "小米 5s 手机");
        assertEquals("查看物流", text(shipped, R.id.second_btn));
        assertEquals("查看晒单", text(rowOf(list, "美的 智能电饭煲"), R.id.second_btn));
        assertEquals("重新晒单", text(rowOf(list, "飞利浦 电动牙刷"), R.id.second_btn));

        // On a shipped order, the first button opens the order detail and the second opens the
        // tracking page, with the tracking code in its URL.
        UserOrderDetailActivity detail = open(shipped.findViewById(R.id.first_btn));
        assertEquals("张三", text(detail, R.id.address_user_name));
        WebViewActivity express = open(shipped.findViewById(R.id.second_btn));
        assertEquals("http://m.gamesite.example/express?code=ZT3000000003", express.getIntent().getStringExtra("url"));
        rowOf(list, "飞利浦 电动牙刷").findViewById(R.id.second_btn).performClick(); // a rejected show-off: why, then retry
        settle();
        // The dialog shows the reason the show-off was rejected.
        android.app.Dialog why = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("图片不清晰，请上传清晰的实物照片", text(why.getWindow().getDecorView(), R.id.content_dialog));

        // A prize that has not been shown off yet offers the show-off button.
        View card = rowOf(list, "京东E卡 200元");
        assertEquals("去晒单", text(card, R.id.first_btn));
        card.findViewById(R.id.first_btn).performClick();
        // The show-off screen is started for a result, so it is taken from the activity's own
        // queue, not the application's.
        ShadowActivity.IntentForResult showOff = shadowOf(wins).getNextStartedActivityForResult();
        assertEquals(CommitShowOffActivity.class.getName(), showOff.intent.getComponent().getClassName());
        // CommitShowOffActivity returns the order and its new show-off as it finishes
        shadowOf(wins).receiveResult(showOff.intent, Activity.RESULT_OK, new Intent().putExtra("orderId", 308L).putExtra("isShare", 9));
        // After the result with orderId 308 and isShare 9 arrives, the same row relabels its
        // button without the list being reloaded.
        assertEquals("查看晒单", text(rowOf(list, "京东E卡 200元"), R.id.first_btn));
    }

    @Test
    public void rechargeHistoryPagesOnFooter() {
        signIn(1001);
        // The amounts run from 10 to 29, one per added record.
        for (int i = 0; i < 20; i++) server.addRecharge(1001, 10 + i);
        RechargeHistoryActivity history = open(personalTab().findViewById(R.id.recharge_history));
        ListView list = list(history);
        // Only 20 of the 23 records show before paging.
        assertEquals(20, rows(list).getCount());
        assertEquals("在线支付", text(row(list, 0), R.id.from));
        // footer reads the last view of the outer adapter, which is the footer and not a data row.
        footer(list).performClick(); // load more
        settle();
        // 23 minus the 20 on the first page leaves 3 rows from the second page; the last of them
        // is a WeChat payment.
        assertEquals(23, rows(list).getCount());
        assertEquals("微信支付", text(row(list, 22), R.id.from));
    }

    @Test
    public void emptyRechargeHistoryOffersRechargeNow() {
        signIn(1003);
        RechargeHistoryActivity history = open(personalTab().findViewById(R.id.recharge_history));
        // The empty view and the container are checked together, because each hides the other.
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.container).getVisibility());
        assertEquals(RechargeActivity.class, open(history.findViewById(R.id.recharge_now)).getClass());
    }

    @Test
    public void systemNoticesListAndOpenDetail() {
        SystemNoticeListActivity notices = open(personalTab().findViewById(R.id.notification));
        ListView list = list(notices);
        assertEquals(3, rows(list).getCount());
        assertEquals("系统维护通知", text(row(list, 0), R.id.notice_content));
        // row builds a fresh view that is not attached to the list, so this click works only
        // through a listener the adapter sets on the row itself.
        WebViewActivity page = open(row(list, 2));
        assertEquals("http://m.gamesite.example/notice/1.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void customServiceAndTestScreen() {
        CustomServiceActivity service = open(personalTab().findViewById(R.id.custom_service));
        assertEquals("客服中心", text(service, R.id.head_title));

        TestActivity test = start(TestActivity.class, null);
        test.findViewById(R.id.btn).performClick();
        settle();
        // shownToastCount counts every toast shown in this test, and a single click of the test
        // button accounts for all 3.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("玩夺宝全新上线", toast());
    }
}
