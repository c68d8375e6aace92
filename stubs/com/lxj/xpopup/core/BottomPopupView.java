// Stand-in for XPopup (com.lxj.xpopup): a popup along the bottom edge that can be dragged down to close.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BottomPopupView extends BasePopupView {
    private final int touchSlop;
    private float downY;
    private boolean downOnContent;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    private boolean canDrag() {
        return popupInfo != null && popupInfo.enableDrag && popupContentView != null;
    }

    /** Starts a drag once the finger has moved down past the touch slop from a point on the content. */
    private boolean trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOnContent = isOnContent(event.getX(), event.getY());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && downOnContent && canDrag() && event.getY() - downY > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && !trackDrag(event)) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            popupContentView.setTranslationY(Math.max(0f, event.getY() - downY));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (popupContentView.getTranslationY() > popupContentView.getHeight() / 3f) {
                dismiss();
            } else {
                popupContentView.animate().translationY(0f).setDuration(200).start();
            }
        }
        return true;
    }
}
