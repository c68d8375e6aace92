/*
 * Connects a layout of eleven views under a LinearLayout root to the parent's typed fields. A
 * static table gives each view id a slot number, and mapBindings fills an array by those slots.
 * The three-argument constructor then casts each slot to its field type. The layout has no
 * variables and no observed fields, so a rebind only clears mDirtyFlags and never writes to a
 * view.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityCheckSearchConditionBindingImpl extends ActivityCheckSearchConditionBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is absent from the table. The constructor reads the root LinearLayout from it,
        // while ids 1 to 11 name the other views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_gps_setted, 1);
        sViewsWithIds.put(R.id.btn_set_location, 2);
        sViewsWithIds.put(R.id.tv_ble_setted, 3);
        sViewsWithIds.put(R.id.btn_set_ble, 4);
        sViewsWithIds.put(R.id.tv_locat_setted, 5);
        sViewsWithIds.put(R.id.btn_set_locat, 6);
        sViewsWithIds.put(R.id.tv_enable_title, 7);
        sViewsWithIds.put(R.id.tv_enable_content, 8);
        sViewsWithIds.put(R.id.tv_location, 9);
        sViewsWithIds.put(R.id.tv_locat, 10);
        sViewsWithIds.put(R.id.tv_ble, 11);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityCheckSearchConditionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the eleven table slots plus slot 0 for the root. A smaller count would make the
        // indexes up to 11 in the other constructor fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityCheckSearchConditionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The casts pick slots through the
        // table: btnSetBle is R.id.btn_set_ble, stored at 4, so bindings[4] is the first view
        // argument. A view of another type in that slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The plain tag on the root LinearLayout is cleared, and setRootTag then attaches this
        // binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last because Java sets mDirtyFlags to all ones just after the super call
        // returns. This call replaces that value with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this same lock here, in hasPendingBindings and in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock makes the 64-bit read consistent with invalidateAll and executeBindings.
            // Right after construction this returns true until executeBindings sets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so nothing is stored, and the result is true
        // for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields were registered (the count is 0), so no change ever needs handling.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view reads any value, so resetting the flags to 0 is the whole rebind.
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
