// Stand-in for PickerView (org.jaaksi.pickerview): Util.dip2px.
package org.jaaksi.pickerview.util;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
