/*
 * Binds one layout by finding its views once, handing them to the base class, and then tracking
 * rebinds with a dirty-flag word. The static table maps each view id to a slot in a 27-entry array
 * that mapBindings fills from the root view, with slot 0 holding the root. The second constructor
 * casts each slot to its field. Only one variable is accepted, the view model under id 6, and it
 * is just stored: executeBindings writes no view values and only clears the flags.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvomex.tribit.R;

public class ActivityEqDetail20BindingImpl extends ActivityEqDetail20Binding {

    /**
     * Null, so mapBindings treats no view as an included layout. The title bar found in slot 1 is
     * bound by hand in the constructor instead.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 26 with no gaps, and slot 0 goes to the root, so the array needs 27
        // entries. A new view id would take slot 27 and need that count raised.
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

    public ActivityEqDetail20BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills the array. The count passed must be
        // greater than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetail20BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, which is why onFieldChange never has work to do. Slot 0,
        // the root, becomes flMain, and slot 1 is wrapped with LayoutEqTitlebarBinding.bind when
        // present or passed as null otherwise.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[15]
            , (com.obvomex.widget.xedittext.XEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (bindings[1] != null) ? com.obvomex.tribit.databinding.LayoutEqTitlebarBinding.bind((View) bindings[1]) : null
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
        // Clears the root's plain tag once its views are mapped. setRootTag then links this
        // binding to the root view so it can be looked up from that view later.
        this.flMain.setTag(null);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer, so the all-ones starting value is replaced by
        // 0x2 and a rebind is scheduled at once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the whole binding for rebinding. The lock keeps this write from
                // racing with executeBindings clearing the same word.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings to run later rather than now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a rebind is pending. Right after construction the value is
            // 0x2 until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Example: setVariable(6, vm) stores vm and returns true, while setVariable(5, vm) changes
        // nothing and returns false.
        boolean variableSet = true;
        // 6 is the id of the viewmodel variable
        if (6 == variableId) {
            // A value of another class throws ClassCastException at this cast. Null is accepted
            // and clears the stored model.
            setViewmodel((com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist Viewmodel) {
        // Only stores the reference: it sets no dirty bit and requests no rebind, so replacing the
        // model leaves the views as they are.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because no observable fields are registered, so nothing can mark
        // this binding dirty by this route.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears every dirty bit without writing to any view, so after each run
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
