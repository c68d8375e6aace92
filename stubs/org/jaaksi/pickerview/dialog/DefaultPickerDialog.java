// Stand-in for PickerView (org.jaaksi.pickerview): the default bottom dialog of a picker (title, cancel and confirm over the wheels), from the dialog_pickerview_default layout.
package org.jaaksi.pickerview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.R;
import org.jaaksi.pickerview.picker.TimePicker;

public class DefaultPickerDialog extends Dialog {
    // The layout's views are looked up by id here rather than through DialogPickerviewDefaultBinding, so that
    // this source root compiles without the app's sources.
    private final LinearLayout root;

    public DefaultPickerDialog(Context context) {
        super(context);
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_default, null, false);
        setContentView(root);
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    /** Puts the picker's wheels under the buttons; confirm hands the selection to the picker's listener. */
    public void setPicker(TimePicker picker) {
        if (picker.view().getParent() instanceof ViewGroup) ((ViewGroup) picker.view().getParent()).removeView(picker.view());
        root.addView(picker.view());
        root.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            picker.onConfirm();
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
