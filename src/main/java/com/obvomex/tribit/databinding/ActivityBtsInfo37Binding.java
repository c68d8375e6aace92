/*
 * Declares the view fields of an activity screen made of buttons, help icons, rows and text views,
 * plus the ViewModelDeviceBts variable that a concrete subclass binds. The constructor receives
 * every view already located and cast, stores each in a final field, and passes the binding
 * component, root and observed-field count to ViewDataBinding. setViewModel is left abstract so
 * the subclass can mark itself dirty and schedule a rebind, while getViewModel only returns the
 * stored field.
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

public abstract class ActivityBtsInfo37Binding extends ViewDataBinding {
  /**
   * Each view field is non-null and fixed for the binding's lifetime, assigned once in the
   * constructor.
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
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEqNext;

  @NonNull
  public final ImageView ivHelpEq;

  @NonNull
  public final ImageView ivHelpFire;

  @NonNull
  public final ImageView ivHelpNew;

  @NonNull
  public final ImageView ivHelpVoice;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivVoiceNext;

  @NonNull
  public final RelativeLayout llEq;

  @NonNull
  public final LinearLayout llFireVersion;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llShutdownNew;

  @NonNull
  public final LinearLayout llSleepNew;

  @NonNull
  public final RelativeLayout llVoice;

  /**
   * In ActivityBtsInfo37BindingImpl this is the only view whose content the binding sets itself,
   * from the device name.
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
  public final TextView tvShutdownNew;

  @NonNull
  public final TextView tvShutdownState;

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
  public final View viewEq;

  @NonNull
  public final View viewVoice;

  /**
   * Holds the last view model passed to setViewModel and is null until one is set. Reading it
   * triggers no binding work.
   */
  public ViewModelDeviceBts mViewModel;

  /**
   * A subclass must pass its located views in exactly this parameter order, as the casts in
   * ActivityBtsInfo37BindingImpl do. _localFieldCount sizes the base class's table of observed
   * fields.
   */
  public ActivityBtsInfo37Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnEqButton, Button btnFactoryReset, Button btnLog, Button btnOta,
      Button btnReboot, Button btnShutdown, Button btnTime, Button btnUpgrade, ImageView ivBack,
      ImageView ivEqNext, ImageView ivHelpEq, ImageView ivHelpFire, ImageView ivHelpNew,
      ImageView ivHelpVoice, ImageView ivSetting, ImageView ivVoice, ImageView ivVoiceNext,
      RelativeLayout llEq, LinearLayout llFireVersion, LinearLayout llName,
      LinearLayout llShutdownNew, LinearLayout llSleepNew, RelativeLayout llVoice,
      TextView tvDeviceName, TextView tvDsp, TextView tvEqButton, TextView tvFire, TextView tvName,
      TextView tvShutdownNew, TextView tvShutdownState, TextView tvSleepNew,
      TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion, TextView tvVoice,
      TextView tvVoiceState, View viewEq, View viewVoice) {
    // The base constructor runs before any view field is assigned, so nothing it calls may rely on
    // these fields.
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
    this.ivBack = ivBack;
    this.ivEqNext = ivEqNext;
    this.ivHelpEq = ivHelpEq;
    this.ivHelpFire = ivHelpFire;
    this.ivHelpNew = ivHelpNew;
    this.ivHelpVoice = ivHelpVoice;
    this.ivSetting = ivSetting;
    this.ivVoice = ivVoice;
    this.ivVoiceNext = ivVoiceNext;
    this.llEq = llEq;
    this.llFireVersion = llFireVersion;
    this.llName = llName;
    this.llShutdownNew = llShutdownNew;
    this.llSleepNew = llSleepNew;
    this.llVoice = llVoice;
    this.tvDeviceName = tvDeviceName;
    this.tvDsp = tvDsp;
    this.tvEqButton = tvEqButton;
    this.tvFire = tvFire;
    this.tvName = tvName;
    this.tvShutdownNew = tvShutdownNew;
    this.tvShutdownState = tvShutdownState;
    this.tvSleepNew = tvSleepNew;
    this.tvSleepTimeNew = tvSleepTimeNew;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvVoice = tvVoice;
    this.tvVoiceState = tvVoiceState;
    this.viewEq = viewEq;
    this.viewVoice = viewVoice;
  }

  /**
   * The implementation shown stores the model, sets dirty bit 0x2 and requests a rebind. Passing
   * null makes the next pass set tvDeviceName's text to null.
   */
  public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

  @androidx.annotation.Nullable
  public ViewModelDeviceBts getViewModel() {
    return mViewModel;
  }
}
