/*
 * Binds a view model to the earphone info screen. The only value written to a view is the device
 * name, read from the view model's device LiveData and shown in tvDeviceName. The constructor maps
 * the inflated hierarchy into slots, passes them to the base class, and calls invalidateAll so
 * that a first pass is queued. Bits in mDirtyFlags are set under the object's lock by
 * setViewModel, by LiveData changes that arrive through onFieldChange, and by invalidateAll.
 * executeBindings later takes and clears all the bits in one step, and it re-reads the name if any
 * bit was set.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.DeviceInfo;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public class ActivityEarphoneInfoNewBindingImpl extends ActivityEarphoneInfoNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each layout id to its slot in the array built by mapBindings. Slots 2 through 49
        // are found by id. Slots 0 and 1 are not listed, so those two views are found through
        // their tags, which is why the constructor clears those tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.ivSetting, 4);
        sViewsWithIds.put(R.id.ll_fire_version, 5);
        sViewsWithIds.put(R.id.tv_fire, 6);
        sViewsWithIds.put(R.id.btn_ota, 7);
        sViewsWithIds.put(R.id.tv_version, 8);
        sViewsWithIds.put(R.id.ll_name, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
        sViewsWithIds.put(R.id.view_voice, 11);
        sViewsWithIds.put(R.id.ll_voice, 12);
        sViewsWithIds.put(R.id.tv_voice, 13);
        sViewsWithIds.put(R.id.ivHelpVoice, 14);
        sViewsWithIds.put(R.id.iv_voice, 15);
        sViewsWithIds.put(R.id.tv_voice_state, 16);
        sViewsWithIds.put(R.id.iv_voice_next, 17);
        sViewsWithIds.put(R.id.view_touch, 18);
        sViewsWithIds.put(R.id.ll_touch, 19);
        sViewsWithIds.put(R.id.tv_touch, 20);
        sViewsWithIds.put(R.id.ll_key, 21);
        sViewsWithIds.put(R.id.tv_key, 22);
        sViewsWithIds.put(R.id.iv_help_key, 23);
        sViewsWithIds.put(R.id.iv_key, 24);
        sViewsWithIds.put(R.id.tv_key_state, 25);
        sViewsWithIds.put(R.id.iv_key_next, 26);
        sViewsWithIds.put(R.id.view_game, 27);
        sViewsWithIds.put(R.id.ll_game, 28);
        sViewsWithIds.put(R.id.tv_game, 29);
        sViewsWithIds.put(R.id.iv_help_game, 30);
        sViewsWithIds.put(R.id.iv_game, 31);
        sViewsWithIds.put(R.id.view3d, 32);
        sViewsWithIds.put(R.id.ll_3d, 33);
        sViewsWithIds.put(R.id.tv3d, 34);
        sViewsWithIds.put(R.id.iv3d, 35);
        sViewsWithIds.put(R.id.view_connect_more, 36);
        sViewsWithIds.put(R.id.ll_connect_more, 37);
        sViewsWithIds.put(R.id.tv_more, 38);
        sViewsWithIds.put(R.id.iv_help_more, 39);
        sViewsWithIds.put(R.id.iv_more, 40);
        sViewsWithIds.put(R.id.view_protect, 41);
        sViewsWithIds.put(R.id.ll_protect, 42);
        sViewsWithIds.put(R.id.tv_protect, 43);
        sViewsWithIds.put(R.id.ivHelpProtect, 44);
        sViewsWithIds.put(R.id.iv_protect, 45);
        sViewsWithIds.put(R.id.btn_upgrade, 46);
        sViewsWithIds.put(R.id.btn_factory_reset, 47);
        sViewsWithIds.put(R.id.btn_delete, 48);
        sViewsWithIds.put(R.id.btn_reboot, 49);
    }

    @NonNull
    public final LinearLayout mboundView0;

    public ActivityEarphoneInfoNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 50 is the slot count. It is one more than 49, the highest index in sViewsWithIds, so
        // every mapped view fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    public ActivityEarphoneInfoNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed-field slots. Slot 0 is used by
        // updateLiveDataRegistration and onFieldChange for the view model's device LiveData. Each
        // cast must match the view's real class in the layout, or construction throws a
        // ClassCastException.
        super(bindingComponent, root, 1
                , (Button) bindings[48]
                , (Button) bindings[47]
                , (Button) bindings[7]
                , (Button) bindings[49]
                , (Button) bindings[46]
                , (ImageView) bindings[35]
                , (ImageView) bindings[2]
                , (ImageView) bindings[31]
                , (ImageView) bindings[30]
                , (ImageView) bindings[23]
                , (ImageView) bindings[39]
                , (ImageView) bindings[44]
                , (ImageView) bindings[14]
                , (ImageView) bindings[24]
                , (ImageView) bindings[26]
                , (ImageView) bindings[40]
                , (ImageView) bindings[45]
                , (ImageView) bindings[4]
                , (ImageView) bindings[15]
                , (ImageView) bindings[17]
                , (RelativeLayout) bindings[33]
                , (RelativeLayout) bindings[37]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[28]
                , (RelativeLayout) bindings[21]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[42]
                , (RelativeLayout) bindings[19]
                , (RelativeLayout) bindings[12]
                , (TextView) bindings[34]
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[29]
                , (TextView) bindings[22]
                , (TextView) bindings[25]
                , (TextView) bindings[38]
                , (TextView) bindings[10]
                , (TextView) bindings[43]
                , (TextView) bindings[3]
                , (TextView) bindings[20]
                , (TextView) bindings[8]
                , (TextView) bindings[13]
                , (TextView) bindings[16]
                , (View) bindings[32]
                , (View) bindings[36]
                , (View) bindings[27]
                , (View) bindings[41]
                , (View) bindings[18]
                , (View) bindings[11]
                );
        // Slot 0 is the root LinearLayout. Its tag and tvDeviceName's tag are cleared once mapping
        // is done, so the tags used to find these views do not stay on them.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        // setRootTag links the root view back to this binding. The field initializer has already
        // set mDirtyFlags to all ones, and invalidateAll then overwrites that with 0x4 and queues
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any bits already pending. 0x4 alone is enough,
            // because executeBindings tests the mask 0x7 and any bit in it causes a full re-read.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit means a pass is still owed. The read is locked so that it sees bits
            // set on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Any other id returns false without casting the object,
        // which tells the caller this layout has no such variable.
        if (5 == variableId) {
            setViewModel((ViewModelDeviceInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ViewModelDeviceInfo ViewModel) {
        // The reference is stored before the bit is set, so the pass queued by requestRebind reads
        // the new view model. notifyPropertyChanged(5) tells this binding's property listeners
        // that variable 5 changed.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. A change reported for any other slot returns false,
        // so no rebind is queued.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDevice((MutableLiveData<DeviceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(MutableLiveData<DeviceInfo> ViewModelDevice, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other id returns false and leaves the flags as they
        // were.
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
        // The flags are copied and cleared in one locked step. A change that arrives while this
        // pass runs sets fresh bits and gets its own pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelDeviceName = null;
        // The view model is read once into a local, so the whole pass works on one instance even
        // if setViewModel runs in the meantime.
        ViewModelDeviceInfo viewModel = mViewModel;
        DeviceInfo viewModelDeviceValue = null;
        LiveData<DeviceInfo> viewModelDevice = null;

        // The mask 0x7 covers all three bits. For example, a LiveData update sets 0x1, and 0x1 &
        // 0x7 = 1, so the name is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
            // This runs even when viewModelDevice is null. Registering null in slot 0 drops the
            // observer on any earlier LiveData, and registering a new LiveData replaces the old
            // one, so only the current view model's device is watched. LiveData changes reach this
            // binding only once a lifecycle owner has been set on it.
            updateLiveDataRegistration(0, viewModelDevice);


            // Each step of viewModel.device.getValue().getName() is checked for null. A missing
            // view model, LiveData or value leaves the name null instead of throwing.
            if (viewModelDevice != null) {
                // read viewModel.device.getValue()
                viewModelDeviceValue = viewModelDevice.getValue();
            }


                if (viewModelDeviceValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceName = viewModelDeviceValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null name leaves tvDeviceName empty. The adapter skips the write when the text has
            // not changed.
            TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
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
