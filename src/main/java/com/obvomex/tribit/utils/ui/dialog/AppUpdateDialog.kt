/*
 * Shows a centered XPopup dialog that announces a new app version from a LastUpgradeInfo. onCreate
 * fills the title and button from string resources and the version and change log from the info,
 * then wires the two controls. The store button calls UpdateUtils.launchAppDetail with this app's
 * own package name and does not dismiss. The close row dismisses and is hidden when the upgrade is
 * forced.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.utils.UpdateUtils

class AppUpdateDialog(
    context: Context,
    private val updateInfo: LastUpgradeInfo,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_app_update
    }

    override fun onCreate() {
        super.onCreate()
        val btnNext = findViewById<Button>(R.id.btnNext)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        val tvContent = findViewById<TextView>(R.id.tvContent)
        val llClose = findViewById<LinearLayout>(R.id.llClose)

        btnNext.text = ResourceUtils.getString(R.string.to_appstore)
        tvTitle.text = ResourceUtils.getString(R.string.new_app_dialog_tile_text)
        tvVersion.text = updateInfo.versionName
        tvContent.text = updateInfo.changeLog

        // Only the value 1 counts as forced; any other value, including 0, keeps the close row
        // visible so the user can leave.
        if (updateInfo.upgradeIsForce == 1) {
            llClose.visibility = View.GONE
        } else {
            llClose.visibility = View.VISIBLE
        }

        btnNext.setOnClickListener {
            UpdateUtils.launchAppDetail(context, context.packageName)
        }

        llClose.setOnClickListener {
            dismiss()
        }

    }


}
