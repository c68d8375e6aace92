/*
 * Wires the equalizer detail layout to its abstract binding. The static id table places 27
 * identified views in slots 1 to 27 of a 28-entry array, with the root in slot 0, and the
 * constructor casts each slot into the superclass field it feeds. The binding has no observable
 * local fields and writes no view from the view model. Its flag therefore only records a pending
 * invalidation, which executeBindings clears. The title bar slot is the one turned into a nested
 * binding, built from its view rather than declared as an include.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityEqDetail68BindingImpl extends ActivityEqDetail68Binding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared here, so the title bar is bound by hand in the
        // constructor instead.
        sIncludes = null;
        // Slots follow the order the ids are listed in, and the constructor passes them in that
        // same order from 1 to 27. For example, tv_freq9 lands in slot 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aa_chart_view, 1);
        sViewsWithIds.put(R.id.et_name, 2);
        sViewsWithIds.put(R.id.fl_main, 3);
        sViewsWithIds.put(R.id.ll_title_bar, 4);
        sViewsWithIds.put(R.id.rl_eq, 5);
        sViewsWithIds.put(R.id.rl_title, 6);
        sViewsWithIds.put(R.id.rv_eq_seekbar, 7);
        sViewsWithIds.put(R.id.sbVertical3, 8);
        sViewsWithIds.put(R.id.seekbar, 9);
        sViewsWithIds.put(R.id.tv_config, 10);
        sViewsWithIds.put(R.id.tv_freq, 11);
        sViewsWithIds.put(R.id.tv_freq1, 12);
        sViewsWithIds.put(R.id.tv_freq2, 13);
        sViewsWithIds.put(R.id.tv_freq3, 14);
        sViewsWithIds.put(R.id.tv_freq4, 15);
        sViewsWithIds.put(R.id.tv_freq5, 16);
        sViewsWithIds.put(R.id.tv_freq6, 17);
        sViewsWithIds.put(R.id.tv_freq7, 18);
        sViewsWithIds.put(R.id.tv_freq8, 19);
        sViewsWithIds.put(R.id.tv_freq9, 20);
        sViewsWithIds.put(R.id.tv_max, 21);
        sViewsWithIds.put(R.id.tv_max_db, 22);
        sViewsWithIds.put(R.id.tv_mid, 23);
        sViewsWithIds.put(R.id.tv_mid_db, 24);
        sViewsWithIds.put(R.id.tv_min, 25);
        sViewsWithIds.put(R.id.tv_min_db, 26);
        sViewsWithIds.put(R.id.tv_name, 27);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityEqDetail68BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 covers slot 0 for the root plus the 27 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetail68BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. Slot 4 is wrapped with
        // LayoutEqTitlebarBinding.bind when its view exists and is passed as null otherwise.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[1]
            , (com.obvomex.widget.xedittext.XEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (bindings[4] != null) ? LayoutEqTitlebarBinding.bind((View) bindings[4]) : null
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.jaygoo.widget.VerticalRangeSeekBar) bindings[8]
            , (com.obvomex.tribit.utils.ui.widget.CustomSliderBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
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
                // 0x1 is the only bit this binding uses, and it means a full invalidation is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero flag means a rebind is pending; there are no nested bindings to check.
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
        // Always false, because no local fields were registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, and no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
