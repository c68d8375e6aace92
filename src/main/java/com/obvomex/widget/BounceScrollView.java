/*
 * Pulling is done by moving the single child with translationY rather than by scrolling, so the
 * ScrollView's own scroll position is left alone while the content sits past an edge. The two
 * touch hooks share lastY so each MOVE is measured against the previous event. The pulling flag
 * keeps a gesture in pull mode until the content is back at rest, and UP or CANCEL animates any
 * leftover offset to zero.
 */
package com.obvomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the top or bottom edge, at half the finger's
 * speed, and springs it back when the finger lifts.
 */
public class BounceScrollView extends ScrollView {
    /**
     * Share of the finger movement applied to the content while it is pulled past an edge.
     */
    public static final float PULL_RATIO = 0.5f;
    /**
     * Milliseconds, as ViewPropertyAnimator.setDuration takes them.
     */
    public static final long BOUNCE_DURATION = 300;

    /**
     * First child, set after inflation; while it is null, every touch goes straight to ScrollView.
     */
    public View contentView;
    /**
     * Y of the previous touch event, used to derive the per-event delta.
     */
    public float lastY;
    /**
     * True while the content is translated away from rest.
     */
    public boolean pulling;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The built-in edge glow is switched off, since the translated content takes its place.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here too because a child that consumes DOWN keeps it from onTouchEvent, and
            // the first MOVE would otherwise be measured from a stale y.
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                // canScrollVertically(-1) is false only when the scroll is already at the top.
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = contentView.getTranslationY();
                // At the top with the finger moving down 40px, dy is 40 and the content moves
                // 20px; once pulling, moves in either direction keep adjusting it.
                if (pulling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    float next = translation + dy * PULL_RATIO;
                    // Pulling back past the rest position hands the gesture to normal scrolling.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        // For example, translation 10 and an upward move of 30 gives next = 10 -
                        // 15 = -5, which is clamped to 0 so the content never jumps to the
                        // opposite side in one step.
                        next = 0;
                    }
                    contentView.setTranslationY(next);
                    pulling = next != 0;
                    // Consuming the event keeps ScrollView from also scrolling by the same delta;
                    // at rest the event falls through to normal scrolling.
                    if (pulling) return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (contentView.getTranslationY() != 0) {
                    // Springs the content back to rest.
                    contentView.animate().translationY(0).setDuration(BOUNCE_DURATION).start();
                }
                pulling = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
