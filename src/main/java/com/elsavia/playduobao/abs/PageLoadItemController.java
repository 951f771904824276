/*
 * Row controller whose bind also receives a second value of type V, plus a cache with room for a
 * single V. Subclasses can save, read and clear that cache. Each save overwrites the previous
 * object, and reads return null until the first save.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.view.View;

public abstract class PageLoadItemController<T,V> {

	private V mCacheObject;
	
	protected V getCachedObject(){
		return mCacheObject;
	};
	
	protected void clearCache(){
		mCacheObject = null;
	};
	
	protected void saveCacheObject(V item){
		mCacheObject = item;
	};
	
	public abstract View inflate(Context context);
	
	public abstract void bind(Context context, T object, View container,V item);
	
	public abstract void unbind(Context context, View container);
	
}
