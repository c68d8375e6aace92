// Stand-in for XPopup (com.lxj.xpopup): the base popup, a FrameLayout shown in a Dialog over the activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout implements androidx.lifecycle.LifecycleOwner {
    public PopupInfo popupInfo;
    /** The dialog the popup is shown in (created on the first show, also in view mode). */
    public FullScreenDialog dialog;
    /** The view inflated from getImplLayoutId(). */
    protected View popupContentView;
    private boolean created;
    private boolean showing;
    private boolean downOutside;
    /** CREATED from the first show, DESTROYED when torn down; a popup shown again gets a new one. */
    private androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the content may be, in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /** Where the content sits in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Whether the window behind the content is dimmed. */
    protected boolean hasShadowBg() {
        return true;
    }

    /** Called once, after the content is inflated and before the first show. */
    protected void onCreate() {
    }

    /** Called after the popup is dismissed. */
    protected void onDismiss() {
    }

    /** Called when a popup set to be destroyed on dismiss is torn down. */
    protected void onDestroy() {
    }

    /** Return true to consume the back press yourself. */
    protected boolean onBackPressed() {
        return false;
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The window the popup is shown in: the activity's in view mode, else the dialog's; null before the first show. */
    public android.view.Window getHostWindow() {
        if (popupInfo != null && popupInfo.isViewMode) {
            Activity activity = findActivity(getContext());
            return activity == null ? null : activity.getWindow();
        }
        return dialog == null ? null : dialog.getWindow();
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            addInnerContent();
            created = true;
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE);
        }
        setBackgroundColor(hasShadowBg() ? 0x7F000000 : 0);
        if (popupContentView != null) popupContentView.setTranslationY(popupInfo.offsetY);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (dialog == null) dialog = new FullScreenDialog(getContext()).setContent(this);
        Activity activity = findActivity(getContext());
        showing = true;
        if (popupInfo.isViewMode && activity != null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setFocusableInTouchMode(true);
            requestFocus();
        } else {
            dialog.setContentView(this);
            dialog.show();
        }
        focusInput();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        hideSoftInput();
        if (dialog != null && dialog.isShowing()) dialog.superDismiss();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) destroy();
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    private void destroy() {
        onDestroy();
        lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
        removeAllViews();
        popupContentView = null;
        created = false;
        dialog = null;
    }

    protected void addInnerContent() {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) return;
        popupContentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        LayoutParams lp = (LayoutParams) popupContentView.getLayoutParams();
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = getPopupGravity();
        addView(popupContentView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = getMaxWidth();
        if (popupContentView != null && max > 0 && popupContentView.getMeasuredWidth() > max) {
            ViewGroup.LayoutParams lp = popupContentView.getLayoutParams();
            popupContentView.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
        }
    }

    /** True when the point (in this view's coordinates) falls on the content. */
    protected boolean isOnContent(float x, float y) {
        if (popupContentView == null) return false;
        Rect rect = new Rect();
        popupContentView.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downOutside = !isOnContent(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (downOutside && !isOnContent(event.getX(), event.getY())
                    && popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
            downOutside = false;
        }
        return true;
    }

    /** In view mode the back key reaches the popup even while a child (an EditText) has the focus. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing && popupInfo != null && popupInfo.isViewMode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) onKeyDown(event.getKeyCode(), event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!onBackPressed() && popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void focusInput() {
        if (!Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) return;
        View target = popupInfo.autoFocusEditText ? findFirstEditText(this) : findFocus();
        if (!(target instanceof EditText)) return;
        final View editText = target;
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
