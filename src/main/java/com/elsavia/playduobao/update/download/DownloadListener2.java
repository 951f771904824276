package com.elsavia.playduobao.update.download;

public interface DownloadListener2 {
	void onStart();
	void onProgress(long progress, long total);
	void onSuccess();
	void onFailure();
	void onFinish();
}
