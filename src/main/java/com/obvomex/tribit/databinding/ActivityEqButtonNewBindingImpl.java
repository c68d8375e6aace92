/*
 * Backs an equaliser button screen that has back, title and reset controls and three state rows
 * each holding a RelativeLayout, wiring its views into ActivityEqButtonNewBinding and forwarding
 * binding work to the no-Bluetooth and no-network includes. mapBindings fills 20 slots from the
 * static tables, and the constructor casts them to the base fields, registers the includes and
 * invalidates everything. onFieldChange turns a change in either include into a bit of
 * mDirtyFlags, and executeBindings clears those bits and runs the includes. setViewmodel keeps the
 * model reference without touching any view.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public class ActivityEqButtonNewBindingImpl extends ActivityEqButtonNewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 20 slots: the root at 0, the two includes at 1 and 2, and seventeen id-mapped views at 3
        // to 19.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_reset, 5);
        sViewsWithIds.put(R.id.tv_button_info, 6);
        sViewsWithIds.put(R.id.ll_white, 7);
        sViewsWithIds.put(R.id.tv_white, 8);
        // Slot numbers follow the views' order in the layout, not their names: rl_eq2 lands at 9
        // between the white text views, while rl_eq1 gets 13 and rl_eq3 gets 17.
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

    public ActivityEqButtonNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public ActivityEqButtonNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slot numbers jump; rlEq1 reads
        // bindings[13] and rlEq2 reads bindings[9], as set in sViewsWithIds. Swapping two lines of
        // the same type would cross two views without any error.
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
        // The root's tag is cleared after mapping and setRootTag attaches this binding;
        // invalidateAll comes after the includes are registered so it can forward to them.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone keeps hasPendingBindings true until the next executeBindings,
                // while leaving the include bits 0x1 and 0x2 clear.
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
        // Pending work in either include also counts, so the answer covers the whole tree of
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
        // Accepts only variable id 6; the cast throws ClassCastException for a non-null value that
        // is not a ViewModelEqlist.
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
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the order of the observed includes: 0 is llNoNet, 1 is
        // llNoBluetooth. Any other id returns false.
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
                        // Example: field 0 of the no-network include changes, so mDirtyFlags goes
                        // from 0 to 0x1 and the true result asks for a rebind.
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
            // Flags are reset first under the lock, then each include executes its own pending
            // bindings; this binding writes no view values itself.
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
