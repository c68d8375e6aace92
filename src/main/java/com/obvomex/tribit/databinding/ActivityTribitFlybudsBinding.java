/*
 * Abstract base for the Flybuds activity layout binding. It keeps final references to its
 * animation view and two tip text views, assigned once in the constructor from arguments the
 * subclass extracts, and passes the local field count straight to ViewDataBinding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * R.layout.activity_tribit_flybuds
 */
public abstract class ActivityTribitFlybudsBinding extends ViewDataBinding {

    public final LottieAnimationView lottieView;     // 动画对象
    public final TextView tvTip1, tvTip2;            // 说明文字

    public ActivityTribitFlybudsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        LottieAnimationView lottieAnimationView, TextView tvTip1, TextView tvTip2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = lottieAnimationView;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
    }
}
