/*
 * Builds ActivityEqDetail58Binding from an inflated view tree. The static id table assigns slots 1
 * to 26, and mapBindings collects 27 entries with the root at slot 0. The constructor casts each
 * entry into the base class's fields in order. It then tags the root and calls invalidateAll,
 * which sets a dirty flag and requests a rebind. executeBindings only resets that flag, so the
 * stored view model never reaches the widgets. setVariable forwards variable id 6 to setViewmodel
 * and rejects every other id.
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

public class ActivityEqDetail58BindingImpl extends ActivityEqDetail58Binding {

    /**
     * sIncludes is null, so the title bar is not treated as an include here; the constructor binds
     * it itself from slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id needs its own slot below 27, because the constructor indexes bindings by these
        // numbers. For example, R.id.seekbar at 26 is the highest slot.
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

    public ActivityEqDetail58BindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 27 slots are the root plus 26 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ActivityEqDetail58BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 local fields means nothing is observed, which matches onFieldChange always
        // returning false. Wiring example: id R.id.tv_freq maps to slot 24, and bindings[24] is
        // passed as tvFreq.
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
        // flMain is slot 0, the root. Its tag is cleared, and setRootTag then attaches this
        // binding to that root.
        this.flMain.setTag(null);
        setRootTag(root);
        // Called after all fields are assigned, so the first rebind sees a fully wired object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x2 only needs to be non-zero; it keeps hasPendingBindings true until
                // executeBindings runs.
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
        boolean variableSet = true;
        // Ids other than 6 return false, and the binding is left as it was. A value that is not a
        // ViewModelEqlist throws ClassCastException.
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
        // No dirty flag is set here and no rebind is requested, so changing the model has no
        // effect on the widgets.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returning false means no observed change can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the only work done; no widget is updated.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start (-1L) marks the binding as pending. The constructor's invalidateAll
     * replaces it with 0x2 once super(...) has returned and the initializer has run.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
