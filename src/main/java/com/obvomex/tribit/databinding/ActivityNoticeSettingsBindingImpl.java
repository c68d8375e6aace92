/*
 * Fills the notice settings holder from the inflated view tree. mapBindings puts each view whose
 * id is in sViewsWithIds at its slot, with the root at slot 0, and the array constructor casts the
 * slots into the base-class fields. A dirty-flag long guarded by synchronized(this) marks a
 * pending pass, and executeBindings only clears it, so the stored view model reaches no view.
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

public class ActivityNoticeSettingsBindingImpl extends ActivityNoticeSettingsBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 9 hold the three rows, each as container, label and icon. Slot 0 is the root, which
   * is why 10 goes to mapBindings.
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
   * The root LinearLayout from slot 0, kept here because the base class has no field for it.
   */
  public final LinearLayout mboundView0;

  public ActivityNoticeSettingsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public ActivityNoticeSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the base constructor (ivAll, ivFeedback, ivSystem, then the rows, then the
    // labels). So bindings[3], the iv_all slot, comes first, even though it is not the lowest
    // slot.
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
    // Removes the tag mapBindings used on the root, so that setRootTag can then attach this
    // binding to it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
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
    // Only variable id 1 is taken, and it is cast to ViewModelSettings. Other ids return false.
    if (1 == variableId) {
      setViewmodel((ViewModelSettings) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewmodel(ViewModelSettings Viewmodel) {
    // Stores only; it sets no dirty flag and requests no rebind.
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
   * Set to all ones here, then replaced by 0x2 when the constructor calls invalidateAll.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
