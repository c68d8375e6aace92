/*
 * Declares typed, final references to the views of one layout: a scroll view, buttons, image and
 * text views, containers, a seek bar and two tab strips. It also declares a bindable
 * ViewModelDeviceBts field. Every view arrives once through the constructor and is stored for the
 * lifetime of the binding. ActivityLightCustomNewBindingImpl supplies the views from its slot
 * array and implements setViewmodel. getViewmodel reads the same mViewmodel field that
 * setViewmodel writes, so it returns null until a view model has been set.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

public abstract class ActivityLightCustomNewBinding extends ViewDataBinding {
    /**
     * The Impl fills this field from slot 1, the view with id bouncescrollview.
     */
    @NonNull
    public final com.obvomex.widget.BounceScrollView bouncescrollview;
    /**
     * btnLater and btnOk come from slots 76 and 77, the two highest slots the Impl maps.
     */
    @NonNull
    public final android.widget.Button btnLater;
    @NonNull
    public final android.widget.Button btnOk;
    /**
     * Filled from slot 0, the only view absent from the Impl's id table. The Impl clears its tag
     * after mapping.
     */
    @NonNull
    public final android.widget.LinearLayout flMain;
    /**
     * Each ImageView below has a TextView with the same suffix one slot after it, and each such
     * pair follows the matching rb LinearLayout. For example, rbLow is slot 30, ivLow is 31 and
     * tvLow is 32, while rbHigh1 is 45, ivHigh1 is 46 and tvHigh1 is 47.
     */
    @NonNull
    public final android.widget.ImageView ivCoustom;
    @NonNull
    public final android.widget.ImageView ivCoustom1;
    @NonNull
    public final android.widget.ImageView ivHigh;
    @NonNull
    public final android.widget.ImageView ivHigh1;
    @NonNull
    public final android.widget.ImageView ivHigh2;
    @NonNull
    public final android.widget.ImageView ivHigh3;
    @NonNull
    public final android.widget.ImageView ivHighLow;
    @NonNull
    public final android.widget.ImageView ivHighLow1;
    /**
     * Filled from slot 3 (iv_light_current). Unlike the other ImageViews, it has no TextView
     * partner in the slot sequence.
     */
    @NonNull
    public final android.widget.ImageView ivLightCurrent;
    @NonNull
    public final android.widget.ImageView ivLow;
    @NonNull
    public final android.widget.ImageView ivLow1;
    @NonNull
    public final android.widget.ImageView ivLow2;
    @NonNull
    public final android.widget.ImageView ivLow3;
    @NonNull
    public final android.widget.ImageView ivLunbo;
    @NonNull
    public final android.widget.ImageView ivLunbo1;
    @NonNull
    public final android.widget.ImageView ivRainbow;
    @NonNull
    public final android.widget.ImageView ivStay;
    @NonNull
    public final android.widget.ImageView ivStay2;
    @NonNull
    public final android.widget.ImageView ivStay3;
    /**
     * llColor, llContent and the llMove containers come from slots 6, 2, 28, 39, 54 and 65.
     */
    @NonNull
    public final android.widget.LinearLayout llColor;
    @NonNull
    public final android.widget.LinearLayout llContent;
    /**
     * Declared as RelativeLayout (slot 25, ll_light), unlike its ll-prefixed neighbours, so code
     * that assumes a LinearLayout cannot use this field as one.
     */
    @NonNull
    public final android.widget.RelativeLayout llLight;
    @NonNull
    public final android.widget.LinearLayout llMove;
    @NonNull
    public final android.widget.LinearLayout llMove1;
    @NonNull
    public final android.widget.LinearLayout llMove2;
    @NonNull
    public final android.widget.LinearLayout llMove3;
    /**
     * lnColor1, lnCustom and lnLunbo come from slots 18, 22 and 19.
     */
    @NonNull
    public final android.widget.LinearLayout lnColor1;
    @NonNull
    public final android.widget.LinearLayout lnCustom;
    @NonNull
    public final android.widget.LinearLayout lnLunbo;
    /**
     * Every rb field is typed LinearLayout, not RadioButton, so RadioButton methods such as
     * setChecked are not reachable through these references. They fill slots 9, 12, 15 (color),
     * 30, 33, 36 (low, high, high-low) and so on through 73 (rbStay3).
     */
    @NonNull
    public final android.widget.LinearLayout rbColor1;
    @NonNull
    public final android.widget.LinearLayout rbColor2;
    @NonNull
    public final android.widget.LinearLayout rbColor3;
    @NonNull
    public final android.widget.LinearLayout rbHigh;
    @NonNull
    public final android.widget.LinearLayout rbHigh1;
    @NonNull
    public final android.widget.LinearLayout rbHigh2;
    @NonNull
    public final android.widget.LinearLayout rbHigh3;
    @NonNull
    public final android.widget.LinearLayout rbHighLow;
    @NonNull
    public final android.widget.LinearLayout rbHighLow1;
    @NonNull
    public final android.widget.LinearLayout rbLow;
    @NonNull
    public final android.widget.LinearLayout rbLow1;
    @NonNull
    public final android.widget.LinearLayout rbLow2;
    @NonNull
    public final android.widget.LinearLayout rbLow3;
    @NonNull
    public final android.widget.LinearLayout rbStay;
    @NonNull
    public final android.widget.LinearLayout rbStay2;
    @NonNull
    public final android.widget.LinearLayout rbStay3;
    /**
     * rgColor and rgMove1 are also plain LinearLayouts, from slots 8 and 40, so RadioGroup methods
     * are not available on them.
     */
    @NonNull
    public final android.widget.LinearLayout rgColor;
    @NonNull
    public final android.widget.LinearLayout rgMove1;
    /**
     * Filled from slot 27 (sb_light).
     */
    @NonNull
    public final android.widget.SeekBar sbLight;
    /**
     * Material Components TabLayouts from slots 4 and 5.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLight1;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLight2;
    /**
     * tvBar comes from slot 7 and tvLight from slot 26. The tvMove, tvMove1, tvMove2 and tvMove3
     * views come from slots 29, 41, 55 and 66.
     */
    @NonNull
    public final android.widget.TextView tvBar;
    @NonNull
    public final android.widget.TextView tvCoustom;
    @NonNull
    public final android.widget.TextView tvCoustom1;
    @NonNull
    public final android.widget.TextView tvHigh;
    @NonNull
    public final android.widget.TextView tvHigh1;
    @NonNull
    public final android.widget.TextView tvHigh2;
    @NonNull
    public final android.widget.TextView tvHigh3;
    @NonNull
    public final android.widget.TextView tvHighLow;
    @NonNull
    public final android.widget.TextView tvHighLow1;
    @NonNull
    public final android.widget.TextView tvLight;
    @NonNull
    public final android.widget.TextView tvLow;
    @NonNull
    public final android.widget.TextView tvLow1;
    @NonNull
    public final android.widget.TextView tvLow2;
    @NonNull
    public final android.widget.TextView tvLow3;
    @NonNull
    public final android.widget.TextView tvLunbo;
    @NonNull
    public final android.widget.TextView tvLunbo1;
    @NonNull
    public final android.widget.TextView tvMove;
    @NonNull
    public final android.widget.TextView tvMove1;
    @NonNull
    public final android.widget.TextView tvMove2;
    @NonNull
    public final android.widget.TextView tvMove3;
    @NonNull
    public final android.widget.TextView tvRainbow;
    @NonNull
    public final android.widget.TextView tvStay;
    @NonNull
    public final android.widget.TextView tvStay2;
    @NonNull
    public final android.widget.TextView tvStay3;
    @Bindable
    public ViewModelDeviceBts mViewmodel;

    /**
     * Parameters follow field declaration order, and the Impl must pass its slots in exactly this
     * order. Many neighbouring parameters share a type, such as the 19 ImageViews in a row, so a
     * swapped argument still compiles and binds the wrong view to a field.
     */
    public ActivityLightCustomNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvomex.widget.BounceScrollView bouncescrollview
        , android.widget.Button btnLater
        , android.widget.Button btnOk
        , android.widget.LinearLayout flMain
        , android.widget.ImageView ivCoustom
        , android.widget.ImageView ivCoustom1
        , android.widget.ImageView ivHigh
        , android.widget.ImageView ivHigh1
        , android.widget.ImageView ivHigh2
        , android.widget.ImageView ivHigh3
        , android.widget.ImageView ivHighLow
        , android.widget.ImageView ivHighLow1
        , android.widget.ImageView ivLightCurrent
        , android.widget.ImageView ivLow
        , android.widget.ImageView ivLow1
        , android.widget.ImageView ivLow2
        , android.widget.ImageView ivLow3
        , android.widget.ImageView ivLunbo
        , android.widget.ImageView ivLunbo1
        , android.widget.ImageView ivRainbow
        , android.widget.ImageView ivStay
        , android.widget.ImageView ivStay2
        , android.widget.ImageView ivStay3
        , android.widget.LinearLayout llColor
        , android.widget.LinearLayout llContent
        , android.widget.RelativeLayout llLight
        , android.widget.LinearLayout llMove
        , android.widget.LinearLayout llMove1
        , android.widget.LinearLayout llMove2
        , android.widget.LinearLayout llMove3
        , android.widget.LinearLayout lnColor1
        , android.widget.LinearLayout lnCustom
        , android.widget.LinearLayout lnLunbo
        , android.widget.LinearLayout rbColor1
        , android.widget.LinearLayout rbColor2
        , android.widget.LinearLayout rbColor3
        , android.widget.LinearLayout rbHigh
        , android.widget.LinearLayout rbHigh1
        , android.widget.LinearLayout rbHigh2
        , android.widget.LinearLayout rbHigh3
        , android.widget.LinearLayout rbHighLow
        , android.widget.LinearLayout rbHighLow1
        , android.widget.LinearLayout rbLow
        , android.widget.LinearLayout rbLow1
        , android.widget.LinearLayout rbLow2
        , android.widget.LinearLayout rbLow3
        , android.widget.LinearLayout rbStay
        , android.widget.LinearLayout rbStay2
        , android.widget.LinearLayout rbStay3
        , android.widget.LinearLayout rgColor
        , android.widget.LinearLayout rgMove1
        , android.widget.SeekBar sbLight
        , com.google.android.material.tabs.TabLayout tabLight1
        , com.google.android.material.tabs.TabLayout tabLight2
        , android.widget.TextView tvBar
        , android.widget.TextView tvCoustom
        , android.widget.TextView tvCoustom1
        , android.widget.TextView tvHigh
        , android.widget.TextView tvHigh1
        , android.widget.TextView tvHigh2
        , android.widget.TextView tvHigh3
        , android.widget.TextView tvHighLow
        , android.widget.TextView tvHighLow1
        , android.widget.TextView tvLight
        , android.widget.TextView tvLow
        , android.widget.TextView tvLow1
        , android.widget.TextView tvLow2
        , android.widget.TextView tvLow3
        , android.widget.TextView tvLunbo
        , android.widget.TextView tvLunbo1
        , android.widget.TextView tvMove
        , android.widget.TextView tvMove1
        , android.widget.TextView tvMove2
        , android.widget.TextView tvMove3
        , android.widget.TextView tvRainbow
        , android.widget.TextView tvStay
        , android.widget.TextView tvStay2
        , android.widget.TextView tvStay3
    ) {
        // _localFieldCount is the number of observed fields; the shown Impl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field takes its parameter as passed. @NonNull is an annotation only and is not
        // checked at runtime.
        this.bouncescrollview = bouncescrollview;
        this.btnLater = btnLater;
        this.btnOk = btnOk;
        this.flMain = flMain;
        this.ivCoustom = ivCoustom;
        this.ivCoustom1 = ivCoustom1;
        this.ivHigh = ivHigh;
        this.ivHigh1 = ivHigh1;
        this.ivHigh2 = ivHigh2;
        this.ivHigh3 = ivHigh3;
        this.ivHighLow = ivHighLow;
        this.ivHighLow1 = ivHighLow1;
        this.ivLightCurrent = ivLightCurrent;
        this.ivLow = ivLow;
        this.ivLow1 = ivLow1;
        this.ivLow2 = ivLow2;
        this.ivLow3 = ivLow3;
        this.ivLunbo = ivLunbo;
        this.ivLunbo1 = ivLunbo1;
        this.ivRainbow = ivRainbow;
        this.ivStay = ivStay;
        this.ivStay2 = ivStay2;
        this.ivStay3 = ivStay3;
        this.llColor = llColor;
        this.llContent = llContent;
        this.llLight = llLight;
        this.llMove = llMove;
        this.llMove1 = llMove1;
        this.llMove2 = llMove2;
        this.llMove3 = llMove3;
        this.lnColor1 = lnColor1;
        this.lnCustom = lnCustom;
        this.lnLunbo = lnLunbo;
        this.rbColor1 = rbColor1;
        this.rbColor2 = rbColor2;
        this.rbColor3 = rbColor3;
        this.rbHigh = rbHigh;
        this.rbHigh1 = rbHigh1;
        this.rbHigh2 = rbHigh2;
        this.rbHigh3 = rbHigh3;
        this.rbHighLow = rbHighLow;
        this.rbHighLow1 = rbHighLow1;
        this.rbLow = rbLow;
        this.rbLow1 = rbLow1;
        this.rbLow2 = rbLow2;
        this.rbLow3 = rbLow3;
        this.rbStay = rbStay;
        this.rbStay2 = rbStay2;
        this.rbStay3 = rbStay3;
        this.rgColor = rgColor;
        this.rgMove1 = rgMove1;
        this.sbLight = sbLight;
        this.tabLight1 = tabLight1;
        this.tabLight2 = tabLight2;
        this.tvBar = tvBar;
        this.tvCoustom = tvCoustom;
        this.tvCoustom1 = tvCoustom1;
        this.tvHigh = tvHigh;
        this.tvHigh1 = tvHigh1;
        this.tvHigh2 = tvHigh2;
        this.tvHigh3 = tvHigh3;
        this.tvHighLow = tvHighLow;
        this.tvHighLow1 = tvHighLow1;
        this.tvLight = tvLight;
        this.tvLow = tvLow;
        this.tvLow1 = tvLow1;
        this.tvLow2 = tvLow2;
        this.tvLow3 = tvLow3;
        this.tvLunbo = tvLunbo;
        this.tvLunbo1 = tvLunbo1;
        this.tvMove = tvMove;
        this.tvMove1 = tvMove1;
        this.tvMove2 = tvMove2;
        this.tvMove3 = tvMove3;
        this.tvRainbow = tvRainbow;
        this.tvStay = tvStay;
        this.tvStay2 = tvStay2;
        this.tvStay3 = tvStay3;
    }
    /**
     * Implemented in ActivityLightCustomNewBindingImpl, which stores the value into mViewmodel.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts Viewmodel);

    /**
     * Returns null until setViewmodel or setVariable with id 6 has stored a view model.
     */
    @androidx.annotation.Nullable
    public ViewModelDeviceBts getViewmodel() {
        return mViewmodel;
    }
}
