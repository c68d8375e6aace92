/*
 * Concrete binding for the ActivityMainNewBinding layout. mapBindings walks the view tree and
 * places the root in slot 0 and each id from sViewsWithIds in its mapped slot. The constructor
 * hands those slots to the base class, which stores them as typed fields. State is limited to
 * mDirtyFlags under this object's lock, plus the stored view model, which no binding pass reads.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityMainNewBindingImpl extends ActivityMainNewBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Nine ids map to slots 1 through 9. With the root in slot 0, mapBindings is asked for 10
        // slots.
        sViewsWithIds.put(R.id.ivInfo, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tvConnected, 3);
        sViewsWithIds.put(R.id.refresh, 4);
        sViewsWithIds.put(R.id.rvDevice, 5);
        sViewsWithIds.put(R.id.btnEdit, 6);
        sViewsWithIds.put(R.id.lnDelete, 7);
        sViewsWithIds.put(R.id.btnCancel, 8);
        sViewsWithIds.put(R.id.btnDelete, 9);
    }

    public ActivityMainNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityMainNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow sViewsWithIds, not the parameter order. For example, btnCancel is
        // bindings[8] because R.id.btnCancel maps to 8, and the root LinearLayout at bindings[0]
        // becomes flMain.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (com.obvomex.widget.refreshloadview.RefreshLoadView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.flMain.setTag(null);
        // setRootTag records this binding on the root view, and invalidateAll then sets the dirty
        // flags and asks for executeBindings to run.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted and cast to ViewModelMainNew. A null value passes the
        // cast, and other ids return false without storing anything.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.ViewModelMainNew) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only assigns the field. It sets no dirty flag and requests no rebind, and executeBindings
     * reads nothing from the view model.
     */
    public void setViewModel(@Nullable com.obvomex.tribit.ViewModelMainNew ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flags under the lock, so after the first pass hasPendingBindings returns
        // false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
