/*
 * Lets the user write a show-off post for a won order, attach images and submit it. Each image
 * picked through the image selector starts its own background upload, and its state is kept in
 * uploadedIds under its file path. Submitting is blocked until the text rules pass, at least one
 * image is selected and no upload is still pending. The post is then sent with the ids of the
 * images that uploaded. On success, a dialog opens the new share's detail screen and returns the
 * order id to the caller. Leaving the screen by either back path needs a confirmation.
 */
package com.elsavia.playduobao.shareorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.EncodeUtils;
import cn.bd.aide.lib.util.ImageUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.shareorder.action.CommitShowOffAction;
import com.elsavia.playduobao.shareorder.action.UploadImageAction;
import com.elsavia.playduobao.shareorder.response.CommitShowOffResponse;
import com.elsavia.playduobao.shareorder.response.UploadImageResponse;
import com.elsavia.playduobao.view.imageselector.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommitShowOffActivity extends AbsTitleActivity {

    /**
     * Holds the paths the user currently keeps. At submit time this list, not uploadedIds, decides
     * which attachments are sent.
     */
    private ImagesPreviewer previewer;
    private EditText titleEdit, contentEdit;

    /**
     * productId and periodId go into every upload and the final commit; orderId is only echoed
     * back in the result intent.
     */
    private long productId;
    private long periodId;
    private long orderId;
    // -1 while uploading, 0 when the upload failed, otherwise the attachment id
    private HashMap<String, Integer> uploadedIds = new HashMap<>();

    /**
     * Ids travel as strings and are turned back into longs by Long.parseLong in onInitView.
     */
    public static void start(Activity activity, int requestCode, int orderId, long productId, long periodId) {
        ActivityUtils.startForResult(activity, CommitShowOffActivity.class, requestCode, new Pair<>("order_id", String.valueOf(orderId)),
                new Pair<>("product_id", String.valueOf(productId)), new Pair<>("period_id", String.valueOf(periodId)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.show_off);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_commit_show_off_layout;
    }

    @Override
    protected void onInitView(View view) {
        productId = Long.parseLong(getIntent().getStringExtra("product_id"));
        periodId = Long.parseLong(getIntent().getStringExtra("period_id"));
        orderId = Long.parseLong(getIntent().getStringExtra("order_id"));
        isShowActionText(true, getString(R.string.commit));
        previewer = findViewById(R.id.image_previewer);
        titleEdit = findViewById(R.id.show_off_title);
        contentEdit = findViewById(R.id.show_off_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the image selector are handled. Each returned path gets a
        // preview tile and an upload state, so the two stay in step.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelectorActivity.REQUEST_OUTPUT);
            previewer.addImages(images);
            addImages(images);
        }
    }

    private void addImages(List<String> images) {
        for (String image : images) {
            // A path already in the map is skipped. Re-picking the same file starts no second
            // upload, and a path marked 0 (failed) is not retried.
            if (uploadedIds.get(image) == null) {
                uploadImage(image);
            }
        }
    }

    private void uploadImage(String imagePath) {
        if (uploadedIds.get(imagePath) == null) {
            // -1 is stored before the task starts, so validateInput reports "uploading" until a
            // callback replaces it.
            uploadedIds.put(imagePath, -1);
            new UploadTask().execute(imagePath);
        }
    }

    @Override
    protected void onActionButtonClicked() {
        if (validateInput()) {
            List<Integer> imageIds = new ArrayList<>();
            // Images removed from the previewer after uploading are left out, and failed ones (0)
            // are skipped. For example, kept ids 12, 0 and 15 give the list [12, 15].
            for (String image : previewer.getSelectedImages()) {
                int id = uploadedIds.get(image);
                if (id != 0) {
                    imageIds.add(id);
                }
            }
            onNewRequest(RequestHelper.sendRequest(this, CommitShowOffAction.newInstance(productId,
                    periodId, titleEdit.getText().toString(), contentEdit.getText().toString(), imageIds), new SubmitCallback()));
        }
    }

    private boolean validateInput() {
        // The checks run in order and only the first failure shows its toast. Title and content
        // each need at least 2 characters, then at least one image, then no value of -1 may be
        // left in uploadedIds.
        if (titleEdit.getText().length() < 2 || contentEdit.getText().length() < 2) {
            ToastUtils.show(this, R.string.show_off_text);
        } else if (previewer.getSelectedImages().size() == 0) {
            ToastUtils.show(this, R.string.show_off_image);
        } else if (uploadedIds.containsValue(-1)) {
            ToastUtils.show(this, R.string.show_off_uploading);
        } else {
            return true;
        }
        return false;
    }

    /**
     * A successful commit opens the success dialog with the new share id; any other result code
     * only shows a failure toast.
     */
    private class SubmitCallback extends ResponseHandler<CommitShowOffResponse> {
        @Override
        public void onSuccess(CommitShowOffResponse response, ApiResult result) {
            showSucceedDialog(response.id);
        }

        @Override
        public void onResponse(CommitShowOffResponse response, ApiResult result, ResultCode code) {
            ToastUtils.show(CommitShowOffActivity.this, R.string.show_off_commit_failed);
        }
    }

    private void showSucceedDialog(final int shareId) {
        // The dialog shows itself in its constructor. The listener set here replaces its default
        // dismiss, so the click must dismiss it too. It then opens the share detail, returns
        // orderId and the share id (as "isShare") with RESULT_OK, and finishes.
        final ShowOffSucceedDialog dialog = new ShowOffSucceedDialog(this);
        dialog.setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareOrderDetailActivity.start(CommitShowOffActivity.this, shareId);
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.putExtra("isShare", shareId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Keeps the path of the upload it was created for, so its outcome can be written to the right
     * map entry.
     */
    private class UploadCallback extends ResponseHandler<UploadImageResponse> {

        private String imagePath;

        public UploadCallback(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void onSuccess(UploadImageResponse response, ApiResult result) {
            uploadedIds.put(imagePath, response.attachmentId);
        }

        @Override
        public void onResponse(UploadImageResponse response, ApiResult result, ResultCode code) {
            ToastUtils.show(CommitShowOffActivity.this, imagePath + getString(R.string.show_off_upload_failed));
            // Marking the image 0 clears its pending state, so submitting is no longer blocked and
            // the commit leaves it out.
            uploadedIds.put(imagePath, 0);
        }
    }

    private class UploadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread and uses only the first path. It decodes the file through
            // ImageUtils.decodeUri, encodes the result with EncodeUtils, and sends it with an
            // UploadCallback bound to that path.
            String imagePath = params[0];
            UploadImageAction action = UploadImageAction.newInstance(productId, periodId, imagePath,
                    EncodeUtils.encode(ImageUtils.decodeUri(CommitShowOffActivity.this, Uri.fromFile(new File(imagePath)), 1080, 0), 0));
            onNewRequest(RequestHelper.sendRequest(CommitShowOffActivity.this, action, new UploadCallback(imagePath)));
            return null;
        }
    }

    @Override
    protected void onBackButtonClicked() {
        // The title-bar back button and the system back key both go through the same confirmation,
        // and the activity finishes only when the user confirms.
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.show_off_exit_hint));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
