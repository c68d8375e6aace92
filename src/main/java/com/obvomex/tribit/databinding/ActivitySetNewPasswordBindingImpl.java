/*
 * Binds the new-password screen layout to its views. A static table gives each view id a slot, and
 * the two-argument constructor fills a slot array from the inflated tree and hands the typed views
 * to the superclass. It then marks the whole binding dirty. The layout binds no expressions, so a
 * binding pass only clears the dirty flags, and the view model is only stored.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivitySetNewPasswordBindingImpl extends ActivitySetNewPasswordBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills: slots 1 to 7 here,
        // with slot 0 kept for the root, hence the count of 8 below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_password, 1);
        sViewsWithIds.put(R.id.et_password_again, 2);
        sViewsWithIds.put(R.id.view_dirver_passowrd, 3);
        sViewsWithIds.put(R.id.view_dirver_passowrd_again, 4);
        sViewsWithIds.put(R.id.tv_set_new_password_title, 5);
        sViewsWithIds.put(R.id.tv_set_new_password_tips, 6);
        sViewsWithIds.put(R.id.btn_continue, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivitySetNewPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivitySetNewPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable is watched. Each cast throws ClassCastException
        // if the view with that id has another type; for example, slot 1 must be an XEditText.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (com.obvomex.widget.xedittext.XEditText) bindings[1]
            , (com.obvomex.widget.xedittext.XEditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so every field is set before the first pass is scheduled.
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
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and nothing is stored.
        if (com.obvomex.tribit.BR.viewModel == variableId) {
            setViewModel((com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword ViewModel) {
        // Keeps the reference only: no flag is set and no rebind is requested.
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
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
