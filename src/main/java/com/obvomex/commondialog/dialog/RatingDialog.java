/*
 * Extends BaseEditDialog by hooking a star bar into the view-binding step. After the base binds
 * its views, the star bar is looked up in the built view, and its current mark is copied into the
 * inherited ratings field. A listener then copies each later change into that field. The remaining
 * methods forward each builder setter to BaseEditDialog and return this.
 */
package com.obvomex.commondialog.dialog;

import android.content.Context;

import com.obvomex.commondialog.R;
import com.obvomex.commondialog.bean.InputBean;
import com.obvomex.commondialog.dialog.base.BaseEditDialog;
import com.obvomex.widget.StarBar;

/**
 * Review dialog: a star bar (the layout's star_bar) above the input field. getRatings() follows
 * the stars the user sets. The builder setters are narrowed to RatingDialog.
 */
public class RatingDialog extends BaseEditDialog {
    /**
     * Set in bindViews(); null before that, or when the layout has no star_bar.
     */
    public StarBar starBar;

    public RatingDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        // Base binding runs first, so the title, content and button views are wired whether or not
        // a star bar exists.
        super.bindViews();
        starBar = rootView.findViewById(R.id.star_bar);
        // With no star bar, ratings keeps whatever value the base gave it.
        if (starBar != null) {
            // Seeds ratings with the bar's starting mark, so confirming without touching the stars
            // still reports that mark.
            ratings = starBar.getMark();
            // Each change overwrites ratings; setting 4 stars, then 2, leaves 2.
            starBar.setStarChangeLister(mark -> ratings = mark);
        }
    }

    @Override
    public RatingDialog setStyle(int style) {
        super.setStyle(style);
        return this;
    }

    /**
     * The layout must contain star_bar for the rating to be tracked; its other views are bound as
     * in the base.
     */
    @Override
    public RatingDialog setCustomView(int layoutId) {
        super.setCustomView(layoutId);
        return this;
    }

    @Override
    public RatingDialog setWidthPercent(float percent) {
        super.setWidthPercent(percent);
        return this;
    }

    @Override
    public RatingDialog setWidthWrap() {
        super.setWidthWrap();
        return this;
    }

    @Override
    public RatingDialog setHeightWrap() {
        super.setHeightWrap();
        return this;
    }

    @Override
    public RatingDialog setRadius(float radius) {
        super.setRadius(radius);
        return this;
    }

    @Override
    public RatingDialog setElevation(float elevation) {
        super.setElevation(elevation);
        return this;
    }

    @Override
    public RatingDialog setPopupFromScreen(int gravity) {
        super.setPopupFromScreen(gravity);
        return this;
    }

    @Override
    public RatingDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public RatingDialog setContent(CharSequence content) {
        super.setContent(content);
        return this;
    }

    @Override
    public RatingDialog setContentLeft(CharSequence content) {
        super.setContentLeft(content);
        return this;
    }

    @Override
    public RatingDialog setPositiveText(CharSequence text) {
        super.setPositiveText(text);
        return this;
    }

    @Override
    public RatingDialog setNegativeText(CharSequence text) {
        super.setNegativeText(text);
        return this;
    }

    @Override
    public RatingDialog setNegativeTextColor(int color) {
        super.setNegativeTextColor(color);
        return this;
    }

    @Override
    public RatingDialog setImageRes(int resId) {
        super.setImageRes(resId);
        return this;
    }

    @Override
    public RatingDialog setPositiveListener(OnDialogClickListener listener) {
        super.setPositiveListener(listener);
        return this;
    }

    @Override
    public RatingDialog setNegativeListener(OnDialogClickListener listener) {
        super.setNegativeListener(listener);
        return this;
    }

    @Override
    public RatingDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public RatingDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public RatingDialog setBackable(boolean backable) {
        super.setBackable(backable);
        return this;
    }

    /**
     * Forwards the input field's hint, text, length limit and input type unchanged.
     */
    @Override
    public RatingDialog setInputBean1(InputBean inputBean) {
        super.setInputBean1(inputBean);
        return this;
    }

    /**
     * Overload for the edit-completed listener; it forwards unchanged, so this class adds nothing
     * to what the listener is called with.
     */
    @Override
    public RatingDialog setPositiveListener(OnEditCompletedListener listener) {
        super.setPositiveListener(listener);
        return this;
    }
}
