package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Same binding scheme as the 51 variant over a larger layout of 54 slots. Only tvDeviceName takes
 * data.
 */
public class ActivityBtsInfo52BindingImpl extends ActivityBtsInfo52Binding{

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots 2 to 53. Slot 0 (root) and slot 1 (tvDeviceName)
        // are absent because they are located by layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(2131297001, 25);
        sViewsWithIds.put(2131297884, 26);
        sViewsWithIds.put(2131296864, 27);
        sViewsWithIds.put(2131298003, 28);
        sViewsWithIds.put(2131296998, 29);
        sViewsWithIds.put(2131297877, 30);
        sViewsWithIds.put(2131296789, 31);
        sViewsWithIds.put(2131296863, 32);
        sViewsWithIds.put(2131296999, 33);
        sViewsWithIds.put(2131297878, 34);
        sViewsWithIds.put(2131296798, 35);
        sViewsWithIds.put(2131297879, 36);
        sViewsWithIds.put(2131298015, 37);
        sViewsWithIds.put(2131297014, 38);
        sViewsWithIds.put(2131297947, 39);
        sViewsWithIds.put(2131296801, 40);
        sViewsWithIds.put(2131296883, 41);
        sViewsWithIds.put(2131297002, 42);
        sViewsWithIds.put(2131297885, 43);
        sViewsWithIds.put(2131297887, 44);
        sViewsWithIds.put(2131296464, 45);
        sViewsWithIds.put(2131296435, 46);
        sViewsWithIds.put(2131296463, 47);
        sViewsWithIds.put(2131296442, 48);
        sViewsWithIds.put(2131296468, 49);
        sViewsWithIds.put(2131296469, 50);
        sViewsWithIds.put(2131296436, 51);
        sViewsWithIds.put(2131296433, 52);
        sViewsWithIds.put(2131296451, 53);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBtsInfo52BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 54 is one past the highest slot, 53. Adding a view means raising it and adding a map
        // entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    public ActivityBtsInfo52BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows ActivityBtsInfo52Binding's constructor. Slot numbers come out of
        // order because they follow the layout, not the field list. A view of the wrong type at a
        // slot throws ClassCastException here.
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
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // tvDeviceName can be used here because super has already assigned it.
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x4, so hasPendingBindings stays true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Older flags are folded into this one, which
                // alone triggers a full pass.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the generated id of the viewModel variable
        if (5 == variableId) {
            setViewModel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            // True only for id 5. A null variable is accepted and clears the model.
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        // The class does not override requestRebind, so this has the same effect as the
        // unqualified call in invalidateAll.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.MutableLiveData<com.obvomex.tribit.bean.DeviceInfo> ViewModelDevice, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // The OR keeps flags already set by setViewModel or invalidateAll until the
                    // next pass.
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
            // Snapshot and clear happen under the lock. A flag set after this point survives for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel = mViewModel;
        java.lang.String viewModelDeviceName = null;
        androidx.lifecycle.LiveData<com.obvomex.tribit.bean.DeviceInfo> viewModelDevice = null;
        com.obvomex.tribit.bean.DeviceInfo viewModelDeviceGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDevice();
                }
                // Local id 0 here must match case 0 in onFieldChange, or LiveData changes would
                // never set flag 0x1.
                updateLiveDataRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.getValue()
                    viewModelDeviceGetValue = viewModelDevice.getValue();
                }


                // Any null in the chain yields a null name.
                if (viewModelDeviceGetValue != null) {
                    // read viewModel.device.getValue().getName()
                    viewModelDeviceName = viewModelDeviceGetValue.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Any of the three flags rewrites the name, including a rebind caused only by
            // setViewModel.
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
