/*
 * Implements the equalizer list binding over a LinearLayout root that includes the no-Bluetooth
 * and no-network layouts and holds a refresh view with a RecyclerView. Views come from a five-slot
 * array filled once by mapBindings. The two included bindings are registered as children,
 * invalidated together with this binding and run from executeBindings. Their change callbacks set
 * bits 0x1 and 0x2 of the dirty mask, and invalidateAll sets 0x8.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityBtsEqlistBindingImpl extends ActivityBtsEqlistBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The includes sit inside slot 0: layout_no_bluetooth goes to slot 1 and layout_no_net to
        // slot 2. The refresh view and rv_eq take slots 3 and 4.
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

    public ActivityBtsEqlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityBtsEqlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the included bindings. onFieldChange maps field 0 to
        // llNoNet and field 1 to llNoBluetooth, independent of their slot numbers.
        super(bindingComponent, root, 2
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (com.obvomex.widget.refreshloadview.RefreshLoadView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears slot 0's lookup tag; setRootTag then links the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full pass. Both children are invalidated too, and then a single
                // rebind is requested.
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
        // Reports pending work if this binding or either child has any.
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
        // Id 6 is the only variable handled; every other id returns false.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Stores the viewmodel only; no dirty bit is set and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on, so both included bindings observe with it.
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
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: a field-0 change in the no-network binding arrives as localFieldId
                    // 0 and sets 0x1. Returning true lets the base class request a rebind.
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
            // Clearing first, under the lock, means a change during the children's pass sets a bit
            // again and is picked up on a later pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
