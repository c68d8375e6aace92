/*
 * Narrows every builder setter of BaseEditDialog to return EditDialog, so a chain such as new
 * EditDialog(ctx).setTitle(t).setInputBean1(b) ends in this type without a cast. Each override
 * calls the base setter and returns this, adding no state or behaviour of its own.
 */
package com.obvomex.commondialog.dialog;

import android.content.Context;

import com.obvomex.commondialog.bean.InputBean;
import com.obvomex.commondialog.dialog.base.BaseEditDialog;

/**
 * Input dialog built on the custom layout; see BaseEditDialog. The builder setters are narrowed
 * to EditDialog.
 */
public class EditDialog extends BaseEditDialog {

    /**
     * Only passes the context to BaseEditDialog; all other setup is inherited.
     */
    public EditDialog(Context context) {
        super(context);
    }

    @Override
    public EditDialog setStyle(int style) {
        super.setStyle(style);
        return this;
    }

    @Override
    public EditDialog setCustomView(int layoutId) {
        super.setCustomView(layoutId);
        return this;
    }

    @Override
    public EditDialog setWidthPercent(float percent) {
        super.setWidthPercent(percent);
        return this;
    }

    @Override
    public EditDialog setWidthWrap() {
        super.setWidthWrap();
        return this;
    }

    @Override
    public EditDialog setHeightWrap() {
        super.setHeightWrap();
        return this;
    }

    @Override
    public EditDialog setRadius(float radius) {
        super.setRadius(radius);
        return this;
    }

    @Override
    public EditDialog setElevation(float elevation) {
        super.setElevation(elevation);
        return this;
    }

    @Override
    public EditDialog setPopupFromScreen(int gravity) {
        super.setPopupFromScreen(gravity);
        return this;
    }

    /**
     * Text setters forward to the base, which in BaseDialog also updates a dialog already on
     * screen.
     */
    @Override
    public EditDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public EditDialog setContent(CharSequence content) {
        super.setContent(content);
        return this;
    }

    @Override
    public EditDialog setContentLeft(CharSequence content) {
        super.setContentLeft(content);
        return this;
    }

    @Override
    public EditDialog setPositiveText(CharSequence text) {
        super.setPositiveText(text);
        return this;
    }

    @Override
    public EditDialog setNegativeText(CharSequence text) {
        super.setNegativeText(text);
        return this;
    }

    @Override
    public EditDialog setNegativeTextColor(int color) {
        super.setNegativeTextColor(color);
        return this;
    }

    @Override
    public EditDialog setImageRes(int resId) {
        super.setImageRes(resId);
        return this;
    }

    @Override
    public EditDialog setPositiveListener(OnDialogClickListener listener) {
        super.setPositiveListener(listener);
        return this;
    }

    @Override
    public EditDialog setNegativeListener(OnDialogClickListener listener) {
        super.setNegativeListener(listener);
        return this;
    }

    /**
     * In BaseDialog, setCancelable and setCanceledOnTouchOutside act on the underlying dialog at
     * once, while setBackable only blocks the back key through its key listener.
     */
    @Override
    public EditDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public EditDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public EditDialog setBackable(boolean backable) {
        super.setBackable(backable);
        return this;
    }

    /**
     * Forwards the field description (hint, starting text, length limit, input type) to
     * BaseEditDialog unchanged.
     */
    @Override
    public EditDialog setInputBean1(InputBean inputBean) {
        super.setInputBean1(inputBean);
        return this;
    }

    /**
     * Overload for the edit-completed listener; like the others it only forwards and returns this.
     */
    @Override
    public EditDialog setPositiveListener(OnEditCompletedListener listener) {
        super.setPositiveListener(listener);
        return this;
    }
}
