/*
 * Tests the main screen: its five tabs, the cart badge, the personal-tab dot, opening a given tab
 * by intent, double-back exit, and the postRunnable helper of the three base screen classes. DATA
 * and BAR run in tab order, so index i pairs a bar button with a text that tab's page must show.
 * texts gathers the visible text depth-first into one string that a test can search.
 */
package com.elsavia.playduobao.start;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsavia.playduobao.LoadingActivity;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.abs.AbsFragment;
import com.elsavia.playduobao.abs.AbsFragmentActivity;
import com.elsavia.playduobao.cart.store.CartManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends Boot {
    /**
     * One expected string per tab, in the same order as BAR; each must appear somewhere in the
     * visible text of its tab's page.
     */
    private static final String[] DATA = {"华为 Mate 9 手机", "手机数码", "Apple iPhone 7 32G 手机", "获得者：幸运星", "夺宝达人"};
    private static final int[] BAR = {R.id.toolbar_duobao, R.id.toolbar_classification, R.id.toolbar_cart, R.id.toolbar_reveal, R.id.toolbar_personal};

    @Test
    public void fiveTabsSwitchByBarAndBySwipeEachWithItsData() {
        signIn(1001);
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        RadioGroup bar = main.findViewById(R.id.toolbar_rgp);
        // Each bar click must move the pager to the same index, so the order of BAR is the order
        // of the pages.
        for (int tab = 0; tab < 5; tab++) {
            main.findViewById(BAR[tab]).performClick();
            settle();
            assertEquals(tab, pager.getCurrentItem());
            StringBuilder shown = new StringBuilder();
            // getItem(tab) is used only for its view; on failure, the assertion message prints all
            // the text that was gathered.
            texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView(), shown);
            assertTrue(shown.toString(), shown.indexOf(DATA[tab]) >= 0);
        }
        // The other direction: setting the pager page must check the matching bar button.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.toolbar_classification, bar.getCheckedRadioButtonId());
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.toolbar_reveal, bar.getCheckedRadioButtonId());
    }

    @Test
    public void cartBadgeFollowsTheCartBroadcast() {
        MainActivity main = main();
        View badge = main.findViewById(R.id.cart_indicator_layout);
        TextView count = main.findViewById(R.id.cart_indicator);
        CartManager.broadcastCartCount(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", count.getText().toString());
        // 120 shows as "99+", so the badge caps large counts instead of printing them in full.
        CartManager.broadcastCartCount(120);
        ShadowLooper.idleMainLooper();
        assertEquals("99+", count.getText().toString());
        // A count of zero hides the badge as INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        CartManager.broadcastCartCount(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void personalDotShowsForFreshRedPackets() {
        // Signed out, the dot is gone; calling main() here also leaves screen holding this main
        // screen for the steps below.
        assertEquals(View.GONE, main().findViewById(R.id.personal_indicator).getVisibility());
        signIn(1002);
        MainActivity main = (MainActivity) screen.get();
        // The user signs in only after the screen is up; the dot turns visible once the personal
        // tab is opened.
        main.findViewById(R.id.toolbar_personal).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.personal_indicator).getVisibility());
    }

    @Test
    public void startWithTabOpensThatTab() {
        MainActivity main = main();
        MainActivity.startWithTab(main, 4);
        // startWithTab starts the main screen again, and newIntent hands that intent to the
        // existing activity, so tab 4 is picked on the same screen.
        screen.newIntent(next());
        settle();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(R.id.toolbar_personal, ((RadioGroup) main.findViewById(R.id.toolbar_rgp)).getCheckedRadioButtonId());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping past two seconds makes the first press stale, so the second press only starts a
        // new window and the third, inside it, finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void postRunnableFromAWorkerThreadReturnsAndRunsOnTheMainThread() throws Exception {
        MainActivity main = main();
        // One instance per base class, paired with bases by index: a loading screen, the main
        // screen, and the first tab's fragment.
        Object[] screens = {Robolectric.buildActivity(LoadingActivity.class).get(), main, ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter()).getItem(0)};
        Class<?>[] bases = {AbsActivity.class, AbsFragmentActivity.class, AbsFragment.class};
        for (int i = 0; i < 3; i++) {
            // getDeclaredMethod finds postRunnable only on the class that declares it;
            // setAccessible lets the test call it whatever its access.
            Method post = bases[i].getDeclaredMethod("postRunnable", Runnable.class);
            post.setAccessible(true);
            boolean[] ran = {false};
            Object screen = screens[i];
            Thread worker = new Thread(() -> {
                try {
                    post.invoke(screen, (Runnable) () -> ran[0] = true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            // As a daemon, a worker stuck in postRunnable cannot hold the JVM open; the join limit
            // of five seconds then fails the check below.
            worker.setDaemon(true);
            worker.start();
            worker.join(5000);
            assertFalse(bases[i].getSimpleName(), worker.isAlive());
            // Idling the main looper runs whatever was posted to it, after which the flag must be
            // set.
            ShadowLooper.idleMainLooper();
            assertTrue(ran[0]);
        }
    }

    private static void texts(View v, StringBuilder out) {
        // Hidden views and their whole subtrees are skipped, so text on pages or views that are
        // not shown never matches.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
