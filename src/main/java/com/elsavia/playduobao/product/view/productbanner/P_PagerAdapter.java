/*
 * Supplies pager pages from a fixed list of prebuilt views. Each page except the last is an image
 * view that loads the URL at the same index when it is instantiated. The last page is a custom
 * layout, and its arrow and text views are captured when it is instantiated so the banner can
 * animate them. Both getters return null until that last page has been instantiated.
 */
package com.elsavia.playduobao.product.view.productbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.RatioImageView;

import com.elsavia.playduobao.R;

import java.util.List;

public class P_PagerAdapter extends PagerAdapter {

	private List<View> pageViews;
	private List<String> imageUrls;

	private ImageView rotateIndicator;
	private TextView describeText;

	public P_PagerAdapter(List<View> pageViews, List imageUrls) {
		this.pageViews = pageViews;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The URL list must hold at least count - 1 entries: with 3 URLs and 4 views, positions 0
		// to 2 load images and position 3 is the tail layout.
		if (position != pageViews.size() - 1) {
			RatioImageView bannerImage = (RatioImageView) pageViews.get(position);
			bannerImage.setImageUrl(imageUrls.get(position));
		} else {
			View lastPageView = pageViews.get(position);
			rotateIndicator = lastPageView.findViewById(R.id.rotate_indicate);
			describeText = lastPageView.findViewById(R.id.text_describe);
		}

		// The view itself is returned as the page key, which is what the identity check in
		// isViewFromObject relies on.
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position, not taken from the key, because each position always
		// maps to the same view.
		container.removeView(pageViews.get(position));
	}

	public ImageView getRotateIndicator() {
		return rotateIndicator;
	}

	public TextView getDescribeText() {
		return describeText;
	}
}
