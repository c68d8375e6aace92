/*
 * Binds the search screen layout by resolving eighteen views into fixed slots, two of them
 * included layouts for the no-network and no-Bluetooth states, and handing them to the base
 * binding. Change callbacks from the two includes set bits in mDirtyFlags. executeBindings clears
 * that mask and then runs each include's pending bindings. The view model is only stored, and
 * setting it neither sets a bit nor requests a rebind.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivitySearchNewBindingImpl extends ActivitySearchNewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots: the root LinearLayout is at 0, the two includes are at 1 and 2, and the
        // id-mapped views are at 3 through 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Both includes hang off the root at slot 0. The layout names, the slots 1 and 2, and the
        // layout resources pair by position, so the three arrays must keep the same length and
        // order.
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_net", "layout_no_bluetooth_new"},
            new int[] {1, 2},
            new int[] {R.layout.layout_no_net, R.layout.layout_no_bluetooth_new});
        // Maps each view id to its slot in the bindings array. The constructor below casts by
        // these same slot numbers, so changing one side without the other puts the wrong view into
        // a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_count_down_searc, 3);
        sViewsWithIds.put(R.id.lottie_view_searc, 4);
        sViewsWithIds.put(R.id.rl_content, 5);
        sViewsWithIds.put(R.id.ln_search, 6);
        sViewsWithIds.put(R.id.fl_lottie, 7);
        sViewsWithIds.put(R.id.lottieView, 8);
        sViewsWithIds.put(R.id.iv_logo, 9);
        sViewsWithIds.put(R.id.tv_search, 10);
        sViewsWithIds.put(R.id.tv_seach_content, 11);
        sViewsWithIds.put(R.id.rv_result, 12);
        sViewsWithIds.put(R.id.btnAdd, 13);
        sViewsWithIds.put(R.id.ll_no_device, 14);
        sViewsWithIds.put(R.id.tv_not_find, 15);
        sViewsWithIds.put(R.id.tv_my_device, 16);
        sViewsWithIds.put(R.id.view_dirver, 17);
    }

    public ActivitySearchNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills an 18-element array from the include and
        // id tables above, and the three-argument constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivitySearchNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 is llNoNet and id 1 is llNoBluetooth,
        // matching onFieldChange. Views are passed in the base constructor's parameter order, not
        // in slot order; for example, btnAdd comes from slot 13.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[13]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obvomex.widget.CircleImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.obvomex.tribit.databinding.LayoutNoBluetoothNewBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (com.obvomex.tribit.databinding.LayoutNoNetBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[17]
            );
        // Clears the lookup tag that mapBindings used to find the root view.
        this.flMain.setTag(null);
        // Registers both includes as contained bindings so that a rebind requested by either is
        // routed through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        setRootTag(root);
        // Sets the starting dirty state, replacing the all-ones field value with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag-3 "null" bit, which means a full rebind rather than one changed
                // field. Both includes are invalidated as well.
                mDirtyFlags = 0x8L;
        }
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, under the same lock the callbacks use to set
            // them. Pending work in either include also counts.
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
        // Only variable id 6 is accepted, and it is cast to ViewModelDevice, so a different type
        // throws ClassCastException. Any other id returns false.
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
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the lifecycle owner to both includes so any LiveData they observe follows the
        // same owner.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id an observer was registered under: 0 for llNoNet and 1 for
        // llNoBluetooth. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((com.obvomex.tribit.databinding.LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((com.obvomex.tribit.databinding.LayoutNoBluetoothNewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(com.obvomex.tribit.databinding.LayoutNoNetBinding LlNoNet, int fieldId) {
        // fieldId 0 means the whole included binding changed. The method marks bit 0x1 and returns
        // true, which makes ViewDataBinding request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLlNoBluetooth(com.obvomex.tribit.databinding.LayoutNoBluetoothNewBinding LlNoBluetooth, int fieldId) {
        // Same rule as for the network include, but it marks bit 0x2.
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
            // Clears the flags without reading them, because no view here takes a bound value. The
            // only remaining work is the includes' pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llNoNet
        flag 1 (0x2L): llNoBluetooth
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
