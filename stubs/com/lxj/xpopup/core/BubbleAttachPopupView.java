// Stand-in for XPopup (com.lxj.xpopup): a small bubble popup; with no anchor view given it sits in the centre without a dimmed background.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BubbleAttachPopupView extends BasePopupView {
    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean hasShadowBg() {
        return false;
    }
}
