/*
 * Binds the device control screen's inflated views to fields and hands binding work on to two
 * included layouts, a no-network panel and a no-Bluetooth panel. The static tables give each
 * include and each view id a fixed slot in the 37-entry array that mapBindings fills, and the
 * second constructor casts those slots into the base class fields. A dirty mask records pending
 * work: invalidateAll marks everything, onFieldChange sets one bit per include, and
 * executeBindings clears the mask and then runs the includes' own bindings. Setting the view model
 * only stores it, and executeBindings does not read it.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public class ActivityDeviceControlNewBindingImpl extends ActivityDeviceControlNewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // 37 is the slot count: the root at 0, the two includes at 1 and 2, and the id-bearing
        // views at 3 through 36. The first constructor passes the same count to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // Both includes sit under the root (slot 0). The no-net layout lands in slot 1 and the
        // no-Bluetooth layout in slot 2, which is where the constructor reads llNoNet and
        // llNoBluetooth.
        sIncludes.setIncludes(0,
                new String[]{"layout_no_net", "layout_no_bluetooth"},
                new int[]{1, 2},
                new int[]{R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        // Maps each view id to its slot in the bindings array. The constructor reads these slot
        // numbers directly, so a number changed here needs the matching cast changed as well.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.iv_left, 33);
        sViewsWithIds.put(R.id.ivRight, 34);
        sViewsWithIds.put(R.id.ln_light, 35);
        sViewsWithIds.put(R.id.tv_light_mode, 36);
    }

    /**
     * Starts with every bit set so the object counts as dirty until the constructor's
     * invalidateAll narrows it to 0x8. Bit 0x1 marks a change reported by the no-net include, 0x2
     * one from the no-Bluetooth include, and 0x8 a full invalidation.
     */
    public long mDirtyFlags = -1L;

    /**
     * Inflation entry point: mapBindings walks root, fills a 37-slot array using the two tables,
     * and the other constructor consumes that array.
     */
    public ActivityDeviceControlNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    public ActivityDeviceControlNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields and matches ids 0 and 1 in onFieldChange.
        // The arguments must follow the base constructor's parameter order, so each slot is cast
        // to the type that position expects.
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
                , (LayoutNoBluetoothBinding) bindings[2]
                , (LayoutNoNetBinding) bindings[1]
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
        // Clears the tag mapBindings used to find the root view.
        this.flMain.setTag(null);

        // Registers each include with this binding as its container before the first rebind is
        // requested.
        setContainedBinding(llNoBluetooth);
        setContainedBinding(llNoNet);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, so executeBindings runs once even
        // if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the mask rather than ORing into it, so a full invalidation replaces any
            // per-include bits with the single 0x8 bit.
            mDirtyFlags = 0x8L;
        }
        // The includes are invalidated separately because this binding's mask does not cover their
        // views.
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this mask is non-zero or if either include has its own pending
        // work. The lock is released before the includes are asked.
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is accepted. Any other id returns false so the caller can tell that
        // the variable does not belong to this layout, and a non-ViewModelDeviceBts value under id
        // 6 fails at the cast.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        // Stores the model without setting a dirty bit or requesting a rebind, so this call alone
        // changes nothing on screen.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to both includes so they observe under the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the no-net include and 1 the no-Bluetooth include. Any other id
        // returns false, which means no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1:
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0 sets the 0x1 bit and returns true; other field ids are ignored. For
        // example, a no-net change followed by a no-Bluetooth change leaves the mask at 0x1 | 0x2
        // = 0x3.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule as the no-net handler but with bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The mask is cleared before the includes bind, so a change that arrives while they
            // run sets a fresh bit instead of being lost. The no-net include binds first, then the
            // no-Bluetooth include.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
}
