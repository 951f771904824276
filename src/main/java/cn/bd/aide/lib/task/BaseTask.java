package cn.bd.aide.lib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A reusable task: each execute runs doInBackground on a background thread under a new key and
 * hands its result to onPostExecute(result, key) on the main thread. A cancelled key's result is
 * dropped, and so is the result of a run whose doInBackground threw.
 */
public abstract class BaseTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public abstract Object doInBackground(Object... params);

    public void onPostExecute(Object result, String key) {
    }

    /**
     * Starts one run with params and returns its key. arg is not used by the base class.
     */
    public String execute(Object arg, final Object... params) {
        final String key = UUID.randomUUID().toString();
        running.add(key);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object result;
                try {
                    result = doInBackground(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    running.remove(key);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running.remove(key)) {
                            onPostExecute(result, key);
                        }
                    }
                });
            }
        });
        return key;
    }

    /** Drops the result of key's run; unknown and null keys are ignored. */
    public void cancel(String key) {
        if (key != null) {
            running.remove(key);
        }
    }

    /** Cancels each key; null keys are skipped. */
    public void cancelRequests(String... keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            cancel(key);
        }
    }
}
