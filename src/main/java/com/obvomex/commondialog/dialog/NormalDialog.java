/*
 * Uses BaseDialog's default behaviour unchanged: the view comes from the layout given to
 * setCustomView(), and texts and button listeners are bound to its standard view ids on the first
 * show(). Each setter override forwards to BaseDialog and returns this, adding no state.
 */
package com.obvomex.commondialog.dialog;

import android.content.Context;

import com.obvomex.commondialog.dialog.base.BaseDialog;

/**
 * Message dialog: title, content and a positive and a negative button from the custom layout.
 * The builder setters are narrowed to NormalDialog so a configured dialog can be returned as one.
 */
public class NormalDialog extends BaseDialog {

    /**
     * Positive-button listener for callers that need no reference to the dialog.
     */
    public abstract static class PositiveListener implements OnDialogClickListener {
        /**
         * Implement this instead of onClick; the dialog argument is dropped, and BaseDialog still
         * dismisses the dialog after it returns, whichever button it is attached to.
         */
        public abstract void onClicked();

        @Override
        public void onClick(BaseDialog dialog) {
            onClicked();
        }
    }

    /**
     * BaseDialog creates the AppCompatDialog here, but no view exists until show().
     */
    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    public NormalDialog setStyle(int style) {
        super.setStyle(style);
        return this;
    }

    /**
     * Without a layout id the dialog shows an empty frame, and the title, content and button
     * setters have no views to fill.
     */
    @Override
    public NormalDialog setCustomView(int layoutId) {
        super.setCustomView(layoutId);
        return this;
    }

    /**
     * A positive fraction overrides both the wrap width and the full width of top or bottom
     * dialogs; 0.8 on a 1080 px wide screen gives 864 px, recomputed on each show().
     */
    @Override
    public NormalDialog setWidthPercent(float percent) {
        super.setWidthPercent(percent);
        return this;
    }

    @Override
    public NormalDialog setWidthWrap() {
        super.setWidthWrap();
        return this;
    }

    @Override
    public NormalDialog setHeightWrap() {
        super.setHeightWrap();
        return this;
    }

    /**
     * The radius is read only when the view is first built, so it must be set before the first
     * show().
     */
    @Override
    public NormalDialog setRadius(float radius) {
        super.setRadius(radius);
        return this;
    }

    @Override
    public NormalDialog setElevation(float elevation) {
        super.setElevation(elevation);
        return this;
    }

    /**
     * Read on each show(): BOTTOM picks its own window animation, and TOP or BOTTOM without a
     * width percent fills the screen width.
     */
    @Override
    public NormalDialog setPopupFromScreen(int gravity) {
        super.setPopupFromScreen(gravity);
        return this;
    }

    @Override
    public NormalDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public NormalDialog setContent(CharSequence content) {
        super.setContent(content);
        return this;
    }

    @Override
    public NormalDialog setContentLeft(CharSequence content) {
        super.setContentLeft(content);
        return this;
    }

    @Override
    public NormalDialog setPositiveText(CharSequence text) {
        super.setPositiveText(text);
        return this;
    }

    @Override
    public NormalDialog setNegativeText(CharSequence text) {
        super.setNegativeText(text);
        return this;
    }

    @Override
    public NormalDialog setNegativeTextColor(int color) {
        super.setNegativeTextColor(color);
        return this;
    }

    @Override
    public NormalDialog setImageRes(int resId) {
        super.setImageRes(resId);
        return this;
    }

    @Override
    public NormalDialog setPositiveListener(OnDialogClickListener listener) {
        super.setPositiveListener(listener);
        return this;
    }

    @Override
    public NormalDialog setNegativeListener(OnDialogClickListener listener) {
        super.setNegativeListener(listener);
        return this;
    }

    @Override
    public NormalDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public NormalDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Unlike setCancelable(false), this blocks only the back key; touches outside are governed by
     * setCanceledOnTouchOutside().
     */
    @Override
    public NormalDialog setBackable(boolean backable) {
        super.setBackable(backable);
        return this;
    }
}
