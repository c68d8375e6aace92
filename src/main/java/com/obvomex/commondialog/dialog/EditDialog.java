package com.obvomex.commondialog.dialog;

import android.content.Context;

import com.obvomex.commondialog.dialog.base.BaseEditDialog;

/**
 * Input dialog built on the custom layout; see BaseEditDialog. The builder setters are narrowed
 * to EditDialog.
 */
public class EditDialog extends BaseEditDialog {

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
}
