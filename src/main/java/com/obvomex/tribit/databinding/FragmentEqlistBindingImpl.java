/*
 * Binds the EQ-list fragment layout, whose root LinearLayout holds two included layouts
 * (no-Bluetooth and no-network) plus a refresh view and a RecyclerView. Both included bindings are
 * local fields 0 and 1 of this binding, so a change in either reaches onFieldChange and sets its
 * own dirty bit. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all pass
 * on to both included bindings, so the three are invalidated, checked and rebound together. Dirty
 * bits are 0x1 and 0x2 for the two includes and 0x4 for a full invalidation.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class FragmentEqlistBindingImpl extends FragmentEqlistBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has five slots: 0 is the root, 1 and 2 are filled by the included layouts
        // declared inside root slot 0, and 3 and 4 by the ids below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 3);
        sViewsWithIds.put(R.id.rv_eq, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentEqlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentEqlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count and matches the two included bindings watched in
        // onFieldChange. Slots 1 and 2 hold binding objects for the includes rather than views.
        super(bindingComponent, root, 2
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (com.obvomex.widget.refreshloadview.RefreshLoadView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // This registers each included binding as a child of this one, so its changes are reported
        // here and its rebinds follow this binding's.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full rebind and clears bits 0x1 and 0x2, because the includes are
                // invalidated on their own just below.
                mDirtyFlags = 0x4L;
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
        // Pending work in either include counts as pending here, even when this binding's own
        // flags are zero.
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included layouts observe lifecycle-aware data with the
        // same owner as the parent.
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is llNoBluetooth and 1 is llNoNet; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
            case 1 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    // Only a whole-object change (BR._all) marks the include. For example, flags
                    // at 0x4 become 0x5 after this.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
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
            mDirtyFlags = 0;
        }
        // Own flags are cleared first, then each include runs its own pending bindings in this
        // same pass.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
