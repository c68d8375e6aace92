/*
 * Binds the inflated view tree of one layout to the typed view fields of
 * ActivityLightCustomBinding, and tracks whether a rebind is pending. A static table assigns 60
 * view ids to slot numbers 1 to 60. The two-argument constructor has mapBindings fill a 61-slot
 * array from the root, and the three-argument constructor casts each slot and hands it to the
 * superclass. Construction ends with invalidateAll, which sets a dirty bit and requests a rebind.
 * executeBindings then only clears the dirty bits, since no view is written from the view model.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityLightCustomBindingImpl extends ActivityLightCustomBinding  {

    /**
     * No included layouts are resolved for this layout, so mapBindings receives null here.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id to the array slot mapBindings stores that view in. Slots run 1 to 60, and
     * slot 0 is not listed. For example, R.id.btn_ok maps to 60, so bindings[60] is the view the
     * constructor casts to Button.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bouncescrollview, 1);
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_notice, 4);
        sViewsWithIds.put(R.id.iv_light_current, 5);
        sViewsWithIds.put(R.id.rg_light, 6);
        sViewsWithIds.put(R.id.rb1, 7);
        sViewsWithIds.put(R.id.rb2, 8);
        sViewsWithIds.put(R.id.rb3, 9);
        sViewsWithIds.put(R.id.rg_light1, 10);
        sViewsWithIds.put(R.id.rb_light, 11);
        sViewsWithIds.put(R.id.rb_mid, 12);
        sViewsWithIds.put(R.id.rb_side, 13);
        sViewsWithIds.put(R.id.rb_all, 14);
        sViewsWithIds.put(R.id.rg_light2, 15);
        sViewsWithIds.put(R.id.rb_light_2, 16);
        sViewsWithIds.put(R.id.rb_mid_2, 17);
        sViewsWithIds.put(R.id.rb_side_2, 18);
        sViewsWithIds.put(R.id.rb_all_2, 19);
        sViewsWithIds.put(R.id.ll_color, 20);
        sViewsWithIds.put(R.id.tv_bar, 21);
        sViewsWithIds.put(R.id.rg_color, 22);
        sViewsWithIds.put(R.id.rb_color1, 23);
        sViewsWithIds.put(R.id.rb_color2, 24);
        sViewsWithIds.put(R.id.rb_color3, 25);
        sViewsWithIds.put(R.id.rg_color1, 26);
        sViewsWithIds.put(R.id.rb_turn, 27);
        sViewsWithIds.put(R.id.rb_custom, 28);
        sViewsWithIds.put(R.id.ll_light, 29);
        sViewsWithIds.put(R.id.tv_light, 30);
        sViewsWithIds.put(R.id.sb_light, 31);
        sViewsWithIds.put(R.id.btn_reset, 32);
        sViewsWithIds.put(R.id.ll_move, 33);
        sViewsWithIds.put(R.id.rg_move, 34);
        sViewsWithIds.put(R.id.tv_move, 35);
        sViewsWithIds.put(R.id.rb_move1, 36);
        sViewsWithIds.put(R.id.rb_move2, 37);
        sViewsWithIds.put(R.id.rb_move3, 38);
        sViewsWithIds.put(R.id.rb_move4, 39);
        sViewsWithIds.put(R.id.ll_move1, 40);
        sViewsWithIds.put(R.id.rg_move1, 41);
        sViewsWithIds.put(R.id.tv_move1, 42);
        sViewsWithIds.put(R.id.rb_move11, 43);
        sViewsWithIds.put(R.id.rb_move12, 44);
        sViewsWithIds.put(R.id.rb_move13, 45);
        sViewsWithIds.put(R.id.rb_move14, 46);
        sViewsWithIds.put(R.id.ll_move2, 47);
        sViewsWithIds.put(R.id.rg_move2, 48);
        sViewsWithIds.put(R.id.tv_move2, 49);
        sViewsWithIds.put(R.id.rb_move21, 50);
        sViewsWithIds.put(R.id.rb_move22, 51);
        sViewsWithIds.put(R.id.rb_move23, 52);
        sViewsWithIds.put(R.id.ll_move3, 53);
        sViewsWithIds.put(R.id.rg_move3, 54);
        sViewsWithIds.put(R.id.tv_move3, 55);
        sViewsWithIds.put(R.id.rb_move31, 56);
        sViewsWithIds.put(R.id.rb_move32, 57);
        sViewsWithIds.put(R.id.rb_move33, 58);
        sViewsWithIds.put(R.id.btn_later, 59);
        sViewsWithIds.put(R.id.btn_ok, 60);
    }

    /**
     * mapBindings walks root and returns an array of 61 entries, one more than the highest slot
     * (60) in sViewsWithIds. This count must stay one above the largest slot number whenever the
     * table changes.
     */
    public ActivityLightCustomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    /**
     * Casts every slot to the widget type that the superclass constructor expects, in the
     * superclass's parameter order, which is not slot order. A view whose class differs from its
     * cast fails here with ClassCastException. The third super argument, 0, is the number of
     * observed local fields, which matches onFieldChange watching nothing.
     */
    public ActivityLightCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvomex.widget.BounceScrollView) bindings[1]
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[32]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[36]
            , (android.widget.RadioButton) bindings[43]
            , (android.widget.RadioButton) bindings[44]
            , (android.widget.RadioButton) bindings[45]
            , (android.widget.RadioButton) bindings[46]
            , (android.widget.RadioButton) bindings[37]
            , (android.widget.RadioButton) bindings[50]
            , (android.widget.RadioButton) bindings[51]
            , (android.widget.RadioButton) bindings[52]
            , (android.widget.RadioButton) bindings[38]
            , (android.widget.RadioButton) bindings[56]
            , (android.widget.RadioButton) bindings[57]
            , (android.widget.RadioButton) bindings[58]
            , (android.widget.RadioButton) bindings[39]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[27]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[22]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[26]
            , (android.widget.RadioGroup) bindings[6]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[10]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[15]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[34]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[41]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[48]
            , (com.obvomex.tribit.utils.ui.MyRadioGroup) bindings[54]
            , (android.widget.SeekBar) bindings[31]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Removes the tag from flMain once the views have been mapped; setRootTag then associates
        // root with this binding.
        flMain.setTag(null);
        setRootTag(root);
        // Runs after the field initialiser has set mDirtyFlags to all ones. It replaces that value
        // with 0x2 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Assigns exactly 0x2 rather than OR-ing bits in, so any other pending bits are replaced. The
     * lock keeps this write from interleaving with executeBindings resetting the flags on another
     * thread. requestRebind is called after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true for any non-zero flag value, such as 0x2 after invalidateAll or the initial
     * all-ones value. It returns false once executeBindings has reset the flags to 0. The read
     * happens under the same lock as the writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 6 is accepted, and it is routed to setViewmodel. Any other id returns false
     * and changes nothing. A non-null value that is not a ViewModelDeviceBts makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only. No dirty bit is set and no rebind is requested, so assigning a
     * new view model does not refresh any view. Null is accepted.
     */
    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    /**
     * With zero observed fields, no change notification can mark this binding dirty, so this
     * always reports no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Consumes pending work by resetting every dirty bit to 0. Because nothing is written to the
     * views, the only effect is that hasPendingBindings turns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
