/*
 * Robolectric tests of sending in the details for a prize from the win record list. The kind of
 * prize decides which form the row's first button opens: an address selector for a good, a game
 * account form, or a phone number form for a top-up. After a submission the same button opens the
 * order detail, which shows what was sent. deliveryOf must run before delivered, since it sets the
 * wins screen that delivered returns to.
 */
package com.elsavia.playduobao.address;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.personal.ScreenTest;
import com.elsavia.playduobao.personal.WinRecordActivity;
import com.elsavia.playduobao.product.ui.UserOrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeliveryTest extends ScreenTest {

    /**
     * Set by deliveryOf and read by delivered, so both calls in a test refer to the same win
     * record screen.
     */
    private WinRecordActivity wins;

    /** Opens the win's delivery form from its "write the address" button. */
    private <T extends android.app.Activity> T deliveryOf(String product) {
        signIn(1001);
        wins = open(personalTab().findViewById(R.id.win_record_layout));
        // The row is found by product name, and its first button must still ask for delivery
        // details.
        View row = rowOf(list(wins), product);
        assertEquals("填写收货信息", text(row, R.id.first_btn));
        return open(row.findViewById(R.id.first_btn));
    }

    /** The form closed with its result: the win now offers its order detail, which is opened. */
    private UserOrderDetailActivity delivered(android.app.Activity form, String product) {
        assertEquals("提交成功", toast());
        assertTrue(form.isFinishing());
        returnTo(wins, form);
        // The row is looked up again after the return, because its button now leads somewhere
        // else.
        View row = rowOf(list(wins), product);
        assertEquals("订单详情", text(row, R.id.first_btn));
        return open(row.findViewById(R.id.first_btn));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void wonGoodGoesToTheChosenAddress() {
        AddressSelectorActivity selector = deliveryOf("罗技 无线鼠标");
        ListView list = list(selector);
        assertEquals(2, rows(list).getCount());
        assertEquals("新增地址", text(selector, R.id.head_text_action)); // or a new one, below three
        ((CheckBox) row(list, 1).findViewById(R.id.selector)).setChecked(true);
        footer(list).findViewById(R.id.confirm).performClick();
        settle();
        UserOrderDetailActivity detail = delivered(selector, "罗技 无线鼠标");
        assertEquals("张三", text(detail, R.id.address_user_name));
        assertTrue(text(detail, R.id.address).contains("体育西路2号"));
    }

    @Test
    public void gamePrizeGoesToTheGameAccount() {
        GameAddressActivity game = deliveryOf("梦幻西游 点卡300元");
        assertEquals("梦幻西游 点卡300元", text(game, R.id.address_game));
        Spinner channel = (Spinner) game.findViewById(R.id.address_channel);
        // The channel spinner has four choices, and the choice at index 1 is the one the detail
        // screen later shows.
        assertEquals(4, channel.getAdapter().getCount());
        channel.setSelection(1);
        type(game, R.id.address_mobile, "13800000001");
        // With only the channel and mobile filled in, the commit is refused and the form stays
        // open, so the same form is completed and sent again.
        game.findViewById(R.id.commit).performClick();
        assertEquals("请填写完整的信息", toast());
        type(game, R.id.address_qq, "10001");
        type(game, R.id.address_account, "dhxy_player");
        type(game, R.id.address_password, "secret");
        type(game, R.id.address_server, "长安城");
        type(game, R.id.address_role, "剑侠客");
        game.findViewById(R.id.commit).performClick();
        settle();
        UserOrderDetailActivity detail = delivered(game, "梦幻西游 点卡300元");
        assertEquals("安卓微信区", text(detail, R.id.game_channel));
        assertEquals("dhxy_player", text(detail, R.id.game_account));
    }

    @Test
    public void rechargePrizeGoesToThePhoneTypedTwice() {
        RechargeAddressActivity recharge = deliveryOf("移动话费 50元");
        type(recharge, R.id.account, "13900000009");
        type(recharge, R.id.account_confirm, "13900000008");
        // A confirmation that differs from the account is refused with a toast; once it matches,
        // the commit goes through and the detail shows that number.
        recharge.findViewById(R.id.commit).performClick();
        assertEquals("两次输入的账号不一致", toast());
        type(recharge, R.id.account_confirm, "13900000009");
        recharge.findViewById(R.id.commit).performClick();
        settle();
        UserOrderDetailActivity detail = delivered(recharge, "移动话费 50元");
        assertEquals("13900000009", text(detail, R.id.qq_and_phone_number));
    }
}
