/*
 * Binds the UI mode activity layout and keeps its confirm button's enabled state in step with the
 * view model. setViewMode stores a ViewModelUiMode and marks it dirty. executeBindings then reads
 * the model's isChanged LiveData and registers it as local field 0, so later changes arrive
 * through onFieldChange. It enables the button only when the value unboxes to true. mDirtyFlags is
 * shared across these paths under the object's lock and records which source asked for the rebind.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

@SuppressWarnings("unchecked")
public class ActivityUiModeBindingImpl extends ActivityUiModeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        // Indices 1 and 2 are absent because they hold mboundView1 and btnSetUiMode, which
        // mapBindings finds by their binding tags rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_ui_mode1, 3);
        sViewsWithIds.put(R.id.ll_ui_mode2, 4);
        sViewsWithIds.put(R.id.ll_ui_mode3, 5);
        sViewsWithIds.put(R.id.ll_ui_mode4, 6);
        sViewsWithIds.put(R.id.fl_content, 7);
        sViewsWithIds.put(R.id.rg_ui, 8);
        sViewsWithIds.put(R.id.rb_1, 9);
        sViewsWithIds.put(R.id.rb_2, 10);
        sViewsWithIds.put(R.id.rb_3, 11);
        sViewsWithIds.put(R.id.rb_4, 12);
        sViewsWithIds.put(R.id.iv_ct, 13);
    }

    public final LinearLayout mboundView1;
    /**
     * Bit 0x1 marks an isChanged change, 0x2 a new view model and 0x4 a full invalidate;
     * executeBindings treats all three alike.
     */
    public long mDirtyFlags = -1L;

    public ActivityUiModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public ActivityUiModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Local field count 1 leaves room for the isChanged LiveData. Slots 3 to 6 are the four
        // ll_ui_mode views, each wrapped in its own layout binding, or null when the view is
        // absent.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[2]   // 按钮 确定
                , (androidx.core.widget.NestedScrollView) bindings[7]// 方便内部的元素滑动观看
                , (android.widget.LinearLayout) bindings[0]     // 整体的布局
                , (android.widget.ImageView) bindings[13]
                , bindings[3] != null ? com.obvomex.tribit.databinding.LayoutUiMode1Binding.bind((View) bindings[3]) : null
                , bindings[4] != null ? com.obvomex.tribit.databinding.LayoutUiMode2Binding.bind((View) bindings[4]) : null
                , bindings[5] != null ? com.obvomex.tribit.databinding.LayoutUiMode3Binding.bind((View) bindings[5]) : null
                , bindings[6] != null ? com.obvomex.tribit.databinding.LayoutUiMode4Binding.bind((View) bindings[6]) : null
                , (android.widget.RadioButton) bindings[9]
                , (android.widget.RadioButton) bindings[10]
                , (android.widget.RadioButton) bindings[11]
                , (android.widget.RadioButton) bindings[12]
                , (android.widget.RadioGroup) bindings[8]);       // 4中模式的按钮
        // These three views were located through their tags, so the tags are cleared once the
        // references are held.
        this.btnSetUiMode.setTag(null);
        this.flMain.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Variable id 4 is the only one handled; any other id makes this return false.
        if (4 == variableId) {
            setViewMode((com.obvomex.tribit.moduledevice.viewmodel.ViewModelUiMode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewMode(com.obvomex.tribit.moduledevice.viewmodel.ViewModelUiMode ViewMode) {
        this.mViewMode = ViewMode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports the change for id 4, then requests a rebind so executeBindings picks up the new
        // model.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModeIsChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModeIsChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsChanged, int fieldId) {
        // Only fieldId 0 sets 0x1 and returns true; other ids leave the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsChangedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsChanged = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelUiMode viewMode = mViewMode;
        java.lang.Boolean javaLangBooleanViewModelIsChangedGetValue = null;

        // Any of the three bits forces a full read. With no model set, the registration is dropped
        // and the value stays false.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewMode != null) {
                viewModelIsChanged = viewMode.isChanged();
            }
            // Registering null unregisters the previous LiveData, so a replaced model stops
            // triggering rebinds.
            updateLiveDataRegistration(0, viewModelIsChanged);

            if (viewModelIsChanged != null) {
                javaLangBooleanViewModelIsChangedGetValue = viewModelIsChanged.getValue();
            }
            // safeUnbox turns a null Boolean into false. A model whose isChanged holds null leaves
            // the button disabled, and one holding true enables it.
            viewModelIsChangedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(javaLangBooleanViewModelIsChangedGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.btnSetUiMode.setEnabled(viewModelIsChangedGetValue);
        }
    }
}
