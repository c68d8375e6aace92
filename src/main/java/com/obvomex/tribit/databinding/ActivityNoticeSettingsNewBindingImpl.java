/*
 * Fills the new notice settings holder. mapBindings gathers the views listed in sViewsWithIds into
 * a ten-slot array, with the root at slot 0. The array constructor then casts the slots into the
 * base fields and keeps the root itself. A synchronized dirty-flag long tracks a pending pass;
 * invalidateAll sets it and executeBindings clears it without updating any view.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings;

public class ActivityNoticeSettingsNewBindingImpl extends ActivityNoticeSettingsNewBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Same ids and slots as ActivityNoticeSettingsBindingImpl, so both classes expect views with
   * these ids of the same types.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_all, 1);
    sViewsWithIds.put(R.id.tv_all_message, 2);
    sViewsWithIds.put(R.id.iv_all, 3);
    sViewsWithIds.put(R.id.ll_system, 4);
    sViewsWithIds.put(R.id.tv_system_notice, 5);
    sViewsWithIds.put(R.id.iv_system, 6);
    sViewsWithIds.put(R.id.ll_feedback, 7);
    sViewsWithIds.put(R.id.tv_feedback, 8);
    sViewsWithIds.put(R.id.iv_feedback, 9);
  }
  /**
   * The root LinearLayout, bindings[0], which the base class has no field for.
   */
  public final LinearLayout mboundView0;

  public ActivityNoticeSettingsNewBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public ActivityNoticeSettingsNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments must follow the base constructor's order. bindings[1], ll_all, goes to the llAll
    // parameter, the fourth in that list.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[9]
        , (ImageView) bindings[6]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the tag mapBindings read, before setRootTag stores this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The value 0x2 is not tested anywhere; only zero versus nonzero matters.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts only variable id 1 and returns false for any other id. A value of the wrong type
    // throws ClassCastException at the cast.
    if (1 == variableId) {
      setViewmodel((ViewModelSettings) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewmodel(ViewModelSettings Viewmodel) {
    // Assigns the field without marking dirty, so no rebind follows a change of view model.
    this.mViewmodel = Viewmodel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Runs after super(), and invalidateAll in the constructor then replaces it with 0x2.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
