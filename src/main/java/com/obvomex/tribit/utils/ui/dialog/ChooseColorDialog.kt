/*
 * Shows a centered XPopup colour picker that reports the chosen colour as an "r-g-b" string.
 * onCreate fills the R, G and B fields and, for a valid name, the picker and preview. It then
 * attaches a throttled colour listener. Each applied user pick updates the preview and fields and
 * calls onChoose at once. The bottom buttons mainly dismiss, and the left one also calls onLater
 * when type is 0. oldTime lives on the dialog, while the held job lives inside the listener.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.lxj.xpopup.core.CenterPopupView
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.flag.FlagMode
import com.skydoves.colorpickerview.listeners.ColorListener
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.UpdateUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChooseColorDialog(
    context: Context,
    val listener: onChooseListener?,
    val name: String,
    val type: Int
) : CenterPopupView(context) {

    /**
     * The listener is optional: it may be null, and every call to it goes through a safe call.
     */
    interface onChooseListener {
        /**
         * 用户选中颜色时回调，参数格式为 "r-g-b"
         */
        fun onChoose(rgb: String)

        /**
         * 左侧按钮（type 为 0 时）
         */
        fun onLater()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_color
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    /**
     * Time in ms of the last applied user pick; 0 means none yet, so the first pick is applied at
     * once.
     */
    var oldTime: Long = 0
    override fun onCreate() {
        super.onCreate()
        val ivColor = findViewById<ImageView>(R.id.ivColor)
        val btnLater = findViewById<Button>(R.id.btnLater)
        val btnChoose = findViewById<Button>(R.id.btnChoose)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val colorpickerview = findViewById<ColorPickerView>(R.id.colorpickerview)
        val tvHint = findViewById<TextView>(R.id.tvHint)
        val tvPreview = findViewById<TextView>(R.id.tvPreview)
        val editR = findViewById<TextView>(R.id.editR)
        val editG = findViewById<TextView>(R.id.editG)
        val editB = findViewById<TextView>(R.id.editB)
        val llRGBMain= findViewById<LinearLayout>(R.id.llRGBMain)

        val flag = BubbleFlag(context)
        flag.setFlipAble(false)
        flag.setFlagMode(FlagMode.FADE)
        colorpickerview.setFlagView(flag)
        tvTitle.text = ResourceUtils.getString(R.string.choose_color)
        tvHint.text = ResourceUtils.getString(R.string.indexs_color_picker_text)
        btnLater.text = ResourceUtils.getString(R.string.reset)
        btnChoose.text = ResourceUtils.getString(R.string.done)

        // An empty name sets only the text fields to 255 each; the picker and preview are left
        // untouched.
        if (TextUtils.isEmpty(name)){
            editR.text = "255"
            editG.text = "255"
            editB.text = "255"
        }else if (name.split("-").size == 3){
            // A malformed name skips only this preload; the listener and buttons are still set.
            val split = name.split("-")
            // Parts are trimmed, so "12 - 34 - 56" loads as 12, 34 and 56.
            val r = split[0].trim()
            val g = split[1].trim()
            val b = split[2].trim()
            editR.text = r
            editG.text = g
            editB.text = b
            // Each part must parse as an Int, and Color.rgb expects 0 to 255 per channel.
            val rgb:Int = android.graphics.Color.rgb(r.toInt(), g.toInt(), b.toInt())
            colorpickerview.setInitialColor(rgb)
            tvPreview.setBackgroundColor(rgb)

            // redraw the picker shortly after the initial colour has been applied
            lifecycleScope.launch {
                delay(100)
                colorpickerview.invalidate()
            }
        }
        colorpickerview.setColorListener(object : ColorListener {
            // Delayed re-delivery of the newest held pick; it is replaced whenever a newer pick
            // arrives inside the window.
            var pendingJob: Job? = null

            override fun onColorSelected(color: Int, fromUser: Boolean) {
                // Picks with fromUser false are ignored entirely, so they neither touch the fields
                // nor call onChoose.
                if (fromUser) {
                    // hold back updates that arrive within 100 ms of the previous one; the latest
                    // held one is applied once the 100 ms have passed
                    if (oldTime == 0L) {
                        oldTime = TimeUtils.getNowTimeLong()
                    } else {
                        val nowTimeLong = TimeUtils.getNowTimeLong()
                        // The baseline only moves when an update is accepted. For events at 0, 60
                        // and 120 ms, 60 is applied at 100 and 120 at 200.
                        if (nowTimeLong - oldTime < 100) {
                            // Example: with a baseline of 1000, an event at 1060 gives a wait of
                            // 40, so the re-delivery runs at 1100, when the check passes.
                            val wait = 100 - (nowTimeLong - oldTime)
                            pendingJob?.cancel()
                            pendingJob = lifecycleScope.launch {
                                delay(wait)
                                // Re-enters this same method with fromUser true, so it goes
                                // through the time check again and then moves the baseline.
                                onColorSelected(color, true)
                            }
                            return
                        }
                        oldTime = nowTimeLong
                    }
                    // An applied pick supersedes any held one, so a held job must not fire later
                    // with an older colour.
                    pendingJob?.cancel()
                    tvPreview.setBackgroundColor(color)
                    val r = Color.red(color)
                    val g = Color.green(color)
                    val b = Color.blue(color)
                    editR.text = r.toString()
                    editG.text = g.toString()
                    editB.text = b.toString()
                    btnChoose.isEnabled = true
                    // Sent on every applied pick; for example, pure red gives "255-0-0".
                    listener?.onChoose("$r-$g-$b")
                }
            }
        })


        // Closes without calling any callback.
        ivColor.setOnClickListener {
            dismiss()
        }

        // Labelled as a reset, but for type 0 it reports an event and calls onLater; for any other
        // type it just closes.
        btnLater.setOnClickListener {
            if (type == 0){
                UpdateUtils.synchPointEqCreate("3210437")
                listener?.onLater()
            }
            dismiss()
        }

        // The colour already reached onChoose during picking; this button only refuses to close
        // while any field is blank.
        btnChoose.setOnClickListener {
            val r = editR.text.toString().trim()
            val g = editG.text.toString().trim()
            val b = editB.text.toString().trim()
            if (TextUtils.isEmpty(r) || TextUtils.isEmpty(g) || TextUtils.isEmpty(b)
            ) {
                ToastUtils.show(ResourceUtils.getString(R.string.value_is_null))
                return@setOnClickListener
            }
            dismiss()
        }


    }

}
