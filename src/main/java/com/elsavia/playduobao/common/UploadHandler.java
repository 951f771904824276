package com.elsavia.playduobao.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.pay.PayWebViewActivity;

/**
 * Picks a file for a web page's upload field. The picker runs for a result under
 * PayWebViewActivity.REQUEST_PAY, the code that activity hands back to handleResult.
 */
public class UploadHandler {

	private Activity activity;
	private ValueCallback<Uri> uploadMessage;
	private boolean done = false;

	public UploadHandler(Activity activity) {
		this.activity = activity;
	}

	public void open(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMessage = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.share_choose)),
				PayWebViewActivity.REQUEST_PAY);
	}

	/**
	 * Hands the picked file to the page, or null when the pick was cancelled.
	 */
	public void handleResult(int resultCode, Intent intent) {
		Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
		done = true;
	}

	public boolean isDone() {
		return done;
	}
}
