/*
 * Lays out adapter items side by side in a horizontally scrolling row, creating views only for the
 * items that overlap the visible width and reusing the ones it removes. Touches go to a
 * GestureDetector, whose scroll and fling handlers move scrollOffset or start the Scroller and
 * then request a layout. onLayout does the real work: it turns the gap between currentX and
 * scrollOffset into a shift, detaches children that left the view, fetches new ones at either end
 * and places them. leftItemIndex, rightItemIndex and leftEdge track which adapter items are
 * attached and where the first one starts, and those steps keep them in step. Taps and long
 * presses map back to adapter positions, and a horizontal swipe past a distance threshold fires
 * OnSlideListener.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import cn.bd.aide.lib.util.ScreenUtils;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
	public boolean scrollEnabled = true;
	/**
	 * Scroll position the children were last laid out for; onLayout sets it to scrollOffset at the
	 * end of each pass.
	 */
	protected int currentX;
	/**
	 * Requested scroll position, moved by drags and flings and clamped to 0..maxX in onLayout.
	 */
	protected int scrollOffset;
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Adapter index of the item just left of the first attached child, so child i shows item
	 * leftItemIndex + 1 + i; it is -1 while the first child is item 0.
	 */
	private int leftItemIndex = -1;//最左边的Index
	/**
	 * Adapter index of the next item to attach at the right end.
	 */
	private int rightItemIndex = 0;
	/**
	 * Largest allowed scrollOffset; it stays Integer.MAX_VALUE until the last adapter item has
	 * been measured.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate from which positionItems places the first child.
	 */
	private int leftEdge = 0;
	protected ListAdapter adapter;
	/**
	 * Views detached from either end, handed back to adapter.getView as the convertView.
	 */
	private Queue<View> recycler = new LinkedList<View>();
	private OnItemSelectedListener onItemSelectedListener;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	private boolean dataChanged = false;

	/**
	 * onChanged keeps the scroll position by flagging a rebuild for the next layout, while
	 * onInvalidated drops all children and starts again from the beginning.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			resetList();
			invalidate();
			requestLayout();
		}

	};


	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}

	/**
	 * Field initializers run before the constructor body, so gestureListener is already set when
	 * this is called from the constructor. Each call replaces the Scroller, which also ends any
	 * running fling.
	 */
	private synchronized void reset() {
		leftItemIndex = -1;
		rightItemIndex = 0;
		leftEdge = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}

		// The adapter must be non-null, since the observer is registered on it right away.
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataSetObserver);
		resetList();
	}

	private synchronized void resetList() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {

	}

	/**
	 * viewPos -1 appends at the right end and 0 inserts at the left; the child is measured with at
	 * most the list's own width and height.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Rebuilds from item 0 with currentX reset to 0 but scrollOffset set to the old position,
		// so this pass's dx moves the fresh children back to where the list was scrolled.
		if (dataChanged) {
			int oldCurrentX = currentX;
			reset();
			removeAllViewsInLayout();
			scrollOffset = oldCurrentX;
			dataChanged = false;
		}
		// While a fling runs, each layout pass takes its next position from the Scroller.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move in this pass, e.g. currentX 100 and scrollOffset 130
		// give dx -30, shifting everything 30 px left. Removal runs before filling so the recycled
		// views can be reused, and currentX is updated only after positioning.
		final int dx = currentX - scrollOffset;
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		// Keeps a fling animating by laying out again on a later message until the Scroller
		// finishes.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * The edges are the children's current, not yet shifted, coordinates; with no children both
	 * ends start from 0.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		final View lastChild = getChildAt(getChildCount() - 1);
		if (lastChild != null) {
			edge = lastChild.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		final View firstChild = getChildAt(0);
		if (firstChild != null) {
			edge = firstChild.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Keeps adding items while the shifted right edge is still inside the width.
		while (rightEdge + dx < getWidth() && rightItemIndex < adapter.getCount()) {
			final View child = adapter.getView(rightItemIndex, recycler.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// maxX = currentX + rightEdge - width, e.g. currentX 200, a last right edge of 1500
			// and a width of 1000 give 700; content narrower than the view clamps it to 0.
			if (rightItemIndex == adapter.getCount() - 1) {
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightItemIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// Stops once the shifted left edge reaches 0 or item 0 is attached.
		while (leftEdge + dx > 0 && leftItemIndex >= 0) {
			final View child = adapter.getView(leftItemIndex, recycler.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftItemIndex--;
			// Moves the layout start left by the new child's width so the existing children keep
			// their places.
			this.leftEdge -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleChildren(final int dx) {
		View child = getChildAt(0);
		// A child lying wholly left of 0 after the shift is detached; the next child becomes the
		// first, so leftEdge advances by its width and leftItemIndex moves past it.
		while (child != null && child.getRight() + dx <= 0) {
			leftEdge += child.getMeasuredWidth();
			recycler.offer(child);
			removeViewInLayout(child);
			leftItemIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children starting at or beyond the right edge are detached, and rightItemIndex steps
		// back so they are fetched again when scrolled into view.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycler.offer(child);
			removeViewInLayout(child);
			rightItemIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// leftEdge takes the shift, then the children are placed one after another from it
			// with their tops at 0, each step adding the width plus the child's right padding.
			leftEdge += dx;
			int left = leftEdge;
			for (int index = 0; index < getChildCount(); index++) {
				final View child = getChildAt(index);
				final int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get every event first and the detector sees it too, so item views and list
		// gestures both react.
		boolean handled = super.dispatchTouchEvent(event);
		handled |= gestureDetector.onTouchEvent(event);
		return handled;
	}

	protected boolean handleFling(final MotionEvent event, final MotionEvent e, final float velocityX, final float velocityY) {
		synchronized (HorizontalListView.this) {
			// Velocity is negated because a finger moving left gives a negative velocityX while
			// the offset must rise, e.g. -2000 flings forward at 2000 px/s, bounded by 0 and maxX.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean handleDown(final MotionEvent event) {
		// Any new touch stops a running fling.
		scroller.forceFinished(true);
		return true;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(final MotionEvent e) {
			return handleDown(e);
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			return handleFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves content left.
				scrollOffset += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			// Child i maps to adapter position leftItemIndex + 1 + i, e.g. leftItemIndex 4 and the
			// third child (i 2) give 7; the click listener fires before the selected listener, and
			// the tap is consumed even when no child is hit.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isInsideView(e, child)) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(HorizontalListView.this, child, leftItemIndex + 1 + i,
								adapter.getItemId(leftItemIndex + 1 + i));
					}
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(HorizontalListView.this, child,
								leftItemIndex + 1 + i, adapter.getItemId(leftItemIndex + 1 + i));
					}
					break;
				}
			}
			return true;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (isInsideView(e, child)) {
					if (onItemLongClickListener != null) {
						onItemLongClickListener.onItemLongClick(HorizontalListView.this, child,
								leftItemIndex + 1 + i, adapter.getItemId(leftItemIndex + 1 + i));
					}
					break;
				}
			}
		}

		private boolean isInsideView(final MotionEvent e, View child) {
			// Compares raw screen coordinates with the child's on-screen bounds, so scroll offsets
			// and parent positions don't matter.
			Rect r = new Rect();
			int[] listViewCoords = new int[2];
			child.getLocationOnScreen(listViewCoords);
			int x = (int) e.getRawX();
			int y = (int) e.getRawY();
			r.set(listViewCoords[0], listViewCoords[1], listViewCoords[0] + child.getWidth(), listViewCoords[1] + child.getHeight());
			return r.contains(x, y);
		}
	};


	private float downX;
	private boolean isTouchScrolling;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts intercepting once horizontal travel from the down point reaches the touch slop,
		// taking the drag away from the children; the downX saved here is also read by
		// onTouchEvent.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				isTouchScrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				isTouchScrolling = Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
				break;
			case MotionEvent.ACTION_UP:
				isTouchScrolling = false;
				break;
		}

		return isTouchScrolling;
	}

	float lastX = 0;
	float upX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true for the down event keeps the rest of the gesture coming here.
				return true;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				upX = ev.getX();
				// E.g. downX 300, upX 100 and a threshold of 120 px give 200 > 120, so onSlideLeft
				// fires; travel past the negative threshold fires onSlideRight, and a shorter
				// swipe fires neither.
				if (downX - upX > ScreenUtils.dpToPx(getContext(), 40.0F) && slideListener != null) {
					slideListener.onSlideLeft();
				}
				if (downX - upX < -ScreenUtils.dpToPx(getContext(), 40.0F) && slideListener != null) {
					slideListener.onSlideRight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnSlideListener {
		void onSlideLeft();

		void onSlideRight();
	}

	private OnSlideListener slideListener;

	public OnSlideListener getOnSlideListener() {
		return slideListener;
	}

	public void setOnSlideListener(OnSlideListener slideListener) {
		this.slideListener = slideListener;
	}
}
