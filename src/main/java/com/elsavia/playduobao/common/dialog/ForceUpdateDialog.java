package com.elsavia.playduobao.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;
import com.elsavia.playduobao.update.UpdateManager;
import com.elsavia.playduobao.update.download.ApkDownloader;
import com.elsavia.playduobao.update.download.DownloadListener2;
import com.elsavia.playduobao.update.response.UpdateResponse;

/**
 * An update dialog that cannot be closed. It downloads the APK itself and forwards every download
 * callback to downloadListener, which must not be null.
 */
public class ForceUpdateDialog extends AbsAutoDialog implements DownloadListener2 {
	private String title;
	private String content;
	private UpdateResponse updateInfo;
	private DownloadListener2 downloadListener;

	private ProgressBar progressBar;
	private TextView progressText;
	private TextView contentView;
	private TextView infoView;
	private ScrollView infoScroll;
	private View exitButton;
	private View confirmButton;

	public ForceUpdateDialog(Context context, String title, String content,
			UpdateResponse updateInfo, DownloadListener2 downloadListener) {

		super(context);
		this.title = title;
		this.content = content;
		this.updateInfo = updateInfo;
		this.downloadListener = downloadListener;
		// Touches outside are ignored here, and onBackPressed is empty, so only the exit button
		// leaves.
		setCanceledOnTouchOutside(false);
		show();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_force_update, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		((TextView) view.findViewById(R.id.title_dialog)).setText(title);

		contentView = view.findViewById(R.id.content_dialog);
		contentView.setText(content);

		infoScroll = view.findViewById(R.id.sv_info);
		infoView = view.findViewById(R.id.info_dialog);

		// The info section is hidden when there is no updateInfo or when StringUtils.isEmpty(softinfo) holds.
		if (updateInfo == null || StringUtils.isEmpty(updateInfo.softinfo)) {
			infoScroll.setVisibility(View.GONE);
		} else {
			infoScroll.setVisibility(View.VISIBLE);
			infoView.setText(updateInfo.softinfo);
		}

		confirmButton = view.findViewById(R.id.yes);
		confirmButton.setOnClickListener(this);

		exitButton = view.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);

		progressBar = view.findViewById(R.id.pb_force_update);
		progressText = view.findViewById(R.id.tv_curValue);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yes:
			// Without updateInfo there is no download URL, so the confirm button does nothing.
			if (updateInfo != null) {
				confirmButton.setVisibility(View.GONE);
				infoScroll.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
				contentView.setText(R.string.download_updating);

				// Any earlier APK at the target path is deleted before the new download writes to
				// that same path.
				UpdateManager.deleteApk(mContext);
				ApkDownloader apkDownloader = new ApkDownloader(mContext, updateInfo.downurl,
						UpdateManager.getApkPath(mContext), true);
				apkDownloader.setListener(this);
				apkDownloader.start();
			}
			break;

		case R.id.btn_exit:
			// Ends the whole process, not just the dialog.
			System.exit(0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDownloadStart() {
		// The external listener is notified first, and then the UI switches to progress mode with
		// the exit button shown.
		downloadListener.onDownloadStart();

		progressText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setText("");
		progressBar.setProgress(0);

		confirmButton.setVisibility(View.GONE);
		infoScroll.setVisibility(View.GONE);
		exitButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void onProgress(long downloadSize, long totalSize) {
		downloadListener.onProgress(downloadSize, totalSize);

		// The percentage is truncated, not rounded. For example, 1536 of 2048 bytes gives 75, and
		// 2047 of 2048 gives 99. Anything above 100 is clamped to 100.
		long progress = downloadSize * 100 / totalSize;
		if (progress > 100)
			progress = 100;

		progressBar.setProgress((int) progress);
		progressText.setText(progress + "%");
	}

	@Override
	public void onSuccess() {
		downloadListener.onSuccess();
	}

	@Override
	public void onFailure() {
		// Restores the confirm button and the info section so the user can retry. Progress and
		// exit are hidden.
		downloadListener.onFailure();
		progressText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		exitButton.setVisibility(View.GONE);

		confirmButton.setVisibility(View.VISIBLE);
		infoScroll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		downloadListener.onFinish();
	}
}
