/*
 * Turns an inflated view tree into the typed fields of ActivityEqlist51Binding and keeps its two
 * included layouts in step with it. A static table gives each view id a slot; the first
 * constructor has the Data Binding library walk the tree into a 40-entry array, and the second
 * casts each entry into the base constructor. A long of dirty bits, changed only under the
 * instance lock, records pending work: invalidateAll and the include change callbacks set bits,
 * and executeBindings clears them and runs the nested bindings.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.GradientDivider;

public class ActivityEqlist51BindingImpl extends ActivityEqlist51Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // included layouts and the binding slots of the views with ids
    static {
        // 40 slots: 0 for the root, 1 and 2 for the included layouts, 3 to 39 for the views with
        // ids; the constructor must pass the same count to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        // Both includes hang directly off slot 0; the arrays are read by index, so
        // layout_no_bluetooth goes to slot 1 and layout_no_net to slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth, R.layout.layout_no_net});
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
        sViewsWithIds.put(R.id.ln_freq, 13);
        sViewsWithIds.put(R.id.tv_freq1, 14);
        sViewsWithIds.put(R.id.tv_freq2, 15);
        sViewsWithIds.put(R.id.tv_freq3, 16);
        sViewsWithIds.put(R.id.tv_freq4, 17);
        sViewsWithIds.put(R.id.tv_freq5, 18);
        sViewsWithIds.put(R.id.tv_freq6, 19);
        sViewsWithIds.put(R.id.tv_freq7, 20);
        sViewsWithIds.put(R.id.tv_freq8, 21);
        sViewsWithIds.put(R.id.tv_freq9, 22);
        // Example: the tv_freq10 view lands in bindings[23], between tv_freq9 at 22 and rl_eq at
        // 24, even though its field is declared right after tvFreq1.
        sViewsWithIds.put(R.id.tv_freq10, 23);
        sViewsWithIds.put(R.id.rl_eq, 24);
        sViewsWithIds.put(R.id.aa_chart_view, 25);
        sViewsWithIds.put(R.id.rl_title, 26);
        sViewsWithIds.put(R.id.tv_max, 27);
        sViewsWithIds.put(R.id.tv_mid, 28);
        sViewsWithIds.put(R.id.tv_min, 29);
        sViewsWithIds.put(R.id.view9, 30);
        sViewsWithIds.put(R.id.gd9, 31);
        sViewsWithIds.put(R.id.gd10, 32);
        sViewsWithIds.put(R.id.ln_eq_list, 33);
        sViewsWithIds.put(R.id.rv_eq, 34);
        sViewsWithIds.put(R.id.rv_eq_custom, 35);
        sViewsWithIds.put(R.id.ln_delete, 36);
        sViewsWithIds.put(R.id.btnCancel, 37);
        sViewsWithIds.put(R.id.btn_delete, 38);
        sViewsWithIds.put(R.id.btn_edit, 39);
    }

    /**
     * mapBindings walks root once and returns an Object[40] whose slot n holds the view or nested
     * binding mapped to n above.
     */
    public ActivityEqlist51BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    public ActivityEqlist51BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: tvFreq1 takes
        // bindings[14], then tvFreq10 bindings[23], then tvFreq2 bindings[15]; the 2 is the local
        // observable count matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (AAChartView) bindings[25]
            , (Button) bindings[37]
            , (Button) bindings[38]
            , (Button) bindings[39]
            , (LinearLayout) bindings[0]
            , (GradientDivider) bindings[32]
            , (GradientDivider) bindings[31]
            , (ImageView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[33]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[24]
            , (RelativeLayout) bindings[26]
            , (RecyclerView) bindings[34]
            , (RecyclerView) bindings[35]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[23]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (View) bindings[30]
            , (View) bindings[12]
            , (View) bindings[9]
            );
        // flMain is the root from slot 0; its tag is cleared before setRootTag attaches this
        // binding to it.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Starts dirty so the first pass runs even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 lies outside the two per-include bits, so the flags
                // read as non-zero without claiming either include changed.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock first, then each include, so a change only inside an
        // include still counts as pending.
        synchronized(this) {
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
        // Only variable id 6 is accepted and routed to setViewmodel; any other id changes nothing
        // and returns false.
        if (6 == variableId) {
            setViewmodel((ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable ViewModelEqlist Viewmodel) {
        // Stores only: no dirty bit is set and no rebind requested, so swapping the model updates
        // no view by itself.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner goes to the base class first, then to both includes, so all three observe the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is llNoNet and 1 is llNoBluetooth, the reverse of their include slots 1
        // and 2; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports a change; any other field id is reported as
        // unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule with bit 0x2: only fieldId 0 counts as a change.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Bits are cleared before the includes run, so a bit set by a change reported after
            // this point survives to the next pass.
            mDirtyFlags = 0;
        }
        // Only the nested bindings do work here; no view of this layout is written.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
    flag mapping end*/
}
