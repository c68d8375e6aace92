/*
 * Binds a fragment layout with 59 view slots: mapBindings walks the root using the include table
 * and the ID table, and the second constructor casts each slot to the type the superclass expects.
 * It also attaches the two included no-network and no-Bluetooth bindings. Changes in those
 * includes reach onFieldChange as local fields 0 and 1 and set bits 0x1 and 0x2 in mDirtyFlags,
 * while invalidateAll sets 0x8 and requests a rebind. executeBindings clears the flags and rebinds
 * only the includes, and setLifecycleOwner hands its owner to both. The ViewModelDeviceInfo is
 * stored through setViewmodel but never read here.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public class FragmentEarbudsBindingImpl extends FragmentEarbudsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(59);
        // The root at slot 0 includes layout_no_net into slot 1 and layout_no_bluetooth into slot
        // 2; IDs fill slots 3 to 58, so IncludedLayouts and mapBindings both use 59.
        sIncludes.setIncludes(0,
                new String[] {"layout_no_net", "layout_no_bluetooth"},
                new int[] {1, 2},
                new int[] {R.layout.layout_no_net, R.layout.layout_no_bluetooth});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must agree with the indexes the constructor reads; fl_content at slot
        // 3 becomes the NestedScrollView passed first.
        sViewsWithIds.put(R.id.fl_content, 3);
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.rl_upgrade, 5);
        sViewsWithIds.put(R.id.tv_upgrade, 6);
        sViewsWithIds.put(R.id.tv_upgrade_now, 7);
        sViewsWithIds.put(R.id.iv_upgrade_cancel, 8);
        sViewsWithIds.put(R.id.ll_battery, 9);
        sViewsWithIds.put(R.id.rl_left, 10);
        sViewsWithIds.put(R.id.iv_left, 11);
        sViewsWithIds.put(R.id.tv_left, 12);
        sViewsWithIds.put(R.id.pb_left, 13);
        sViewsWithIds.put(R.id.ivRight, 14);
        sViewsWithIds.put(R.id.tv_right, 15);
        sViewsWithIds.put(R.id.pb_right, 16);
        sViewsWithIds.put(R.id.rlBattery, 17);
        sViewsWithIds.put(R.id.iv_battery, 18);
        sViewsWithIds.put(R.id.tv_battery, 19);
        sViewsWithIds.put(R.id.rl_env, 20);
        sViewsWithIds.put(R.id.iv_env, 21);
        sViewsWithIds.put(R.id.tv_env, 22);
        sViewsWithIds.put(R.id.tv_env_mode, 23);
        sViewsWithIds.put(R.id.ll_3d, 24);
        sViewsWithIds.put(R.id.tv3d, 25);
        sViewsWithIds.put(R.id.iv_help3d, 26);
        sViewsWithIds.put(R.id.iv3d, 27);
        sViewsWithIds.put(R.id.rl_env_new, 28);
        sViewsWithIds.put(R.id.ln_env, 29);
        sViewsWithIds.put(R.id.tv1, 30);
        sViewsWithIds.put(R.id.tv2, 31);
        sViewsWithIds.put(R.id.tv3, 32);
        sViewsWithIds.put(R.id.rg_env, 33);
        sViewsWithIds.put(R.id.rb1, 34);
        sViewsWithIds.put(R.id.rb2, 35);
        sViewsWithIds.put(R.id.rb3, 36);
        sViewsWithIds.put(R.id.ln_anc, 37);
        sViewsWithIds.put(R.id.ln_step, 38);
        sViewsWithIds.put(R.id.iv_step, 39);
        sViewsWithIds.put(R.id.tv_step, 40);
        sViewsWithIds.put(R.id.rg_env_state, 41);
        sViewsWithIds.put(R.id.rb_one, 42);
        sViewsWithIds.put(R.id.rb_two, 43);
        sViewsWithIds.put(R.id.rb_three, 44);
        sViewsWithIds.put(R.id.rb_four, 45);
        sViewsWithIds.put(R.id.rb_five, 46);
        sViewsWithIds.put(R.id.ln_out, 47);
        sViewsWithIds.put(R.id.iv_out, 48);
        sViewsWithIds.put(R.id.tv_out, 49);
        sViewsWithIds.put(R.id.rg_out, 50);
        sViewsWithIds.put(R.id.rb_move, 51);
        sViewsWithIds.put(R.id.rb_out, 52);
        sViewsWithIds.put(R.id.rb_in, 53);
        sViewsWithIds.put(R.id.sb_anc, 54);
        sViewsWithIds.put(R.id.rl_ui, 55);
        sViewsWithIds.put(R.id.iv_ui, 56);
        sViewsWithIds.put(R.id.tv_ui, 57);
        sViewsWithIds.put(R.id.tv_ui_mode, 58);
    }
    public final LinearLayout mboundView0;

    /**
     * -1L sets every bit, so the binding is dirty from creation; bit 0x1 tracks llNoNet, 0x2
     * llNoBluetooth and 0x8 a full invalidation.
     */
    public long mDirtyFlags = -1L;

    public FragmentEarbudsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    public FragmentEarbudsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 27 comes second
        // and slot 18 third as a ProgressBar. Types come from the layout rather than the ID names:
        // slots 42 to 46 are cast to TextView and 51 to 53 to CheckBox, and any mismatch throws
        // ClassCastException.
        super(bindingComponent, root, 2
            , (NestedScrollView) bindings[3]
            , (ImageView) bindings[27]
            , (ProgressBar) bindings[18]
            , (ImageView) bindings[21]
            , (ImageView) bindings[26]
            , (ImageView) bindings[4]
            , (ImageView) bindings[11]
            , (ImageView) bindings[48]
            , (ImageView) bindings[14]
            , (ImageView) bindings[39]
            , (ImageView) bindings[56]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[24]
            , (LinearLayout) bindings[9]
            , (LayoutNoBluetoothBinding) bindings[2]
            , (LayoutNoNetBinding) bindings[1]
            , (LinearLayout) bindings[37]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[47]
            , (LinearLayout) bindings[38]
            , (ProgressBar) bindings[13]
            , (ProgressBar) bindings[16]
            , (RadioButton) bindings[34]
            , (RadioButton) bindings[35]
            , (RadioButton) bindings[36]
            , (TextView) bindings[46]
            , (TextView) bindings[45]
            , (CheckBox) bindings[53]
            , (CheckBox) bindings[51]
            , (TextView) bindings[42]
            , (CheckBox) bindings[52]
            , (TextView) bindings[44]
            , (TextView) bindings[43]
            , (RadioGroup) bindings[33]
            , (LinearLayout) bindings[41]
            , (LinearLayout) bindings[50]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[20]
            , (LinearLayout) bindings[28]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[55]
            , (RelativeLayout) bindings[5]
            , (SeekBar) bindings[54]
            , (TextView) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[32]
            , (TextView) bindings[25]
            , (TextView) bindings[19]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[12]
            , (TextView) bindings[49]
            , (TextView) bindings[15]
            , (TextView) bindings[40]
            , (TextView) bindings[57]
            , (TextView) bindings[58]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        // Both includes are marked as contained, so their changes call back into onFieldChange.
        setContainedBinding(this.llNoBluetooth);
        setContainedBinding(this.llNoNet);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then links this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first rebind is requested here, replacing -1L with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: pending 0x1 or 0x2 bits are replaced, and nothing is lost
                // because a full rebind covers both includes.
                mDirtyFlags = 0x8L;
        }
        // The includes are invalidated as well, since executeBindings only forwards work to them.
        llNoNet.invalidateAll();
        llNoBluetooth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in either include counts as pending for this binding.
        if (llNoNet.hasPendingBindings()) {
            return true;
        }
        if (llNoBluetooth.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only ID 6, cast to ViewModelDeviceInfo; other IDs return false, and a value of
        // the wrong type throws.
        if (6 == variableId) {
            setViewmodel((ViewModelDeviceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelDeviceInfo Viewmodel) {
        // Sets no dirty bit and calls no requestRebind, so setting the model alone schedules no
        // bind pass.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner goes to both includes so they observe with the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llNoNet.setLifecycleOwner(lifecycleOwner);
        llNoBluetooth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the local field count of 2 passed to the superclass; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLlNoNet((LayoutNoNetBinding) object, fieldId);
            case 1 :
                return onChangeLlNoBluetooth((LayoutNoBluetoothBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlNoNet(LayoutNoNetBinding LlNoNet, int fieldId) {
        // Only fieldId 0 counts; for example, with flags 0 it sets 0x1 and returns true to report
        // that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlNoBluetooth(LayoutNoBluetoothBinding LlNoBluetooth, int fieldId) {
        // Same rule for the Bluetooth include, setting bit 0x2; for example flags 0x1 become 0x3.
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
            // Cleared before the includes run, so a change reported during this pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        // Only the includes are rebound; none of the 56 ID-mapped views receive values here.
        executeBindingsOn(llNoNet);
        executeBindingsOn(llNoBluetooth);
    }
}
