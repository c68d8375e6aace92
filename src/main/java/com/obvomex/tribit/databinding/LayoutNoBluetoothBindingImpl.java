/*
 * Concrete binding for LayoutNoBluetoothBinding, with no variables and no expressions. The
 * constructor has mapBindings fill an array with the root's views, hands the three children to the
 * base class, tags the root and marks everything dirty. executeBindings only clears the dirty
 * flag, so hasPendingBindings reports true from construction until the first execution.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;

public class LayoutNoBluetoothBindingImpl extends LayoutNoBluetoothBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The values are the slots in the array that mapBindings fills, so they must match the
        // indices cast in the constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_no_net, 1);
        sViewsWithIds.put(R.id.btn_connect, 2);
        sViewsWithIds.put(R.id.tv_conntent_blue, 3);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll narrows
     * it to the single bit 0x1.
     */
    public long mDirtyFlags = -1;

    public LayoutNoBluetoothBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers the root plus the three children that have IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The slots are reordered for the base constructor: bindings[2] is the Button, while
     * bindings[3] and bindings[1] are the two TextViews, matching the ID table above.
     */
    public LayoutNoBluetoothBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[3]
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
