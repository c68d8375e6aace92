/*
 * Declares the views and the ViewModelDevice variable of the searching screen, and leaves change
 * tracking and view updates to a subclass. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding and then stores each view. setViewmodel is abstract, so
 * the subclass decides what a new model triggers.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice;

public abstract class ActivitySearchingBinding extends ViewDataBinding {

    @Bindable
    public ViewModelDevice mViewmodel;

    @NonNull
    public final Button btnConnect;
    @NonNull
    public final LinearLayout flMain;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final RelativeLayout layoutCountDownSearc;
    @NonNull
    public final RelativeLayout rlContent;
    @NonNull
    public final RecyclerView rvResult;
    @NonNull
    public final View viewDirver;
    /**
     * These two fields are bindings of included layouts rather than plain views, and the included
     * views are reached through them.
     */
    @NonNull
    public final LayoutNoBluetoothBinding llNoBluetooth;
    @NonNull
    public final LayoutNoNetBinding llNoNet;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final LottieAnimationView lottieViewSearc;

    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice Viewmodel);


    /**
     * Returns the last model that was set, or null before any has been set.
     */
    @androidx.annotation.Nullable

    public ViewModelDevice getViewmodel() {

        return mViewmodel;

    }

    /**
     * _localFieldCount tells ViewDataBinding how many observed fields to track by id. The view
     * arguments arrive already cast from the subclass's bindings array.
     */
    public ActivitySearchingBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , Button btnConnect
        , LinearLayout flMain
        , ImageView ivLogo
        , RelativeLayout layoutCountDownSearc
        , LayoutNoBluetoothBinding llNoBluetooth
        , LayoutNoNetBinding llNoNet
        , LottieAnimationView lottieView
        , LottieAnimationView lottieViewSearc
        , RelativeLayout rlContent
        , RecyclerView rvResult
        , View viewDirver
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConnect = btnConnect;
        this.flMain = flMain;
        this.ivLogo = ivLogo;
        this.layoutCountDownSearc = layoutCountDownSearc;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.lottieView = lottieView;
        this.lottieViewSearc = lottieViewSearc;
        this.rlContent = rlContent;
        this.rvResult = rvResult;
        this.viewDirver = viewDirver;
    }

}
