/*
 * Binds to a ViewPager as its page-change listener and shows one equally wide tab per adapter page
 * above a 2 dp line. notifyDataSetChanged rebuilds the tabs from the adapter and reselects the
 * pager's current page; select recolours the tabs, and moveLine sizes the line to one tab and
 * slides it by page position plus scroll offset. Page events are handled here first, then passed
 * to the listener set through setOnPageChangeListener. setViewPager must come before
 * setCurrentItem or notifyDataSetChanged.
 */
package cn.bd.aide.lib.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page titled by the adapter's getPageTitle, over a line that follows the
 * current page. Clicking a tab shows its page.
 */
public class TabLinePageIndicator extends LinearLayout implements PageIndicator {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E63C3C");

    private final LinearLayout tabLayout;
    private final View lineView;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The tab last selected; onSizeChanged uses it to place the line once the width is known.
     */
    private int selectedIndex;

    public TabLinePageIndicator(Context context) {
        this(context, null);
    }

    public TabLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));

        lineView = new View(context);
        lineView.setBackgroundColor(COLOR_SELECTED);
        // Width starts at 0; moveLine gives it one tab's width once the indicator has a width.
        addView(lineView, new LayoutParams(0, (int) (2 * density)));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so this listener is never added twice to it.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaching from the old pager stops its page events reaching this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener captures its own tab's page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reselects the pager's current page so colours and line match the rebuilt tabs.
        setCurrentItem(viewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Updating tabs and line directly keeps them right without waiting for a pager callback.
        select(item);
        moveLine(item, 0);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveLine(position, positionOffset);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth is 0, so the line is sized and placed again once the
        // real width is known.
        moveLine(selectedIndex, 0);
    }

    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void moveLine(int position, float offset) {
        int count = tabLayout.getChildCount();
        // With no tabs there is nothing to divide the width by.
        if (count == 0) {
            return;
        }
        // Example: width 900 px and 3 tabs give 300 px per tab; on page 1 scrolled halfway (offset
        // 0.5) the line sits at 1.5 × 300 = 450 px.
        int tabWidth = getWidth() / count;
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        if (lp.width != tabWidth) {
            lp.width = tabWidth;
            lineView.setLayoutParams(lp);
        }
        lineView.setTranslationX((position + offset) * tabWidth);
    }
}
