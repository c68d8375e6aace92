/*
 * Declares the views of a second password-reset layout, with an icon, labels and three input
 * fields, plus the same type of view model as the older screen. Views are supplied once through
 * the constructor and kept as non-null final fields. The view model sits in a bindable field that
 * a subclass fills through setViewModel. Field names follow the layout's view ids, so etusername
 * and etuserpassword keep that spelling.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityForgetPasswordNewBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final XEditText etCode;
    @NonNull
    public final XEditText etusername;
    @NonNull
    public final XEditText etuserpassword;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final LinearLayout layoutCode;
    @NonNull
    public final LinearLayout layoutPassword;
    @NonNull
    public final LinearLayout layoutUsername;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvPassword;
    @NonNull
    public final TextView tvTitle;
    /**
     * Bindable so that replacing it can be announced to listeners; it stays null until
     * setViewModel is called.
     */
    @Bindable
    public ViewModelForgetPassword mViewModel;

    public ActivityForgetPasswordNewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGetCode, Button btnSend, XEditText etCode, XEditText etusername, XEditText etuserpassword, ImageView ivIcon, LinearLayout layoutCode, LinearLayout layoutPassword, LinearLayout layoutUsername, TextView tvCode, TextView tvEmail, TextView tvPassword, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnSend = btnSend;
        this.etCode = etCode;
        this.etusername = etusername;
        this.etuserpassword = etuserpassword;
        this.ivIcon = ivIcon;
        this.layoutCode = layoutCode;
        this.layoutPassword = layoutPassword;
        this.layoutUsername = layoutUsername;
        this.tvCode = tvCode;
        this.tvEmail = tvEmail;
        this.tvPassword = tvPassword;
        this.tvTitle = tvTitle;
    }

    /**
     * Implementations are expected to store the model and schedule a rebind; the parameter may be
     * null.
     */
    public abstract void setViewModel(@Nullable ViewModelForgetPassword viewModel);

    /**
     * Returns the stored model as is, without any null check or copy.
     */
    @androidx.annotation.Nullable
    public ViewModelForgetPassword getViewModel() {
        return mViewModel;
    }
}
