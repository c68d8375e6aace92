/*
 * Binds a feedback form: two XEditText inputs, four plain EditText inputs, a RecyclerView, a
 * RelativeLayout device-choice row and several text views, all held inside a BounceScrollView,
 * with a ViewModelFeedBack slot. The constructor hands the root to ViewDataBinding and fixes every
 * view reference in a final field. The model is supplied afterwards through the abstract setter
 * and read back through the getter.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack;
import com.obvomex.widget.BounceScrollView;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityReportIssuesBinding extends ViewDataBinding {
  public final BounceScrollView bouncescrollview;

  public final XEditText etEmail;

  public final XEditText etOrder;

  /**
   * etProblem, etScene, etWhichDevice and etYouDid are plain EditText, not XEditText. Each has a
   * TextView whose name ends in Count, but nothing in this class ties the two together.
   */
  public final EditText etProblem;

  public final EditText etScene;

  public final EditText etWhichDevice;

  public final EditText etYouDid;

  public final ImageView ivChangepasswordArrorright;

  public final RelativeLayout layoutChooseDevice;

  public final RecyclerView recyclerView;

  public final TextView tvDeviceName;

  public final TextView tvPhoto;

  public final TextView tvProblemCount;

  public final TextView tvSceneCount;

  public final TextView tvSelectDevice;

  public final TextView tvWhichCount;

  public final TextView tvYouCount;

  /**
   * Null until assigned, since this class holds no code that sets it.
   */
  public ViewModelFeedBack mViewmodel;

  /**
   * Takes 17 views after the base-class arguments, and its parameter order is the field order.
   */
  public ActivityReportIssuesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BounceScrollView bouncescrollview, XEditText etEmail, XEditText etOrder, EditText etProblem,
      EditText etScene, EditText etWhichDevice, EditText etYouDid,
      ImageView ivChangepasswordArrorright, RelativeLayout layoutChooseDevice,
      RecyclerView recyclerView, TextView tvDeviceName, TextView tvPhoto, TextView tvProblemCount,
      TextView tvSceneCount, TextView tvSelectDevice, TextView tvWhichCount, TextView tvYouCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bouncescrollview = bouncescrollview;
    this.etEmail = etEmail;
    this.etOrder = etOrder;
    this.etProblem = etProblem;
    this.etScene = etScene;
    this.etWhichDevice = etWhichDevice;
    this.etYouDid = etYouDid;
    this.ivChangepasswordArrorright = ivChangepasswordArrorright;
    this.layoutChooseDevice = layoutChooseDevice;
    this.recyclerView = recyclerView;
    this.tvDeviceName = tvDeviceName;
    this.tvPhoto = tvPhoto;
    this.tvProblemCount = tvProblemCount;
    this.tvSceneCount = tvSceneCount;
    this.tvSelectDevice = tvSelectDevice;
    this.tvWhichCount = tvWhichCount;
    this.tvYouCount = tvYouCount;
  }

  /**
   * A concrete subclass defines this, including whether mViewmodel gets written.
   */
  public abstract void setViewmodel(ViewModelFeedBack viewmodel);


  @androidx.annotation.Nullable

  public ViewModelFeedBack getViewmodel() {

      return mViewmodel;

  }
}
