/*
 * Shows picked images as a grid of square tiles, followed by an "adder" tile while fewer than 9
 * images are selected. The container width is measured once, on the first layout pass, and every
 * tile is a third of it. Until then, no tile is built. Tapping the adder checks the storage
 * permission and then opens the image selector for the slots still free. Tapping an image asks for
 * confirmation and then removes it from both the list and the grid. Children are kept as one tile
 * per entry of selectedImages, in the same order, then the adder.
 */
package com.elsavia.playduobao.shareorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.view.AutoLayoutLinearLayout;
import com.elsavia.playduobao.view.imageselector.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesPreviewer extends FrameLayout implements View.OnClickListener {

    private AutoLayoutLinearLayout previewContainer;
    /**
     * Stays 0 until the first global layout; tile creation is skipped while it is 0.
     */
    private int itemWidth;
    private List<String> selectedImages = new ArrayList<>();
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created on the first image tap and reused after that.
     */
    private ConfirmDialog deleteDialog;

    public ImagesPreviewer(Context context) {
        super(context);
        initView();
    }

    public ImagesPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImagesPreviewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.images_previewer_layout, this, true);
        previewContainer = findViewById(R.id.auto_layout);
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the width is read and the adder added only once.
                previewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                itemWidth = previewContainer.getMeasuredWidth();
                addAdderView();
            }
        });
    }

    private void addImageViews(List<String> images) {
        if (itemWidth > 0) {
            for (String image : images) {
                // Inserts before the last child, which is the adder. For example, with 8 images
                // plus the adder, childCount is 9, the new tile goes in at index 8, and since 8 +
                // 1 == 9 the adder is then removed.
                int position = previewContainer.getChildCount() - 1;
                View previewItem = LayoutInflater.from(getContext()).inflate(R.layout.image_previewer_item_layout, null, false);
                previewItem.setOnClickListener(this);
                View container = previewItem.findViewById(R.id.container);
                ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
                // Tile size is a third of the width minus the margins: width 900 with 5 px side
                // margins gives 300 - 10 = 290.
                params.width = itemWidth / 3 - params.leftMargin - params.rightMargin;
                params.height = itemWidth / 3 - params.topMargin - params.bottomMargin;
                container.setLayoutParams(params);

                SmartImageView imageView = previewItem.findViewById(R.id.image_preview);
                imageView.setImageUri(Uri.fromFile(new File(image)));
                previewContainer.addView(previewItem, position);
                // at most 9 images: drop the adder once the last slot is filled
                if (position + 1 == 9) {
                    previewContainer.removeViewAt(previewContainer.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * The list index and the child index match because all image tiles come before the adder.
     */
    private void removeImageAt(int position) {
        selectedImages.remove(position);
        previewContainer.removeViewAt(position);
        // The adder only comes back when removal takes the count from 9 to 8, because that is the
        // only case in which it was gone.
        if (selectedImages.size() + 1 == 9) {
            addAdderView();
        }
    }

    private void addAdderView() {
        if (itemWidth > 0) {
            View previewItem = LayoutInflater.from(getContext()).inflate(R.layout.image_previewer_add_layout, null, false);
            previewItem.setOnClickListener(this);
            View addView = previewItem.findViewById(R.id.adder);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) addView.getLayoutParams();
            params.width = itemWidth / 3 - params.leftMargin - params.rightMargin;
            params.height = itemWidth / 3 - params.topMargin - params.bottomMargin;
            addView.setLayoutParams(params);
            previewContainer.addView(previewItem);
        }
    }

    @Override
    public void onClick(View view) {
        // An index equal to the image count means the adder was tapped.
        final int position = previewContainer.indexOfChild(view);
        if (position == selectedImages.size()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // Only the permission is requested here; the selector is not opened in this
                // branch.
                ActivityCompat.requestPermissions((Activity) getContext(), permissions, 321);
            } else {
                // Asks for at most the free slots: with 4 selected, up to 5 more.
                ImageSelectorActivity.start((Activity) getContext(), 9 - selectedImages.size(), 1, false, true, false);
            }
        } else {
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(getContext(), getContext().getString(R.string.delete_image));
            }
            // The listener is replaced on every tap so that it removes the tile that was tapped
            // this time.
            deleteDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    removeImageAt(position);
                }
            });
            deleteDialog.show();
        }
    }

    public void addImages(List<String> images) {
        selectedImages.addAll(images);
        addImageViews(images);
    }

    public List<String> getSelectedImages() {
        // Returns the field itself, so callers see later additions and deletions.
        return selectedImages;
    }
}
