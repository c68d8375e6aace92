package com.obvomex.tool.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * The app's resources. Texts downloaded from the server are kept in the default SPUtils file under
 * the name of the string resource they replace; getString prefers such a text to the built-in one.
 * That file also holds the app's own settings, so a value stored there that is not a String is not
 * taken for a server text.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The server text stored under the resource's name, else the built-in string.
     */
    public static String getString(int id) {
        Resources resources = Utils.getApp().getResources();
        String serverText = getServerText(resources.getResourceEntryName(id));
        if (!TextUtils.isEmpty(serverText)) {
            return serverText;
        }
        return resources.getString(id);
    }

    /**
     * getString(id) used as a format with formatArgs. With no arguments the text is returned as it
     * is.
     */
    public static String getString(int id, Object... formatArgs) {
        String text = getString(id);
        if (formatArgs == null || formatArgs.length == 0) {
            return text;
        }
        return String.format(text, formatArgs);
    }

    /**
     * The server text stored under key, else the built-in string resource named key, else "".
     */
    public static String getStringFormServer(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String serverText = getServerText(key);
        if (!TextUtils.isEmpty(serverText)) {
            return serverText;
        }
        Resources resources = Utils.getApp().getResources();
        int id = resources.getIdentifier(key, "string", Utils.getApp().getPackageName());
        return id != 0 ? resources.getString(id) : "";
    }

    private static String getServerText(String key) {
        try {
            return SPUtils.getInstance().getString(key);
        } catch (ClassCastException e) {
            // A setting of another type stored under the same key.
            return null;
        }
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(Utils.getApp(), id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    /**
     * The dimension in pixels.
     */
    public static float getDimension(int id) {
        return Utils.getApp().getResources().getDimension(id);
    }
}
