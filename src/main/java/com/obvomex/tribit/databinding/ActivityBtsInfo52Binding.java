/*
 * Holds the view references and the view model slot for this screen's binding. Each final field is
 * set once in the constructor from views that the implementing subclass has already found, and it
 * stays set for the life of the binding. Only setViewModel is left to the subclass, which stores
 * the model in mViewModel and schedules a rebind; getViewModel just reads that field.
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
 * Fields are grouped by widget type and sorted by name within each group, which is also the order
 * of the constructor's parameters. There are 53 view fields; the subclass's 54-slot array adds the
 * root at slot 0.
 */
public abstract class ActivityBtsInfo52Binding extends ViewDataBinding {
  /**
   * The Button fields are only exposed; this class attaches no listeners, so other code must wire
   * their clicks.
   */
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

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEqNext;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivHelpEq;

  @NonNull
  public final ImageView ivHelpFire;

  @NonNull
  public final ImageView ivHelpNew;

  @NonNull
  public final ImageView ivHelpVoice;

  @NonNull
  public final ImageView ivHelpVolume;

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
   * The ll* containers mix RelativeLayout and LinearLayout. Code needing layout-specific calls
   * must use each field's declared type, and changing a container's type in the layout means
   * changing its type here and in the subclass casts.
   */
  @NonNull
  public final RelativeLayout llEq;

  @NonNull
  public final LinearLayout llFireVersion;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout llShutdown;

  @NonNull
  public final LinearLayout llShutdownNew;

  @NonNull
  public final RelativeLayout llSleep;

  @NonNull
  public final LinearLayout llSleepNew;

  @NonNull
  public final RelativeLayout llVoice;

  @NonNull
  public final RelativeLayout llVolume;

  /**
   * tvDeviceName is the one view the subclass writes to itself, through its device name binding.
   * The other fields are only exposed for other code to use.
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
  public final TextView tvName;

  @NonNull
  public final TextView tvShutdown;

  @NonNull
  public final TextView tvShutdownNew;

  @NonNull
  public final TextView tvShutdownState;

  @NonNull
  public final TextView tvSleep;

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

  /**
   * These are plain View fields with no widget type, so only View methods are available on them.
   */
  @NonNull
  public final View viewEq;

  @NonNull
  public final View viewSleep;

  @NonNull
  public final View viewVoice;

  @NonNull
  public final View viewVolume;

  /**
   * The field is public and not final so that the subclass's setViewModel can replace it.
   * Assigning it directly skips the dirty flag and the rebind, so the shown name would not update.
   */
  public ViewModelDeviceBts mViewModel;

  /**
   * _localFieldCount sets the size of the base class's table of observed fields; the subclass
   * passes 1 for its single device LiveData. Each view argument must match its parameter position,
   * because the arguments are assigned to fields by position.
   */
  public ActivityBtsInfo52Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnEqButton, Button btnFactoryReset, Button btnLog, Button btnOta,
      Button btnReboot, Button btnShutdown, Button btnTime, Button btnUpgrade,
      Button btnUpgradeDsp, ImageView ivBack, ImageView ivEqNext, ImageView ivHelp,
      ImageView ivHelpEq, ImageView ivHelpFire, ImageView ivHelpNew, ImageView ivHelpVoice,
      ImageView ivHelpVolume, ImageView ivSetting, ImageView ivShutdown, ImageView ivSleep,
      ImageView ivVoice, ImageView ivVoiceNext, ImageView ivVolume, RelativeLayout llEq,
      LinearLayout llFireVersion, LinearLayout llName, RelativeLayout llShutdown,
      LinearLayout llShutdownNew, RelativeLayout llSleep, LinearLayout llSleepNew,
      RelativeLayout llVoice, RelativeLayout llVolume, TextView tvDeviceName, TextView tvDsp,
      TextView tvEqButton, TextView tvFire, TextView tvName, TextView tvShutdown,
      TextView tvShutdownNew, TextView tvShutdownState, TextView tvSleep, TextView tvSleepNew,
      TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion, TextView tvVoice,
      TextView tvVoiceState, TextView tvVolume, View viewEq, View viewSleep, View viewVoice,
      View viewVolume) {
    // The base constructor runs first, so every field below is unset until it returns.
    super(_bindingComponent, _root, _localFieldCount);
    // The parameters shadow the fields, so this. is required; without it each field would stay
    // null.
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
    this.ivHelp = ivHelp;
    this.ivHelpEq = ivHelpEq;
    this.ivHelpFire = ivHelpFire;
    this.ivHelpNew = ivHelpNew;
    this.ivHelpVoice = ivHelpVoice;
    this.ivHelpVolume = ivHelpVolume;
    this.ivSetting = ivSetting;
    this.ivShutdown = ivShutdown;
    this.ivSleep = ivSleep;
    this.ivVoice = ivVoice;
    this.ivVoiceNext = ivVoiceNext;
    this.ivVolume = ivVolume;
    this.llEq = llEq;
    this.llFireVersion = llFireVersion;
    this.llName = llName;
    this.llShutdown = llShutdown;
    this.llShutdownNew = llShutdownNew;
    this.llSleep = llSleep;
    this.llSleepNew = llSleepNew;
    this.llVoice = llVoice;
    this.llVolume = llVolume;
    this.tvDeviceName = tvDeviceName;
    this.tvDsp = tvDsp;
    this.tvEqButton = tvEqButton;
    this.tvFire = tvFire;
    this.tvName = tvName;
    this.tvShutdown = tvShutdown;
    this.tvShutdownNew = tvShutdownNew;
    this.tvShutdownState = tvShutdownState;
    this.tvSleep = tvSleep;
    this.tvSleepNew = tvSleepNew;
    this.tvSleepTimeNew = tvSleepTimeNew;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvVoice = tvVoice;
    this.tvVoiceState = tvVoiceState;
    this.tvVolume = tvVolume;
    this.viewEq = viewEq;
    this.viewSleep = viewSleep;
    this.viewVoice = viewVoice;
    this.viewVolume = viewVolume;
  }

  /**
   * Implementations store the model and trigger a rebind. Null is allowed and clears what the
   * binding shows.
   */
  public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

  @androidx.annotation.Nullable
  public ViewModelDeviceBts getViewModel() {
    return mViewModel;
  }
}
