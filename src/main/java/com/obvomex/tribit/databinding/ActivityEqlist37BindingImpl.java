/*
 * Unpacks an inflated tree into the parent's view fields and brings the two included layouts into
 * this binding's rebind cycle. The static tables assign the root, the includes and every id'd view
 * to one of 36 slots for mapBindings. The constructor then casts each slot into a field, registers
 * the includes, tags the root and marks the binding dirty. mDirtyFlags records pending work:
 * include changes OR in a bit, invalidateAll overwrites it, and executeBindings clears it and runs
 * both includes. The view model is stored but never read in a rebind.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEqlist37BindingImpl extends ActivityEqlist37Binding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, holds two included layouts bound into slots 1 and 2. The 36 is the
        // total slot count and has to equal the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        // View ids take slots 3 to 35. tv_freq10 takes slot 22, so every later view sits one slot
        // higher than on the nine-label screen, for example rl_eq at 23 and btn_edit at 35.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_edit, 5);
        sViewsWithIds.put(R.id.ln_content, 6);
        sViewsWithIds.put(R.id.ln_pre, 7);
        sViewsWithIds.put(R.id.tv_pre, 8);
        sViewsWithIds.put(R.id.view_pre, 9);
        sViewsWithIds.put(R.id.ln_custom, 10);
        sViewsWithIds.put(R.id.tv_custom, 11);
        sViewsWithIds.put(R.id.view_custom, 12);
        sViewsWithIds.put(R.id.tv_freq1, 13);
        sViewsWithIds.put(R.id.tv_freq2, 14);
        sViewsWithIds.put(R.id.tv_freq3, 15);
        sViewsWithIds.put(R.id.tv_freq4, 16);
        sViewsWithIds.put(R.id.tv_freq5, 17);
        sViewsWithIds.put(R.id.tv_freq6, 18);
        sViewsWithIds.put(R.id.tv_freq7, 19);
        sViewsWithIds.put(R.id.tv_freq8, 20);
        sViewsWithIds.put(R.id.tv_freq9, 21);
        sViewsWithIds.put(R.id.tv_freq10, 22);
        sViewsWithIds.put(R.id.rl_eq, 23);
        sViewsWithIds.put(R.id.aa_chart_view, 24);
        sViewsWithIds.put(R.id.rl_title, 25);
        sViewsWithIds.put(R.id.tv_max, 26);
        sViewsWithIds.put(R.id.tv_mid, 27);
        sViewsWithIds.put(R.id.tv_min, 28);
        sViewsWithIds.put(R.id.ln_eq_list, 29);
        sViewsWithIds.put(R.id.rv_eq, 30);
        sViewsWithIds.put(R.id.rv_eq_custom, 31);
        sViewsWithIds.put(R.id.ln_delete, 32);
        sViewsWithIds.put(R.id.btnCancel, 33);
        sViewsWithIds.put(R.id.btn_delete, 34);
        sViewsWithIds.put(R.id.btn_edit, 35);
    }

    public ActivityEqlist37BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the 36-slot array consumed by the three-argument
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    public ActivityEqlist37BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast names its slot because slot order and field order differ: the chart is slot
        // 24, flMain slot 0 and tvFreq10 slot 22, passed right after tvFreq1. The 2 is the local
        // field count, one per include.
        super(bindingComponent, root, 2
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[24]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[35]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            );
        // Frees the root's tag once the views are mapped; both includes then become child bindings
        // and setRootTag links this binding to root.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // The mDirtyFlags initializer has already set all bits by now; this call narrows them to
        // 0x8 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, dropping any 0x1 or 0x2 from include changes; 0x8
                // is set nowhere else.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        // Both includes are invalidated first, so they are dirty when the scheduled
        // executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means pending work; the includes are asked only once this binding's
            // own flags are zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted; other ids return false and change nothing. A non-null object of
        // another type under id 6 fails the cast with ClassCastException.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Assigns the field and nothing more: no dirty bit and no rebind request follow.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that both includes observe with the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the no-network include and 1 the no-Bluetooth include; other ids
        // return false and request nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only field id 0 matters: it sets bit 0x1 and returns true to ask for a rebind, while
        // other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Bit 0x2 is kept apart from 0x1, so changes from both includes can be pending together as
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
        synchronized(this) {
            // Reset before the includes execute, so a change reported during their run marks the
            // binding dirty again for the next pass.
            mDirtyFlags = 0;
        }
        // This binding writes no view values itself; a rebind runs the no-Bluetooth include first,
        // then the no-network one.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
