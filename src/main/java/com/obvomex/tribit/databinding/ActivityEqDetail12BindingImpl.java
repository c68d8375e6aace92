/*
 * Wires the equaliser detail layout into ActivityEqDetail12Binding: mapBindings collects 27 slots
 * from the id table and the constructor casts each into the matching base field. It declares no
 * included layouts in sIncludes; the title bar is bound separately from its mapped view. No fields
 * are observed, so invalidateAll, executeBindings and hasPendingBindings only set, clear and test
 * one dirty bit. setViewmodel stores the model without updating any view.
 */
package com.obvomex.tribit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.obvomex.tribit.R;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.CustomSliderBar;
import com.obvomex.widget.xedittext.XEditText;

public class ActivityEqDetail12BindingImpl extends ActivityEqDetail12Binding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null means mapBindings handles no include entries here; the title bar reaches the
        // constructor as a plain view in slot 1.
        sIncludes = null;
        // Slots 1 to 26 come from this table and slot 0 is the root, giving the 27 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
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

    public ActivityEqDetail12BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetail12BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no change is ever routed to onFieldChange. Argument order
        // follows the base constructor: tvMax, tvMaxDb and tvMid read slots 17, 20 and 18 because
        // tv_max_db was put at 20.
        super(bindingComponent, root, 0
            , (AAChartView) bindings[15]
            , (XEditText) bindings[3]
            , (LinearLayout) bindings[0]
            , (bindings[1] != null) ? LayoutEqTitlebarBinding.bind((View) bindings[1]) : null
            , (FrameLayout) bindings[14]
            , (RelativeLayout) bindings[16]
            , (RecyclerView) bindings[25]
            , (VerticalRangeSeekBar) bindings[23]
            , (CustomSliderBar) bindings[26]
            , (TextView) bindings[4]
            , (TextView) bindings[24]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[19]
            , (TextView) bindings[22]
            , (TextView) bindings[2]
            );
        this.flMain.setTag(null);
        // setRootTag attaches this binding to the root after its tag is cleared; invalidateAll
        // then marks the single pending bit.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices, as no method here sets any other bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 6 is recognised; the cast throws ClassCastException for a non-null value of
        // another class.
        boolean variableSet = true;
        // 6: id of the "viewmodel" binding variable
        if (6 == variableId) {
            setViewmodel((ViewModelEqlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(ViewModelEqlist Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no local field was registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is written from the view model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
