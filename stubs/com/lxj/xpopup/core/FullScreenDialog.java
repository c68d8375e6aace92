// Stand-in for XPopup (com.lxj.xpopup): the full-window dialog a popup is shown in.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
    BasePopupView contentView;

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
        // the back key goes to the popup, which decides whether it closes
        setOnKeyListener((d, keyCode, event) -> {
            if (contentView == null || keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) contentView.onKeyDown(keyCode, event);
            return true;
        });
    }

    public FullScreenDialog setContent(BasePopupView view) {
        contentView = view;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Dismissing the dialog dismisses the popup it shows. */
    @Override
    public void dismiss() {
        if (contentView != null && contentView.isShow()) contentView.dismiss();
        else super.dismiss();
    }

    void superDismiss() {
        super.dismiss();
    }
}
