/*
 * Counts down to an absolute endTime on the elapsedRealtime clock and shows the time left as text.
 * setTime stores the end time, shows the value at once and clears ended; start() posts tick on the
 * main looper. Each tick works out the time left from the clock again, so late posts do not add up
 * to drift. Once the end is reported, start() does nothing until setTime is called again, and
 * detaching from the window removes any pending tick.
 */
package com.elsavia.playduobao.view.countDownTimerView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A self-ticking countdown text ("HH:mm:ss", or "mm:ss" without the hour). Times are in
 * milliseconds, measured on SystemClock.elapsedRealtime(). The end listener fires once per time set.
 */
public class CountdownView extends TextView {

    public interface CountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isShowHour = true;
    private long endTime;
    private boolean ended;
    private CountdownEndListener endListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                showTime(0);
                ended = true;
                if (endListener != null) {
                    endListener.onCountdownEnd(CountdownView.this);
                }
                return;
            }
            showTime(remain);
            // The next tick is timed for when the displayed second changes. For example, remain
            // 2350 shows 3 seconds (rounded up) and waits 350 ms, so the next tick sees 2000 and
            // shows 2. If remain is exactly 2000, the remainder is 0 and the wait is a full 1000
            // ms.
            long delay = remain % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, boolean isShowHour) {
        super(context);
        this.isShowHour = isShowHour;
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowHour(boolean isShowHour) {
        this.isShowHour = isShowHour;
    }

    /** Sets the time left (ms) as counted from base, an elapsedRealtime() value, without starting. */
    public void setTime(long countdown, long base) {
        handler.removeCallbacks(tick);
        endTime = base + countdown;
        ended = false;
        // If the end time has already passed, the text shows zero instead of a negative time.
        showTime(Math.max(0, endTime - SystemClock.elapsedRealtime()));
    }

    public void start(long countdown, long base) {
        setTime(countdown, base);
        start();
    }

    public void start(long countdown) {
        start(countdown, SystemClock.elapsedRealtime());
    }

    /** (Re)starts ticking toward the time set; does nothing once the end was reported. */
    public void start() {
        // Removing the pending tick first means a second start() call does not run two ticks at
        // once.
        handler.removeCallbacks(tick);
        if (!ended) {
            handler.post(tick);
        }
    }

    private void stop() {
        handler.removeCallbacks(tick);
    }

    public CountdownEndListener getCountDownEndListener() {
        return endListener;
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.endListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticking resumes with start() when the view is bound again.
        stop();
    }

    private void showTime(long ms) {
        // Partial seconds round up: 1 ms shows 00:00:01, and only 0 shows all zeros. For example,
        // 3725000 ms is 3725 s, which shows 01:02:05 with the hour; without the hour the minutes
        // are not wrapped, so it shows 62:05.
        long seconds = (ms + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = (isShowHour ? seconds % 3600 : seconds) / 60;
        if (isShowHour) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, seconds % 60));
        }
    }
}
