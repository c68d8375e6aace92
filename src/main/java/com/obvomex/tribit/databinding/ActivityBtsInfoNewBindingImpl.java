/*
 * Finds the views of the device info layout, hands them to ActivityBtsInfoNewBinding, and keeps
 * tvDeviceName in step with the name of the DeviceInfo held in the model's device LiveData. A long
 * of dirty flags records what changed: setting the model sets 0x2, an emission from the LiveData
 * sets 0x1 through onFieldChange, and invalidateAll sets 0x4. Each change leads to a rebind
 * request. executeBindings then takes and clears the flags, re-reads viewModel.device,
 * re-registers the observer on it and writes the name. The flags are touched only inside
 * synchronized(this), since changes can arrive outside the binding pass.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityBtsInfoNewBindingImpl extends ActivityBtsInfoNewBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots of the bindings array. Slot 0 (the root) and slot 1
        // (tvDeviceName) are absent because mapBindings finds those two through the tags the
        // layout gives to views that carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.iv_back lands in slot 2, and the constructor casts bindings[2] to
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
        sViewsWithIds.put(R.id.ll_light, 25);
        sViewsWithIds.put(R.id.tv_light, 26);
        sViewsWithIds.put(R.id.tv_device_light, 27);
        sViewsWithIds.put(R.id.ll_sleep, 28);
        sViewsWithIds.put(R.id.tv_sleep, 29);
        sViewsWithIds.put(R.id.iv_sleep, 30);
        sViewsWithIds.put(R.id.view_sleep, 31);
        sViewsWithIds.put(R.id.ll_shutdown, 32);
        sViewsWithIds.put(R.id.tv_shutdown, 33);
        sViewsWithIds.put(R.id.iv_help, 34);
        sViewsWithIds.put(R.id.iv_shutdown, 35);
        sViewsWithIds.put(R.id.llShutdownNew, 36);
        sViewsWithIds.put(R.id.tv_shutdown_new, 37);
        sViewsWithIds.put(R.id.ivHelpNew, 38);
        sViewsWithIds.put(R.id.tv_shutdown_state, 39);
        sViewsWithIds.put(R.id.view_volume, 40);
        sViewsWithIds.put(R.id.ll_volume, 41);
        sViewsWithIds.put(R.id.tv_volume, 42);
        sViewsWithIds.put(R.id.ivHelpVolume, 43);
        sViewsWithIds.put(R.id.ivVolume, 44);
        sViewsWithIds.put(R.id.view_game, 45);
        sViewsWithIds.put(R.id.ll_game, 46);
        sViewsWithIds.put(R.id.tv_game, 47);
        sViewsWithIds.put(R.id.iv_help_game, 48);
        sViewsWithIds.put(R.id.iv_game, 49);
        sViewsWithIds.put(R.id.view_mac, 50);
        sViewsWithIds.put(R.id.ll_mac, 51);
        sViewsWithIds.put(R.id.tv_mac, 52);
        sViewsWithIds.put(R.id.iv_help_mac, 53);
        sViewsWithIds.put(R.id.iv_mac, 54);
        sViewsWithIds.put(R.id.view_howling, 55);
        sViewsWithIds.put(R.id.ll_howling, 56);
        sViewsWithIds.put(R.id.tv_howling, 57);
        sViewsWithIds.put(R.id.iv_help_howling, 58);
        sViewsWithIds.put(R.id.iv_howling, 59);
        sViewsWithIds.put(R.id.view_time, 60);
        sViewsWithIds.put(R.id.ll_sleep_new, 61);
        sViewsWithIds.put(R.id.tv_sleep_new, 62);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 63);
        sViewsWithIds.put(R.id.ll_shutdown_time, 64);
        sViewsWithIds.put(R.id.tv_shutdown_time, 65);
        sViewsWithIds.put(R.id.tv_sleep_time, 66);
        sViewsWithIds.put(R.id.btn_time, 67);
        sViewsWithIds.put(R.id.btn_eq_button, 68);
        sViewsWithIds.put(R.id.btn_shutdown, 69);
        sViewsWithIds.put(R.id.btn_log, 70);
        sViewsWithIds.put(R.id.btn_upgrade, 71);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 72);
        sViewsWithIds.put(R.id.btn_factory_reset, 73);
        sViewsWithIds.put(R.id.btn_delete, 74);
        sViewsWithIds.put(R.id.btn_reboot, 75);
    }
    /**
     * The root LinearLayout from slot 0, kept so its tag can be cleared after lookup.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfoNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 76 is the size of the bindings array: slots 0 to 75, where 75 is the highest slot in
        // sViewsWithIds (btn_reboot).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 76, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfoNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields and matches the single LiveData registered under
        // local id 0 in executeBindings. The casts follow the parameter order of the base
        // constructor, not slot order: btnDelete comes first and is slot 74, btnEqButton is slot
        // 68, and so on.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[74]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[73]
            , (android.widget.Button) bindings[70]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[75]
            , (android.widget.Button) bindings[69]
            , (android.widget.Button) bindings[67]
            , (android.widget.Button) bindings[71]
            , (android.widget.Button) bindings[72]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[42]
            , (View) bindings[13]
            , (View) bindings[45]
            , (View) bindings[55]
            , (View) bindings[50]
            , (View) bindings[31]
            , (View) bindings[60]
            , (View) bindings[18]
            , (View) bindings[40]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the root and tvDeviceName removes the markers used to find them.
        // setRootTag then records this binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the first binding pass fills in the name. It
        // also replaces the all-ones starting value of mDirtyFlags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x4 on its own already makes executeBindings re-read
        // everything (0x4 & 0x7 is nonzero).
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, whatever it stands for.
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
        // Only id 5 is accepted. Any other id returns false without touching state, so a caller
        // setting variables by id can tell the variable does not belong to this layout.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        // Stores the model, marks 0x2 under the lock, notifies listeners of property 5 and asks
        // for a rebind. A null model is accepted and leads to a null name on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field: the device LiveData registered in
        // executeBindings. Other ids return false and so report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // Only fieldId 0 sets 0x1 and reports a change; other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change that lands while the
            // views are being updated sets a fresh bit and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDeviceValueName = null;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice1 = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // The mask 0x7 covers all three bits, so a new model (0x2), a new LiveData value (0x1) or
        // a full invalidate (0x4) each re-read the whole chain. Example: after setViewModel the
        // flags are 0x2, and 0x2 & 0x7 = 2, so the device LiveData is fetched, observed and its
        // name copied.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice1 = viewModel.getDevice();
                }
                // Called even when viewModelDevice1 is null, so moving to a null model, or to one
                // with no device, drops the observer on the previous LiveData. With a non-null
                // value it watches the new one under local id 0.
                updateLiveDataRegistration(0, viewModelDevice1);


                // Each step checks for null, so a missing model, LiveData or DeviceInfo leaves the
                // name null instead of throwing.
                if (viewModelDevice1 != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceGetValue = viewModelDevice1.getValue();
                }


                if (viewModelDeviceGetValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceValueName = viewModelDeviceGetValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same 0x7 mask, so the text is written on every pass that re-read the chain,
            // including when the name is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceValueName);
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
