/*
 * Shows a bottom popup with a scrolling hour and minute picker, starting at the h and m given to
 * the constructor, and hands the chosen hour and minute to the listener on confirm. onCreate
 * copies h and m into hour and min, then timeView builds the picker from those fields. After that,
 * the picker's select callback overwrites hour and min on each change. Confirm reports whatever
 * those fields hold at that moment and then dismisses. Cancel dismisses without calling the
 * listener.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R

import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.DefaultCenterDecoration

import java.util.Calendar
import java.util.Date

class SleepTimePopup(context: Context, val h:Int, val m:Int, val listener: OnConfirmListener) : BottomPopupView(context) {
    fun interface OnConfirmListener { fun confirm(hour: Int, min: Int) }
    /**
     * hour and min hold the current selection: 0 until onCreate copies h and m in, then rewritten
     * by each picker selection.
     */
    var hour:Int = 0
    var min:Int = 0
    override fun onCreate() {
        super.onCreate()
        val title: TextView = findViewById(R.id.title)
        val cancel: TextView = findViewById(R.id.cancel)
        val confirm: TextView = findViewById(R.id.confirm)
        val timeView: FrameLayout = findViewById(R.id.time_view)
        title.text = ResourceUtils.getString(R.string.sleep_time)
        cancel.text = ResourceUtils.getString(R.string.cancel)
        confirm.text = ResourceUtils.getString(R.string.confirm)
        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener {
            listener.confirm(hour, min)
            dismiss()
        }
        // These must be set before timeView runs, because timeView reads them to place the
        // picker's initial position.
        hour = h
        min = m
        timeView(timeView)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_sleep_time

    fun timeView(timeView: FrameLayout) {
        // The time is turned into minutes since midnight, for example 7:30 gives 7 * 60 + 30 =
        // 450.
        val minutes = hour * 60 + min
        // only hour and minute are used, the day is a fixed anchor: its midnight in the phone's zone
        val anchor = Calendar.getInstance().apply { set(2025, Calendar.JULY, 22, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // 450 minutes gives anchor + 450 * 60 * 1000 = anchor + 27,000,000 ms; zero or negative
        // minutes fall back to the anchor itself, that is midnight.
        val timestamp = if (minutes > 0) anchor + minutes * 60 * 1000 else anchor
        LogUtils.d("选中时间-- " + timestamp + "  " + hour + " " + min)
        // These are static fields on the decoration class, so they are set before the builder runs
        // and also apply to any later picker that uses the default decoration.
        DefaultCenterDecoration.sDefaultDrawable = ResourceUtils.getDrawable(R.drawable.bg_button_corner10_color_3a4257_stroke_color_5f6b8c)
        DefaultCenterDecoration.sDefaultLineColor = ResourceUtils.getColor(R.color.gray_font_color)

        val picker = TimePicker.Builder(context, 24, object : TimePicker.OnTimeSelectListener{
            override fun onTimeSelect(picker: TimePicker, date: Date) {
                val str = TimeUtils.date2String(date)
                // Parsing relies on the formatted string holding the hour at characters 11–12 and
                // the minute at 14–15, as in "yyyy-MM-dd HH:mm:ss"; "… 07:30:00" gives hour 7 and
                // min 30.
                hour = str.substring(11,13).toInt()
                min = str.substring(14,16).toInt()
                LogUtils.d("选中时间-- " + str + "  " + hour + " " + min)
            }
        }).dialog(null)
            .setRangDate(anchor,anchor + 86439000)
            .setFormatter(object :TimePicker.Formatter{
                override fun format(
                    picker: TimePicker,
                    type: Int,
                    index: Int,
                    value: Long
                ): CharSequence {
                    // 8 is the hour column, 16 the minute column
                    val fmt = when (type) {
                        8 -> "%2d h"
                        16 -> "%2d min"
                        else -> "%2d"
                    }
                    // For example, type 8 with value 7 renders as " 7 h", and type 16 with value 5
                    // as " 5 min".
                    return java.lang.String.format(fmt, value)
                }

            })
            .setSelectedDate(timestamp.toLong())
            .setInterceptor { pickerView, _ ->
                pickerView.visibleItemCount = 3
                // The interceptor runs for each picker column, so every column gets three visible
                // rows, wrap-around scrolling and the white selected and grey unselected text
                // colours.
                pickerView.setTextSize(16, 16)
                pickerView.setIsCirculation(true)
                pickerView.setColor(ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.gray_sub_title_color))
                LogUtils.d("选中时间-- " + (pickerView.tag as Int))
            }
            .create()
        // The finished picker view is added to the layout's container; without this call nothing
        // appears in the popup.
        picker.setPickerBackgroundColor(ResourceUtils.getColor(R.color.gray_font_color))
        timeView.addView(picker.view())
    }
}
