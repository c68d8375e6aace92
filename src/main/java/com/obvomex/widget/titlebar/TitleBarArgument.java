/*
 * Mutable holder of title bar settings, with setters that return the same instance for chaining. A
 * null field means not set, and TitleBar skips null values when applying them. Sizes are pixel
 * values and the title appearance is a style resource id.
 */
package com.obvomex.widget.titlebar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TitleBarArgument {
    public CharSequence title;
    public ColorStateList titleTextColor;
    public Float titleTextSize;
    public Integer titleTextAppearance;

    /**
     * Holds either a Drawable or an Integer resource id; the two getters split on the runtime
     * type, so the one that does not match returns null.
     */
    public Object navigationIcon;
    public View.OnClickListener navigationIconClickListener;

    public ColorStateList actionTextColor;
    public Float actionTextSize;
    /**
     * Set by assigning the public field directly; applyTitleBarArgument applies it when non-null.
     */
    public Drawable background;
    public Integer actionIconWidth;
    public Integer actionIconHeight;

    public Drawable getBackground() {
        return background;
    }

    public CharSequence getTitle() {
        return title;
    }

    public TitleBarArgument setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ColorStateList getTitleTextColor() {
        return titleTextColor;
    }

    public TitleBarArgument setTitleTextColor(ColorStateList titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public Float getTitleTextSize() {
        return titleTextSize;
    }

    /**
     * The boxed Float lets null mark the size as unset; a float argument is autoboxed.
     */
    public TitleBarArgument setTitleTextSize(Float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public Integer getTitleTextAppearance() {
        return titleTextAppearance;
    }

    public TitleBarArgument setTitleTextAppearance(Integer titleTextAppearance) {
        this.titleTextAppearance = titleTextAppearance;
        return this;
    }

    public Drawable getNavigationIconDrawable() {
        return navigationIcon instanceof Drawable ? (Drawable) navigationIcon : null;
    }

    public Integer getNavigationIconResource() {
        return navigationIcon instanceof Integer ? (Integer) navigationIcon : null;
    }

    public TitleBarArgument setNavigationIconResource(Integer resId) {
        this.navigationIcon = resId;
        return this;
    }

    public View.OnClickListener getNavigationIconClickListener() {
        return navigationIconClickListener;
    }

    public TitleBarArgument setNavigationIconClickListener(View.OnClickListener navigationIconClickListener) {
        this.navigationIconClickListener = navigationIconClickListener;
        return this;
    }

    public ColorStateList getActionTextColor() {
        return actionTextColor;
    }

    public TitleBarArgument setActionTextColor(ColorStateList actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    public Float getActionTextSize() {
        return actionTextSize;
    }

    public TitleBarArgument setActionTextSize(Float actionTextSize) {
        this.actionTextSize = actionTextSize;
        return this;
    }

    /**
     * Width and height arrive from getDimensionPixelSize, so they are whole pixels.
     */
    public TitleBarArgument setActionIconWidth(Integer actionIconWidth) {
        this.actionIconWidth = actionIconWidth;
        return this;
    }

    public TitleBarArgument setActionIconHeight(Integer actionIconHeight) {
        this.actionIconHeight = actionIconHeight;
        return this;
    }
}
