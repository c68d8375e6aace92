/*
 * Builds the UI mode setting binding from an inflated layout. The static table gives 21 view ids
 * fixed slots 1 to 21 of a 22-slot array, and slot 0 is the root. The constructor feeds those
 * slots to the base constructor in its parameter order. No view shows a bound value: setViewMode
 * only stores the model, and executeBindings only clears the dirty word.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

@SuppressWarnings("unchecked")
public class ActivityUiModeSettingBindingImpl extends ActivityUiModeSettingBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        // Each index is fixed because the constructor reads these exact slots, so renumbering one
        // means changing the cast list too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 1);
        sViewsWithIds.put(R.id.iv_left, 2);
        sViewsWithIds.put(R.id.ll_left, 3);
        sViewsWithIds.put(R.id.ll_right, 4);
        sViewsWithIds.put(R.id.rg_ui, 5);
        sViewsWithIds.put(R.id.rb_1, 6);
        sViewsWithIds.put(R.id.rb_2, 7);
        sViewsWithIds.put(R.id.tv_touch, 8);
        sViewsWithIds.put(R.id.rl_single, 9);
        sViewsWithIds.put(R.id.tv_single, 10);
        sViewsWithIds.put(R.id.tv_single_set, 11);
        sViewsWithIds.put(R.id.rl_two, 12);
        sViewsWithIds.put(R.id.tv_two, 13);
        sViewsWithIds.put(R.id.tv_two_set, 14);
        sViewsWithIds.put(R.id.rl_three, 15);
        sViewsWithIds.put(R.id.tv_three, 16);
        sViewsWithIds.put(R.id.tv_three_set, 17);
        sViewsWithIds.put(R.id.rl_long, 18);
        sViewsWithIds.put(R.id.tv_long, 19);
        sViewsWithIds.put(R.id.tv_long_set, 20);
        sViewsWithIds.put(R.id.btn_set_ui_mode, 21);
    }

    public long mDirtyFlags = -1L;

    public ActivityUiModeSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 is the root slot plus the 21 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    public ActivityUiModeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in parameter order, not by index: btnSetUiMode comes first and takes
        // slot 21, while flMain takes slot 0, the root.
        super(bindingComponent, root, 0
                , (Button) bindings[21]
                , (NestedScrollView) bindings[1]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (RadioGroup) bindings[5]
                , (LinearLayout) bindings[18]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[12]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[8]
                , (TextView) bindings[13]
                , (TextView) bindings[14]);
        // The root's tag is cleared once it is held; the other views were found by id.
        this.flMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with 0x2, and hasPendingBindings stays true until
            // executeBindings runs.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one accepted, and the cast throws if its value is not a
        // ViewModelEqlist.
        if (4 == variableId) {
            setViewMode((ViewModelEqlist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewMode(ViewModelEqlist mViewMode) {
        this.mViewMode = mViewMode;
    }

    @Override
    public void executeBindings() {
        // Resets the flags so hasPendingBindings reports false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
