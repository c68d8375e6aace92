/*
 * Shows a positioned popup asking the user to rate the app, with three choices. Dismiss just
 * closes it. The feedback choice restores a DeviceInfo from the JSON saved under device_info1 and
 * opens the feedback dialog. The rate choice opens the store detail page for this app's own
 * package name. Both of those choices, and every creation of the popup, are reported as events.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.core.PositionPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils

class EvaluateDialog(context: Context) :
    PositionPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val btnD = findViewById<Button>(R.id.btn_dismiss)
        val btnF = findViewById<Button>(R.id.btn_later)
        val btnO = findViewById<Button>(R.id.btn_ok)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = findViewById<TextView>(R.id.tv_subtitle)


        tvTitle.text = ResourceUtils.getString(R.string.evaluate_1)
        tvSubtitle.text = ResourceUtils.getString(R.string.evaluate_0)
        btnF.text = ResourceUtils.getString(R.string.evaluate_3)
        btnO.text = ResourceUtils.getString(R.string.evaluate_5)
        btnD.text = ResourceUtils.getString(R.string.evaluate_4)


        btnD.setOnClickListener { dismiss() }

        btnF.setOnClickListener {
            dismiss()
            // Gson returns null for a null JSON string, so mDevice can be null when nothing was
            // saved under that key. It is passed to the feedback dialog as is.
            val mDevice = Gson().fromJson(
                SPUtils.getInstance().getString("device_info1"),
                DeviceInfo::class.java
            )
            DialogDefault.showFeedbackDialog(context, mDevice, true)
            UpdateUtils.synchPointData("3212013")
        }

        btnO.setOnClickListener {
            dismiss()
            val pkgName = context.packageName
            UpdateUtils.launchAppDetailNew(context, pkgName)
            UpdateUtils.synchPointData("3212012")
        }

        // Logged each time the popup is created, with the saved custom EQ count, or -1 when no
        // count is stored.
        val num = SPUtils.getInstance().getInt("eq_custom_num", -1)
        UpdateUtils.synchPointData("3212011", num)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_evaluate
    }

}
