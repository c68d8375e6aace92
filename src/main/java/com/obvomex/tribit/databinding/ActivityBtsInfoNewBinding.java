/*
 * Holds direct references to the named views of the device info screen, plus the
 * ViewModelDeviceBts bound to it. A concrete subclass looks the views up once and passes them all
 * into the constructor in its fixed parameter order. The subclass also implements setViewModel, so
 * that assigning a model schedules a rebind. Screen code reads the public final fields to attach
 * handlers and show state. getViewModel returns whatever was last stored in mViewModel.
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
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

/**
 * Kept abstract. The view lookup, dirty tracking and expression binding come from a subclass,
 * while this type fixes the set of fields that code outside the binding can touch.
 */
public abstract class ActivityBtsInfoNewBinding extends ViewDataBinding {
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
   * The ImageView fields ivBack through ivVolume arrive in the constructor right after the ten
   * buttons, in the same order as they are declared here.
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
  public final ImageView ivHelpNew;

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
  public final ImageView ivSleep;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivVoiceNext;

  @NonNull
  public final ImageView ivVolume;

  /**
   * The ll* containers mix RelativeLayout and LinearLayout types. Changing a container's type in
   * the layout means changing both its field type here and the cast the subclass applies to its
   * slot; otherwise the cast fails at runtime with ClassCastException.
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
  public final LinearLayout llLight;

  @NonNull
  public final RelativeLayout llMac;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout llShutdown;

  @NonNull
  public final LinearLayout llShutdownNew;

  @NonNull
  public final LinearLayout llShutdownTime;

  @NonNull
  public final RelativeLayout llSleep;

  @NonNull
  public final LinearLayout llSleepNew;

  @NonNull
  public final RelativeLayout llVoice;

  @NonNull
  public final RelativeLayout llVolume;

  /**
   * Of these TextViews, the subclass sets text from the model only on tvDeviceName. The rest are
   * plain references for screen code to fill.
   */
  @NonNull
  public final TextView tvDeviceLight;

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
  public final TextView tvLight;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShutdown;

  @NonNull
  public final TextView tvShutdownNew;

  @NonNull
  public final TextView tvShutdownState;

  @NonNull
  public final TextView tvShutdownTime;

  @NonNull
  public final TextView tvSleep;

  @NonNull
  public final TextView tvSleepNew;

  @NonNull
  public final TextView tvSleepTime;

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

  /**
   * Typed as plain View, so the subclass casts these slots to View and any view class in the
   * layout fits.
   */
  @NonNull
  public final View viewEq;

  @NonNull
  public final View viewGame;

  @NonNull
  public final View viewHowling;

  @NonNull
  public final View viewMac;

  @NonNull
  public final View viewSleep;

  @NonNull
  public final View viewTime;

  @NonNull
  public final View viewVoice;

  @NonNull
  public final View viewVolume;

  /**
   * Public and non-final so the subclass can store the model in setViewModel. It is null until a
   * model is set. Writing it directly skips the dirty flag and the rebind that setViewModel
   * performs.
   */
  public ViewModelDeviceBts mViewModel;

  /**
   * The parameters are positional, and neighbouring ones often share a type (ten Buttons, twenty
   * ImageViews). Their order must match the order of the subclass call, because a swap would still
   * compile and silently bind the wrong view.
   */
  public ActivityBtsInfoNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnEqButton, Button btnFactoryReset, Button btnLog, Button btnOta,
      Button btnReboot, Button btnShutdown, Button btnTime, Button btnUpgrade,
      Button btnUpgradeDsp, ImageView ivBack, ImageView ivEqNext, ImageView ivGame, ImageView ivHelp,
      ImageView ivHelpEq, ImageView ivHelpFire, ImageView ivHelpGame, ImageView ivHelpHowling,
      ImageView ivHelpMac, ImageView ivHelpNew, ImageView ivHelpVoice, ImageView ivHelpVolume,
      ImageView ivHowling, ImageView ivMac, ImageView ivSetting, ImageView ivShutdown,
      ImageView ivSleep, ImageView ivVoice, ImageView ivVoiceNext, ImageView ivVolume,
      RelativeLayout llEq, LinearLayout llFireVersion, RelativeLayout llGame,
      RelativeLayout llHowling, LinearLayout llLight, RelativeLayout llMac, LinearLayout llName,
      RelativeLayout llShutdown, LinearLayout llShutdownNew, LinearLayout llShutdownTime,
      RelativeLayout llSleep, LinearLayout llSleepNew, RelativeLayout llVoice,
      RelativeLayout llVolume, TextView tvDeviceLight, TextView tvDeviceName, TextView tvDsp,
      TextView tvEqButton, TextView tvFire, TextView tvGame, TextView tvHowling, TextView tvLight,
      TextView tvMac, TextView tvName, TextView tvShutdown, TextView tvShutdownNew,
      TextView tvShutdownState, TextView tvShutdownTime, TextView tvSleep, TextView tvSleepNew,
      TextView tvSleepTime, TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion,
      TextView tvVoice, TextView tvVoiceState, TextView tvVolume, View viewEq, View viewGame,
      View viewHowling, View viewMac, View viewSleep, View viewTime, View viewVoice,
      View viewVolume) {
    // _localFieldCount sizes the base class's table of observed fields. The subclass passes 1 for
    // its single LiveData registration.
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
    this.ivHelpNew = ivHelpNew;
    this.ivHelpVoice = ivHelpVoice;
    this.ivHelpVolume = ivHelpVolume;
    this.ivHowling = ivHowling;
    this.ivMac = ivMac;
    this.ivSetting = ivSetting;
    this.ivShutdown = ivShutdown;
    this.ivSleep = ivSleep;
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
    this.llShutdownTime = llShutdownTime;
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
    this.tvShutdownTime = tvShutdownTime;
    this.tvSleep = tvSleep;
    this.tvSleepNew = tvSleepNew;
    this.tvSleepTime = tvSleepTime;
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
    this.viewSleep = viewSleep;
    this.viewTime = viewTime;
    this.viewVoice = viewVoice;
    this.viewVolume = viewVolume;
  }

  /**
   * Implemented by the subclass, which stores the model and requests a rebind. Null is accepted
   * and leads to a null device name on the next binding pass.
   */
  public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

  @androidx.annotation.Nullable
  public ViewModelDeviceBts getViewModel() {
    // Returns the stored field as is, so it reflects direct writes to mViewModel as well as
    // setViewModel calls. It is null before any model is set.
    return mViewModel;
  }
}
