/*
 * Holds the bts control layout's views, each stored once by the constructor and typed to match the
 * layout. Besides plain image, text and layout views, these include a chart view, a Lottie
 * animation view, a seek bar, a nested scroll view and the bindings of two included layouts. The
 * subclass passes the views in the order of the constructor's parameters, which is alphabetical by
 * field name. The view model is a public @Bindable field whose setter only the subclass defines.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity bts control layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityBtsControlBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Chart view from the AAChartModel library.
     */
    @NonNull
    public final com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView;
    @NonNull
    public final android.widget.LinearLayout flMain;
    @NonNull
    public final android.widget.ImageView imgControl;
    /**
     * Typed as a ProgressBar, not an ImageView, so it takes a progress value rather than a
     * drawable.
     */
    @NonNull
    public final android.widget.ProgressBar ivBattery;
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivEq1;
    @NonNull
    public final android.widget.ImageView ivEq2;
    @NonNull
    public final android.widget.ImageView ivEq3;
    @NonNull
    public final android.widget.ImageView ivEq4;
    @NonNull
    public final android.widget.ImageView ivLast;
    @NonNull
    public final android.widget.ImageView ivNext;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivSound1;
    @NonNull
    public final android.widget.ImageView ivSound2;
    @NonNull
    public final android.widget.ImageView ivUpgradeCancel;
    /**
     * Typed as a NestedScrollView; a layout change to another container type would break the
     * subclass's cast.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView llConent;
    /**
     * A binding object for an included layout, not a view; its views are reached through that
     * binding's own fields.
     */
    @NonNull
    public final LayoutNoBluetoothBinding llNoBluetooth;
    /**
     * Also a binding for an included layout, handled the same way as llNoBluetooth.
     */
    @NonNull
    public final LayoutNoNetBinding llNoNet;
    /**
     * Lottie animation view.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    @NonNull
    public final android.widget.RelativeLayout rlContorl;
    @NonNull
    public final android.widget.RelativeLayout rlEq;
    @NonNull
    public final android.widget.RelativeLayout rlEq1;
    @NonNull
    public final android.widget.RelativeLayout rlEq2;
    @NonNull
    public final android.widget.RelativeLayout rlEq3;
    @NonNull
    public final android.widget.RelativeLayout rlEq4;
    @NonNull
    public final android.widget.RelativeLayout rlMenu;
    @NonNull
    public final android.widget.RelativeLayout rlUpgrade;
    /**
     * SeekBar, so it holds a position within its range and can report drags.
     */
    @NonNull
    public final android.widget.SeekBar sbSound;
    @NonNull
    public final android.widget.TextView tvBattery;
    @NonNull
    public final android.widget.TextView tvEq1;
    @NonNull
    public final android.widget.TextView tvEq2;
    @NonNull
    public final android.widget.TextView tvEq3;
    @NonNull
    public final android.widget.TextView tvEq4;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvUpgrade;
    @NonNull
    public final android.widget.TextView tvUpgradeNow;
    /**
     * No getter is declared in this class; the field is public and the subclass supplies the
     * setter.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    /**
     * Parameters run in alphabetical order of field name. Neighbouring parameters of the same
     * type, such as the RelativeLayouts rlEq1 to rlEq4, compile fine if swapped but would bind the
     * wrong views.
     */
    public ActivityBtsControlBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.github.aachartmodel.aainfographics.aachartcreator.AAChartView aaChartView
        , android.widget.LinearLayout flMain
        , android.widget.ImageView imgControl
        , android.widget.ProgressBar ivBattery
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivEq1
        , android.widget.ImageView ivEq2
        , android.widget.ImageView ivEq3
        , android.widget.ImageView ivEq4
        , android.widget.ImageView ivLast
        , android.widget.ImageView ivNext
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivSound1
        , android.widget.ImageView ivSound2
        , android.widget.ImageView ivUpgradeCancel
        , androidx.core.widget.NestedScrollView llConent
        , LayoutNoBluetoothBinding llNoBluetooth
        , LayoutNoNetBinding llNoNet
        , com.airbnb.lottie.LottieAnimationView lottieView
        , android.widget.RelativeLayout rlContorl
        , android.widget.RelativeLayout rlEq
        , android.widget.RelativeLayout rlEq1
        , android.widget.RelativeLayout rlEq2
        , android.widget.RelativeLayout rlEq3
        , android.widget.RelativeLayout rlEq4
        , android.widget.RelativeLayout rlMenu
        , android.widget.RelativeLayout rlUpgrade
        , android.widget.SeekBar sbSound
        , android.widget.TextView tvBattery
        , android.widget.TextView tvEq1
        , android.widget.TextView tvEq2
        , android.widget.TextView tvEq3
        , android.widget.TextView tvEq4
        , android.widget.TextView tvName
        , android.widget.TextView tvUpgrade
        , android.widget.TextView tvUpgradeNow
    ) {
        // The base class receives the local field count before any view reference is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.aaChartView = aaChartView;
        this.flMain = flMain;
        this.imgControl = imgControl;
        this.ivBattery = ivBattery;
        this.ivEdit = ivEdit;
        this.ivEq1 = ivEq1;
        this.ivEq2 = ivEq2;
        this.ivEq3 = ivEq3;
        this.ivEq4 = ivEq4;
        this.ivLast = ivLast;
        this.ivNext = ivNext;
        this.ivPlay = ivPlay;
        this.ivSound1 = ivSound1;
        this.ivSound2 = ivSound2;
        this.ivUpgradeCancel = ivUpgradeCancel;
        this.llConent = llConent;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.lottieView = lottieView;
        this.rlContorl = rlContorl;
        this.rlEq = rlEq;
        this.rlEq1 = rlEq1;
        this.rlEq2 = rlEq2;
        this.rlEq3 = rlEq3;
        this.rlEq4 = rlEq4;
        this.rlMenu = rlMenu;
        this.rlUpgrade = rlUpgrade;
        this.sbSound = sbSound;
        this.tvBattery = tvBattery;
        this.tvEq1 = tvEq1;
        this.tvEq2 = tvEq2;
        this.tvEq3 = tvEq3;
        this.tvEq4 = tvEq4;
        this.tvName = tvName;
        this.tvUpgrade = tvUpgrade;
        this.tvUpgradeNow = tvUpgradeNow;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
}
