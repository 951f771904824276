/*
 * An ImageView that fixes the free side of its measured size from a height-to-width ratio when the
 * parent sets exactly one side. Images load through the shared Universal Image Loader with its
 * default options.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.bd.aide.lib.AppResources;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RatioImageView extends ImageView {

    private float ratio = 0.75f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.RatioImageView);
        // If the XML omits the attribute, this constructor uses 1, not the field's 0.75; the other
        // two constructors keep 0.75.
        ratio = typedArray.getFloat(AppResources.Styleable.RatioImageView_ratio, 1f);
        typedArray.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Both or neither side EXACTLY, or ratio 0, pass the specs through unchanged; the ratio
        // check also keeps the division below from using 0.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0){
            // Height is width times ratio, rounded: width 401 at 0.75 gives 300.75 + 0.5,
            // truncated to 301.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0){
            // Width is height divided by ratio, rounded: height 300 at 0.75 gives 400.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize / ratio + 0.5f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setImageUrl(String uri) {
        ImageLoader.getInstance().displayImage(uri, this);
    }

    @Override
    public void setImageResource(int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, this);
    }

    public void setImageUri(Uri uri) {
        ImageLoader.getInstance().displayImage(uri.toString(), this);
    }
}
