/*
 * The end drawable is captured once at construction, and updateEndDrawable puts it into or takes
 * it out of the end slot. This runs after every text change, on every focus change, and once at
 * the end of construction. onTouchEvent treats a lift over the shown drawable as a tap that clears
 * the text. That change then passes through the internal watcher, which hides the button and
 * forwards to the OnX listener.
 */
package com.obvomex.widget.xedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose end drawable (android:drawableEnd in the layout) is a clear button: it shows only
 * while the field has focus and text, and a tap on it empties the field. The field keeps its own
 * TextWatcher and focus listener for this, so callers listen through the OnX listeners instead.
 */
public class XEditText extends AppCompatEditText {

    /**
     * Same callbacks as TextWatcher, forwarded from the internal watcher.
     */
    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnXFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Kept even while the slot is empty so the button can be put back.
     */
    public Drawable endDrawable;
    public OnXTextChangeListener onXTextChangeListener;
    public OnXFocusChangeListener onXFocusChangeListener;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Relative drawables are ordered start, top, end, bottom, so index 2 is the end one.
        endDrawable = getCompoundDrawablesRelative()[2];
        if (endDrawable != null) {
            // setCompoundDrawablesRelative uses the drawable's bounds as they are, so they are set
            // once here.
            endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onXTextChangeListener != null) onXTextChangeListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onXTextChangeListener != null) onXTextChangeListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the caller's callback, so the caller sees the button already in its
                // new state.
                updateEndDrawable();
                if (onXTextChangeListener != null) onXTextChangeListener.afterTextChanged(s);
            }
        });
        // Replacing this with setOnFocusChangeListener would stop focus changes from updating the
        // button.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            updateEndDrawable();
            if (onXFocusChangeListener != null) onXFocusChangeListener.onFocusChange(v, hasFocus);
        });
        // A new field usually has no focus, so the button starts hidden.
        updateEndDrawable();
    }

    public OnXTextChangeListener getOnXTextChangeListener() {
        return onXTextChangeListener;
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        this.onXTextChangeListener = listener;
    }

    public void setOnXFocusChangeListener(OnXFocusChangeListener listener) {
        this.onXFocusChangeListener = listener;
    }

    /**
     * Whether the end drawable is shown right now.
     */
    public boolean isEndDrawableVisible() {
        // Same test updateEndDrawable uses to decide whether to show the button.
        return hasFocus() && length() > 0;
    }

    public void updateEndDrawable() {
        if (endDrawable == null) return;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot changes; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1],
                isEndDrawableVisible() ? endDrawable : null, drawables[3]);
    }

    /**
     * Whether the touch lies over the end drawable.
     */
    public boolean isOnEndDrawable(MotionEvent event) {
        // Reads the slot as shown, so a hidden button cannot be tapped.
        Drawable shown = getCompoundDrawablesRelative()[2];
        if (shown == null) return false;
        // Example: a 48px drawable, 8px drawable padding and 16px end padding make 72px; in a
        // 300px left-to-right field, touches at x 228 or more count.
        int width = shown.getBounds().width() + getCompoundDrawablePadding() + getPaddingEnd();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // In right-to-left layouts the end slot is on the left.
            return event.getX() <= width;
        }
        return event.getX() >= getWidth() - width;
    }

    /**
     * Called when the end drawable is tapped; clears the field.
     */
    public void onEndDrawableClick() {
        // The text change reaches afterTextChanged, which hides the button because the length is
        // now 0.
        setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked; DOWN and MOVE still reach the EditText. Consuming the lift
        // keeps the base class from handling it.
        if (event.getAction() == MotionEvent.ACTION_UP && isOnEndDrawable(event)) {
            onEndDrawableClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
