// Stand-in for ImagePicker (com.lzy.imagepicker): Utils.dp2px.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.util.TypedValue;

public class Utils {
    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dpVal) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics()));
    }
}
