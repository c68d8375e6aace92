/*
 * Holds typed, final references to the views of one device-information layout, plus the
 * ViewModelDeviceBts it is bound to. A concrete subclass supplies the inflated views through the
 * constructor in its fixed parameter order, and implements setViewModel to store mViewModel and
 * schedule a rebind. Of these views, only tvDeviceName receives bound data.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

/**
 * Extends ViewDataBinding, which provides the rebind scheduling and the LiveData observer slots
 * that the subclass uses.
 */
public abstract class ActivityBtsInfo58Binding extends ViewDataBinding {

    @NonNull
    public final Button btnDelete;
    @NonNull
    public final Button btnFactoryReset;
    @NonNull
    public final Button btnOta;
    @NonNull
    public final Button btnShutdown;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivHelp;
    @NonNull
    public final ImageView ivHelpFire;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final ImageView ivShutdown;
    @NonNull
    public final ImageView ivVoiceNext;
    @NonNull
    public final LinearLayout llFireVersion;
    @NonNull
    public final LinearLayout llName;
    /**
     * llShutdown and llVoice are RelativeLayout while the other ll-prefixed fields are
     * LinearLayout. Each declared type must match the subclass cast, or construction fails with
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout llShutdown;
    @NonNull
    public final LinearLayout llSleepNew;
    @NonNull
    public final RelativeLayout llVoice;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvDsp;
    @NonNull
    public final TextView tvFire;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvShutdown;
    @NonNull
    public final TextView tvSleepNew;
    @NonNull
    public final TextView tvSleepTimeNew;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvVoice;
    @NonNull
    public final TextView tvVoiceState;
    @NonNull
    public final View viewVoice;

    /**
     * Bindable view model; it is null until setViewModel runs, and getViewModel just returns it.
     */
    @Bindable
    public ViewModelDeviceBts mViewModel;

    /**
     * The arguments are positional, so swapping two views of the same type puts them in the wrong
     * fields with no compile error.
     */
    public ActivityBtsInfo58Binding(Object _bindingComponent, View _root, int _localFieldCount, Button btnDelete,
            Button btnFactoryReset, Button btnOta, Button btnShutdown, ImageView ivBack, ImageView ivHelp,
            ImageView ivHelpFire, ImageView ivSetting, ImageView ivShutdown, ImageView ivVoiceNext,
            LinearLayout llFireVersion, LinearLayout llName, RelativeLayout llShutdown, LinearLayout llSleepNew,
            RelativeLayout llVoice, TextView tvDeviceName, TextView tvDsp, TextView tvFire, TextView tvName,
            TextView tvShutdown, TextView tvSleepNew, TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion,
            TextView tvVoice, TextView tvVoiceState, View viewVoice) {
        // Runs first so the base class records the root and sizes its observer table by
        // _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.btnFactoryReset = btnFactoryReset;
        this.btnOta = btnOta;
        this.btnShutdown = btnShutdown;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.ivHelpFire = ivHelpFire;
        this.ivSetting = ivSetting;
        this.ivShutdown = ivShutdown;
        this.ivVoiceNext = ivVoiceNext;
        this.llFireVersion = llFireVersion;
        this.llName = llName;
        this.llShutdown = llShutdown;
        this.llSleepNew = llSleepNew;
        this.llVoice = llVoice;
        this.tvDeviceName = tvDeviceName;
        this.tvDsp = tvDsp;
        this.tvFire = tvFire;
        this.tvName = tvName;
        this.tvShutdown = tvShutdown;
        this.tvSleepNew = tvSleepNew;
        this.tvSleepTimeNew = tvSleepTimeNew;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.tvVoice = tvVoice;
        this.tvVoiceState = tvVoiceState;
        this.viewVoice = viewVoice;
    }

    /**
     * The subclass also flags the change and requests a rebind here; writing mViewModel directly
     * skips both steps.
     */
    public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

    @androidx.annotation.Nullable
    public ViewModelDeviceBts getViewModel() {
        return mViewModel;
    }
}
