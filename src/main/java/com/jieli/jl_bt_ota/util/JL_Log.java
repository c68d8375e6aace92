/*
 * Logging front end whose four levels all go through print. When logging is on, each line is
 * tagged with the method name and goes to logcat. Once a log file is set, the line is also
 * appended to that file with a time stamp. The switch and the file are static volatile fields, so
 * a setting made on one thread is seen by every logging thread.
 */
package com.jieli.jl_bt_ota.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具. Logcat output follows setLog; setIsSaveLogFile also appends each line to a file in
 * the app's files directory.
 */
public class JL_Log {
    private static volatile boolean isLog = true;
    private static volatile File logFile;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static boolean isLog() {
        return isLog;
    }

    public static void setIsSaveLogFile(Context context, boolean isSave) {
        if (!isSave || context == null) {
            logFile = null;
            return;
        }
        // External app storage is preferred; when it is unavailable the internal files directory
        // is used instead.
        File dir = context.getExternalFilesDir("logcat");
        if (dir == null) dir = new File(context.getFilesDir(), "logcat");
        if (!dir.exists() && !dir.mkdirs()) {
            logFile = null;
            return;
        }
        // The file name holds the date of this call, and lines keep going to that file until it is
        // set again, even past midnight.
        logFile = new File(dir, "ota_log_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt");
    }

    public static void d(String tag, String method, String msg) {
        print(Log.DEBUG, tag, method, msg);
    }

    public static void i(String tag, String method, String msg) {
        print(Log.INFO, tag, method, msg);
    }

    public static void w(String tag, String method, String msg) {
        print(Log.WARN, tag, method, msg);
    }

    public static void e(String tag, String method, String msg) {
        print(Log.ERROR, tag, method, msg);
    }

    private static void print(int level, String tag, String method, String msg) {
        if (!isLog) return;
        String line = "[" + method + "] " + msg;
        Log.println(level, tag, line);
        // The field is read once into a local so a concurrent setIsSaveLogFile(false) cannot null
        // it between the check and the write.
        File file = logFile;
        if (file == null) return;
        // Locking on the class stops lines from different threads from interleaving in the file;
        // the file is opened in append mode for each line.
        synchronized (JL_Log.class) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(new Date())
                        + " " + tag + " " + line + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
