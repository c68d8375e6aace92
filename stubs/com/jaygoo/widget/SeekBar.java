// Stand-in for RangeSeekBar (com.jaygoo.widget): one thumb of a RangeSeekBar.
package com.jaygoo.widget;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Holds only a thumb drawable; the library's SeekBar also carries indicator and drawing settings.
 */
public class SeekBar {
    private final RangeSeekBar owner;
    private int thumbDrawableId;
    private Drawable thumbDrawable;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public int getThumbDrawableId() {
        return thumbDrawableId;
    }

    /** Draws the thumb with this drawable resource. */
    public void setThumbDrawableId(int thumbDrawableId) {
        if (this.thumbDrawableId == thumbDrawableId && thumbDrawable != null) return;
        this.thumbDrawableId = thumbDrawableId;
        thumbDrawable = thumbDrawableId == 0 ? null : ContextCompat.getDrawable(owner.getContext(), thumbDrawableId);
        owner.requestLayout();
        owner.invalidate();
    }

    Drawable getThumbDrawable() {
        return thumbDrawable;
    }
}
