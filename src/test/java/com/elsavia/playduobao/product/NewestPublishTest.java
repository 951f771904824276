/*
 * Checks the newest-publish tab of the main screen. A period whose draw is delayed shows a
 * countdown, and the countdown turns into the drawn result with a lucky code. Loading more pages
 * the list, and the oldest loaded entry opens a product page with its off layout shown. Rows are
 * found with shownRow among the children the list has laid out; the other helpers come from
 * ProductScreens.
 */
package com.elsavia.playduobao.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.product.response.NewestRespone;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 6, job 6: the newest-publish tab of the main screen. */
public class NewestPublishTest extends ProductScreens {

    @Test
    public void countdownTurnsIntoTheResultAndTheListPages() {
        // The guide setting is stored before MainActivity starts, just as ScreenTest.personalTab
        // does.
        AppConfig.put("guide", "1");
        // Twelve purchases by 1001 on product 109 are made before the screen starts.
        for (int i = 0; i < 12; i++) server.buy(1001, 109, 99, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The 3000 ms draw delay applies to the purchase made next, so that period is still
        // counting when the tab first loads. This is why the countdown reads between 00:00 and
        // 00:03.
        server.drawDelay(3000).buy(1002, 119, 45, 0);
        main.findViewById(R.id.toolbar_reveal).performClick();
        settle();
        ListView list = main.findViewById(R.id.newest_gv);
        View counting = shownRow(list, "王者荣耀 888点券");
        assertEquals(View.VISIBLE, counting.findViewById(R.id.drawing_layout).getVisibility());
        // The countdown text is the first child of the countdown layout.
        TextView countdown = (TextView) ((ViewGroup) counting.findViewById(R.id.count_down_layout)).getChildAt(0);
        assertTrue(countdown.getText().toString().matches("00:0[0-3]"));
        // The test waits 3100 ms of real time, past the 3000 ms delay. It then idles the main
        // looper by 4 s so the countdown's posted work runs and the row refreshes.
        ProductPageTest.sleep(3100);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        settle();
        View drawn = shownRow(list, "王者荣耀 888点券");
        assertEquals(View.VISIBLE, drawn.findViewById(R.id.drawed_layout).getVisibility());
        assertTrue(text(drawn, R.id.lucky_code).matches("100000\\d\\d"));

        // The first page holds 20 rows.
        assertEquals(20, rows(list).getCount());
        loadMore(list);
        settle();
        int oldest = rows(list).getCount() - 1;
        // Paging adds at least 2 more rows, and the last loaded item is product 112.
        assertTrue(oldest >= 22);
        assertEquals(112, ((NewestRespone) rows(list).getItem(oldest)).productId);
        // Clicking the oldest row's upper part opens a product page that shows the off layout.
        row(list, oldest).findViewById(R.id.up_layout).performClick();
        assertTrue(shown(next(ProductDetailsActivity.class), R.id.product_off_layout));
    }

    /** The row the list lays out for the product. */
    private static View shownRow(ListView list, String product) {
        // Idling 100 ms lets the list lay out its children. Only laid-out children are searched,
        // so the row must be on screen, unlike rowOf, which builds rows from the adapter.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // getChildCount counts only visible children, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.product_title);
            if (title != null && title.getText().toString().equals(product)) return list.getChildAt(i);
        }
        throw new AssertionError(product + " not shown among " + list.getChildCount());
    }
}
