/*
 * Shows a product's images in a horizontal pager, followed by one extra tail page that opens a
 * graphic detail page. setImageUrls builds one image page per URL plus the tail page, attaches the
 * adapter and registers this banner as a page listener. setIndicatorResIds builds one dot per
 * image page. While the tail page is being pulled into view, the pager callbacks rotate its arrow
 * and swap its text and set a pending flag. Lifting the finger while that flag is set opens
 * graphicUrl in a web view and snaps the pager back to the last image.
 */
package com.elsavia.playduobao.product.view.productbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.RatioImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品多图和详情展示
 */
public class ProductBanner extends LinearLayout implements ViewPager.OnPageChangeListener {
	/** 更多多图详情ImageView */
	private ImageView wrapTailButton;

	/** 多图ViewPager */
	private ViewPager viewPager;
	/** 图片指示器ViewGroup */
	private ViewGroup indicatorContainer;
	/**
	 * Kept so that setImageUrls can inflate pages long after construction.
	 */
	private LayoutInflater inflater;
	/** 指示器ImageView集合 */
	private ArrayList<ImageView> indicatorViews = new ArrayList<>();
	/** 多图及图文详情页面列表 */
	private List<View> pageViews;
	/** 多图Adapter */
	private P_PagerAdapter pagerAdapter;
	/** 商品图片Url列表 */
	private List<String> imageUrls;
	/** 设置页面滑动监听 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	/** 设置页面滑动指示器监听 */
	private P_OnPageChangeListener indicatorListener;
	/** 底部点 */
	private int[] indicatorResIds;

	/** 手指抬起时置为1 */
	private int touchState;
	/** 页面滚动状态 */
	private int scrollState;
	/** 是否即将跳转图文详情 */
	private boolean detailPending = false;
	/** 箭头是否处于初始方向，可翻转 */
	private boolean arrowReady = true;
	/** 箭头是否已翻转，松开可跳转图文详情 */
	private boolean detailArrowFlipped;
	/** 外部状态，为0时控制尾部按钮显示 */
	private int wrapTailState = -1;
	/** 外部传入的进度 */
	private float scrollProgress;
	/** 下一页坐标 */
	private int nextPosition;
	/** 图文详情Url */
	private String graphicUrl;

	public ProductBanner(Context context) {
		super(context);
		initView(context);
	}

	public ProductBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ProductBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProductBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.include_product_banner, this, true);
		viewPager = view.findViewById(R.id.cbLoopViewPager);
		indicatorContainer = view.findViewById(R.id.loPageTurningPoint);
		wrapTailButton = view.findViewById(R.id.wrap_tail_btn);

		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		// The pager is sized to a 5:4 box, for example a screen 1080 px wide gives a height of 864
		// px.
		layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.25f);
		viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * 创建多图和图文详情页面
	 */
	private void createPageViews(LayoutInflater inflater) {
		// With N URLs this makes N + 1 pages, so an empty list still gives the single tail page.
		pageViews = new ArrayList<>();
		for (int i = 0; i < imageUrls.size(); i++) {
			// Inflated with no parent; the adapter adds each view to the pager container when its
			// page is instantiated.
			RatioImageView imageView = (RatioImageView) inflater.inflate(R.layout.item_viewpger_imageview, null);
			pageViews.add(imageView);
		}
		View lastPage = inflater.inflate(R.layout.item_last_page_layout, null);
		pageViews.add(lastPage);
	}

	/**
	 * 设置商品多图Url
	 */
	public ProductBanner setImageUrls(List imageUrls) {
		this.imageUrls = imageUrls;
		createPageViews(inflater);
		pagerAdapter = new P_PagerAdapter(pageViews, this.imageUrls);
		viewPager.setAdapter(pagerAdapter);
		// Removing first keeps repeated calls from registering this banner more than once.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		// Dots made for an earlier page list are rebuilt here, so calling setIndicatorResIds
		// before setImageUrls still works.
		if (indicatorResIds != null) {
			setIndicatorResIds(indicatorResIds);
		}
		return this;
	}

	/**
	 * 设置图片指示器图片ID
	 *
	 * @param resIds 未选中和选中状态的图片
	 */
	public ProductBanner setIndicatorResIds(int[] resIds) {
		indicatorContainer.removeAllViews();
		indicatorViews.clear();
		indicatorResIds = resIds;
		// Without pages, the ids are only stored; setImageUrls rebuilds the dots later.
		if (pageViews == null) {
			return this;
		}

		// One dot per image page and none for the tail page; only the first dot starts as
		// selected.
		for (int i = 0; i < pageViews.size() - 1; i++) {
			ImageView indicator = new ImageView(getContext());
			indicator.setPadding(5, 0, 5, 0);
			if (indicatorViews.isEmpty()) {
				indicator.setImageResource(resIds[1]);
			} else {
				indicator.setImageResource(resIds[0]);
			}

			indicatorViews.add(indicator);
			indicatorContainer.addView(indicator);
		}
		indicatorListener = new P_OnPageChangeListener(indicatorViews, resIds);
		// This uses the pager's single-listener slot, which is separate from the list filled by
		// addOnPageChangeListener, so both this banner and the dots receive page events.
		viewPager.setOnPageChangeListener(indicatorListener);
		// Brings the dots in line with whatever page is already showing.
		indicatorListener.onPageSelected(viewPager.getCurrentItem());

		if (pageChangeListener != null) {
			indicatorListener.setPageChangeListener(pageChangeListener);
		}
		return this;
	}

	public int getCurrentItem() {
		if (viewPager != null) {
			return viewPager.getCurrentItem();
		}
		return -1;
	}

	public void setCurrentItem(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return pageChangeListener;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setState(int wrapTailState) {
		this.wrapTailState = wrapTailState;
	}

	public void setProgress(float progress) {
		this.scrollProgress = progress;
	}

	public void setWrapTailButtonVisible(boolean flag) {
		wrapTailButton.setVisibility(flag ? VISIBLE : GONE);
	}

	public void setGraphicUrl(String graphicUrl) {
		this.graphicUrl = graphicUrl;
	}

	private void jumpToDetail() {
		WebViewActivity.start(getContext(), getContext().getString(R.string.product_iamge_text_detail), graphicUrl);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The pending jump is checked on every finger lift, so letting go while the tail page is
		// pulled far enough opens the detail.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			touchState = 1;
			detailJumpTask.run();
		}
		return super.dispatchTouchEvent(ev);
	}

	private Runnable detailJumpTask = new Runnable() {
		@Override
		public void run() {
			if (detailPending) {
				detailPending = false;
				jumpToDetail();
				// Snaps back to the last image page, for example index 2 when there are 4 pages.
				viewPager.setCurrentItem(pageViews.size() - 2);
			}
		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A scroll that starts on the tail page is treated like one that starts on the last image.
		// With 3 images and 4 pages, position 2 and position 3 both give page 3, which equals size
		// - 1, so the tail logic runs in both cases.
		int currentPos = (position == pageViews.size() - 1) ? (position - 1) : position;
		int page = (currentPos) % (pageViews.size()) + 1;

		if (page == pageViews.size() - 1) {
			// 15% of the tail page showing is the threshold; arrowReady makes the flip start only
			// once per pull, and the pending jump is armed right away.
			if (positionOffset >= 0.15) {
				if (arrowReady) {
					arrowReady = false;
					detailPending = true;
					ObjectAnimator rotate = ObjectAnimator
							.ofFloat(pagerAdapter.getRotateIndicator(), "rotation", new float[]{0, 180})
							.setDuration(200);
					rotate.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							pagerAdapter.getDescribeText()
									.setText(getContext().getString(R.string.product_relax_to_detail));
							// The flag is set only when the flip animation ends, so the reverse
							// branch cannot start in the middle of a flip.
							detailArrowFlipped = true;
						}
					});
					rotate.start();
				}
			} else if (0 < positionOffset && positionOffset < 0.15) {
				if (detailArrowFlipped) {
					detailArrowFlipped = false;
					detailPending = false;
					ObjectAnimator rotate = ObjectAnimator
							.ofFloat(pagerAdapter.getRotateIndicator(), "rotation", new float[]{180, 360}).setDuration(200);
					rotate.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							pagerAdapter.getDescribeText()
									.setText(getContext().getString(R.string.product_scroll_to_detail));
							arrowReady = true;
						}
					});
					rotate.start();
				}
			}
		}

		// Only state 0 manages the tail button: it hides as soon as the tail page starts to show,
		// and it reappears when the pager is at rest and the outside progress is at least 0.8.
		if (wrapTailState == 0) {
			if (positionOffset > 0 && page == pageViews.size() - 1 && wrapTailButton.getVisibility() == VISIBLE) {
				wrapTailButton.setVisibility(GONE);
			} else if (wrapTailButton.getVisibility() == GONE && positionOffset == 0 && scrollProgress >= 0.8){
				wrapTailButton.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// nextPosition is the page after the one just selected; onPageScrollStateChanged compares
		// it with the tail index.
		if (position != pageViews.size() - 1) {
			nextPosition = position + 1;
		} else if (position == pageViews.size() - 1) {
			// The tail page is never left selected; landing on it sends the pager straight back to
			// the last image.
			viewPager.setCurrentItem(pageViews.size() - 2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		// Every state change overwrites the flag. It is true only while the pager is settling and
		// the selected page is the last image. For example, with 3 images, selecting index 2 sets
		// nextPosition to 3, which is the tail index.
		detailPending = (state == ViewPager.SCROLL_STATE_SETTLING) && (nextPosition == pageViews.size() - 1);
	}
}
