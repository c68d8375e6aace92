package com.obvomex.tool.utils;

import android.util.Log;

/**
 * Logcat output through android.util.Log. The tag is the simple name of the calling class; the
 * contents are joined with spaces, and a Throwable among them is written with its stack trace.
 * Nothing is written while the config's log switch is off.
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object[] contents) {
        if (!CONFIG.isLogSwitch()) {
            return;
        }
        Log.println(priority, callerTag(), message(contents));
    }

    /**
     * Frame 0 is callerTag, 1 log, 2 the public method and 3 its caller.
     */
    private static String callerTag() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length < 4) {
            return "LogUtils";
        }
        String className = stackTrace[3].getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        int inner = className.indexOf('$');
        return inner > 0 ? className.substring(0, inner) : className;
    }

    private static String message(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (content instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) content));
            } else {
                sb.append(content);
            }
        }
        return sb.toString();
    }

    public static final class Config {
        private volatile boolean logSwitch = true;

        private Config() {
        }

        public boolean isLogSwitch() {
            return logSwitch;
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
