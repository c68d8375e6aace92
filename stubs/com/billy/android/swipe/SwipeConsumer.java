// Stand-in for SmartSwipe (com.billy.android.swipe): the base of swipe consumers, which turns horizontal drags on the wrapper into an open/close progress.
package com.billy.android.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.billy.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeConsumer {
    public static final int DIRECTION_NONE = 0;
    /** The left side opens (finger moves right). */
    public static final int DIRECTION_LEFT = 1;
    /** The right side opens (finger moves left). */
    public static final int DIRECTION_RIGHT = 1 << 1;

    protected SmartSwipeWrapper wrapper;
    protected int direction = DIRECTION_NONE;
    protected float progress;
    /**
     * Both horizontal sides start enabled in this stub, unlike SmartSwipe, where a new consumer
     * has no direction enabled until a call such as enableRight or enableAllDirections turns one
     * on, so disableLeft alone leaves the right side open here.
     */
    private int enabledDirections = DIRECTION_LEFT | DIRECTION_RIGHT;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Object tag;
    private boolean autoCloseOnDetached = true;
    private ValueAnimator animator;
    private int touchSlop;
    private float downX, downY, startProgress;
    private int startDirection;
    private boolean dragging;

    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
        touchSlop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
    }

    /** How far, in pixels, the given side opens. */
    protected abstract int getOpenDistance(int direction);

    /** Places the wrapper's children for the current direction and progress. */
    protected abstract void onLayout(int width, int height);

    public SwipeConsumer enableRight() {
        enabledDirections |= DIRECTION_RIGHT;
        return this;
    }

    public SwipeConsumer disableLeft() {
        enabledDirections &= ~DIRECTION_LEFT;
        if (direction == DIRECTION_LEFT) close();
        return this;
    }

    public SwipeConsumer setAutoCloseOnWrapperDetachedFromWindow(boolean autoClose) {
        autoCloseOnDetached = autoClose;
        return this;
    }

    public SwipeConsumer addListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Closes at once. */
    public SwipeConsumer close() {
        return close(false);
    }

    public SwipeConsumer close(boolean smooth) {
        dragging = false;
        if (direction == DIRECTION_NONE && progress == 0) return this;
        settle(0f, smooth);
        return this;
    }

    /** Opens the right side at once. */
    public SwipeConsumer setRightOpen() {
        if (!isEnabled(DIRECTION_RIGHT)) return this;
        if (direction != DIRECTION_RIGHT) {
            progress = 0;
            direction = DIRECTION_RIGHT;
        }
        settle(1f, false);
        return this;
    }

    private boolean isEnabled(int dir) {
        return (enabledDirections & dir) != 0 && getOpenDistance(dir) > 0;
    }

    void onWrapperDetached() {
        if (autoCloseOnDetached) close();
    }

    private void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        if (wrapper != null) wrapper.requestLayout();
    }

    private void settle(final float target, boolean smooth) {
        if (animator != null) animator.cancel();
        animator = null;
        if (!smooth || wrapper == null) {
            setProgress(target);
            onSettled(target);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) onSettled(target);
            }
        });
        animator.start();
    }

    private void onSettled(float target) {
        int dir = direction;
        if (target >= 1f) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onSwipeOpened(wrapper, this, dir);
        } else {
            direction = DIRECTION_NONE;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onSwipeClosed(wrapper, this, dir);
        }
    }

    /** Starts a drag when the finger has moved sideways past the touch slop towards an enabled side. */
    private boolean tryStartDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        int dir;
        if (startDirection != DIRECTION_NONE && startProgress > 0) dir = startDirection;
        else dir = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
        if (!isEnabled(dir)) return false;
        if (animator != null) animator.cancel();
        direction = dir;
        dragging = true;
        ViewParent parent = wrapper.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onSwipeStart(wrapper, this, dir);
        return true;
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startProgress = progress;
        startDirection = direction;
        dragging = false;
    }

    boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || tryStartDrag(event);
            default:
                return dragging;
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(event)) return true;
                float moved = event.getX() - downX;
                float signed = direction == DIRECTION_RIGHT ? -moved : moved;
                float base = startDirection == direction ? startProgress : 0f;
                setProgress(base + signed / getOpenDistance(direction));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(progress >= 0.5f ? 1f : 0f, true);
                }
                return true;
            default:
                return dragging;
        }
    }
}
