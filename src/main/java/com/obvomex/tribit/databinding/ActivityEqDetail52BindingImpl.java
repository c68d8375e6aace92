/*
 * Binds the views of a layout with nine frequency labels to the fields of
 * ActivityEqDetail52Binding. A static table assigns a slot to each view id, mapBindings fills 27
 * slots from the root, and the constructor casts them into the fields, binding slot 1 as a title
 * bar. One dirty-flag word tracks a pending pass. Since no view is driven by an expression,
 * invalidateAll only sets that word and schedules a rebind, and executeBindings only clears it.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvomex.tribit.R;

public class ActivityEqDetail52BindingImpl extends ActivityEqDetail52Binding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Without an included-layout table, the title-bar view is stored as a plain View in slot 1
        // and bound as a title bar in the constructor.
        sIncludes = null;
        // Slots start at 1 because slot 0 is the root. The last id, seekbar, takes slot 26, so the
        // array holds 27 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title_bar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.et_name, 3);
        sViewsWithIds.put(R.id.tv_config, 4);
        sViewsWithIds.put(R.id.tv_freq1, 5);
        sViewsWithIds.put(R.id.tv_freq2, 6);
        sViewsWithIds.put(R.id.tv_freq3, 7);
        sViewsWithIds.put(R.id.tv_freq4, 8);
        sViewsWithIds.put(R.id.tv_freq5, 9);
        sViewsWithIds.put(R.id.tv_freq6, 10);
        sViewsWithIds.put(R.id.tv_freq7, 11);
        sViewsWithIds.put(R.id.tv_freq8, 12);
        sViewsWithIds.put(R.id.tv_freq9, 13);
        sViewsWithIds.put(R.id.rl_eq, 14);
        sViewsWithIds.put(R.id.aa_chart_view, 15);
        sViewsWithIds.put(R.id.rl_title, 16);
        sViewsWithIds.put(R.id.tv_max, 17);
        sViewsWithIds.put(R.id.tv_mid, 18);
        sViewsWithIds.put(R.id.tv_min, 19);
        sViewsWithIds.put(R.id.tv_max_db, 20);
        sViewsWithIds.put(R.id.tv_mid_db, 21);
        sViewsWithIds.put(R.id.tv_min_db, 22);
        sViewsWithIds.put(R.id.sbVertical3, 23);
        sViewsWithIds.put(R.id.tv_freq, 24);
        sViewsWithIds.put(R.id.rv_eq_seekbar, 25);
        sViewsWithIds.put(R.id.seekbar, 26);
    }

    public ActivityEqDetail52BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Each view whose id is in sViewsWithIds lands in its slot; an id absent from the inflated
        // layout leaves a null slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetail52BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order. For example, aa_chart_view was given slot
        // 15, so bindings[15] is the first view argument, and tvMaxDb from bindings[20] follows
        // tvMax from bindings[17]. A slot holding the wrong view type throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[15]
            , (com.obvomex.widget.xedittext.XEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (bindings[1]!=null) ? LayoutEqTitlebarBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (com.jaygoo.widget.VerticalRangeSeekBar) bindings[23]
            , (com.obvomex.tribit.utils.ui.widget.CustomSliderBar) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag on the root LinearLayout from slot 0 so nothing from the layout stays on
        // it.
        this.flMain.setTag(null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        // Placed after the field assignments because it schedules the pass that ends in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every old bit with 0x2, the one flag this class uses, including the
                // all-ones start value.
                mDirtyFlags = 0x2L;
        }
        // Schedules a binding pass, and executeBindings clears the flag when that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Stays true from construction, and after any invalidateAll, until executeBindings
                // resets the flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is recognised. Other ids return false with nothing stored, and a value of the
        // wrong type fails at the cast.
        if (6 == variableId) {
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Only stores the value. No dirty bit is set and no rebind follows, because no binding
        // reads it.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed because the local field count was 0, so this always returns false
        // and never starts a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so the pass just resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
