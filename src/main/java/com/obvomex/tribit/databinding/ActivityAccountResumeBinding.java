/*
 * Holds as final fields the fifteen views of the account resume screen: two buttons, a
 * CircleImageView, three LinearLayout groups and nine TextViews.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity account resume layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityAccountResumeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnContinue;
    @NonNull
    public final android.widget.Button btnRegister;
    /**
     * CircleImageView is a class from com.obvomex.widget, and the subclass casts slot 3 to it, so
     * iv_head must be that class in the layout.
     */
    @NonNull
    public final com.obvomex.widget.CircleImageView ivHead;
    @NonNull
    public final android.widget.LinearLayout ll30in;
    @NonNull
    public final android.widget.LinearLayout ll30out;
    @NonNull
    public final android.widget.LinearLayout llUser;
    @NonNull
    public final android.widget.TextView tvCancelDate;
    @NonNull
    public final android.widget.TextView tvContent1;
    @NonNull
    public final android.widget.TextView tvContent2;
    @NonNull
    public final android.widget.TextView tvContentOut;
    @NonNull
    public final android.widget.TextView tvExit;
    @NonNull
    public final android.widget.TextView tvGuest;
    @NonNull
    public final android.widget.TextView tvNickName;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvTitleOut;
    /**
     * Parameters follow the alphabetical order of the fields. Each view must go in its own
     * position, since swapping two of one type, such as tvTitle and tvTitleOut, still compiles.
     */
    public ActivityAccountResumeBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnContinue
        , android.widget.Button btnRegister
        , com.obvomex.widget.CircleImageView ivHead
        , android.widget.LinearLayout ll30in
        , android.widget.LinearLayout ll30out
        , android.widget.LinearLayout llUser
        , android.widget.TextView tvCancelDate
        , android.widget.TextView tvContent1
        , android.widget.TextView tvContent2
        , android.widget.TextView tvContentOut
        , android.widget.TextView tvExit
        , android.widget.TextView tvGuest
        , android.widget.TextView tvNickName
        , android.widget.TextView tvTitle
        , android.widget.TextView tvTitleOut
    ) {
        // _localFieldCount sizes the base's table of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is set once here and, being final, keeps that view for the binding's life.
        this.btnContinue = btnContinue;
        this.btnRegister = btnRegister;
        this.ivHead = ivHead;
        this.ll30in = ll30in;
        this.ll30out = ll30out;
        this.llUser = llUser;
        this.tvCancelDate = tvCancelDate;
        this.tvContent1 = tvContent1;
        this.tvContent2 = tvContent2;
        this.tvContentOut = tvContentOut;
        this.tvExit = tvExit;
        this.tvGuest = tvGuest;
        this.tvNickName = tvNickName;
        this.tvTitle = tvTitle;
        this.tvTitleOut = tvTitleOut;
    }
}
