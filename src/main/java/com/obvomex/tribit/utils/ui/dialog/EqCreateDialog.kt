/*
 * Shows a centered popup for naming a custom EQ preset: a new one, or an existing one prefilled
 * with name when type is 1. onCreate sets up the host window and fills the labels. It then
 * attaches a TextWatcher that drives the n/15 counter and the OK button's color and enabled state,
 * and finally wires the click handlers. OK trims the input and rejects empty or reserved names
 * with a toast. Otherwise it reports an event through synchPoint, hands the name to
 * listener.onName and dismisses. Close and Later only dismiss, except that Later in type 0 also
 * reports an event and calls onLater.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil

/**
 * type 1 selects rename mode, and any other value builds the create screen. Only type 0 gets the
 * Later event and callback. listener may be null, in which case an accepted name is still reported
 * as an event but goes nowhere else.
 */
class EqCreateDialog(
    context: Context,
    val listener: onNameListener?,
    val name: String = "",
    val type: Int = 0
) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        // hostWindow is checked for null before use. ADJUST_RESIZE lets the window shrink when the
        // soft keyboard opens, so the centered popup is laid out in the space left above it.
        if (null != hostWindow) {
            val lp = hostWindow.attributes
            lp.gravity = Gravity.CENTER
            hostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            hostWindow.attributes = lp
        }

        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val btnLater = findViewById<Button>(R.id.btn_later)
        val btnOk = findViewById<Button>(R.id.btn_ok)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = findViewById<TextView>(R.id.tv_subtitle)
        val tvHint = findViewById<TextView>(R.id.tv_hint)
        val tvNum = findViewById<TextView>(R.id.tv_num)
        val editText = findViewById<EditText>(R.id.et_name)


        tvTitle.text = ResourceUtils.getString(R.string.eq_create_1)
        tvSubtitle.text = ResourceUtils.getString(R.string.eq_create_2)
        tvHint.text = ResourceUtils.getString(R.string.eq_create_3)
        btnLater.text = ResourceUtils.getString(R.string.onelight_neg)
        btnOk.text = ResourceUtils.getString(R.string.alert_positive)
        tvNum.text = "0/15"


        // Rename mode prefills the old name. The watcher is attached only after this, so this
        // setText does not fire it, and the counter is set by hand instead. Example: name "Bass
        // Boost" (10 chars) puts the cursor at 10 and shows 10/15.
        if (type == 1) {
            tvTitle.text = ResourceUtils.getString(R.string.eq_name_1)
            btnLater.text = ResourceUtils.getString(R.string.alert_negative)
            // Selection end is capped at the maximum name length of 15
            val selEnd = if (name.length > 15) 15 else name.length
            if (!TextUtils.isEmpty(name)) {
                editText.setText(name)
                editText.setSelection(selEnd)
                tvNum.text = "$selEnd/15"
            }
        } else {
            // Create mode shows a suggested default name only as a hint. Hint text is not part of
            // editText.text, so pressing OK without typing still reads an empty input.
            editText.hint = EqUtil.getUnnameEq(EqListUtil.customEqs)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit and counts raw length, including spaces. Typing "Rock" gives
            // 4/15, basic_07 and OK enabled. Clearing the field gives 0/15, basic_04 and OK
            // disabled.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    tvNum.text = "0/15"
                    btnOk.setTextColor(ResourceUtils.getColor(R.color.basic_04))
                } else {
                    tvNum.text = "${s?.length}/15"
                    btnOk.setTextColor(ResourceUtils.getColor(R.color.basic_07))
                }
                btnOk.isEnabled = TextUtils.isEmpty(s).not()
            }

        })


        // Close dismisses without notifying the listener in any mode.
        ivClose.setOnClickListener {
            dismiss()
        }


        // In rename mode, or any type other than 0, Later only dismisses. onLater and its event
        // belong to create mode.
        btnLater.setOnClickListener {
            if (type == 0) {
                UpdateUtils.synchPointEqCreate("3210437")
                listener?.onLater()
            }

            dismiss()
        }


        btnOk.setOnClickListener {

            // Trimming means a name of only spaces passes the watcher's enable check but is
            // rejected here with eq_tip_1. An input of "  Rock " is passed on as "Rock".
            val input = editText.text.toString().trim()

            if (TextUtils.isEmpty(input)) {
                ToastUtils.show(ResourceUtils.getString(R.string.eq_tip_1))
                return@setOnClickListener
            }

            // The reserved built-in names depend on the saved app_language, which defaults to
            // "en". For "zh" two localized names are reserved, otherwise "Music" and "TRIBIT
            // Signature"; "XBass 2.0" is reserved in every language. All the comparisons are exact
            // String equality, so "music" is accepted in English.
            val lan = SPUtils.getInstance().getString("app_language", "en")
            val musicName = if (lan == "zh") "音韵" else "Music"
            val defaultName = if (lan == "zh") "默认" else "TRIBIT Signature";

            // Reject names already taken by existing or built-in presets
            if (EqUtil.eqNames.contains(input) || input == musicName || input == defaultName || input == "XBass 2.0") {
                ToastUtils.show(ResourceUtils.getString(R.string.eq_tip_2))
                return@setOnClickListener
            } else {
                synchPoint(input)
                listener?.onName(input)
            }

            // A duplicate keeps the dialog open, and onName is called only for an accepted
            // name.
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_eq_create
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    /**
     * Picks the event code by mode (type 0 versus any other value) and sends it together with the
     * accepted name.
     */
    fun synchPoint(name: String) {
        val eventCode = if (type == 0) "3210438" else "32104311"
        UpdateUtils.synchPointEqCreate(eventCode, name)
    }


    /**
     * Host callbacks: onName receives the trimmed, non-reserved name, and onLater fires only from
     * the Later button in type 0.
     */
    interface onNameListener {
        fun onName(name: String)
        fun onLater()
    }
}
