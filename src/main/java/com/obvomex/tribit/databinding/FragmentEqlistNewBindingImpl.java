/*
 * Binds the newer EQ-list fragment layout: a chart, a settings icon, tab rows, indicator views, a
 * ViewPager2 and two included layouts for no-Bluetooth and no-network states. mapBindings fills a
 * 19-slot array, and the base constructor receives slots 1 to 18 in order. The two included
 * bindings are local fields 0 and 1; their whole-object changes set dirty bits 0x1 and 0x2, and
 * invalidateAll uses 0x4. Invalidation, pending checks, lifecycle owner and rebinding are each
 * passed on to both includes, so the parent never reports idle while a child is dirty.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class FragmentEqlistNewBindingImpl extends FragmentEqlistNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots cover index 0 for the root, 3 and 4 for the includes inside it, and the
        // id-mapped slots 1, 2 and 5 to 18.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {3, 4},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 are skipped in this id list because the included layouts hold them.
        sViewsWithIds.put(R.id.aa_chart_view, 1);
        sViewsWithIds.put(R.id.ivSetting, 2);
        sViewsWithIds.put(R.id.ln_content, 5);
        sViewsWithIds.put(R.id.ln_custom, 6);
        sViewsWithIds.put(R.id.ln_eq_button, 7);
        sViewsWithIds.put(R.id.ln_eq_list, 8);
        sViewsWithIds.put(R.id.ln_pre, 9);
        sViewsWithIds.put(R.id.rl_eq, 10);
        sViewsWithIds.put(R.id.tv_custom, 11);
        sViewsWithIds.put(R.id.tv_edit, 12);
        sViewsWithIds.put(R.id.tv_eq_button, 13);
        sViewsWithIds.put(R.id.tv_pre, 14);
        sViewsWithIds.put(R.id.view_custom, 15);
        sViewsWithIds.put(R.id.view_eq_button, 16);
        sViewsWithIds.put(R.id.viewPager, 17);
        sViewsWithIds.put(R.id.view_pre, 18);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentEqlistNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public FragmentEqlistNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two included bindings. Arguments run in slot
        // order 1 to 18, with binding objects at 3 and 4 and plain views elsewhere.
        super(bindingComponent, root, 2
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (LayoutNoBluetoothBinding) bindings[3]
            , (LayoutNoNetBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            , (android.view.View) bindings[18]
            );
        // Registering the includes as children makes their changes reach onFieldChange here. It
        // also lets them be rebound from executeBindings.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit replaces any include bits, since each include is invalidated
                // directly right after.
                mDirtyFlags = 0x4L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if its own flags or either include's are non-zero. For
        // example, with own flags 0 and llNoNet dirty, this returns true at the second check.
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on so the included layouts observe with the same lifecycle as this
        // fragment layout.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the order of setContainedBinding calls above: 0 is llNoBluetooth
        // and 1 is llNoNet.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
            case 1 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    // Other field ids leave the flags alone and return false, so only BR._all
                    // marks the include as changed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    // Bit 0x2 is kept apart from 0x1 so the two includes can be flagged
                    // separately; both set gives 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each include's own executeBindings runs here, after this binding's flags are cleared
        // under the lock.
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
