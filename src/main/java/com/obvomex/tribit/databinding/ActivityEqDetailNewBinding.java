/*
 * Holds typed references to the views of the eq detail new layout, one nested title bar binding,
 * and the eq list view model. A concrete subclass passes every view to the constructor, which
 * stores each one in a final field. The view model field is read through getViewmodel and written
 * by the subclass's setViewmodel.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity eq detail new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityEqDetailNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView;
    @NonNull
    public final com.obvomex.widget.xedittext.XEditText etName;
    /**
     * This is a nested binding that wraps the title bar view, not a View itself.
     */
    @NonNull
    public final LayoutEqTitlebarBinding llTitleBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEqSeekbar;
    @NonNull
    public final com.jaygoo.widget.VerticalRangeSeekBar sbVertical3;
    @NonNull
    public final com.obvomex.tribit.utils.ui.widget.CustomSliderBar seekbar;
    @NonNull
    public final android.widget.TextView tvConfig;
    /**
     * The ten frequency labels are declared in sorted name order, so tvFreq10 comes right after
     * tvFreq1, and the constructor parameters follow the same order.
     */
    @NonNull
    public final android.widget.TextView tvFreq1;
    @NonNull
    public final android.widget.TextView tvFreq10;
    @NonNull
    public final android.widget.TextView tvFreq2;
    @NonNull
    public final android.widget.TextView tvFreq3;
    @NonNull
    public final android.widget.TextView tvFreq4;
    @NonNull
    public final android.widget.TextView tvFreq5;
    @NonNull
    public final android.widget.TextView tvFreq6;
    @NonNull
    public final android.widget.TextView tvFreq7;
    @NonNull
    public final android.widget.TextView tvFreq8;
    @NonNull
    public final android.widget.TextView tvFreq9;
    @NonNull
    public final android.widget.TextView tvMaxDb;
    @NonNull
    public final android.widget.TextView tvMidDb;
    @NonNull
    public final android.widget.TextView tvMinDb;
    @NonNull
    public final android.widget.TextView tvName;
    /**
     * A bindable property that stays null until setViewmodel stores a value.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist mViewmodel;
    /**
     * Parameter order is sorted by name, not by position on screen, and the subclass must match
     * it. Since 15 of the 21 arguments are TextViews, a swap would still compile but bind the
     * wrong label.
     */
    public ActivityEqDetailNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView
        , com.obvomex.widget.xedittext.XEditText etName
        , LayoutEqTitlebarBinding llTitleBar
        , androidx.recyclerview.widget.RecyclerView rvEqSeekbar
        , com.jaygoo.widget.VerticalRangeSeekBar sbVertical3
        , com.obvomex.tribit.utils.ui.widget.CustomSliderBar seekbar
        , android.widget.TextView tvConfig
        , android.widget.TextView tvFreq1
        , android.widget.TextView tvFreq10
        , android.widget.TextView tvFreq2
        , android.widget.TextView tvFreq3
        , android.widget.TextView tvFreq4
        , android.widget.TextView tvFreq5
        , android.widget.TextView tvFreq6
        , android.widget.TextView tvFreq7
        , android.widget.TextView tvFreq8
        , android.widget.TextView tvFreq9
        , android.widget.TextView tvMaxDb
        , android.widget.TextView tvMidDb
        , android.widget.TextView tvMinDb
        , android.widget.TextView tvName
    ) {
        // _localFieldCount goes to the base class as the number of observable local fields, and
        // the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.aaChartView = aaChartView;
        this.etName = etName;
        this.llTitleBar = llTitleBar;
        this.rvEqSeekbar = rvEqSeekbar;
        this.sbVertical3 = sbVertical3;
        this.seekbar = seekbar;
        this.tvConfig = tvConfig;
        this.tvFreq1 = tvFreq1;
        this.tvFreq10 = tvFreq10;
        this.tvFreq2 = tvFreq2;
        this.tvFreq3 = tvFreq3;
        this.tvFreq4 = tvFreq4;
        this.tvFreq5 = tvFreq5;
        this.tvFreq6 = tvFreq6;
        this.tvFreq7 = tvFreq7;
        this.tvFreq8 = tvFreq8;
        this.tvFreq9 = tvFreq9;
        this.tvMaxDb = tvMaxDb;
        this.tvMidDb = tvMidDb;
        this.tvMinDb = tvMinDb;
        this.tvName = tvName;
    }
    /**
     * Implemented by the subclass, which assigns mViewmodel.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist viewmodel);
    /**
     * Nullable because the field starts as null and setViewmodel accepts null.
     */
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist getViewmodel() {
        return mViewmodel;
    }
}
