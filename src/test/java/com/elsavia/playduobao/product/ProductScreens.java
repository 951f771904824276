/*
 * Opens the product screens the way the app does. next() takes the intent the application started
 * last, checks its class, builds that activity with Robolectric and calls settle() so that loaded
 * data reaches the views. page() chains this through a category list, clicking the row whose item
 * holds the wanted product id. The static helpers find the first ListView in a view tree, unwrap a
 * header/footer adapter, build row views, and read texts and visibility by id.
 */
package com.elsavia.playduobao.product;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.stub.StandInTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** Opens the product screens the way the app does and reads what they show. */
abstract class ProductScreens extends StandInTest {
    /**
     * Every started intent is recorded on this application's shadow, so next() finds it whichever
     * screen started it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Builds the screen the app started last (of class cls) and lets the stand-in's replies show. */
    <T extends Activity> T next(Class<T> cls) {
        // Reading the intent also takes it off the queue, so each started screen is taken once.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Fails as soon as an unexpected screen was started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return screen;
    }

    /** The product page opened from the product's row in its category list. */
    ProductDetailsActivity page(int categoryId, long productId) {
        ProductCategoryActivity.start(app, categoryId);
        ProductCategoryActivity list = next(ProductCategoryActivity.class);
        BaseAdapter rows = rows(list.getWindow().getDecorView());
        // Every row that matches is clicked. If none matches, no page is started and next() on the
        // next line fails.
        for (int i = 0; i < rows.getCount(); i++) {
            // The row is a fresh view from the adapter, and clicking it relies on a listener set
            // on that view.
            if (((ProductEntity) rows.getItem(i)).getResponse().productId == productId) row(list.getWindow().getDecorView(), i).performClick();
        }
        return next(ProductDetailsActivity.class);
    }

    /**
     * Searches depth-first in child order and returns the first ListView, or null if there is
     * none.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static BaseAdapter rows(View root) {
        ListAdapter a = list(root).getAdapter();
        // A list with headers or a footer wraps its adapter, so this unwraps it to make positions
        // match items. Any adapter other than a BaseAdapter fails the cast.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** The row view the list shows for item i. */
    static View row(View root, int i) {
        // Builds a new row view without a recycled view, so it is not the one on screen.
        return rows(root).getView(i, null, list(root));
    }

    /** Clicks the list's load-more footer. */
    static void loadMore(View root) {
        ListView lv = list(root);
        // The list's own adapter includes the footer, so the last position is the load-more
        // footer.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
    }

    static String text(View root, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
