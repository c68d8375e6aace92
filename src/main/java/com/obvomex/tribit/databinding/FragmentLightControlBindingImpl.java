/*
 * Binds the light-control layout by mapping seventeen id-tagged views into slots 1 to 17 of an
 * 18-slot array, with the root LinearLayout in slot 0. The base constructor picks slots out of
 * numeric order so each field gets the view whose id matches its name. After construction,
 * invalidateAll sets flag 0x1 and requests a rebind, and executeBindings only clears it. The
 * viewmodel is stored by setViewmodel, reached directly or through setVariable.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class FragmentLightControlBindingImpl extends FragmentLightControlBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_mode_1, 1);
        sViewsWithIds.put(R.id.rl_mode_2, 2);
        sViewsWithIds.put(R.id.rl_mode_3, 3);
        sViewsWithIds.put(R.id.iv_setting_1, 4);
        sViewsWithIds.put(R.id.iv_setting_2, 5);
        sViewsWithIds.put(R.id.iv_setting_3, 6);
        sViewsWithIds.put(R.id.ll_content, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tv_notice, 9);
        sViewsWithIds.put(R.id.tv_mode1, 10);
        sViewsWithIds.put(R.id.tv_mode2, 11);
        sViewsWithIds.put(R.id.tv_mode3, 12);
        sViewsWithIds.put(R.id.tv_mode4, 13);
        // Slot numbers follow this listing, not the id names. rl3 and rl4 take slots 14 and 15,
        // and rl1 and rl2 take 16 and 17.
        sViewsWithIds.put(R.id.rl3, 14);
        sViewsWithIds.put(R.id.rl4, 15);
        sViewsWithIds.put(R.id.rl1, 16);
        sViewsWithIds.put(R.id.rl2, 17);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentLightControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public FragmentLightControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This maps slots to base parameters out of order. For example, rl1 receives bindings[16],
        // rl3 receives bindings[14], tvNotice receives bindings[9] and tvTitle receives
        // bindings[8]. Changing a slot number above needs the matching index changed here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // The root is cast to LinearLayout and its tag cleared; setRootTag then stores this
        // binding on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag, and it replaces the all-ones initial value.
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
        // Other ids return false. A value of the wrong type throws ClassCastException from the
        // cast.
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
        // The reference is only stored, so views are not refreshed by this call.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole rebind, as no view here takes its value from the
            // viewmodel.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
