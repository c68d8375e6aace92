package com.obvomex.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * BottomBar whose tab buttons are stacked top to bottom, for a bar along the side of the screen.
 */
public class VerticalBottomBar extends BottomBar {

    public VerticalBottomBar(Context context) {
        this(context, null);
    }

    public VerticalBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
