/*
 * Adds no fields or overrides; it gives BaseListDialog a concrete type built from a context.
 */
package com.obvomex.commondialog.dialog;

import android.content.Context;

import com.obvomex.commondialog.dialog.base.BaseListDialog;

/**
 * Pick-one list dialog; see BaseListDialog.
 */
public class ListDialog extends BaseListDialog {

    public ListDialog(Context context) {
        super(context);
    }
}
