/*
 * Binds the device control layout to ActivityDeviceControl56Binding: a static table maps each view
 * id to a slot, mapBindings fills a 37-slot array from the inflated root, and the constructor
 * casts those slots into the base fields. No expressions are bound here, so the dirty flags only
 * track the two included bindings. Invalidation, lifecycle owner and execution are all forwarded
 * to those children. invalidateAll marks everything pending, onFieldChange sets a bit when a child
 * reports a change, and executeBindings clears the bits and runs both children.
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

public class ActivityDeviceControl56BindingImpl extends ActivityDeviceControl56Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, the two includes take slots 1 and 2, and the named views fill 3 to
        // 36, giving 37 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // Declares that the layout at slot 0 contains layout_no_net in slot 1 and
        // layout_no_bluetooth in slot 2, so those slots hold nested bindings instead of plain
        // views.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net,
                R.layout.layout_no_bluetooth});
        // A view id with no entry here gets no slot, so it cannot be reached through any field.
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

    public ActivityDeviceControl56BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 37 must equal the slot count declared above, since slots run from 0 to 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type of its base field, so a layout change that swaps a view's
     * class breaks these casts unless this list changes with it; the 2 is the local field count,
     * one per included binding.
     */
    public ActivityDeviceControl56BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the root's tag once the slots are mapped; setRootTag below then ties this binding
        // to the root view.
        this.flMain.setTag(null);
        // Registers both included bindings as children of this one, so a rebind they request is
        // routed through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Runs last, after every field and child is set, because invalidateAll calls into llNoNet
        // and llNoBluetooth.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Any nonzero value marks a pending rebind; this overwrites all earlier bits, including
        // the all-ones start value, and the lock keeps onFieldChange from writing at the same
        // moment.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, so their views refresh on the same pass; requestRebind
        // then schedules executeBindings.
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then each child; for example flags of 0 with
        // llNoBluetooth pending still return true.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id this binding accepts for the viewmodel variable; any other id returns false,
        // telling the caller this layout has no such variable.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind, so no view changes
     * as a result of this call.
     */
    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings so all three follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is llNoNet and 1 is llNoBluetooth; any other id returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only field id 0 of the child counts: it sets bit 0x1 and returns true to request a
        // rebind, so flags of 0 become 0x1 and hasPendingBindings then returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule as onChangeLlNoNet but with bit 0x2; if 0x1 is already set, the flags become
        // 0x3.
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
        // Flags are cleared before the children run, so a change flagged during their pass sets
        // its bit again and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own, so running the two children is the whole
        // pass.
        ViewDataBinding.executeBindingsOn(llNoNet);
        ViewDataBinding.executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
    flag mapping end*/
}
