/*
 * Binds the searching screen by resolving eleven views, two of them included no-network and
 * no-Bluetooth layouts, and keeps the connect button's enabled state in step with the view model's
 * enable LiveData. Setting the model, or a change in that LiveData, sets a bit in mDirtyFlags.
 * executeBindings takes and clears the bits and re-reads enable only when a relevant bit is set.
 * It then runs both includes' pending bindings. The includes report their own changes through
 * onFieldChange under local ids 0 and 2.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivitySearchingBindingImpl extends ActivitySearchingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: the root is at 0, the connect button is at 1 (found by tag, since it is
        // not in the id table), the includes are at 2 and 3, and the id-mapped views are at 4
        // through 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The includes hang off the root at slot 0. The name, slot and layout arrays pair by
        // position.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth"},
            new int[] {2, 3},
            new int[] {R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_count_down_searc, 4);
        sViewsWithIds.put(R.id.lottie_view_searc, 5);
        sViewsWithIds.put(R.id.rl_content, 6);
        sViewsWithIds.put(R.id.iv_logo, 7);
        sViewsWithIds.put(R.id.lottieView, 8);
        sViewsWithIds.put(R.id.rv_result, 9);
        sViewsWithIds.put(R.id.view_dirver, 10);
    }

    public ActivitySearchingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivitySearchingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed local fields: 0 is llNoNet, 1 is viewmodel.enable and 2 is
        // llNoBluetooth.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) bindings[3]
            , (com.obvomex.tribit.databinding.LayoutNoNetBinding) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.view.View) bindings[10]
            );
        // Clears the lookup tags that mapBindings used. btnConnect carries one because
        // executeBindings writes its enabled state.
        this.btnConnect.setTag(null);
        this.flMain.setTag(null);
        // Routes any rebind requested by either include through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the flag-4 "null" bit for a full rebind. It lies inside the 0x1a mask,
                // so the pass after the constructor reads enable and sets the button.
                mDirtyFlags = 0x10L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags under the lock first. Pending work in either include
            // also counts.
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
        // Only id 6 is accepted, as a ViewModelDevice. Any other id returns false.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice Viewmodel) {
        // Stores the model, marks 0x8 so the next pass re-reads enable from it, notifies listeners
        // of property 6 and schedules a rebind. A null model is allowed, and the button then ends
        // up disabled.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData observations such as enable deliver updates only while an owner is set. The
        // owner is forwarded to both includes.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observer's registration id to its handler. Ids outside 0 to 2 report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((com.obvomex.tribit.databinding.LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeViewmodelEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLlNoBluetooth((com.obvomex.tribit.databinding.LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(com.obvomex.tribit.databinding.LayoutNoNetBinding LlNoNet, int fieldId) {
        // Marks bit 0x1 when the network include changes. That bit is outside 0x1a, so the button
        // is not touched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewmodelEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Viewmodel, int fieldId) {
        // Runs when the observed enable LiveData emits. Bit 0x2 lies inside the 0x1a mask, so the
        // button is updated on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(com.obvomex.tribit.databinding.LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Marks bit 0x4 for the Bluetooth include. That bit is also outside 0x1a.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives during the
        // updates below sets fresh bits instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults leave the button disabled when there is no model or no LiveData.
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelEnable = null;
        boolean viewmodelEnableGetValue = false;
        com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice viewmodel = mViewmodel;

        // 0x1a is 0x2 (enable) | 0x8 (viewmodel) | 0x10 (full). For example, after setViewmodel,
        // 0x8 & 0x1a = 0x8, so enable is re-read. After only an llNoNet change, 0x1 & 0x1a = 0, so
        // the button is left alone.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.enable
                    viewmodelEnable = viewmodel.getEnable();
                }
                // Observes the current enable LiveData under local id 1, replacing any earlier
                // one. Passing null drops the observation.
                updateLiveDataRegistration(1, viewmodelEnable);


                if (viewmodelEnable != null) {
                    // read viewmodel.enable.getValue(), null counts as false
                    viewmodelEnableGetValue = ViewDataBinding.safeUnbox(viewmodelEnable.getValue());
                }
        }
        // Uses the same mask as above, so the button is written exactly when enable was re-read.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.btnConnect.setEnabled(viewmodelEnableGetValue);
        }
        // The includes run after this binding's own view updates.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): viewmodel.enable
        flag 2 (0x4L): llNoBluetooth
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
}
