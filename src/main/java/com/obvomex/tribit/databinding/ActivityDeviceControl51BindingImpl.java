/*
 * Binds the device control screen. The inflated view tree is mapped into a 37-slot array, each
 * slot is passed to the parent constructor, and the two included layouts are kept as child
 * bindings. A single long, mDirtyFlags, guarded by synchronized(this), records pending work:
 * invalidateAll sets it, onFieldChange ORs in a bit when a child reports a change,
 * hasPendingBindings reads it, and executeBindings clears it. executeBindings writes to no view of
 * this screen directly; it clears the flags and then runs the two children's bindings.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import com.obvomex.tribit.R;

public class ActivityDeviceControl51BindingImpl extends ActivityDeviceControl51Binding  {

    /**
     * Describes which slots the included layouts occupy: both sit inside slot 0, the root, and
     * their bindings land in slots 1 and 2.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 37 is the total slot count: root 0, includes 1 and 2, and views with ids 3 to 36. It
        // must equal the count passed to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(37);
        // The tag strings, slot indexes and layout resources are parallel arrays, so entry i of
        // each describes the same include; "layout_no_net" goes to slot 1 together with its layout
        // resource.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {com.obvomex.tribit.R.layout.layout_no_net,
                com.obvomex.tribit.R.layout.layout_no_bluetooth});
        // Maps each view resource id to its slot index; a view not listed here, and not the root
        // or an include, gets no slot and no field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.ivSetting, 5);
        sViewsWithIds.put(R.id.ll_conent, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.ll_battery_left, 8);
        sViewsWithIds.put(R.id.iv_battery, 9);
        sViewsWithIds.put(R.id.pbBattery, 10);
        sViewsWithIds.put(R.id.tv_battery, 11);
        sViewsWithIds.put(R.id.tv_battery_state, 12);
        sViewsWithIds.put(R.id.lottieView, 13);
        sViewsWithIds.put(R.id.iv_icon, 14);
        sViewsWithIds.put(R.id.rlBattery, 15);
        sViewsWithIds.put(R.id.iv_battery_right, 16);
        sViewsWithIds.put(R.id.tv_battery_right, 17);
        sViewsWithIds.put(R.id.tv_battery_right_state, 18);
        sViewsWithIds.put(R.id.btn_log, 19);
        sViewsWithIds.put(R.id.rl_contorl, 20);
        sViewsWithIds.put(R.id.rl_menu, 21);
        sViewsWithIds.put(R.id.iv_last, 22);
        sViewsWithIds.put(R.id.iv_play, 23);
        sViewsWithIds.put(R.id.iv_next, 24);
        sViewsWithIds.put(R.id.sb_sound, 25);
        sViewsWithIds.put(R.id.rl_eq, 26);
        sViewsWithIds.put(R.id.tv_eq, 27);
        sViewsWithIds.put(R.id.ln_eq, 28);
        sViewsWithIds.put(R.id.tv_eq_name, 29);
        sViewsWithIds.put(R.id.rl_light, 30);
        sViewsWithIds.put(R.id.tv_light, 31);
        sViewsWithIds.put(R.id.ln_light_switch, 32);
        // Slot 33 is later cast to a plain View and slot 34 to an ImageView; a cast type in the
        // constructor that does not match the real view class throws ClassCastException at
        // construction.
        sViewsWithIds.put(R.id.iv_left, 33);
        sViewsWithIds.put(R.id.ivRight, 34);
        sViewsWithIds.put(R.id.ln_light, 35);
        sViewsWithIds.put(R.id.tv_light_mode, 36);
    }

    /**
     * Inflation path: mapBindings walks root, fills a 37-element array using sIncludes and
     * sViewsWithIds, then hands that array to the other constructor.
     */
    public ActivityDeviceControl51BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast picks a slot by index; for example, the Button comes from slot 19 because btn_log
     * maps to 19 above. The 2 is the local field count, matching the two child bits 0x1 and 0x2
     * handled in onFieldChange.
     */
    public ActivityDeviceControl51BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[19]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[22]
            , (android.view.View) bindings[33]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) bindings[2]
            , (com.obvomex.tribit.databinding.LayoutNoNetBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[32]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[10]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.SeekBar) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root layout's tag once mapping has read it.
        this.flMain.setTag(null);
        // Registers both includes as contained bindings, which ties them to this parent binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules the first bind. Field initializers run before the constructor body, so this
        // replaces the initial all-ones mDirtyFlags with 8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; it sets no dirty bit and requests no rebind.
     */
    public void setViewmodel(com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((com.obvomex.tribit.databinding.LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true; a change to one field of
     * the child returns false and marks nothing.
     */
    private boolean onChangeLlNoNet(com.obvomex.tribit.databinding.LayoutNoNetBinding LlNoNet, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the other child with bit 0x2; for example, flags of 8 followed by an _all
     * change give 8 | 2 = 10.
     */
    private boolean onChangeLlNoBluetooth(com.obvomex.tribit.databinding.LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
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
        // Runs pending bindings on each child in turn, net layout first.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LlNoNet
        flag 1 (0x2L): LlNoBluetooth
    flag mapping end*/
}
