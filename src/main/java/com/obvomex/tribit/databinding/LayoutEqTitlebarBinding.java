/*
 * Binds a title bar layout whose root is a LinearLayout holding five child views: two ImageViews,
 * a RelativeLayout and two TextViews. The static bind method looks up each child by its resource
 * ID under the given root and stops at the first one it cannot find. If all five are found, it
 * builds an instance whose final fields keep those views for the caller, and getRoot returns the
 * root.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

public final class LayoutEqTitlebarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final RelativeLayout lnTitle;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    public LayoutEqTitlebarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                                   @NonNull ImageView ivEdit, @NonNull RelativeLayout lnTitle,
                                   @NonNull TextView tvRight, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivEdit = ivEdit;
        this.lnTitle = lnTitle;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups run in a fixed order, so when several views are absent the exception names only
     * the first one missing, for example iv_back before iv_edit.
     */
    @NonNull
    public static LayoutEqTitlebarBinding bind(@NonNull View rootView) {
        // Holds the ID last tried, so that after a break the error can name the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.ln_title;
            RelativeLayout lnTitle = ViewBindings.findChildViewById(rootView, id);
            if (lnTitle == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of any other type throws
            // ClassCastException here rather than the missing-view error.
            return new LayoutEqTitlebarBinding((LinearLayout) rootView, ivBack, ivEdit, lnTitle,
                    tvRight, tvTitle);
        }
        // Turns the numeric ID into its resource name, so the message shows the layout's ID name
        // instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
