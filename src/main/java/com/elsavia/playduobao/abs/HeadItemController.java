/*
 * Contract for a header item: inflate builds its view, and bind puts an item of type T into that
 * view.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.view.View;

public interface HeadItemController<T> {

	public View inflate(Context context);
	public void bind(Context context, T object, View container);

}
