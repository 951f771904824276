/*
 * Two-tab strip bound to a ViewPager. Tab clicks and the pager's onPageSelected both go through
 * setCurrentItem, which moves the pager and slides the indicator image between tabs. Other page
 * events are passed to the listener set by setOnPageChangeListener. setViewPager must be called
 * before setCurrentItem, and the pager's adapter must hold exactly two pages.
 */
package com.elsavia.playduobao.game.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bd.aide.lib.view.viewpagerindicator.PageIndicator;

import com.elsavia.playduobao.R;

public class GameTabPageIndicator extends FrameLayout implements View.OnClickListener, PageIndicator {

    private ImageView indicatorView;
    private View neteasyTab;
    private View tencentTab;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int tabWidth;
    private int currentItem;

    public GameTabPageIndicator(Context context) {
        super(context);
        init();
    }

    public GameTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameTabPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_tab_indicator_layout, this, true);
        indicatorView = findViewById(R.id.indicator);
        neteasyTab = findViewById(R.id.neteasy);
        neteasyTab.setOnClickListener(this);
        tencentTab = findViewById(R.id.tencent);
        tencentTab.setOnClickListener(this);
        // The indicator width is a third of the screen width; on a 1080 px wide screen tabWidth is
        // 360.
        tabWidth = getResources().getDisplayMetrics().widthPixels / 3;
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        params.width = tabWidth;
        indicatorView.setLayoutParams(params);
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. A different previous pager loses this listener
        // before the new pager is checked.
        if (viewPager == view) {
            return;
        }

        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (adapter.getCount() != 2) {
            throw new IllegalStateException("Illegal adapter count.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
        // Applies the stored index, 0 for a fresh view, so the indicator is placed at once.
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        // slide the indicator from the previously selected tab to the new one
        int previousItem = currentItem;
        // currentItem is updated before the pager moves. ViewPager's onPageSelected callback for
        // the changed page therefore re-enters setCurrentItem with no change, and the chain stops.
        currentItem = item;
        viewPager.setCurrentItem(item);
        Animation animation = new TranslateAnimation(tabOffset(previousItem), tabOffset(item), 0, 0);
        // fillAfter keeps the image at the end position, because the animation does not move the
        // view's layout.
        animation.setFillAfter(true);
        animation.setDuration(100);
        indicatorView.startAnimation(animation);
    }

    private float tabOffset(int item) {
        // Start x of the indicator for a tab: with tabWidth 360, item 0 gives 90 and item 1 gives
        // 90 + 540 = 630.
        return tabWidth / 4f + tabWidth * 1.5f * item;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void notifyDataSetChanged() {
        // nothing to do
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onClick(View v) {
        // The tencent view maps to page 0 and neteasy to page 1, matching the page order
        // GameActivity builds; other ids are ignored.
        switch (v.getId()) {
            case R.id.tencent:
                setCurrentItem(0);
                break;
            case R.id.neteasy:
                setCurrentItem(1);
                break;
        }
    }
}
