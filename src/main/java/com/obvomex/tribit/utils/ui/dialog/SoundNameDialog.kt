/*
 * Asks for a sample name in a centered popup that shows a live character counter out of 8. Confirm
 * trims the input, rejects an empty result with a toast, and otherwise passes the popup's
 * underlying dialog and the name to the listener. It does not dismiss itself on save, so closing
 * is left to the listener through that dialog. Cancel only dismisses.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.FullScreenDialog
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R

class SoundNameDialog(context: Context, private val listener: onSaveListener?) : CenterPopupView(context) {
    interface onSaveListener{
        fun onSave(dialog:FullScreenDialog,name:String)
    }

    override fun onCreate() {
        super.onCreate()
        val noButton = findViewById(R.id.noButton) as Button
        val yesButton = findViewById(R.id.yesButton) as Button
        val nameEditText = findViewById(R.id.name) as EditText
        val number = findViewById(R.id.number) as TextView
        // The counter starts at "0/8" because the field is empty when the popup opens.
        number.text = "0/8"
        noButton.text = ResourceUtils.getString(R.string.cancel)
        yesButton.text = ResourceUtils.getString(R.string.confirm)
        nameEditText.hint = ResourceUtils.getString(R.string.sample_name)
        noButton.setOnClickListener { dismiss() }
        yesButton.setOnClickListener {
            // Trimming means whitespace-only input becomes empty and is rejected; "  ab " is saved
            // as "ab".
            val name = nameEditText.text.toString().trim()
            if(TextUtils.isEmpty(name)) {
                ToastUtils.show(ResourceUtils.getString(R.string.name_empty))
                return@setOnClickListener
            }
            // With a null listener nothing happens here and the popup stays open.
            listener?.onSave(dialog, name)
        }
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(TextUtils.isEmpty(s)){
                    number.text = "0/8"
                    return
                }
                // The counter counts raw text, spaces included, so "ab " shows 3/8 while the saved
                // name is "ab"; the 8 is only displayed and is not enforced in this code.
                number.text = "${s?.length}/8"
            }
            override fun afterTextChanged(s: Editable?) { }
        })
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sound_name_layout
    }
}
