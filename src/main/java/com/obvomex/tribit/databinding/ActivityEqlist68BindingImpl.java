/*
 * Builds the concrete Eqlist68 binding. A static table ties each view id to a slot in the Object[]
 * that mapBindings fills, and the constructor casts those slots into the parent's final fields.
 * Change tracking lives in mDirtyFlags under synchronized(this): 0x1 marks the no-net include, 0x2
 * the no-bluetooth include and 0x8 a full invalidation. executeBindings clears the flags and runs
 * both includes' bindings; it never reads the stored view model.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqlist68BindingImpl extends ActivityEqlist68Binding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1, with every bit set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll replaces it with 0x8.
   */
  public long mDirtyFlags = -1L;

  static {
    // 36 is the slot count: root at 0, includes at 1 and 2, ids at 3 to 35. It must equal the
    // count passed to mapBindings in the constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(36);
    // The three arrays are parallel and belong to the root in slot 0: "layout_no_bluetooth" goes
    // to slot 1 with R.layout.layout_no_bluetooth, and "layout_no_net" goes to slot 2.
    sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
    sViewsWithIds = new SparseIntArray();
    // Each slot must match a cast in the constructor; for example, aa_chart_view maps to 24, and
    // bindings[24] is cast to AAChartView.
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_edit, 5);
    sViewsWithIds.put(R.id.ln_content, 6);
    sViewsWithIds.put(R.id.ln_pre, 7);
    sViewsWithIds.put(R.id.tv_pre, 8);
    sViewsWithIds.put(R.id.view_pre, 9);
    sViewsWithIds.put(R.id.ln_custom, 10);
    sViewsWithIds.put(R.id.tv_custom, 11);
    sViewsWithIds.put(R.id.view_custom, 12);
    sViewsWithIds.put(R.id.ln_freq, 13);
    sViewsWithIds.put(R.id.tv_freq1, 14);
    sViewsWithIds.put(R.id.tv_freq2, 15);
    sViewsWithIds.put(R.id.tv_freq3, 16);
    sViewsWithIds.put(R.id.tv_freq4, 17);
    sViewsWithIds.put(R.id.tv_freq5, 18);
    sViewsWithIds.put(R.id.tv_freq6, 19);
    sViewsWithIds.put(R.id.tv_freq7, 20);
    sViewsWithIds.put(R.id.tv_freq8, 21);
    sViewsWithIds.put(R.id.tv_freq9, 22);
    sViewsWithIds.put(R.id.rl_eq, 23);
    sViewsWithIds.put(R.id.aa_chart_view, 24);
    sViewsWithIds.put(R.id.rl_title, 25);
    sViewsWithIds.put(R.id.tv_max, 26);
    sViewsWithIds.put(R.id.tv_mid, 27);
    sViewsWithIds.put(R.id.tv_min, 28);
    sViewsWithIds.put(R.id.ln_eq_list, 29);
    sViewsWithIds.put(R.id.rv_eq, 30);
    sViewsWithIds.put(R.id.rv_eq_custom, 31);
    sViewsWithIds.put(R.id.ln_delete, 32);
    sViewsWithIds.put(R.id.btnCancel, 33);
    sViewsWithIds.put(R.id.btn_delete, 34);
    sViewsWithIds.put(R.id.btn_edit, 35);
  }

  public ActivityEqlist68BindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  public ActivityEqlist68BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not slot order; slot 0, the root
    // itself, becomes flMain.
    super(bindingComponent, root, 2
        , (AAChartView) bindings[24]
        , (Button) bindings[33]
        , (Button) bindings[34]
        , (Button) bindings[35]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[3]
        , (LayoutNoBluetoothBinding) bindings[1]
        , (LayoutNoNetBinding) bindings[2]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[32]
        , (LinearLayout) bindings[29]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[7]
        , (FrameLayout) bindings[23]
        , (RelativeLayout) bindings[25]
        , (RecyclerView) bindings[30]
        , (RecyclerView) bindings[31]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[26]
        , (TextView) bindings[27]
        , (TextView) bindings[28]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (View) bindings[12]
        , (View) bindings[9]
        );
    // The root's tag is cleared before setRootTag stores this binding on it.
    this.flMain.setTag(null);
    setContainedBinding(this.llNoBluetooth);
    setContainedBinding(this.llNoNet);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any per-include bits are dropped; the includes are
        // invalidated separately next.
        mDirtyFlags = 0x8L;
    }
    llNoBluetooth.invalidateAll();
    llNoNet.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Checks its own flags first, under the lock; the includes are asked only when these flags
        // are clear.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (llNoBluetooth.hasPendingBindings()) {
        return true;
    }
    if (llNoNet.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 6 is the generated id of the "viewmodel" variable
    if (6 == variableId) {
      setViewmodel((ViewModelEqlist) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewmodel(ViewModelEqlist Viewmodel) {
    this.mViewmodel = Viewmodel;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    llNoNet.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
      case 1 :
        return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
    // Only fieldId 0 from the include counts: it ORs in 0x1 and returns true. For example, fieldId
    // 3 leaves mDirtyFlags unchanged and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Flags are cleared before work starts and no bit is checked, so any pending state rebinds
      // both includes.
      mDirtyFlags = 0;
    }
    executeBindingsOn(llNoBluetooth);
    executeBindingsOn(llNoNet);
  }

}
