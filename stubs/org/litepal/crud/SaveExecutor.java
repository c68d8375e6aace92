// Stand-in for the LitePal library: an asynchronous save, run on a worker thread, with an optional callback.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves run one after another on a single worker thread, so they reach the database in the order
 * they were started. The callback given to listen runs on the main thread once the save is done.
 */
public final class SaveExecutor {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private SaveCallback mCallback;
    private Boolean mResult;

    SaveExecutor(Callable<Boolean> save) {
        WORKER.execute(() -> {
            boolean success;
            try {
                success = save.call();
            } catch (Exception e) {
                Log.e("LitePal", "asynchronous save failed", e);
                success = false;
            }
            boolean result = success;
            MAIN_HANDLER.post(() -> finish(result));
        });
    }

    private synchronized void finish(boolean success) {
        mResult = success;
        if (mCallback != null) {
            mCallback.onFinish(success);
        }
    }

    public synchronized void listen(SaveCallback callback) {
        mCallback = callback;
        if (mResult != null) {
            boolean result = mResult;
            MAIN_HANDLER.post(() -> callback.onFinish(result));
        }
    }
}
