/*
 * Base activity that removes the title bar and makes the status bar translucent on KitKat and
 * later, then asks the subclass to build its screen in initView. It records the ids of requests
 * reported through onNewRequest and cancels them all in onDestroy. Resume and pause report the
 * page to MobclickAgent under the concrete class's simple name. The shared handler and the
 * postRunnable/removeRunnable helpers let any thread schedule work on the handler's looper.
 */
package com.elsavia.playduobao.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public abstract class AbsActivity extends Activity implements View.OnClickListener, NewRequestHandleCallback {

    /**
     * Ids of requests started for this activity; created on the first id, and emptied rather than
     * nulled after cancelling.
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

    /**
     * Passes every recorded id to RequestHelper in one call, then clears the list so a second call
     * has nothing to cancel.
     */
    private void cancelRequests() {
        if (null != mRequestIds) {
            RequestHelper.cancelRequests(mRequestIds);
            mRequestIds.clear();
        }
    }

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper; every post
     * and remove below goes through it.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because a window feature has to be requested before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initSystemBar();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Called at the end of onCreate, after the window flags are set; subclasses set their content
     * view and find their views here.
     */
    protected abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request recorded since creation or the last cancel; the list is empty
        // afterwards.
        cancelRequests();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts cls from this activity, passing the pairs on to ActivityUtils.startActivity
     * unchanged.
     */
    protected void todirect(Class<?> cls, Pair<String, String>... extras) {
        ActivityUtils.startActivity(this, cls, extras);
    }

    /**
     * Makes this activity the click listener for each id found under v; ids with no matching view
     * are skipped, and an empty ids array does nothing.
     */
    protected void setClickable(View v, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            View view = v.findViewById(ids[i]);
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Same as the View form, but looks the ids up in the given activity's content.
     */
    protected void setClickable(Activity a, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            View view = a.findViewById(ids[i]);
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The concrete subclass's simple name is the page name, so each screen is reported
        // separately; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    protected void postRunnable(Runnable runnable) {
        // A Looper is prepared only when the calling thread has none. It is quit before loop(), so
        // loop() returns at once: the runnable goes to handler's looper, not to this one.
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
     * Same looper handling as postRunnable(Runnable); the runnable runs on the handler's thread
     * after delay milliseconds. A null runnable posts nothing.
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
     * Removes pending posts of this runnable from handler's queue, with the same temporary-looper
     * handling as the post methods; null removes nothing.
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
