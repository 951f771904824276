/*
 * Covers the launcher's paths: a first run goes from the loading splash through the three-page
 * guide to the main screen, while later runs skip the guide. Back on the guide also leads to the
 * main screen. Each test reads the started screens in order through next().
 */
package com.elsavia.playduobao.start;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.GuideActivity;
import com.elsavia.playduobao.LoadingActivity;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends Boot {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Back during the splash is consumed, so onKeyDown returns true and the splash stays.
        assertTrue(loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertNull(next()); // the update check is answered, the splash stays its 2 s
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), className(next()));
        assertTrue(loading.isFinishing());
        // Reaching the guide marks it done, which is what sends later runs straight to the main
        // screen.
        assertTrue(AppContext.isGuideDone());

        GuideActivity guide = (GuideActivity) open(new android.content.Intent(loading, GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // shown only finds views that are visible along their whole chain of parents, so the start
        // button counts as absent until its page shows.
        assertNull(shown(pager, R.id.start));
        // Index 2 is the last of the three pages; idling the looper lets the pager settle before
        // the button is looked up.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        shown(pager, R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), className(next()));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        AppContext.markGuideDone();
        LoadingActivity loading = splash();
        assertEquals(MainActivity.class.getName(), className(next()));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void backOnTheGuideOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.onBackPressed();
        assertEquals(MainActivity.class.getName(), className(next()));
    }
}
