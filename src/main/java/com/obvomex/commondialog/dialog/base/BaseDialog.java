package com.obvomex.commondialog.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obvomex.commondialog.R;

/**
 * Builder-style wrapper around an AppCompatDialog. The setters only record values; the view is
 * built on the first show(), from the custom layout when one is set, and the texts and listeners
 * are bound to the views the layout names tv_title, tv_content, tv_confirm, tv_cancel and iv_image. Texts
 * set while the dialog is showing are applied at once.
 */
public abstract class BaseDialog {
    /**
     * Dims the screen behind the dialog by 40%.
     */
    public static final int STYLE_TRANSLUCENT = 0;
    /**
     * Dims the screen behind the dialog by 60%.
     */
    public static final int STYLE_TRANSLUCENT_60 = 1;

    /**
     * Called when the positive or negative button is clicked, before the dialog dismisses itself.
     */
    public interface OnDialogClickListener {
        void onClick(BaseDialog dialog);
    }

    public final Context context;
    public final AppCompatDialog dialog;

    public int style = STYLE_TRANSLUCENT;
    public int customLayoutId;
    /**
     * Width as a fraction of the screen width; 0 means the width is not given as a fraction.
     */
    public float widthPercent;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public float radius;
    public float elevation;
    public int gravity = Gravity.CENTER;
    /**
     * When false the back key neither cancels nor dismisses the dialog.
     */
    public boolean backable = true;

    public CharSequence title;
    public CharSequence content;
    public boolean contentLeft;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public Integer negativeTextColor;
    /**
     * Drawable shown in the layout's image view; 0 leaves the layout's own image.
     */
    public int imageRes;
    public OnDialogClickListener positiveListener;
    public OnDialogClickListener negativeListener;

    public FrameLayout rootView;
    public View customView;
    public TextView titleView;
    public TextView contentView;
    public TextView positiveView;
    public TextView negativeView;
    public ImageView imageView;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new AppCompatDialog(context, R.style.DialogTheme);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !backable);
    }

    public Context getContext() {
        return context;
    }

    public BaseDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public BaseDialog setCustomView(int layoutId) {
        this.customLayoutId = layoutId;
        return this;
    }

    public BaseDialog setWidthPercent(float percent) {
        this.widthPercent = percent;
        return this;
    }

    public BaseDialog setWidthWrap() {
        this.widthPercent = 0;
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public BaseDialog setHeightWrap() {
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    /**
     * Corner radius in pixels. A positive radius also gives the dialog a white rounded background
     * that clips the layout.
     */
    public BaseDialog setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public BaseDialog setElevation(float elevation) {
        this.elevation = elevation;
        return this;
    }

    /**
     * Attaches the dialog to an edge of the screen (a Gravity value). A dialog on the top or bottom
     * edge fills the screen width unless a width percent is set, and slides in from that edge.
     */
    public BaseDialog setPopupFromScreen(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setTitle(CharSequence title) {
        this.title = title;
        applyTexts();
        return this;
    }

    /**
     * Content text, centred.
     */
    public BaseDialog setContent(CharSequence content) {
        this.content = content;
        this.contentLeft = false;
        applyTexts();
        return this;
    }

    /**
     * Content text, aligned to the start edge.
     */
    public BaseDialog setContentLeft(CharSequence content) {
        this.content = content;
        this.contentLeft = true;
        applyTexts();
        return this;
    }

    public BaseDialog setPositiveText(CharSequence text) {
        this.positiveText = text;
        applyTexts();
        return this;
    }

    public BaseDialog setNegativeText(CharSequence text) {
        this.negativeText = text;
        applyTexts();
        return this;
    }

    public BaseDialog setNegativeTextColor(int color) {
        this.negativeTextColor = color;
        applyTexts();
        return this;
    }

    public BaseDialog setImageRes(int resId) {
        this.imageRes = resId;
        applyTexts();
        return this;
    }

    public BaseDialog setPositiveListener(OnDialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public BaseDialog setNegativeListener(OnDialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog setBackable(boolean backable) {
        this.backable = backable;
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Builds the view on the first call; later calls show the same view again.
     */
    public void show() {
        if (rootView == null) {
            rootView = new FrameLayout(context);
            View content = createContentView(LayoutInflater.from(context), rootView);
            if (content != null) {
                rootView.addView(content);
            }
            if (radius > 0) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setCornerRadius(radius);
                rootView.setBackground(background);
                rootView.setClipToOutline(true);
            }
            rootView.setElevation(elevation);
            dialog.setContentView(rootView);
            bindViews();
        }
        applyWindow();
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog's content: the custom layout, or nothing when none is set.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        if (customLayoutId == 0) return null;
        customView = inflater.inflate(customLayoutId, parent, false);
        return customView;
    }

    /**
     * Looks up the standard views in the built view and wires the two buttons.
     */
    protected void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        positiveView = rootView.findViewById(R.id.tv_confirm);
        negativeView = rootView.findViewById(R.id.tv_cancel);
        imageView = rootView.findViewById(R.id.iv_image);
        if (positiveView != null) positiveView.setOnClickListener(v -> onPositiveClick());
        if (negativeView != null) negativeView.setOnClickListener(v -> onNegativeClick());
        applyTexts();
    }

    /**
     * Texts and the image that were never set leave whatever the layout shows.
     */
    protected void applyTexts() {
        if (titleView != null && title != null) titleView.setText(title);
        if (contentView != null && content != null) {
            contentView.setText(content);
            contentView.setGravity(contentLeft ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        }
        if (positiveView != null && positiveText != null) positiveView.setText(positiveText);
        if (negativeView != null && negativeText != null) negativeView.setText(negativeText);
        if (negativeView != null && negativeTextColor != null) negativeView.setTextColor(negativeTextColor);
        if (imageView != null && imageRes != 0) imageView.setImageResource(imageRes);
    }

    protected void onPositiveClick() {
        if (positiveListener != null) positiveListener.onClick(this);
        dismiss();
    }

    protected void onNegativeClick() {
        if (negativeListener != null) negativeListener.onClick(this);
        dismiss();
    }

    protected void applyWindow() {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(style == STYLE_TRANSLUCENT_60 ? 0.6f : 0.4f);
        window.setGravity(gravity);
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        boolean edge = vertical == Gravity.BOTTOM || vertical == Gravity.TOP;
        window.setWindowAnimations(vertical == Gravity.BOTTOM ? R.style.dialog_Animation : R.style.common_alert_anim);
        int w = width;
        if (widthPercent > 0) {
            w = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPercent);
        } else if (edge) {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setLayout(w, height);
    }
}
