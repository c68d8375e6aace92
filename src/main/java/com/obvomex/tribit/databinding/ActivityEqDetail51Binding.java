/*
 * Holds a final reference to each view a subclass locates on a screen with ten frequency labels,
 * plus a slot for the view model. The subclass finds the views and passes them in one positional
 * constructor call, which assigns each field once. After that, views are reached as fields rather
 * than by lookup. Assigning the view model is left to the abstract setViewmodel, and getViewmodel
 * returns whatever that left in mViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.CustomSliderBar;

public abstract class ActivityEqDetail51Binding extends ViewDataBinding {
    @NonNull
    public final com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView;
    @NonNull
    public final com.obvomex.widget.xedittext.XEditText etName;
    @NonNull
    public final LinearLayout flMain;
    public final LayoutEqTitlebarBinding llTitleBar;
    @NonNull
    public final FrameLayout rlEq;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final RecyclerView rvEqSeekbar;
    @NonNull
    public final com.jaygoo.widget.VerticalRangeSeekBar sbVertical3;
    @NonNull
    public final CustomSliderBar seekbar;
    @NonNull
    public final TextView tvConfig;
    @NonNull
    public final TextView tvFreq;
    @NonNull
    public final TextView tvFreq1;
    /**
     * tvFreq10 sits between tvFreq1 and tvFreq2 in both field and parameter order, so a caller
     * must pass it in that position, not after tvFreq9.
     */
    @NonNull
    public final TextView tvFreq10;
    @NonNull
    public final TextView tvFreq2;
    @NonNull
    public final TextView tvFreq3;
    @NonNull
    public final TextView tvFreq4;
    @NonNull
    public final TextView tvFreq5;
    @NonNull
    public final TextView tvFreq6;
    @NonNull
    public final TextView tvFreq7;
    @NonNull
    public final TextView tvFreq8;
    @NonNull
    public final TextView tvFreq9;
    @NonNull
    public final TextView tvMax;
    @NonNull
    public final TextView tvMaxDb;
    @NonNull
    public final TextView tvMid;
    @NonNull
    public final TextView tvMidDb;
    @NonNull
    public final TextView tvMin;
    @NonNull
    public final TextView tvMinDb;
    @NonNull
    public final TextView tvName;
    /**
     * Written only by the subclass's setViewmodel; it stays null until that is called.
     */
    public ViewModelEqlist mViewmodel;

    /**
     * The subclass must match this parameter order exactly. Swapping two arguments of the same
     * type, such as two TextViews, still compiles but attaches the fields to the wrong views.
     */
    public ActivityEqDetail51Binding(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView
        , com.obvomex.widget.xedittext.XEditText etName
        , LinearLayout flMain
        , LayoutEqTitlebarBinding llTitleBar
        , FrameLayout rlEq
        , RelativeLayout rlTitle
        , RecyclerView rvEqSeekbar
        , com.jaygoo.widget.VerticalRangeSeekBar sbVertical3
        , CustomSliderBar seekbar
        , TextView tvConfig
        , TextView tvFreq
        , TextView tvFreq1
        , TextView tvFreq10
        , TextView tvFreq2
        , TextView tvFreq3
        , TextView tvFreq4
        , TextView tvFreq5
        , TextView tvFreq6
        , TextView tvFreq7
        , TextView tvFreq8
        , TextView tvFreq9
        , TextView tvMax
        , TextView tvMaxDb
        , TextView tvMid
        , TextView tvMidDb
        , TextView tvMin
        , TextView tvMinDb
        , TextView tvName
    ) {
        // _localFieldCount tells the base class how many observable fields to track, and the
        // subclass shown passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.aaChartView = aaChartView;
        this.etName = etName;
        this.flMain = flMain;
        this.llTitleBar = llTitleBar;
        this.rlEq = rlEq;
        this.rlTitle = rlTitle;
        this.rvEqSeekbar = rvEqSeekbar;
        this.sbVertical3 = sbVertical3;
        this.seekbar = seekbar;
        this.tvConfig = tvConfig;
        this.tvFreq = tvFreq;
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
        this.tvMax = tvMax;
        this.tvMaxDb = tvMaxDb;
        this.tvMid = tvMid;
        this.tvMidDb = tvMidDb;
        this.tvMin = tvMin;
        this.tvMinDb = tvMinDb;
        this.tvName = tvName;
    }
    /**
     * Abstract so the subclass decides what storing the view model does; here it only assigns
     * mViewmodel.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist viewmodel);

    @androidx.annotation.Nullable
    public ViewModelEqlist getViewmodel() {
        // Returns the last value stored, which may be null.
        return mViewmodel;
    }
}
