/*
 * Shows a list of image URLs either as one large image or, when there are two or more, in a row of
 * three slots, and hides itself entirely when given no images.
 */
package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;

import java.util.List;

/**
 * 多图的图片显示，如果是1图，则单独显示，否则使用多图布局显示前三张
 */
public class ImageViewer extends FrameLayout {
	private SmartImageView singleImageView;
	private SmartImageView image1View;
	private SmartImageView image2View;
	private SmartImageView image3View;
	private View threeImagesLayout;

	private List<String> imageUrls;

	public ImageViewer(Context context) {
		super(context);
		initViews();
	}

	public ImageViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ImageViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflated straight into this layout with attach set to true, so the findViewById lookups
		// below find the slots among this view's own children.
		LayoutInflater.from(getContext()).inflate(R.layout.image_viewer_layout,
				this, true);
		threeImagesLayout = findViewById(R.id.three_images_layout);
		singleImageView = findViewById(R.id.image);
		image1View = findViewById(R.id.image_1);
		image2View = findViewById(R.id.image_2);
		image3View = findViewById(R.id.image_3);
	}

	/**
	 * Stores the given list itself; a null or empty list hides the whole view and leaves imageUrls
	 * unchanged.
	 */
	public void setImages(List<String> images) {
		if (images == null || images.size() == 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			imageUrls = images;
			// One URL fills only the large image; otherwise the large image is hidden, the first
			// three URLs go to the slots and any further ones are not shown. Every slot uses the
			// loading drawable as both placeholder and error image.
			if (imageUrls.size() == 1) {
				singleImageView.setVisibility(View.VISIBLE);
				threeImagesLayout.setVisibility(View.GONE);
				singleImageView.displayImageWithListener(imageUrls.get(0),
						R.drawable.image_loading, R.drawable.image_loading, null);
			} else {
				singleImageView.setVisibility(View.GONE);
				threeImagesLayout.setVisibility(View.VISIBLE);
				// With exactly two images, get(2) throws and the exception is swallowed; the third
				// slot is hidden then, so it does not keep a recycled row's image.
				image3View.setVisibility(imageUrls.size() > 2 ? View.VISIBLE : View.INVISIBLE);
				try {
					image1View.displayImageWithListener(imageUrls.get(0),
							R.drawable.image_loading, R.drawable.image_loading, null);
					image2View.displayImageWithListener(imageUrls.get(1),
							R.drawable.image_loading, R.drawable.image_loading, null);
					image3View.displayImageWithListener(imageUrls.get(2),
							R.drawable.image_loading, R.drawable.image_loading, null);
				} catch (Exception ex) {

				}
			}
		}
	}
}
