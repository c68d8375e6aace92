package com.obvomex.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * BottomBar of the device pages: a row of tab buttons along the bottom of the screen, each its
 * icon above its title.
 */
public class VerticalBottomBar extends BottomBar {

    public VerticalBottomBar(Context context) {
        this(context, null);
    }

    public VerticalBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
