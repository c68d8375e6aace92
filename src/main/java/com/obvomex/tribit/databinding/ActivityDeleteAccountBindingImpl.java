/*
 * Connects a layout of fourteen views under a LinearLayout root to the parent's typed fields: a
 * button, a CircleImageView, an image and eleven text views. A static table maps each view id to a
 * slot, and mapBindings fills the array. The three-argument constructor then passes slots 1 to 14
 * to the parent in sequence. One variable, a ViewModelSettings under BR.viewmodel, is stored in
 * the inherited mViewmodel field. executeBindings reads no variable and writes no view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityDeleteAccountBindingImpl extends ActivityDeleteAccountBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids 1 to 14 are numbered in the same order as the parent's view parameters, so the
        // constructor reads bindings[1] through bindings[14] one after another.
        sViewsWithIds.put(R.id.btn_continue, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_back, 4);
        sViewsWithIds.put(R.id.tv_content_1, 5);
        sViewsWithIds.put(R.id.tv_content_2, 6);
        sViewsWithIds.put(R.id.tv_content_3, 7);
        sViewsWithIds.put(R.id.tv_content4, 8);
        sViewsWithIds.put(R.id.tv_content5, 9);
        sViewsWithIds.put(R.id.tv_content6, 10);
        sViewsWithIds.put(R.id.tv_nick_name, 11);
        sViewsWithIds.put(R.id.tv_question_1, 12);
        sViewsWithIds.put(R.id.tv_question_2, 13);
        sViewsWithIds.put(R.id.tv_title_question, 14);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeleteAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the fourteen table slots plus slot 0 for the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityDeleteAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is cast to com.obvomex.widget.CircleImageView, so that view in the layout must be
        // of that class or a subclass. Otherwise construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.obvomex.widget.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the views are assigned. It replaces the all-ones initial mDirtyFlags
        // with 1 and requests a rebind.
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
            // True from construction until executeBindings resets the flags. The lock keeps the
            // read consistent with those writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted. Any other id returns false and leaves the field
        // unchanged.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            // The inherited field is written with no dirty bit set, so no rebind follows. A
            // non-ViewModelSettings object throws ClassCastException, and null clears the field.
            this.mViewmodel = (com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (the count is 0), so there is nothing to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the rebind, since no view depends on any value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
