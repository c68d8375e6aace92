/*
 * Holds the seven views of the set new password layout and a ViewModelSetNewPassword variable. The
 * constructor stores each resolved view in a final field. The view model is null until a
 * subclass's setViewModel stores one, and getViewModel returns it as is.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity set new password layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivitySetNewPasswordBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnContinue;
    @NonNull
    public final com.obvomex.widget.xedittext.XEditText etPassword;
    @NonNull
    public final com.obvomex.widget.xedittext.XEditText etPasswordAgain;
    @NonNull
    public final android.widget.TextView tvSetNewPasswordTips;
    @NonNull
    public final android.widget.TextView tvSetNewPasswordTitle;
    /**
     * A plain View, so only View methods are available through it.
     */
    @NonNull
    public final android.view.View viewDirverPassowrd;
    @NonNull
    public final android.view.View viewDirverPassowrdAgain;
    @Bindable
    public com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword mViewModel;
    public ActivitySetNewPasswordBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnContinue
        , com.obvomex.widget.xedittext.XEditText etPassword
        , com.obvomex.widget.xedittext.XEditText etPasswordAgain
        , android.widget.TextView tvSetNewPasswordTips
        , android.widget.TextView tvSetNewPasswordTitle
        , android.view.View viewDirverPassowrd
        , android.view.View viewDirverPassowrdAgain
    ) {
        // The two XEditTexts and the two TextViews share types, so swapping either pair at the
        // call site compiles and misassigns the fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.etPassword = etPassword;
        this.etPasswordAgain = etPasswordAgain;
        this.tvSetNewPasswordTips = tvSetNewPasswordTips;
        this.tvSetNewPasswordTitle = tvSetNewPasswordTitle;
        this.viewDirverPassowrd = viewDirverPassowrd;
        this.viewDirverPassowrdAgain = viewDirverPassowrdAgain;
    }
    /**
     * Named setViewModel with a capital M, in line with the viewModel id.
     */
    public abstract void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword viewModel);
    @Nullable
    public com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword getViewModel() {
        // Null until setViewModel has stored a value.
        return mViewModel;
    }
}
