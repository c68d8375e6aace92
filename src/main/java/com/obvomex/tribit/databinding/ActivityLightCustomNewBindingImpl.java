package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Supplies the views of one layout to ActivityLightCustomNewBinding. No expression reads the view
 * model, so the binding only tracks dirty state.
 */
public class ActivityLightCustomNewBindingImpl extends ActivityLightCustomNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 1 to 77, with slot 0 kept for the root. A repeated key would
        // overwrite its earlier slot and leave that slot null in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296409, 1);
        sViewsWithIds.put(2131296946, 2);
        sViewsWithIds.put(2131296820, 3);
        sViewsWithIds.put(2131297540, 4);
        sViewsWithIds.put(2131297541, 5);
        sViewsWithIds.put(2131296943, 6);
        sViewsWithIds.put(2131297643, 7);
        sViewsWithIds.put(2131297338, 8);
        sViewsWithIds.put(2131297276, 9);
        sViewsWithIds.put(2131296832, 10);
        sViewsWithIds.put(2131297783, 11);
        sViewsWithIds.put(2131297277, 12);
        sViewsWithIds.put(2131296852, 13);
        sViewsWithIds.put(2131297840, 14);
        sViewsWithIds.put(2131297278, 15);
        sViewsWithIds.put(2131296765, 16);
        sViewsWithIds.put(2131297680, 17);
        sViewsWithIds.put(2131297018, 18);
        sViewsWithIds.put(2131297033, 19);
        sViewsWithIds.put(2131296833, 20);
        sViewsWithIds.put(2131297784, 21);
        sViewsWithIds.put(2131297021, 22);
        sViewsWithIds.put(2131296766, 23);
        sViewsWithIds.put(2131297681, 24);
        sViewsWithIds.put(2131296960, 25);
        sViewsWithIds.put(2131297768, 26);
        sViewsWithIds.put(2131297439, 27);
        sViewsWithIds.put(2131296984, 28);
        sViewsWithIds.put(2131297800, 29);
        sViewsWithIds.put(2131297291, 30);
        sViewsWithIds.put(2131296828, 31);
        sViewsWithIds.put(2131297779, 32);
        sViewsWithIds.put(2131297282, 33);
        sViewsWithIds.put(2131296802, 34);
        sViewsWithIds.put(2131297735, 35);
        sViewsWithIds.put(2131297286, 36);
        sViewsWithIds.put(2131296806, 37);
        sViewsWithIds.put(2131297739, 38);
        sViewsWithIds.put(2131296985, 39);
        sViewsWithIds.put(2131297347, 40);
        sViewsWithIds.put(2131297801, 41);
        sViewsWithIds.put(2131297292, 42);
        sViewsWithIds.put(2131296829, 43);
        sViewsWithIds.put(2131297780, 44);
        sViewsWithIds.put(2131297283, 45);
        sViewsWithIds.put(2131296803, 46);
        sViewsWithIds.put(2131297736, 47);
        sViewsWithIds.put(2131297287, 48);
        sViewsWithIds.put(2131296807, 49);
        sViewsWithIds.put(2131297740, 50);
        sViewsWithIds.put(2131297316, 51);
        sViewsWithIds.put(2131296869, 52);
        sViewsWithIds.put(2131297889, 53);
        sViewsWithIds.put(2131296986, 54);
        sViewsWithIds.put(2131297802, 55);
        sViewsWithIds.put(2131297293, 56);
        sViewsWithIds.put(2131296830, 57);
        sViewsWithIds.put(2131297781, 58);
        sViewsWithIds.put(2131297284, 59);
        sViewsWithIds.put(2131296804, 60);
        sViewsWithIds.put(2131297737, 61);
        sViewsWithIds.put(2131297317, 62);
        sViewsWithIds.put(2131296870, 63);
        sViewsWithIds.put(2131297890, 64);
        sViewsWithIds.put(2131296987, 65);
        sViewsWithIds.put(2131297803, 66);
        sViewsWithIds.put(2131297294, 67);
        sViewsWithIds.put(2131296831, 68);
        sViewsWithIds.put(2131297782, 69);
        sViewsWithIds.put(2131297285, 70);
        sViewsWithIds.put(2131296805, 71);
        sViewsWithIds.put(2131297738, 72);
        sViewsWithIds.put(2131297318, 73);
        sViewsWithIds.put(2131296871, 74);
        sViewsWithIds.put(2131297891, 75);
        sViewsWithIds.put(2131296441, 76);
        sViewsWithIds.put(2131296446, 77);
    }

    public ActivityLightCustomNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 78 must stay one above the highest slot (77 + 1). Otherwise mapping a view into slot 77
        // falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    public ActivityLightCustomNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the superclass parameter at the same position. For example, slots
        // 4 and 5 feed tabLight1 and tabLight2, and swapping them still compiles. A mismatched
        // type throws ClassCastException here. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.obvomex.widget.BounceScrollView) bindings[1]
            , (android.widget.Button) bindings[76]
            , (android.widget.Button) bindings[77]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[73]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.SeekBar) bindings[27]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[75]
            );
        // Slot 0 is the root. Its tag is cleared after mapBindings has consumed it, then
        // setRootTag attaches this binding to root.
        flMain.setTag(null);
        setRootTag(root);
        // Kept last so the rebind it schedules sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value. Any nonzero value reports pending work
                // until executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use to write, so
            // the check sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is handled, and others return false. A wrong type under id 6 throws
        // on the cast, while null is accepted.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        // No dirty flag is set and no rebind is requested, because no view reads the view model.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flags and touches no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
