/*
 * Binds the device control screen: a root LinearLayout with two included layouts for missing
 * network and missing Bluetooth, plus 33 views found by id. The constructor fills a 36-slot array
 * with mapBindings, passes each slot to the base class and registers the two included bindings as
 * children. A 64-bit dirty mask, guarded by the binding's lock, records what needs work. A change
 * in an included binding sets its bit through onFieldChange, and executeBindings clears the mask
 * and then runs the children's pending bindings. The viewmodel setter only stores its argument.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public class ActivityBtsControlBindingImpl extends ActivityBtsControlBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size matches the 36 slots. setIncludes says the view in slot 0 contains
        // layout_no_net and layout_no_bluetooth, whose bindings go to slots 1 and 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net,
                R.layout.layout_no_bluetooth});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_conent, 3);
        sViewsWithIds.put(R.id.rl_upgrade, 4);
        sViewsWithIds.put(R.id.tv_upgrade, 5);
        sViewsWithIds.put(R.id.tv_upgrade_now, 6);
        sViewsWithIds.put(R.id.iv_upgrade_cancel, 7);
        sViewsWithIds.put(R.id.iv_battery, 8);
        sViewsWithIds.put(R.id.tv_battery, 9);
        sViewsWithIds.put(R.id.lottieView, 10);
        sViewsWithIds.put(R.id.rl_eq, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.aa_chart_view, 13);
        sViewsWithIds.put(R.id.rl_eq1, 14);
        sViewsWithIds.put(R.id.iv_eq1, 15);
        sViewsWithIds.put(R.id.tv_eq1, 16);
        sViewsWithIds.put(R.id.rl_eq2, 17);
        sViewsWithIds.put(R.id.iv_eq2, 18);
        sViewsWithIds.put(R.id.tv_eq2, 19);
        sViewsWithIds.put(R.id.rl_eq3, 20);
        sViewsWithIds.put(R.id.iv_eq3, 21);
        sViewsWithIds.put(R.id.tv_eq3, 22);
        sViewsWithIds.put(R.id.iv_edit, 23);
        sViewsWithIds.put(R.id.rl_eq4, 24);
        sViewsWithIds.put(R.id.iv_eq4, 25);
        sViewsWithIds.put(R.id.tv_eq4, 26);
        sViewsWithIds.put(R.id.img_control, 27);
        sViewsWithIds.put(R.id.rl_contorl, 28);
        sViewsWithIds.put(R.id.iv_sound1, 29);
        sViewsWithIds.put(R.id.sb_sound, 30);
        sViewsWithIds.put(R.id.iv_sound2, 31);
        sViewsWithIds.put(R.id.iv_play, 32);
        sViewsWithIds.put(R.id.rl_menu, 33);
        sViewsWithIds.put(R.id.iv_last, 34);
        sViewsWithIds.put(R.id.iv_next, 35);
    }

    public ActivityBtsControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the 36-entry array, so views are never searched
        // for again afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    public ActivityBtsControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves fields 0 and 1 for the included bindings. Arguments
        // follow the base constructor's parameter order, not slot order. Many slots share the
        // ImageView or TextView type, so a wrong index still compiles and binds the wrong view.
        super(bindingComponent, root, 2
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.SeekBar) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // flMain is slot 0, the root, and its lookup tag is cleared.
        this.flMain.setTag(null);
        // Registers this binding as the parent of each included binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Leaves a full pass pending before first use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 means everything is dirty. 0x1 and 0x2 are set only by onChangeLlNoNet and
                // onChangeLlNoBluetooth.
                mDirtyFlags = 0x8L;
        }
        // The included layouts are invalidated as well, so their views also rebind on the next
        // pass.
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
        // Pending work in either included binding also counts as pending here.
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
        // Only id 6 is routed to setViewmodel. Any other id returns false, which tells the caller
        // the variable was not taken.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable ViewModelDeviceBts Viewmodel) {
        // Just stores the reference. No dirty bit is set and no rebind is requested, so this call
        // alone changes nothing on screen.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both included bindings follow the same lifecycle owner as this one.
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: when the llNoNet binding reports field 0 as changed, localFieldId 0 leads to
        // onChangeLlNoNet, which sets bit 0x1 and returns true. Any other field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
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
            // Flags are cleared under the lock before the children run. A change that arrives
            // during the pass therefore marks the binding dirty again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs each included binding's pending work; this binding has no expressions of its own.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
