/*
 * Connects the main screen layout to its views. The constructor has mapBindings collect the views
 * into an array and passes the bottom bar and the two frame layouts to the base binding. It then
 * marks the root with this binding and asks for a first binding pass. mDirtyFlags is the only
 * mutable state and is read or written only under this object's lock: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The container id comes from the Material library's R class and the bottom bar id from
        // the app's own R. The values are array slots, and mapBindings leaves slot 0 for the root,
        // so three slots are requested.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(com.obvomex.tribit.R.id.bottom_bar, 2);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvomex.widget.bottombar.BottomBar) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // flMain is bindings[0], the root, so this removes the tag mapBindings used to find it
        // before setRootTag records this binding on the same view.
        this.flMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 5 is stored. A non-null value of another type throws ClassCastException at
     * the cast, and any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.ViewModelMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.ViewModelMain ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones initializer runs before the constructor body, so the invalidateAll call in the
     * constructor replaces it with its own value.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
