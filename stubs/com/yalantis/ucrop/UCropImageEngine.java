// Stand-in for the uCrop fork (com.yalantis.ucrop): UCropImageEngine, how the crop screen loads pictures.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {
    /** Loads the picture at url into the view. */
    void loadImage(Context context, String url, ImageView imageView);

    /** Decodes the picture at url, at most maxWidth x maxHeight, and hands it (or null) to call. */
    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
