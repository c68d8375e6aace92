package com.obvomex.tribit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup that can change its checked button from code without calling its
 * OnCheckedChangeListener, so a screen can show a state it received from the device without
 * sending it back.
 */
public class MyRadioGroup extends RadioGroup {

    private OnCheckedChangeListener mListener;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Checks the button with the given id (or clears the group for -1) silently.
     */
    public void setCheckWithoutNotif(int id) {
        super.setOnCheckedChangeListener(null);
        check(id);
        super.setOnCheckedChangeListener(mListener);
    }
}
