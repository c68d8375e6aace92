package com.obvomex.tool.utils;

import java.util.concurrent.ExecutorService;

/**
 * Main-thread posting and a shared cached thread pool.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Runs now when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    public static ExecutorService getCachedPool() {
        return com.blankj.utilcode.util.ThreadUtils.getCachedPool();
    }
}
