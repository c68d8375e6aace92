/*
 * Connects the eq detail layout's 13 identified views, held in slots 1 to 13 of a 14-entry array
 * with the root in slot 0, to the fields of its abstract binding. It observes no local fields and
 * writes no view from the view model, so mDirtyFlags only marks a pending invalidation, which
 * executeBindings clears. The constructor turns the title bar slot into a nested binding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityEqDetailBindingImpl extends ActivityEqDetailBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes are declared; the title bar view in slot 4 is wrapped with
        // LayoutEqTitlebarBinding.bind instead.
        sIncludes = null;
        // Slots follow the order the ids are listed in. For example, ln_eq_bottom goes to slot 5,
        // and view_postition goes to slot 13, where it is cast to a plain View.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aa_chart_view, 1);
        sViewsWithIds.put(R.id.fl_main, 2);
        sViewsWithIds.put(R.id.ibAdd, 3);
        sViewsWithIds.put(R.id.ll_title_bar, 4);
        sViewsWithIds.put(R.id.ln_eq_bottom, 5);
        sViewsWithIds.put(R.id.rv_eq_custom, 6);
        sViewsWithIds.put(R.id.rv_eq_seekbar, 7);
        sViewsWithIds.put(R.id.sbVertical3, 8);
        sViewsWithIds.put(R.id.tv_freq, 9);
        sViewsWithIds.put(R.id.tv_max_db, 10);
        sViewsWithIds.put(R.id.tv_mid_db, 11);
        sViewsWithIds.put(R.id.tv_min_db, 12);
        sViewsWithIds.put(R.id.view_postition, 13);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityEqDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root's slot 0 plus the 13 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields and slots 1 to 13 in ascending order. Slot 4 becomes a nested
        // binding, or null if its view is absent.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (bindings[4] != null) ? LayoutEqTitlebarBinding.bind((View) bindings[4]) : null
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.jaygoo.widget.VerticalRangeSeekBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            );
        // The root LinearLayout comes from slot 0; its tag is cleared and setRootTag attaches this
        // binding to root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and requests a rebind, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewmodel returns false. A value that is not a ViewModelEqlist throws
        // ClassCastException at the cast.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Only stores the reference, with no flag change or rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
