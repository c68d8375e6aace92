/*
 * Binds the older device help screen, which has no includes, to the fields of its base binding.
 * The id table puts 16 views in slots 1 to 16, and the root LinearLayout in slot 0 is kept
 * separately as mboundView0. The dirty mask only tracks full invalidation, and executeBindings
 * clears it without touching any view. The ViewModelCheck accepted under variable id 5 is only
 * stored.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityDeviceHelpBindingImpl extends ActivityDeviceHelpBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are no include layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_tip1, 2);
        sViewsWithIds.put(R.id.tv_tip1_click, 3);
        sViewsWithIds.put(R.id.rvDevice, 4);
        sViewsWithIds.put(R.id.iv_earphone, 5);
        sViewsWithIds.put(R.id.iv_bts, 6);
        sViewsWithIds.put(R.id.rl_more_content, 7);
        sViewsWithIds.put(R.id.iv_bts52, 8);
        sViewsWithIds.put(R.id.iv_btha2, 9);
        sViewsWithIds.put(R.id.rl_more, 10);
        sViewsWithIds.put(R.id.tv_more, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
        sViewsWithIds.put(R.id.tv_tip2, 13);
        sViewsWithIds.put(R.id.tv_tip3, 14);
        sViewsWithIds.put(R.id.tv_tip4, 15);
        sViewsWithIds.put(R.id.tv_tip5, 16);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x2. After that, only 0x2 and 0
     * are ever written.
     */
    public long mDirtyFlags = -1L;

    public ActivityDeviceHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus 16 id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public ActivityDeviceHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields, so onFieldChange never has a field to report.
        // Arguments follow the base constructor's order, for example slot 9 (iv_btha2) goes first
        // as ivBtha2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only variable id 5 is accepted. Other ids return false, and a non-ViewModelCheck value
        // under id 5 fails at the cast.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck ViewModel) {
        // Stores the model without marking anything dirty or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor registered zero observed fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the mask. No view reads from the view model here, so a rebind changes
            // nothing visible.
            mDirtyFlags = 0;
        }
    }
}
