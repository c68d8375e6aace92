// Stand-in for the MMKV library (its native code cannot load on a JVM): sets up the store's root folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public final class MMKV {

    private MMKV() {
    }

    /** Creates the root folder (files/mmkv in the app's data) and returns its path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IllegalStateException("Cannot create " + root);
        }
        return root.getAbsolutePath();
    }
}
