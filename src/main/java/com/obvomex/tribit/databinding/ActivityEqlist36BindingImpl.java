/*
 * Fills the parent's view fields from an inflated tree and ties the two included layouts into this
 * binding's update cycle. The static tables tell mapBindings which included layouts and which view
 * ids go into which of 35 slots. The constructor casts the slots into fields, registers the
 * includes, tags the root and marks everything dirty. mDirtyFlags tracks pending work:
 * onFieldChange ORs in a bit when an include reports a change, invalidateAll resets it to its own
 * bit, and executeBindings clears it before running the includes. The view model is only stored,
 * never read during a rebind.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEqlist36BindingImpl extends ActivityEqlist36Binding  {

    /**
     * The view at slot 0, the root, contains two included layouts whose bindings go to slots 1 and
     * 2. The 35 is the total slot count and must equal the count passed to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        // Maps each view id to a slot from 3 to 34, so with the root and the two includes every
        // one of the 35 slots is claimed exactly once. A new view needs a new slot and a higher
        // count in both places that use 35.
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
        sViewsWithIds.put(R.id.rl_eq, 22);
        sViewsWithIds.put(R.id.aa_chart_view, 23);
        sViewsWithIds.put(R.id.rl_title, 24);
        sViewsWithIds.put(R.id.tv_max, 25);
        sViewsWithIds.put(R.id.tv_mid, 26);
        sViewsWithIds.put(R.id.tv_min, 27);
        sViewsWithIds.put(R.id.ln_eq_list, 28);
        sViewsWithIds.put(R.id.rv_eq, 29);
        sViewsWithIds.put(R.id.rv_eq_custom, 30);
        sViewsWithIds.put(R.id.ln_delete, 31);
        sViewsWithIds.put(R.id.btnCancel, 32);
        sViewsWithIds.put(R.id.btn_delete, 33);
        sViewsWithIds.put(R.id.btn_edit, 34);
    }

    public ActivityEqlist36BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns the 35-slot array that the
        // three-argument constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public ActivityEqlist36BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order, so each cast names its slot; for example the chart
        // is slot 23, flMain is slot 0 and btnCancel is slot 32. The 2 is the local field count,
        // one per include.
        super(bindingComponent, root, 2
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[23]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (LayoutNoBluetoothBinding) bindings[1]
            , (LayoutNoNetBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            );
        // Clears the root's tag once the views are mapped; the next lines register both includes
        // as child bindings and attach this binding to root through setRootTag.
        this.flMain.setTag(null);
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer has set every bit, and replaces them with 0x8,
        // scheduling the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the 0x1 and 0x2 bits from earlier include changes
                // are dropped; 0x8 is set only here, for a full invalidation.
                mDirtyFlags = 0x8L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        // The includes are invalidated before requestRebind schedules executeBindings, so they are
        // dirty too when it runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending; the includes are checked only when this binding's
            // own flags are clean.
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
        // 6 is the only id accepted; any other id returns false and leaves the view model
        // unchanged. A non-null object of another type under id 6 throws ClassCastException at the
        // cast.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so a call
        // alone updates no view.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on to both includes so that all three bindings share one owner.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the no-network include and 1 the no-Bluetooth include; any other id
        // returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only field id 0 counts: it ORs in 0x1 and returns true to request a rebind, while other
        // field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Uses bit 0x2, so changes from both includes can be pending at once, giving flags 0x3.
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
            // Cleared before the includes run, so a change reported while they execute sets its
            // bit again and is kept for the next pass.
            mDirtyFlags = 0;
        }
        // No view values are set here; a rebind only runs the two includes, the no-Bluetooth one
        // first.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
