/*
 * Builds its whole view in createContentView() instead of inflating a layout: a vertical panel
 * holding an indeterminate spinner and a text line, sized in dp converted by screen density.
 * setLoadingText() stores the text and also updates the view once it exists, so it may be called
 * before or while the dialog is shown.
 */
package com.obvomex.commondialog.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvomex.commondialog.dialog.base.BaseDialog;

/**
 * Spinner with an optional line of text on a dark rounded panel, built in code. It cannot be
 * cancelled by touching outside; whether back cancels it is set by the constructor.
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Kept so text set before the first show() can be applied when the view is built.
     */
    public CharSequence loadingText;
    /**
     * Null until the first show() builds the view.
     */
    public TextView loadingView;

    public LoadingDialog(Context context) {
        this(context, true);
    }

    public LoadingDialog(Context context, boolean isCancelable) {
        super(context);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(CharSequence text) {
        this.loadingText = text;
        if (loadingView != null) {
            loadingView.setText(text);
            // A null or empty text hides the line, leaving only the spinner.
            loadingView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Sizes are dp times density; at density 2.0 the 20 dp padding is 40 px and the 40 dp
        // spinner is 80 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque, behind white text.
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        panel.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        loadingView = new TextView(context);
        loadingView.setTextColor(Color.WHITE);
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * density);
        panel.addView(loadingView, textParams);
        // Applies text set before the view existed, and hides the line when none was given.
        setLoadingText(loadingText);
        return panel;
    }
}
