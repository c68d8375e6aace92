// Stand-in for PickerView (org.jaaksi.pickerview): TimePicker, hour and minute wheels within a date range, shown in a dialog or embedded by the caller.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.DefaultPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePicker {
    /** Column types; a picker type is the sum of the columns it shows. */
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;
    /** Hour (0-23) and minute columns. */
    public static final int HOUR_24 = TYPE_HOUR | TYPE_MINUTE;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /** Text of a row: type is the column type, value the hour or minute. */
    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long value);
    }

    /** Lets the caller set up each wheel (its tag is the column type) and its layout params before use. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    private final Context context;
    private final int type;
    private final OnTimeSelectListener listener;
    private Formatter formatter;
    private Interceptor interceptor;
    private long startMillis = Long.MIN_VALUE;
    private long endMillis = Long.MAX_VALUE;
    private long selectedMillis = System.currentTimeMillis();
    private DefaultPickerDialog dialog;
    private LinearLayout layout;
    private PickerView hourView;
    private PickerView minuteView;
    private final List<Integer> hours = new ArrayList<>();
    private final List<Integer> minutes = new ArrayList<>();
    private int pickerBackgroundColor;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public static class Builder {
        private final TimePicker picker;
        private boolean dialogSet;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            picker = new TimePicker(context, type, listener);
        }

        /** The dialog to show the picker in; null to show none (the caller places view()). */
        public Builder dialog(DefaultPickerDialog dialog) {
            picker.dialog = dialog;
            dialogSet = true;
            return this;
        }

        /** The selectable range, in epoch milliseconds. */
        public Builder setRangDate(long startMillis, long endMillis) {
            picker.startMillis = Math.min(startMillis, endMillis);
            picker.endMillis = Math.max(startMillis, endMillis);
            return this;
        }

        public Builder setSelectedDate(long millis) {
            picker.selectedMillis = millis;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            picker.formatter = formatter;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            picker.interceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            if (!dialogSet) picker.dialog = new DefaultPickerDialog(picker.context);
            picker.build();
            return picker;
        }
    }

    /** The row of wheels. */
    public LinearLayout view() {
        return layout;
    }

    public DefaultPickerDialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public int getPickerBackgroundColor() {
        return pickerBackgroundColor;
    }

    public void setPickerBackgroundColor(int color) {
        pickerBackgroundColor = color;
        layout.setBackgroundColor(color);
    }

    /** The date now selected: the selected day at the hour and minute of the wheels. */
    private Date getSelectedDate() {
        return new Date(selectedMillis);
    }

    /** Called by the dialog's confirm button. */
    public void onConfirm() {
        if (listener != null) listener.onTimeSelect(this, getSelectedDate());
    }

    private void build() {
        selectedMillis = Math.max(startMillis, Math.min(endMillis, selectedMillis));
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if ((type & TYPE_HOUR) != 0) hourView = addWheel(TYPE_HOUR, hours);
        if ((type & TYPE_MINUTE) != 0) minuteView = addWheel(TYPE_MINUTE, minutes);
        refreshColumns();
        if (dialog != null) dialog.setPicker(this);
    }

    private PickerView addWheel(final int columnType, final List<Integer> values) {
        final PickerView wheel = new PickerView(context);
        wheel.setTag(columnType);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        if (interceptor != null) interceptor.intercept(wheel, params);
        wheel.setAdapter(new PickerView.Adapter() {
            @Override
            public int getItemCount() {
                return values.size();
            }

            @Override
            public CharSequence getText(int position) {
                long value = values.get(position);
                return formatter != null ? formatter.format(TimePicker.this, columnType, position, value)
                        : String.format(Locale.getDefault(), "%02d", value);
            }
        });
        wheel.setOnSelectedListener((view, position) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedMillis);
            calendar.set(columnType == TYPE_HOUR ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, values.get(position));
            selectedMillis = Math.max(startMillis, Math.min(endMillis, calendar.getTimeInMillis()));
            refreshColumns();
            if (dialog == null && listener != null) listener.onTimeSelect(this, getSelectedDate());
        });
        layout.addView(wheel, params);
        return wheel;
    }

    /** Rebuilds the hours of the selected day and the minutes of the selected hour that fall in the range. */
    private void refreshColumns() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = calendar.get(Calendar.MINUTE);

        hours.clear();
        Calendar probe = (Calendar) calendar.clone();
        for (int h = 0; h < 24; h++) {
            probe.set(Calendar.HOUR_OF_DAY, h);
            probe.set(Calendar.MINUTE, 0);
            long from = probe.getTimeInMillis();
            if (from + 3_600_000L - 1 >= startMillis && from <= endMillis) hours.add(h);
        }
        minutes.clear();
        probe.set(Calendar.HOUR_OF_DAY, selectedHour);
        for (int m = 0; m < 60; m++) {
            probe.set(Calendar.MINUTE, m);
            long from = probe.getTimeInMillis();
            if (from + 60_000L - 1 >= startMillis && from <= endMillis) minutes.add(m);
        }
        if (hourView != null) {
            hourView.notifyDataSetChanged();
            hourView.setSelectedPosition(Math.max(0, hours.indexOf(selectedHour)));
        }
        if (minuteView != null) {
            int index = minutes.indexOf(selectedMinute);
            if (index < 0 && !minutes.isEmpty()) {
                // the minute is outside the range in this hour: take the nearest one inside
                index = selectedMinute < minutes.get(0) ? 0 : minutes.size() - 1;
                calendar.set(Calendar.MINUTE, minutes.get(index));
            }
            minuteView.notifyDataSetChanged();
            minuteView.setSelectedPosition(Math.max(0, index));
        }
        selectedMillis = calendar.getTimeInMillis();
    }
}
