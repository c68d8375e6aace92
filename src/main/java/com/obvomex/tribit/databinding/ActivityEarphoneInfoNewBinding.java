/*
 * Holds typed references to the views of an earphone-info layout, plus the view model bound to
 * that layout. The constructor receives every view from a subclass and stores each one in a final
 * field, so the references stay fixed for the life of the binding. The view model sits in
 * mViewModel, written through the subclass's setViewModel and read back by getViewModel. Nothing
 * in this class reads or changes the views themselves; any text or state shown on them is set
 * outside it.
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

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public abstract class ActivityEarphoneInfoNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;
  @NonNull
  public final Button btnFactoryReset;
  @NonNull
  public final Button btnOta;
  @NonNull
  public final Button btnReboot;
  @NonNull
  public final Button btnUpgrade;
  @NonNull
  public final ImageView iv3d;
  @NonNull
  public final ImageView ivBack;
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
  public final ImageView ivSetting;
  @NonNull
  public final ImageView ivVoice;
  @NonNull
  public final ImageView ivVoiceNext;
  @NonNull
  public final RelativeLayout ll3d;
  @NonNull
  public final RelativeLayout llConnectMore;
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
  public final TextView tvTitle;


  public final TextView tvTouch;


  public final TextView tvVersion;


  public final TextView tvVoice;


  public final TextView tvVoiceState;
  /**
   * These fields are typed only as View, so widget-specific methods need a cast.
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
   * Null until a subclass's setViewModel stores a value; it is public and non-final so that
   * subclass can write it directly.
   */
  public ViewModelDeviceInfo mViewModel;

  /**
   * Parameters must be passed in exactly this order. Many share a type, so swapping two TextViews
   * or two RelativeLayouts still compiles but puts the wrong view in each field.
   */
  public ActivityEarphoneInfoNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDelete, Button btnFactoryReset, Button btnOta,
      Button btnReboot, Button btnUpgrade, ImageView iv3d, ImageView ivBack, ImageView ivGame,
      ImageView ivHelpGame, ImageView ivHelpKey, ImageView ivHelpMore, ImageView ivHelpProtect,
      ImageView ivHelpVoice, ImageView ivKey, ImageView ivKeyNext, ImageView ivMore,
      ImageView ivProtect, ImageView ivSetting, ImageView ivVoice, ImageView ivVoiceNext,
      RelativeLayout ll3d, RelativeLayout llConnectMore, LinearLayout llFireVersion,
      RelativeLayout llGame, RelativeLayout llKey, LinearLayout llName, RelativeLayout llProtect,
      RelativeLayout llTouch, RelativeLayout llVoice, TextView tv3d, TextView tvDeviceName,
      TextView tvFire, TextView tvGame, TextView tvKey, TextView tvKeyState, TextView tvMore,
      TextView tvName, TextView tvProtect, TextView tvTitle, TextView tvTouch, TextView tvVersion,
      TextView tvVoice, TextView tvVoiceState, View view3d, View viewConnectMore, View viewGame,
      View viewProtect, View viewTouch, View viewVoice) {
    // _localFieldCount sizes ViewDataBinding's table of observed values, so it must cover every
    // LiveData or observable a subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given; the @NonNull annotations are not checked here.
    this.btnDelete = btnDelete;
    this.btnFactoryReset = btnFactoryReset;
    this.btnOta = btnOta;
    this.btnReboot = btnReboot;
    this.btnUpgrade = btnUpgrade;
    this.iv3d = iv3d;
    this.ivBack = ivBack;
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
    this.ivSetting = ivSetting;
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
    this.tvTitle = tvTitle;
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

  /**
   * Left to the subclass, which decides whether storing a model also marks bindings dirty and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ViewModelDeviceInfo viewModel);

  /**
   * Returns whatever was last stored, or null if no model has been set.
   */
  @androidx.annotation.Nullable
  public ViewModelDeviceInfo getViewModel() {
    return mViewModel;
  }
}
