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

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

@SuppressWarnings("unchecked")
public class ActivityUiModeSettingNewBindingImpl extends ActivityUiModeSettingNewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 3 hold ivBack, tvTitle and tvReset. Each id shared with the setting layout
        // sits three places later here. For example, 2131296645 is index 1 there and 4 here.
        sViewsWithIds.put(2131296745, 1);
        sViewsWithIds.put(2131297920, 2);
        sViewsWithIds.put(2131297844, 3);
        sViewsWithIds.put(2131296645, 4);
        sViewsWithIds.put(2131296818, 5);
        sViewsWithIds.put(2131296959, 6);
        sViewsWithIds.put(2131296995, 7);
        sViewsWithIds.put(2131297352, 8);
        sViewsWithIds.put(2131297262, 9);
        sViewsWithIds.put(2131297263, 10);
        sViewsWithIds.put(2131297930, 11);
        sViewsWithIds.put(2131297399, 12);
        sViewsWithIds.put(2131297882, 13);
        sViewsWithIds.put(2131297883, 14);
        sViewsWithIds.put(2131297405, 15);
        sViewsWithIds.put(2131297932, 16);
        sViewsWithIds.put(2131297933, 17);
        sViewsWithIds.put(2131297401, 18);
        sViewsWithIds.put(2131297900, 19);
        sViewsWithIds.put(2131297901, 20);
        sViewsWithIds.put(2131297385, 21);
        sViewsWithIds.put(2131297777, 22);
        sViewsWithIds.put(2131297778, 23);
        sViewsWithIds.put(2131296462, 24);
    }

    public long mDirtyFlags = -1L;

    public ActivityUiModeSettingNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Length 25 covers the root plus the 24 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    public ActivityUiModeSettingNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor. For example, btnSetUiMode comes
        // first but reads index 24, and tvTitle reads index 2.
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
        // Only the root carries a binding tag, which is cleared after mapping.
        this.flMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only dirty flag, and executeBindings clears it.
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
        // Id 4 is viewMode. A value of the wrong type throws ClassCastException, and any other id
        // returns false.
        if (4 == variableId) {
            setViewMode((ViewModelEqlist) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewMode(ViewModelEqlist mViewMode) {
        // This only stores the model, with no flag and no rebind.
        this.mViewMode = mViewMode;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply. Clearing the flags reports no pending bindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
