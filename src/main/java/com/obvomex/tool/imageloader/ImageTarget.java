package com.obvomex.tool.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded image of a callback-form load. It is called only when the load succeeds.
 */
public interface ImageTarget {
    void onTarget(Drawable resource);
}
