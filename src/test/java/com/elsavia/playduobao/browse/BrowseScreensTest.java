/*
 * Drives the browse screens reached from the main screen (the category grid and its list, the
 * ten-yuan zone, the game banner's two tabs, and search) through the helpers in BrowseBase, and
 * checks paging, sorting, adding to the cart and search messages against the products the server
 * holds. Most tests first add 21 products in category 7 and sign in user 1001, so every list here
 * runs past a first page of 20. A test then opens the main screen, taps through with follow, which
 * builds the next screen from the intent the tap started, and reads row titles with texts. settle
 * runs after taps that load data, so the rows and labels read next reflect the finished requests.
 */
package com.elsavia.playduobao.browse;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.game.GameFragment;
import com.elsavia.playduobao.home.HomeFragment;
import com.elsavia.playduobao.product.adapter.SearchResultAdapter;
import com.elsavia.playduobao.product.ui.ProductSearchResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseScreensTest extends BrowseBase {

    /** 21 more ten-yuan Tencent game vouchers in 充值卡券, so every list here has a second page. */
    private MainActivity openStocked() {
        // stock numbers these ids 201 to 221 and names ending 1 to 21; the tests below expect them
        // in the 充值卡券 list, the ten-yuan zone, the first game tab and a search for 福袋.
        stock(21, "王者荣耀 皮肤福袋", "\"cat\":7,\"buyCoin\":10,\"tag\":2");
        // Signing in before the main screen is built lets an add-to-cart tap go straight to the
        // cart; HomeTabTest shows the logged-out path, which goes through login first.
        signIn(1001);
        return openMain();
    }

    /**
     * The screens opened here share a head bar whose head_title view holds the screen's name.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.head_title)).getText().toString();
    }

    /** Adds the first row's product and returns the screen's cart badge. */
    private String addFirstRow(Activity screen, ListView list) {
        // rows builds each row fresh through the adapter, so the click runs the adapter's own
        // listener for row 0; settle lets the add finish before the badge is read.
        rows(list).get(0).findViewById(R.id.add_to_cart).performClick();
        settle();
        return ((TextView) screen.findViewById(R.id.cart_indicator)).getText().toString();
    }

    @Test
    public void categoryTabOpensAPagedSortedCategoryList() throws Exception {
        MainActivity main = openStocked();
        // The classification button switches the main screen to its category tab; settle lets the
        // grid fill before its cells are built.
        main.findViewById(R.id.toolbar_classification).performClick();
        settle();
        GridView grid = main.findViewById(R.id.category_gv);
        List<String> labels = new ArrayList<>();
        // Only the first eight cells are checked: each needs an icon drawable, and the labels must
        // come in this order.
        for (int i = 0; i < 8; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertNotNull(((ImageView) cell.findViewById(R.id.icon_image)).getDrawable());
            labels.add(((TextView) cell.findViewById(R.id.text_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("手机数码", "电脑办公", "家用电器", "美妆个护", "钟表首饰", "食品饮料", "充值卡券", "其他商品"), labels);

        // Cell 6 is 充值卡券, the category the stocked products were given.
        grid.getAdapter().getView(6, null, grid).performClick();
        Activity category = follow(main);
        assertEquals("充值卡券", title(category));
        ListView list = list(category.getWindow().getDecorView());
        List<String> names = texts(list, R.id.product_title);
        assertEquals(20, names.size());
        // Under the default order a seed product, not a stocked one, heads the first page.
        assertEquals("王者荣耀 888点券", names.get(0));
        loadMore(list);
        // One more page brings the list from 20 to 30 rows.
        assertEquals(30, texts(list, R.id.product_title).size());
        category.findViewById(R.id.order_price).performClick();
        // Sorting by price reloads the same ListView, so texts reads the new rows from the list
        // already held.
        settle();
        assertEquals(Arrays.asList("移动话费 50元", "QQ飞车 钻石礼包"), texts(list, R.id.product_title).subList(0, 2));
        // The first row's product is the only one in the cart, so the badge reads 1.
        assertEquals("1", addFirstRow(category, list));
        // Tapping a row body opens product details, where shows looks for the row's title anywhere
        // visible.
        rows(list).get(0).performClick();
        assertTrue(shows(follow(category).getWindow().getDecorView(), "移动话费 50元"));
    }

    @Test
    public void tenYuanZoneShortcutPagesSortsAndAddsToCart() throws Exception {
        MainActivity main = openStocked();
        // The home tab is the first HomeFragment the fragment manager lists; its ten_yuan shortcut
        // starts the ten-yuan screen.
        page(main, HomeFragment.class, 0).findViewById(R.id.ten_yuan).performClick();
        Activity tenYuan = follow(main);
        assertEquals("十元专区", title(tenYuan));
        // The hottest sort is the one selected when the screen opens.
        assertTrue(tenYuan.findViewById(R.id.order_hottest).isSelected());
        ListView list = list(tenYuan.getWindow().getDecorView());
        List<String> names = texts(list, R.id.product_title);
        assertEquals(20, names.size());
        assertEquals("Apple Watch 2 智能手表", names.get(0));
        loadMore(list);
        // Load more adds the remaining 4 products: 20 + 4 = 24.
        assertEquals(24, texts(list, R.id.product_title).size());
        tenYuan.findViewById(R.id.order_newest).performClick();
        settle();
        // The newest sort puts the last stocked product, the one whose name ends in 21, on top,
        // and its row shows the ten-yuan flag.
        assertEquals("王者荣耀 皮肤福袋21", texts(list, R.id.product_title).get(0));
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.ten_yuan_flag).getVisibility());
        assertEquals("1", addFirstRow(tenYuan, list));
    }

    @Test
    public void gameBannerOpensTwoCompanyTabs() throws Exception {
        MainActivity main = openStocked();
        ViewPager banners = page(main, HomeFragment.class, 0).findViewById(R.id.banner_view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 4)).performClick();
        Activity game = follow(main);
        assertEquals("游戏专区", title(game));
        // The two GameFragment pages are told apart by the order the fragment manager lists them;
        // list digs out each page's ListView.
        ListView tencent = list(page(game, GameFragment.class, 0)), neteasy = list(page(game, GameFragment.class, 1));
        // The pager opens on the first tab.
        assertEquals(0, ((ViewPager) game.findViewById(R.id.pager)).getCurrentItem());
        List<String> names = texts(tencent, R.id.product_title);
        assertEquals(20, names.size());
        assertEquals("王者荣耀 888点券", names.get(0));
        loadMore(tencent);
        assertEquals(24, texts(tencent, R.id.product_title).size());
        // The second tab's list is already loaded while off screen and holds only two products, so
        // it needs no load more.
        assertEquals(Arrays.asList("阴阳师 勾玉礼包", "梦幻西游 点卡300元"), texts(neteasy, R.id.product_title));
        game.findViewById(R.id.neteasy).performClick();
        // Tapping the neteasy header moves the pager to page 1.
        assertEquals(1, ((ViewPager) game.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("1", addFirstRow(game, neteasy));
    }

    @Test
    public void searchFromHotTagThenANewSearchOnTheResults() throws Exception {
        MainActivity main = openStocked();
        page(main, HomeFragment.class, 0).findViewById(R.id.search).performClick();
        Activity search = follow(main);
        ViewGroup tags = search.findViewById(R.id.flow_layout);
        // The search screen offers five hot tags; the third reads 话费.
        assertEquals(5, tags.getChildCount());
        assertEquals("话费", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(2).performClick();
        Activity results = follow(search);
        TextView label = results.findViewById(R.id.result_label);
        // The label gives the number of matches found (2 here) together with the keyword in
        // quotes.
        assertEquals("搜索“话费”，共2件商品", label.getText().toString());
        // The result list is looked up under content_layout.
        ListView list = list(results.findViewById(R.id.content_layout));
        assertEquals(Arrays.asList("移动话费 50元", "联通话费 100元"), texts(list, R.id.product_title));

        ((EditText) results.findViewById(R.id.search_et)).setText("福袋");
        // A new search on the results screen reloads in place rather than starting another screen,
        // so label and list keep their views.
        results.findViewById(R.id.search_btn).performClick();
        settle();
        assertEquals("搜索“福袋”，共21件商品", label.getText().toString());
        // The label counts all 21 matches while the first page shows only 20; load more brings the
        // last one.
        assertEquals(20, texts(list, R.id.product_title).size());
        loadMore(list);
        assertEquals(21, texts(list, R.id.product_title).size());
    }

    @Test
    public void searchResultsListWithoutACountLabel() throws Exception {
        MainActivity main = openMain();
        // start sends the intent from main, and follow builds the results screen from it.
        ProductSearchResultActivity.start(main, "话费");
        ProductSearchResultActivity results = follow(main);
        // An adapter built with null as its third argument, which the test name ties to the count
        // label, must still load both matches on refresh.
        SearchResultAdapter bare = new SearchResultAdapter(results, "话费", null);
        // The results screen is set as the adapter's request callback before onRefresh starts the
        // load.
        bare.setNewRequestHandleCallback(results);
        bare.onRefresh();
        settle();
        assertEquals(2, bare.getCount());
    }

    @Test
    public void emptyKeywordIsRefusedATypedOneSearchesAMissShowsTheSearchEmptyPanel() throws Exception {
        MainActivity main = openMain();
        page(main, HomeFragment.class, 0).findViewById(R.id.search).performClick();
        Activity search = follow(main);
        EditText input = search.findViewById(R.id.search_et);
        // Spaces alone count as an empty keyword: a toast appears and no screen starts.
        input.setText("   ");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请先输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A keyword with spaces around it still searches and finds one product.
        input.setText(" iPhone ");
        search.findViewById(R.id.search_btn).performClick();
        Activity results = follow(search);
        ListView list = list(results.findViewById(R.id.content_layout));
        assertEquals(Arrays.asList("Apple iPhone 7 32G 手机"), texts(list, R.id.product_title));
        ((EditText) results.findViewById(R.id.search_et)).setText("");
        results.findViewById(R.id.search_btn).performClick();
        settle();
        assertEquals("请先输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(1, texts(list, R.id.product_title).size());

        ((EditText) results.findViewById(R.id.search_et)).setText("扫地机器人");
        results.findViewById(R.id.search_btn).performClick();
        settle();
        View missed = results.findViewById(R.id.loading_empty_for_search_layout);
        assertEquals(View.VISIBLE, missed.getVisibility());
        assertEquals("扫地机器人", ((TextView) missed.findViewById(R.id.empty_no_data_text)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.result_label).getVisibility());
    }
}
