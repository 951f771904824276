/*
 * Download events from ApkDownloader, delivered on the main thread; onFinish follows onSuccess or
 * onFailure.
 */
package com.elsavia.playduobao.update.download;

public interface DownloadListener2 {
	void onDownloadStart();
	void onProgress(long progress, long total);
	void onSuccess();
	void onFailure();
	void onFinish();
}
