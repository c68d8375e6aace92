/*
 * Builds the concrete binding for this layout. A static table places two included layouts under
 * the root and maps view IDs to slots 3 through 37. mapBindings fills a 38-entry array from the
 * inflated tree, and the constructor casts each slot into the base fields. Only the two included
 * bindings are observed: their changes set bits in mDirtyFlags, and executeBindings clears those
 * bits and runs the included bindings. The view model is stored, but no binding step here reads
 * it.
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

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.GradientDivider;

public class ActivityEqlist12BindingImpl extends ActivityEqlist12Binding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 38 must match the count passed to mapBindings and equal the highest slot plus one.
        // Slots 0 to 2 are the root and the two includes, and slots 3 to 37 come from
        // sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        // On the root, slot 0, layout_no_bluetooth fills slot 1 and layout_no_net fills slot 2.
        // The three arrays are parallel, so an entry added to one must go at the same position in
        // the others.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        // Each put links a view ID to the array slot where mapBindings stores that view. The
        // constructor reads each slot with a matching cast, so renumbering a slot here needs the
        // same change there.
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
        sViewsWithIds.put(R.id.rl_eq, 23);
        sViewsWithIds.put(R.id.aa_chart_view, 24);
        sViewsWithIds.put(R.id.rl_title, 25);
        sViewsWithIds.put(R.id.tv_max, 26);
        sViewsWithIds.put(R.id.tv_mid, 27);
        sViewsWithIds.put(R.id.tv_min, 28);
        sViewsWithIds.put(R.id.view9, 29);
        sViewsWithIds.put(R.id.gd9, 30);
        sViewsWithIds.put(R.id.ln_eq_list, 31);
        sViewsWithIds.put(R.id.rv_eq, 32);
        sViewsWithIds.put(R.id.rv_eq_custom, 33);
        sViewsWithIds.put(R.id.ln_delete, 34);
        sViewsWithIds.put(R.id.btnCancel, 35);
        sViewsWithIds.put(R.id.btn_delete, 36);
        sViewsWithIds.put(R.id.btn_edit, 37);
    }

    public ActivityEqlist12BindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns the filled slot array, which the array constructor
        // then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    public ActivityEqlist12BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the two included bindings, known as ids 0
        // and 1 in onFieldChange. Each cast reads a slot from the tables above. For example,
        // bindings[24] holds the view with id aa_chart_view, and bindings[0] is the root itself,
        // stored as flMain.
        super(bindingComponent, root, 2
            , (AAChartView) bindings[24]
            , (Button) bindings[35]
            , (Button) bindings[36]
            , (Button) bindings[37]
            , (LinearLayout) bindings[0]
            , (GradientDivider) bindings[30]
            , (ImageView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[34]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[23]
            , (RelativeLayout) bindings[25]
            , (RecyclerView) bindings[32]
            , (RecyclerView) bindings[33]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[26]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (View) bindings[29]
            , (View) bindings[12]
            , (View) bindings[9]
            );
        // Clears the root's tag. setContainedBinding then marks each included binding as contained
        // by this one, and setRootTag attaches this binding to root.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies outside the per-include bits 0x1 and 0x2; any nonzero value makes
                // hasPendingBindings return true. The field starts with every bit set, and this
                // call replaces that value with 0x8 during construction.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that guards every write to mDirtyFlags.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted. Any other id returns false without storing the value, so the
        // caller can tell that the variable does not belong to this layout.
        if (6 == variableId) {
            setViewmodel((ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelEqlist Viewmodel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so that both included bindings observe the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is llNoNet and 1 is llNoBluetooth; any other id returns false, meaning no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // fieldId 0 reports a change to the whole object. It sets bit 0x1, so flags at 0 become
        // 0x1, and returning true asks for a rebind. Other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Works like the llNoNet handler but uses bit 0x2; if 0x1 is already set, the flags become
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
            // Cleared before the included bindings run, so a change reported while they run sets a
            // fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flags: 0x1L llNoNet, 0x2L llNoBluetooth
    public long mDirtyFlags = 0xffffffffffffffffL;
}
