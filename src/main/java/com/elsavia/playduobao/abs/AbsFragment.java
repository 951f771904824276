/*
 * Base support fragment that builds its view in two hooks, onInflateView and then onInitView. It
 * records request ids reported through onNewRequest and cancels them in onDestroy. It also offers
 * click wiring, activity navigation and handler-based posting like the activity bases.
 */
package com.elsavia.playduobao.abs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.request.NewRequestHandleCallback;
import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class AbsFragment extends Fragment implements View.OnClickListener, NewRequestHandleCallback {

	/**
	 * Created on the first recorded id; cleared after cancelling.
	 */
	private List<String> mRequestIds;

	@Override
	public void onNewRequest(String requestId) {
		addRequest(requestId);
	}

	private void addRequest(String requestId) {
		if (null == mRequestIds) {
			mRequestIds = new ArrayList<String>();
		}
		mRequestIds.add(requestId);
	}

	private void cancelRequest() {
		if (null != mRequestIds) {
			RequestHelper.cancelRequests(mRequestIds);
			mRequestIds.clear();
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; the post and remove helpers
	 * all use it.
	 */
	protected Handler handler = new Handler();

	protected void todirect(Class<?> cls, Pair<String, String>... extras) {
		// Uses the hosting activity, which getActivity() returns only while the fragment is
		// attached.
		ActivityUtils.startActivity(getActivity(), cls, extras);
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater comes from the hosting activity, not the one passed in; the new view goes
		// to onInitView before it is returned.
		View view = onInflateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
		onInitView(view);
		return view;
	}

	/**
	 * The default returns null, so a fragment that doesn't override it has no view, and onInitView
	 * receives null.
	 */
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected void onInitView(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every recorded request as the fragment is destroyed, leaving the list empty.
		cancelRequest();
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
	 * Same looper handling as postRunnable(Runnable), with the run delayed by delay milliseconds;
	 * null posts nothing.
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
	 * Drops pending posts of runnable from handler, preparing and quitting a temporary looper on
	 * threads that have none.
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
