/*
 * Binds the newer settings screen. The view ids are numbered 1 to 17 in table order rather than in
 * the order of the superclass parameters, so the constructor picks slots out of order to feed each
 * field. The root LinearLayout takes slot 0, and a binding pass only clears the dirty flags.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivitySettingsNewBindingImpl extends ActivitySettingsNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow this table, not field order. For example, setting_check_update is 17, so
        // settingCheckUpdate, the second constructor argument, reads bindings[17].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.setting_security_center, 1);
        sViewsWithIds.put(R.id.iv_ui, 2);
        sViewsWithIds.put(R.id.setting_ui, 3);
        sViewsWithIds.put(R.id.view_log, 4);
        sViewsWithIds.put(R.id.setting_log, 5);
        sViewsWithIds.put(R.id.tv_notice, 6);
        sViewsWithIds.put(R.id.tv_clear_cache, 7);
        sViewsWithIds.put(R.id.tv_clear_size, 8);
        sViewsWithIds.put(R.id.tv_check_update, 9);
        sViewsWithIds.put(R.id.tv_version_name, 10);
        sViewsWithIds.put(R.id.tv_security_center, 11);
        sViewsWithIds.put(R.id.tv_language, 12);
        sViewsWithIds.put(R.id.tv_language_name, 13);
        sViewsWithIds.put(R.id.setting_clear_cache, 14);
        sViewsWithIds.put(R.id.setting_notice, 15);
        sViewsWithIds.put(R.id.setting_language, 16);
        sViewsWithIds.put(R.id.setting_check_update, 17);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivitySettingsNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the highest index, 17, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivitySettingsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. Slot 1, for instance, must be a RelativeLayout because it feeds
        // settingSecurityCenter.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[16]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's tag once it is mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, so the fields are set before the first pass is scheduled; it also replaces
        // the all-ones initial flags with 1.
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
            // Pending while any bit of mDirtyFlags is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered with the base class, so a field change never dirties this
        // binding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Marks the binding clean; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
