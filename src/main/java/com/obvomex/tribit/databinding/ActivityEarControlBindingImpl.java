/*
 * Builds the ear-control binding from an inflated view tree and keeps two included layouts in step
 * with it. The static tables tell mapBindings which array slot each view goes into: slot 0 is the
 * root, slots 1 and 2 are the no-network and no-Bluetooth includes, and slots 3 to 31 come from
 * view ids. Rebinding does no work of its own beyond clearing its flags. Invalidation, pending
 * checks, lifecycle owners and executeBindings all pass straight through to the two included
 * bindings.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEarControlBindingImpl extends ActivityEarControlBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // 32 is the total slot count (the root, two includes and 29 id-mapped views) and must
        // equal the size passed to mapBindings. setIncludes registers both includes under the root
        // at slot 0, with the name, slot and layout arrays matched by position.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        // Each entry maps a view id to its slot in the bindings array, and the three-argument
        // constructor casts that slot to the matching parameter, so changing a slot here means
        // changing the cast index below too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.ivSetting, 5);
        sViewsWithIds.put(R.id.ll_conent, 6);
        sViewsWithIds.put(R.id.rl_contorl, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.ll_battery_left, 9);
        sViewsWithIds.put(R.id.iv_left, 10);
        sViewsWithIds.put(R.id.pb_left, 11);
        sViewsWithIds.put(R.id.tv_left, 12);
        sViewsWithIds.put(R.id.ll_battery_right, 13);
        sViewsWithIds.put(R.id.ivRight, 14);
        sViewsWithIds.put(R.id.pb_right, 15);
        sViewsWithIds.put(R.id.tv_right, 16);
        sViewsWithIds.put(R.id.iv_icon, 17);
        sViewsWithIds.put(R.id.rlAnc, 18);
        sViewsWithIds.put(R.id.ln_anc_text, 19);
        sViewsWithIds.put(R.id.tv_normal, 20);
        sViewsWithIds.put(R.id.tv_anc, 21);
        sViewsWithIds.put(R.id.tv_tran, 22);
        sViewsWithIds.put(R.id.rg_anc, 23);
        sViewsWithIds.put(R.id.rb1, 24);
        sViewsWithIds.put(R.id.rb2, 25);
        sViewsWithIds.put(R.id.rb3, 26);
        sViewsWithIds.put(R.id.sb_anc, 27);
        sViewsWithIds.put(R.id.rl_eq, 28);
        sViewsWithIds.put(R.id.tv_eq, 29);
        sViewsWithIds.put(R.id.ln_eq, 30);
        sViewsWithIds.put(R.id.tv_eq_name, 31);
    }

    public ActivityEarControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once, filling a 32-element array from the include and id
        // tables before the unpacking constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public ActivityEarControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives one observed-field slot per included binding, matching cases 0 and 1 in
        // onFieldChange. Each bindings index below must match the slot given in sViewsWithIds; for
        // example, ivBack comes from slot 3 because R.id.iv_back was put at 3.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[30]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[11]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[15]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioGroup) bindings[23]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.SeekBar) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]);
        // Clearing the root's tag removes the marker mapBindings used to find it, and setRootTag
        // then ties the root view to this binding.
        this.flMain.setTag(null);
        // Registering both includes as contained bindings makes them children of this binding, so
        // their rebinding follows this one.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit and replaces the flags rather than ORing into
                // them. Both includes are invalidated as well, so one call refreshes the whole
                // tree.
                mDirtyFlags = 0x8L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or either include has any, checking this
            // binding's own flags first under its lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo Viewmodel) {
        // Only stores the reference for getViewmodel; unlike invalidateAll, it sets no dirty flag.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner to both includes lets any LiveData they observe follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the no-network include and 1 is the no-Bluetooth include; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 0x1 and returns true so the library
        // schedules a rebind; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule as for the no-network include, but it sets bit 0x2.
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
            // Clears every flag without reading them, since nothing here depends on which bit was
            // set, then lets each include run its own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then overwrites it with 0x8.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
        flag 3 (0x8L): null
    flag mapping end*/
}
