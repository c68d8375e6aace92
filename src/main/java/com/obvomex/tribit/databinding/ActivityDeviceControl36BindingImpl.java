/*
 * Builds the device control screen's binding from an inflated view tree and keeps its two included
 * layouts in step with it. One static table maps each view id to a slot in a 37-entry array. A
 * second table places the no-network and no-Bluetooth layouts in slots 1 and 2 under the root in
 * slot 0, and the constructor hands every slot to the parent class in field order. A bit field
 * records pending work: onFieldChange sets a bit when an included binding changes, and
 * invalidateAll marks the binding dirty and asks for a rebind. executeBindings then clears the
 * bits and runs the pending work of each included binding.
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

public class ActivityDeviceControl36BindingImpl extends ActivityDeviceControl36Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // 37 is the total slot count: the root at 0, the two includes at 1 and 2, and 34 views
        // with ids at 3 through 36. It must equal the size passed to mapBindings in the
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // The leading 0 says both layouts are included directly under the view in slot 0. The
        // three arrays pair up by position, so "layout_no_net" fills slot 1 from
        // R.layout.layout_no_net.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net,
                R.layout.layout_no_bluetooth});
        // Each resource id maps to the slot that holds its view. For example, R.id.btnLog maps to
        // 19, and the constructor casts bindings[19] to Button for btnLog.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.ivSetting, 5);
        sViewsWithIds.put(R.id.llConent, 6);
        sViewsWithIds.put(R.id.tvName, 7);
        sViewsWithIds.put(R.id.llBatteryLeft, 8);
        sViewsWithIds.put(R.id.ivBattery, 9);
        sViewsWithIds.put(R.id.pbBattery, 10);
        sViewsWithIds.put(R.id.tvBattery, 11);
        sViewsWithIds.put(R.id.tvBatteryState, 12);
        sViewsWithIds.put(R.id.lottieView, 13);
        sViewsWithIds.put(R.id.ivIcon, 14);
        sViewsWithIds.put(R.id.rlBattery, 15);
        sViewsWithIds.put(R.id.ivBatteryRight, 16);
        sViewsWithIds.put(R.id.tvBatteryRight, 17);
        sViewsWithIds.put(R.id.tvBatteryRightState, 18);
        sViewsWithIds.put(R.id.btnLog, 19);
        sViewsWithIds.put(R.id.rlContorl, 20);
        sViewsWithIds.put(R.id.rlMenu, 21);
        sViewsWithIds.put(R.id.ivLast, 22);
        sViewsWithIds.put(R.id.ivPlay, 23);
        sViewsWithIds.put(R.id.ivNext, 24);
        sViewsWithIds.put(R.id.sbSound, 25);
        sViewsWithIds.put(R.id.rlEq, 26);
        sViewsWithIds.put(R.id.tvEq, 27);
        sViewsWithIds.put(R.id.lnEq, 28);
        sViewsWithIds.put(R.id.tvEqName, 29);
        sViewsWithIds.put(R.id.rlLight, 30);
        sViewsWithIds.put(R.id.tvLight, 31);
        sViewsWithIds.put(R.id.lnLightSwitch, 32);
        sViewsWithIds.put(R.id.ivLeft, 33);
        sViewsWithIds.put(R.id.ivRight, 34);
        sViewsWithIds.put(R.id.lnLight, 35);
        sViewsWithIds.put(R.id.tvLightMode, 36);
    }

    public ActivityDeviceControl36BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and fills a 37-slot array from the two static
        // tables; that array is then passed to the array-taking constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceControl36BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of locally observed fields, matching localFieldId 0 and 1 in
        // onFieldChange. Each cast throws ClassCastException if a slot holds a different type than
        // the layout declares.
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
        // Clears the root's tag so the marker that was read during mapping does not stay on the
        // view.
        this.flMain.setTag(null);
        // Registers both included bindings as contained in this one, so their rebind requests are
        // routed through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Field initializers have run by now, so mDirtyFlags holds all ones. invalidateAll
        // replaces that with 0x8 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any earlier bits are dropped; hasPendingBindings
                // only checks whether the value is nonzero.
                mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated too, so the next pass refreshes their content as
        // well.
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
        // Pending work in either included binding counts as pending for the whole screen, even
        // when this binding's own flags are zero.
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
        // 6 is the generated id of the "viewmodel" variable
        if (6 == variableId) {
            // The cast throws ClassCastException if the object passed for id 6 is not a
            // ViewModelDeviceBts; a null passes through and clears the reference.
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layouts observe lifecycle-aware data under the same owner as
        // this screen.
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the two included bindings; any other id returns false, which tells the
        // caller that nothing here changed.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((com.obvomex.tribit.databinding.LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChangeLlNoNet(com.obvomex.tribit.databinding.LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only field 0 sets bit 0x1 and returns true; any other field id of the include is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(com.obvomex.tribit.databinding.LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule for the no-Bluetooth include, which owns bit 0x2.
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
            // Flags are cleared inside the lock before the included bindings run. A change
            // reported while they run therefore sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.llNoNet);
        executeBindingsOn(this.llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
    flag mapping end*/
}
