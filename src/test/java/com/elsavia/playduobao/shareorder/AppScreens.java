package com.elsavia.playduobao.shareorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.stub.StandInTest;

import org.robolectric.Robolectric;

/** Opens the app's screens the way it does (the main tabs, then each started intent) and reads them. */
public abstract class AppScreens extends StandInTest {

    /** The main screen on the tab of the given toolbar button, loaded. */
    protected MainActivity main(int tabButton) {
        AppConfig.put("guide", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        main.findViewById(tabButton).performClick();
        settle();
        return main;
    }

    /** The view of the first fragment of the given class that the activity holds. */
    protected static View fragmentView(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Builds the activity that the given one started last, as the system would, and loads it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The rows' adapter of the first list the screen shows (headers and footer left out). */
    protected static ListAdapter rows(View root) {
        ListAdapter a = find(root, ListView.class).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps the list's "more" footer and waits for the next page. */
    protected void more(View root) {
        ListView list = find(root, ListView.class);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        settle();
    }

    /** The list's row at the position: the one on screen, or else one the adapter makes. */
    protected static View row(View root, int position) {
        ListView list = find(root, ListView.class);
        int at = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        return at >= 0 && at < list.getChildCount() ? list.getChildAt(at) : rows(root).getView(position, null, list);
    }

    /** The visible texts under a view, joined with "|". */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
