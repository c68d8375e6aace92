/*
 * Wires the eq detail new layout to its abstract binding. The static id table places 21 identified
 * views in slots 1 to 21 of a 22-entry array, with slot 0 as the root. The constructor then
 * reorders those slots to match the superclass's sorted parameter order. No local fields are
 * observed and no view is written from the view model, so mDirtyFlags only marks a pending
 * invalidation, which executeBindings clears.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityEqDetailNewBindingImpl extends ActivityEqDetailNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes are declared; the constructor turns slot 2 into a title bar binding.
        sIncludes = null;
        // Slots follow the order the ids are listed in. For example, tv_freq10 gets slot 13, while
        // tv_min_db, tv_mid_db and tv_max_db get slots 19, 20 and 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aa_chart_view, 1);
        sViewsWithIds.put(R.id.ll_title_bar, 2);
        sViewsWithIds.put(R.id.et_name, 3);
        sViewsWithIds.put(R.id.tv_freq1, 4);
        sViewsWithIds.put(R.id.tv_freq2, 5);
        sViewsWithIds.put(R.id.tv_freq3, 6);
        sViewsWithIds.put(R.id.tv_freq4, 7);
        sViewsWithIds.put(R.id.tv_freq5, 8);
        sViewsWithIds.put(R.id.tv_freq6, 9);
        sViewsWithIds.put(R.id.tv_freq7, 10);
        sViewsWithIds.put(R.id.tv_freq8, 11);
        sViewsWithIds.put(R.id.tv_freq9, 12);
        sViewsWithIds.put(R.id.tv_freq10, 13);
        sViewsWithIds.put(R.id.tv_name, 14);
        sViewsWithIds.put(R.id.tv_config, 15);
        sViewsWithIds.put(R.id.rv_eq_seekbar, 16);
        sViewsWithIds.put(R.id.seekbar, 17);
        sViewsWithIds.put(R.id.sbVertical3, 18);
        sViewsWithIds.put(R.id.tv_min_db, 19);
        sViewsWithIds.put(R.id.tv_mid_db, 20);
        sViewsWithIds.put(R.id.tv_max_db, 21);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityEqDetailNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root's slot 0 plus the 21 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetailNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Because the superclass expects sorted order, slots are taken out of sequence. Slot 3
        // (et_name) comes before slot 2 (the title bar), and slot 13 (tv_freq10) is passed right
        // after slot 4 (tv_freq1). The three dB labels are passed as slots 21, 20 and 19 to feed
        // tvMaxDb, tvMidDb and tvMinDb. Slot 2 becomes a nested binding when present and null
        // otherwise.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[1]
            , (com.obvomex.widget.xedittext.XEditText) bindings[3]
            , (bindings[2] != null) ? LayoutEqTitlebarBinding.bind((View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.jaygoo.widget.VerticalRangeSeekBar) bindings[18]
            , (com.obvomex.tribit.utils.ui.widget.CustomSliderBar) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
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
        // Only stores the reference; it sets no flag and requests no rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because 0 local fields were registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, and no view changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
