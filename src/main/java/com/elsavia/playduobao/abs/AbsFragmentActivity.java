/*
 * Base fragment activity that removes the title bar, makes the status bar translucent on KitKat
 * and later, reports pages to MobclickAgent, and cancels requests recorded through onNewRequest
 * when destroyed. It runs the onQuickCleanUp hook once per instance: in onPause if the activity is
 * finishing, otherwise in onDestroy. isCleanUp guards against a second run. Unlike AbsActivity it
 * has no initView step, so subclasses set their content after super.onCreate.
 */
package com.elsavia.playduobao.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.request.NewRequestHandleCallback;
import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.RequestHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener, NewRequestHandleCallback {

	/**
	 * Ids of requests started for this activity; created on first use and emptied by
	 * cancelRequest.
	 */
	private List<String> mRequestIds;

	@Override
	public void onNewRequest(String requestId) {
		addRequest(requestId);
	}

	private void addRequest(String requestId){
		if (null == mRequestIds) {
			mRequestIds = new ArrayList<String>();
		}
		mRequestIds.add(requestId);
	}

	private void cancelRequest(){
		if (null != mRequestIds) {
			RequestHelper.cancelRequests(mRequestIds);
			mRequestIds.clear();
		}
	}

	/**
	 * Set once onQuickCleanUp has run. A finishing activity sets it in onPause, so onDestroy skips
	 * the hook; one destroyed without finishing runs the hook in onDestroy.
	 */
	private boolean isCleanUp = false;

	/**
	 * Bound to the constructing thread's looper; used by the post and remove helpers.
	 */
	protected Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, as the window requires; subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initSystemBar();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onClick(View v) {

	}

	protected void setClickable(View v, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			View view = v.findViewById(ids[i]);
			if (null != view) {
				view.setOnClickListener(this);
			}
		}
	}

	protected void setClickable(Activity a, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			View view = a.findViewById(ids[i]);
			if (null != view) {
				view.setOnClickListener(this);
			}
		}
	}

	protected void todirect(Class<?> cls, Pair<String, String>... extras) {
		ActivityUtils.startActivity(this, cls, extras);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is true once the activity will not come back, so cleanup can run here,
		// earlier than onDestroy.
		if (this.isFinishing()) {
			isCleanUp = true;
			onQuickCleanUp();
		}

		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels recorded requests before the cleanup hook runs.
		cancelRequest();
		if (!isCleanUp) {
			isCleanUp = true;
			onQuickCleanUp();
		}
	}

	/**
	 * Subclass hook for releasing resources; called at most once per instance.
	 */
	protected void onQuickCleanUp() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A Looper is prepared only when the calling thread has none. It is quit before loop(), so
	 * loop() returns at once: the runnable goes to handler's looper, not to this one.
	 */
	protected void postRunnable(Runnable runnable) {
		final boolean init = Looper.myLooper() == null;

		if (init) {
			Looper.prepare();
		}

		if (runnable != null) {
			handler.post(runnable);
		}

		if (init) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Same as postRunnable(Runnable) but delayed by delay milliseconds; null posts nothing.
	 */
	protected void postRunnable(Runnable runnable, long delay) {
		final boolean init = Looper.myLooper() == null;

		if (init) {
			Looper.prepare();
		}

		if (runnable != null) {
			handler.postDelayed(runnable, delay);
		}

		if (init) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Removes pending posts of runnable from handler, with the same temporary-looper handling.
	 */
	protected void removeRunnable(Runnable runnable) {
		final boolean init = Looper.myLooper() == null;

		if (init) {
			Looper.prepare();
		}

		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}

		if (init) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
