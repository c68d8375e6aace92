/*
 * Draws text with a heavier look than the regular weight by switching the view's own text paint to
 * fill-and-stroke with a 2-pixel stroke just before each draw pass; the constructors only pass
 * their arguments on to the superclass.
 */
package com.obvomex.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {


    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The paint must be set up before calling the superclass, because the superclass renders
        // the text with this same paint object from getPaint.
        super.onDraw(canvas);
    }
}
