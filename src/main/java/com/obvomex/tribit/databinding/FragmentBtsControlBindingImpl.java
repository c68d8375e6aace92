/*
 * Binds a fragment layout through a 30-slot view array that mapBindings fills from the include
 * table and the ID table; the second constructor casts those slots for the superclass and attaches
 * the two included no-network and no-Bluetooth bindings. Changes in those includes arrive through
 * onFieldChange and set bits in mDirtyFlags. invalidateAll resets the flags and requests a rebind.
 * executeBindings clears them and forwards the rebind to both includes. The view model is only
 * stored, and none of this class's own views are set from it.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public class FragmentBtsControlBindingImpl extends FragmentBtsControlBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, which includes layout_no_net at slot 1 and layout_no_bluetooth at
        // slot 2, so the table needs 30 entries to cover these and the IDs up to 29.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0,
                new String[] {"layout_no_net", "layout_no_bluetooth"},
                new int[] {1, 2},
                new int[] {R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        // Maps each view ID to a slot from 3 to 29; the constructor casts each slot to the type
        // the superclass expects, so a layout view of another type fails with ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_conent, 3);
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.rl_upgrade, 5);
        sViewsWithIds.put(R.id.tv_upgrade, 6);
        sViewsWithIds.put(R.id.tv_upgrade_now, 7);
        sViewsWithIds.put(R.id.iv_upgrade_cancel, 8);
        sViewsWithIds.put(R.id.iv_battery, 9);
        sViewsWithIds.put(R.id.tv_battery, 10);
        sViewsWithIds.put(R.id.tv_battery_state, 11);
        sViewsWithIds.put(R.id.lottieView, 12);
        sViewsWithIds.put(R.id.rlBattery, 13);
        sViewsWithIds.put(R.id.iv_battery_right, 14);
        sViewsWithIds.put(R.id.tv_battery_right, 15);
        sViewsWithIds.put(R.id.tv_battery_right_state, 16);
        sViewsWithIds.put(R.id.btn_log, 17);
        sViewsWithIds.put(R.id.rl_light, 18);
        sViewsWithIds.put(R.id.tv_light, 19);
        sViewsWithIds.put(R.id.tv_light_mode, 20);
        sViewsWithIds.put(R.id.iv_env, 21);
        sViewsWithIds.put(R.id.rl_contorl, 22);
        sViewsWithIds.put(R.id.iv_sound1, 23);
        sViewsWithIds.put(R.id.sb_sound, 24);
        sViewsWithIds.put(R.id.iv_sound2, 25);
        sViewsWithIds.put(R.id.rl_menu, 26);
        sViewsWithIds.put(R.id.iv_last, 27);
        sViewsWithIds.put(R.id.iv_play, 28);
        sViewsWithIds.put(R.id.iv_next, 29);
    }
    public final LinearLayout mboundView0;

    /**
     * Starts at -1L, every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll replaces it with 0x8; bit 0x1 marks a change in llNoNet, 0x2 one in
     * llNoBluetooth.
     */
    public long mDirtyFlags = -1L;

    public FragmentBtsControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns a 30-entry array indexed by the slot numbers in the
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public FragmentBtsControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, the two included bindings, which onFieldChange
        // knows as ids 0 and 1.
        super(bindingComponent, root, 2
            , (Button) bindings[17]
            , (ProgressBar) bindings[9]
            , (ProgressBar) bindings[14]
            , (ImageView) bindings[21]
            , (ImageView) bindings[4]
            , (ImageView) bindings[27]
            , (ImageView) bindings[29]
            , (ImageView) bindings[28]
            , (ImageView) bindings[23]
            , (ImageView) bindings[25]
            , (ImageView) bindings[8]
            , (NestedScrollView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (LottieAnimationView) bindings[12]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[22]
            , (LinearLayout) bindings[18]
            , (RelativeLayout) bindings[26]
            , (RelativeLayout) bindings[5]
            , (SeekBar) bindings[24]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[11]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        // Registers each include as contained, so its changes report back to this binding through
        // onFieldChange.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings read on the root LinearLayout; setRootTag then ties this
        // binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind pass from the constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bits 0x1 and 0x2 drop out; for example flags 0x2
                // become 0x8, still non-zero, so hasPendingBindings reports true.
                mDirtyFlags = 0x8L;
        }
        // The includes are invalidated too, because executeBindings does no view work of its own
        // and only forwards to them.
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
        // Own flags are read under the lock; the includes are asked afterwards, outside it.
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
        // Only variable ID 6 is accepted and cast to ViewModelDeviceBts; a value of another type
        // throws ClassCastException, and other IDs return false.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelDeviceBts Viewmodel) {
        // Stores the model without setting a dirty bit or calling requestRebind, so this call
        // alone schedules no bind pass.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Hands the owner to both includes so they observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is llNoNet and 1 is llNoBluetooth, matching the local field count of 2 given to the
        // superclass; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0 marks the binding dirty; for example flags 0x8 become 0x9 and true is
        // returned, while other fieldIds are ignored.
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
            // Flags are cleared before the includes run, so a change reported during the pass sets
            // its bit again and is handled next time.
            mDirtyFlags = 0;
        }
        // Only the two includes are rebound; the fragment's own views get no values here.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
}
