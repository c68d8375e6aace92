/*
 * Binds the settings screen layout. Twenty-six view ids get slots 1 to 26, the root LinearLayout
 * takes slot 0, and the constructor casts each slot into the matching superclass field in plain
 * numeric order. Once built, the binding stays dirty until its first pass, which updates no views
 * because the layout has no bound expressions.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's slot equals its position in this list, which is why the constructor reads
        // bindings[1] through bindings[26] in order. Adding a view means adding a slot here, a
        // cast in the constructor and raising the count of 27.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_all, 1);
        sViewsWithIds.put(R.id.iv_clear, 2);
        sViewsWithIds.put(R.id.iv_language, 3);
        sViewsWithIds.put(R.id.iv_security, 4);
        sViewsWithIds.put(R.id.iv_ui, 5);
        sViewsWithIds.put(R.id.iv_version, 6);
        sViewsWithIds.put(R.id.setting_check_update, 7);
        sViewsWithIds.put(R.id.setting_clear_cache, 8);
        sViewsWithIds.put(R.id.setting_language, 9);
        sViewsWithIds.put(R.id.setting_log, 10);
        sViewsWithIds.put(R.id.setting_notice, 11);
        sViewsWithIds.put(R.id.setting_security_center, 12);
        sViewsWithIds.put(R.id.setting_ui, 13);
        sViewsWithIds.put(R.id.tv_check_update, 14);
        sViewsWithIds.put(R.id.tv_clear_cache, 15);
        sViewsWithIds.put(R.id.tv_clear_size, 16);
        sViewsWithIds.put(R.id.tv_language, 17);
        sViewsWithIds.put(R.id.tv_log, 18);
        sViewsWithIds.put(R.id.tv_notice, 19);
        sViewsWithIds.put(R.id.tv_security_center, 20);
        sViewsWithIds.put(R.id.tv_ui, 21);
        sViewsWithIds.put(R.id.tv_version_name, 22);
        sViewsWithIds.put(R.id.view_check, 23);
        sViewsWithIds.put(R.id.view_language, 24);
        sViewsWithIds.put(R.id.view_log, 25);
        sViewsWithIds.put(R.id.view_ui, 26);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the largest slot, 26, plus one for the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields tells the base class that nothing observable is watched, which is
        // why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[26]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root layout now that slot 0 holds it.
        this.mboundView0.setTag(null);
        // Records this binding as the root view's tag so it can be fetched from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor guards mDirtyFlags against a pass running on another thread; the value 1
        // marks the whole layout dirty.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, since both the all-ones initial value
            // and 1 are nonzero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Stores straight into the inherited field without a setter, so no rebind follows. A null
        // value is kept, and a value of another type throws ClassCastException.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            this.mViewmodel = (com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
