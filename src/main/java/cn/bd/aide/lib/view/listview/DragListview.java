/*
 * A ListView with pull-down refresh and pull-up load-more. Touch moves resize a ListViewHeader
 * (its visible height) or a ListViewFooter (its bottom margin) by 1/1.8 of the finger travel; on
 * release the list decides whether to call ListViewListener.onRefresh or onLoadMore, then animates
 * the header or footer back with a Scroller driven from computeScroll. The list is its own scroll
 * listener and forwards events to the caller's; callers must call stopRefresh and stopLoadMore
 * when their work ends, or later triggers stay blocked.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.bd.aide.lib.AppResources;

public class DragListview extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no reference position yet; the touch handler resets to it when a gesture ends.
     */
    private float lastY = -1f; // save event y

    private boolean pullRefreshEnabled = true; // enable or disable
    private boolean pullLoadEnabled; // enable or disable
    private boolean refreshing = false; // is refreshing.
    private boolean loadingMore;
    private boolean footerAdded = false;

    private ListViewHeader headerView; // header view
    // header content, hidden when pull refresh is disabled
    private RelativeLayout headerContent;
    private ListViewFooter footerView; // footer view
    private Scroller scroller; // used for smooth scrolling
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private ListViewListener listViewListener;

    // -- header height needed to trigger refresh
    private int refreshHeight;
    // 0 = scrolling the header back, 1 = scrolling the footer back
    private int scrollTarget;
    /**
     * Last total reported by onScroll, header and footer included; the touch handler compares the
     * last visible position with it to detect the bottom.
     */
    private int totalItemCount;

    public DragListview(Context context) {
        super(context);
        init(context);
    }

    public DragListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // init header view
        super.setOnScrollListener(this);
        headerView = new ListViewHeader(context);
        headerContent = headerView.findViewById(AppResources.Id.listview_header_content);
        addHeaderView(headerView);
        // init footer view
        footerView = new ListViewFooter(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Needs real laid-out heights, so it is read after the first layout; the header
                // must exceed head content plus head body to arm a refresh.
                refreshHeight = headerView.getHeadViewHeight() + headerView.getHeadBodyViewHeight();
                // make sure onGlobalLayout is only called once
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        });
        // These run after header and footer exist because both use them; refresh starts disabled,
        // load-more enabled.
        setPullRefreshEnable(false);
        setPullLoadEnable(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only at the first setAdapter, so later adapters don't add it twice.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears any pending loading flag so the next pull or click can load.
            loadingMore = false;
            footerView.show();
            footerView.setState(0); // normal
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    private void startLoadMore() {
        // The flag blocks repeated onLoadMore calls until stopLoadMore clears it.
        if (!loadingMore) {
            loadingMore = true;
            footerView.setState(2); // loading
            if (listViewListener != null) {
                listViewListener.onLoadMore();
            }
        }
    }

    public void stopRefresh() {
        // Clearing the flag first makes resetHeaderHeight collapse the header to the head body
        // height.
        if (refreshing == true) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footerView.setState(0); // normal
        }
    }

    private void invokeScrollListener() {
        // Only HeaderScrollListener implementations hear about drags and animation frames.
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onDragScroll(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // setVisiableHeight floors the value at the head body height, so upward drags can't shrink
        // below it.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (headerView.getVisiableHeight() > refreshHeight) {
            // Past the threshold the list is pinned to the top so the growing header stays in
            // view.
            setSelection(0);
        }
        // While refreshing, the header keeps its refreshing state whatever the drag does.
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > refreshHeight) {
                headerView.setState(1); // ready
            } else {
                headerView.setState(0); // normal
            }
        }
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // Example with body 100 and refreshHeight 160: at 200 and not refreshing it scrolls to
        // 100; refreshing it scrolls to 160; refreshing at 150 it does not move.
        if (height > headerView.getHeadBodyViewHeight() && (refreshing == false || height > refreshHeight)) {
            int finalHeight = headerView.getHeadBodyViewHeight();
            if (refreshing && height > refreshHeight) {
                finalHeight = refreshHeight;
            }
            // Tells computeScroll to apply scroller values to the header height.
            scrollTarget = 0;
            scroller.startScroll(0, height, 0, finalHeight - height, 400);
            invalidate();
        }
    }

    private void updateFooterHeight(float delta) {
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            // 50 px of pull arms load-more; the release check uses the same threshold.
            if (height > 50) { // height enough to invoke load more.
                footerView.setState(1); // ready
            } else {
                footerView.setState(0); // normal
            }
        }
        // Negative values leave the margin unchanged inside setBottomMargin.
        footerView.setBottomMargin(height);

    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            // The margin animates back to 0 over 400 ms.
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture reaching here without a DOWN takes its first position as reference, so its
        // first delta is 0.
        if (lastY == -1f) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top the header wins: pulling down, or moving while it is open, resizes
                // it; 90 px of finger travel adds 50 px.
                if (pullRefreshEnabled && (getFirstVisiblePosition() == 0) &&
                        ((headerView.getVisiableHeight() > 0) || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    invokeScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 &&
                        ((footerView.getBottomMargin() > 0) || deltaY < 0)) {
                    // The delta is negated so pulling up grows the footer margin.
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                lastY = -1f; // reset
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when released beyond refreshHeight; the reset then
                    // stops at refreshHeight instead of collapsing.
                    if (pullRefreshEnabled && (headerView.getVisiableHeight() > refreshHeight)) {
                        refreshing = true;
                        headerView.setState(2); // refreshing
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                // When all items fit, the header branch ran above, so the footer is reset here as
                // well.
                if (getFirstVisiblePosition() == 0 && getLastVisiblePosition() == totalItemCount - 1) {
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame sets the target's size and posts a redraw, which calls this again until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener for forwarding instead of replacing this class as the
        // list's listener.
        scrollListener = l;
    }

    public void setHeaderContent(View content, int height) {
        headerView.setHeaderContent(content, height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for the bottom check in onTouchEvent.
        this.totalItemCount = totalItemCount;
        // load more once the last item becomes visible
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // firstVisibleItem > 0 keeps a list whose rows all fit from loading more by itself.
            if (pullLoadEnabled && firstVisibleItem > 0) {
                startLoadMore();
            }
        }
        // send to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setListViewListener(ListViewListener l) {
        listViewListener = l;
    }

    /**
     * Lets a caller receive drag callbacks alongside normal scroll events through
     * setOnScrollListener.
     */
    public interface HeaderScrollListener extends OnScrollListener {
        public void onDragScroll(View view);
    }

}
