/*
 * Binds the shutdown setting layout. Seven view ids take slots 1 to 7 after the root at slot 0,
 * and the constructor casts them into the superclass fields. The view model is accepted only under
 * the viewmodel variable id. No expression reads the model, so a binding pass just clears the
 * dirty flags.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityShutdownSettingBindingImpl extends ActivityShutdownSettingBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tv_title gets slot 6 and tv_notice slot 7, which is why the constructor passes
        // bindings[7] for tvNotice ahead of bindings[6] for tvTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rb1, 1);
        sViewsWithIds.put(R.id.rb2, 2);
        sViewsWithIds.put(R.id.rb3, 3);
        sViewsWithIds.put(R.id.rb4, 4);
        sViewsWithIds.put(R.id.rb5, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_notice, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityShutdownSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: indices 1 to 7 from the table plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityShutdownSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Any id other than viewmodel returns false with nothing stored. A value of the wrong type
        // throws ClassCastException before the setter runs.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        // Only keeps the reference; with no flag set and no rebind requested, this call refreshes
        // no views.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flags under the same lock the other methods use, so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
