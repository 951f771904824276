package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.stub.StandInTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Opens screens the way the app does (the personal tab, then the started intents) and reads lists and toasts. */
public abstract class ScreenTest extends StandInTest {
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    protected MainActivity main;

    /** MainActivity switched to its personal tab; returns the tab's view. */
    protected View personalTab() {
        AppConfig.put("guide", "1");
        main = start(MainActivity.class, null);
        main.findViewById(R.id.toolbar_personal).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) return f.getView();
        }
        throw new AssertionError("no personal tab");
    }

    /** Clicks the view and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(View clicked) {
        clicked.performClick();
        settle();
        return (T) follow();
    }

    /** Opens the screen last started (by any activity). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow() {
        Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started");
        try {
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen with the intent (null: its plain launch). */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.put(c.get(), c);
        settle();
        return c.get();
    }

    /** The screen comes back to the front (pause, resume), as after a screen it opened closes. */
    protected void back(Activity a) {
        screens.get(a).pause().resume();
        settle();
    }

    /** The system destroys and recreates the screen (its state saved); returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T a) {
        ActivityController<?> c = screens.remove(a).recreate();
        screens.put(c.get(), c);
        return (T) c.get();
    }

    /** The first shown ListView under the view. */
    protected static ListView list(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    protected static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** The list's own adapter (headers and footers left out). */
    protected static ListAdapter rows(ListView l) {
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i of the list as the list builds it. */
    protected static View row(ListView l, int i) {
        return rows(l).getView(i, null, l);
    }

    /** The last footer of the list. */
    protected static View footer(ListView l) {
        return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
    }

    /** The child screen finished: its result goes back to the screen that started it for a result. */
    protected void returnTo(Activity parent, Activity child) {
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        settle();
    }

    /** The row whose R.id.product_title reads title. */
    protected static View rowOf(ListView l, String title) {
        for (int i = 0; i < rows(l).getCount(); i++) {
            View r = row(l, i);
            if (title.equals(text(r, R.id.product_title))) return r;
        }
        throw new AssertionError("no row " + title);
    }

    /** Shows the pager tab and returns the list of its fragment (of the class). */
    protected ListView tab(android.support.v4.app.FragmentActivity a, int index, Class<? extends Fragment> cls) {
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index, false);
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return list(f.getView());
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
