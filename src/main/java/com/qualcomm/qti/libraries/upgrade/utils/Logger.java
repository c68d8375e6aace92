/*
 * Writes a debug log line through Android's Log.d only when the caller's flag is on. log checks
 * the flag, buildMessage joins the key/value pairs into a "key=value, key=value" string, and
 * logDebug puts the function name before it under the class-name tag. Null keys print as "key" and
 * null values as "null". Byte arrays go through Utils.getHexadecimalStringFromBytes instead of
 * toString.
 */
package com.qualcomm.qti.libraries.upgrade.utils;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

/**
 * Class to handle logs on debug variant.
 */
public final class Logger {

    @SafeVarargs
    public static void log(boolean enable, String className, String functionName,
                           @Nullable Pair<String, Object> ...params) {
        // The message is built only inside this check, so a disabled call does no string work.
        if (enable) {
            logDebug(className, functionName, buildMessage(params));
        }
    }

    private static void logDebug(String tag, String functionName, String message) {
        Log.d(tag, functionName + ": " + message);
    }

    private static String buildMessage(@Nullable Pair<String, Object>[] params) {
        StringBuilder message = new StringBuilder();
        // A null or empty params array leaves the message empty, so the line reads just
        // "functionName: ".
        if (params != null && params.length != 0) {
            Pair<String, Object> firstParam = params[0];
            message.append(firstParam.first == null ? "key" : firstParam.first).append("=");
            message.append( firstParam.second == null ?
                            "null" :
                            firstParam.second instanceof byte[] ?
                                    Utils.getHexadecimalStringFromBytes((byte[])firstParam.second) :
                                    firstParam.second.toString());

            // The loop starts at 1 because the first pair was written without the ", " separator;
            // for example (a,1),(b,null) gives "a=1, b=null".
            for(int i = 1; i < params.length; ++i) {
                Pair<String, Object> param = params[i];
                message.append(", ").append(param.first == null ? "key" : param.first)
                        .append("=");
                message.append( param.second == null ?
                                "null" :
                                param.second instanceof byte[] ?
                                        Utils.getHexadecimalStringFromBytes((byte[])param.second) :
                                        param.second.toString());
            }
        }

        return message.toString();
    }
}
