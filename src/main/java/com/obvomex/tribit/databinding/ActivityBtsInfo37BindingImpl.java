/*
 * Ties one activity screen's views to a ViewModelDeviceBts so that tvDeviceName follows the
 * device's name. mapBindings fills 40 slots using the id table, and the constructor passes them to
 * the superclass and then forces an initial rebind. A change to the view model variable or to its
 * observed device LiveData sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * consumes the bits and pushes the current name to the text view, re-registering the observer on
 * whichever LiveData the model now exposes.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityBtsInfo37BindingImpl extends ActivityBtsInfo37Binding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view id -> index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 2 through 39. The root (slot 0) and tvDeviceName (slot 1) are not in
        // this table and are found by tag.
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.ivSetting, 4);
        sViewsWithIds.put(R.id.ll_fire_version, 5);
        sViewsWithIds.put(R.id.tv_fire, 6);
        sViewsWithIds.put(R.id.iv_help_fire, 7);
        sViewsWithIds.put(R.id.btn_ota, 8);
        sViewsWithIds.put(R.id.tv_version, 9);
        sViewsWithIds.put(R.id.tv_dsp, 10);
        sViewsWithIds.put(R.id.ll_name, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.view_eq, 13);
        sViewsWithIds.put(R.id.ll_eq, 14);
        sViewsWithIds.put(R.id.tv_eq_button, 15);
        sViewsWithIds.put(R.id.iv_help_eq, 16);
        sViewsWithIds.put(R.id.iv_eq_next, 17);
        sViewsWithIds.put(R.id.view_voice, 18);
        sViewsWithIds.put(R.id.ll_voice, 19);
        sViewsWithIds.put(R.id.tv_voice, 20);
        sViewsWithIds.put(R.id.ivHelpVoice, 21);
        sViewsWithIds.put(R.id.iv_voice, 22);
        sViewsWithIds.put(R.id.tv_voice_state, 23);
        sViewsWithIds.put(R.id.iv_voice_next, 24);
        sViewsWithIds.put(R.id.llShutdownNew, 25);
        sViewsWithIds.put(R.id.tv_shutdown_new, 26);
        sViewsWithIds.put(R.id.ivHelpNew, 27);
        sViewsWithIds.put(R.id.tv_shutdown_state, 28);
        sViewsWithIds.put(R.id.ll_sleep_new, 29);
        sViewsWithIds.put(R.id.tv_sleep_new, 30);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 31);
        sViewsWithIds.put(R.id.btn_time, 32);
        sViewsWithIds.put(R.id.btn_eq_button, 33);
        sViewsWithIds.put(R.id.btn_shutdown, 34);
        sViewsWithIds.put(R.id.btn_log, 35);
        sViewsWithIds.put(R.id.btn_upgrade, 36);
        sViewsWithIds.put(R.id.btn_factory_reset, 37);
        sViewsWithIds.put(R.id.btn_delete, 38);
        sViewsWithIds.put(R.id.btn_reboot, 39);
    }
    /**
     * Every bit is set initially, so hasPendingBindings is true from creation. invalidateAll later
     * replaces this with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo37BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Forty slots means slot 39 (btn_reboot) is the highest index used. An id table entry past
        // 39 would not fit this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo37BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument after root gives one observed local field, which is slot 0 for the
        // device LiveData. The casts are ordered by the superclass constructor, so btn_delete's
        // slot 38 is passed first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[36]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags used to find these two unnamed views are cleared once the views are captured.
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Called after all fields are assigned, because the rebind it schedules writes
        // tvDeviceName.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidation. It is assigned rather than ORed, which also
                // drops the initial all-ones value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including 0x4 from construction, counts as pending. There are no
            // included layouts whose state must also be checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 5 is accepted, and any other id returns false. A wrong object type for id 5
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        // 5: id of the viewModel variable
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        // The new model takes effect only at the next executeBindings, which bit 0x2 and
        // requestRebind arrange.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, in executeBindings, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // A whole-value change (fieldId 0) sets bit 0x1 and returns true so the base class
        // rebinds. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change flagged during the view updates below starts
            // a new pass rather than being overwritten.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        java.lang.String viewModelDeviceName = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // The mask 0x7 covers all three bits. For example, after setViewModel only 0x2 is set, 0x2
        // & 0x7 is 2, and the name is re-read.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // Re-registering with the current LiveData, or with null, moves the observer off
                // any LiveData from a previous model.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceGetValue = viewModelDevice.getValue();
                }


                // The name stays null when the model, its device LiveData or the posted value is
                // null, and setText then receives null.
                if (viewModelDeviceGetValue != null) {
                    // read viewModel.device.getValue().name
                    viewModelDeviceName = viewModelDeviceGetValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
}
