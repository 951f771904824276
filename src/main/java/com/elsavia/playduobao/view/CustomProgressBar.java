/*
 * Draws a horizontal bar as two rounded rectangles: a background track and a fill whose length is
 * currentCount / maxCount of the measured width, or progressValue when both counts are zero.
 * onMeasure stores the width and height that updateProgressRect reads on every onDraw, so both
 * rectangles are rebuilt each frame. A fill shorter than the bar's height is snapped to a fraction
 * of that height and inset vertically. Colours come from attributes with resource defaults.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elsavia.playduobao.R;

public class CustomProgressBar extends View {
	private Paint paint;
	private float currentCount;// 当前进度
	private float maxCount;// 总进度
	
	private int progressColor; // 当前进度颜色
	private int progressBgColor; // 进度底色
	private int measuredWidth,measuredHeight;

	private float progressValue;//如果currentCount是0，maxCount是0，按比例显示
	private Context context;
	/**
	 * 画笔绘制的矩形区域
	 */
    private RectF progressRect;//进度
    private RectF backgroundRect;//底片

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar_style);
		progressColor=ta.getColor(R.styleable.CustomProgressBar_style_cpbColor, getResources().getColor(R.color.progress_color));
		progressBgColor=ta.getColor(R.styleable.CustomProgressBar_style_cpbColorBg, getResources().getColor(R.color.progress_bg_color));
		maxCount=ta.getColor(R.styleable.CustomProgressBar_style_cpbMax,0);
		ta.recycle();
		//初始化画笔
		paint = new Paint();
	}

	
	

	public CustomProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * 更新矩形区域
	 */
	private void updateProgressRect() {
		// 进度
		float percent =currentCount / maxCount;
		
		//处理范围框
		if(currentCount==0.0&&maxCount==0.0){
			// Both counts zero makes the division 0 / 0, so progressValue supplies the fraction of
			// the width directly.
			percent=progressValue;
		}
		
		int inset=0;
		float left_x=0.0f;
		left_x=2.0f;
		float right_x;
		
		// The track starts 2 px in from the left and top and runs to the measured size.
		backgroundRect=new RectF(left_x,left_x,measuredWidth,measuredHeight);//底层矩形
		// A fill narrower than the bar's height is snapped to a fraction of the height and inset
		// by inset px top and bottom. Example: height 30, fill 15 px is not below 30/4 = 7 (integer
		// division) and not below 10, so inset = 3 and the right edge is 20.
		if(measuredWidth*percent<measuredHeight){
			if(measuredWidth*percent>0.0f){
				if(measuredWidth*percent<measuredHeight/4){//0.0-0.25
					inset=6;
					right_x=measuredHeight/4;
				}else if(measuredWidth*percent<measuredHeight/3){//0.25-0.33
					inset=4;
					right_x=measuredHeight/3;
				}
				else if(measuredWidth*percent>0.0f&&measuredWidth*percent<=measuredHeight/3*2){//0.33-0.67
					inset=3;
					right_x=measuredHeight/3*2;
				}
				else if (measuredWidth*percent>measuredHeight/3*2&&percent*measuredWidth<measuredHeight) {//0.67-1(取1)
					inset=1;
					right_x=measuredHeight;
				}
				else{
					inset=0;
					right_x=0.0f;
				}
			}else{
				inset=0;
				right_x=0.0f;
			}
			
		}else{//大于一个矩形宽度
			// A fill at least as wide as the bar's height is drawn at its true length.
			right_x=measuredWidth*percent;
		}
		Log.d("INFO", "mWidth:"+measuredWidth+"mHeight:"+measuredHeight);
		// A zero right edge gives an empty rectangle, so no fill is drawn.
		if(right_x!=0.0f){
			progressRect=new RectF(left_x,inset+left_x,right_x,measuredHeight-inset);//前景矩形
		}
		else{
			progressRect=new RectF(0.0f,0.0f,0.0f,0.0f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateProgressRect();
		paint.setAntiAlias(true);// 设置抗锯齿
		// A radius of half the height gives fully rounded ends.
		int corner=measuredHeight/2;
		// 绘制底片
		paint.setColor(progressBgColor);
		canvas.drawRoundRect(backgroundRect,corner,corner,paint);// 绘制矩形
		
		// 绘制前景
		paint.setColor(progressColor);
		canvas.drawRoundRect(progressRect,corner,corner,paint);// 绘制矩形
	}

	// 单位转换(dip->px)
	private int dpToPx(int dip) {
		float f = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero by adding ±0.5 before truncation; e.g. 10 dp at density 2.75
		// gives 27.5 + 0.5 = 28.
		dip = (int) ((dip >= 0 ? 1 : -1) * .5f + dip * f);
		return dip;
	}
	/**
	 * 设置最大进度
	 */
	public void setMaxCount(float maxCount) {
		// Doesn't invalidate; the new maximum shows on the next redraw, for example after
		// setCurrentCount.
		this.maxCount = maxCount;
	}
	/**
	 * 设置当前进度
	 */
	public void setCurrentCount(float currentCount) {
		// Clamps against the current maxCount, so set the maximum first; a later smaller maximum
		// doesn't re-clamp.
		this.currentCount = currentCount>maxCount?maxCount:currentCount;
		this.invalidate();
	}

    /**
     * Only read while both counts are zero.
     */
    public void setProgressValue(float progressValue){
        this.progressValue=progressValue;
        this.invalidate();//重绘
    }
	

	public float getMaxCount() {
		return maxCount;
	}

	public float getCurrentCount() {
		return currentCount;
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);
		
		// Width follows the spec size for EXACTLY and AT_MOST; UNSPECIFIED gives 0.
		if(widthSpecMode==MeasureSpec.EXACTLY||widthSpecMode==MeasureSpec.AT_MOST){
			measuredWidth=widthSpecSize;
		}
		else {
			measuredWidth=0;
		}
		// Only EXACTLY uses the spec height; wrap_content or unconstrained height falls back to 10
		// dp.
		if(heightSpecMode==MeasureSpec.AT_MOST||heightSpecMode==MeasureSpec.UNSPECIFIED){
			measuredHeight=dpToPx(10);
		}
		else {
			measuredHeight=heightSpecSize;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

}
