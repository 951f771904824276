/*
 * Splash screen that waits for a version-update check and for at least two seconds, then routes to
 * the guide, a splash ad, or the target pages. initView records the start time and queries ad
 * data. onResume starts an AsyncTask that blocks on a one-count latch, which the update callback
 * releases. Once the latch opens, the rest of the two seconds is posted as a delay and route picks
 * the next screen. Push bundles from the launching intent or from onNewIntent are queued in
 * pendingBundles, then either dispatched here or handed to AdSplashActivity.
 */
package com.elsavia.playduobao;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.ad.AdCacheFiles;
import com.elsavia.playduobao.ad.AdInfo;
import com.elsavia.playduobao.ad.AdManager;
import com.elsavia.playduobao.update.UpdateManager;
import com.elsavia.playduobao.update.download.CompleteCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends AbsActivity {

	private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private AdInfo adData;// 开屏广告信息
	private ArrayList<Bundle> pendingBundles = new ArrayList<Bundle>(2);
	/**
	 * Released once by the update-check callback. LoadingTask's background thread waits on it, so
	 * routing does not start before the check completes.
	 */
	private CountDownLatch updateLatch;
	/**
	 * Guards startLoading so that repeated onResume calls start only one task and one update
	 * check.
	 */
	private boolean started = false;
	private long startTime = 0;
	private int retryCount = 0;
	/**
	 * Global ad switch: when it is true, showAd treats the ad file as not ready, retries, and then
	 * skips the ad.
	 */
	public static boolean adDisabled = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_loading_layout);
		addPendingBundle(this.getIntent().getBundleExtra("bundle"));
		startTime = System.currentTimeMillis();
		updateLatch = new CountDownLatch(1);
		adData = AdManager.getInstance(this).queryAd(this);
		AdManager.getInstance(this).updateDensity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle b = intent.getBundleExtra("bundle");
		if (b != null) {
			addPendingBundle(b);
		}
	}

	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public void startLoading() {
		if (!started) {
			started = true;
			LoadingTask task = new LoadingTask();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
			requestPermissionsAndUpdate();// 请求权限并检查版本更新
		}
	}

	class LoadingTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return awaitUpdate(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}

		protected Void awaitUpdate(Void... params) {
			// 等版本更新检查完成
			try {
				// Blocks a pool thread rather than the UI thread until the callback in
				// requestPermissionsAndUpdate calls countDown.
				updateLatch.await();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
			proceedAfterDelay();
		}

	}

	private void proceedAfterDelay() {
		PageNavigator.setAppLoaded(this, true);
		// Keeps the splash visible for at least 2000 ms. For example, if 700 ms have passed since
		// initView, the delay is 1300 ms; after 2000 ms or more, routing runs at once.
		long delay = 2000 - (System.currentTimeMillis() - startTime);
		if (delay <= 0) {
			route();
		} else {
			postRunnable(new Runnable() {

				@Override
				public void run() {
					route();
				}

			}, delay);
		}
	}

	private void route() {
		// On first launch the guide is shown, and both ads and any queued push bundles are
		// skipped.
		boolean guideDone = AppContext.isGuideDone();
		if (guideDone) {
			// 根据服务器下发广告信息，显示广告，否则跳转到主页
			if (adData != null) {
				showAd(adData);
			} else {
				AdInfo adInfo = AdManager.getInstance(this).queryCachedAd(this);
				if (adInfo != null) {
					showAd(adInfo);
				} else {
					dispatchPendingBundles();
					finish();
				}
			}
		} else {
			startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
			AppContext.markGuideDone();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoading();
	}

	/** 友盟推送的消息数据 */
	public void addPendingBundle(Bundle bundle) {
		if (bundle != null) {
			pendingBundles.add(bundle);
		}
	}

	private void dispatchPendingBundles() {
		if (pendingBundles.size() <= 0) {
			dispatchBundle(null);
		} else {
			// When MainActivity is not running, the home page is started first so that target
			// pages open above it; for example, two queued bundles then give three startPage
			// calls.
			if (!AppContext.isMainLoaded()) {
				dispatchBundle(null);
			}
			for (int i = 0; i < pendingBundles.size(); i++) {
				dispatchBundle(pendingBundles.get(i));
			}
		}
	}

	private void dispatchBundle(Bundle b) {
		PageNavigator.startPage(this, b);
	}

	private void showAd(final AdInfo adInfo) {
		final File file = AdCacheFiles.getCacheFile(this, adInfo);
		if (file == null) {
			dispatchPendingBundles();
			finish();
			return;
		}
		// If the ad file is not ready, this retries every 2000 ms up to 3 times (about 6 s more),
		// then gives up and goes on to the pages.
		if (!file.exists() || adDisabled) {//广告总开关
			if (retryCount < 3) {
				++retryCount;
				postRunnable(new Runnable() {
					
					@Override
					public void run() {
						showAd(adInfo);
					}
				}, 2000);
				
			}else {
				dispatchPendingBundles();
				finish();
			}
			return;
		}

		Intent splash = new Intent(this, AdSplashActivity.class);
		if (pendingBundles.size() > 0) {
			// Queued bundles travel to the ad screen, which takes over dispatching them.
			splash.putParcelableArrayListExtra("start_info", pendingBundles);
		}
		startActivity(splash);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void requestPermissionsAndUpdate() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int result = ContextCompat.checkSelfPermission(this, permissions[0]);
			if (result != PackageManager.PERMISSION_GRANTED) {
				// The permission answer is not awaited; the update check starts right after,
				// whatever the user chooses.
				ActivityCompat.requestPermissions(this, permissions, 321);
			}
		}

		UpdateManager manager = UpdateManager.create(this, false);
		manager.checkUpdate(new CompleteCallback() {

			@Override
			public void onComplete() {
				updateLatch.countDown();
			}
		});
	}

}
