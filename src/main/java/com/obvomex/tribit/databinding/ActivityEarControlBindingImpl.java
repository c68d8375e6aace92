package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete ear-control binding. Its only runtime work is driving the two included child bindings.
 */
public class ActivityEarControlBindingImpl extends ActivityEarControlBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // 32 is the size of the bindings array and must equal the 32 passed to mapBindings. The
        // two included layouts sit inside the view in slot 0 and fill slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {1, 2},
            new int[] {2131493203, 2131493194});
        // Maps view ids to slots 3 to 31. Each slot is read back by the matching cast in the
        // constructor, so moving a slot means changing that cast too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296745, 3);
        sViewsWithIds.put(2131297920, 4);
        sViewsWithIds.put(2131296858, 5);
        sViewsWithIds.put(2131296944, 6);
        sViewsWithIds.put(2131297370, 7);
        sViewsWithIds.put(2131297805, 8);
        sViewsWithIds.put(2131296939, 9);
        sViewsWithIds.put(2131296818, 10);
        sViewsWithIds.put(2131297199, 11);
        sViewsWithIds.put(2131297749, 12);
        sViewsWithIds.put(2131296940, 13);
        sViewsWithIds.put(2131296854, 14);
        sViewsWithIds.put(2131297201, 15);
        sViewsWithIds.put(2131297845, 16);
        sViewsWithIds.put(2131296810, 17);
        sViewsWithIds.put(2131297362, 18);
        sViewsWithIds.put(2131297017, 19);
        sViewsWithIds.put(2131297813, 20);
        sViewsWithIds.put(2131297635, 21);
        sViewsWithIds.put(2131297931, 22);
        sViewsWithIds.put(2131297337, 23);
        sViewsWithIds.put(2131297269, 24);
        sViewsWithIds.put(2131297270, 25);
        sViewsWithIds.put(2131297271, 26);
        sViewsWithIds.put(2131297438, 27);
        sViewsWithIds.put(2131297376, 28);
        sViewsWithIds.put(2131297705, 29);
        sViewsWithIds.put(2131297025, 30);
        sViewsWithIds.put(2131297711, 31);
    }

    public ActivityEarControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public ActivityEarControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields are the two included bindings, which are ids 0 and 1 in onFieldChange. A
        // cast that does not match the view's real type throws ClassCastException here.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[30]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[11]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[15]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioGroup) bindings[23]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.SeekBar) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]);
        // Clears the tag on the slot-0 layout once the views have been mapped.
        this.flMain.setTag(null);
        // Makes the included bindings children of this one, so their rebinds are driven from here.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Marks everything dirty so the first frame gets a full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag with no field of its own. It stands for a full rebind. The
                // children are invalidated as well.
                mDirtyFlags = 0x8L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding or either child has dirty flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id for viewmodel. Any other id returns false, so the caller knows this
        // binding has no such variable.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to both children, so their LiveData observation follows
        // this screen.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is llNoNet and 1 is llNoBluetooth. They match flags 0x1 and 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0, a whole-object change, marks this binding dirty. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // This layout has no expressions of its own. Binding only clears the flags and
            // executes the two children.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x8 before any
     * binding runs.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
        flag 3 (0x8L): null
    flag mapping end*/
}
