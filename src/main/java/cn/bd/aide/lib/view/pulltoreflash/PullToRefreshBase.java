/*
 * Stacks a header text view over a refreshable view built by the subclass and drives the header
 * from touch events. onInterceptTouchEvent takes over a gesture once a downward move passes the
 * touch slop while isReadyForPull holds, and onTouchEvent then grows the header by half the
 * finger's travel. Release with the header at the threshold or taller calls setRefreshing, which
 * pins the header at the threshold and calls the listener. The refreshing flag keeps all touch
 * handling off until onRefreshComplete collapses the header.
 */
package cn.bd.aide.lib.view.pulltoreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.AppResources;

/**
 * A vertical LinearLayout holding a hint header and the refreshable view. Pulling down while the
 * refreshable view is at its top reveals the header; released past the threshold (or on
 * setRefreshing) the refresh listener runs, until onRefreshComplete. Views declared inside it in
 * XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling; refresh only through setRefreshing. */
        DISABLED,
        /** Pull down from the top to refresh. */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divides the finger's travel, so with a 60 dp threshold the user pulls about 120 dp to arm a
     * refresh.
     */
    private static final float FRICTION = 2f;

    private final TextView headerView;
    private final T refreshableView;
    /**
     * 60 dp in pixels; at density 2 it is 120 px.
     */
    private final int threshold;
    private final int touchSlop;
    /**
     * Set at the end of the constructor: before that, addView puts the header and refreshable view
     * on this layout itself, afterwards into the refreshable view.
     */
    private boolean built;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(AppResources.StringRes.listview_header_hint_normal);
        // Height 0 hides the header until a pull or a refresh gives it height.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull can start. */
    protected abstract boolean isReadyForPull();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from XML arrive after the constructor, so they go into the refreshable
        // view; their index is dropped, and the cast needs T to be a ViewGroup.
        if (!built) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing header and runs the listener, as a released pull does. */
    public void setRefreshing() {
        // A second call during a refresh does nothing, so the listener runs once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setText(AppResources.StringRes.listview_header_hint_loading);
        // Pinning the header at exactly the threshold keeps the loading hint visible while the
        // listener works.
        setHeaderHeight(threshold);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Ends a refresh and hides the header. */
    public void onRefreshComplete() {
        refreshing = false;
        // Clears any leftover drag so the next gesture starts fresh.
        dragging = false;
        headerView.setText(AppResources.StringRes.listview_header_hint_normal);
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, every event passes through to the refreshable view.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop with the view at its top starts a
                // pull; once dragging is true, returning it makes the framework send the rest of
                // the gesture to onTouchEvent.
                if (event.getY() - downY > touchSlop && isReadyForPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the down only when the view is at its top lets this layout receive the
                // following moves.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // Example: a 300 px pull gives a 150 px header; moving above the start point
                // clamps to 0.
                int height = (int) Math.max(0, (event.getY() - downY) / FRICTION);
                dragging = true;
                setHeaderHeight(height);
                // With a 120 px threshold, a header of 120 px or more shows the ready hint.
                headerView.setText(height >= threshold
                        ? AppResources.StringRes.listview_header_hint_ready
                        : AppResources.StringRes.listview_header_hint_normal);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header's current height measures how far the pull went; short of the
                // threshold it just collapses.
                boolean release = dragging && headerView.getLayoutParams().height >= threshold;
                dragging = false;
                if (release) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Writing the params back through setLayoutParams makes the new height take effect in the next
     * layout.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }
}
