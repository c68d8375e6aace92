/*
 * Connects the ear control layout's view tree to the fields of its abstract binding, and tracks
 * when it and its two included layouts need rebinding. The static tables tell the library's
 * mapBindings which slot of a 27-entry array each view lands in, and the second constructor casts
 * those slots into the superclass fields. mDirtyFlags records pending work: bits 0x1 and 0x2 mark
 * changes in the two nested bindings, and 0x4 marks a full invalidation. executeBindings clears
 * the flags and runs the nested bindings, and no view in this layout is written from the view
 * model.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvomex.tribit.R;

public class ActivityEarControl101BindingImpl extends ActivityEarControl101Binding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 27 is the total slot count and matches the count passed to mapBindings below.
        // setIncludes on slot 0 declares that the root contains two included layouts stored at
        // slots 13 and 14, which is why those two numbers are absent from sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(0, 
            new String[] {"layout_no_bluetooth", "layout_no_net"},
            new int[] {13, 14},
            new int[] {R.layout.layout_no_bluetooth,
                R.layout.layout_no_net});
        // Maps view ids to slots. For example, the view with id iv_back goes to slot 18, which the
        // constructor casts to ImageView and passes as ivBack.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.pb_left, 2);
        sViewsWithIds.put(R.id.pb_right, 3);
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.rlAnc, 5);
        sViewsWithIds.put(R.id.ll_battery_right, 6);
        sViewsWithIds.put(R.id.tv_left, 7);
        sViewsWithIds.put(R.id.iv_left, 8);
        sViewsWithIds.put(R.id.tv_right, 9);
        sViewsWithIds.put(R.id.ivRight, 10);
        sViewsWithIds.put(R.id.ivSetting, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.tv_normal, 15);
        sViewsWithIds.put(R.id.tv_anc, 16);
        sViewsWithIds.put(R.id.tv_tran, 17);
        sViewsWithIds.put(R.id.iv_back, 18);
        sViewsWithIds.put(R.id.rg_anc, 19);
        sViewsWithIds.put(R.id.rb1, 20);
        sViewsWithIds.put(R.id.rb2, 21);
        sViewsWithIds.put(R.id.rb3, 22);
        sViewsWithIds.put(R.id.sb_anc, 23);
        sViewsWithIds.put(R.id.rl_eq, 24);
        sViewsWithIds.put(R.id.ll_conent, 25);
        sViewsWithIds.put(R.id.tv_eq_name, 26);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityEarControl101BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once, fills a 27-entry array and hands it to the
        // constructor below. Any slot it does not fill stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivityEarControl101BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local fields that onFieldChange handles. Arguments must follow the
        // superclass parameter order, so slot numbers jump around: slot 18 comes first as ivBack,
        // and slot 1 comes second to last as tvTitle.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[25]
            , (LayoutNoBluetoothBinding) bindings[13]
            , (LayoutNoNetBinding) bindings[14]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[2]
            , (com.obvomex.tribit.utils.ui.widget.CircularProgressBar) bindings[3]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.SeekBar) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            );
        // Links each nested binding to this one as its container, so their rebind requests can
        // pass through this binding.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        // The root LinearLayout comes from slot 0 and its tag is cleared. setRootTag then attaches
        // this binding to root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the full-invalidation bit set and a rebind requested, so executeBindings
        // runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x4 and discards any earlier bits instead of OR-ing into them. The nested
        // bindings are invalidated separately below.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        llNoBluetooth.invalidateAll();
        llNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only mDirtyFlags; the nested bindings are asked after it is released.
        // The method returns true if this binding or either nested binding has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Only the viewmodel variable id is accepted, and any other id returns false. A value of
        // the wrong type throws ClassCastException at the cast.
        if (com.obvomex.tribit.BR.viewmodel == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo Viewmodel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The nested bindings receive the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the two nested bindings, and any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
            case 1 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Only a whole-object change (BR._all) counts. For example, BR._all on local id 0 sets bit
        // 0x1, which makes mDirtyFlags nonzero so hasPendingBindings returns true; other field ids
        // are ignored.
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        if (fieldId == com.obvomex.tribit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are cleared before the work runs, so a change that arrives during the run sets
        // them again. executeBindingsOn then runs any pending bindings of each nested layout.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(llNoBluetooth);
        executeBindingsOn(llNoNet);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
