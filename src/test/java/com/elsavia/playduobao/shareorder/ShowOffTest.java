/*
 * Covers the show-off screens. The full list is reached from home and paged 20 at a time, the
 * details show images and a share popup, and there are the product's own list, a profile tab and
 * the user's list. The win records give a rejected show-off's reason, a new show-off is posted
 * with images picked from a ContentProvider registered under MediaStore's authority, and empty
 * text or no images are refused. pickShareTarget reads the share popup's row of five targets,
 * clicks one by index and returns the intent that the pick started. Data changes on `server` are
 * checked by reopening lists.
 */
package com.elsavia.playduobao.shareorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.home.HomeFragment;
import com.elsavia.playduobao.personal.PersonalFragment;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.personal.WinRecordActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.view.imageselector.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ShowOffTest extends AppScreens {

    @Test
    public void allShowOffsPageFromHomeAndOneIsShared() {
        // Adds 21 show-offs to the one already there, so the list holds 22.
        server.addShares(21);
        MainActivity main = main(R.id.toolbar_duobao);
        fragmentView(main, HomeFragment.class).findViewById(R.id.show_off).performClick();
        ShareOrderListActivity list = next(main);
        View root = list.getWindow().getDecorView();
        assertEquals(20, rows(root).getCount());
        more(root);
        // The first page holds 20 rows, and one more-tap loads the remaining 2.
        assertEquals(22, rows(root).getCount());
        // Row 0 reads winner, date and time, title, text, product title, then a number.
        assertTrue(texts(row(root, 0)).matches("夺宝达人\\|[-: \\d]+\\|电饭煲到手啦\\|煮饭很香，感谢玩夺宝！\\|美的 智能电饭煲\\|\\d+\\|"));

        row(root, 0).performClick();
        ShareOrderDetailActivity detail = next(list);
        assertEquals("电饭煲到手啦", text(detail, R.id.content_title));
        assertEquals("美的 智能电饭煲", text(detail, R.id.product_title));
        assertEquals("夺宝达人", text(detail, R.id.winner));
        // The detail lays out one view per image: two.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.image_list_layout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_verify_iv).getVisibility());
        cn.bd.aide.lib.view.pulltoreflash.PullToRefreshScrollView pull = detail.findViewById(R.id.pull_scroll_view);
        pull.setRefreshing();
        settle();
        // The refresh must finish and stop spinning.
        assertFalse(pull.isRefreshing());

        detail.findViewById(R.id.head_action_btn).performClick();
        // Index 4 is the fifth target, "更多", which goes through the system chooser.
        Intent chooser = pickShareTarget(detail, 4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("玩夺宝", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text gives the winner's number of entries, followed by a link ending in the
        // show-off's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("我只参与了299人次就中奖了，快来看看我的晒单吧！ http://\\S+/share/\\d+\\.html"));
    }

    @Test
    public void productShowOffsAndProductShare() throws Exception {
        // Starts the page directly from a bare host for product 110.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailsActivity.start(host, 110L);
        ProductDetailsActivity page = next(host);
        page.findViewById(R.id.share_layout).performClick();
        View root = next(page).getWindow().getDecorView();
        // Product 110 has one show-off.
        assertEquals(1, rows(root).getCount());
        assertTrue(texts(row(root, 0)).contains("电饭煲到手啦"));

        // Registers an activity that accepts plain-text SEND under this package, so that the first
        // target has an app to send to.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(weChat, send);
        page.findViewById(R.id.share_btn).performClick();
        Intent share = pickShareTarget(page, 0);
        // The first target addresses its share intent to that package.
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("玩夺宝", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("一元就能夺宝，好商品等你来拿，快来玩夺宝看看吧！ http"));
    }

    /** Reads the share popup's targets, picks one and returns what the pick started. */
    private static Intent pickShareTarget(Activity screen, int target) {
        // Takes the application's latest popup, whichever screen showed it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView groups = popup.getContentView().findViewById(R.id.lv_share);
        View group = groups.getAdapter().getView(0, null, groups);
        // The five labels come in this order; target 0 to 4 maps to popup_item_1 to popup_item_5.
        assertEquals("微信|QQ|QQ空间|新浪微博|更多|", texts(group));
        group.findViewById(new int[]{R.id.popup_item_1, R.id.popup_item_2, R.id.popup_item_3, R.id.popup_item_4, R.id.popup_item_5}[target]).performClick();
        // Picking a target closes the popup.
        assertFalse(popup.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aShowOffThatFailsToLoadStopsThePullAndOffersNoShare() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 9999 has no show-off, so loading fails.
        ShareOrderDetailActivity.start(host, 9999);
        ShareOrderDetailActivity detail = next(host);
        cn.bd.aide.lib.view.pulltoreflash.PullToRefreshScrollView pull = detail.findViewById(R.id.pull_scroll_view);
        pull.setRefreshing();
        settle();
        assertFalse(pull.isRefreshing());
        // Nothing is filled in after the failed load.
        assertEquals("", text(detail, R.id.content_title));
        detail.findViewById(R.id.head_action_btn).performClick();
        // Share opens no popup when there is no loaded show-off.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void profileShowOffTabPagesTheUsersApprovedShowOffs() {
        server.addShares(21);
        MainActivity main = main(R.id.toolbar_duobao);
        fragmentView(main, HomeFragment.class).findViewById(R.id.show_off).performClick();
        ShareOrderListActivity list = next(main);
        // The avatar in the first row opens that winner's profile.
        row(list.getWindow().getDecorView(), 0).findViewById(R.id.avator).performClick();
        UserInfoActivity profile = next(list);
        ((ViewPager) profile.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        View tab = fragmentView(profile, ShowOffListFragment.class);
        assertEquals(20, rows(tab).getCount());
        assertTrue(texts(row(tab, 0)).startsWith("电饭煲到手啦|"));
        more(tab);
        // The tab pages the same way as the full list: 20 rows, then 22.
        assertEquals(22, rows(tab).getCount());
    }

    @Test
    public void myShowOffsAndTheRejectedOnesReason() {
        signIn(1001);
        MainActivity main = main(R.id.toolbar_personal);
        View personal = fragmentView(main, PersonalFragment.class);
        personal.findViewById(R.id.show_off).performClick();
        View mine = next(main).getWindow().getDecorView();
        // User 1001 has two show-offs.
        assertEquals(2, rows(mine).getCount());
        assertTrue(texts(row(mine, 0)).startsWith("牙刷收到了|"));

        personal.findViewById(R.id.win_record_layout).performClick();
        WinRecordActivity wins = next(main);
        // The row is found by its product text rather than by a fixed position.
        View row = row(wins.getWindow().getDecorView(), position(wins, "飞利浦 电动牙刷"));
        // A rejected show-off's row offers to post it again.
        assertEquals("重新晒单", text(row, R.id.second_btn));
        row.findViewById(R.id.second_btn).performClick();
        settle();
        // The reason is loaded after the click and then shown in a dialog, which is why settle()
        // comes first.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("图片不清晰，请上传清晰的实物照片", text(reason.getWindow().getDecorView(), R.id.content_dialog));
        reason.findViewById(R.id.yes).performClick();
        // Confirming starts the form for a result instead of reposting at once.
        assertEquals(CommitShowOffActivity.class.getName(), shadowOf(wins).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noShowOffsShowsTheEmptyTip() {
        signIn(1002);
        MainActivity main = main(R.id.toolbar_personal);
        fragmentView(main, PersonalFragment.class).findViewById(R.id.show_off).performClick();
        assertTrue(texts(next(main).getWindow().getDecorView()).contains("暂无晒单记录"));
    }

    @Test
    public void postShowOffWithTwoImagesFromWinRecord() throws Exception {
        signIn(1001);
        MainActivity main = main(R.id.toolbar_personal);
        fragmentView(main, PersonalFragment.class).findViewById(R.id.win_record_layout).performClick();
        WinRecordActivity wins = next(main);
        int at = position(wins, "京东E卡 200元");
        // The first button of a prize with no show-off yet starts the form for a result.
        row(wins.getWindow().getDecorView(), at).findViewById(R.id.first_btn).performClick();
        ShadowActivity.IntentForResult formStart = shadowOf(wins).getNextStartedActivityForResult();
        // The form is built from the intent it was started with, so its result can later be fed
        // back to the win records.
        CommitShowOffActivity form = Robolectric.buildActivity(CommitShowOffActivity.class, formStart.intent).setup().visible().get();

        // Grants storage access so that the image selector may list the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three 30 x 20 PNG files are written to the cache directory.
        Images.paths = new String[]{png("a.png"), png("b.png"), png("c.png")};
        // The selector's image query now returns these three paths.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        ViewGroup cells = form.findViewById(R.id.auto_layout);
        cells.getChildAt(0).performClick(); // the adder
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The adder asks for images with request code 66.
        assertEquals(66, pick.requestCode);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().visible().get();
        GridView grid = selector.findViewById(R.id.image_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Selects all three images; no view is passed to the click.
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        selector.findViewById(R.id.head_action_btn).performClick();
        // Feeds the selector's result back to the form as RESULT_OK.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // Three images plus the adder make four cells.
        assertEquals(4, cells.getChildCount());
        cells.getChildAt(1).performClick(); // an image: confirm its removal
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Removing one image leaves two images and the adder, which is why the posted detail shows
        // two images.
        assertEquals(3, cells.getChildCount());

        ((EditText) form.findViewById(R.id.show_off_title)).setText("E卡到账");
        ((EditText) form.findViewById(R.id.show_off_content)).setText("卡密秒到，好用！");
        // Each try clears the toasts and lets pending uploads progress before committing again. No
        // toast means the commit was accepted; after five tries the test goes on anyway.
        for (int tries = 0; tries < 5; tries++) { // commit is refused while an upload is pending
            ShadowToast.reset();
            settle();
            form.findViewById(R.id.head_action_btn).performClick();
            if (ShadowToast.getTextOfLatestToast() == null) break;
        }
        settle();
        // Confirms the dialog the accepted commit shows, after which the form finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(form.isFinishing());
        // Passes the form's result to the win records, which then relabel the row's button.
        shadowOf(wins).receiveResult(formStart.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("查看晒单", text(row(wins.getWindow().getDecorView(), at), R.id.first_btn));

        // The finished form started the new show-off's detail.
        ShareOrderDetailActivity detail = next(form);
        assertEquals("E卡到账", text(detail, R.id.content_title));
        // The date must not be at the start of 1970, which would come from a zero time.
        assertFalse(text(detail, R.id.date_tv).startsWith("1970"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.image_list_layout)).getChildCount());
        fragmentView(main, PersonalFragment.class).findViewById(R.id.show_off).performClick();
        View mine = next(main).getWindow().getDecorView();
        // The user's list grows to three, with the new show-off first.
        assertEquals(3, rows(mine).getCount());
        assertTrue(texts(row(mine, 0)).startsWith("E卡到账|"));
    }

    @Test
    public void showOffWithoutTextOrImageIsRefused() {
        signIn(1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the form for the period before product 116's current one.
        CommitShowOffActivity.start(host, 2, 1, 116L, server.currentPeriod(116L) - 1);
        CommitShowOffActivity form = next(host);
        ((EditText) form.findViewById(R.id.show_off_title)).setText("好");
        ((EditText) form.findViewById(R.id.show_off_content)).setText("卡密秒到");
        form.findViewById(R.id.head_action_btn).performClick();
        // The title "好" has one character; both fields need at least two.
        assertEquals("标题和内容都至少需要2个字", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.show_off_title)).setText("好卡");
        form.findViewById(R.id.head_action_btn).performClick();
        // With both texts long enough, a show-off without an image is still refused.
        assertEquals("请至少添加一张图片", ShadowToast.getTextOfLatestToast());
        settle();
        // No confirmation dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private int position(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // Returns the first row whose visible texts contain the text, or fails if there is none.
        for (int i = 0; i < rows(root).getCount(); i++) if (texts(row(root, i)).contains(text)) return i;
        throw new AssertionError("no row " + text);
    }

    private static String png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // try-with-resources closes the stream before the path is used.
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The device's images as MediaStore lists them (the DATA column). */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the paths must be set before the
         * provider is registered.
         */
        static String[] paths;

        public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order, and lists every path in the DATA
         * column in array order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Only queries are needed, so the other operations change nothing.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
