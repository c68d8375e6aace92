/*
 * Binds a larger device info layout to ViewModelDeviceBts. sViewsWithIds assigns layout ids to
 * slots 2 through 69, mapBindings fills a 70-entry array, and the second constructor casts each
 * slot into the parent type's fields. After its initial value, mDirtyFlags changes only inside
 * synchronized blocks on this instance: 0x1 marks a device LiveData change, 0x2 a new view model,
 * and 0x4 a full refresh. setViewModel, the LiveData callback and invalidateAll set bits and ask
 * for a rebind. executeBindings drains the bits, re-registers the device LiveData and sets
 * tvDeviceName from the device's name. The light, volume, game, mac and howling rows are only
 * located; no data is bound to them.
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

/**
 * The parent type supplies the view fields and mViewModel; this class adds the slot table and the
 * rebind logic.
 */
public class ActivityBtsInfoBindingImpl extends ActivityBtsInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts exist here, so mapBindings gets null for that table.
        sIncludes = null;
        // Slots follow the order of the id entries, starting at 2 because slot 0 is the root and
        // slot 1 is the device name text, and neither has an entry. Each id may appear once: a
        // second put with the same id would replace the first slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_earphone, 2);
        sViewsWithIds.put(R.id.ll_fire_version, 3);
        sViewsWithIds.put(R.id.tv_fire, 4);
        sViewsWithIds.put(R.id.iv_help_fire, 5);
        sViewsWithIds.put(R.id.tv_version, 6);
        sViewsWithIds.put(R.id.tv_dsp, 7);
        sViewsWithIds.put(R.id.ll_name, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.ll_light, 10);
        sViewsWithIds.put(R.id.tv_light, 11);
        sViewsWithIds.put(R.id.tv_device_light, 12);
        sViewsWithIds.put(R.id.ll_sleep, 13);
        sViewsWithIds.put(R.id.tv_sleep, 14);
        sViewsWithIds.put(R.id.tv_sleep_time, 15);
        sViewsWithIds.put(R.id.ll_sleep_new, 16);
        sViewsWithIds.put(R.id.tv_sleep_new, 17);
        sViewsWithIds.put(R.id.tv_sleep_time_new, 18);
        sViewsWithIds.put(R.id.view_eq, 19);
        sViewsWithIds.put(R.id.ll_eq, 20);
        sViewsWithIds.put(R.id.tv_eq_button, 21);
        sViewsWithIds.put(R.id.iv_help_eq, 22);
        sViewsWithIds.put(R.id.iv_eq_next, 23);
        sViewsWithIds.put(R.id.view_voice, 24);
        sViewsWithIds.put(R.id.ll_voice, 25);
        sViewsWithIds.put(R.id.tv_voice, 26);
        sViewsWithIds.put(R.id.ivHelpVoice, 27);
        sViewsWithIds.put(R.id.iv_voice, 28);
        sViewsWithIds.put(R.id.tv_voice_state, 29);
        sViewsWithIds.put(R.id.iv_voice_next, 30);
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
        sViewsWithIds.put(R.id.btn_time, 60);
        sViewsWithIds.put(R.id.btn_eq_button, 61);
        sViewsWithIds.put(R.id.btn_shutdown, 62);
        sViewsWithIds.put(R.id.btn_log, 63);
        sViewsWithIds.put(R.id.btn_upgrade, 64);
        sViewsWithIds.put(R.id.btn_upgrade_dsp, 65);
        sViewsWithIds.put(R.id.btn_factory_reset, 66);
        sViewsWithIds.put(R.id.btn_delete, 67);
        sViewsWithIds.put(R.id.btn_reboot, 68);
        // tv_status holds the highest slot, 69, which is why the array passed to mapBindings has
        // 70 entries.
        sViewsWithIds.put(com.obvomex.tribit.R.id.tv_status, 69);
    }

    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * -1 sets every bit, but the constructor calls invalidateAll, which narrows it to 4 before any
     * pass runs.
     */
    public long mDirtyFlags = -1;

    /**
     * mapBindings walks the root's view tree and returns an array in which each view it found sits
     * at its slot. That array feeds the constructor below.
     */
    public ActivityBtsInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 70 is one more than the highest slot index, 69. It must grow if a view with a higher
        // slot is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }

    public ActivityBtsInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor fixes the argument order, not the slot numbers, so the indices
        // jump around. The first argument is bindings[67], the slot of R.id.btn_delete, and
        // bindings[69], the tv_status view, is passed as a TextView near the end. Adding a view
        // means a new id entry, a new slot and a cast placed at the matching parent parameter; the
        // wrong type at a position throws ClassCastException here.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[67]
                , (android.widget.Button) bindings[61]
                , (android.widget.Button) bindings[66]
                , (android.widget.Button) bindings[63]
                , (android.widget.Button) bindings[68]
                , (android.widget.Button) bindings[62]
                , (android.widget.Button) bindings[60]
                , (android.widget.Button) bindings[64]
                , (android.widget.Button) bindings[65]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[49]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[48]
                , (android.widget.ImageView) bindings[58]
                , (android.widget.ImageView) bindings[53]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.ImageView) bindings[59]
                , (android.widget.ImageView) bindings[54]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.ImageView) bindings[44]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[46]
                , (android.widget.RelativeLayout) bindings[56]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[51]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[36]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[41]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[57]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[52]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[69]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[42]
                , (android.view.View) bindings[19]
                , (android.view.View) bindings[45]
                , (android.view.View) bindings[55]
                , (android.view.View) bindings[50]
                , (android.view.View) bindings[31]
                , (android.view.View) bindings[24]
                , (android.view.View) bindings[40]
        );
        // TextView
        this.tvDeviceName.setTag(null);
        // Slot 0 is the LinearLayout root. It never appears in sViewsWithIds and is kept only in
        // this field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Called before invalidateAll, so the first requested rebind finds the root already linked
        // to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to exactly 4 instead of adding to them. Since 4 & 0x7 = 4, the next
            // executeBindings still reloads the name.
            mDirtyFlags = 4;
        }
        // This schedules the pass rather than running it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the drain in executeBindings, so a caller sees either the flags
        // from before the drain or 0 after it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 5 is handled; any other id leaves the binding unchanged and returns
        // false. An object of another type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        // Stored before flagging, so the pass it triggers reads this view model. Null is allowed
        // and gives a null name on the next pass.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // The OR keeps any bits already waiting. For example, a pending 0x1 from a LiveData
            // change becomes 0x3, and one pass handles both.
            mDirtyFlags |= 0x2L;
        }
        // Notifies for property id 5, the same id that setVariable checks.
        notifyPropertyChanged(5);
        // This is the same scheduling call that invalidateAll makes.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, by updateLiveDataRegistration in executeBindings,
        // so other ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // A fieldId other than 0 returns false and leaves the flags untouched.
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
            // Copying and then zeroing in one lock means a change during the rest of this method
            // sets bits for a later pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelDeviceName = null;
        // Reads the field once into a local, so the whole pass works with one view model even if
        // setViewModel runs meanwhile.
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        // Any of the three bits reloads the name. There is no finer split because only one value
        // is bound.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.getDevice()
                viewModelDevice = viewModel.getDevice();
            }
            // Registers before getValue is read, and does so even with a null LiveData, so slot 0
            // always matches the view model read at the top of this pass.
            updateLiveDataRegistration(0, viewModelDevice);


            // A LiveData that has no value yet returns null from getValue, which leaves the name
            // null.
            if (viewModelDevice != null) {
                // read viewModel.getDevice().getValue()
                viewModelDeviceGetValue = viewModelDevice.getValue();
            }

            // getName's result, including null, is used as it is.
            if (viewModelDeviceGetValue != null) {
                // read viewModel.device.name
                viewModelDeviceName = viewModelDeviceGetValue.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs whenever the mask test above passed. It sets tvDeviceName to the name, or to
            // null when the view model, LiveData or device value was missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
}
