/*
 * Holds as final fields the twelve views of the account help screen: two problem rows with their
 * icons and texts, two answer panels with their texts, the title and viewProblem2.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity account help layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityAccountHelpBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivProblem1;
    @NonNull
    public final android.widget.ImageView ivProblem2;
    @NonNull
    public final android.widget.RelativeLayout rlAnswer1;
    @NonNull
    public final android.widget.RelativeLayout rlAnswer2;
    @NonNull
    public final android.widget.RelativeLayout rlProblem1;
    @NonNull
    public final android.widget.RelativeLayout rlProblem2;
    @NonNull
    public final android.widget.TextView tvAnswer1;
    @NonNull
    public final android.widget.TextView tvAnswer2;
    @NonNull
    public final android.widget.TextView tvHelpTitle;
    @NonNull
    public final android.widget.TextView tvProblem1;
    @NonNull
    public final android.widget.TextView tvProblem2;
    /**
     * Typed as plain View, so only View methods such as setVisibility are reachable without a
     * cast.
     */
    @NonNull
    public final android.view.View viewProblem2;
    /**
     * Parameters follow the alphabetical order of the fields, not the layout. The subclass must
     * pass each view in its own position, since swapping two of one type, such as tvAnswer1 and
     * tvAnswer2, still compiles.
     */
    public ActivityAccountHelpBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivProblem1
        , android.widget.ImageView ivProblem2
        , android.widget.RelativeLayout rlAnswer1
        , android.widget.RelativeLayout rlAnswer2
        , android.widget.RelativeLayout rlProblem1
        , android.widget.RelativeLayout rlProblem2
        , android.widget.TextView tvAnswer1
        , android.widget.TextView tvAnswer2
        , android.widget.TextView tvHelpTitle
        , android.widget.TextView tvProblem1
        , android.widget.TextView tvProblem2
        , android.view.View viewProblem2
    ) {
        // _localFieldCount sizes the base's table of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once here and, being final, cannot be pointed at another view
        // later.
        this.ivProblem1 = ivProblem1;
        this.ivProblem2 = ivProblem2;
        this.rlAnswer1 = rlAnswer1;
        this.rlAnswer2 = rlAnswer2;
        this.rlProblem1 = rlProblem1;
        this.rlProblem2 = rlProblem2;
        this.tvAnswer1 = tvAnswer1;
        this.tvAnswer2 = tvAnswer2;
        this.tvHelpTitle = tvHelpTitle;
        this.tvProblem1 = tvProblem1;
        this.tvProblem2 = tvProblem2;
        this.viewProblem2 = viewProblem2;
    }
}
