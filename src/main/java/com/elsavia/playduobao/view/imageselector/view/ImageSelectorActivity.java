package com.elsavia.playduobao.view.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain image picker: a grid of the device's images from MediaStore, newest first. Tapping an image
 * picks or unpicks it, up to the caller's limit; the title action returns the picked files' paths
 * under REQUEST_OUTPUT to the caller's onActivityResult with REQUEST_IMAGE. Back returns nothing.
 */
public class ImageSelectorActivity extends AbsTitleActivity implements AdapterView.OnItemClickListener {

    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";

    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";

    private int maxSelectNum;
    private List<String> images = new ArrayList<>();
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageGridAdapter adapter;

    /**
     * Multiple choice of at most maxSelectNum images. This picker has no camera, preview or crop:
     * mode and those flags are accepted as the caller passes them and not used.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera, boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void readIntentData() {
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
    }

    @Override
    protected String titleName() {
        return getString(R.string.image_selector_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_image_selector_layout;
    }

    @Override
    protected void onInitView(View view) {
        images.addAll(queryImages());
        adapter = new ImageGridAdapter();
        GridView grid = view.findViewById(R.id.image_grid);
        grid.setAdapter(adapter);
        grid.setEmptyView(view.findViewById(R.id.image_empty));
        grid.setOnItemClickListener(this);
        updateDoneButton();
    }

    /**
     * Paths of the images MediaStore knows, newest first. Entries whose file is gone are left out,
     * since the caller decodes each picked file.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        if (!selectedImages.remove(path)) {
            if (selectedImages.size() >= maxSelectNum) {
                ToastUtils.show(this, getString(R.string.image_selector_max, maxSelectNum));
                return;
            }
            selectedImages.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // The done action shows only while something is picked, with the count and the limit.
        isShowActionText(!selectedImages.isEmpty(), getString(R.string.image_selector_done, selectedImages.size(), maxSelectNum));
    }

    @Override
    protected void onActionButtonClicked() {
        Intent data = new Intent();
        data.putStringArrayListExtra(REQUEST_OUTPUT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector_layout, parent, false);
            }
            String path = images.get(position);
            ((SmartImageView) convertView.findViewById(R.id.image_thumb)).setImageUri(Uri.fromFile(new File(path)));
            ((CheckBox) convertView.findViewById(R.id.image_check)).setChecked(selectedImages.contains(path));
            return convertView;
        }
    }
}
