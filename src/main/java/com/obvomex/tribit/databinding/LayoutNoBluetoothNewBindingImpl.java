/*
 * Concrete binding for LayoutNoBluetoothNewBinding, with no variables. The constructor maps the
 * root's views into an array by ID, passes the two children to the base class, tags the root and
 * marks it dirty. executeBindings only resets the dirty flag, so hasPendingBindings stays true
 * only until that first run.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;

public class LayoutNoBluetoothNewBindingImpl extends LayoutNoBluetoothNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These values are the slots in the bindings array, so they must match the indices the
        // constructor casts.
        sViewsWithIds.put(R.id.tv_no_net, 1);
        sViewsWithIds.put(R.id.btn_connect, 2);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * At -1 every bit reads as dirty until invalidateAll in the constructor sets it to 0x1.
     */
    public long mDirtyFlags = -1;

    public LayoutNoBluetoothNewBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 3 sizes the array for the root at index 0 plus the two children that have
        // IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public LayoutNoBluetoothNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is the Button and bindings[1] the TextView, following the ID table above.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
