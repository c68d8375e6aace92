/*
 * Binds a layout with no included layouts: mapBindings fills an 8-slot array, with the root at
 * slot 0 and IDs at slots 1 to 7, and the constructor casts those slots for the superclass. No
 * local fields are observed, so onFieldChange always returns false, and mDirtyFlags only moves
 * between 0x2 from invalidateAll and 0 from executeBindings. The view model is stored but never
 * read here.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice;
import com.obvomex.widget.refreshloadview.RefreshLoadView;
import com.obvomex.widget.textview.MediumBoldTextView;

public class FragmentDeviceBindingImpl extends FragmentDeviceBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Null because this layout includes no other layout, so mapBindings fills only the root
        // and the ID slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_user, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.iv_device, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.iv_add, 5);
        sViewsWithIds.put(R.id.refresh, 6);
        sViewsWithIds.put(R.id.rvDevice, 7);
    }
    public final LinearLayout mboundView0;

    public long mDirtyFlags = -1L;

    public FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange never marks
        // anything dirty.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (RefreshLoadView) bindings[6]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[7]
            , (MediumBoldTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call turns the initial -1L into 0x2, still non-zero, so the
                // first rebind counts as pending.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable ID 6 is the only one taken, and the value must be a ViewModelDevice or the cast
        // throws.
        if (6 == variableId) {
            setViewmodel((ViewModelDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelDevice Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is set from the view model.
            mDirtyFlags = 0;
        }
    }
}
