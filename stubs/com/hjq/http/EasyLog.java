// Stand-in for the EasyHttp library: request logging, on only when EasyConfig's log flag is set.
package com.hjq.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.http.request.HttpRequest;

public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {
    }

    private static boolean isEnabled() {
        try {
            return EasyConfig.getInstance().isLogEnabled();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Logs the response text of a request, indented when it is JSON. */
    public static void printJson(HttpRequest<?> request, String json) {
        if (!isEnabled() || json == null) {
            return;
        }
        String text;
        try {
            JsonElement element = JsonParser.parseString(json);
            text = element.isJsonObject() || element.isJsonArray()
                    ? new GsonBuilder().setPrettyPrinting().create().toJson(element) : json;
        } catch (RuntimeException e) {
            text = json;
        }
        Log.d(TAG, (request != null ? request.getRequestApi() + "\n" : "") + text);
    }
}
