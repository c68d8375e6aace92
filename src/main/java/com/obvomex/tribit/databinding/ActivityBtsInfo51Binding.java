/*
 * Declares the view fields of an activity screen with action buttons, help icons, RelativeLayout
 * and LinearLayout rows and text views, together with the ViewModelDeviceBts variable a concrete
 * subclass binds. The constructor receives each view already located and cast, stores it once in a
 * final field, and forwards the binding component, root and observed-field count to
 * ViewDataBinding. setViewModel is abstract so the subclass decides how a new model is flagged and
 * rebound, while getViewModel reads the stored field directly.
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

public abstract class ActivityBtsInfo51Binding extends ViewDataBinding {
  /**
   * View fields are non-null and assigned once in the constructor, so they stay the same for the
   * binding's lifetime.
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
  public final ImageView ivHelpVoice;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShutdown;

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

  /**
   * Declared as a RelativeLayout, so a subclass must locate and pass a RelativeLayout here or the
   * cast that supplies it fails.
   */
  @NonNull
  public final RelativeLayout llShutdown;

  @NonNull
  public final LinearLayout llSleepNew;

  @NonNull
  public final RelativeLayout llVoice;

  /**
   * Among these views, this is the text view the sibling implementations shown for other screens
   * fill with the device name.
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

  /**
   * The most recent view model given to setViewModel, null until one is set. Reading it causes no
   * rebind.
   */
  public ViewModelDeviceBts mViewModel;

  /**
   * A subclass passes its located views in exactly this parameter order. _localFieldCount sizes
   * the base class's table of observed fields.
   */
  public ActivityBtsInfo51Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnEqButton, Button btnFactoryReset, Button btnLog, Button btnOta,
      Button btnReboot, Button btnShutdown, Button btnTime, Button btnUpgrade, Button btnUpgradeDsp,
      ImageView ivBack, ImageView ivEqNext, ImageView ivHelp, ImageView ivHelpEq,
      ImageView ivHelpFire, ImageView ivHelpVoice, ImageView ivSetting, ImageView ivShutdown,
      ImageView ivVoice, ImageView ivVoiceNext, RelativeLayout llEq, LinearLayout llFireVersion,
      LinearLayout llName, RelativeLayout llShutdown, LinearLayout llSleepNew,
      RelativeLayout llVoice, TextView tvDeviceName, TextView tvDsp, TextView tvEqButton,
      TextView tvFire, TextView tvName, TextView tvShutdown, TextView tvSleepNew,
      TextView tvSleepTimeNew, TextView tvTitle, TextView tvVersion, TextView tvVoice,
      TextView tvVoiceState, View viewEq) {
    // The superclass constructor runs before any of the assignments below, so the view fields are
    // unset during it.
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
    this.ivHelp = ivHelp;
    this.ivHelpEq = ivHelpEq;
    this.ivHelpFire = ivHelpFire;
    this.ivHelpVoice = ivHelpVoice;
    this.ivSetting = ivSetting;
    this.ivShutdown = ivShutdown;
    this.ivVoice = ivVoice;
    this.ivVoiceNext = ivVoiceNext;
    this.llEq = llEq;
    this.llFireVersion = llFireVersion;
    this.llName = llName;
    this.llShutdown = llShutdown;
    this.llSleepNew = llSleepNew;
    this.llVoice = llVoice;
    this.tvDeviceName = tvDeviceName;
    this.tvDsp = tvDsp;
    this.tvEqButton = tvEqButton;
    this.tvFire = tvFire;
    this.tvName = tvName;
    this.tvShutdown = tvShutdown;
    this.tvSleepNew = tvSleepNew;
    this.tvSleepTimeNew = tvSleepTimeNew;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvVoice = tvVoice;
    this.tvVoiceState = tvVoiceState;
    this.viewEq = viewEq;
  }

  /**
   * A concrete subclass supplies this, deciding how the change is flagged and when the views are
   * rebound.
   */
  public abstract void setViewModel(@Nullable ViewModelDeviceBts viewModel);

  @androidx.annotation.Nullable
  public ViewModelDeviceBts getViewModel() {
    return mViewModel;
  }
}
