package com.elsavia.playduobao.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.stub.StandInTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/** Opens the main screen as the app does after its splash, and follows what its taps start. */
abstract class BrowseBase extends StandInTest {
    ActivityController<MainActivity> mainScreen;
    Intent lastStart;

    MainActivity openMain() {
        AppConfig.put("guide", "1");
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return mainScreen.get();
    }

    /** The view of the main screen's tab (or a screen's page) that is an instance of cls. */
    static View page(Activity a, Class<?> cls, int nth) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && nth-- == 0) return f.getView();
        return null;
    }

    /** True when some visible text on the screen reads text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The screen the last tap on from started, opened with the intent it sent. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = lastStart = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        settle();
        return screen;
    }

    static String started(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Stores n more products in the stand-in, numbered from 201, each a seed entry with the given fields. */
    void stock(int n, String name, String fields) {
        for (int i = 1; i <= n; i++) {
            server.addProduct("{\"id\":" + (200 + i) + ",\"name\":\"" + name + i + "\",\"price\":100,\"ship\":2," + fields + "}");
        }
    }

    static ListView list(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The rows the list holds, each built by its adapter as the list shows it. */
    static List<View> rows(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = a.getHeadersCount(); i < a.getCount() - a.getFootersCount(); i++) rows.add(a.getView(i, null, list));
        return rows;
    }

    /** The texts of the views with these ids in every row, in order (a hidden half row is left out). */
    static List<String> texts(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            for (int id : ids) {
                TextView t = row.findViewById(id);
                if (t != null && shown(t, row)) out.add(t.getText().toString());
            }
        }
        return out;
    }

    static boolean shown(View v, View row) {
        for (; v != row; v = (View) v.getParent()) if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /** Taps the list's load-more footer. */
    void loadMore(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
        settle();
    }

    /** Pulls the list down past its refresh header and lets go. */
    void pullToRefresh(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
        settle();
    }
}
