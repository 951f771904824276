/*
 * GridView that measures itself to the total height of all its rows and swallows move events, so
 * it never scrolls on its own.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MaintenGridView extends GridView {
	public MaintenGridView(Context context) {
		super(context);
	}

	public MaintenGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaintenGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can hold, since its top two bits carry the
		// mode, makes GridView measure every row and take their combined height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are reported as handled without reaching the grid, while down and up still
		// pass through, so taps on items keep working.
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(ev);
	}
}
