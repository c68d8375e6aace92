package com.obvomex.tool.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Watches the main thread for freezes. A watchdog thread posts a tick to the main thread every
 * TIMEOUT_MILLIS; when the tick has not run by the next check, the main thread's stack is written
 * to a file in the app's external data directory, under ANR, and passed to the listener. One freeze
 * is reported once, however long it lasts.
 */
public final class ANRUtils {

    private static final long TIMEOUT_MILLIS = 5000;

    private static volatile OnAnrListener sListener;
    private static Thread sWatchdog;

    private ANRUtils() {
    }

    /**
     * Starts the watchdog on the first call; a later call only replaces the listener.
     */
    public static synchronized void init(OnAnrListener listener) {
        sListener = listener;
        if (sWatchdog != null) {
            return;
        }
        sWatchdog = new Thread(new Watchdog(), "ANRUtils-watchdog");
        sWatchdog.setDaemon(true);
        sWatchdog.start();
    }

    public interface OnAnrListener {
        /**
         * Called on the watchdog thread with the frozen main thread's stack trace.
         */
        void onAnr(String anrInfo);
    }

    private static final class Watchdog implements Runnable {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile long tick;

        @Override
        public void run() {
            while (true) {
                final long expected = tick + 1;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tick = expected;
                    }
                });
                if (!pause()) {
                    return;
                }
                if (tick == expected) {
                    continue;
                }
                report();
                // Waits for the frozen main thread before posting the next tick, so this freeze
                // is not reported again.
                while (tick != expected) {
                    if (!pause()) {
                        return;
                    }
                }
            }
        }

        /**
         * Waits one period; false when interrupted. Thread.sleep rather than SystemClock.sleep,
         * which under Robolectric moves the shared clock on at once instead of waiting.
         */
        private boolean pause() {
            try {
                Thread.sleep(TIMEOUT_MILLIS);
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }

        private void report() {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            StringBuilder sb = new StringBuilder();
            sb.append("ANR at ").append(time)
                    .append(": main thread blocked for more than ").append(TIMEOUT_MILLIS).append(" ms\n");
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append("\tat ").append(element).append('\n');
            }
            String anrInfo = sb.toString();
            LogUtils.e(anrInfo);
            String dir = PathUtils.getExternalAppDataPath();
            if (!dir.isEmpty()) {
                String fileName = time.replace(' ', '_').replace(':', '-') + ".txt";
                FileIOUtils.writeFileFromBytesByStream(
                        dir + File.separator + "ANR" + File.separator + fileName, anrInfo.getBytes());
            }
            OnAnrListener listener = sListener;
            if (listener != null) {
                listener.onAnr(anrInfo);
            }
        }
    }
}
