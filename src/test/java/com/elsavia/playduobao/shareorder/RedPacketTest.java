/*
 * Opens the red packet screens from the personal tab, from the home tab's task link and from the
 * start-up popup, then checks rows, packet states, the empty view and the links onward. Users
 * 1001, 1002 and 1003 are given different data: four packets, one new packet and none. Rows are
 * read as "|"-joined visible texts, so each prefix fixes the order of value, name and scope.
 * Colour checks look only at the top-left pixel of each bitmap.
 */
package com.elsavia.playduobao.shareorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.home.HomeFragment;
import com.elsavia.playduobao.personal.PersonalFragment;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.MyAllRedPacketListActivity;
import com.elsavia.playduobao.redpacket.RedPacketTaskListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test chooses its user before calling main(), because the screens load data for whoever is
 * signed in then.
 */
public class RedPacketTest extends AppScreens {

    @Test
    public void myRedPacketsInTheirThreeStates() {
        signIn(1001);
        MainActivity main = main(R.id.toolbar_personal);
        fragmentView(main, PersonalFragment.class).findViewById(R.id.red_pocket_layout).performClick();
        MyAllRedPacketListActivity mine = next(main);
        View root = mine.getWindow().getDecorView();
        // The header counts only the packets about to expire: one of the four.
        assertEquals("你有1个红包即将过期", text(root, R.id.tv_header_title));
        assertEquals(4, rows(root).getCount());
        // An unused row reads value, name, scope, then the validity text.
        assertTrue(texts(row(root, 0)).startsWith("5|新手红包|全场通用|有效期至"));
        assertTrue(texts(row(root, 1)).startsWith("10|数码专享红包|限手机数码类商品|"));
        // Only usable packets show the unused layout; assertStamp checks that it is GONE for used
        // and expired ones.
        assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.rl_unused).getVisibility());
        assertReadable(row(root, 0), R.id.iv_bg_unused, R.id.tv_value_unused);
        assertTrue(texts(row(root, 2)).startsWith("3|充值红包|"));
        // Row 2 is used and row 3 is expired, each marked by its own stamp picture.
        assertStamp(R.drawable.ico_red_packet_used, row(root, 2));
        assertTrue(texts(row(root, 3)).startsWith("2|周末红包|"));
        assertStamp(R.drawable.ico_red_packet_expired, row(root, 3));
        assertEquals(View.GONE, mine.findViewById(R.id.empty).getVisibility());
    }

    /** The used/expired stamp's colour, the colour of the drawable it should show, and its text readable on its background. */
    private static void assertStamp(int drawable, View row) {
        // A stamped row hides the unused layout, and its value then sits on the other background,
        // iv_bg.
        assertEquals(View.GONE, row.findViewById(R.id.rl_unused).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_flag)).getDrawable()).getBitmap();
        // Only the top-left pixel of the shown stamp is compared with the same pixel of the
        // expected drawable.
        assertEquals(BitmapFactory.decodeResource(row.getResources(), drawable).getPixel(0, 0), shown.getPixel(0, 0));
        assertReadable(row, R.id.iv_bg, R.id.tv_value);
    }

    /** The text's colour stands apart in brightness from its background image's, so it reads. */
    private static void assertReadable(View row, int background, int text) {
        Bitmap bg = ((BitmapDrawable) ((ImageView) row.findViewById(background)).getDrawable()).getBitmap();
        int color = ((TextView) row.findViewById(text)).getCurrentTextColor();
        // Luminance runs from 0 to 1 and the gap must exceed 0.3. For example, white text (1.0)
        // passes only over a background darker than 0.7.
        assertTrue(Math.abs(Color.luminance(bg.getPixel(0, 0)) - Color.luminance(color)) > 0.3f);
    }

    @Test
    public void noRedPacketsShowsTheEmptyViewLeadingToTheTasks() {
        // User 1003 has no red packets.
        signIn(1003);
        MainActivity main = main(R.id.toolbar_personal);
        fragmentView(main, PersonalFragment.class).findViewById(R.id.red_pocket_layout).performClick();
        MyAllRedPacketListActivity mine = next(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty).getVisibility());
        // The list is hidden while the empty view shows.
        assertEquals(View.GONE, mine.findViewById(R.id.list_container).getVisibility());
        mine.findViewById(R.id.btn_go).performClick();
        // The empty view's button opens the same three-task list that home links to.
        assertEquals(3, rows(next(mine).getWindow().getDecorView()).getCount());
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewWithoutHeader() {
        // A bare activity hosts the start so that no user is signed in and the load fails.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyAllRedPacketListActivity.start(host); // signed out: the stand-in answers "please log in"
        MyAllRedPacketListActivity mine = next(host);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty).getVisibility());
        // After a failed load the header view is never added, so it cannot be found.
        assertNull(mine.findViewById(R.id.tv_header_title));
    }

    @Test
    public void taskListFromHomeLinksEachTask() {
        // The task list needs no sign-in.
        MainActivity main = main(R.id.toolbar_duobao);
        fragmentView(main, HomeFragment.class).findViewById(R.id.red_pocket).performClick();
        RedPacketTaskListActivity tasks = next(main);
        View root = tasks.getWindow().getDecorView();
        assertEquals(3, rows(root).getCount());
        // Both row views are taken before any click, so they stay usable after the screen starts
        // another one.
        View recharge = row(root, 0), category = row(root, 1);
        assertTrue(texts(recharge).startsWith("充值送红包|单笔充值满50元即送红包|"));
        // The recharge task shows a countdown.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_countdown).getVisibility());
        recharge.findViewById(R.id.btn_do).performClick();
        // Only the class of the started screen is checked; it is not built.
        assertEquals(RechargeActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        category.findViewById(R.id.btn_do).performClick();
        // The category task opens a product list, which shows that category's name.
        ProductCategoryActivity products = next(tasks);
        assertTrue(texts(products.getWindow().getDecorView()).contains("手机数码"));
    }

    @Test
    public void newRedPacketsPopupAtStartLeadsToMine() {
        signIn(1002);
        MainActivity main = main(R.id.toolbar_duobao);
        // The popup shows at start-up on its own, with no tap, for a user who has a new packet.
        Dialog popup = ShadowDialog.getLatestDialog();
        View root = popup.getWindow().getDecorView();
        assertEquals("恭喜您获得1个红包", text(root, R.id.tv_title));
        assertEquals(1, rows(root).getCount());
        assertTrue(texts(row(root, 0)).startsWith("5|幸运红包|全场通用|"));
        root.findViewById(R.id.btn_go).performClick();
        // Going on closes the popup before the packet list opens.
        assertFalse(popup.isShowing());
        MyAllRedPacketListActivity mine = next(main);
        assertEquals(1, rows(mine.getWindow().getDecorView()).getCount());
    }
}
