/*
 * Works as a SmartRefreshLayout pull-to-refresh header that shows a Lottie animation. initView
 * inflates lottie_refresh_header into this LinearLayout and keeps the LottieAnimationView. The
 * refresh layout then calls onStartAnimator to play the animation when refreshing begins, and
 * onFinish to cancel it. The other header callbacks are empty, so dragging progress and state
 * changes have no visible effect.
 */
package com.obvomex.tribit.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obvomex.tribit.R;

public class RefreshLottieHeader extends LinearLayout implements RefreshHeader {

    public LottieAnimationView mAnimationView;

    /**
     * Only a Context constructor exists, so the header is built in code rather than from XML.
     */
    public RefreshLottieHeader(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        mAnimationView.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mAnimationView.cancelAnimation();
        // SmartRefreshLayout reads the return value as a delay in milliseconds before the header
        // closes; 0 closes it at once.
        return 0;
    }



    public final void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to the header, and the returned
        // view is the header itself.
        View rootView = inflater.inflate(R.layout.lottie_refresh_header, this);
        mAnimationView = rootView.findViewById(R.id.lottie_animation_view);
    }


    /**
     * The string goes straight to LottieAnimationView.setAnimation(String).
     */
    public void setAnimationViewJson(String jsonUrl){
        mAnimationView.setAnimation(jsonUrl);
    }

    public void setAnimationViewJson(Animation animation){
        // This overload resolves to View.setAnimation, which attaches a framework view animation
        // rather than loading Lottie content.
        mAnimationView.setAnimation(animation);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so the header ignores sideways finger movement.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // a plain header does not open the layout by itself
        return false;
    }
}
