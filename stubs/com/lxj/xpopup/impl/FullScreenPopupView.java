// Stand-in for XPopup (com.lxj.xpopup): a popup whose content fills the whole window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        super.addInnerContent();
        if (popupContentView != null) {
            ViewGroup.LayoutParams lp = popupContentView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected boolean hasShadowBg() {
        return false;
    }
}
