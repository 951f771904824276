/*
 * Loads every image through the shared Universal Image Loader with an ImageDisplayer, instead of
 * the parent's default-option calls. URLs and drawable resources are cached in memory and on disk.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleImageView extends SmartImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new ImageDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(uri, this, options);
    }

    public void setAvatarImageUrl(String uri) {
        // Both caches are off here, so each call loads the avatar from its source again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .displayer(new ImageDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(uri, this, options);
    }

    @Override
    public void setImageResource(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new ImageDisplayer())
                .build();
        ImageLoader.getInstance().displayImage("drawable://" + resId, this, options);
    }
}
