package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the device info layout. Only tvDeviceName receives data; every other view is exposed
 * solely as a field.
 */
public class ActivityBtsInfo68BindingImpl extends ActivityBtsInfo68Binding {

    /**
     * Null because this layout pulls in no included layouts that need their own bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array built by mapBindings. Slots 0 and 1
        // are absent: slot 0 is the root and slot 1 is tvDeviceName, both located by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296745, 2);
        sViewsWithIds.put(2131297920, 3);
        sViewsWithIds.put(2131296858, 4);
        sViewsWithIds.put(2131296953, 5);
        sViewsWithIds.put(2131297715, 6);
        sViewsWithIds.put(2131296792, 7);
        sViewsWithIds.put(2131296449, 8);
        sViewsWithIds.put(2131297942, 9);
        sViewsWithIds.put(2131297696, 10);
        sViewsWithIds.put(2131296988, 11);
        sViewsWithIds.put(2131297805, 12);
        sViewsWithIds.put(2131297988, 13);
        sViewsWithIds.put(2131296950, 14);
        sViewsWithIds.put(2131297710, 15);
        sViewsWithIds.put(2131296791, 16);
        sViewsWithIds.put(2131296778, 17);
        sViewsWithIds.put(2131298014, 18);
        sViewsWithIds.put(2131297013, 19);
        sViewsWithIds.put(2131297945, 20);
        sViewsWithIds.put(2131296800, 21);
        sViewsWithIds.put(2131296881, 22);
        sViewsWithIds.put(2131297946, 23);
        sViewsWithIds.put(2131296882, 24);
        sViewsWithIds.put(2131296998, 25);
        sViewsWithIds.put(2131297877, 26);
        sViewsWithIds.put(2131296789, 27);
        sViewsWithIds.put(2131296863, 28);
        sViewsWithIds.put(2131296999, 29);
        sViewsWithIds.put(2131297878, 30);
        sViewsWithIds.put(2131296798, 31);
        sViewsWithIds.put(2131297879, 32);
        sViewsWithIds.put(2131298003, 33);
        sViewsWithIds.put(2131297002, 34);
        sViewsWithIds.put(2131297885, 35);
        sViewsWithIds.put(2131297887, 36);
        sViewsWithIds.put(2131296464, 37);
        sViewsWithIds.put(2131296435, 38);
        sViewsWithIds.put(2131296463, 39);
        sViewsWithIds.put(2131296442, 40);
        sViewsWithIds.put(2131296468, 41);
        sViewsWithIds.put(2131296469, 42);
        sViewsWithIds.put(2131296436, 43);
        sViewsWithIds.put(2131296433, 44);
        sViewsWithIds.put(2131296451, 45);
    }

    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Bit 0x1 means the device LiveData changed, 0x2 means the view model was replaced, and 0x4
     * means invalidateAll. The initial -1 sets every bit until invalidateAll in the constructor
     * narrows it to 4.
     */
    public long mDirtyFlags = -1;

    public ActivityBtsInfo68BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 slots cover index 0 through 45, the highest index in sViewsWithIds. A new mapped view
        // needs this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    public ActivityBtsInfo68BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. The slot order must follow the parent constructor's parameters
        // exactly.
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
        // Slot 0 is the layout's root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag so the view is not matched again as a bound view.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Forces a first pass, so the device name is set even if no view model is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because 0x4 alone passes the 0x7 check in
            // executeBindings.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the only variable id this binding accepts. Any other id returns false so the caller
        // knows the value was ignored.
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 5 that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the device LiveData registered in executeBindings. No other
                // index is ever registered.
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // Only field id 0 marks the device bit. Any other id returns false, so no rebind is
        // requested.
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
            // Takes the flags and clears them in one locked step. A change arriving mid-pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelDeviceName = null;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.getDevice()
                viewModelDevice = viewModel.getDevice();
            }
            // Runs even when viewModelDevice is null. Passing null drops the observer on a
            // previous view model's LiveData, so a replaced view model stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelDevice);

            if (viewModelDevice != null) {
                // read viewModel.getDevice().getValue()
                viewModelDeviceGetValue = viewModelDevice.getValue();
            }

            // The name stays null when the view model, its LiveData or the LiveData's value is
            // null.
            if (viewModelDeviceGetValue != null) {
                // read viewModel.device.name
                viewModelDeviceName = viewModelDeviceGetValue.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A null name is passed as is, which leaves tvDeviceName without text instead of
            // throwing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, viewModelDeviceName);
        }
    }
}
