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
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqlist68BindingImpl extends ActivityEqlist68Binding {

  /**
   * The root (slot 0) includes two layouts. Their bindings land at slots 1 and 2 of the bindings
   * array.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps a view id to its slot in the bindings array. Slots run from 3 to 35, right after the root
   * and the two includes.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Every bit is set, so hasPendingBindings reports true until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  static {
    // The slot count 36 is the highest slot (35) plus one. It must match the count passed to
    // mapBindings below.
    sIncludes = new ViewDataBinding.IncludedLayouts(36);
    sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {2131493194, 2131493203});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296745, 3);
    sViewsWithIds.put(2131297920, 4);
    sViewsWithIds.put(2131297698, 5);
    sViewsWithIds.put(2131297020, 6);
    sViewsWithIds.put(2131297038, 7);
    sViewsWithIds.put(2131297827, 8);
    sViewsWithIds.put(2131298000, 9);
    sViewsWithIds.put(2131297021, 10);
    sViewsWithIds.put(2131297685, 11);
    sViewsWithIds.put(2131297983, 12);
    sViewsWithIds.put(2131297029, 13);
    sViewsWithIds.put(2131297719, 14);
    sViewsWithIds.put(2131297721, 15);
    sViewsWithIds.put(2131297722, 16);
    sViewsWithIds.put(2131297723, 17);
    sViewsWithIds.put(2131297724, 18);
    sViewsWithIds.put(2131297725, 19);
    sViewsWithIds.put(2131297726, 20);
    sViewsWithIds.put(2131297727, 21);
    sViewsWithIds.put(2131297728, 22);
    sViewsWithIds.put(2131297376, 23);
    sViewsWithIds.put(2131296291, 24);
    sViewsWithIds.put(2131297402, 25);
    sViewsWithIds.put(2131297787, 26);
    sViewsWithIds.put(2131297791, 27);
    sViewsWithIds.put(2131297793, 28);
    sViewsWithIds.put(2131297028, 29);
    sViewsWithIds.put(2131297418, 30);
    sViewsWithIds.put(2131297420, 31);
    sViewsWithIds.put(2131297022, 32);
    sViewsWithIds.put(2131296423, 33);
    sViewsWithIds.put(2131296433, 34);
    sViewsWithIds.put(2131296434, 35);
  }

  public ActivityEqlist68BindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the view tree once and fills a 36-slot array using the two tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  public ActivityEqlist68BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observed local fields: the two included bindings handled in
    // onFieldChange. Each cast must match the view type found at its slot.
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
    // Clears the root view's tag before setRootTag stores this binding on the root.
    this.flMain.setTag(null);
    setContainedBinding(this.llNoBluetooth);
    setContainedBinding(this.llNoNet);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 marks a full refresh. Bits 0x1 and 0x2 are set by the change handlers of the
        // included layouts.
        mDirtyFlags = 0x8L;
    }
    // The included bindings are invalidated too, so they rebind together with this one.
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
    // This check runs outside the lock, so the lock is not held while calling into the included
    // bindings.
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
      // Unknown ids return false, so a caller can tell the variable is not part of this layout.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewmodel(ViewModelEqlist Viewmodel) {
    // Only stores the reference. No dirty bit is set and no rebind is requested.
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
    // Local field 0 is llNoNet and 1 is llNoBluetooth, the reverse of their slots (2 and 1).
    switch (localFieldId) {
      case 0 :
        return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
      case 1 :
        return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
    // Only fieldId 0 marks this binding dirty. Other ids are ignored and return false.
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
      // Flags are cleared before the includes execute. A change arriving meanwhile sets its bit
      // again and is not lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(llNoBluetooth);
    executeBindingsOn(llNoNet);
  }

}
