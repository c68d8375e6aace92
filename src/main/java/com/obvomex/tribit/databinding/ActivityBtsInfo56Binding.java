/*
 * Holds typed references to every view of one device-information layout, plus the
 * ViewModelDeviceBts it is bound to, so callers reach views as fields instead of looking them up
 * by id. The class is abstract. A concrete subclass passes the inflated views into the constructor
 * in a fixed parameter order and implements setViewModel, which stores mViewModel and schedules a
 * rebind. Each field is final and set once, so the references stay fixed for the life of the
 * binding. Of these views, only tvDeviceName receives bound data.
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
 * Extends ViewDataBinding, which provides the rebind scheduling, the dirty-state checks and the
 * LiveData observer slots that the subclass uses through its super calls.
 */
public abstract class ActivityBtsInfo56Binding extends ViewDataBinding {

    @NonNull
    public final Button btnDelete;
    @NonNull
    public final Button btnEqButton;
    @NonNull
    public final Button btnFactoryReset;
    @NonNull
    public final Button btnLog;
    @NonNull
    public final Button btnOta;
    @NonNull
    public final Button btnReboot;
    @NonNull
    public final Button btnShutdown;
    @NonNull
    public final Button btnTime;
    @NonNull
    public final Button btnUpgrade;
    @NonNull
    public final Button btnUpgradeDsp;
    /**
     * Each field name follows its view id in the layout, for example ivBack for iv_back and
     * ivSetting for ivSetting; the concrete subclass picks the matching bindings entry through
     * that id.
     */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivEqNext;
    @NonNull
    public final ImageView ivGame;
    @NonNull
    public final ImageView ivHelp;
    @NonNull
    public final ImageView ivHelpEq;
    @NonNull
    public final ImageView ivHelpFire;
    @NonNull
    public final ImageView ivHelpGame;
    @NonNull
    public final ImageView ivHelpHowling;
    @NonNull
    public final ImageView ivHelpMac;
    @NonNull
    public final ImageView ivHelpVoice;
    @NonNull
    public final ImageView ivHelpVolume;
    @NonNull
    public final ImageView ivHowling;
    @NonNull
    public final ImageView ivMac;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final ImageView ivShutdown;
    @NonNull
    public final ImageView ivVoice;
    @NonNull
    public final ImageView ivVoiceNext;
    @NonNull
    public final ImageView ivVolume;
    /**
     * Some ll-prefixed fields are RelativeLayout and others LinearLayout. Each declared type must
     * match the real view class, because the subclass casts its bindings entries to exactly these
     * types and a mismatch fails with ClassCastException at construction.
     */
    @NonNull
    public final RelativeLayout llEq;
    @NonNull
    public final LinearLayout llFireVersion;
    @NonNull
    public final RelativeLayout llGame;
    @NonNull
    public final RelativeLayout llHowling;
    @NonNull
    public final RelativeLayout llMac;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final RelativeLayout llShutdown;
    @NonNull
    public final LinearLayout llSleepNew;
    @NonNull
    public final RelativeLayout llVoice;
    @NonNull
    public final RelativeLayout llVolume;
    /**
     * The one view the concrete binding writes to: on each rebind it takes its text from the view
     * model's device name.
     */
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvDsp;
    @NonNull
    public final TextView tvEqButton;
    @NonNull
    public final TextView tvFire;
    @NonNull
    public final TextView tvGame;
    @NonNull
    public final TextView tvHowling;
    @NonNull
    public final TextView tvMac;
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
    public final TextView tvVolume;
    @NonNull
    public final View viewEq;
    @NonNull
    public final View viewGame;
    @NonNull
    public final View viewHowling;
    @NonNull
    public final View viewMac;
    @NonNull
    public final View viewVoice;
    @NonNull
    public final View viewVolume;

    @Bindable
    public ViewModelDeviceBts mViewModel;

    /**
     * Takes the binding component, the root and the count of observed fields, then one argument
     * per view field. The arguments are positional, so swapping two neighbours of the same type
     * puts views in the wrong fields with no compile error.
     */
    public ActivityBtsInfo56Binding(Object _bindingComponent, View _root, int _localFieldCount, Button btnDelete,
            Button btnEqButton, Button btnFactoryReset, Button btnLog, Button btnOta, Button btnReboot,
            Button btnShutdown, Button btnTime, Button btnUpgrade, Button btnUpgradeDsp, ImageView ivBack,
            ImageView ivEqNext, ImageView ivGame, ImageView ivHelp, ImageView ivHelpEq, ImageView ivHelpFire,
            ImageView ivHelpGame, ImageView ivHelpHowling, ImageView ivHelpMac, ImageView ivHelpVoice,
            ImageView ivHelpVolume, ImageView ivHowling, ImageView ivMac, ImageView ivSetting, ImageView ivShutdown,
            ImageView ivVoice, ImageView ivVoiceNext, ImageView ivVolume, RelativeLayout llEq,
            LinearLayout llFireVersion, RelativeLayout llGame, RelativeLayout llHowling, RelativeLayout llMac,
            LinearLayout llName, RelativeLayout llShutdown, LinearLayout llSleepNew, RelativeLayout llVoice,
            RelativeLayout llVolume, TextView tvDeviceName, TextView tvDsp, TextView tvEqButton, TextView tvFire,
            TextView tvGame, TextView tvHowling, TextView tvMac, TextView tvName, TextView tvShutdown,
            TextView tvSleepNew, TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion, TextView tvVoice,
            TextView tvVoiceState, TextView tvVolume, View viewEq, View viewGame, View viewHowling, View viewMac,
            View viewVoice, View viewVolume) {
        // Must run first so the base binding records the root and sizes its observer table by
        // _localFieldCount before any field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.btnEqButton = btnEqButton;
        this.btnFactoryReset = btnFactoryReset;
        this.btnLog = btnLog;
        this.btnOta = btnOta;
        this.btnReboot = btnReboot;
        this.btnShutdown = btnShutdown;
        this.btnTime = btnTime;
        this.btnUpgrade = btnUpgrade;
        this.btnUpgradeDsp = btnUpgradeDsp;
        this.ivBack = ivBack;
        this.ivEqNext = ivEqNext;
        this.ivGame = ivGame;
        this.ivHelp = ivHelp;
        this.ivHelpEq = ivHelpEq;
        this.ivHelpFire = ivHelpFire;
        this.ivHelpGame = ivHelpGame;
        this.ivHelpHowling = ivHelpHowling;
        this.ivHelpMac = ivHelpMac;
        this.ivHelpVoice = ivHelpVoice;
        this.ivHelpVolume = ivHelpVolume;
        this.ivHowling = ivHowling;
        this.ivMac = ivMac;
        this.ivSetting = ivSetting;
        this.ivShutdown = ivShutdown;
        this.ivVoice = ivVoice;
        this.ivVoiceNext = ivVoiceNext;
        this.ivVolume = ivVolume;
        this.llEq = llEq;
        this.llFireVersion = llFireVersion;
        this.llGame = llGame;
        this.llHowling = llHowling;
        this.llMac = llMac;
        this.llName = llName;
        this.llShutdown = llShutdown;
        this.llSleepNew = llSleepNew;
        this.llVoice = llVoice;
        this.llVolume = llVolume;
        this.tvDeviceName = tvDeviceName;
        this.tvDsp = tvDsp;
        this.tvEqButton = tvEqButton;
        this.tvFire = tvFire;
        this.tvGame = tvGame;
        this.tvHowling = tvHowling;
        this.tvMac = tvMac;
        this.tvName = tvName;
        this.tvShutdown = tvShutdown;
        this.tvSleepNew = tvSleepNew;
        this.tvSleepTimeNew = tvSleepTimeNew;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.tvVoice = tvVoice;
        this.tvVoiceState = tvVoiceState;
        this.tvVolume = tvVolume;
        this.viewEq = viewEq;
        this.viewGame = viewGame;
        this.viewHowling = viewHowling;
        this.viewMac = viewMac;
        this.viewVoice = viewVoice;
        this.viewVolume = viewVolume;
    }

    /**
     * The subclass implements this so it can also mark the view-model flag and request a rebind;
     * writing mViewModel directly skips both steps and leaves the screen stale.
     */
    public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

    @androidx.annotation.Nullable
    public ViewModelDeviceBts getViewModel() {
        return mViewModel;
    }
}
