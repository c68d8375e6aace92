/*
 * Binds the device control layout to ActivityDeviceControl58Binding through a 30-slot table: the
 * static block maps view ids to slots, mapBindings walks the inflated root to fill them, and the
 * constructor casts each slot into a base field. Own state is only a dirty bit set, one bit per
 * included binding. Children are invalidated, given the lifecycle owner and executed along with
 * this binding. Construction ends with invalidateAll, so the first executeBindings pass always
 * runs both children.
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

public class ActivityDeviceControl58BindingImpl extends ActivityDeviceControl58Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, the includes take 1 and 2, and the named views fill 3 to 29; the
        // light-section ids of the 56 layout have no entry here.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        // Marks layout_no_net at slot 1 and layout_no_bluetooth at slot 2 as included layouts, so
        // those slots hold nested bindings rather than views.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net,
                R.layout.layout_no_bluetooth});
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
    }

    public ActivityDeviceControl58BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 must equal the slot count declared above, since slots run from 0 to 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the class of the view in its slot, or construction fails; the 2 is one
     * local field per included binding.
     */
    public ActivityDeviceControl58BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (Button) bindings[19]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (ProgressBar) bindings[16]
            , (ImageView) bindings[14]
            , (ImageView) bindings[22]
            , (ImageView) bindings[24]
            , (ImageView) bindings[23]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[8]
            , (NestedScrollView) bindings[6]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (LinearLayout) bindings[28]
            , (LottieAnimationView) bindings[13]
            , (CircularProgressBar) bindings[10]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[26]
            , (RelativeLayout) bindings[21]
            , (SeekBar) bindings[25]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[12]
            , (TextView) bindings[27]
            , (TextView) bindings[29]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        // Clears the root's tag once mapping is done; setRootTag below then ties this binding to
        // the root view.
        this.flMain.setTag(null);
        // Makes both included bindings children of this one, so a rebind they request is routed
        // through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Called last, because it reaches into llNoNet and llNoBluetooth, which must already be
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all earlier bits with one nonzero value, so hasPendingBindings
                // returns true until the next executeBindings.
                mDirtyFlags = 0x8L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if its own flags are nonzero or either child still has pending work.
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
        // Id 6 is the only variable this binding accepts; any other id returns false.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; no dirty bit is set and no rebind is requested.
     */
    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both included bindings get the same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 maps to llNoNet and 1 to llNoBluetooth; anything else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true to request a rebind; other field ids change
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Field id 0 sets bit 0x2, so with 0x1 already set the flags read 0x3.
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
        // Cleared before the children run, so a change reported during their pass sets its bit
        // again and survives.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no expressions of its own, running the two children completes the pass.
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
