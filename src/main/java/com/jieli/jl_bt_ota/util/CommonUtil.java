/*
 * Shared helpers: formatting with an English locale so digits do not depend on the phone's
 * language, and a null check that throws with a message. The last helper logs an error as a
 * warning before passing it to a callback that may be null.
 */
package com.jieli.jl_bt_ota.util;

import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtil {

    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    public static String formatInt(int value) {
        return formatString("0x%02X", value);
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    public static void callbackError(String tag, String method, IActionCallback<?> callback, BaseError error) {
        JL_Log.w(tag, method, "" + error);
        if (callback != null) callback.onError(error);
    }
}
