/*
 * Lets the user pick a number by typing it or by dragging a seek bar. The bar writes its progress
 * into the text field, and the field's watcher then enables or disables OK and changes its colour.
 * Close and cancel dismiss the dialog. OK dismisses it only when the trimmed text is not empty.
 * The starting value comes from name, which onCreate reads once.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class LightSetDialog(context: Context) : CenterPopupView(context) {

    /**
     * Must be set before the popup is created. A value of 0 or less leaves the field empty, so 0
     * gives "" and 12 gives "12".
     */
    var name = 0
    override fun onCreate() {
        super.onCreate()
        val btnClose = findViewById<ImageView>(R.id.mainCloseBtn)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val btnOK = findViewById<Button>(R.id.btn_next)
        val des = findViewById<TextView>(R.id.tv_title)

        val txt_des2 = findViewById<TextView>(R.id.tv_des)
        val seekBar = findViewById<SeekBar>(R.id.seek_bar)
        val editText: EditText = findViewById(R.id.edt_name)
        des.setText(ResourceUtils.getString(R.string.light_title))
        txt_des2.setText(ResourceUtils.getString(R.string.name_content))
        btnCancel.setText(ResourceUtils.getString(R.string.cancel))
        btnOK.setText(ResourceUtils.getString(R.string.ok))
        btnCancel.setText(ResourceUtils.getString(R.string.cancel))
        // This runs before the watcher is attached, so the seeded text does not change the OK
        // button's state. That starting state comes from the layout.
        if (name > 0){
            editText.setText(name.toString())
        } else{
            editText.setText("")
        }


        // The watcher runs on every later edit, including text written by the seek bar. OK is
        // enabled exactly when the field holds at least one character.
        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable)) {
                    btnOK.setTextColor(ResourceUtils.getColor(R.color.gray_bg))
                } else {
                    btnOK.setTextColor(ResourceUtils.getColor(R.color.primary_text_color))
                    listener
                }
                // Whitespace counts as text here, so "  " enables OK even though the click handler
                // below trims it and rejects it.
                btnOK.setEnabled(!TextUtils.isEmpty(editable))
            }
        })

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // fromUser is ignored, so any progress change replaces what was typed. For example,
            // moving to 40 writes "40", which makes the watcher enable OK.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                editText.setText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        btnClose.setOnClickListener {
            dismiss()
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        btnOK.setOnClickListener {
            // The text is trimmed first, so blank input leaves the dialog open.
            val label = editText.getText().toString().trim()
            if (TextUtils.isEmpty(label)) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.diaog_light_set;
    }

    var listener: onChangeListener? = null

    interface onChangeListener


}
