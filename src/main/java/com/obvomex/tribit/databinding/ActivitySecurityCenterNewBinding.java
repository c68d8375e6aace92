/*
 * Holds the new security center layout's icon, its cancel-account row and that row's label,
 * together with a ViewModelSettings variable. The constructor passes setup to ViewDataBinding and
 * then stores each view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings;

public abstract class ActivitySecurityCenterNewBinding extends ViewDataBinding {

    @Bindable
    public ViewModelSettings mViewmodel;

    @NonNull
    public final ImageView ivAll;
    @NonNull
    public final RelativeLayout rlCancelAccount;
    @NonNull
    public final TextView tvCancelAccount;

    /**
     * Each view arrives already cast from the subclass's bindings array.
     */
    public ActivitySecurityCenterNewBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , ImageView ivAll
        , RelativeLayout rlCancelAccount
        , TextView tvCancelAccount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAll = ivAll;
        this.rlCancelAccount = rlCancelAccount;
        this.tvCancelAccount = tvCancelAccount;
    }

}
