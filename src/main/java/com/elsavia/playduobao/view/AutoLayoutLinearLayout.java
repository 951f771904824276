/*
 * Lays children out left to right and starts a new row whenever the next child would push the
 * running row width past the available width. onMeasure and onLayout apply the same row-break rule
 * and skip GONE children. A row's vertical offset is its index times the current child's height
 * plus margins, so rows line up only when children share one height. Children need
 * LinearLayout.LayoutParams for the margin casts.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 子view超出宽度时自动换行的线性布局
 */
public class AutoLayoutLinearLayout extends LinearLayout {

	public AutoLayoutLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLayoutLinearLayout(Context context) {
		super(context);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size becomes the measured width whatever its mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount(); // 子view总数
		int height = 0;
		int lineNum = 0; // 行号，第几行
		int rowWidth = 0; // 在每个行循环内统计view的宽度总和，用于判断是否换行。
		for (int i = 0; i < childCount; i++) {
			View childview = getChildAt(i);
			if (childview.getVisibility() != GONE) {
				// Children are measured unconstrained, so each reports its natural size; a child
				// wider than the row still gets a row to itself.
				childview.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				int childHeight = childview.getMeasuredHeight();
				int childWidth = childview.getMeasuredWidth();
				LayoutParams lp = (LayoutParams) childview.getLayoutParams();

				rowWidth += childWidth + lp.leftMargin + lp.rightMargin;
				// 如果rowWidth超出了最大宽度则换行

				height = lineNum * (lp.topMargin + childHeight + lp.bottomMargin)
						+ childHeight + lp.topMargin + lp.bottomMargin;
				// Height is recomputed for each child as the bottom of its row, (lineNum + 1)
				// times height plus margins; e.g. two rows of 30 px children with 5 px margins
				// give 2 × 40 = 80. On a break, the row width restarts with only this child.
				if (rowWidth > width) {
					lineNum++; // 累加行号
					rowWidth = lp.leftMargin + childWidth + lp.rightMargin;

					height = lineNum
							* (lp.topMargin + childHeight + lp.bottomMargin)
							+ childHeight + lp.topMargin;

					height += lp.bottomMargin;
				}

			}
		}
		// Height is the bottom of the last visible child's row, or 0 with no visible children.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// Uses the same break rule as onMeasure so positions match the measured rows.
		int width = r - l; // 宽
		int height = 0; // 高
		int lineNum = 0; // 行号，第几行
		int rowWidth = 0; // 在每个行循环内统计view的宽度总和，用于判断是否换行。

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != GONE) {
				int childWidth = childView.getMeasuredWidth(); //得到子控件的宽
				int childHeight = childView.getMeasuredHeight(); //得到子控件的高
				LayoutParams lp = (LayoutParams) childView.getLayoutParams();
				rowWidth += childWidth + lp.leftMargin + lp.rightMargin;

				height = lineNum * (lp.topMargin + childHeight + lp.bottomMargin)
						+ (lp.topMargin + childHeight + lp.bottomMargin);
				if (rowWidth > width) {
					lineNum++;
					rowWidth = childWidth + lp.leftMargin + lp.rightMargin;

					height = lineNum
							* (lp.topMargin + childHeight + lp.bottomMargin)
							+ (lp.topMargin + childHeight + lp.bottomMargin);
				}
				// rowWidth is the child's right edge including margins and height is its row's
				// bottom; e.g. first child 50 × 30 with all margins 5 gives rowWidth 60, height
				// 40, bounds (0, 0, 50, 30).
				childView.layout(rowWidth - childWidth - lp.leftMargin
						- lp.rightMargin, height - childHeight - lp.topMargin
						- lp.bottomMargin, rowWidth - lp.leftMargin
						- lp.rightMargin, height - lp.topMargin
						- lp.bottomMargin);
			}
		}
	}

}
