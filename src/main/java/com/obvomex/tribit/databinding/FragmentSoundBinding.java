/*
 * Holds typed references to the views of a screen backed by ViewModelSound, among them an
 * AAChartView, a RecyclerView, two Buttons, a ProgressBar and the child bindings llNoBluetooth and
 * llNoNet. The constructor forwards its first three arguments to ViewDataBinding and keeps the
 * rest in final fields, so those references never change after construction. getViewmodel returns
 * mViewmodel as stored, while setViewmodel is left to subclasses.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelSound;

public abstract class FragmentSoundBinding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaCv;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final LinearLayout llList;

  /**
   * These two fields hold child binding objects rather than views; their widgets are reached
   * through them, for example llNoNet.getRoot().
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final ProgressBar pbSound;

  /**
   * refresh is typed as a NestedScrollView, so only that class's scrolling API is reachable
   * through this field.
   */
  @NonNull
  public final NestedScrollView refresh;

  @NonNull
  public final RecyclerView rvSounds;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvLow1;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * It is null until something stores a value; because it is public, it can be written without
   * calling setViewmodel.
   */
  public ViewModelSound mViewmodel;

  /**
   * The argument order must match the assignments below. Seven TextViews sit next to each other in
   * this list, so a swapped pair at a call site compiles without complaint.
   */
  public FragmentSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaCv, Button btnCreate, Button btnYes, ImageView ivLogo, LinearLayout llCreate,
      LinearLayout llList, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      ProgressBar pbSound, NestedScrollView refresh, RecyclerView rvSounds, TextView tvContent,
      TextView tvHigh, TextView tvLeft, TextView tvLow, TextView tvLow1, TextView tvMid,
      TextView tvRight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaCv = aaCv;
    this.btnCreate = btnCreate;
    this.btnYes = btnYes;
    this.ivLogo = ivLogo;
    this.llCreate = llCreate;
    this.llList = llList;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.pbSound = pbSound;
    this.refresh = refresh;
    this.rvSounds = rvSounds;
    this.tvContent = tvContent;
    this.tvHigh = tvHigh;
    this.tvLeft = tvLeft;
    this.tvLow = tvLow;
    this.tvLow1 = tvLow1;
    this.tvMid = tvMid;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * This method is abstract and accepts null as an argument.
   */
  public abstract void setViewmodel(@Nullable ViewModelSound viewmodel);


  @androidx.annotation.Nullable

  public ViewModelSound getViewmodel() {

      return mViewmodel;

  }
}
