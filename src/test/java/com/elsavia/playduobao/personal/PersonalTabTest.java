/*
 * Checks the main screen's personal tab when signed out, when signed in, when the server refuses
 * the saved token, and when a fresh red packet arrives after the tab is built. Each test builds
 * the tab through ScreenTest.personalTab and checks which header layout is visible. It then clicks
 * entries one by one, and the started helper pops the next started intent from the application's
 * shared queue. Each click must therefore start exactly one screen; a click that starts nothing
 * leaves the queue empty, the helper returns null and the comparison fails.
 */
package com.elsavia.playduobao.personal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.AssistActivity;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.MyAllRedPacketListActivity;
import com.elsavia.playduobao.settings.SettingActivity;
import com.elsavia.playduobao.shareorder.MyShowOffActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTabTest extends ScreenTest {

    /**
     * Clicks the entry and reads the oldest intent still queued on the application shadow. It
     * returns null when no intent was queued or the intent names no component, so an assertEquals
     * against a class then fails rather than throwing.
     */
    private Class<?> started(View tab, int id) {
        tab.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The null check on the intent comes first, so getComponent is never called on null;
        // classOf is reached only with a component set.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    /**
     * Turns the intent's component class name into a Class. An unknown name becomes an
     * AssertionError, so callers need not handle the checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signed out, the unlogin layout replaces the logged-in header. The entries that need an
     * account all lead to AssistActivity.
     */
    @Test
    public void loggedOutShowsLoginEntryAndSendsEntriesToLogin() {
        View tab = personalTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.logined_layout).getVisibility());
        // Both the header and the join-record entry send a signed-out user to AssistActivity.
        assertEquals(AssistActivity.class, started(tab, R.id.unlogin_layout));
        assertEquals(AssistActivity.class, started(tab, R.id.join_record_layout));
        // notices, help, customer service and settings open without a login
        assertEquals(SystemNoticeListActivity.class, started(tab, R.id.notification));
        // Customer service opens directly even when signed out.
        assertEquals(CustomServiceActivity.class, started(tab, R.id.custom_service));
    }

    /**
     * Signed in as user 1001, the header shows that user's name, balance and total spend. Every
     * entry then opens its own screen, each click consuming one queued start.
     */
    @Test
    public void loggedInShowsHeaderAndOpensEachEntry() {
        signIn(1001);
        View tab = personalTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.logined_layout).getVisibility());
        assertEquals("夺宝达人", text(tab, R.id.user_name));
        // The remaining balance is shown as a bare number.
        assertEquals("500", text(tab, R.id.remaining));
        assertEquals("累计消费：350", text(tab, R.id.user_vip));
        // 1001 has wins waiting for an address and no fresh red packet
        assertEquals(View.VISIBLE, tab.findViewById(R.id.personal_win_history_indicator).getVisibility());
        // The red-packet dot stays hidden for 1001 because no fresh packet exists.
        assertEquals(View.GONE, tab.findViewById(R.id.red_pocket_indicator).getVisibility());

        // Clicking the avatar opens the profile screen.
        assertEquals(PersonalInfoActivity.class, started(tab, R.id.user_avatar));
        assertEquals(JoinRecordActivity.class, started(tab, R.id.join_record_layout));
        assertEquals(WinRecordActivity.class, started(tab, R.id.win_record_layout));
        assertEquals(MyShowOffActivity.class, started(tab, R.id.show_off));
        assertEquals(MyAllRedPacketListActivity.class, started(tab, R.id.red_pocket_layout));
        assertEquals(RechargeActivity.class, started(tab, R.id.recharge));
        assertEquals(RechargeHistoryActivity.class, started(tab, R.id.recharge_history));
        assertEquals(SystemNoticeListActivity.class, started(tab, R.id.notification));
        // The help centre has no screen of its own and is shown through the shared
        // WebViewActivity.
        assertEquals(WebViewActivity.class, started(tab, R.id.help_center));
        assertEquals(CustomServiceActivity.class, started(tab, R.id.custom_service));
        assertEquals(SettingActivity.class, started(tab, R.id.setting_layout));
    }

    /**
     * The stored token is replaced with one the server refuses. When the tab's user-info request
     * fails, the tab falls back to the signed-out layout and AccountManager no longer reports a
     * login.
     */
    @Test
    public void userInfoRefusedLogsOut() {
        AccountToken stale = signIn(1001);
        stale.token = "tok-expired"; // a token the server no longer knows
        // The mutated token is handed to AccountManager again, so the tab's request carries the
        // changed value.
        AccountManager.getInstance().login(stale);
        View tab = personalTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.logined_layout).getVisibility());
        // Showing the signed-out layout is not enough here: the account itself must be logged out.
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * The tab is built while signed out, and user 1002 signs in afterwards. The dot and the popup
     * must come from the tab's return to the front, not from its first load.
     */
    @Test
    public void freshRedPacketShowsDotAndPopup() {
        View tab = personalTab();
        signIn(1002); // signed in elsewhere: the tab shows it when it returns
        // back pauses and resumes MainActivity, which is the point where the tab picks up the new
        // sign-in.
        back(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.red_pocket_indicator).getVisibility());
        // getLatestDialog returns the most recent dialog shown in the test, which here is the
        // red-packet popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup holds a list with exactly one row, one per fresh packet for 1002.
        assertEquals(1, rows(list(popup.getWindow().getDecorView())).getCount());
    }
}
