/*
 * Builds the home screen header: an auto-turning image banner, four shortcut entries, a flipper of
 * recent-win lines and a product list selector, all inflated from one layout in initView.
 * setBanner turns a flat server response with six numbered slots into BannerItem objects and feeds
 * their image URLs to the banner. On a banner click it maps the position back to its item, routes
 * by the item's type, then reports the click. setRecentWins rebuilds the flipper from a list, and
 * each line opens product details for its own period. The header's selector can be given a
 * listener, synced with another selector, and have its window position read.
 */
package com.elsavia.playduobao.home.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.ad.AdTracker;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.game.GameActivity;
import com.elsavia.playduobao.home.entity.RecentWinEntity;
import com.elsavia.playduobao.home.response.BannerResponse;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductSearchResultActivity;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.RedPacketTaskListActivity;
import com.elsavia.playduobao.shareorder.ShareOrderListActivity;
import com.elsavia.playduobao.tenyuan.TenYuanActivity;
import com.elsavia.playduobao.view.ProductListSelector;
import com.elsavia.playduobao.view.convenientbanner.ConvenientBanner;
import com.elsavia.playduobao.view.convenientbanner.listener.OnBannerClickListener;
import com.elsavia.playduobao.view.guide.GuideCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends FrameLayout implements View.OnClickListener {
    private ConvenientBanner bannerView;

    /**
     * Rebuilt by setBanner in slot order; its indices match bannerImageUrls one to one, which the
     * banner click relies on.
     */
    private List<BannerItem> bannerItems;
    private List<String> bannerImageUrls;

    private TextView tenYuanView;
    private TextView gameView;
    private TextView redPocketView;

    /**
     * Set only by the two-argument constructor; it stays null when the view is inflated from XML.
     */
    private GuideCallback guideOverlay;
    private ProductListSelector productListSelector;

    private ViewFlipper newsFlipper;

    /**
     * guideOverlay is assigned before initView because initView reads it to decide whether to
     * register the shortcut views with the guide.
     */
    public HomeHeaderView(Context context, GuideCallback guideOverlay) {
        super(context);
        this.guideOverlay = guideOverlay;
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_header_layout, this, true);

        // Banner height follows the screen width at a fixed aspect ratio.
        bannerView = findViewById(R.id.home_banner);
        ViewGroup.LayoutParams bannerLp = bannerView.getLayoutParams();
        // Example: a 1080 pixel wide screen gives 1080 / 2.65 = 407.5, which the int cast
        // truncates to a 407 pixel banner.
        bannerLp.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.65f);
        bannerView.setLayoutParams(bannerLp);

        tenYuanView = findViewById(R.id.ten_yuan);
        tenYuanView.setOnClickListener(this);

        gameView = findViewById(R.id.game);
        gameView.setOnClickListener(this);

        redPocketView = findViewById(R.id.red_pocket);
        redPocketView.setOnClickListener(this);
        // show_off gets no field because only its click is needed; the three kept views are also
        // passed to the guide below.
        findViewById(R.id.show_off).setOnClickListener(this);

        // The guide only receives the three shortcut views when it has not been shown yet and an
        // overlay was supplied.
        if (!GuidePushSettings.isGuideShown() && guideOverlay != null) {
            guideOverlay.setGuideViews(tenYuanView, gameView, redPocketView);
        }

        productListSelector = findViewById(R.id.product_list_selector);
        newsFlipper = findViewById(R.id.news_flipper);
    }

    public void setProductListOrderChangeListener(ProductListSelector.OnOrderChangeListener listener) {
        productListSelector.setProductListOrderChangeListener(listener);
    }

    /**
     * The header keeps its own selector; the passed one is only given to syncWith on the existing
     * view.
     */
    public void setProductListSelector(ProductListSelector selector) {
        this.productListSelector.syncWith(selector);
    }

    /**
     * Both lists are reassigned on each call, and the click listener reads the bannerItems field
     * at click time, so a position is always resolved against the latest response.
     */
    public void setBanner(BannerResponse response) {
        bannerItems = buildBannerItems(response);
        bannerImageUrls = extractImageUrls(bannerItems);

        bannerView.setImageUrls(bannerImageUrls)
                .setPageIndicator(new int[]{R.drawable.white_dot, R.drawable.red_dot})
                .startTurning(4000L)
                .setOnItemClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // position indexes bannerItems directly because the URL list given to the
                        // banner was built from the same list in the same order.
                        handleBannerClick(bannerItems.get(position));
                    }
                });
    }

    /**
     * Reads the six numbered slots in order and keeps a slot only when its image URL is not empty.
     * Empty slots leave no gap, so list positions need not equal slot numbers: with slot 1 empty
     * and slots 2 and 3 filled, index 0 holds slot 2. An empty id becomes 0, and an empty type
     * becomes 2, which handleBannerClick opens as a web page.
     */
    private List<BannerItem> buildBannerItems(BannerResponse response) {
        List<BannerItem> items = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(response.image1.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id1.value) ? 0 : Integer.parseInt(response.id1.value);
                item.imageUrl = response.image1.imgurl;
                item.url = response.url1.value;
                item.clickPingUrl = response.url1.clickpingurl;
                item.title = response.title1.value;
                item.keyword = response.keyword1.value;
                item.type = TextUtils.isEmpty(response.type1.value) ? 2 : Integer.parseInt(response.type1.value);

                items.add(item);
            }

            if (!TextUtils.isEmpty(response.image2.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id2.value) ? 0 : Integer.parseInt(response.id2.value);
                item.imageUrl = response.image2.imgurl;
                item.url = response.url2.value;
                item.clickPingUrl = response.url2.clickpingurl;
                item.title = response.title2.value;
                item.keyword = response.keyword2.value;
                item.type = TextUtils.isEmpty(response.type2.value) ? 2 : Integer.parseInt(response.type2.value);

                items.add(item);
            }

            if (!TextUtils.isEmpty(response.image3.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id3.value) ? 0 : Integer.parseInt(response.id3.value);
                item.imageUrl = response.image3.imgurl;
                item.url = response.url3.value;
                item.clickPingUrl = response.url3.clickpingurl;
                item.title = response.title3.value;
                item.keyword = response.keyword3.value;
                item.type = TextUtils.isEmpty(response.type3.value) ? 2 : Integer.parseInt(response.type3.value);

                items.add(item);
            }

            if (!TextUtils.isEmpty(response.image4.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id4.value) ? 0 : Integer.parseInt(response.id4.value);
                item.imageUrl = response.image4.imgurl;
                item.url = response.url4.value;
                item.clickPingUrl = response.url4.clickpingurl;
                item.title = response.title4.value;
                item.keyword = response.keyword4.value;
                item.type = TextUtils.isEmpty(response.type4.value) ? 2 : Integer.parseInt(response.type4.value);

                items.add(item);
            }

            if (!TextUtils.isEmpty(response.image5.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id5.value) ? 0 : Integer.parseInt(response.id5.value);
                item.imageUrl = response.image5.imgurl;
                item.url = response.url5.value;
                item.clickPingUrl = response.url5.clickpingurl;
                item.title = response.title5.value;
                item.keyword = response.keyword5.value;
                item.type = TextUtils.isEmpty(response.type5.value) ? 2 : Integer.parseInt(response.type5.value);

                items.add(item);
            }

            if (!TextUtils.isEmpty(response.image6.imgurl)) {
                BannerItem item = new BannerItem();
                item.id = TextUtils.isEmpty(response.id6.value) ? 0 : Integer.parseInt(response.id6.value);
                item.imageUrl = response.image6.imgurl;
                item.url = response.url6.value;
                item.clickPingUrl = response.url6.clickpingurl;
                item.title = response.title6.value;
                item.keyword = response.keyword6.value;
                item.type = TextUtils.isEmpty(response.type6.value) ? 2 : Integer.parseInt(response.type6.value);

                items.add(item);
            }
        } catch (Exception e) {
            // Parsing stops at the first bad entry; the items read so far are kept.
        }

        return items;
    }

    /**
     * Produces one URL per item in the same order, so banner positions line up with bannerItems.
     */
    private List<String> extractImageUrls(List<BannerItem> items) {
        List<String> imageUrls = new ArrayList<>();

        for (BannerItem item : items) {
            imageUrls.add(item.imageUrl);
        }

        return imageUrls;
    }

    /**
     * Old lines are removed first so repeated calls replace rather than append; with an empty list
     * the flipper has no children and startFlipping still runs.
     */
    public void setRecentWins(List<RecentWinEntity> winEntities) {
        newsFlipper.removeAllViews();

        for (RecentWinEntity winEntity : winEntities) {
            // Inflating against this view with attachToRoot false gives the item layout params
            // without adding it here; it is added to the flipper below.
            View flipperItem = LayoutInflater.from(getContext()).inflate(R.layout.home_news_flipper_layout, this, false);

            TextView titleView = flipperItem.findViewById(R.id.title);
            // subject is rendered as HTML, so markup in it is shown styled.
            titleView.setText(Html.fromHtml(winEntity.subject));
            // Each line gets its own listener carrying that entry's period and product ids.
            titleView.setOnClickListener(new RecentWinClickListener(getContext(), winEntity.periodId, winEntity.productId));

            newsFlipper.addView(flipperItem);
        }

        newsFlipper.startFlipping();
    }

    @Override
    public void onClick(View view) {
        // Only the four shortcut ids are handled. The game entry opens a web page titled with the
        // main_question string rather than a native screen, and the show_off entry passes 0L to
        // the share order list.
        switch (view.getId()) {
            case R.id.ten_yuan:
                TenYuanActivity.start(getContext());
                break;
            case R.id.show_off:
                ShareOrderListActivity.start(getContext(), 0L);
                break;

            case R.id.red_pocket:
                RedPacketTaskListActivity.start(getContext());
                break;

            case R.id.game:
                WebViewActivity.start(getContext(), getContext().getString(R.string.main_question), "http://m.faq-site.example/helper/faq");
        }
    }

    /**
     * Returns the selector's x and y in window coordinates, as filled in by getLocationInWindow.
     */
    public int[] getSelectorLocation() {
        int[] position = new int[]{0, 0};
        productListSelector.getLocationInWindow(position);
        return position;
    }

    /**
     * Types 2 to 8 each open one screen: 2 a web page with the item's title and url, 3 product
     * details by id, 4 a search by keyword, 5 recharge, 6 the red packet task list, 7 a game
     * screen and 8 a product category by id. Any other type opens nothing.
     */
    private void handleBannerClick(BannerItem item) {
        switch (item.type) {
            case 2:
                WebViewActivity.start(getContext(), item.title, item.url);
                break;

            case 3: {
                ProductDetailsActivity.start(getContext(), item.id);
                break;
            }

            case 4: {
                ProductSearchResultActivity.start(getContext(), item.keyword);
                break;
            }

            case 5: {
                RechargeActivity.launch(getContext());
                break;
            }

            case 6: {
                RedPacketTaskListActivity.start(getContext());
                break;
            }

            case 7: {
                // An id of 1 picks the first game start method; every other id, including the
                // default 0, picks the second.
                if (item.id == 1) {
                    GameActivity.startNeteasy(getContext());
                } else {
                    GameActivity.startTencent(getContext());
                }
                break;
            }

            case 8: {
                ProductCategoryActivity.start(getContext(), item.id);
                break;
            }
        }

        // Reported after the switch for every click, including types that open nothing.
        AdTracker.reportClick(item.clickPingUrl);
    }

    /**
     * Holds one banner slot; type chooses the action in handleBannerClick, and id, keyword, url
     * and title are read only by the types that need them.
     */
    private class BannerItem {
        public int id;
        public String imageUrl;
        public String url;
        public String clickPingUrl;
        public String title;
        public String keyword;
        public int type;
    }

    /**
     * Captures the context and ids when the line is built; a click opens product details for that
     * product and period.
     */
    private class RecentWinClickListener implements OnClickListener {
        private Context context;
        private long periodId;
        private long productId;

        public RecentWinClickListener(Context context, long periodId, long productId) {
            this.context = context;
            this.periodId = periodId;
            this.productId = productId;
        }

        @Override
        public void onClick(View view) {
           ProductDetailsActivity.start(context, productId, periodId);
        }
    }
}
