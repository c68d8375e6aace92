/*
 * Connects a device info layout to a ViewModelDeviceBts. A static table maps view ids to slots in
 * an array that mapBindings fills, and the second constructor casts those slots into the parent's
 * typed fields. State lives in mDirtyFlags, a bit set: 0x1 means the device LiveData changed, 0x2
 * means a new view model was set, and 0x4 means a full refresh was asked for. setViewModel,
 * onChangeViewModelDevice and invalidateAll raise bits and request a rebind. executeBindings later
 * takes and clears the bits under the object lock, re-observes the view model's device LiveData
 * and writes the device name into tvDeviceName.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityBtsInfo68BindingImpl extends ActivityBtsInfo68Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts, so mapBindings receives null for that table.
        sIncludes = null;
        // Maps each layout id to the array slot its view lands in, from 2 to 45. Slot 0 (the root)
        // and slot 1 (the device name text) have no entry here, so mapBindings must locate them
        // without this table.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.ll_shutdown, 25);
        sViewsWithIds.put(R.id.tv_shutdown, 26);
        sViewsWithIds.put(R.id.iv_help, 27);
        sViewsWithIds.put(R.id.iv_shutdown, 28);
        sViewsWithIds.put(R.id.llShutdownNew, 29);
        sViewsWithIds.put(R.id.tv_shutdown_new, 30);
        sViewsWithIds.put(R.id.ivHelpNew, 31);
        sViewsWithIds.put(R.id.tv_shutdown_state, 32);
        sViewsWithIds.put(R.id.view_sleep, 33);
        sViewsWithIds.put(R.id.ll_sleep_new, 34);
        sViewsWithIds.put(R.id.tv_sleep_new, 35);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 36);
        sViewsWithIds.put(R.id.btn_time, 37);
        sViewsWithIds.put(R.id.btn_eq_button, 38);
        sViewsWithIds.put(R.id.btn_shutdown, 39);
        sViewsWithIds.put(R.id.btn_log, 40);
        sViewsWithIds.put(R.id.btn_upgrade, 41);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 42);
        sViewsWithIds.put(R.id.btn_factory_reset, 43);
        sViewsWithIds.put(R.id.btn_delete, 44);
        sViewsWithIds.put(R.id.btn_reboot, 45);
    }

    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Starts at -1, with every bit set, but the constructor's invalidateAll replaces it with 4
     * before any pass runs.
     */
    public long mDirtyFlags = -1;

    public ActivityBtsInfo68BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the array length: the highest slot in sViewsWithIds is 45, plus one. Mapping a
        // view into slot 46 or above would need this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    /**
     * Each bindings index must match both the slot from sViewsWithIds and the type of the parent
     * parameter. For example, btnDelete comes first in the parent constructor and R.id.btn_delete
     * is slot 44, so bindings[44] is cast to Button. A mismatched pair throws ClassCastException
     * right here. The 1 is the count of observed local fields, matching the single slot used by
     * updateLiveDataRegistration.
     */
    public ActivityBtsInfo68BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[44]
                , (android.widget.Button) bindings[38]
                , (android.widget.Button) bindings[43]
                , (android.widget.Button) bindings[40]
                , (android.widget.Button) bindings[8]
                , (android.widget.Button) bindings[45]
                , (android.widget.Button) bindings[39]
                , (android.widget.Button) bindings[37]
                , (android.widget.Button) bindings[41]
                , (android.widget.Button) bindings[42]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[23]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[33]
                , (android.view.View) bindings[18]
        );
        // TextView
        this.tvDeviceName.setTag(null);
        // Slot 0 is the root LinearLayout. It has no id entry and is kept only in mboundView0; its
        // tag is cleared like the device name's once the views are found.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Runs before invalidateAll, so the root is already linked to this binding when the first
        // rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. The value 4 alone is enough because executeBindings tests
            // the mask 0x7, and 4 & 7 = 4 is nonzero, so the name is reloaded even with no other
            // bit set.
            mDirtyFlags = 4;
        }
        // This only schedules the work; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings uses to clear the flags, so the check and
        // the clearing cannot interleave.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 5 is accepted; any other id returns false so the caller knows this
        // layout has no such variable. The cast throws ClassCastException if the object is not a
        // ViewModelDeviceBts.
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        // The field is written before the flag and notify calls, so the rebind they trigger reads
        // the new view model. Null is accepted.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 5 that setVariable checks, so listeners on that property see the
        // change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the device LiveData registered in executeBindings. No other slot is
        // registered, so every other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Returning true reports that a rebind is needed;
        // false leaves the flags untouched.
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
            // Copies the flags and zeroes them inside one lock. A change that arrives while the
            // rest of this method runs then sets fresh bits for another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelDeviceName = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // 0x7 covers all three bits, so any one of them leads to the same work. For example, after
        // setViewModel on a fresh binding the flags are 4 | 2 = 6, and 6 & 7 = 6.
        if ((dirtyFlags & 0x7L) != 0) {


            // Each step is guarded: a null view model, LiveData or device value leaves
            // viewModelDeviceName null.
            if (viewModel != null) {
                // read viewModel.getDevice()
                viewModelDevice = viewModel.getDevice();
            }
            // Runs even when viewModelDevice is null, so slot 0 tracks the LiveData of the current
            // view model rather than that of an earlier one.
            updateLiveDataRegistration(0, viewModelDevice);

            if (viewModelDevice != null) {
                // read viewModel.getDevice().getValue()
                viewModelDeviceGetValue = viewModelDevice.getValue();
            }

            if (viewModelDeviceGetValue != null) {
                // read viewModel.device.name
                viewModelDeviceName = viewModelDeviceGetValue.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // When any link in the chain was null, the null name is passed to setText as is rather
            // than skipped.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
}
