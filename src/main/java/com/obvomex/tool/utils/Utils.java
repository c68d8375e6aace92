package com.obvomex.tool.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the Application and the stack of live activities that the other utils work on.
 */
public final class Utils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private static Application sApp;

    /**
     * Live activities, the most recently created or resumed one last.
     */
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();
    private static Activity sResumedActivity;

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                    sResumedActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (sResumedActivity == activity) {
                        sResumedActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITY_LIST) {
                        ACTIVITY_LIST.remove(activity);
                    }
                    if (sResumedActivity == activity) {
                        sResumedActivity = null;
                    }
                }
            };

    private Utils() {
    }

    /**
     * Must be called once from Application.onCreate, before any other util is used. Later calls
     * with the same Application do nothing. The utilcode library that several utils hand work to is
     * initialised with the same Application.
     */
    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(LIFECYCLE_CALLBACKS);
            synchronized (ACTIVITY_LIST) {
                ACTIVITY_LIST.clear();
            }
            sResumedActivity = null;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(LIFECYCLE_CALLBACKS);
        com.blankj.utilcode.util.Utils.init(app);
    }

    /**
     * The Application given to init.
     *
     * @throws IllegalStateException when init has not been called yet.
     */
    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(application) must be called in Application.onCreate first");
        }
        return sApp;
    }

    /**
     * Hex text of a byte buffer, two upper-case digits per byte separated by spaces, e.g.
     * "0A FF 01". A null buffer gives "".
     */
    public static String hexBuffer2String(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buffer.length * 3);
        for (byte b : buffer) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The last created or resumed activity that is not finishing, or null when there is none.
     */
    static Activity getTopActivity() {
        synchronized (ACTIVITY_LIST) {
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITY_LIST.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * The activity between onResume and onPause, or null when none is.
     */
    static Activity getResumedActivity() {
        return sResumedActivity;
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITY_LIST) {
            ACTIVITY_LIST.remove(activity);
            ACTIVITY_LIST.addLast(activity);
        }
    }
}
