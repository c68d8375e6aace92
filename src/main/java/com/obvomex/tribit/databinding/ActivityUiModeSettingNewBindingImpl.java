/*
 * Builds the newer UI mode setting binding from an inflated layout. mapBindings fills a 25-slot
 * array in which slot 0 is the root LinearLayout and 24 ids take slots 1 to 24. The constructor
 * passes these slots on in the base constructor's parameter order. As in the older setting
 * binding, a stored model reaches no view; the dirty word only records that a rebind was asked
 * for, and executeBindings clears it.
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
public class ActivityUiModeSettingNewBindingImpl extends ActivityUiModeSettingNewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 3 hold ivBack, tvTitle and tvReset. Each id shared with the setting layout
        // sits three places later here. For example, R.id.fl_content is index 1 there and 4 here.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_reset, 3);
        sViewsWithIds.put(R.id.fl_content, 4);
        sViewsWithIds.put(R.id.iv_left, 5);
        sViewsWithIds.put(R.id.ll_left, 6);
        sViewsWithIds.put(R.id.ll_right, 7);
        sViewsWithIds.put(R.id.rg_ui, 8);
        sViewsWithIds.put(R.id.rb_1, 9);
        sViewsWithIds.put(R.id.rb_2, 10);
        sViewsWithIds.put(R.id.tv_touch, 11);
        sViewsWithIds.put(R.id.rl_single, 12);
        sViewsWithIds.put(R.id.tv_single, 13);
        sViewsWithIds.put(R.id.tv_single_set, 14);
        sViewsWithIds.put(R.id.rl_two, 15);
        sViewsWithIds.put(R.id.tv_two, 16);
        sViewsWithIds.put(R.id.tv_two_set, 17);
        sViewsWithIds.put(R.id.rl_three, 18);
        sViewsWithIds.put(R.id.tv_three, 19);
        sViewsWithIds.put(R.id.tv_three_set, 20);
        sViewsWithIds.put(R.id.rl_long, 21);
        sViewsWithIds.put(R.id.tv_long, 22);
        sViewsWithIds.put(R.id.tv_long_set, 23);
        sViewsWithIds.put(R.id.btn_set_ui_mode, 24);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll lowers it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ActivityUiModeSettingNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 25 is the root plus the 24 mapped ids, so every index in the table must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    public ActivityUiModeSettingNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows parameters, not slots: btnSetUiMode takes slot 24, ivBack slot 1, and
        // tvReset, passed after tvLongSet, slot 3. A cast fails with ClassCastException if a view
        // in the layout has another type.
        super(bindingComponent, root, 0
                , (Button) bindings[24]
                , (NestedScrollView) bindings[4]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (RadioGroup) bindings[8]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[15]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[3]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[16]
                , (TextView) bindings[17]);
        // Only the root's tag is cleared; every other view was found through the id table.
        this.flMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next bind pass.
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
        // Variable id 4 maps to setViewMode, and other ids return false so the caller knows they
        // were not taken.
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
        // The bind pass only resets the flags, since no view takes a bound value.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
