package com.obvomex.widget.xedittext;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * Password variant of XEditText: the end drawable shows or hides the password instead of clearing
 * the field. The drawable is put in the selected state while the password is visible, so a
 * selector can show an open or a closed eye.
 */
public class XnEditText extends XEditText {

    public interface OnXTextChangeListener extends XEditText.OnXTextChangeListener {
    }

    public boolean passwordVisible;

    public XnEditText(Context context) {
        this(context, null);
    }

    public XnEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public XnEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPasswordVisible(false);
    }

    public void setPasswordVisible(boolean visible) {
        this.passwordVisible = visible;
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0) setSelection(selection);
        if (endDrawable != null) {
            setSelected(visible);
        }
    }

    /**
     * The eye stays visible whenever the field has text, focused or not.
     */
    @Override
    public boolean isEndDrawableVisible() {
        return length() > 0;
    }

    @Override
    public void onEndDrawableClick() {
        setPasswordVisible(!passwordVisible);
    }
}
