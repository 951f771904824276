/*
 * Contract for a list row: inflate builds the row view, bind puts an item of type T into it, and
 * unbind receives only the view.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.view.View;

public interface ListItemController<T> {
	
	public View inflate(Context context);
	public void bind(Context context, T object, View container);
	public void unbind(Context context, View container);

}
