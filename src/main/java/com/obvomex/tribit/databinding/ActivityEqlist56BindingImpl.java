/*
 * Connects a concrete view tree to the typed fields of ActivityEqlist56Binding and keeps the two
 * included layouts in step with it. The static tables give each view a slot in a 36-entry array:
 * slot 0 is the root, slots 1 and 2 are the included no-Bluetooth and no-network layouts, and
 * slots 3 to 35 are views found by id. mapBindings fills that array, and the second constructor
 * casts each slot into its field. Invalidation, pending-binding checks, lifecycle owner and
 * execution are all forwarded to the two includes. A single dirty-flag word, guarded by
 * synchronizing on this, records what needs rebinding.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEqlist56BindingImpl extends ActivityEqlist56Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The size 36 must equal the count passed to mapBindings and must cover the highest slot
        // used, 35; index 0 is the root that holds the includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        // The three arrays are parallel: name, slot and layout resource at the same position
        // belong together, so layout_no_bluetooth lands in slot 1 and layout_no_net in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
        // Slots 3 to 35 follow the include slots, and each is used once. Adding a view means a new
        // entry here, raising both counts of 36, and casting the new slot in the constructor
        // below.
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

    public ActivityEqlist56BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the 36-element array that the next constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    public ActivityEqlist56BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, which are the includes numbered 0 and 1 in
        // onFieldChange. Each cast must match the view's real type in the layout, or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 2
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[24]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[35]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) bindings[1]
            , (com.obvomex.tribit.databinding.LayoutNoNetBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            );
        // Clears the root's plain tag once mapping is done; setRootTag then attaches this binding
        // to the root separately.
        this.flMain.setTag(null);
        // Registers both included bindings as children of this one, so they are tied to it.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Runs last, after every field is set, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks this binding as pending. 0x8 is not one of the bits in
                // the flag mapping below, and executeBindings never reads individual bits.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then each include; the result is true if any
        // of the three has work.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted. A value of another type under that id fails the cast,
        // while null passes through and clears the view model.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            // Returning false tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Stores the reference only: it sets no dirty bit and requests no rebind, so no view
        // changes because of this call.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to both includes so their observers follow the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 and 1 are llNoNet and llNoBluetooth, numbered apart from their binding
        // slots 2 and 1; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((com.obvomex.tribit.databinding.LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(com.obvomex.tribit.databinding.LayoutNoNetBinding LlNoNet, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the include dirty, by setting bit 0x1. For example, flags of
            // 0x0 become 0x1, and true is returned so a rebind follows.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(com.obvomex.tribit.databinding.LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        switch (fieldId) {
            // Same pattern with bit 0x2: flags of 0x1 become 0x3 once both includes have reported.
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
            // Flags are cleared before the includes run, so a change reported while they execute
            // sets its bit again instead of being wiped.
            mDirtyFlags = 0;
        }
        // No expressions are bound here; the only work is executing the two included bindings.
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
