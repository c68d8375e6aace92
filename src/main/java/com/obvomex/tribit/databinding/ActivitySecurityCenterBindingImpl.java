/*
 * Binds the security center layout: mapBindings resolves four slots, three views go to the base
 * class and the root LinearLayout is kept here. No view takes a bound value, so the dirty flags
 * only record that a pass is owed, and executeBindings just clears them. With no observed fields,
 * onFieldChange returns false for every id.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivitySecurityCenterBindingImpl extends ActivitySecurityCenterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Slot 0 is the root and slots 1 to 3 come from the id
        // table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_cancel_account, 1);
        sViewsWithIds.put(R.id.tv_cancel_account, 2);
        sViewsWithIds.put(R.id.iv_all, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivitySecurityCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivitySecurityCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed local fields. Views are passed in the base constructor's order;
        // for example, ivAll comes from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag-1 "null" bit for a full rebind.
                mDirtyFlags = 0x2L;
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
        // Only id 1 is accepted, cast to ViewModelSettings. Any other id returns false.
        if (1 == variableId) {
            setViewmodel((com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings Viewmodel) {
        // Stores the model without setting a flag or requesting a rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to update, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
