/*
 * Draws a short string spread across the full view width, one character at a time, instead of
 * using TextView's own text layout. The string and mode come from the alignText and alignType
 * attributes or from setAlignText. With no string, the view draws as a plain TextView. Mode 0
 * spaces all characters evenly. Any other mode pins the last character to the right edge, using
 * the width of a reference glyph, and spaces the rest. After drawing, TextView's own content is
 * drawn on top.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsavia.playduobao.R;

public class AlignTextView extends TextView{
	private String text;
	private int alignMode;
    private Context context;
	private String lastChar;
	public AlignTextView(Context context) {
		this(context,null);
	}
	public AlignTextView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        text=typedArray.getString(R.styleable.AlignTextView_alignText);
        alignMode=typedArray.getInt(R.styleable.AlignTextView_alignType,0);
        typedArray.recycle();
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(getTextSize());
        p.setColor(getTextColors().getDefaultColor());
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
        // Since top is negative, (height - bottom - top) / 2 centres the font box vertically; e.g.
        // height 40, top -28, bottom 7 gives (40 - 7 + 28) / 2 = 30.
        int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        final float textSize = getTextSize();
        float x = 0;
        
        int width = getWidth();

        if (TextUtils.isEmpty(text)) {
            super.onDraw(canvas);
        } else {
            if (alignMode == 0) {
                char[] ch=text.toCharArray();
                // Each glyph is taken as textSize wide and the leftover width is split into
                // ch.length - 1 gaps; e.g. width 200, 4 chars at 40 px gives (200 - 160) / 3 = 13.
                // With one character the divisor is zero, but only i = 0 is drawn, at x 0.
                int spaceWidth=(int) ((width - (ch.length * textSize) )/ (ch.length - 1));
                for (int i = 0; i < ch.length; i++) {  
					String item = String.valueOf(ch[i]);
					canvas.drawText(item, x + i*(spaceWidth+textSize), baseline, p);
				}
            } else {
				lastChar=text.substring(text.length()-1, text.length());
				int lastCharWidth=measureRefWidth(p,lastChar,alignMode);
				char[] firstText=text.substring(0, text.length()-1).toCharArray();
                // Same split over the first characters after also reserving lastCharWidth for the
                // pinned last character.
                int interval = (int) ((width - (firstText.length * textSize) - lastCharWidth) / (firstText.length - 1));
				for (int i = 0; i < firstText.length; i++) {
					String item = String.valueOf(firstText[i]);
					canvas.drawText(item, x + i * (textSize + interval), baseline, p);
				}
				// The right edge is set by the reference glyph's width, not by the last
				// character's own measured width.
				canvas.drawText(lastChar, width-lastCharWidth, baseline, p);
			}
            super.onDraw(canvas);
        }
    }
    
    /**
     * Returns the bounds width of a reference glyph: a CJK character for mode 1, Latin "a" for
     * mode 2. Mode 0, any other mode or an empty lastChar gives 0, which places the last character
     * at x = width.
     */
    private int measureRefWidth(Paint paint,String lastChar,int alignMode){
    	int refWidth=0;
    	if(!TextUtils.isEmpty(lastChar) ){
    		if(alignMode!=0){
    			Rect rect=new Rect();
    			switch (alignMode) {
    			case 1:
    				paint.getTextBounds("啊", 0, 1, rect);
    				break;
    			case 2:
					paint.getTextBounds("a", 0, 1, rect);
					break;
    			default:
    				break;
				}
    			
    			refWidth=rect.width();
    		}
    	}
    	return refWidth;
	}
    /**
     * 外部传进要显示的文字
     */
    public void setAlignText(String text){
    	// invalidate schedules onDraw so the new string is laid out again; null or empty falls
    	// back to plain TextView drawing.
    	this.text=text;
    	invalidate();
    }
}
