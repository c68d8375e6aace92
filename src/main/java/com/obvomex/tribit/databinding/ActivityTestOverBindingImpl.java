/*
 * Binds the test-over layout by mapping nine id-tagged views (a chart, a button and seven
 * TextViews) into slots 1 to 9 of a ten-slot array, with the root LinearLayout in slot 0. After
 * the base class takes the views, invalidateAll sets flag 0x1 and requests a rebind, and
 * executeBindings only clears the flag. setVariable accepts two ids: isVisible, stored as a
 * primitive boolean, and viewmodel, stored through setViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityTestOverBindingImpl extends ActivityTestOverBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run 1 to 9 in the order listed here, and the base constructor below takes them in
        // that same order.
        sViewsWithIds.put(R.id.aa_cv, 1);
        sViewsWithIds.put(R.id.btn_yes, 2);
        sViewsWithIds.put(R.id.tv_high, 3);
        sViewsWithIds.put(R.id.tv_left, 4);
        sViewsWithIds.put(R.id.tv_low1, 5);
        sViewsWithIds.put(R.id.tv_mid, 6);
        sViewsWithIds.put(R.id.tv_notice, 7);
        sViewsWithIds.put(R.id.tv_right, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityTestOverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityTestOverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] must be an AAChartView and bindings[2] a Button. A layout change that swaps
        // these view types breaks the casts at construction.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag; it replaces the all-ones initial value.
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
        if (com.obvomex.tribit.BR.isVisible == variableId) {
            // A null Boolean is unboxed to false by safeUnbox rather than throwing. Only the field
            // changes; no rebind is requested.
            this.mIsVisible = safeUnbox((java.lang.Boolean) variable);
        }
        else if (com.obvomex.tribit.BR.viewmodel == variableId) {
            // The cast requires a ViewModelTestOver or null.
            setViewmodel((com.obvomex.tribit.modulesound.viewmodel.ViewModelTestOver) variable);
        }
        else {
            // Ids other than isVisible and viewmodel are reported as not set.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.modulesound.viewmodel.ViewModelTestOver Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing is the whole rebind, since no view here reads a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
