// Stand-in for the pager2 banner (com.to.aboomy.pager2banner): Banner, a ViewPager2 that turns its pages by itself with a Handler and drives an IndicatorView.
package com.to.aboomy.pager2banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns the pages of its ViewPager2 by itself and keeps an IndicatorView in step with them.
 * turnTask turns a page and, while autoPlay is on, posts itself again after autoTurningTime;
 * restartAutoPlay removes any pending turn and posts a new one only when the banner is attached.
 * Setters, attaching and lifting a touch call restartAutoPlay, while a touch down or detaching
 * cancels the pending turn. A turn past the last page, a zero duration or a banner with no width
 * uses setCurrentItem. Any other turn fake-drags one page over pagerScrollDuration. The adapter
 * observer and the page callback keep the indicator's count and selection current.
 */
public class Banner extends RelativeLayout {
    private final ViewPager2 viewPager2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorView indicator;
    private boolean autoPlay;
    private long autoTurningTime = 3000;
    private long pagerScrollDuration;
    private ValueAnimator scrollAnimator;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            turnPage();
            if (autoPlay) handler.postDelayed(this, autoTurningTime);
        }
    };
    private final RecyclerView.AdapterDataObserver countObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicatorCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateIndicatorCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateIndicatorCount();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setSelected(position);
            }
        });
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * Lets the indicator follow the pages. With attachToRoot the indicator is put at the bottom of the banner;
     * otherwise it stays where the layout put it.
     */
    public Banner setIndicator(IndicatorView indicatorView, boolean attachToRoot) {
        if (indicator != null && indicator.getParent() == this) removeView(indicator);
        indicator = indicatorView;
        if (indicatorView != null && attachToRoot) {
            if (indicatorView.getParent() instanceof ViewGroup) ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            addView(indicatorView, lp);
        }
        updateIndicatorCount();
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = viewPager2.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(countObserver);
        viewPager2.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(countObserver);
        updateIndicatorCount();
        restartAutoPlay();
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
        return this;
    }

    /** Time between two automatic page turns, in milliseconds. */
    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        restartAutoPlay();
        return this;
    }

    /** How long one page turn takes, in milliseconds (0 for ViewPager2's own speed). */
    public Banner setPagerScrollDuration(long pagerScrollDuration) {
        this.pagerScrollDuration = pagerScrollDuration;
        return this;
    }

    private void updateIndicatorCount() {
        if (indicator == null) return;
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        indicator.setCount(adapter == null ? 0 : adapter.getItemCount());
        indicator.setSelected(viewPager2.getCurrentItem());
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(turnTask);
        if (autoPlay && isAttachedToWindow()) handler.postDelayed(turnTask, autoTurningTime);
    }

    /** Goes to the next page, back to the first after the last. */
    private void turnPage() {
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count <= 1) return;
        int next = viewPager2.getCurrentItem() + 1;
        if (next >= count || pagerScrollDuration <= 0 || viewPager2.getWidth() == 0) {
            viewPager2.setCurrentItem(next % count, true);
            return;
        }
        if (scrollAnimator != null) scrollAnimator.cancel();
        final int distance = viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL
                ? viewPager2.getWidth() : viewPager2.getHeight();
        final int[] dragged = {0};
        scrollAnimator = ValueAnimator.ofInt(0, distance);
        scrollAnimator.setDuration(pagerScrollDuration);
        scrollAnimator.addUpdateListener(a -> {
            int value = (Integer) a.getAnimatedValue();
            if (viewPager2.isFakeDragging()) viewPager2.fakeDragBy(-(value - dragged[0]));
            dragged[0] = value;
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewPager2.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager2.isFakeDragging()) viewPager2.endFakeDrag();
            }
        });
        scrollAnimator.start();
    }

    /** Automatic turning pauses while the user touches the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        if (scrollAnimator != null) scrollAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
