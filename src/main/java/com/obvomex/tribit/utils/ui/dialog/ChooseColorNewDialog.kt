/*
 * Shows a bottom popup where the user picks a color by dragging a picker, typing red, green and
 * blue values from 0 to 255, or tapping one of seven preset swatches, and reports each valid
 * choice to the listener as a "r-g-b" decimal string. onCreate seeds the three fields from name,
 * wires the presets, the picker and the buttons, and registers the shared text watcher last, so
 * the writes made during setup never report. All three input paths meet in checkColor through that
 * watcher; fillingFields is set around the first two field writes so only the final write runs it.
 * Picker drags are throttled to one applied update per 100 ms through oldTime and a held coroutine
 * job. OK and Later only close the popup, and Later also calls onLater when type is 0.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.lxj.xpopup.core.BottomPopupView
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

/**
 * name holds the starting color as "r-g-b"; when type is 0, the Later button records an event and
 * calls onLater.
 */
class ChooseColorNewDialog(
    context: Context,
    val listener: onChooseListener?,
    val name: String,
    val type: Int,
) : BottomPopupView(context) {
    /**
     * Time of the last applied picker drag, read from TimeUtils.getNowTimeLong, with 0 meaning
     * none yet. It is never reset, so only the first drag in the popup's life takes the first-drag
     * branch.
     */
    var oldTime: Long = 0

    /**
     * True while the fields are written one by one, so the text watcher skips checkColor.
     */
    private var fillingFields = false

    /**
     * onChoose receives three decimal numbers joined by "-", and one user action can deliver it
     * more than once. onLater fires only from the Later button when type is 0.
     */
    interface onChooseListener {
        fun onChoose(color: String)
        fun onLater()
    }

    override fun onCreate() {
        super.onCreate()

        val ivClose: ImageView = findViewById(R.id.iv_close)
        val btnLater: Button = findViewById(R.id.btn_later)
        val btnOk: Button = findViewById(R.id.btn_ok)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        val tvSubTitle: TextView = findViewById(R.id.tv_sub_title)
        val colorPickerView: ColorPickerView = findViewById(R.id.colorPickerView)
        val tvHint: TextView = findViewById(R.id.tv_hint)
        val ivColor: TextView = findViewById(R.id.iv_color)
        // The three fields are read together on every change, so a color exists only when all
        // three hold valid numbers.
        val editr: EditText = findViewById(R.id.editr)
        val editg: EditText = findViewById(R.id.editg)
        val editb: EditText = findViewById(R.id.editb)

        //默认色块
        val rb1: RelativeLayout = findViewById(R.id.rb1)
        val rb2: RelativeLayout = findViewById(R.id.rb2)
        val rb3: RelativeLayout = findViewById(R.id.rb3)
        val rb4: RelativeLayout = findViewById(R.id.rb4)
        val rb5: RelativeLayout = findViewById(R.id.rb5)
        val rb6: RelativeLayout = findViewById(R.id.rb6)
        val rb7: RelativeLayout = findViewById(R.id.rb7)

        // Each preset writes the three fields first. By click time the text watcher is registered,
        // so the last setText runs checkColor and onChoose. Only the clicked swatch gets the
        // _color drawable; the other six are reset.
        rb1.setOnClickListener {
            // Without the flag, going from blue (0,0,255) to red would run checkColor after the
            // red write with the fields at 255,0,255 and report magenta before the final color.
            fillingFields = true
            editr.setText("255")
            editg.setText("0")
            fillingFields = false
            editb.setText("0")

            colorPickerView.setInitialColor(Color.rgb(255, 0, 0))

            // The highlight stays until another preset is tapped or the picker is dragged, which
            // resets all seven swatches.
            rb1.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb2.setOnClickListener {
            fillingFields = true
            editr.setText("255")
            editg.setText("127")
            fillingFields = false
            editb.setText("0")

            colorPickerView.setInitialColor(Color.rgb(255, 127, 0))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb3.setOnClickListener {
            fillingFields = true
            editr.setText("255")
            editg.setText("255")
            fillingFields = false
            editb.setText("0")

            colorPickerView.setInitialColor(Color.rgb(255, 255, 0))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb4.setOnClickListener {
            fillingFields = true
            editr.setText("0")
            editg.setText("255")
            fillingFields = false
            editb.setText("0")

            colorPickerView.setInitialColor(Color.rgb(0, 255, 0))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb5.setOnClickListener {
            fillingFields = true
            editr.setText("0")
            editg.setText("0")
            fillingFields = false
            editb.setText("255")

            colorPickerView.setInitialColor(Color.rgb(0, 0, 255))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb6.setOnClickListener {
            fillingFields = true
            editr.setText("75")
            editg.setText("0")
            fillingFields = false
            editb.setText("130")

            colorPickerView.setInitialColor(Color.rgb(75, 0, 130))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
            rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)
        }
        rb7.setOnClickListener {
            fillingFields = true
            editr.setText("148")
            editg.setText("0")
            fillingFields = false
            editb.setText("211")

            colorPickerView.setInitialColor(Color.rgb(148, 0, 211))

            rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
            rb7.setBackgroundResource(R.drawable.shape_r10_s2_b9_color)
        }

        val llParent: LinearLayout = findViewById(R.id.ll_parent)

        //颜色选择
        val bubbleFlag = BubbleFlag(context)
        bubbleFlag.setFlipAble(false)
        bubbleFlag.flagMode = FlagMode.FADE
        colorPickerView.flagView = bubbleFlag

        tvTitle.text = ResourceUtils.getString(R.string.dialog_choose_color_title)
        tvHint.text = ResourceUtils.getString(R.string.dialog_choose_color_hint)
        tvSubTitle.text = ResourceUtils.getString(R.string.dialog_choose_color_sub_title)
        btnLater.text = ResourceUtils.getString(R.string.dialog_button_later)
        btnOk.text = ResourceUtils.getString(R.string.dialog_button_ok)

        // A name such as "12 - 200 - 7" fills the fields with 12, 200 and 7 and sets the picker
        // and swatch. The watcher is not yet registered, so nothing is reported on opening.
        if (!TextUtils.isEmpty(name) && name.split("-").isNotEmpty()) {
            run {
                val result = name.split("-")
                if (result.count() == 3) {
                    val red = result[0].trim()
                    val green = result[1].trim()
                    val blue = result[2].trim()
                    editr.setText(red)
                    editg.setText(green)
                    editb.setText(blue)
                    val color = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
                    colorPickerView.setInitialColor(color)
                    ivColor.setBackgroundColor(color)

                    // Redraws the picker 100 ms after opening, after the initial color has been
                    // set.
                    lifecycleScope.launch {
                        delay(100)
                        colorPickerView.invalidate()
                    }
                } else {
                    // A malformed color leaves the fields, picker and swatch at their layout defaults
                    return@run
                }
            }
        } else {
            // With no name, the fields show white, but the picker and swatch are left as the
            // layout draws them and nothing is reported.
            editr.setText("255")
            editg.setText("255")
            editb.setText("255")
        }

        // Only updates flagged fromUser are handled, so picker changes that do not come from the
        // user do nothing here.
        colorPickerView.setColorListener(object : ColorListener {
            // Holds at most one delayed update, because each new held update cancels the one
            // before it.
            var pendingJob: Job? = null

            override fun onColorSelected(color: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Hold back updates that arrive within 100 ms of the last one; the latest held
                    // one is applied once the 100 ms have passed
                    if (oldTime == 0L) {
                        // The first drag only stamps the time and is still applied. With drags at
                        // 0, 60 and 130 ms, the one at 60 is applied at 100 and the one at 130 at 200.
                        oldTime = TimeUtils.getNowTimeLong()
                    } else {
                        val tempTime = TimeUtils.getNowTimeLong()
                        if (tempTime - oldTime < 100) {
                            // wait is what remains of the 100 ms window. If the last update was
                            // applied at 1000 and this one arrives at 1040, it is held for 60 ms
                            // and re-entered at 1100.
                            val wait = 100 - (tempTime - oldTime)
                            pendingJob?.cancel()
                            pendingJob = lifecycleScope.launch {
                                delay(wait)
                                // By the time it re-enters, at least 100 ms have passed, so it
                                // takes the else branch, stamps oldTime and is applied.
                                onColorSelected(color, true)
                            }
                            return
                        } else {
                            oldTime = tempTime
                        }
                    }

                    // Drops any held older update so it cannot later overwrite the color being
                    // applied now.
                    pendingJob?.cancel()
                    ivColor.setBackgroundColor(color)

                    val red = Color.red(color)
                    val green = Color.green(color)
                    val blue = Color.blue(color)

                    // Only the last setText fires checkColor, once all three fields hold the new
                    // color. It calls setInitialColor and onChoose again with that color.
                    fillingFields = true
                    editr.setText(red.toString())
                    editg.setText(green.toString())
                    fillingFields = false
                    editb.setText(blue.toString())

                    // A dragged color need not match any preset, so all seven swatches lose their
                    // highlight.
                    rb1.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb2.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb3.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb4.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb5.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb6.setBackgroundResource(R.drawable.shape_r10_s0_b9)
                    rb7.setBackgroundResource(R.drawable.shape_r10_s0_b9)

                    // Built from the parsed ints, so the string is plain decimals, for example
                    // 255-127-0.
                    val finalColor = "$red-$green-$blue"
                    listener?.onChoose(finalColor)
                }
            }
        })

        ivClose.setOnClickListener { dismiss() }

        // For any type other than 0, Later only closes the popup, like the close icon.
        btnLater.setOnClickListener {
            if (type == 0) {
                UpdateUtils.synchPointEqCreate("3210437")
                listener?.onLater()
            }
            dismiss()
        }

        // OK reports nothing itself, because valid colors have already gone out through checkColor
        // as the fields changed.
        btnOk.setOnClickListener {
            val r = editr.text.toString().trim()
            val g = editg.text.toString().trim()
            val b = editb.text.toString().trim()
            // Only emptiness is checked here. A value such as "300" still closes the popup,
            // although checkColor never reported it.
            if (TextUtils.isEmpty(r) || TextUtils.isEmpty(g) || TextUtils.isEmpty(b)) {
                ToastUtils.show(ResourceUtils.getString(R.string.dialog_rgb_input_error))
            } else {
                dismiss()
            }
        }

        // Registered after every setup write, so seeding the fields from name does not trigger
        // checkColor or onChoose.
        val textWatcher = textWatcher(colorPickerView, editr, editg, editb, btnOk)
        editr.addTextChangedListener(textWatcher)
        editg.addTextChangedListener(textWatcher)
        editb.addTextChangedListener(textWatcher)
    }

    /**
     * Returns one watcher that is shared by all three fields, so a change to any field rechecks
     * the whole triple. beforeTextChanged and onTextChanged do nothing.
     */
    fun textWatcher(colorPickerView: ColorPickerView, editr: EditText, editg: EditText, editb: EditText, btnOk: Button): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!fillingFields) checkColor(colorPickerView, editr, editg, editb, btnOk)
            }
        }
    }

    /**
     * Dims the OK text to grey while any field is empty or not a number from 0 to 255 and reports
     * nothing. Once all three hold such numbers, it turns the text white, moves the picker, sets
     * the swatch and reports the color. For example, "12", "", "7" stays grey.
     */
    fun checkColor(colorPickerView: ColorPickerView, editr: TextView, editg: TextView, editb: TextView, btnOk: Button) {
        val r = editr.text.toString().trim()
        val g = editg.text.toString().trim()
        val b = editb.text.toString().trim()

        if (!colorChanged(r, g, b)) {
            btnOk.setTextColor(ResourceUtils.getColor(R.color.c_999999))
            return
        }

        // -1 marks text that is not a number, such as "abc", so it fails the range check the same
        // way that "300" does.
        val red = r.toIntOrNull() ?: -1
        val green = g.toIntOrNull() ?: -1
        val blue = b.toIntOrNull() ?: -1
        if (red !in 0..255 || green !in 0..255 || blue !in 0..255) {
            btnOk.setTextColor(ResourceUtils.getColor(R.color.c_999999))
            return
        }

        // White OK text signals a complete color, and grey signals an empty or out-of-range field.
        btnOk.setTextColor(ResourceUtils.getColor(R.color.c_FFFFFF))

        val minColor = Color.rgb(red, green, blue)
        colorPickerView.setInitialColor(minColor)
        // Finds the swatch view again by id, because the view local to onCreate is not passed in.
        findViewById<TextView>(R.id.iv_color).setBackgroundColor(minColor)

        // Uses the trimmed typed text rather than the parsed ints, so typing "007" reports
        // "007-0-0", not "7-0-0".
        val finalColor = "$r-$g-$b"
        listener?.onChoose(finalColor)
    }

    /**
     * Returns true only when all three strings are non-empty. It does not look at their content or
     * at any previous color.
     */
    fun colorChanged(r: String, g: String, b: String): Boolean {
        return !TextUtils.isEmpty(r) && !TextUtils.isEmpty(g) && !TextUtils.isEmpty(b)
    }

    /**
     * Returns the width limit of BottomPopupView unchanged.
     */
    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    /**
     * The layout that BottomPopupView inflates, which supplies every id looked up in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_color_new
    }
}
