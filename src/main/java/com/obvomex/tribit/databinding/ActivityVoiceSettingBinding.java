/*
 * Declares the view handles and the ViewModelDeviceBts variable for the voice setting screen. A
 * concrete subclass supplies the views from its mapped array and implements setViewmodel.
 * getViewmodel reads the shared mViewmodel field that the setter fills.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public abstract class ActivityVoiceSettingBinding extends ViewDataBinding {
  public final LinearLayout llContent;

  public final CheckBox rb1;

  public final CheckBox rb2;

  public final CheckBox rb3;

  public final CheckBox rb4;

  public final CheckBox rb5;

  public final RadioGroup rgLight;

  public final TextView tvNotice;

  public final TextView tvTitle;

  /**
   * Stays null until a subclass's setViewmodel stores a model, because nothing in this class
   * assigns it.
   */
  public ViewModelDeviceBts mViewmodel;

  public ActivityVoiceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, CheckBox rb1, CheckBox rb2, CheckBox rb3, CheckBox rb4, CheckBox rb5,
      RadioGroup rgLight, TextView tvNotice, TextView tvTitle) {
    // The views arrive already cast by the subclass, and because the fields are final these
    // handles cannot be replaced after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rgLight = rgLight;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewmodel(ViewModelDeviceBts viewmodel);


  /**
   * Returns whatever setViewmodel last stored, which is null before the first call.
   */
  @androidx.annotation.Nullable

  public ViewModelDeviceBts getViewmodel() {

      return mViewmodel;

  }
}
