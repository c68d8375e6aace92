/*
 * Sets up the voice setting screen. sViewsWithIds gives nine view ids slots 1 to 9, and
 * mapBindings fills a ten-slot array with the root LinearLayout at slot 0. The constructor passes
 * each slot to the matching parent field. setVariable routes the viewmodel variable into
 * setViewmodel, which only stores it. mDirtyFlags is the one piece of shared state: invalidateAll
 * sets it, hasPendingBindings tests it and executeBindings zeroes it, each under the object's
 * lock.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public class ActivityVoiceSettingBindingImpl extends ActivityVoiceSettingBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_notice, 3);
        sViewsWithIds.put(R.id.rg_light, 4);
        sViewsWithIds.put(R.id.rb1, 5);
        sViewsWithIds.put(R.id.rb2, 6);
        sViewsWithIds.put(R.id.rb3, 7);
        sViewsWithIds.put(R.id.rb4, 8);
        sViewsWithIds.put(R.id.rb5, 9);
    }

    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public ActivityVoiceSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: index 0 for the root plus the nine ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ActivityVoiceSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not the slot order. For
        // example, tvTitle gets bindings[2] because R.id.tv_title maps to 2, and rgLight gets
        // bindings[4]. The 0 means no observable fields are tracked, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (CheckBox) bindings[5]
            , (CheckBox) bindings[6]
            , (CheckBox) bindings[7]
            , (CheckBox) bindings[8]
            , (CheckBox) bindings[9]
            , (RadioGroup) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, so whatever bits were set before, the
                // result is exactly 0x2 and hasPendingBindings turns true.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 6 is the generated binding id of the "viewmodel" variable
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelDeviceBts Viewmodel) {
        // Stores the reference only; it leaves mDirtyFlags unchanged and requests no rebind.
        this.mViewmodel = Viewmodel;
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
}
