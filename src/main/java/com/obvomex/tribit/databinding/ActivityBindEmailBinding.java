/*
 * Gives the concrete bind email binding a button, the XEditText username field, two text views and
 * a plain view, all final and typed to match the layout, plus the bindable view model.
 * getViewModel returns whatever the subclass's setViewModel last stored.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity bind email layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityBindEmailBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnGetCode;
    @NonNull
    public final com.obvomex.widget.xedittext.XEditText etusername;
    @NonNull
    public final android.widget.TextView tvArea;
    @NonNull
    public final android.widget.TextView tvBindEmail;
    @NonNull
    public final android.view.View viewUsername;
    /**
     * Null until setViewModel runs. It is public and non-final because the subclass assigns it
     * directly.
     */
    @Bindable
    public com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail mViewModel;
    /**
     * _localFieldCount is the number of observable slots the subclass watches. The base class is
     * given it before any view is stored.
     */
    public ActivityBindEmailBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnGetCode
        , com.obvomex.widget.xedittext.XEditText etusername
        , android.widget.TextView tvArea
        , android.widget.TextView tvBindEmail
        , android.view.View viewUsername
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.etusername = etusername;
        this.tvArea = tvArea;
        this.tvBindEmail = tvBindEmail;
        this.viewUsername = viewUsername;
    }
    public abstract void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail viewModel);
    @Nullable
    public com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail getViewModel() {
        return mViewModel;
    }
}
