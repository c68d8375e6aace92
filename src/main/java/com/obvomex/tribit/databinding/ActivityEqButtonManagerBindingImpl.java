/*
 * Binds an equaliser button-manager screen's views to a ViewModelEqlist holder and forwards
 * binding work to two included layouts, one for a missing Bluetooth connection and one for a
 * missing network. The static tables tell mapBindings which of 17 slots each view and include
 * fills. The constructor casts those slots into the base fields, registers the includes and calls
 * invalidateAll. A change in either include sets its bit in mDirtyFlags through onFieldChange, and
 * executeBindings clears all bits and runs the includes' pending bindings. The view model is only
 * stored; no step here reads it.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqButtonManagerBindingImpl extends ActivityEqButtonManagerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and both includes hang from it at slots 1 and 2, so the id-mapped
        // views below run from slot 3 to 16, which is why 17 slots are allocated.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_button_info, 3);
        sViewsWithIds.put(R.id.ll_off, 4);
        sViewsWithIds.put(R.id.tv_off, 5);
        sViewsWithIds.put(R.id.tv_off_state, 6);
        sViewsWithIds.put(R.id.ll_white, 7);
        sViewsWithIds.put(R.id.tv_white, 8);
        sViewsWithIds.put(R.id.tv_white_state, 9);
        sViewsWithIds.put(R.id.ll_blue, 10);
        sViewsWithIds.put(R.id.tv_blue, 11);
        sViewsWithIds.put(R.id.tv_blue_state, 12);
        sViewsWithIds.put(R.id.rv_eq_button, 13);
        sViewsWithIds.put(R.id.ll_list, 14);
        sViewsWithIds.put(R.id.rv_eq, 15);
        sViewsWithIds.put(R.id.btn_yes, 16);
    }

    public ActivityEqButtonManagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns 17 entries, indexed by the slot numbers from
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ActivityEqButtonManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: field 0 is llNoNet and field 1 is
        // llNoBluetooth, matching the cases in onFieldChange. Each slot is cast to its base field
        // type, so a view of another type at that id fails here with ClassCastException.
        super(bindingComponent, root, 2
            , (Button) bindings[16]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[14]
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[15]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        // Clears the root's tag after mapping has read it; setRootTag below then attaches this
        // binding to the root.
        this.flMain.setTag(null);
        // Registering both includes as contained bindings lets their changes reach onFieldChange
        // here.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with one bit outside the two child bits, so
                // hasPendingBindings stays true until executeBindings clears it.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are tested first under the lock; the includes are asked only when none are
            // set.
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
        // Only id 6 is accepted; any other id returns false. A non-null value of another class
        // throws ClassCastException on the cast.
        boolean variableSet = true;
        // 6: id of the "viewmodel" binding variable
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
        // Passed on to both includes so they observe data with the same owner as this binding.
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
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field 0 of the no-network include marks bit 0x1; any other field id
                        // returns false and asks for no rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change reported while they bind sets
            // a fresh bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
    flag mapping end*/
}
