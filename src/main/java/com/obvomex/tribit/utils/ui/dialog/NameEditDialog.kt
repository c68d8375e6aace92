/*
 * Centered popup for entering a name. It prefills the field, keeps an "n/25" counter and the OK
 * button's color and enabled state in step with the text, and on OK passes the trimmed text to
 * onNameListener before closing. All of the wiring happens in onCreate, against views of the
 * name_edit_dialog layout.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R

class NameEditDialog(
    context: Context,
    val listener: onNameListener?,
    val name: String?
) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        if (hostWindow != null) {
            val params = hostWindow.attributes
            params.gravity = Gravity.CENTER
            // Resizing the window for the soft keyboard keeps the centered popup visible while the
            // user types.
            hostWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            hostWindow.attributes = params
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        val ok = findViewById<TextView>(R.id.tv_ok)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val num = findViewById<TextView>(R.id.num)
        val editText = findViewById<EditText>(R.id.et_content)
        cancel.text = ResourceUtils.getString(R.string.string_210)
        ok.text = ResourceUtils.getString(R.string.string_257)
        num.text = "0/25"
        tv_title.text = ResourceUtils.getString(R.string.string_71)
        editText.hint = ResourceUtils.getString(R.string.string_101)
        if (!TextUtils.isEmpty(name)) {
            // The cursor position and counter are capped at 25, so a 30-character name puts the
            // cursor at 25 and shows "25/25".
            val select = if (name!!.length > 25) {
                25
            } else name.length
            editText.setText(name)
            editText.setSelection(select)
            num.text = "$select/25"
        }
        // The watcher is added after setText, so the prefill does not fire it. Until the first
        // edit, OK's color and enabled state come from the layout.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    num.text = "0/25"
                    ok.setTextColor(ResourceUtils.getColor(R.color.color_9CA2B2))
                } else {
                    num.text = s?.length.toString() + "/25"
                    ok.setTextColor(ResourceUtils.getColor(R.color.color_163CAA))
                }
                // This emptiness check does not trim, so whitespace-only text still enables OK;
                // the click handler catches that case.
                ok.isEnabled = !TextUtils.isEmpty(s)
            }
        })
        cancel.setOnClickListener { dismiss() }
        ok.setOnClickListener {
            val string = editText.text.toString().trim()
            // Blank or whitespace-only input shows the hint text as a toast and leaves the dialog
            // open.
            if (TextUtils.isEmpty(string)) {
                ToastUtils.show(ResourceUtils.getString(R.string.string_101))
                return@setOnClickListener
            }
            // With a null listener the dialog just closes without reporting the name.
            listener?.onName(string)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.name_edit_dialog
    }

    interface onNameListener {
        fun onName(name: String)
    }
}
