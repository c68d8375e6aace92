/*
 * Holds the six views of the hearing test layout and the ViewModelHearingTest variable. Each view
 * arrives already resolved in the constructor and is kept in a final field; the view model stays
 * null until a subclass's setViewmodel stores one.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity hearing test layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityHearingTestBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnNo;
    @NonNull
    public final android.widget.Button btnYes;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavLeft;
    @NonNull
    public final android.widget.ProgressBar pbTest;
    @NonNull
    public final android.widget.TextView tvNotice;
    @NonNull
    public final android.widget.TextView tvTitle;
    @Bindable
    public com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest mViewmodel;
    public ActivityHearingTestBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnNo
        , android.widget.Button btnYes
        , com.airbnb.lottie.LottieAnimationView lavLeft
        , android.widget.ProgressBar pbTest
        , android.widget.TextView tvNotice
        , android.widget.TextView tvTitle
    ) {
        // The subclass passes 0 here, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.lavLeft = lavLeft;
        this.pbTest = pbTest;
        this.tvNotice = tvNotice;
        this.tvTitle = tvTitle;
    }
    /**
     * Abstract, so the layout's binding class decides how the view model is stored.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest viewmodel);
    /**
     * May return null before setViewmodel has run.
     */
    @Nullable
    public com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest getViewmodel() {
        return mViewmodel;
    }
}
