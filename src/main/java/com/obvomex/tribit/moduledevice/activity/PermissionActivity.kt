/*
 * Screen that asks for fine location and, on Android 12 and above, for the Bluetooth scan, connect
 * and advertise permissions, and lets the user ask PairHelper to open GPS and Bluetooth. onResume
 * drives the screen. It reads the location grant, shows the enabled labels or set-up buttons from
 * PairHelper's open states, then runs the permission check. Each PairHelper open-state callback
 * re-runs the final check. That check opens MainActivity and finishes this screen once, and only
 * while the app is in the foreground. The listener and EventBus registrations are released in
 * onDestroy.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityPermissionBinding
import com.obvomex.tribit.event.PairEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermissionActivity : BaseActivity() {

    private lateinit var mBinding: ActivityPermissionBinding
    /**
     * Set once the forward to MainActivity has run, so later calls from onResume or open-state
     * callbacks cannot start it twice.
     */
    var isOk = false
    /**
     * Set only in onResume, and required by checkToActivity.
     */
    var isLocation = false
    private var startFrom: String = ""
    private var hasPair = false
    /**
     * True while the denied-permission dialog is pending. checkBluetooth makes no request while it
     * holds, and either dialog button clears it.
     */
    var isNeerBy = false
    var isBlue = false

    override fun initParams(bundle: Bundle?) {
        // Paired with the unregister in onDestroy, so pair receives PairEvent on the main thread
        // while this activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun afterCreate(bundle: Bundle?) {
        SPUtils.getInstance().put("app_first_blue", false)
        // The listener field is already initialised here because property initialisers run at
        // construction. It is removed in onDestroy.
        PairHelper.getInstance().registOnOpenStateListener(listener)
        initListener()
    }

    private fun initListener() {
        // Opens MainActivity without finishing this screen and without checking any permission.
        mBinding.ivClose.setOnClickListener {
            MainActivity.start(this)
        }
        mBinding.btnSetLocat.setOnClickListener {
            DialogDefault.showLocationDialog(this, true)
        }

        mBinding.btnSetBle.setOnClickListener {
            // The "Bluetooth" and "GPS" keys passed to open must match the keys that refreshView
            // passes to getOpenState.
            PairHelper.getInstance().open("Bluetooth")
        }
        mBinding.btnSetLocation.setOnClickListener {
            PairHelper.getInstance().open("GPS")
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView<ActivityPermissionBinding>(this, R.layout.activity_permission)
        mBinding.lifecycleOwner = this
        setBottom()
        return mBinding
    }

    override fun onResume() {
        super.onResume()

        initStrings()
        // Checked on every resume, so a grant made in the system settings shows up on return. A
        // result other than granted leaves the earlier view state and isLocation unchanged.
        var result = ContextCompat.checkSelfPermission(mBinding.root.context, Manifest.permission.ACCESS_FINE_LOCATION)
        if (result == PackageManager.PERMISSION_GRANTED) {
            mBinding.tvLocatSetted.visibility = View.VISIBLE
            mBinding.btnSetLocat.visibility = View.GONE
            isLocation = true
        }
        // The labels are refreshed before checkPermison, which may finish this activity.
        refreshView()
        checkPermison()
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.text_allow_tribitmate_access_information)
        mBinding.tvContent.text = ResourceUtils.getString(R.string.text_need_alllow_following_to_let_connent_device)
        mBinding.tvBottom.text = ResourceUtils.getString(R.string.tive_this_information_for_test)
        mBinding.tvLocation.text = ResourceUtils.getString(R.string.text_location)
        mBinding.tvLocat.text = ResourceUtils.getString(R.string.text_allow_tribitmate_access_your_device_location_to_connect_bluetooth)
        mBinding.tvBle.text = ResourceUtils.getString(R.string.text_bluetooth)
        mBinding.tvGpsSetted.text = ResourceUtils.getString(R.string.text_enabled)
        mBinding.tvLocatSetted.text = ResourceUtils.getString(R.string.text_enabled)
        mBinding.tvBleSetted.text = ResourceUtils.getString(R.string.text_enabled)

        mBinding.btnSetBle.text = ResourceUtils.getString(R.string.set_up)
        mBinding.btnSetLocat.text = ResourceUtils.getString(R.string.set_up)
        mBinding.btnSetLocation.text = ResourceUtils.getString(R.string.set_up)
    }

    private fun refreshView() {
        LogUtils.d("刷新页面---")
        // Does nothing unless this screen is the top activity.
        if (ActivityUtils.getTopActivity() !is PermissionActivity) {
            return
        }

        // Each feature shows either its enabled label or its set-up button, never both.
        if (PairHelper.getInstance().getOpenState("GPS")) {
            mBinding.tvGpsSetted.visibility = View.VISIBLE
            mBinding.btnSetLocation.visibility = View.GONE
        } else {
            mBinding.tvGpsSetted.visibility = View.GONE
            mBinding.btnSetLocation.visibility = View.VISIBLE
        }

        //bluetooth
        if (PairHelper.getInstance().getOpenState("Bluetooth")) {
            mBinding.tvBleSetted.visibility = View.VISIBLE
            mBinding.btnSetBle.visibility = View.GONE
        } else {
            mBinding.tvBleSetted.visibility = View.GONE
            mBinding.btnSetBle.visibility = View.VISIBLE
        }
    }

    private fun checkPermison() {
        // android 12以上检测蓝牙搜索、连接和广播权限(checkBluetooth)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            checkOk()
        }
    }

    private fun checkOk() {
        // Forwarding is skipped while the app is in the background. The next onResume or
        // open-state callback tries again.
        if (AppUtils.isAppForeground()) {
            checkToActivity()
        }
    }

    private val listener: PairHelper.OnOpenStateListener = object : PairHelper.OnOpenStateListener {
        // type and isOpen are ignored. Any open-state change simply re-runs the final check.
        override fun onCallback(type: String, isOpen: Boolean) {
            checkOk()
        }
    }

    private fun checkBluetooth() {
        // Stops a second request and dialog while the dialog from an earlier denial is still open.
        // Without this, every onResume would request again.
        if (isNeerBy) return
        // The local copy lets Kotlin smart-cast context to non-null for the request.
        val context = context
        if (context != null) {
            XXPermissions.with(context)
                .permission(PermissionLists.getBluetoothScanPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothAdvertisePermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription()).request { grantedList, deniedList ->
                    if (deniedList.isEmpty()) {
                        // All three permissions were granted, so the dialog flag is cleared and
                        // forwarding is tried.
                        isBlue = true
                        isNeerBy = false
                        checkOk()
                    } else {
                        // A single denial is enough to land here. For example, if scan and connect
                        // are granted but advertise is denied, the flag is set and the settings
                        // dialog is shown.
                        isBlue = true
                        isNeerBy = true
                        verifyPermissions()
                    }
                }
        }

    }

    private fun checkToActivity() {
        // All three conditions must hold: not yet forwarded, PairHelper's mustEnable true and fine
        // location granted. The Bluetooth grant is not read here. On Android 12+, checkOk is
        // reached only after a full grant or from an open-state callback.
        if (!isOk && PairHelper.getInstance().mustEnable && isLocation ) {
            isOk = true
            MainActivity.start(this)
            // Finishing removes this screen from the back stack, so pressing back from
            // MainActivity does not return here.
            finish()
        }
    }

    private fun verifyPermissions() {
        showNeerbyDialog()
    }

    private fun showNeerbyDialog() {
        // The dialog is not cancelable, so the user must pick a button. Both buttons clear
        // isNeerBy, so the next onResume requests again.
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.text_hint_need_open_location_permission))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveText(ResourceUtils.getString(R.string.set_up))
            .setCancelable(false)
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    isNeerBy = false
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    isNeerBy = false
                    // Opens this app's system details page. On return, onResume re-runs the whole
                    // check.
                    PermissionUtils.launchAppDetailsSettings()
                }
            })
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        hasPair = false
        // Removes the listener added in afterCreate, so PairHelper no longer calls checkOk on a
        // destroyed activity.
        PairHelper.getInstance().unRegistOnOpenStateListener(listener)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pair(evnet: PairEvent) {
        // Only records that a pair event arrived. onDestroy clears the flag again.
        hasPair = true
    }

    companion object
}
