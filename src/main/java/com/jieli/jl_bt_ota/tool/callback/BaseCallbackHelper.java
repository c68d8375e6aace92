/*
 * Keeps a list of listener objects and delivers each event to every registered listener on the
 * Android main thread. callbackEvent wraps a typed handler in a CallbackRunnable and runs it at
 * once when the caller is already on the main thread, or posts it to a main-looper Handler
 * otherwise. Subclasses supply handlers that cast each stored object to their listener type.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * <p>回调辅助类。</p>
 */
public abstract class BaseCallbackHelper {
    public final ArrayList callbacks;
    public final Handler mainHandler;

    public interface ICallbackHandler {
        void onHandle(Object callback);
    }

    public static class CallbackRunnable implements Runnable {
        public final ArrayList callbackList;
        public final ICallbackHandler handler;

        public CallbackRunnable(ArrayList callbackList, ICallbackHandler handler) {
            this.callbackList = callbackList;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (callbackList == null || callbackList.isEmpty()) return;
            if (handler == null) return;
            // Iterating over a copy lets a listener add or remove callbacks from inside onHandle
            // without breaking this loop; such changes take effect from the next event.
            ArrayList list = new ArrayList(callbackList);
            for (Object callback : list) {
                handler.onHandle(callback);
            }
        }
    }

    public BaseCallbackHelper() {
        callbacks = new ArrayList();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public boolean addCallback(Object callback) {
        if (callback == null) return false;
        // A duplicate is not added a second time but still reports true, so callers cannot tell a
        // new registration from an existing one.
        boolean isContained = callbacks.contains(callback);
        if (!isContained) {
            return callbacks.add(callback);
        }
        return isContained;
    }

    public void callbackEvent(ICallbackHandler handler) {
        if (handler == null) return;
        Runnable runnable = new CallbackRunnable(callbacks, handler);
        // Running inline on the main thread delivers the event before callbackEvent returns; from
        // any other thread delivery happens later, after the post.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public boolean removeCallback(Object callback) {
        if (callback == null || callbacks.isEmpty()) return false;
        return callbacks.remove(callback);
    }

}
