/*
 * Binds this layout to ViewModelDeviceBts, so that tvDeviceName shows the name of the DeviceInfo
 * held in the view model's device LiveData. The constructor maps the inflated tree into 28 slots
 * through sViewsWithIds, passes the views to the abstract base and calls invalidateAll to force a
 * first pass. Changes set bits in mDirtyFlags: 0x2 from setViewModel, and 0x1 from a LiveData
 * update through onFieldChange. Each path ends in a rebind request. executeBindings then takes and
 * clears the flags under the lock, re-registers the observer, reads the name with null checks and
 * writes it.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityBtsInfo58BindingImpl extends ActivityBtsInfo58Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1, the root and tvDeviceName, are absent here: mapBindings finds those two
        // views by their tags, which the constructor then clears.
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
        sViewsWithIds.put(R.id.view_voice, 13);
        sViewsWithIds.put(R.id.ll_voice, 14);
        sViewsWithIds.put(R.id.tv_voice, 15);
        sViewsWithIds.put(R.id.tv_voice_state, 16);
        sViewsWithIds.put(R.id.iv_voice_next, 17);
        sViewsWithIds.put(R.id.ll_shutdown, 18);
        sViewsWithIds.put(R.id.tv_shutdown, 19);
        sViewsWithIds.put(R.id.iv_help, 20);
        sViewsWithIds.put(R.id.iv_shutdown, 21);
        sViewsWithIds.put(R.id.ll_sleep_new, 22);
        sViewsWithIds.put(R.id.tv_sleep_new, 23);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 24);
        sViewsWithIds.put(R.id.btn_shutdown, 25);
        sViewsWithIds.put(R.id.btn_factory_reset, 26);
        sViewsWithIds.put(R.id.btn_delete, 27);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo58BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots cover indexes 0 to 27, the highest value used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo58BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed object, the device LiveData in slot 0. Each index below
        // must line up with the base parameter order; for example, btnShutdown comes from slot 25,
        // which was filled for R.id.btn_shutdown.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[25]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5, the id reported in setViewModel, is accepted. Other ids return false, and a
        // value of the wrong type fails the cast.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData ViewModelDevice, int fieldId) {
        // For field id 0 it sets flag 0x1 and returns true, which tells the base class to rebind.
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
            // Uses the same lock as setViewModel, so flags set during this pass remain for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceValue = null;
        java.lang.String viewModelDeviceName = null;

        // The mask 0x7 includes every flag. For example, a LiveData update alone gives 0x1 & 0x7 =
        // 1, which is enough to run the chain again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // Called even with a null LiveData, so the observer on a previous device LiveData
                // is dropped; it runs before getValue so later updates reach onFieldChange.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceValue = viewModelDevice.getValue();
                }


                if (viewModelDeviceValue != null) {
                    // read viewModel.device.getValue().name
                    viewModelDeviceName = viewModelDeviceValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null link anywhere in the chain yields a null name, which clears the text; the
            // adapter skips writing text that is unchanged.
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
