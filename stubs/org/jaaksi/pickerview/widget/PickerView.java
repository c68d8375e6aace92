// Stand-in for PickerView (org.jaaksi.pickerview): PickerView, a wheel of text rows scrolled by dragging and flinging, snapping to the centre row.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Shows a wheel of adapter rows drawn around a fractional centre position, where row height is the
 * view height divided by the visible row count, or twice the largest text size before layout.
 * Dragging moves that position by the finger's movement divided by the row height. On release, a
 * fast enough swipe is handed to an OverScroller, and computeScroll turns its offset back into a
 * position; a slow one snaps straight away. Snapping animates to the nearest whole row, then
 * settles on it, and calls the listener only when the row changed. Rows wrap round only when
 * circulation is on and there are more rows than are visible; otherwise the position stays between
 * the first and last row.
 */
public class PickerView extends View {
    /** Text of the row at a position. */
    public interface Adapter {
        int getItemCount();

        CharSequence getText(int position);
    }

    /** Told when the wheel comes to rest on a new row. */
    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefaultCenterDecoration decoration = new DefaultCenterDecoration();
    private final OverScroller scroller;
    private final int minFlingVelocity, maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private Adapter adapter;
    private OnSelectedListener listener;
    private int visibleItemCount = 5;
    private boolean circulation;
    private float minTextSize, maxTextSize;
    private int centerColor = 0xFF333333;
    private int outColor = 0xFFAAAAAA;
    private int selected;
    /** Row at the centre, fractional while moving. */
    private float position;
    private float lastY;
    private boolean scrolling;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minTextSize = sp(14);
        maxTextSize = sp(18);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        int count = getCount();
        if (selected >= count) selected = Math.max(0, count - 1);
        position = selected;
        requestLayout();
        invalidate();
    }

    /** Re-reads the adapter after its rows changed. */
    public void notifyDataSetChanged() {
        setAdapter(adapter);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves to a row at once, without telling the listener. */
    public void setSelectedPosition(int selectedPosition) {
        scroller.forceFinished(true);
        scrolling = false;
        selected = Math.max(0, Math.min(getCount() - 1, selectedPosition));
        position = selected;
        invalidate();
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /** Rows shown at once (the centre one included). */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = Math.max(1, visibleItemCount);
        requestLayout();
    }

    /** Text sizes in sp: of the rows away from the centre and of the centre row. */
    public void setTextSize(int minSizeSp, int maxSizeSp) {
        minTextSize = sp(minSizeSp);
        maxTextSize = sp(maxSizeSp);
        requestLayout();
    }

    /** Whether the wheel wraps round from the last row to the first. */
    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
        invalidate();
    }

    /** Colours of the centre row and of the other rows. */
    public void setColor(int centerColor, int outColor) {
        this.centerColor = centerColor;
        this.outColor = outColor;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private boolean wraps() {
        return circulation && getCount() > visibleItemCount;
    }

    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / visibleItemCount : maxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(maxTextSize);
        float widest = 0;
        for (int i = 0; i < getCount(); i++) widest = Math.max(widest, textPaint.measureText(adapter.getText(i).toString()));
        int width = Math.round(widest + maxTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(maxTextSize * 2 * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        decoration.drawIndicator(canvas, 0, Math.round(centerY - h / 2), getWidth(), Math.round(centerY + h / 2),
                getResources().getDisplayMetrics().density);
        int half = visibleItemCount / 2 + 1;
        int first = (int) Math.floor(position) - half;
        int last = (int) Math.ceil(position) + half;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (wraps()) index = ((i % count) + count) % count;
            else if (i < 0 || i >= count) continue;
            float distance = Math.abs(i - position);
            float size = maxTextSize - (maxTextSize - minTextSize) * Math.min(1f, distance);
            textPaint.setTextSize(size);
            textPaint.setColor(distance < 0.5f ? centerColor : outColor);
            float y = centerY + (i - position) * h;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(adapter.getText(index).toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position -= (event.getY() - lastY) / h;
                lastY = event.getY();
                if (!wraps()) position = Math.max(0, Math.min(getCount() - 1, position));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    int minY = wraps() ? Integer.MIN_VALUE / 2 : 0;
                    int maxY = wraps() ? Integer.MAX_VALUE / 2 : Math.round((getCount() - 1) * h);
                    scroller.fling(0, Math.round(position * h), 0, Math.round(-velocity), 0, 0, minY, maxY);
                    scrolling = true;
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (!scrolling) return;
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight();
            postInvalidateOnAnimation();
        } else {
            scrolling = false;
            snap();
        }
    }

    /** Scrolls to the nearest row, and selects it once there. */
    private void snap() {
        float h = itemHeight();
        int target = Math.round(position);
        if (Math.abs(target - position) * h >= 1f) {
            scroller.startScroll(0, Math.round(position * h), 0, Math.round((target - position) * h), 200);
            scrolling = true;
            postInvalidateOnAnimation();
            return;
        }
        int count = getCount();
        int index = wraps() ? ((target % count) + count) % count : Math.max(0, Math.min(count - 1, target));
        position = index;
        invalidate();
        if (index != selected) {
            selected = index;
            if (listener != null) listener.onSelected(this, index);
        }
    }
}
