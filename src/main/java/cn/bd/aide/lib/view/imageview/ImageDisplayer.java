/*
 * A Universal Image Loader displayer that wraps each loaded bitmap in a CircleBitmapDrawable with
 * the configured border width and sets it on the target, whatever the load source.
 */
package cn.bd.aide.lib.view.imageview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * UIL displayer that shows the loaded bitmap as a CircleBitmapDrawable.
 */
public class ImageDisplayer implements BitmapDisplayer {

    private final int borderWidth;

    /**
     * With no argument the border width is 0.
     */
    public ImageDisplayer() {
        this(0);
    }

    public ImageDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new CircleBitmapDrawable(bitmap, borderWidth));
    }
}
