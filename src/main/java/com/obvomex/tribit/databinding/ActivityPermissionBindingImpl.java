/*
 * Fills the permission holder from the inflated tree. mapBindings places the 17 id-listed views in
 * slots 1 to 17 and the root in slot 0, 18 slots in all. The array constructor casts them into the
 * base fields, with slot 0 becoming flMain. A dirty-flag long under synchronized(this) records a
 * pending pass; invalidateAll sets it and executeBindings clears it with no view updates.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityPermissionBindingImpl extends ActivityPermissionBinding  {

  /**
   * Null: this layout includes no other layouts.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots. With 17 entries after the root's slot 0, mapBindings is told 18.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
    sViewsWithIds.put(R.id.tv_content, 3);
    sViewsWithIds.put(R.id.tv_enable_content, 4);
    sViewsWithIds.put(R.id.iv_location, 5);
    sViewsWithIds.put(R.id.tv_location, 6);
    sViewsWithIds.put(R.id.tv_gps_setted, 7);
    sViewsWithIds.put(R.id.btn_set_location, 8);
    sViewsWithIds.put(R.id.iv_locat, 9);
    sViewsWithIds.put(R.id.tv_locat, 10);
    sViewsWithIds.put(R.id.tv_locat_setted, 11);
    sViewsWithIds.put(R.id.btn_set_locat, 12);
    sViewsWithIds.put(R.id.iv_ble, 13);
    sViewsWithIds.put(R.id.tv_ble, 14);
    sViewsWithIds.put(R.id.tv_ble_setted, 15);
    sViewsWithIds.put(R.id.btn_set_ble, 16);
    sViewsWithIds.put(R.id.tv_bottom, 17);
  }

  public ActivityPermissionBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  public ActivityPermissionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the base constructor. For example, btnSetBle takes bindings[16], the
    // btn_set_ble slot, and flMain takes bindings[0], the root.
    super(bindingComponent, root, 0
        , (Button) bindings[16]
        , (Button) bindings[12]
        , (Button) bindings[8]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[13]
        , (ImageView) bindings[2]
        , (ImageView) bindings[9]
        , (ImageView) bindings[5]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[17]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
    );
    // Clears the tag mapBindings used on the root, which setRootTag then replaces with this
    // binding.
    this.flMain.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Uses bit 0x1; hasPendingBindings only checks for nonzero.
      mDirtyFlags = 0x1L;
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
      // Returns true for every id without storing or casting anything, because this binding holds
      // no variables.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so there is nothing to
    // report.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flags ends the pass; no view receives a value.
      mDirtyFlags = 0;
    }
  }
  /**
   * Its all-ones start is replaced by 0x1 when the constructor calls invalidateAll.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
