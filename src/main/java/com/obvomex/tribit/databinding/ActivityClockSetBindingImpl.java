/*
 * Connects a seven-view layout under a LinearLayout root to the parent's typed fields. A static
 * table gives each view id a slot, mapBindings fills the array, and the three-argument constructor
 * casts the slots. One variable, a ViewModelDeviceBts under BR.viewmodel, is accepted and stored.
 * No view reads it, so executeBindings only resets the dirty flags.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityClockSetBindingImpl extends ActivityClockSetBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_hour, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.et_hour, 3);
        sViewsWithIds.put(R.id.et_min, 4);
        sViewsWithIds.put(R.id.btn_auto, 5);
        sViewsWithIds.put(R.id.btn_set, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityClockSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the seven table slots plus slot 0 for the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityClockSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnAuto is R.id.btn_auto, stored at slot 5, so bindings[5] is the first view argument. A
        // view of another type there throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This must come last: it replaces the all-ones mDirtyFlags set just after the super call
        // with 1, then requests a rebind.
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
        // The check is made under the lock that invalidateAll and executeBindings also use. It
        // stays true from construction until the first executeBindings.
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
        // Any other id stores nothing and yields false.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            // An object of another type throws ClassCastException. Null passes the cast and clears
            // the reference.
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        // Only the field changes here. No dirty bit is set and no rebind is requested, so this
        // call does not refresh any view.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field ever reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view depends on mViewmodel, so clearing the flags to 0 is all a rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
