/*
 * Holds the views of the email code screen: the resend button, the title bar, the email label and
 * two text views for the tips and the title. It has no bindable variable. The constructor forwards
 * setup to ViewDataBinding and stores each view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivitySendEmailCodeBinding extends ViewDataBinding {

    @NonNull
    public final Button btnResend;
    @NonNull
    public final TitleBar titlebar;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvVerifyTips;
    @NonNull
    public final TextView tvVerifyTitle;

    /**
     * The views arrive already cast from the subclass's bindings array.
     */
    public ActivitySendEmailCodeBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , Button btnResend
        , TitleBar titlebar
        , TextView tvEmail
        , TextView tvVerifyTips
        , TextView tvVerifyTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnResend = btnResend;
        this.titlebar = titlebar;
        this.tvEmail = tvEmail;
        this.tvVerifyTips = tvVerifyTips;
        this.tvVerifyTitle = tvVerifyTitle;
    }

}
