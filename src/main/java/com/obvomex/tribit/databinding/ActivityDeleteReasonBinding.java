/*
 * Gives typed access to twelve views of one layout as public fields: a button, an edit text, a
 * frame layout, five radio buttons, a radio group and three text views. There are no data
 * variables, so these view references are all the state the class holds. A subclass decides which
 * bindings slot feeds each one.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity delete reason layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityDeleteReasonBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnContinue;
    @NonNull
    public final android.widget.EditText etReason;
    @NonNull
    public final android.widget.FrameLayout flReason;
    @NonNull
    public final android.widget.RadioButton rb1;
    @NonNull
    public final android.widget.RadioButton rb2;
    @NonNull
    public final android.widget.RadioButton rb3;
    @NonNull
    public final android.widget.RadioButton rb4;
    @NonNull
    public final android.widget.RadioButton rb5;
    @NonNull
    public final android.widget.RadioGroup rgReason;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvNickName;
    @NonNull
    public final android.widget.TextView tvReasonCount;
    /**
     * The parameters follow the alphabetical order of the field names. rb5 is the fifth radio
     * button here, even though the subclass takes it from a much later slot than rb1 to rb4.
     */
    public ActivityDeleteReasonBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnContinue
        , android.widget.EditText etReason
        , android.widget.FrameLayout flReason
        , android.widget.RadioButton rb1
        , android.widget.RadioButton rb2
        , android.widget.RadioButton rb3
        , android.widget.RadioButton rb4
        , android.widget.RadioButton rb5
        , android.widget.RadioGroup rgReason
        , android.widget.TextView tvBack
        , android.widget.TextView tvNickName
        , android.widget.TextView tvReasonCount
    ) {
        // The base constructor runs before any field assignment, so none of these views are set
        // while it executes.
        super(_bindingComponent, _root, _localFieldCount);
        // No null check is made. The NonNull fields depend on the caller passing real views.
        this.btnContinue = btnContinue;
        this.etReason = etReason;
        this.flReason = flReason;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
        this.rb5 = rb5;
        this.rgReason = rgReason;
        this.tvBack = tvBack;
        this.tvNickName = tvNickName;
        this.tvReasonCount = tvReasonCount;
    }
}
