/*
 * Bottom popup that guides the user to turn on Bluetooth and GPS and to grant location and
 * nearby-device permissions, then closes itself. onCreate binds the views and wires each button to
 * PairHelper or to the location dialog. It then registers an open-state listener, requests
 * location permissions, sets the status rows and, on Android 12 and later, requests the Bluetooth
 * nearby permissions. Permission grants, some denials and every open-state change lead to checkOk,
 * which dismisses the popup once the requirements hold. A denied nearby request shows a dialog
 * that offers the app settings screen.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionInterceptor

/**
 * 权限弹窗
 *
 */

class PermissionDialog(context: Context) : BottomPopupView(context) {
    /**
     * Each button sits beside a matching tv*Setted label; when its requirement is met the button
     * is hidden and the label shown.
     */
    private var btnBlue: Button? = null
    private var btnLocation: Button? = null
    private var btnLocat: Button? = null

    private var tvBleSetted: TextView? = null
    private var tvGpsSetted: TextView? = null
    private var tvLocatSetted: TextView? = null

    private var isBlue: Boolean = false
    /**
     * True when fine location is granted, or when a denial does not include fine location;
     * checkToActivity will not dismiss while this is false.
     */
    private var isLocation: Boolean = false
    /**
     * Set after the nearby request is denied so that checkBluetooth stops asking; cleared again
     * when the user chooses Settings.
     */
    private var isNeerBy: Boolean = false
    /**
     * Latches after the first automatic dismiss, so later callbacks do not dismiss again.
     */
    private var isOk: Boolean = false

    override fun onCreate() {
        super.onCreate()
        btnBlue = findViewById(R.id.btnBlue)
        btnLocation = findViewById(R.id.btnLocation)
        btnLocat = findViewById(R.id.btnLocat)

        tvBleSetted = findViewById(R.id.tvBleSetted)
        tvGpsSetted = findViewById(R.id.tvGpsSetted)
        tvLocatSetted = findViewById(R.id.tvLocatSetted)

        val tip = findViewById<TextView>(R.id.tip)
        val gps = findViewById<TextView>(R.id.gps)
        val app = findViewById<TextView>(R.id.app)
        tip.text = ResourceUtils.getString(R.string.title_permission)
        gps.text = ResourceUtils.getString(R.string.permission_location_tip)
        app.text = ResourceUtils.getString(R.string.permission_location_app)

        val image = findViewById<ImageView>(R.id.close)
        image.setOnClickListener { dismiss() }

        btnBlue?.setOnClickListener { PairHelper.getInstance().open("Bluetooth") }
        btnLocation?.setOnClickListener { PairHelper.getInstance().open("GPS") }

        btnLocat?.setOnClickListener { DialogDefault.showLocationDialog(context, true) }

        // From here on, every Bluetooth or GPS state change reported by PairHelper runs checkOk
        // again.
        PairHelper.getInstance().registOnOpenStateListener(listener)

        // The request answers asynchronously, so the direct check below marks the location row as
        // done at once when fine location is already granted.
        checkLocation()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            tvLocatSetted?.visibility = View.VISIBLE
            btnLocat?.visibility = View.GONE
            isLocation = true
        }
        refreshView()
        checkPermison()
    }


    /**
     * Called only from onCreate here, so the GPS and Bluetooth rows show the state at the moment
     * the popup opens. Outside CheckSearchConditionActivity they keep their layout defaults.
     */
    private fun refreshView() {
        LogUtils.d("刷新页面---")

        //如果不是检查信号页面，直接return
        if (ActivityUtils.getTopActivity() !is CheckSearchConditionActivity) {
            return
        }
        if (PairHelper.getInstance().getOpenState("GPS")) {
            tvGpsSetted?.visibility = View.VISIBLE
            btnLocation?.visibility = View.GONE
        } else {
            tvGpsSetted?.visibility = View.GONE
            btnLocation?.visibility = View.VISIBLE
        }

        if (PairHelper.getInstance().getOpenState("Bluetooth")) {
            tvBleSetted?.visibility = View.VISIBLE
            btnBlue?.visibility = View.GONE
        } else {
            tvBleSetted?.visibility = View.GONE
            btnBlue?.visibility = View.VISIBLE
        }
    }


    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission
    }

    /**
     * On API 31 and later, checkOk runs only after the nearby permissions are granted or another
     * callback fires; below API 31 it runs at once.
     */
    private fun checkPermison() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            checkOk()
        }
    }

    /**
     * The dismiss check is skipped while the app is in the background. Only a later grant or
     * open-state callback can close the popup then.
     */
    private fun checkOk() {
        if (AppUtils.isAppForeground()) {
            checkToActivity()
        }
    }

    private fun checkToActivity() {
        // For example, with mustEnable true, isLocation true and isOk false, the popup is
        // dismissed and isOk set; any later call does nothing.
        if (!isOk && PairHelper.getInstance().mustEnable && isLocation) {
            isOk = true
            dismiss()
        }
    }

    private fun checkLocation() {
        context?.let { context ->
            XXPermissions.with(context)
                .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .permission("android.permission.BLUETOOTH_CONNECT")
                .permission("android.permission.BLUETOOTH_ADVERTISE")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            isLocation = true
                            tvLocatSetted?.visibility = View.VISIBLE
                            btnLocat?.visibility = View.GONE
                            checkOk()
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        // Location counts as satisfied when fine location is not among the denied
                        // permissions. For example, if only BLUETOOTH_ADVERTISE is denied,
                        // isLocation becomes true and checkOk runs. Every denial also stores the
                        // no_location flag.
                        if (permissions.contains(Permission.ACCESS_FINE_LOCATION)) {
                            isLocation = false
                            tvLocatSetted?.visibility = View.GONE
                            btnLocat?.visibility = View.VISIBLE
                        } else {
                            isLocation = true
                            tvLocatSetted?.visibility = View.VISIBLE
                            btnLocat?.visibility = View.GONE
                            checkOk()
                        }
                        SPUtils.getInstance().put("no_location", true)
                    }
                })
        }
    }

    private fun checkBluetooth() {
        if (!isNeerBy) {
            context?.let { context ->
                XXPermissions.with(context)
                    .permission(
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_ADVERTISE"
                    )
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        // A partial grant sets isBlue to false and does nothing else, so the popup
                        // stays open.
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            isBlue = all
                            if (all) {
                                isNeerBy = false
                                checkOk()
                            }
                        }

                        // A denial shows the settings dialog, and isNeerBy keeps later
                        // checkBluetooth calls from asking again.
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            isBlue = true
                            isNeerBy = true
                            verifyPermissions()
                        }
                    })
            }
        }
    }


    private fun verifyPermissions() {
        showNeerbyDialog()
    }

    private fun showNeerbyDialog() {

        val dialog = DialogHelper.getDefaultNormalDialog(context)

        // Not cancelable, so the user has to pick one of the two buttons.
        dialog.setContent(ResourceUtils.getString(R.string.permission_location_call))
            .setNegativeText(ResourceUtils.getString(R.string.i_know))
            .setPositiveText(ResourceUtils.getString(R.string.setting))
            .setCancelable(false)
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    // Closes the permission popup itself, not only this dialog.
                    this@PermissionDialog.dismiss()
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    // Clears the guard so that a later checkBluetooth call asks again; the popup
                    // stays open while the settings screen is shown.
                    isNeerBy = false
                    PermissionUtils.launchAppDetailsSettings()
                }
            })
            .show()
    }


    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    private val listener = object : PairHelper.OnOpenStateListener {
        override fun onCallback(type: String, open: Boolean) {
            checkOk()
        }
    }
}
