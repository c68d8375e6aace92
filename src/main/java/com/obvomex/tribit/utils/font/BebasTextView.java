/*
 * A text view that always draws with the shared TribitApp.typeface: the two-argument setTypeface
 * override drops the requested face and style and calls the one-argument overload instead.
 */
package com.obvomex.tribit.utils.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.obvomex.tribit.TribitApp;

public class BebasTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Each constructor only forwards to AppCompatTextView, so XML attributes are handled there.
     */
    public BebasTextView(Context context) {
        super(context);
    }

    public BebasTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BebasTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Always use the app's font, ignoring the requested typeface and style
        super.setTypeface(TribitApp.typeface);
    }
}
