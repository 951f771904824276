/*
 * Boots the app under Robolectric from its launcher activity and follows each activity it starts,
 * for up to five hops or until no further activity is started. It then prints the visible text of
 * the screen reached and checks that this screen is MainActivity. A guide screen met on the way is
 * passed by moving to its last page and clicking its visible start button.
 */
package com.elsavia.playduobao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.stub.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The start command (README): boots the app from its launcher activity with the API stand-in up,
 * follows its routing (the splash, then the guide on a first run, then the main screen) and prints the
 * screen it reaches.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() {
        // The storage permission is granted on the application before any activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            settle();
            // Advancing the main looper by three seconds runs work posted with a delay up to that
            // long, so a start scheduled on a timer is seen.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // When nothing further is started the walk ends early; otherwise it stops after five
            // hops, whatever the screen is.
            if (next == null) break;
            // The next screen is built from the very intent that was started, so its extras reach
            // it.
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            if (screen instanceof GuideActivity) { // to its last page, then its start button
                ViewPager pager = screen.findViewById(R.id.pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                ShadowLooper.idleMainLooper();
                shownStart(pager).performClick();
            }
        }
        settle();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        assertEquals(MainActivity.class, screen.getClass());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        // Loads the activity class named by the intent's explicit component.
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches depth first for the first view with the start id whose ancestors are all visible; a
     * hidden branch is skipped whole.
     */
    private static View shownStart(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == R.id.start) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownStart(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Prints each visible, non-empty TextView in tree order, all at one indent, since the
        // indent is passed down unchanged.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
