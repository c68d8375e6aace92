/*
 * Keeps one screen's views bound to a ViewModelDeviceBts. At construction it finds the layout's
 * views, places them in an index array and hands them to its parent binding. After that it keeps a
 * device name text view in step with the view model's device LiveData. A new view model arrives
 * through setViewModel or setVariable, and a new LiveData value through onFieldChange; each sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits,
 * re-registers the LiveData observer and writes the name, and every flag access is guarded by
 * synchronized(this).
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityBtsInfo51BindingImpl extends ActivityBtsInfo51Binding{

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 (the root) and slot 1 (the
     * device name view) are found by their binding tags rather than by id, so the numbering here
     * starts at 2.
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
        sViewsWithIds.put(R.id.ll_voice, 18);
        sViewsWithIds.put(R.id.tv_voice, 19);
        sViewsWithIds.put(R.id.ivHelpVoice, 20);
        sViewsWithIds.put(R.id.iv_voice, 21);
        sViewsWithIds.put(R.id.tv_voice_state, 22);
        sViewsWithIds.put(R.id.iv_voice_next, 23);
        sViewsWithIds.put(R.id.ll_shutdown, 24);
        sViewsWithIds.put(R.id.tv_shutdown, 25);
        sViewsWithIds.put(R.id.iv_help, 26);
        sViewsWithIds.put(R.id.iv_shutdown, 27);
        sViewsWithIds.put(R.id.ll_sleep_new, 28);
        sViewsWithIds.put(R.id.tv_sleep_new, 29);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 30);
        sViewsWithIds.put(R.id.btn_time, 31);
        sViewsWithIds.put(R.id.btn_eq_button, 32);
        sViewsWithIds.put(R.id.btn_shutdown, 33);
        sViewsWithIds.put(R.id.btn_log, 34);
        sViewsWithIds.put(R.id.btn_upgrade, 35);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 36);
        sViewsWithIds.put(R.id.btn_factory_reset, 37);
        sViewsWithIds.put(R.id.btn_delete, 38);
        sViewsWithIds.put(R.id.btn_reboot, 39);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo51BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is the array size: slots 0 and 1 plus the ids mapped to 2 through 39. A new id mapped
        // past 39 would need this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo51BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, matching the single LiveData slot 0 used by
        // onFieldChange and updateLiveDataRegistration. The casts must follow the parent
        // constructor's parameter order; for example, bindings[38] (btn_delete) is passed first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[13]
            );
        // The root and the device name view carried binding tags only so they could be found.
        // Clearing the tags frees them, and setRootTag links the root back to this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with every bit set, and this call narrows it to 0x4 and schedules the
        // first bind. The name is therefore written once even before any view model is set.
        invalidateAll();
    }

    /**
     * The flags are overwritten rather than ORed, because 0x4 alone is enough: executeBindings
     * reacts to any of the low three bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change and the next
     * executeBindings.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the view model's, so the caller knows the variable
        // does not belong to this layout. An object of the wrong type for id 5 fails the cast with
        // a ClassCastException.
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
     * Null is accepted; the next bind then unregisters the LiveData and sets the name text to
     * null.
     */
    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners on this binding that variable 5 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the device LiveData, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true lets the base binding schedule a rebind. Sub-property ids are ignored because
     * only the whole value is read.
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
        // The flags are copied and cleared under the lock. A change that arrives during the bind
        // then sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        java.lang.String viewModelDeviceName = null;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // The 0x7 mask covers all three flags: a new LiveData value gives 0x1, a new view model
        // 0x2 and invalidateAll 0x4. Any of them leads to the same full read.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // Registering even a null value moves slot 0 to the current LiveData and drops the
                // old view model's observer.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceGetValue = viewModelDevice.getValue();
                }


                // A null view model, LiveData or value leaves the name null, and the text is then
                // cleared.
                if (viewModelDeviceGetValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceName = viewModelDeviceGetValue.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The text is written with the same mask used for the read, so it always shows the
            // value read in this pass.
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
