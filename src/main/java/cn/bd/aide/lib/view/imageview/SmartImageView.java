/*
 * Routes URLs, URIs and resource ids to the shared Universal Image Loader. The plain setters use
 * the loader's default options, while the two display methods build options with placeholder
 * images and memory and disk caching, storing them in the options field.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SmartImageView extends ImageView {

    private DisplayImageOptions options = null;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String uri) {
        ImageLoader.getInstance().displayImage(uri, this);
    }

    public void displayImage(String url, int defaultId) {
        // Only the loading placeholder is set; fail and empty-URI images keep the builder's
        // defaults.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    /**
     * errorId is passed to two builder calls and loadingId to a third; the listener is handed
     * straight to ImageLoader.
     */
    public void displayImageWithListener(String url, int errorId, int loadingId, ImageLoadingListener listener) {
        // Each call rebuilds the options and replaces the stored field; memory and disk caching
        // let a repeated URL skip a second download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingId)
                .showImageForEmptyUri(errorId)
                .showImageOnFail(errorId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, this, options, listener);
    }

    @Override
    public void setImageResource(int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, this);
    }

    public void setImageUri(Uri uri) {
        // uri must be non-null, since toString is called on it.
        ImageLoader.getInstance().displayImage(uri.toString(), this);
    }
}
