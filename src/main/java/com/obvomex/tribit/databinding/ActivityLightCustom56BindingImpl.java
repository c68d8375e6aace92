/*
 * Turns an inflated layout into the view references declared by ActivityLightCustom56Binding. A
 * static table gives 77 view ids the slots 1 to 77, and the two-argument constructor has
 * mapBindings fill a 78-slot array from the root. The three-argument constructor casts each slot
 * to the type its superclass parameter expects and hands over all 78 views. It then tags the root
 * and schedules a first rebind. Pending work lives in one dirty-flag word under this object's
 * lock: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it. Only
 * variable id 6 is accepted, and storing it requests no rebind.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityLightCustom56BindingImpl extends ActivityLightCustom56Binding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because no included layouts are mapped; mapBindings receives it as is.
        sIncludes = null;
        // Values run from 1 to 77 in the order they are put, with none repeated, which the 78-slot
        // array in the constructor depends on.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 becomes the first view argument of the super call.
        sViewsWithIds.put(R.id.bouncescrollview, 1);
        // Slot 2 feeds llContent, the 25th view argument.
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.iv_light_current, 3);
        // Slots 4 and 5 are cast to Material TabLayout for tabLight1 and tabLight2.
        sViewsWithIds.put(R.id.tab_light1, 4);
        sViewsWithIds.put(R.id.tab_light2, 5);
        sViewsWithIds.put(R.id.ll_color, 6);
        sViewsWithIds.put(R.id.tv_bar, 7);
        sViewsWithIds.put(R.id.rg_color, 8);
        sViewsWithIds.put(R.id.rb_color1, 9);
        sViewsWithIds.put(R.id.iv_lunbo, 10);
        sViewsWithIds.put(R.id.tv_lunbo, 11);
        sViewsWithIds.put(R.id.rb_color2, 12);
        sViewsWithIds.put(R.id.iv_rainbow, 13);
        sViewsWithIds.put(R.id.tv_rainbow, 14);
        sViewsWithIds.put(R.id.rb_color3, 15);
        sViewsWithIds.put(R.id.iv_coustom, 16);
        sViewsWithIds.put(R.id.tv_coustom, 17);
        sViewsWithIds.put(R.id.ln_color1, 18);
        sViewsWithIds.put(R.id.ln_lunbo, 19);
        sViewsWithIds.put(R.id.iv_lunbo1, 20);
        sViewsWithIds.put(R.id.tv_lunbo1, 21);
        sViewsWithIds.put(R.id.ln_custom, 22);
        sViewsWithIds.put(R.id.iv_coustom1, 23);
        sViewsWithIds.put(R.id.tv_coustom1, 24);
        // Slot 25 is cast to RelativeLayout, the only slot of that type.
        sViewsWithIds.put(R.id.ll_light, 25);
        sViewsWithIds.put(R.id.tv_light, 26);
        // Slot 27 is cast to SeekBar for sbLight.
        sViewsWithIds.put(R.id.sb_light, 27);
        sViewsWithIds.put(R.id.ll_move, 28);
        sViewsWithIds.put(R.id.tv_move, 29);
        // Each group puts its container, image and text in consecutive slots: rb_low 30, iv_low
        // 31, tv_low 32.
        sViewsWithIds.put(R.id.rb_low, 30);
        sViewsWithIds.put(R.id.iv_low, 31);
        sViewsWithIds.put(R.id.tv_low, 32);
        sViewsWithIds.put(R.id.rb_high, 33);
        sViewsWithIds.put(R.id.iv_high, 34);
        sViewsWithIds.put(R.id.tv_high, 35);
        sViewsWithIds.put(R.id.rb_high_low, 36);
        sViewsWithIds.put(R.id.iv_high_low, 37);
        sViewsWithIds.put(R.id.tv_high_low, 38);
        sViewsWithIds.put(R.id.ll_move1, 39);
        sViewsWithIds.put(R.id.rg_move1, 40);
        sViewsWithIds.put(R.id.tv_move1, 41);
        sViewsWithIds.put(R.id.rb_low1, 42);
        sViewsWithIds.put(R.id.iv_low1, 43);
        sViewsWithIds.put(R.id.tv_low1, 44);
        sViewsWithIds.put(R.id.rb_high1, 45);
        sViewsWithIds.put(R.id.iv_high1, 46);
        sViewsWithIds.put(R.id.tv_high1, 47);
        sViewsWithIds.put(R.id.rb_high_low1, 48);
        sViewsWithIds.put(R.id.iv_high_low1, 49);
        sViewsWithIds.put(R.id.tv_high_low1, 50);
        sViewsWithIds.put(R.id.rb_stay, 51);
        sViewsWithIds.put(R.id.iv_stay, 52);
        sViewsWithIds.put(R.id.tv_stay, 53);
        sViewsWithIds.put(R.id.ll_move2, 54);
        sViewsWithIds.put(R.id.tv_move2, 55);
        sViewsWithIds.put(R.id.rb_low2, 56);
        sViewsWithIds.put(R.id.iv_low2, 57);
        sViewsWithIds.put(R.id.tv_low2, 58);
        sViewsWithIds.put(R.id.rb_high2, 59);
        sViewsWithIds.put(R.id.iv_high2, 60);
        sViewsWithIds.put(R.id.tv_high2, 61);
        sViewsWithIds.put(R.id.rb_stay2, 62);
        sViewsWithIds.put(R.id.iv_stay2, 63);
        sViewsWithIds.put(R.id.tv_stay2, 64);
        sViewsWithIds.put(R.id.ll_move3, 65);
        sViewsWithIds.put(R.id.tv_move3, 66);
        sViewsWithIds.put(R.id.rb_low3, 67);
        sViewsWithIds.put(R.id.iv_low3, 68);
        sViewsWithIds.put(R.id.tv_low3, 69);
        sViewsWithIds.put(R.id.rb_high3, 70);
        sViewsWithIds.put(R.id.iv_high3, 71);
        sViewsWithIds.put(R.id.tv_high3, 72);
        sViewsWithIds.put(R.id.rb_stay3, 73);
        sViewsWithIds.put(R.id.iv_stay3, 74);
        sViewsWithIds.put(R.id.tv_stay3, 75);
        // btn_later and btn_ok take the highest slots, 76 and 77.
        sViewsWithIds.put(R.id.btn_later, 76);
        sViewsWithIds.put(R.id.btn_ok, 77);
    }

    public ActivityLightCustom56BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 78 is slot 0 for the root layout plus ids 1 to 77; reading bindings[77] for btn_ok
        // depends on this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    public ActivityLightCustom56BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, which are in alphabetical order, so slots
        // jump around. bindings[1] goes first as bouncescrollview, and bindings[0] goes fourth as
        // flMain. The leading 0 is the observed-field count, which is why onFieldChange has
        // nothing to react to.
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
        // flMain holds slot 0, so the outer layout's tag is cleared through that inherited field;
        // mapping has already finished with it.
        this.flMain.setTag(null);
        // Stores this binding on the root view, so code holding only the root can get this
        // instance back.
        setRootTag(root);

        // Runs after every field is assigned, so the rebind it requests sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with another nonzero value.
                // hasPendingBindings only tests for nonzero, so either value means work is
                // pending.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, so scheduling does not hold this object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves state untouched. A value of another type passed
        // with id 6 makes the cast throw ClassCastException.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        // Only assigns the field that getViewmodel returns; no dirty bit is set and no rebind is
        // requested.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change callback is ever routed here with work to do.
        return false;
    }

    @Override
    public void executeBindings() {
        // the layout binds no expressions, so only the dirty flags are cleared
        synchronized(this) {
            // After this, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
