/*
 * Holds the bts info layout's views, each stored once by the constructor and never reassigned.
 * There are nine Buttons, eighteen ImageViews, thirteen containers prefixed ll, twenty-two
 * TextViews and seven plain Views. The subclass passes them in the parameter order below and
 * implements setViewModel, and getViewModel returns the model that setter stored.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity bts info layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityBtsInfoBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The nine Button fields come first, matching their position at the head of the constructor's
     * parameter list.
     */
    @NonNull
    public final android.widget.Button btnDelete;
    @NonNull
    public final android.widget.Button btnEqButton;
    @NonNull
    public final android.widget.Button btnFactoryReset;
    @NonNull
    public final android.widget.Button btnLog;
    @NonNull
    public final android.widget.Button btnReboot;
    @NonNull
    public final android.widget.Button btnShutdown;
    @NonNull
    public final android.widget.Button btnTime;
    @NonNull
    public final android.widget.Button btnUpgrade;
    @NonNull
    public final android.widget.Button btnUpgradeDsp;
    /**
     * The ImageView group runs from ivEarphone to ivVolume, eighteen fields in alphabetical order.
     */
    @NonNull
    public final android.widget.ImageView ivEarphone;
    @NonNull
    public final android.widget.ImageView ivEqNext;
    @NonNull
    public final android.widget.ImageView ivGame;
    /**
     * The ivHelp fields are all plain ImageViews; any difference between them comes from the
     * layout.
     */
    @NonNull
    public final android.widget.ImageView ivHelp;
    @NonNull
    public final android.widget.ImageView ivHelpEq;
    @NonNull
    public final android.widget.ImageView ivHelpFire;
    @NonNull
    public final android.widget.ImageView ivHelpGame;
    @NonNull
    public final android.widget.ImageView ivHelpHowling;
    @NonNull
    public final android.widget.ImageView ivHelpMac;
    @NonNull
    public final android.widget.ImageView ivHelpNew;
    @NonNull
    public final android.widget.ImageView ivHelpVoice;
    @NonNull
    public final android.widget.ImageView ivHelpVolume;
    @NonNull
    public final android.widget.ImageView ivHowling;
    @NonNull
    public final android.widget.ImageView ivMac;
    @NonNull
    public final android.widget.ImageView ivShutdown;
    @NonNull
    public final android.widget.ImageView ivVoice;
    @NonNull
    public final android.widget.ImageView ivVoiceNext;
    @NonNull
    public final android.widget.ImageView ivVolume;
    /**
     * Seven of the ll fields are RelativeLayouts and six are LinearLayouts. Each field's type must
     * match its layout element, or the subclass cast fails with ClassCastException.
     */
    @NonNull
    public final android.widget.RelativeLayout llEq;
    /**
     * This one and the other ll fields typed LinearLayout cannot receive a RelativeLayout slot.
     */
    @NonNull
    public final android.widget.LinearLayout llFireVersion;
    @NonNull
    public final android.widget.RelativeLayout llGame;
    @NonNull
    public final android.widget.RelativeLayout llHowling;
    @NonNull
    public final android.widget.LinearLayout llLight;
    @NonNull
    public final android.widget.RelativeLayout llMac;
    @NonNull
    public final android.widget.LinearLayout llName;
    @NonNull
    public final android.widget.RelativeLayout llShutdown;
    @NonNull
    public final android.widget.LinearLayout llShutdownNew;
    @NonNull
    public final android.widget.LinearLayout llSleep;
    @NonNull
    public final android.widget.LinearLayout llSleepNew;
    @NonNull
    public final android.widget.RelativeLayout llVoice;
    @NonNull
    public final android.widget.RelativeLayout llVolume;
    /**
     * The TextView group runs from tvDeviceLight to tvVolume, twenty-two fields.
     */
    @NonNull
    public final android.widget.TextView tvDeviceLight;
    @NonNull
    public final android.widget.TextView tvDeviceName;
    @NonNull
    public final android.widget.TextView tvDsp;
    @NonNull
    public final android.widget.TextView tvEqButton;
    @NonNull
    public final android.widget.TextView tvFire;
    @NonNull
    public final android.widget.TextView tvGame;
    @NonNull
    public final android.widget.TextView tvHowling;
    @NonNull
    public final android.widget.TextView tvLight;
    @NonNull
    public final android.widget.TextView tvMac;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvShutdown;
    @NonNull
    public final android.widget.TextView tvShutdownNew;
    @NonNull
    public final android.widget.TextView tvShutdownState;
    @NonNull
    public final android.widget.TextView tvSleep;
    @NonNull
    public final android.widget.TextView tvSleepNew;
    @NonNull
    public final android.widget.TextView tvSleepTime;
    @NonNull
    public final android.widget.TextView tvSleepTimeNew;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.widget.TextView tvVersion;
    @NonNull
    public final android.widget.TextView tvVoice;
    @NonNull
    public final android.widget.TextView tvVoiceState;
    @NonNull
    public final android.widget.TextView tvVolume;
    /**
     * The view fields are typed as plain View, so the layout can use any view class for them
     * without changing this type.
     */
    @NonNull
    public final android.view.View viewEq;
    @NonNull
    public final android.view.View viewGame;
    @NonNull
    public final android.view.View viewHowling;
    @NonNull
    public final android.view.View viewMac;
    @NonNull
    public final android.view.View viewSleep;
    @NonNull
    public final android.view.View viewVoice;
    @NonNull
    public final android.view.View viewVolume;
    /**
     * Null until the subclass's setViewModel assigns it.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewModel;
    /**
     * Parameters follow alphabetical order of field name, not layout order. The many TextView and
     * ImageView parameters sit next to others of the same type, so swapping two compiles but binds
     * the wrong views.
     */
    public ActivityBtsInfoBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnDelete
        , android.widget.Button btnEqButton
        , android.widget.Button btnFactoryReset
        , android.widget.Button btnLog
        , android.widget.Button btnReboot
        , android.widget.Button btnShutdown
        , android.widget.Button btnTime
        , android.widget.Button btnUpgrade
        , android.widget.Button btnUpgradeDsp
        , android.widget.ImageView ivEarphone
        , android.widget.ImageView ivEqNext
        , android.widget.ImageView ivGame
        , android.widget.ImageView ivHelp
        , android.widget.ImageView ivHelpEq
        , android.widget.ImageView ivHelpFire
        , android.widget.ImageView ivHelpGame
        , android.widget.ImageView ivHelpHowling
        , android.widget.ImageView ivHelpMac
        , android.widget.ImageView ivHelpNew
        , android.widget.ImageView ivHelpVoice
        , android.widget.ImageView ivHelpVolume
        , android.widget.ImageView ivHowling
        , android.widget.ImageView ivMac
        , android.widget.ImageView ivShutdown
        , android.widget.ImageView ivVoice
        , android.widget.ImageView ivVoiceNext
        , android.widget.ImageView ivVolume
        , android.widget.RelativeLayout llEq
        , android.widget.LinearLayout llFireVersion
        , android.widget.RelativeLayout llGame
        , android.widget.RelativeLayout llHowling
        , android.widget.LinearLayout llLight
        , android.widget.RelativeLayout llMac
        , android.widget.LinearLayout llName
        , android.widget.RelativeLayout llShutdown
        , android.widget.LinearLayout llShutdownNew
        , android.widget.LinearLayout llSleep
        , android.widget.LinearLayout llSleepNew
        , android.widget.RelativeLayout llVoice
        , android.widget.RelativeLayout llVolume
        , android.widget.TextView tvDeviceLight
        , android.widget.TextView tvDeviceName
        , android.widget.TextView tvDsp
        , android.widget.TextView tvEqButton
        , android.widget.TextView tvFire
        , android.widget.TextView tvGame
        , android.widget.TextView tvHowling
        , android.widget.TextView tvLight
        , android.widget.TextView tvMac
        , android.widget.TextView tvName
        , android.widget.TextView tvShutdown
        , android.widget.TextView tvShutdownNew
        , android.widget.TextView tvShutdownState
        , android.widget.TextView tvSleep
        , android.widget.TextView tvSleepNew
        , android.widget.TextView tvSleepTime
        , android.widget.TextView tvSleepTimeNew
        , android.widget.TextView tvStatus
        , android.widget.TextView tvVersion
        , android.widget.TextView tvVoice
        , android.widget.TextView tvVoiceState
        , android.widget.TextView tvVolume
        , android.view.View viewEq
        , android.view.View viewGame
        , android.view.View viewHowling
        , android.view.View viewMac
        , android.view.View viewSleep
        , android.view.View viewVoice
        , android.view.View viewVolume
    ) {
        // The base class receives the local field count before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.btnEqButton = btnEqButton;
        this.btnFactoryReset = btnFactoryReset;
        this.btnLog = btnLog;
        this.btnReboot = btnReboot;
        this.btnShutdown = btnShutdown;
        this.btnTime = btnTime;
        this.btnUpgrade = btnUpgrade;
        this.btnUpgradeDsp = btnUpgradeDsp;
        this.ivEarphone = ivEarphone;
        this.ivEqNext = ivEqNext;
        this.ivGame = ivGame;
        this.ivHelp = ivHelp;
        this.ivHelpEq = ivHelpEq;
        this.ivHelpFire = ivHelpFire;
        this.ivHelpGame = ivHelpGame;
        this.ivHelpHowling = ivHelpHowling;
        this.ivHelpMac = ivHelpMac;
        this.ivHelpNew = ivHelpNew;
        this.ivHelpVoice = ivHelpVoice;
        this.ivHelpVolume = ivHelpVolume;
        this.ivHowling = ivHowling;
        this.ivMac = ivMac;
        this.ivShutdown = ivShutdown;
        this.ivVoice = ivVoice;
        this.ivVoiceNext = ivVoiceNext;
        this.ivVolume = ivVolume;
        this.llEq = llEq;
        this.llFireVersion = llFireVersion;
        this.llGame = llGame;
        this.llHowling = llHowling;
        this.llLight = llLight;
        this.llMac = llMac;
        this.llName = llName;
        this.llShutdown = llShutdown;
        this.llShutdownNew = llShutdownNew;
        this.llSleep = llSleep;
        this.llSleepNew = llSleepNew;
        this.llVoice = llVoice;
        this.llVolume = llVolume;
        this.tvDeviceLight = tvDeviceLight;
        this.tvDeviceName = tvDeviceName;
        this.tvDsp = tvDsp;
        this.tvEqButton = tvEqButton;
        this.tvFire = tvFire;
        this.tvGame = tvGame;
        this.tvHowling = tvHowling;
        this.tvLight = tvLight;
        this.tvMac = tvMac;
        this.tvName = tvName;
        this.tvShutdown = tvShutdown;
        this.tvShutdownNew = tvShutdownNew;
        this.tvShutdownState = tvShutdownState;
        this.tvSleep = tvSleep;
        this.tvSleepNew = tvSleepNew;
        this.tvSleepTime = tvSleepTime;
        this.tvSleepTimeNew = tvSleepTimeNew;
        this.tvStatus = tvStatus;
        this.tvVersion = tvVersion;
        this.tvVoice = tvVoice;
        this.tvVoiceState = tvVoiceState;
        this.tvVolume = tvVolume;
        this.viewEq = viewEq;
        this.viewGame = viewGame;
        this.viewHowling = viewHowling;
        this.viewMac = viewMac;
        this.viewSleep = viewSleep;
        this.viewVoice = viewVoice;
        this.viewVolume = viewVolume;
    }
    /**
     * Each subclass decides whether setting the model also requests a rebind.
     */
    public abstract void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel);
    /**
     * Returns the stored reference, which is null before the first setViewModel call.
     */
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewModel() {
        return mViewModel;
    }
}
