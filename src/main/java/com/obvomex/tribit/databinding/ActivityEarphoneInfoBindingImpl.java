/*
 * Builds the earphone-info binding from an inflated view tree and keeps one text view showing the
 * device name held by the view model. mapBindings fills a 47-slot array: slot 0 is the root, slot
 * 1 is the name text view, and slots 2 to 46 come from view ids. Setting a view model, or a change
 * in its device LiveData, raises a dirty bit and requests a rebind. executeBindings then reads
 * viewModel.getDevice(), re-registers the observer on that LiveData and writes the device's name
 * into tvDeviceName.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEarphoneInfoBindingImpl extends ActivityEarphoneInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so the include table is null.
        sIncludes = null;
        // Each id is mapped to its slot. Slots 0 and 1 are absent because those two views are
        // located through their binding tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_earphone, 2);
        sViewsWithIds.put(R.id.ll_fire_version, 3);
        sViewsWithIds.put(R.id.tv_fire, 4);
        sViewsWithIds.put(R.id.tv_version, 5);
        sViewsWithIds.put(R.id.ll_name, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.view_touch, 8);
        sViewsWithIds.put(R.id.ll_touch, 9);
        sViewsWithIds.put(R.id.tv_touch, 10);
        sViewsWithIds.put(R.id.view_voice, 11);
        sViewsWithIds.put(R.id.ll_voice, 12);
        sViewsWithIds.put(R.id.tv_voice, 13);
        sViewsWithIds.put(R.id.ivHelpVoice, 14);
        sViewsWithIds.put(R.id.iv_voice, 15);
        sViewsWithIds.put(R.id.tv_voice_state, 16);
        sViewsWithIds.put(R.id.iv_voice_next, 17);
        sViewsWithIds.put(R.id.ll_key, 18);
        sViewsWithIds.put(R.id.tv_key, 19);
        sViewsWithIds.put(R.id.iv_help_key, 20);
        sViewsWithIds.put(R.id.iv_key, 21);
        sViewsWithIds.put(R.id.tv_key_state, 22);
        sViewsWithIds.put(R.id.iv_key_next, 23);
        sViewsWithIds.put(R.id.view_game, 24);
        sViewsWithIds.put(R.id.ll_game, 25);
        sViewsWithIds.put(R.id.tv_game, 26);
        sViewsWithIds.put(R.id.iv_help_game, 27);
        sViewsWithIds.put(R.id.iv_game, 28);
        sViewsWithIds.put(R.id.view3d, 29);
        sViewsWithIds.put(R.id.ll_3d, 30);
        sViewsWithIds.put(R.id.tv3d, 31);
        sViewsWithIds.put(R.id.iv3d, 32);
        sViewsWithIds.put(R.id.view_connect_more, 33);
        sViewsWithIds.put(R.id.ll_connect_more, 34);
        sViewsWithIds.put(R.id.tv_more, 35);
        sViewsWithIds.put(R.id.iv_help_more, 36);
        sViewsWithIds.put(R.id.iv_more, 37);
        sViewsWithIds.put(R.id.view_protect, 38);
        sViewsWithIds.put(R.id.ll_protect, 39);
        sViewsWithIds.put(R.id.tv_protect, 40);
        sViewsWithIds.put(R.id.ivHelpProtect, 41);
        sViewsWithIds.put(R.id.iv_protect, 42);
        sViewsWithIds.put(R.id.btn_upgrade, 43);
        sViewsWithIds.put(R.id.btn_factory_reset, 44);
        sViewsWithIds.put(R.id.btn_delete, 45);
        sViewsWithIds.put(R.id.btn_reboot, 46);
    }
    /**
     * The root LinearLayout from slot 0, kept here because slot 0 is not passed to the superclass
     * constructor.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityEarphoneInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 47-element array that the next constructor unpacks; 47 is one past the
        // highest slot, 46.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    public ActivityEarphoneInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-field slot, used for the device LiveData in
        // onFieldChange case 0. Each index below must agree with sViewsWithIds; for example, slot
        // 43 was given to R.id.btn_upgrade.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[45]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[46]
            , (android.widget.Button) bindings[43]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the root and on tvDeviceName removes the markers mapBindings used
        // to locate them.
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. It falls inside the 0x7 mask in executeBindings,
                // so the next pass rereads the view model and rewrites the name.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, since it has no includes to ask.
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
        // Accepts only variable id 5 and returns false for any other id, so the caller knows the
        // variable was not set here.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo ViewModel) {
        // Storing the view model sets bit 0x2, announces the change under id 5 to property
        // listeners and schedules a rebind. That rebind subscribes to the new model's device
        // LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the device LiveData registered in executeBindings; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // A value change arrives as fieldId 0, which sets bit 0x1 and returns true so a rebind
        // follows.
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
        // Snapshots the flags and clears them in one locked step, so a change that arrives while
        // this method runs sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDeviceGetDeviceInfo = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo viewModel = mViewModel;
        com.obvomex.tribit.bean.DeviceInfo viewModelDevice = null;
        java.lang.String viewModelDeviceGetName = null;

        // 0x7 covers the device, view-model and invalidate-all bits, so any one of them forces the
        // full read chain. For example, right after setViewModel the flags are 0x2, and 0x2 & 0x7
        // is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDeviceGetDeviceInfo = viewModel.getDevice();
                }
                // Runs even when the view model is null. Registering null in slot 0 drops any
                // observer on an earlier model's LiveData, while a non-null LiveData gets an
                // observer that calls onFieldChange.
                updateLiveDataRegistration(0, viewModelDeviceGetDeviceInfo);


                // Each step guards against null, so a missing view model, LiveData or DeviceInfo
                // leaves the name null instead of throwing.
                if (viewModelDeviceGetDeviceInfo != null) {
                    // read viewModel.device.getValue()
                    viewModelDevice = viewModelDeviceGetDeviceInfo.getValue();
                }


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceGetName = viewModelDevice.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The text is written whenever the mask matched, and a null name is passed to the
            // adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceGetName);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x4.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.device
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
