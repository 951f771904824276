/*
 * Shows a looping, auto-turning pager of URL images with one indicator dot per image. setImageUrls
 * copies the list and installs a BannerPagerAdapter; with two or more images its count is the list
 * size times LOOP_COPIES, and every pager position maps back to an image with position % size.
 * Each page change goes through onPageSelected to updateIndicator, which sets the dot image for
 * that index from indicatorResIds. While turning is set, turnTask advances the pager by one page
 * every turningTime ms, and dispatchTouchEvent pauses it during a touch. setPageIndicator and
 * setImageUrls may be called in either order, because setImageUrls rebuilds the dots whenever
 * indicator ids are already stored.
 */
package com.elsavia.playduobao.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.view.convenientbanner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping, auto-turning banner of URL images with a dot indicator. With two or more images the
 * pager holds many copies of the list and starts in the middle, so it can be swiped either way.
 */
public class ConvenientBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Copies of the list the looping pager holds. */
    private static final int LOOP_COPIES = 1000;

    private ViewPager viewPager;
    private ViewGroup indicatorContainer;
    /**
     * setImageUrls replaces this list with a copy and never changes it in place, so the adapter
     * always reads a list the caller cannot change.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<ImageView> indicatorViews = new ArrayList<>();
    private int[] indicatorResIds;
    private OnBannerClickListener clickListener;
    private long turningTime;
    private boolean turning;

    /**
     * Reposts itself after each turn. It stops reposting once fewer than two images are set, and a
     * later startTurning posts it again.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && imageUrls.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        initView();
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_convenient_banner, this, true);
        viewPager = findViewById(R.id.banner_view_pager);
        indicatorContainer = findViewById(R.id.banner_indicator);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Replaces the pages; an empty list shows nothing.
     */
    public ConvenientBanner setImageUrls(List<String> urls) {
        imageUrls = new ArrayList<>(urls);
        viewPager.setAdapter(new BannerPagerAdapter());
        if (imageUrls.size() > 1) {
            // The pager starts in the middle so there are many pages on both sides. For example,
            // with 3 images the count is 3000 and the start is 3 * 500 = 1500; 1500 % 3 = 0, so
            // the first image shows with 1500 pages available either way. The false argument jumps
            // to that page without a scroll animation.
            viewPager.setCurrentItem(imageUrls.size() * (LOOP_COPIES / 2), false);
        }
        // The number of images may have changed, so the dots are rebuilt to match the new list.
        if (indicatorResIds != null) {
            setPageIndicator(indicatorResIds);
        }
        return this;
    }

    /**
     * @param resIds the dot for an unselected page at [0], the selected one at [1]
     */
    public ConvenientBanner setPageIndicator(int[] resIds) {
        indicatorResIds = resIds;
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        // There is one dot per image, not one per pager page.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicatorViews.add(dot);
            indicatorContainer.addView(dot);
        }
        // Sets the dot images at once. Without this call the new dots would stay blank until the
        // first page change.
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    /**
     * Turns to the next page every turningTime ms; a repeated call restarts the timer.
     */
    public ConvenientBanner startTurning(long turningTime) {
        this.turningTime = turningTime;
        turning = true;
        // Clearing the pending task first keeps only one task queued, so repeated calls restart
        // the timer instead of making the banner turn faster.
        removeCallbacks(turnTask);
        postDelayed(turnTask, turningTime);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holds the turning while a finger is down, and starts it again on release.
        int action = ev.getAction();
        // dispatchTouchEvent receives every event before the pager does, so the pause also applies
        // while the pager handles a swipe.
        if (turning && action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnTask);
        } else if (turning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator(int pagerPosition) {
        if (indicatorResIds == null || imageUrls.isEmpty()) {
            return;
        }
        // For example, with 4 images, pager position 2001 gives 2001 % 4 = 1, so dot 1 gets
        // indicatorResIds[1] and every other dot gets [0].
        int selected = pagerPosition % imageUrls.size();
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(indicatorResIds[i == selected ? 1 : 0]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single image gives a count of 1, so the banner does not loop. An empty list gives
            // 0 pages.
            return imageUrls.size() > 1 ? imageUrls.size() * LOOP_COPIES : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The list index is captured here, so a tap reports the image index rather than the
            // large pager position.
            final int index = position % imageUrls.size();
            SmartImageView imageView = new SmartImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.displayImage(imageUrls.get(index), R.drawable.image_loading);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(index);
                    }
                }
            });
            // The page view itself is the key object the adapter returns, and isViewFromObject
            // matches it by identity.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
