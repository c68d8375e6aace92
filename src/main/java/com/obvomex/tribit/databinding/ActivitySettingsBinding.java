/*
 * Holds references to the parts of a settings layout: seven RelativeLayout rows with their text
 * views, icons and divider views. The class declares a ViewModelSettings field but no setter or
 * getter, so the model can only be reached by reading or writing mViewmodel directly. Construction
 * passes the first three arguments to ViewDataBinding and assigns the 26 views to final fields,
 * which cannot change after the constructor returns.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  public final ImageView ivAll;

  public final ImageView ivClear;

  public final ImageView ivLanguage;

  public final ImageView ivSecurity;

  public final ImageView ivUi;

  public final ImageView ivVersion;

  public final RelativeLayout settingCheckUpdate;

  public final RelativeLayout settingClearCache;

  public final RelativeLayout settingLanguage;

  public final RelativeLayout settingLog;

  public final RelativeLayout settingNotice;

  public final RelativeLayout settingSecurityCenter;

  public final RelativeLayout settingUi;

  public final TextView tvCheckUpdate;

  public final TextView tvClearCache;

  /**
   * tvClearSize is a separate TextView from tvClearCache, so setting text on one leaves the other
   * unchanged.
   */
  public final TextView tvClearSize;

  public final TextView tvLanguage;

  public final TextView tvLog;

  public final TextView tvNotice;

  public final TextView tvSecurityCenter;

  public final TextView tvUi;

  public final TextView tvVersionName;

  public final View viewCheck;

  public final View viewLanguage;

  public final View viewLog;

  public final View viewUi;

  /**
   * This class has no accessor for the field, so it stays null unless other code assigns it
   * directly. Nothing here reacts when it changes.
   */
  public ViewModelSettings mViewmodel;

  /**
   * Receives 29 arguments: the three for the base class, then 26 views in the same order as the
   * field declarations.
   */
  public ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAll, ImageView ivClear, ImageView ivLanguage, ImageView ivSecurity,
      ImageView ivUi, ImageView ivVersion, RelativeLayout settingCheckUpdate,
      RelativeLayout settingClearCache, RelativeLayout settingLanguage, RelativeLayout settingLog,
      RelativeLayout settingNotice, RelativeLayout settingSecurityCenter, RelativeLayout settingUi,
      TextView tvCheckUpdate, TextView tvClearCache, TextView tvClearSize, TextView tvLanguage,
      TextView tvLog, TextView tvNotice, TextView tvSecurityCenter, TextView tvUi,
      TextView tvVersionName, View viewCheck, View viewLanguage, View viewLog, View viewUi) {
    // Java needs the base constructor first. The base class keeps the root view and sizes its
    // table of observed fields from the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAll = ivAll;
    this.ivClear = ivClear;
    this.ivLanguage = ivLanguage;
    this.ivSecurity = ivSecurity;
    this.ivUi = ivUi;
    this.ivVersion = ivVersion;
    this.settingCheckUpdate = settingCheckUpdate;
    this.settingClearCache = settingClearCache;
    this.settingLanguage = settingLanguage;
    this.settingLog = settingLog;
    this.settingNotice = settingNotice;
    this.settingSecurityCenter = settingSecurityCenter;
    this.settingUi = settingUi;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvClearCache = tvClearCache;
    this.tvClearSize = tvClearSize;
    this.tvLanguage = tvLanguage;
    this.tvLog = tvLog;
    this.tvNotice = tvNotice;
    this.tvSecurityCenter = tvSecurityCenter;
    this.tvUi = tvUi;
    this.tvVersionName = tvVersionName;
    this.viewCheck = viewCheck;
    this.viewLanguage = viewLanguage;
    this.viewLog = viewLog;
    this.viewUi = viewUi;
  }
}
