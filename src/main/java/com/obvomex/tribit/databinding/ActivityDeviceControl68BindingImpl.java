/*
 * Resolves the device-control layout into the typed fields of its abstract parent and keeps two
 * nested bindings in step with it. A static table maps view ids to slots in a 37-entry array,
 * mapBindings fills that array from the inflated tree, and the second constructor casts each slot
 * in the parent's parameter order. Rebinding runs on a bit mask: invalidateAll or a change from a
 * nested binding sets bits and requests a rebind. executeBindings clears the mask and forwards to
 * both nested bindings, and hasPendingBindings reports any bit set here or pending in either
 * child. The view model is stored but drives no expressions.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;
import com.obvomex.tribit.utils.ui.widget.CircularProgressBar;

public class ActivityDeviceControl68BindingImpl extends ActivityDeviceControl68Binding {

    /**
     * Describes the layouts included inside slot 0: their names, the slots their bindings occupy
     * and their layout resources.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 37 slots: slot 0 is the root, slots 1 and 2 are the included layouts, and slots 3 to 36
        // are the views listed in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // The arrays are parallel: layout_no_net goes to slot 1 and layout_no_bluetooth to slot 2,
        // matching the casts to LayoutNoNetBinding at bindings[1] and LayoutNoBluetoothBinding at
        // bindings[2] below.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {com.obvomex.tribit.R.layout.layout_no_net,
                com.obvomex.tribit.R.layout.layout_no_bluetooth});
        // view id -> index in the bindings array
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

    public ActivityDeviceControl68BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 37 must equal the size used by the includes table and must cover the highest
        // slot, 36, or mapBindings cannot store every view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceControl68BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable fields, ids 0 and 1, which onFieldChange routes
        // to llNoNet and llNoBluetooth; each cast must match the view type at its slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 2
            , (Button) bindings[19]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (ProgressBar) bindings[16]
            , (ImageView) bindings[14]
            , (ImageView) bindings[22]
            , (View) bindings[33]
            , (ImageView) bindings[24]
            , (ImageView) bindings[23]
            , (ImageView) bindings[34]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[8]
            , (NestedScrollView) bindings[6]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[35]
            , (LinearLayout) bindings[32]
            , (LottieAnimationView) bindings[13]
            , (CircularProgressBar) bindings[10]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[26]
            , (RelativeLayout) bindings[30]
            , (RelativeLayout) bindings[21]
            , (SeekBar) bindings[25]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[12]
            , (TextView) bindings[27]
            , (TextView) bindings[29]
            , (TextView) bindings[31]
            , (TextView) bindings[36]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        // Clears the tag on the slot-0 root view before setRootTag associates this binding with
        // the root.
        this.flMain.setTag(null);
        // Registers each nested binding as contained in this one.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Marks everything dirty so that the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies outside the two mapped bits 0x1 and 0x2; any nonzero value is enough
                // for hasPendingBindings to return true.
                mDirtyFlags = 0x8L;
        }
        // Each nested binding keeps its own mask, so each one is invalidated separately.
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own mask under the lock first, then asks each child; a pending
            // child alone makes the whole binding pending.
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
        // Only id 6 is accepted; a value of another type for that id throws ClassCastException,
        // and any other id returns false with nothing stored.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so replacing
        // the model does not by itself update any view.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner down so that both nested bindings observe with this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is llNoNet and 1 is llNoBluetooth, matching the count of 2 passed to the
        // parent; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0, a change of the whole object, marks bit 0x1; any other property id
        // returns false and leaves the mask untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule as for llNoNet, but it marks bit 0x2.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the mask before the nested passes, so a change that arrives during them sets
            // fresh bits for a later pass instead of being wiped.
            mDirtyFlags = 0;
        }
        // No expressions are bound here; the pass only forwards to the two nested bindings,
        // llNoNet first.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
    flag mapping end*/
}
