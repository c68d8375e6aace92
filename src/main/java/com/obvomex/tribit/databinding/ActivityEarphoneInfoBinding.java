/*
 * Holds final references to forty-six views of a device info screen: four Buttons, fourteen
 * ImageViews, nine layout rows, thirteen TextViews and six plain Views, plus a ViewModelDeviceInfo
 * slot. The constructor passes root and field count to ViewDataBinding and stores each view once.
 * setViewModel is abstract, so how a model reaches the views belongs to the concrete binding,
 * while getViewModel just returns the mViewModel field.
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

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public abstract class ActivityEarphoneInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnFactoryReset;

  @NonNull
  public final Button btnReboot;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final ImageView iv3d;

  @NonNull
  public final ImageView ivEarphone;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final ImageView ivHelpGame;

  @NonNull
  public final ImageView ivHelpKey;

  @NonNull
  public final ImageView ivHelpMore;

  @NonNull
  public final ImageView ivHelpProtect;

  @NonNull
  public final ImageView ivHelpVoice;

  @NonNull
  public final ImageView ivKey;

  @NonNull
  public final ImageView ivKeyNext;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivProtect;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivVoiceNext;

  @NonNull
  public final RelativeLayout ll3d;

  @NonNull
  public final RelativeLayout llConnectMore;

  /**
   * LinearLayout, like llName; the other seven ll-prefixed rows here are RelativeLayouts, so code
   * that casts or sets layout params on these rows must match each one's type.
   */
  @NonNull
  public final LinearLayout llFireVersion;

  @NonNull
  public final RelativeLayout llGame;

  @NonNull
  public final RelativeLayout llKey;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout llProtect;

  @NonNull
  public final RelativeLayout llTouch;

  @NonNull
  public final RelativeLayout llVoice;

  @NonNull
  public final TextView tv3d;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFire;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvKeyState;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProtect;

  @NonNull
  public final TextView tvTouch;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final TextView tvVoiceState;

  /**
   * The six view-prefixed fields are typed only as View, so only base View calls such as
   * visibility or click listeners work on them without a cast.
   */
  @NonNull
  public final View view3d;

  @NonNull
  public final View viewConnectMore;

  @NonNull
  public final View viewGame;

  @NonNull
  public final View viewProtect;

  @NonNull
  public final View viewTouch;

  @NonNull
  public final View viewVoice;

  /**
   * Stays null until assigned; getViewModel returns this field directly.
   */
  @Bindable
  public ViewModelDeviceInfo mViewModel;

  /**
   * Forty-six positional view arguments follow _localFieldCount; long runs of same-typed
   * ImageViews and TextViews mean a misordered pair still compiles but binds the wrong view.
   */
  public ActivityEarphoneInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, Button btnFactoryReset, Button btnReboot, Button btnUpgrade, ImageView iv3d,
      ImageView ivEarphone, ImageView ivGame, ImageView ivHelpGame, ImageView ivHelpKey,
      ImageView ivHelpMore, ImageView ivHelpProtect, ImageView ivHelpVoice, ImageView ivKey,
      ImageView ivKeyNext, ImageView ivMore, ImageView ivProtect, ImageView ivVoice,
      ImageView ivVoiceNext, RelativeLayout ll3d, RelativeLayout llConnectMore,
      LinearLayout llFireVersion, RelativeLayout llGame, RelativeLayout llKey,
      LinearLayout llName, RelativeLayout llProtect, RelativeLayout llTouch,
      RelativeLayout llVoice, TextView tv3d, TextView tvDeviceName, TextView tvFire, TextView tvGame,
      TextView tvKey, TextView tvKeyState, TextView tvMore, TextView tvName, TextView tvProtect,
      TextView tvTouch, TextView tvVersion, TextView tvVoice, TextView tvVoiceState, View view3d,
      View viewConnectMore, View viewGame, View viewProtect, View viewTouch, View viewVoice) {
    // super must come first; ViewDataBinding keeps the root and sizes its observer array from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnFactoryReset = btnFactoryReset;
    this.btnReboot = btnReboot;
    this.btnUpgrade = btnUpgrade;
    this.iv3d = iv3d;
    this.ivEarphone = ivEarphone;
    this.ivGame = ivGame;
    this.ivHelpGame = ivHelpGame;
    this.ivHelpKey = ivHelpKey;
    this.ivHelpMore = ivHelpMore;
    this.ivHelpProtect = ivHelpProtect;
    this.ivHelpVoice = ivHelpVoice;
    this.ivKey = ivKey;
    this.ivKeyNext = ivKeyNext;
    this.ivMore = ivMore;
    this.ivProtect = ivProtect;
    this.ivVoice = ivVoice;
    this.ivVoiceNext = ivVoiceNext;
    this.ll3d = ll3d;
    this.llConnectMore = llConnectMore;
    this.llFireVersion = llFireVersion;
    this.llGame = llGame;
    this.llKey = llKey;
    this.llName = llName;
    this.llProtect = llProtect;
    this.llTouch = llTouch;
    this.llVoice = llVoice;
    this.tv3d = tv3d;
    this.tvDeviceName = tvDeviceName;
    this.tvFire = tvFire;
    this.tvGame = tvGame;
    this.tvKey = tvKey;
    this.tvKeyState = tvKeyState;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvProtect = tvProtect;
    this.tvTouch = tvTouch;
    this.tvVersion = tvVersion;
    this.tvVoice = tvVoice;
    this.tvVoiceState = tvVoiceState;
    this.view3d = view3d;
    this.viewConnectMore = viewConnectMore;
    this.viewGame = viewGame;
    this.viewProtect = viewProtect;
    this.viewTouch = viewTouch;
    this.viewVoice = viewVoice;
  }

  public abstract void setViewModel(@Nullable ViewModelDeviceInfo viewModel);


  /**
   * Nullable because the field is null before any assignment.
   */
  @androidx.annotation.Nullable

  public ViewModelDeviceInfo getViewModel() {

      // Returns whatever mViewModel holds, so it matches the last setViewModel call only when that
      // implementation writes this field.
      return mViewModel;

  }
}
