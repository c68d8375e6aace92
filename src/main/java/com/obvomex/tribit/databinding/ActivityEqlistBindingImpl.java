/*
 * Implements ActivityEqlistBinding the same way as the Eqlist68 Impl. A 35-slot table maps ids to
 * positions in the array from mapBindings, and the constructor casts them into final fields.
 * mDirtyFlags, guarded by synchronized(this), records pending work: 0x1 for no-net, 0x2 for
 * no-bluetooth, 0x8 for a full invalidation. executeBindings clears the flags and runs only the
 * includes' bindings; nothing here reads mViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqlistBindingImpl extends ActivityEqlistBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * -1 sets every bit, so pending bindings are reported from the start until executeBindings
   * clears them.
   */
  public long mDirtyFlags = -1L;

  static {
    // 35 slots: root at 0, includes at 1 and 2, ids at 3 to 34. It must match the count given to
    // mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(35);
    // Parallel arrays for the includes under the root slot: names, target slots and layout ids
    // line up by index.
    sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
    sViewsWithIds = new SparseIntArray();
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
    // Slots 13 to 22 hold tvFreq1 to tvFreq10 in order; the constructor must cast the same
    // indices.
    sViewsWithIds.put(R.id.tv_freq1, 13);
    sViewsWithIds.put(R.id.tv_freq2, 14);
    sViewsWithIds.put(R.id.tv_freq3, 15);
    sViewsWithIds.put(R.id.tv_freq4, 16);
    sViewsWithIds.put(R.id.tv_freq5, 17);
    sViewsWithIds.put(R.id.tv_freq6, 18);
    sViewsWithIds.put(R.id.tv_freq7, 19);
    sViewsWithIds.put(R.id.tv_freq8, 20);
    sViewsWithIds.put(R.id.tv_freq9, 21);
    sViewsWithIds.put(R.id.tv_freq10, 22);
    sViewsWithIds.put(R.id.rl_eq, 23);
    sViewsWithIds.put(R.id.aa_chart_view, 24);
    sViewsWithIds.put(R.id.tv_max, 25);
    sViewsWithIds.put(R.id.tv_mid, 26);
    sViewsWithIds.put(R.id.tv_min, 27);
    sViewsWithIds.put(R.id.ln_eq_list, 28);
    sViewsWithIds.put(R.id.rv_eq, 29);
    sViewsWithIds.put(R.id.rv_eq_custom, 30);
    sViewsWithIds.put(R.id.ln_delete, 31);
    sViewsWithIds.put(R.id.btnCancel, 32);
    sViewsWithIds.put(R.id.btn_delete, 33);
    sViewsWithIds.put(R.id.btn_edit, 34);
  }

  public ActivityEqlistBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings walks root and returns the 35-entry array that the other constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
  }
  public ActivityEqlistBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 2 is the local field count for the two observed includes. Casts follow parameter order, so
    // bindings[22] (tvFreq10) sits between bindings[13] and bindings[14].
    super(bindingComponent, root, 2
        , (AAChartView) bindings[24]
        , (Button) bindings[32]
        , (Button) bindings[33]
        , (Button) bindings[34]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[3]
        , (LayoutNoBluetoothBinding) bindings[1]
        , (LayoutNoNetBinding) bindings[2]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[31]
        , (LinearLayout) bindings[28]
        , (LinearLayout) bindings[7]
        , (FrameLayout) bindings[23]
        , (RecyclerView) bindings[29]
        , (RecyclerView) bindings[30]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[13]
        , (TextView) bindings[22]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[25]
        , (TextView) bindings[26]
        , (TextView) bindings[27]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (View) bindings[12]
        , (View) bindings[9]
        );
    // Clears the root tag before setRootTag attaches this binding to root; invalidateAll then
    // schedules the first bind.
    this.flMain.setTag(null);
    setContainedBinding(this.llNoBluetooth);
    setContainedBinding(this.llNoNet);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    llNoBluetooth.invalidateAll();
    llNoNet.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
    // A change is recorded only for fieldId 0, which ORs in 0x1; other field ids return false and
    // leave the flags unchanged.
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
    // Because flags are cleared first, a change that arrives while the includes execute sets a
    // fresh bit and is not lost.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(llNoBluetooth);
    executeBindingsOn(llNoNet);
  }

}
