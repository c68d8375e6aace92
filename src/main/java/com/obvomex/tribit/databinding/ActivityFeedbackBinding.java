/*
 * Declares typed references to the views of one layout and a ViewModelEqlist-style variable of
 * type ViewModelFeedBack. The views are a BounceScrollView, a confirm button, an XEditText and an
 * EditText for input, a device row with an arrow image, and text labels. A concrete subclass fills
 * them and binds the view model.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack;
import com.obvomex.widget.BounceScrollView;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {

  public final BounceScrollView bouncescrollview;

  public final Button btnConfirm;

  public final XEditText etEmail;

  public final EditText etProblem;

  public final ImageView ivChangepasswordArrorright;

  public final RelativeLayout layoutChooseDevice;

  /**
   * Null until the subclass's setViewmodel stores a value; getViewmodel returns it unchanged.
   */
  public ViewModelFeedBack mViewmodel;

  public final TextView tvDevice;

  public final TextView tvDeviceName;

  public final TextView tvEmail;

  public final TextView tvProblem;

  public final TextView tvProblemCount;

  /**
   * Stores each view once, after _bindingComponent, _root and _localFieldCount are handed to
   * ViewDataBinding.
   */
  public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BounceScrollView bouncescrollview, Button btnConfirm, XEditText etEmail, EditText etProblem,
      ImageView ivChangepasswordArrorright, RelativeLayout layoutChooseDevice,
      TextView tvDevice, TextView tvDeviceName, TextView tvEmail, TextView tvProblem,
      TextView tvProblemCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bouncescrollview = bouncescrollview;
    this.btnConfirm = btnConfirm;
    this.etEmail = etEmail;
    this.etProblem = etProblem;
    this.ivChangepasswordArrorright = ivChangepasswordArrorright;
    this.layoutChooseDevice = layoutChooseDevice;
    this.tvDevice = tvDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvEmail = tvEmail;
    this.tvProblem = tvProblem;
    this.tvProblemCount = tvProblemCount;
  }

  /**
   * Abstract: how a new view model reaches the views is left to the implementing subclass.
   */
  public abstract void setViewmodel(ViewModelFeedBack viewmodel);


  @androidx.annotation.Nullable

  public ViewModelFeedBack getViewmodel() {

      return mViewmodel;

  }
}
