// Stand-in for PickerView (org.jaaksi.pickerview): the decoration behind a wheel's centre row; the static defaults apply to every picker drawn afterwards.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class DefaultCenterDecoration {
    /** Drawn behind the centre row when set. */
    public static Drawable sDefaultDrawable;
    /** Colour of the lines above and below the centre row. */
    public static int sDefaultLineColor = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static void setSDefaultDrawable(Drawable drawable) {
        sDefaultDrawable = drawable;
    }

    public static void setSDefaultLineColor(int color) {
        sDefaultLineColor = color;
    }

    /** Draws the decoration over the centre row's bounds. */
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom, float lineWidth) {
        Drawable drawable = sDefaultDrawable;
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        paint.setColor(sDefaultLineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}
