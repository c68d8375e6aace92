/*
 * Holds typed references to six views of a screen backed by ViewModelHearingTest: an AAChartView,
 * a Button, a RecyclerView and three TextViews. The constructor forwards the binding component,
 * root and field count to ViewDataBinding, then fixes the views in final fields. getViewmodel
 * returns mViewmodel, which is filled only by a setViewmodel implementation or a direct write.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest;

public abstract class FragmentSoundListBinding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaCv;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final RecyclerView rvSounds;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * It is null until something stores a view model in it.
   */
  public ViewModelHearingTest mViewmodel;

  /**
   * tvLeft, tvRight and tvTitle share a type, so callers must pass them in exactly this order or
   * the wrong view gets bound.
   */
  public FragmentSoundListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaCv, Button btnYes, RecyclerView rvSounds, TextView tvLeft, TextView tvRight,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaCv = aaCv;
    this.btnYes = btnYes;
    this.rvSounds = rvSounds;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewmodel(@Nullable ViewModelHearingTest viewmodel);


  @androidx.annotation.Nullable

  public ViewModelHearingTest getViewmodel() {

      return mViewmodel;

  }
}
