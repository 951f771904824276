/*
 * Hosts the home screen: a pull-to-refresh product list whose header shows banners and recent
 * winners, plus a pinned order selector, a back-to-top button and a one-time two-step guide
 * overlay. onInitView wires the list, its adapter and header, then refreshData fires the first
 * product page and the recent-win and banner requests, whose handlers push results into the
 * header. Order changes from the selector store the adapter's new sort and reload from page one,
 * and complete(1) scrolls back to the top. The guide is armed when onGuideViewShown arrives while
 * the page is visible, posted with a delay on the anchor view, cancelled when the page is hidden,
 * and built by showGuides through the GuideHelper kept in AppContext.
 */
package com.elsavia.playduobao.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsFragment;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.common.dialog.RedPacketDialog;
import com.elsavia.playduobao.home.action.BannerAction;
import com.elsavia.playduobao.home.action.RecentWinAction;
import com.elsavia.playduobao.home.adapter.HomeListAdapter;
import com.elsavia.playduobao.home.entity.RecentWinEntity;
import com.elsavia.playduobao.home.response.BannerListResponse;
import com.elsavia.playduobao.home.response.PeriodResponse;
import com.elsavia.playduobao.home.response.RecentWinListResponse;
import com.elsavia.playduobao.home.view.HomeHeaderView;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.product.ui.ProductSearchActivity;
import com.elsavia.playduobao.view.ProductListSelector;
import com.elsavia.playduobao.view.guide.GuideCallback;
import com.elsavia.playduobao.view.guide.GuideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's ILoadAdapterListener, the selector's OnOrderChangeListener, and the
 * GuideCallback handed to the adapter.
 */
public class HomeFragment extends AbsFragment implements DragListviewController.ILoadAdapterListener, ProductListSelector.OnOrderChangeListener, GuideCallback {

    /**
     * Pinned copy of the order selector; the scroll listener toggles its visibility, and the
     * header also gets a reference to it.
     */
    private ProductListSelector productListSelector;
    private ViewGroup containerView;
    private DragListviewController dragListController;
    private HomeHeaderView headerView;
    private HomeListAdapter adapter;
    private View backToTopView;
    /**
     * Taken from the host context in onAttach, which runs before onInitView passes it to the
     * adapter.
     */
    private CartAddListener cartListener;

    /**
     * Guide targets set by setGuideViews; guideAnchorView also carries the delayed guide runnable,
     * so setGuideViews must run before scheduleGuide.
     */
    private View tenYuanGuideView;
    private View guideAnchorView;
    private View bottomGuideView;
    /**
     * Last anchor reported through onGuideViewShown.
     */
    private View anchorView;
    /**
     * The host activity, cast in onAttach; told just before the guide steps are built.
     */
    private OnGuideReadyListener guideListener;

    /**
     * Mirrors the visibility hint so onGuideViewShown only arms the guide on a visible page.
     */
    private boolean userVisible;

    private GuideHelper guideHelper;
    /**
     * True once this instance has armed the guide; unlike the persisted GuidePushSettings flag, it
     * lets setUserVisibleHint re-arm a guide that was cancelled because the page was hidden before
     * it ran.
     */
    private boolean guideShown;
    /**
     * Pending delayed task on guideAnchorView, or null when none is pending.
     */
    private Runnable guideRunnable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) { // 可见才引导
            userVisible = true;
            // Re-arms only a guide that was armed earlier but never ran: guideShown is true while
            // the persisted flag is still false.
            if (!GuidePushSettings.isGuideShown() && guideShown) { // 不重复引导
                scheduleGuide();
            }
        } else { // 不可见时要移除引导回调
            userVisible = false;
            if (guideRunnable != null) {
                // Cancels the pending post so the guide cannot appear while this page is hidden.
                guideAnchorView.removeCallbacks(guideRunnable);
                guideRunnable = null;
            }
        }
    }

    /**
     * The GuideHelper is kept in AppContext and created on first use, so every caller shares one
     * instance until onDestroy releases it. An existing pending runnable is reused, and the lock
     * keeps two callers from creating separate helpers.
     */
    private void scheduleGuide() {
        synchronized (this) {
            guideHelper = AppContext.getInstance().getGuideHelper();
            if (guideHelper == null) {
                guideHelper = new GuideHelper(getContext());
                AppContext.getInstance().setGuideHelper(guideHelper);
            }
            if (guideRunnable == null) {
                guideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The flag is persisted before anything is shown, so later visibility
                        // changes and later fragment instances skip the guide even if the user
                        // closes it at once.
                        GuidePushSettings.markGuideShown(true);
                        guideListener.onGuideReady();
                        showGuides();
                        guideHelper.setCancelable(false);
                    }
                };
            }
            // Posting on the view's handler runs the runnable 500 ms later, and removeCallbacks in
            // setUserVisibleHint or onDestroy can still cancel it until then.
            guideAnchorView.postDelayed(guideRunnable, 500);
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    protected void onInitView(View container) {
        adjustStatusBar(container);
        // Both ids are routed to onClick below.
        setClickable(container, R.id.search, R.id.back_to_top);
        containerView = container.findViewById(R.id.container);
        backToTopView = container.findViewById(R.id.back_to_top);

        //product order selector
        productListSelector = container.findViewById(R.id.product_list_selector);
        productListSelector.setProductListOrderChangeListener(this);
        // The header receives this fragment and the pinned selector; the scroll listener later
        // compares positions against the header's getSelectorLocation.
        headerView = new HomeHeaderView(getActivity(), this);
        headerView.setProductListSelector(productListSelector);
        adapter = new HomeListAdapter(getContext(), this, cartListener);
        adapter.setNewRequestHandleCallback(this);
        dragListController = new DragListviewController(getActivity());
        dragListController.setPullRefreshEnable(true);
        // The adapter supplies pages, and this fragment is passed as the ILoadAdapterListener that
        // receives complete(page).
        dragListController.setLoadAdapter(adapter, this);
        dragListController.addHeadView(headerView);
        dragListController.setViewGroup(containerView, false);
        dragListController.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned selector is shown only while its window y is greater than the y from
                // headerView.getSelectorLocation(), e.g. 300 against 250 shows it and 200 against
                // 250 hides it.
                int[] location = new int[]{0, 0};
                productListSelector.getLocationInWindow(location);
                productListSelector.setVisibility(location[1] > headerView.getSelectorLocation()[1] ? View.VISIBLE : View.GONE);
                // Back-to-top stays hidden while the first visible item index is 0 or 1; it
                // appears once item 2 reaches the top.
                backToTopView.setVisibility(firstVisibleItem <= 1 ? View.GONE : View.VISIBLE);
            }
        });
        // The first load runs last, after the adapter and header exist to receive results.
        refreshData();
    }

    /**
     * Reloads products from the first page and refetches the header's recent wins and banners; the
     * three requests are sent independently.
     */
    private void refreshData() {
        adapter.onRefresh();
        loadRecentWins();
        loadBanners();
    }

    private void adjustStatusBar(View container) {
        View statusBar = container.findViewById(R.id.status_bar);
        // From KITKAT on, the placeholder view is sized to the system status bar height; older
        // versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_to_top:
                // Jumps straight to item 0 with no offset and no scroll animation.
                dragListController.getListView().setSelectionFromTop(0, 0);
                break;
            case R.id.search:
                ProductSearchActivity.start(getContext());
                break;
        }
    }

    public void loadRecentWins() {
        // The request is handed to onNewRequest from AbsFragment; only onSuccess is handled here.
        onNewRequest(RequestHelper.sendRequest(getActivity(), RecentWinAction.newInstance(), new ResponseHandler<RecentWinListResponse>() {
            @Override
            public void onSuccess(RecentWinListResponse result, ApiResult apiResult) {
                // Each PeriodResponse becomes a RecentWinEntity through onParse, in the server's
                // order, before the whole list goes to the header.
                List<RecentWinEntity> recentWins = new ArrayList<RecentWinEntity>();
                for (PeriodResponse period : result.mPeriods) {
                    RecentWinEntity entity = new RecentWinEntity();
                    entity.onParse(period);
                    recentWins.add(entity);
                }
                headerView.setRecentWins(recentWins);
                // Any positive hasRed count, not only 1, constructs a RedPacketDialog with the
                // activity.
                if (result.hasRed > 0) {
                    new RedPacketDialog(getActivity());
                }
            }

        }));
    }

    public void loadBanners() {
        onNewRequest(RequestHelper.sendRequest(getActivity(), BannerAction.newInstance(), new ResponseHandler<BannerListResponse>() {
            @Override
            public void onSuccess(BannerListResponse response, ApiResult apiResult) {
                headerView.setBanner(response.mBanner);
            }
        }));
    }


    @Override
    public void onOrderChanged(ProductListSelector.ProductOrder order) {
        // The sort is stored first so the page-one request made by onRefresh uses the new order;
        // complete(1) then returns the list to its top.
        adapter.setOrder(order);
        adapter.onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts run before onInitView uses these fields; a host missing either interface
            // fails here with a ClassCastException.
            cartListener = (CartAddListener) context;
            guideListener = (OnGuideReadyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CartAddListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper holds this activity; a recreated one builds its own, and schedules its own
        // guide, so a pending one is dropped with this one.
        if (guideRunnable != null) {
            guideAnchorView.removeCallbacks(guideRunnable);
        }
        AppContext.getInstance().setGuideHelper(null);
    }

    @Override
    public void setGuideViews(View... guideViews) {
        // The caller must pass at least three views in this order: ten-yuan target, post anchor,
        // bottom target.
        tenYuanGuideView = guideViews[0];
        guideAnchorView = guideViews[1];
        bottomGuideView = guideViews[2];
    }

    @Override
    public void onGuideViewShown(View anchor) {
        // Arms the guide at most once per instance, and only while visible and not yet persisted
        // as shown.
        anchorView = anchor;
        if (!GuidePushSettings.isGuideShown() && userVisible && !guideShown) {
            guideShown = true;
            scheduleGuide();
        }
    }

    /**
     * Implemented by the host activity and called from the guide runnable before showGuides.
     */
    public interface OnGuideReadyListener {
        void onGuideReady();
    }

    /**
     * Builds two steps. Step one points at the anchor image and the ten-yuan entry, and tapping the
     * image swaps to step two. Each step has its own close button.
     */
    private void showGuides() {
        // Uses the helper that scheduleGuide stored in AppContext.
        guideHelper = AppContext.getInstance().getGuideHelper();


        ImageView anchorImageView = new ImageView(getContext());
        anchorImageView.setImageResource(R.drawable.ico_guide_2);
        anchorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching steps hides the first before showing the second.
                guideHelper.hideFirstStep();
                guideHelper.showSecondStep();
            }
        });
        GuideHelper.GuideInfo anchorInfo = new GuideHelper.GuideInfo(anchorImageView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // dpToPx scales by screen density, for example 30 dp at density 2.0 gives 60 px. A negative
        // x moves the image left.
        anchorInfo.setOffset(-ScreenUtils.dpToPx(getContext(), 30), 0);
        guideHelper.addFirstStep(anchorInfo);


        // 关闭
        ImageView firstCloseButton = new ImageView(getContext());
        firstCloseButton.setImageResource(R.drawable.btn_all_close);
        firstCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideHelper.dismiss();
            }
        });
        // The close button at the top right of step one dismisses the whole guide.
        GuideHelper.GuideInfo firstCloseInfo = new GuideHelper.GuideInfo(firstCloseButton, Gravity.TOP | Gravity.RIGHT);
        firstCloseInfo.setOffset(-ScreenUtils.dpToPx(getContext(), 30), ScreenUtils.dpToPx(getContext(), 60));
        guideHelper.addFirstStep(firstCloseInfo);


        // 关闭
        ImageView secondCloseButton = new ImageView(getContext());
        secondCloseButton.setImageResource(R.drawable.btn_all_close);
        secondCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideHelper.dismiss();
            }
        });
        GuideHelper.GuideInfo secondCloseInfo = new GuideHelper.GuideInfo(secondCloseButton, Gravity.TOP | Gravity.RIGHT);
        // Same offset as the first close button, so the close control stays in place between
        // steps.
        secondCloseInfo.setOffset(-ScreenUtils.dpToPx(getContext(), 30), ScreenUtils.dpToPx(getContext(), 60));
        guideHelper.addSecondStep(secondCloseInfo);


        // Unlike the other entries, this one is built from a drawable id with the ten-yuan view as
        // its target.
        GuideHelper.GuideInfo tenYuanInfo = new GuideHelper.GuideInfo(R.drawable.ico_guide_1, Gravity.RIGHT | Gravity.CENTER_VERTICAL, tenYuanGuideView);
        // A positive x offset, the opposite direction from the anchor image's offset.
        tenYuanInfo.setOffset(ScreenUtils.dpToPx(getContext(), 30), 0);
        guideHelper.addFirstStep(tenYuanInfo);


        // Step one is shown before bottomInfo is added. That is fine because step two is only
        // displayed from the anchor click, by which time it is complete.
        guideHelper.showFirstStep();


        ImageView bottomAnchor = new ImageView(getContext());
        bottomAnchor.setImageResource(R.drawable.ico_guide_4);
        GuideHelper.GuideInfo bottomInfo = new GuideHelper.GuideInfo(bottomAnchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, bottomGuideView);
        bottomInfo.setOffset(0, -ScreenUtils.dpToPx(getContext(), 20));
        guideHelper.addSecondStep(bottomInfo);
    }

    @Override
    public void complete(int page) {
        // When the first page has loaded, the list is returned to its top.
        if (page == 1) {
            dragListController.getListView().setSelectionFromTop(0, 0);
        }
    }

}
