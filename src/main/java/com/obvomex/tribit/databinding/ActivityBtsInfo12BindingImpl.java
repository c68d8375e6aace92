/*
 * Shows, in tvDeviceName, the name of the DeviceInfo held in a ViewModelDeviceBts's device
 * LiveData, and gives typed access to the other views of the layout. The constructor walks the
 * view tree once, using sViewsWithIds to fill a 30-slot array that it passes to the superclass.
 * setViewModel and onFieldChange only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the object lock, rereads
 * viewModel.device, moves the observer to it and writes the name.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import com.obvomex.tribit.R;

public class ActivityBtsInfo12BindingImpl extends ActivityBtsInfo12Binding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 have no entry here: the constructor reads slot 0 as the root and slot 1 as
        // tvDeviceName.
        sViewsWithIds = new android.util.SparseIntArray();
        // view id -> index in the bindings array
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
        sViewsWithIds.put(R.id.view_voice, 13);
        sViewsWithIds.put(R.id.ll_voice, 14);
        sViewsWithIds.put(R.id.tv_voice, 15);
        sViewsWithIds.put(R.id.ivHelpVoice, 16);
        sViewsWithIds.put(R.id.iv_voice, 17);
        sViewsWithIds.put(R.id.tv_voice_state, 18);
        sViewsWithIds.put(R.id.iv_voice_next, 19);
        sViewsWithIds.put(R.id.ll_shutdown, 20);
        sViewsWithIds.put(R.id.tv_shutdown, 21);
        sViewsWithIds.put(R.id.iv_help, 22);
        sViewsWithIds.put(R.id.iv_shutdown, 23);
        sViewsWithIds.put(R.id.ll_sleep_new, 24);
        sViewsWithIds.put(R.id.tv_sleep_new, 25);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 26);
        sViewsWithIds.put(R.id.btn_shutdown, 27);
        sViewsWithIds.put(R.id.btn_factory_reset, 28);
        sViewsWithIds.put(R.id.btn_delete, 29);
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo12BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 30 slots cover indices 0 to 29, and 29 is the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo12BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the device LiveData. The casts follow the
        // superclass constructor's parameter order, not slot order, so bindings[29] comes first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[27]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // The field initializer had set every bit; invalidateAll replaces them with 0x4 and
        // schedules the first executeBindings, so the name is bound even if setViewModel is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing. The dropped bits lose nothing, since
                // executeBindings tests the mask 0x7 and any set bit rereads the whole chain.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Any id other than 5 returns false, which tells the caller the value was not taken.
        boolean variableSet = true;
        // 5 is the id of the viewModel variable
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        // Null is accepted; the next pass then unregisters slot 0 and writes a null name. No view
        // is touched here: only bit 0x2 is set and a rebind is scheduled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the device LiveData registered in executeBindings. The local field
                // count is 1, so no other slot occurs.
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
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
        // Copying and zeroing the flags under the lock means a change that arrives mid-bind sets
        // fresh bits and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceValue = null;
        java.lang.String viewModelDeviceValueName = null;

        // For example, a device update sets only 0x1, and 0x1 & 0x7 is nonzero, so the view model,
        // the LiveData, its value and the name are all reread.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }

                // This runs even with null, so a replaced or cleared view model stops feeding
                // changes through slot 0.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceValue = viewModelDevice.getValue();
                }

                // Any null link in the chain (view model, LiveData or its value) leaves the name
                // null, and null is what setText receives.
                if (viewModelDeviceValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceValueName = viewModelDeviceValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceValueName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.device
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
