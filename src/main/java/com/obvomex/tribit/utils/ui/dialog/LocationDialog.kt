/*
 * Shows a full-screen dialog about location access. Its OK button asks for fine and coarse
 * location plus Bluetooth connect and advertise permissions in one XXPermissions request, using
 * the app's interceptor and description hooks. When isPair is false, an underlined link also
 * appears that swaps this dialog for the pairing dialog. Every path out of this dialog closes it.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.lxj.xpopup.impl.FullScreenPopupView
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor

/**
 * When isPair is true the link to the pairing dialog is hidden; when it is false the link is
 * shown.
 */
class LocationDialog(context: Context, val isPair: Boolean) : FullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val closeBtn = findViewById<ImageView>(R.id.mainCloseBtn)
        val tv_red = findViewById<TextView>(R.id.tv_red)
        val btnOK = findViewById<Button>(R.id.btn_ok)
        val des = findViewById<TextView>(R.id.tv_title)
        val des1 = findViewById<TextView>(R.id.tv_des1)
        val des2 = findViewById<TextView>(R.id.tv_des2)
        val des3 = findViewById<TextView>(R.id.tv_des3)
        // Setting flags replaces all of the paint's flags with the underline flag alone. That is
        // why anti-aliasing is switched back on right after.
        tv_red.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_red.paint.setAntiAlias(true)
        des.setText(ResourceUtils.getString(R.string.location_service_title))
        des1.setText(ResourceUtils.getString(R.string.location_service_content_1))
        des2.setText(ResourceUtils.getString(R.string.location_service_content_2))
        des3.setText(ResourceUtils.getString(R.string.location_service_content_3))
        btnOK.setText(ResourceUtils.getString(R.string.location_service_btn))
        tv_red.setText(ResourceUtils.getString(R.string.location_service_content_4))
        if (isPair) tv_red.visibility = View.GONE else tv_red.visibility = View.VISIBLE


        closeBtn.setOnClickListener {
            dismiss()
        }

        // Closes this dialog first, then hands the same context to DialogDefault.showPairDialog.
        tv_red.setOnClickListener {
            dismiss()
            DialogDefault.showPairDialog(context)
        }

        btnOK.setOnClickListener {
            // All four permissions go in one request, so the callback runs once, with grantedList
            // and deniedList covering the whole set.
            XXPermissions.with(context)
                .permission(PermissionLists.getAccessFineLocationPermission())
                .permission(PermissionLists.getAccessCoarseLocationPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothAdvertisePermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    dismiss()
                    // Any denied permission opens the app's details settings screen. When all
                    // are granted the dialog just closes.
                    if (deniedList.isNotEmpty()) {
                        PermissionUtils.launchAppDetailsSettings()
                    }
                }
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_location_dialog;
    }


}
