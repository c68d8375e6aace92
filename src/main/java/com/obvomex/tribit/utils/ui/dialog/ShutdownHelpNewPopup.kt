/*
 * Centered shutdown help popup. It splits one string resource into three message lines and adjusts
 * the third line according to the device name before showing it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.PageUtil

class ShutdownHelpNewPopup(context: Context, private val name: String) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvMsg1 = findViewById<TextView>(R.id.tv_msg_1)
        val tvMsg2 = findViewById<TextView>(R.id.tv_msg_2)
        val tvMsg3 = findViewById<TextView>(R.id.tv_msg_3)
        val tvClose = findViewById<Button>(R.id.btn_close)
        tvTitle.text = ResourceUtils.getString(R.string.string_99)
        val split =
            ResourceUtils.getString(R.string.string_98)!!.split("\n").toTypedArray()
        tvMsg1.text = split[0]
        tvMsg2.text = split[1]

        var msg = split[2]
        // these models show 30 instead of 15 in the third line
        if (name == "Tribit StormBox Blast" ||
            ((name=="Tribit StormBox Blast 2")&&!PageUtil.isNewVersion56) || name == "TRIBIT StormBox Blast 2"
        ) {
            // String.replace swaps every "15" in the line, including inside longer numbers, so
            // "150" would become "300".
            msg = msg.replace("15", "30")
        }
        tvMsg3.text = msg
        tvClose.text = ResourceUtils.getString(R.string.string_5)
        tvClose.setOnClickListener { dismiss() }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_power_help_new
    }
}
