/*
 * Declares the view handles and a ViewModelDeviceBts variable for the newer voice setting screen.
 * Beside the five CheckBox fields it adds five LinearLayout handles, ll1 to ll5, and five TextView
 * handles, tv1 to tv5. A concrete subclass passes the views in through the constructor and
 * implements setViewmodel, and getViewmodel reads back the shared mViewmodel field.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public abstract class ActivityVoiceSettingNewBinding extends ViewDataBinding {
  public final LinearLayout ll1;

  public final LinearLayout ll2;

  public final LinearLayout ll3;

  public final LinearLayout ll4;

  public final LinearLayout ll5;

  public final LinearLayout llContent;

  public final CheckBox rb1;

  public final CheckBox rb2;

  public final CheckBox rb3;

  public final CheckBox rb4;

  public final CheckBox rb5;

  public final RadioGroup rgLight;

  public final TextView tv1;

  public final TextView tv2;

  public final TextView tv3;

  public final TextView tv4;

  public final TextView tv5;

  public final TextView tvNotice;

  public final TextView tvTitle;

  /**
   * Null until a subclass's setViewmodel stores a model.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Each view arrives already cast by the subclass from its mapped array, and because the fields
   * are final the handles cannot be swapped after construction.
   */
  public ActivityVoiceSettingNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3, LinearLayout ll4,
      LinearLayout ll5, LinearLayout llContent, CheckBox rb1, CheckBox rb2, CheckBox rb3,
      CheckBox rb4, CheckBox rb5, RadioGroup rgLight, TextView tv1, TextView tv2, TextView tv3,
      TextView tv4, TextView tv5, TextView tvNotice, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.llContent = llContent;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rgLight = rgLight;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewmodel(ViewModelDeviceBts viewmodel);


  /**
   * Gives back the model last stored, or null if none has been stored yet.
   */
  @androidx.annotation.Nullable

  public ViewModelDeviceBts getViewmodel() {

      return mViewmodel;

  }
}
