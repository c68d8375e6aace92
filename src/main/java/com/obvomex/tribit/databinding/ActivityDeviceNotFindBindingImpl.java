/*
 * Connects a nine-view layout under a LinearLayout root to the parent's typed fields: a button, an
 * image and seven text views. A static table maps each id to a slot, mapBindings fills the array,
 * and the constructor passes slots 1 to 9 in sequence. One variable, a ViewModelCheck under
 * BR.viewModel, is stored in the inherited mViewModel. executeBindings neither reads it nor
 * touches any view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityDeviceNotFindBindingImpl extends ActivityDeviceNotFindBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slots 1 to 9 are numbered in the parent's parameter order, so the constructor reads
        // bindings[1] through bindings[9] in turn.
        sViewsWithIds.put(R.id.btn_retry, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_no_data, 3);
        sViewsWithIds.put(R.id.tv_tip1, 4);
        sViewsWithIds.put(R.id.tv_tip1_click, 5);
        sViewsWithIds.put(R.id.tv_tip2, 6);
        sViewsWithIds.put(R.id.tv_tip3, 7);
        sViewsWithIds.put(R.id.tv_tip4, 8);
        sViewsWithIds.put(R.id.tv_tip5, 9);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeviceNotFindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the nine table slots plus slot 0 for the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceNotFindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 must hold an ImageView and slot 1 a Button. A different view type there throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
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
        // This runs last. It replaces the all-ones initial mDirtyFlags with 1 and requests a
        // rebind.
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
                // This stays true from construction until executeBindings sets the flags to 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the id BR.viewModel, with a capital M, is accepted. Any other id, BR.viewmodel
        // included, returns false and stores nothing.
        if (com.obvomex.tribit.BR.viewModel == variableId) {
            // No dirty bit is set, so storing the reference causes no rebind. A non-ViewModelCheck
            // object throws ClassCastException, and null clears the field.
            this.mViewModel = (com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist (the count is 0), so there is nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since nothing reads mViewModel.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
