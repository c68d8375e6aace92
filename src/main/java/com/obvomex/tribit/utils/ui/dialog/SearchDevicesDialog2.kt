package com.obvomex.tribit.utils.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tribit.R

/**
 * Centered popup for a device found by the search: its name and the firmware versions it
 * reported, on the dialog_custom_view layout. setConfig shows it, or refreshes it when shown.
 */
class SearchDevicesDialog2(context: Context) : CenterPopupView(context) {
    private var title = ""
    private var content = ""

    fun setConfig(activity: Activity, info: InformationViewData, deviceName: String) {
        title = deviceName
        content = listOfNotNull(info.fwVersion, info.left, info.right)
            .filter { it.isNotEmpty() }.joinToString("\n")
        if (isShow) {
            refresh()
        } else {
            XPopup.Builder(activity).asCustom(this).show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
        refresh()
    }

    private fun refresh() {
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView>(R.id.tv_content)?.text = content
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_custom_view
    }
}
