/*
 * Fills the new permission holder. mapBindings puts the root in slot 0 and the 17 id-listed views
 * in slots 1 to 17, and the array constructor casts those slots into the base fields. Slot 0
 * becomes flMain. A synchronized dirty-flag long marks a pending pass that executeBindings clears
 * without writing to views.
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

public class ActivityPermissionNewBindingImpl extends ActivityPermissionNewBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 7, 11 and 15 here hold iv_gps, ivSetLocat and iv_blue, so the layout must have
   * ImageViews with those ids. ActivityPermissionBindingImpl has TextViews in those slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
    sViewsWithIds.put(R.id.tv_content, 3);
    sViewsWithIds.put(R.id.tv_enable_content, 4);
    sViewsWithIds.put(R.id.iv_location, 5);
    sViewsWithIds.put(R.id.tv_location, 6);
    sViewsWithIds.put(R.id.iv_gps, 7);
    sViewsWithIds.put(R.id.btn_set_location, 8);
    sViewsWithIds.put(R.id.iv_locat, 9);
    sViewsWithIds.put(R.id.tv_locat, 10);
    sViewsWithIds.put(R.id.ivSetLocat, 11);
    sViewsWithIds.put(R.id.btn_set_locat, 12);
    sViewsWithIds.put(R.id.iv_ble, 13);
    sViewsWithIds.put(R.id.tv_ble, 14);
    sViewsWithIds.put(R.id.iv_blue, 15);
    sViewsWithIds.put(R.id.btn_set_ble, 16);
    sViewsWithIds.put(R.id.tv_bottom, 17);
  }

  public ActivityPermissionNewBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 18 is one more than the highest slot, 17, which holds tv_bottom.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  public ActivityPermissionNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order must match the base constructor. For example, bindings[15], iv_blue, is the sixth
    // argument, ivBlue, and bindings[11] is ivSetLocat.
    super(bindingComponent, root, 0
        , (Button) bindings[16]
        , (Button) bindings[12]
        , (Button) bindings[8]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[13]
        , (ImageView) bindings[15]
        , (ImageView) bindings[2]
        , (ImageView) bindings[7]
        , (ImageView) bindings[9]
        , (ImageView) bindings[5]
        , (ImageView) bindings[11]
        , (TextView) bindings[14]
        , (TextView) bindings[17]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
    );
    // Removes the tag mapBindings read from the root, before setRootTag stores this binding on the
    // root view.
    this.flMain.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets bit 0x1 so hasPendingBindings reports true until the scheduled pass clears it.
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
    // Reports success for any id while storing nothing, since this layout declares no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // The pass only resets the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * The all-ones start lasts only until the constructor's invalidateAll writes 0x1.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
