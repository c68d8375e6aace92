/*
 * Wires one screen's layout to its views and tracks whether a rebind is pending. The static table
 * gives fifteen view ids the slots 1 to 15, and the short constructor has mapBindings fill a
 * 16-slot array from the root view. The long constructor then hands fifteen of those views to the
 * superclass, keeps slot 0 itself and schedules a first rebind. One dirty-flag word, guarded by
 * this object's lock, is set nonzero by invalidateAll, cleared by executeBindings and tested by
 * hasPendingBindings.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityLightControlNewBindingImpl extends ActivityLightControlNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number is the view's slot in the bindings array; slot 0 is taken by the outer
        // LinearLayout kept in mboundView0, so the ids start at 1.
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_notice, 3);
        sViewsWithIds.put(R.id.rg_light, 4);
        sViewsWithIds.put(R.id.rb1, 5);
        sViewsWithIds.put(R.id.ivSetting1, 6);
        sViewsWithIds.put(R.id.rb2, 7);
        sViewsWithIds.put(R.id.ivSetting2, 8);
        sViewsWithIds.put(R.id.rb3, 9);
        sViewsWithIds.put(R.id.ivSetting3, 10);
        sViewsWithIds.put(R.id.rb4, 11);
        sViewsWithIds.put(R.id.btn_custom, 12);
        sViewsWithIds.put(R.id.ln_volume, 13);
        sViewsWithIds.put(R.id.tv_volume, 14);
        sViewsWithIds.put(R.id.ivVolume, 15);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityLightControlNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots: slot 0 for the outer layout plus the fifteen ids 1 to 15, so
        // bindings[15] (ivVolume) is the last index the other constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ActivityLightControlNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order; for
        // example btn_custom is mapped to 12, so bindings[12] is passed first as a Button. The 0
        // is the count of observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            );
        // The superclass has no field for slot 0, so this class keeps it. Mapping has finished by
        // now, so the tag this view carried is cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so code holding only the root can get this
        // instance back.
        setRootTag(root);

        // Runs last, so the rebind it requests sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means work is pending, and the lock keeps this write from
                // racing the reads and clears in the other methods.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this object's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, while the flags are all ones, and after each invalidateAll
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted. Any other id returns false, so the caller learns the layout has
        // no such variable, and the value is ignored.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        // Only assigns the field; no dirty bit is set and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change callback can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // the layout binds no expressions, so only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
