/*
 * Declares the views of the password-reset screen and its view model as public fields for the
 * screen code to use. The subclass supplies the views through the constructor in the fixed order
 * shown. It also implements setViewModel to store the model and refresh whatever depends on it.
 * getViewModel returns whatever was last stored, which may be null.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final XEditText etCode;
    @NonNull
    public final XEditText etEmail;
    @NonNull
    public final XEditText etPassword;
    @NonNull
    public final LinearLayout layoutCode;
    @NonNull
    public final LinearLayout layoutEmail;
    @NonNull
    public final LinearLayout layoutPassword;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewCode;
    @NonNull
    public final View viewPassword;
    @NonNull
    public final View viewUsername;
    /**
     * Marked bindable so that replacing the view model can be announced by property id; the
     * subclass setter does this through notifyPropertyChanged.
     */
    @Bindable
    public ViewModelForgetPassword mViewModel;

    public ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGetCode, Button btnSend, XEditText etCode, XEditText etEmail, XEditText etPassword, LinearLayout layoutCode, LinearLayout layoutEmail, LinearLayout layoutPassword, TextView tvTitle, View viewCode, View viewPassword, View viewUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnSend = btnSend;
        this.etCode = etCode;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.layoutCode = layoutCode;
        this.layoutEmail = layoutEmail;
        this.layoutPassword = layoutPassword;
        this.tvTitle = tvTitle;
        this.viewCode = viewCode;
        this.viewPassword = viewPassword;
        this.viewUsername = viewUsername;
    }

    /**
     * Implementations store the model in mViewModel and schedule a rebind; null is allowed.
     */
    public abstract void setViewModel(@Nullable ViewModelForgetPassword viewModel);

    /**
     * Returns the stored field directly; it is null until setViewModel has been called.
     */
    @androidx.annotation.Nullable
    public ViewModelForgetPassword getViewModel() {
        return mViewModel;
    }
}
