package com.obvomex.commondialog.dialog.base;

import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.widget.EditText;

import com.obvomex.commondialog.R;
import com.obvomex.commondialog.bean.InputBean;

/**
 * A dialog with an input field (the layout's et_content) set up from an InputBean. The positive
 * button hands the entered texts to an OnEditCompletedListener, keyed by input number.
 */
public abstract class BaseEditDialog extends BaseDialog {

    /**
     * Receives the entered texts: key 1 holds the text of the input set by setInputBean1. The
     * dialog dismisses itself after the call unless isAutoDismiss() is overridden to return
     * false; then it stays open and the listener dismisses it when the input is accepted.
     */
    public interface OnEditCompletedListener {
        void onEditCompleted(BaseEditDialog dialog, SparseArray array);

        default boolean isAutoDismiss() {
            return true;
        }
    }

    public InputBean inputBean1;
    public EditText editText1;
    public OnEditCompletedListener editCompletedListener;
    /**
     * Star rating given in the dialog; stays 0 for dialogs without a rating bar.
     */
    public float ratings;

    public BaseEditDialog(Context context) {
        super(context);
    }

    public BaseEditDialog setInputBean1(InputBean inputBean) {
        this.inputBean1 = inputBean;
        applyInput();
        return this;
    }

    public BaseEditDialog setPositiveListener(OnEditCompletedListener listener) {
        this.editCompletedListener = listener;
        return this;
    }

    public float getRatings() {
        return ratings;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        editText1 = rootView.findViewById(R.id.et_content);
        applyInput();
    }

    protected void applyInput() {
        if (editText1 == null || inputBean1 == null) return;
        editText1.setHint(inputBean1.getHint());
        editText1.setInputType(inputBean1.getInputType());
        if (inputBean1.getMaxLength() > 0) {
            editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputBean1.getMaxLength())});
        }
        editText1.setText(inputBean1.getText());
        if (inputBean1.getText() != null) {
            editText1.setSelection(editText1.length());
        }
    }

    @Override
    protected void onPositiveClick() {
        if (editCompletedListener == null) {
            super.onPositiveClick();
            return;
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(1, editText1 == null ? "" : editText1.getText().toString());
        editCompletedListener.onEditCompleted(this, array);
        if (editCompletedListener.isAutoDismiss()) dismiss();
    }
}
