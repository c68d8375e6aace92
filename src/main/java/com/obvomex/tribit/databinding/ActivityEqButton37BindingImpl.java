/*
 * Connects the EQ button screen layout to its binding objects. The root, seventeen views found by
 * id and two included layouts are mapped into a twenty-slot array and passed to the base class.
 * executeBindings writes to no view of this layout itself. It only clears the flags and runs the
 * two included bindings, so invalidateAll, hasPendingBindings and setLifecycleOwner all pass
 * through to those bindings. A ViewModelEqlist can be set through setVariable, but it is only
 * stored.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqButton37BindingImpl extends ActivityEqButton37Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are twenty slots. The root, in slot 0, includes two layouts whose bindings go in
        // slots 1 and 2, inflated from the listed layout resources in that order.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0,
                new String[]{"layout_no_bluetooth", "layout_no_net"},
                new int[]{1, 2},
                new int[]{R.layout.layout_no_bluetooth,
                        R.layout.layout_no_net});
        // The ids map to slots 3 through 19, after the root and the two included bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_reset, 5);
        sViewsWithIds.put(R.id.tv_button_info, 6);
        sViewsWithIds.put(R.id.ll_white, 7);
        sViewsWithIds.put(R.id.tv_white, 8);
        sViewsWithIds.put(R.id.rl_eq2, 9);
        sViewsWithIds.put(R.id.tv_white_state, 10);
        sViewsWithIds.put(R.id.ll_off, 11);
        sViewsWithIds.put(R.id.tv_off, 12);
        sViewsWithIds.put(R.id.rl_eq1, 13);
        sViewsWithIds.put(R.id.tv_off_state, 14);
        sViewsWithIds.put(R.id.ll_blue, 15);
        sViewsWithIds.put(R.id.tv_blue, 16);
        sViewsWithIds.put(R.id.rl_eq3, 17);
        sViewsWithIds.put(R.id.tv_blue_state, 18);
        sViewsWithIds.put(R.id.btn_yes, 19);
    }

    public ActivityEqButton37BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public ActivityEqButton37BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives two observed-field slots, which onFieldChange uses: slot 0 for llNoNet and
        // slot 1 for llNoBluetooth. flMain is bindings[0], the root.
        super(bindingComponent, root, 2
                , (Button) bindings[19]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[15]
                , (LayoutNoBluetoothBinding) bindings[1]
                , (LayoutNoNetBinding) bindings[2]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[14]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                );
        // Registering the included bindings as contained ties them to this binding, so a rebind
        // that either one requests runs through this one.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidation bit. Both included bindings are invalidated too, so a
            // full pass refreshes them as well.
            mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts here, because executeBindings is what
        // runs their passes.
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is accepted, and the cast happens only for that id. Any other id
        // returns false.
        if (6 == variableId) {
            setViewmodel((ViewModelEqlist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable ViewModelEqlist Viewmodel) {
        // Only stores the reference. It sets no bit and queues no rebind, and no step of
        // executeBindings reads it.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed on to both included bindings, so any LiveData they observe follows
        // the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        this.llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is llNoNet and slot 1 is llNoBluetooth. Any other slot returns false and queues
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // A change with fieldId 0 sets bit 0x1 and returns true so that a rebind is queued. Any
        // other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule as for llNoNet, but with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are cleared without being read, because no view of this layout depends on
        // them. Bits 0x1 and 0x2 only keep hasPendingBindings returning true until this pass runs.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Each included binding then runs its own pass, llNoBluetooth first and then llNoNet.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
        flag 3 (0x8L): null
    flag mapping end*/
}
