/*
 * Keeps a row of indicator dots in step with a ViewPager and passes every page event on to an
 * optional second listener. The dot views and a two-entry resource array are passed in: index 0
 * draws an unselected dot and index 1 a selected one. onPageSelected redraws the dots first and
 * then forwards the call, so a listener set through setPageChangeListener sees the dots already
 * updated.
 */
package com.elsavia.playduobao.product.view.productbanner;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.bd.aide.lib.util.LogUtil;

import java.util.ArrayList;

public class P_OnPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Optional listener that receives every callback after this class's own work; it stays null
	 * until setPageChangeListener is called.
	 */
	private ViewPager.OnPageChangeListener delegate;
	/**图片指示器*/
	private ArrayList<ImageView> indicators;

	private int[] indicatorResIds;

	public P_OnPageChangeListener(ArrayList<ImageView> indicatorViews, int[] resIds) {
		this.indicators = indicatorViews;
		this.indicatorResIds = resIds;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtil.debug("INFO", "------" + state);
		if (delegate != null) {
			delegate.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegate != null) {
			delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int index) {
		// An index past the last dot, such as the extra trailing page that has no dot, leaves the
		// dots as they are but is still forwarded.
		if (index < indicators.size()) {
			for (int i = 0; i < indicators.size(); i++) {
				// With 3 dots and index 2, dot 2 gets indicatorResIds[1] and dots 0 and 1 get
				// indicatorResIds[0].
				indicators.get(index).setImageResource(indicatorResIds[1]);
				if (index != i) {
					indicators.get(i).setImageResource(indicatorResIds[0]);
				}
			}
		}

		if (delegate != null) {
			delegate.onPageSelected(index);
		}
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}
}
