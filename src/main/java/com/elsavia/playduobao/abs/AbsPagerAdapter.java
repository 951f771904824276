/*
 * A ViewPager adapter over prebuilt page views. setList clears views, calls the subclass's setItem
 * for each item so it appends that item's page view, then notifies the pager. The page count is
 * the number of views, not items, and instantiateItem and destroyItem add and remove those same
 * views on the container.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of views, one per item of mList; setItem builds an item's page view and adds it to
 * views.
 */
public abstract class AbsPagerAdapter<T> extends PagerAdapter {
	protected Context mContext;
	protected List<View> views = new ArrayList<View>();
	protected List<T> mList = new ArrayList<T>();

	public AbsPagerAdapter(Context context) {
		mContext = context;
	}

	public abstract void setItem(T item);

	public void setList(List<T> list) {
		views.clear();
		mList = list;
		for (T item : list) {
			setItem(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view itself, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}
}
