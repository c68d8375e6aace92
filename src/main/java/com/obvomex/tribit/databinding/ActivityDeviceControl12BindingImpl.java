/*
 * Binds a device control layout to its views and keeps two included layouts in step with it. Two
 * static tables describe the layout: sIncludes puts the included layouts in array slots 1 and 2
 * under root slot 0, and sViewsWithIds maps the other view ids to slots 3 through 29. The
 * one-argument constructor walks the inflated tree into a 30-slot array, and the array constructor
 * casts each slot into the base constructor. A bit mask guarded by this object's lock tracks
 * pending work: change callbacks and invalidateAll set bits, and executeBindings clears them and
 * passes the work on to the included bindings.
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
import com.obvomex.tribit.utils.ui.widget.CircularProgressBar;

public class ActivityDeviceControl12BindingImpl extends ActivityDeviceControl12Binding {
    /**
     * Thirty slots, matching the size given to mapBindings; only slot 0, the root, lists includes.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(30);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a change in the first include, bit 2 in the second, and 8 marks a full
     * invalidation; starting at -1 sets every bit, so the binding counts as pending even before
     * invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    static {
        // Names, slots and layout resources line up by position: layout_no_net fills slot 1 and
        // layout_no_bluetooth slot 2, the slots the array constructor reads for llNoNet and
        // llNoBluetooth.
        sIncludes.setIncludes(0, new String[]{"layout_no_net", "layout_no_bluetooth"}, new int[]{1, 2}, new int[]{R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        // view id -> index in the mapped bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 belong to the root and the two includes, so ids start at 3; moving a slot
        // here means moving the matching cast in the array constructor.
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
    }

    public ActivityDeviceControl12BindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills the array by walking the tree from the root; a slot whose view is not
        // found stays null, and its field is then null.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 30, sIncludes, sViewsWithIds));
    }

    public ActivityDeviceControl12BindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 2 is the count of observed local fields: field 0 is llNoNet and field 1 is
        // llNoBluetooth, as onFieldChange expects. Each slot is cast to its field's type, so a
        // view of another type at that slot fails here with ClassCastException.
        super(dataBindingComponent, view, 2, (Button) bindings[19], (LinearLayout) bindings[0], (ImageView) bindings[3], (ImageView) bindings[9], (ProgressBar) bindings[16], (ImageView) bindings[14], (ImageView) bindings[22], (ImageView) bindings[24], (ImageView) bindings[23], (ImageView) bindings[5], (LinearLayout) bindings[8], (NestedScrollView) bindings[6], (LayoutNoBluetoothBinding) bindings[2], (LayoutNoNetBinding) bindings[1], (LinearLayout) bindings[28], (LottieAnimationView) bindings[13], (CircularProgressBar) bindings[10], (RelativeLayout) bindings[15], (RelativeLayout) bindings[20], (RelativeLayout) bindings[26], (RelativeLayout) bindings[21], (SeekBar) bindings[25], (TextView) bindings[11], (TextView) bindings[17], (TextView) bindings[18], (TextView) bindings[12], (TextView) bindings[27], (TextView) bindings[29], (TextView) bindings[7], (TextView) bindings[4]);
        this.flMain.setTag((Object) null);
        // Marks both includes as contained in this binding, so their rebind requests go through it
        // rather than being scheduled on their own.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(view);
        // Must come after the includes are assigned, since invalidateAll calls into them; it marks
        // everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask with 8 rather than ORing; bits 1 and 2 need not survive, because
            // executeBindings clears the whole mask and runs both includes anyway.
            this.mDirtyFlags = 8;
        }
        // Includes are invalidated too, so a full rebind also refreshes their views.
        this.llNoNet.invalidateAll();
        this.llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first, and the includes are asked only when the mask is 0.
            // Example: mask 0, first include idle, second pending gives true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.llNoNet.hasPendingBindings()) {
            return this.llNoBluetooth.hasPendingBindings();
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6, the view model, is accepted; other ids return false. A non-null
        // value of another type throws ClassCastException.
        if (6 != variableId) {
            return false;
        }
        setViewmodel((ViewModelDeviceBts) variable);
        return true;
    }

    public void setViewmodel(ViewModelDeviceBts viewModelDeviceBts) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so this call
        // alone changes no view.
        this.mViewmodel = viewModelDeviceBts;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Both includes get the same owner, so their observers follow this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.llNoNet.setLifecycleOwner(lifecycleOwner);
        this.llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the constructor's count of 2: 0 is llNoNet, 1 is llNoBluetooth,
        // and any other id is ignored.
        if (localFieldId == 0) {
            return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
    }

    private boolean onChangeLlNoNet(LayoutNoNetBinding layoutNoNetBinding, int fieldId) {
        // Only field id 0, which data binding uses for a change to the whole object, sets bit 1;
        // other ids return false and leave the mask alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding layoutNoBluetoothBinding, int fieldId) {
        // Same rule for the second include: a whole-object change sets bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The mask is cleared before the includes run, so a change reported during their work
            // sets fresh bits and is not lost; this layout binds no expressions of its own.
            this.mDirtyFlags = 0;
        }
        // executeBindingsOn runs an include's work only if it has some pending, first llNoNet and
        // then llNoBluetooth.
        ViewDataBinding.executeBindingsOn(this.llNoNet);
        ViewDataBinding.executeBindingsOn(this.llNoBluetooth);
    }
}
