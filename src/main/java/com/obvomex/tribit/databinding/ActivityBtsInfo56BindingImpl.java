/*
 * Keeps tvDeviceName's text in step with the name of the DeviceInfo held in the view model's
 * device LiveData. Construction maps the inflated tree into a 61-slot array through sViewsWithIds,
 * hands the views to the abstract base and calls invalidateAll so a first pass runs. A change
 * reaches mDirtyFlags in one of two ways: setViewModel sets 0x2, and a LiveData update reaching
 * onFieldChange sets 0x1. Either way a rebind follows. executeBindings then takes and clears the
 * flags under the object's lock, re-registers the LiveData observer and writes the name.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityBtsInfo56BindingImpl extends ActivityBtsInfo56Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slots 0 and 1, the root and
        // tvDeviceName, are absent: mapBindings finds those two views by their tags, and the
        // constructor clears those tags afterwards.
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.iv_back goes to slot 2, so the constructor casts bindings[2] to
        // ImageView and passes it as ivBack.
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
        sViewsWithIds.put(R.id.view_volume, 29);
        sViewsWithIds.put(R.id.ll_volume, 30);
        sViewsWithIds.put(R.id.tv_volume, 31);
        sViewsWithIds.put(R.id.ivHelpVolume, 32);
        sViewsWithIds.put(R.id.ivVolume, 33);
        sViewsWithIds.put(R.id.view_game, 34);
        sViewsWithIds.put(R.id.ll_game, 35);
        sViewsWithIds.put(R.id.tv_game, 36);
        sViewsWithIds.put(R.id.iv_help_game, 37);
        sViewsWithIds.put(R.id.iv_game, 38);
        sViewsWithIds.put(R.id.view_mac, 39);
        sViewsWithIds.put(R.id.ll_mac, 40);
        sViewsWithIds.put(R.id.tv_mac, 41);
        sViewsWithIds.put(R.id.iv_help_mac, 42);
        sViewsWithIds.put(R.id.iv_mac, 43);
        sViewsWithIds.put(R.id.view_howling, 44);
        sViewsWithIds.put(R.id.ll_howling, 45);
        sViewsWithIds.put(R.id.tv_howling, 46);
        sViewsWithIds.put(R.id.iv_help_howling, 47);
        sViewsWithIds.put(R.id.iv_howling, 48);
        sViewsWithIds.put(R.id.ll_sleep_new, 49);
        sViewsWithIds.put(R.id.tv_sleep_new, 50);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 51);
        sViewsWithIds.put(R.id.btn_time, 52);
        sViewsWithIds.put(R.id.btn_eq_button, 53);
        sViewsWithIds.put(R.id.btn_shutdown, 54);
        sViewsWithIds.put(R.id.btn_log, 55);
        sViewsWithIds.put(R.id.btn_upgrade, 56);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 57);
        sViewsWithIds.put(R.id.btn_factory_reset, 58);
        sViewsWithIds.put(R.id.btn_delete, 59);
        sViewsWithIds.put(R.id.btn_reboot, 60);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo56BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 61 slots cover indexes 0 to 60, the highest value in sViewsWithIds; a slot stays null if
        // its view is not found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo56BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only viewModel.device, kept in slot 0. Each
        // bindings index below must match its parameter position in the base constructor; for
        // example, the first argument, btnDelete, comes from slot 59, which sViewsWithIds filled
        // for R.id.btn_delete.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[53]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[55]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[54]
            , (android.widget.Button) bindings[52]
            , (android.widget.Button) bindings[56]
            , (android.widget.Button) bindings[57]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[29]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the markers used to find the root and tvDeviceName; setRootTag then links the
        // root view back to this binding.
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Forces a first pass, so tvDeviceName is filled even though no change notification has
        // arrived yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are dropped; that loses nothing,
                // because 0x4 alone already passes the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means executeBindings has not yet consumed a change; there are no
            // included bindings to check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is handled, the same id that setViewModel passes to
        // notifyPropertyChanged. A value that is not a ViewModelDeviceBts fails the cast, and any
        // other id returns false.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs so that pending device or invalidate bits are kept; this takes the same lock
            // that executeBindings uses when it reads and clears the flags.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered by updateLiveDataRegistration(0, ...) in
                // executeBindings, so the MutableLiveData cast matches what was stored there; any
                // other slot returns false and causes no rebind.
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData ViewModelDevice, int fieldId) {
        // Returning true tells the base class to rebind, and the 0x1 bit makes executeBindings
        // read the device value again.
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
            // Copying and then zeroing under the lock means a change flagged while bindings run is
            // kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceValue = null;
        java.lang.String viewModelDeviceName = null;

        // The mask 0x7 covers all three flags, so any change runs the whole chain again. For
        // example, after setViewModel the flags are 0x2, 0x2 & 0x7 = 2, and the block runs.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // Runs even when viewModelDevice is null, so switching to a null view model drops
                // the observer on the previous LiveData. It also runs before getValue, so later
                // updates arrive through onFieldChange.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceValue = viewModelDevice.getValue();
                }


                // If any link in the chain is null (view model, LiveData or its value),
                // viewModelDeviceName stays null and is written as-is.
                if (viewModelDeviceValue != null) {
                    // read viewModel.device.getValue().name
                    viewModelDeviceName = viewModelDeviceValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Goes through the binding adapter rather than calling setText directly, because the
            // adapter skips the write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.device
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
