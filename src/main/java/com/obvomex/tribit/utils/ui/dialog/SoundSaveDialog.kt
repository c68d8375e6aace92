/*
 * Asks for confirmation before deleting a sound. The confirm button dismisses the popup and then
 * calls onDelete. Cancel only dismisses, so the listener is never told.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class SoundSaveDialog(context: Context, private val listener: onSaveListener?) : CenterPopupView(context) {
    interface onSaveListener{
        fun onDelete()
    }

    override fun onCreate() {
        super.onCreate()
        val noButton = findViewById(R.id.noButton) as Button
        val yesButton = findViewById(R.id.yesButton) as Button
        val title = findViewById(R.id.title) as TextView
        val content = findViewById(R.id.content) as TextView
        noButton.text = ResourceUtils.getString(R.string.cancel)
        yesButton.text = ResourceUtils.getString(R.string.confirm)
        content.text = ResourceUtils.getString(R.string.delete_sound)
        noButton.setOnClickListener { dismiss() }
        yesButton.setOnClickListener {
            // The popup is dismissed before the callback, so it is already closing when the
            // listener runs; a null listener just closes it.
            dismiss()
            listener?.onDelete()
        }
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sound_delete_layout
    }
}
