/*
 * Builds the concrete binding for ActivityBtsInfo52Binding. The constructor walks the root view,
 * fills a 54-slot array using the id table below and passes each slot to the parent's fields. From
 * then on it shows the name of the DeviceInfo held in the view model's device LiveData on
 * tvDeviceName. setViewModel, setVariable and onFieldChange only set dirty bits and request a
 * rebind; executeBindings does all the reading and writing in one pass. The bit field mDirtyFlags
 * is shared by these callers and is read or changed only inside synchronized(this).
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityBtsInfo52BindingImpl extends ActivityBtsInfo52Binding{

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its array slot. Slots 0 and 1 are left out because the root and
     * tvDeviceName are reached by their binding tags, so the ids run from 2 to 53 without gaps.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.ll_sleep, 25);
        sViewsWithIds.put(R.id.tv_sleep, 26);
        sViewsWithIds.put(R.id.iv_sleep, 27);
        sViewsWithIds.put(R.id.view_sleep, 28);
        sViewsWithIds.put(R.id.ll_shutdown, 29);
        sViewsWithIds.put(R.id.tv_shutdown, 30);
        sViewsWithIds.put(R.id.iv_help, 31);
        sViewsWithIds.put(R.id.iv_shutdown, 32);
        sViewsWithIds.put(R.id.llShutdownNew, 33);
        sViewsWithIds.put(R.id.tv_shutdown_new, 34);
        sViewsWithIds.put(R.id.ivHelpNew, 35);
        sViewsWithIds.put(R.id.tv_shutdown_state, 36);
        sViewsWithIds.put(R.id.view_volume, 37);
        sViewsWithIds.put(R.id.ll_volume, 38);
        sViewsWithIds.put(R.id.tv_volume, 39);
        sViewsWithIds.put(R.id.ivHelpVolume, 40);
        sViewsWithIds.put(R.id.ivVolume, 41);
        sViewsWithIds.put(R.id.ll_sleep_new, 42);
        sViewsWithIds.put(R.id.tv_sleep_new, 43);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 44);
        sViewsWithIds.put(R.id.btn_time, 45);
        sViewsWithIds.put(R.id.btn_eq_button, 46);
        sViewsWithIds.put(R.id.btn_shutdown, 47);
        sViewsWithIds.put(R.id.btn_log, 48);
        sViewsWithIds.put(R.id.btn_upgrade, 49);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 50);
        sViewsWithIds.put(R.id.btn_factory_reset, 51);
        sViewsWithIds.put(R.id.btn_delete, 52);
        sViewsWithIds.put(R.id.btn_reboot, 53);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo52BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 54 slots: the root, tvDeviceName and the 52 id-mapped views. Its size must
        // exceed the highest slot, 53, or mapBindings would index past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo52BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observer slot used for the device
        // LiveData. Each cast follows the parent constructor's parameter order. For example,
        // R.id.btn_reboot maps to 53, and bindings[53] is passed as the sixth parameter,
        // btnReboot; a mismatch would assign the wrong view or fail the cast.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[52]
            , (android.widget.Button) bindings[46]
            , (android.widget.Button) bindings[51]
            , (android.widget.Button) bindings[48]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[53]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[45]
            , (android.widget.Button) bindings[49]
            , (android.widget.Button) bindings[50]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[39]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[37]
            );
        // Slot 0 is the root layout, kept in this class because the parent has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags, then setRootTag ties the root view to this binding.
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // The flag field starts with every bit set; this call replaces that with 0x4 and schedules
        // the first full bind right away.
        invalidateAll();
    }

    /**
     * Replaces all flags with 0x4 only. Any bit in 0x7 makes executeBindings redo the whole read,
     * so earlier bits add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports whether a change is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 5 is accepted; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the generated id of the viewModel variable
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and flags bit 0x2. The LiveData observer moves to the new model only during
     * the bind that follows, not here.
     */
    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners about id 5, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, and slot 0 is the only one in
     * use.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value was replaced. This sets bit 0x1 and returns true so a
     * rebind follows; other ids are ignored.
     */
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // field id 0 means the whole object changed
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
        // The flags are copied and then zeroed under the lock. A change that lands mid-bind sets
        // new bits and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        java.lang.String viewModelDeviceName = null;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // For example, a new DeviceInfo posted to the LiveData gives dirtyFlags 0x1, and 0x1 & 0x7
        // = 1, so the whole chain below runs again.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // This is called before the null checks, so a null view model also drops the
                // previous observer.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceGetValue = viewModelDevice.getValue();
                }


                // If the view model, the LiveData or its value is null, the name stays null and
                // setText clears the view.
                if (viewModelDeviceGetValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceName = viewModelDeviceGetValue.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask as the read, so the text always matches the values taken in this
            // pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.device
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
