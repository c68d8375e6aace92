/*
 * Holds the resolved views and the view-model reference for a layout binding, and leaves
 * setViewmodel to a concrete subclass. The constructor receives every view already resolved and
 * stores each one in a final field, so the fields are fixed for the life of one inflated binding.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice;

public abstract class ActivitySearchNewBinding extends ViewDataBinding {



    /**
     * Written by a subclass's setViewmodel and read back through getViewmodel. It is null until a
     * view model is set.
     */
    @Nullable
    public ViewModelDevice mViewmodel;

    /**
     * localFieldCount is passed through to ViewDataBinding and sizes the observable slots a
     * subclass may register. The view arguments come in the same order as the fields they fill.
     */
    public ActivitySearchNewBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , android.widget.Button btnAdd
        , android.widget.FrameLayout flLottie
        , android.widget.LinearLayout flMain
        , com.obvomex.widget.CircleImageView ivLogo
        , android.widget.RelativeLayout layoutCountDownSearc
        , LayoutNoBluetoothNewBinding llNoBluetooth
        , android.widget.LinearLayout llNoDevice
        , LayoutNoNetBinding llNoNet
        , android.widget.LinearLayout lnSearch
        , com.airbnb.lottie.LottieAnimationView lottieView
        , com.airbnb.lottie.LottieAnimationView lottieViewSearc
        , android.widget.RelativeLayout rlContent
        , androidx.recyclerview.widget.RecyclerView rvResult
        , android.widget.TextView tvMyDevice
        , android.widget.TextView tvNotFind
        , android.widget.TextView tvSeachContent
        , android.widget.TextView tvSearch
        , android.view.View viewDirver
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAdd = btnAdd;
        this.flLottie = flLottie;
        this.flMain = flMain;
        this.ivLogo = ivLogo;
        this.layoutCountDownSearc = layoutCountDownSearc;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoDevice = llNoDevice;
        this.llNoNet = llNoNet;
        this.lnSearch = lnSearch;
        this.lottieView = lottieView;
        this.lottieViewSearc = lottieViewSearc;
        this.rlContent = rlContent;
        this.rvResult = rvResult;
        this.tvMyDevice = tvMyDevice;
        this.tvNotFind = tvNotFind;
        this.tvSeachContent = tvSeachContent;
        this.tvSearch = tvSearch;
        this.viewDirver = viewDirver;
    }
    /**
     * Left to the subclass, which decides how a new view model is stored and rebound. getViewmodel
     * only returns mViewmodel.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice Viewmodel);

    @androidx.annotation.Nullable
    public ViewModelDevice getViewmodel() {
        return mViewmodel;
    }
    @NonNull
    public final android.widget.Button btnAdd;
    @NonNull
    public final android.widget.FrameLayout flLottie;
    @NonNull
    public final android.widget.LinearLayout flMain;
    @NonNull
    public final com.obvomex.widget.CircleImageView ivLogo;
    @NonNull
    public final android.widget.RelativeLayout layoutCountDownSearc;
    /**
     * This is the binding object of an included layout rather than a view, so its own views are
     * reached through it. llNoNet below works the same way.
     */
    @NonNull
    public final LayoutNoBluetoothNewBinding llNoBluetooth;
    @NonNull
    public final android.widget.LinearLayout llNoDevice;
    @NonNull
    public final LayoutNoNetBinding llNoNet;
    @NonNull
    public final android.widget.LinearLayout lnSearch;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieViewSearc;
    @NonNull
    public final android.widget.RelativeLayout rlContent;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvResult;
    @NonNull
    public final android.widget.TextView tvMyDevice;
    @NonNull
    public final android.widget.TextView tvNotFind;
    @NonNull
    public final android.widget.TextView tvSeachContent;
    @NonNull
    public final android.widget.TextView tvSearch;
    @NonNull
    public final android.view.View viewDirver;
}
