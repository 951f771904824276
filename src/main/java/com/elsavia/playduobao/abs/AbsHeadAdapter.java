/*
 * Pager adapter for an endlessly scrolling header. With more than one item it reports 100 pages
 * and maps each position back onto the item views by modulo. Views are never destroyed; each
 * instantiateItem moves the chosen view to the front of the pager. With exactly two items the view
 * list holds each item twice, so pages on both sides of the current one get distinct views.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public abstract class AbsHeadAdapter<T> extends AbsPagerAdapter<T> {
	private static final int MAX = 100;
	private static final int SPECIAL_NUM = 2;
	private int realCount;
	
	public AbsHeadAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void setList(List<T> list) {
		if(null == list) return;
		realCount = list.size();
		views.clear();
		mList = list;
		
		if(SPECIAL_NUM==realCount){
			for (int i = 0; i < realCount*SPECIAL_NUM; i++) {
				setItem(mList.get(i % realCount));
			}
		}else{
			for (int i = 0; i < realCount; i++) {
				setItem(mList.get(i));
			}
		}
		
		notifyDataSetChanged();
	}
	
	public int getRealCount(){
		return realCount;
	}
	
	@Override
	public int getCount() {
		return realCount > 1 ? MAX : realCount;
	}
	
	public int getStartPosition(){
		// With 3 items: 50 - 50 % 3 = 48, a multiple of the count, so the pager starts on item 0
		// near the middle.
		return MAX/2 - MAX/2%getRealCount();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		return;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		return realCount==SPECIAL_NUM?instantiateItemSpecial(container, position) : instantiateItemNormal(container, position);
	}
	
	private Object instantiateItemNormal(View container, int position) {
		int p = position % getRealCount();
		((ViewPager) container).removeView(views.get(p));
		((ViewPager) container).addView(views.get(p), 0);
		return views.get(p);
	}
	
	private Object instantiateItemSpecial(View container, int position) {
		int p = position % (getRealCount()*SPECIAL_NUM);
		((ViewPager) container).removeView(views.get(p));
		((ViewPager) container).addView(views.get(p), 0);
		return views.get(p);
	}
}
