/*
 * Permission onboarding screen that shows the fine-location permission, GPS and Bluetooth states,
 * and moves on to MainNewActivity once the conditions hold. Each onResume reloads the texts,
 * rechecks fine location and redraws the GPS and Bluetooth rows from PairHelper. It then either
 * requests the Bluetooth permissions (API 31 and up) or goes straight to checkOk. Open-state
 * callbacks from PairHelper also run checkOk. The flags isLocation, isOk and isNeerBy are shared
 * by these paths, and the registrations made at creation are undone in onDestroy.
 */
package com.obvomex.tribit.modulelogin.activity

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
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityPermissionNewBinding
import com.obvomex.tribit.event.PairEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermissionNewActivity : BaseActivity() {
    /**
     * Set to true by pair() when a PairEvent arrives, and reset in onDestroy.
     */
    private var hasPair: Boolean = false
    private var startFrom: String = ""
    /**
     * Becomes true once navigation has started, so later calls from onResume or the listener
     * cannot launch the main screen a second time.
     */
    private var isOk = false
    /**
     * Only ever set to true, by checkLocations; checkToActivity requires it.
     */
    private var isLocation = false
    private var isBlue = false
    /**
     * True while a Bluetooth permission denial is being handled; checkBluetooth returns early
     * until a dialog button clears it.
     */
    private var isNeerBy: Boolean = false
    /**
     * Any open-state change, whatever its type or isOpen value, re-runs checkOk; registered in
     * afterCreate and removed in onDestroy.
     */
    private val listener = object : PairHelper.OnOpenStateListener {
        override fun onCallback(type: String, isOpen: Boolean) {
            checkOk()
        }
    }
    private lateinit var mBinding: ActivityPermissionNewBinding

    override fun getBinding(): ViewDataBinding {
        // Inflates the layout and sets it as the content view; mBinding must be assigned here
        // before any other method uses it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_permission_new)
        mBinding.lifecycleOwner = this
        setBottom()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
        // Needed so pair() receives PairEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun afterCreate(bundle: Bundle?) {
        // Writes false under "app_first_blue" every time this screen is created.
        SPUtils.getInstance().put("app_first_blue", false)
        PairHelper.instance.registOnOpenStateListener(listener)
        initListener()
    }

    private fun initListener() {
        mBinding.ivClose.setOnClickListener {
            // Close opens the main screen directly, without the location or mustEnable checks.
            MainNewActivity.start(this)
        }
        mBinding.btnSetLocat.setOnClickListener {
            requestLocation()
        }
        mBinding.btnSetBle.setOnClickListener {
            PairHelper.instance.open("Bluetooth")
        }
        mBinding.btnSetLocation.setOnClickListener {
            PairHelper.instance.open("GPS")
        }
    }

    fun requestLocation() {
        // Asks for fine and coarse location plus Bluetooth connect and advertise in one request.
        // Full grant rechecks fine location to update its row; any denial sends the user to the
        // app details settings page.
        XXPermissions.with(context)
            .permission(PermissionLists.getAccessFineLocationPermission())
            .permission(PermissionLists.getAccessCoarseLocationPermission())
            .permission(PermissionLists.getBluetoothConnectPermission())
            .permission(PermissionLists.getBluetoothAdvertisePermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request { permissions, deniedList ->
                if (deniedList.isEmpty()) {
                    checkLocations()
                } else {
                    PermissionUtils.launchAppDetailsSettings()
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Order matters: checkLocations runs before checkPermison, so isLocation is current when
        // checkToActivity reads it.
        initStrings()
        checkLocations()
        refreshView()
        checkPermison()
    }

    // 检测定位权限
    fun checkLocations() {
        // Only fine location counts; with coarse location alone the Set button stays visible and
        // isLocation stays false.
        val fineLocationState = ContextCompat.checkSelfPermission(
            mBinding.root.context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (fineLocationState == PackageManager.PERMISSION_GRANTED) {
            mBinding.ivSetLocat.visibility = View.VISIBLE
            mBinding.btnSetLocat.visibility = View.GONE
            isLocation = true
        }
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.permission_title)
        mBinding.tvContent.text = ResourceUtils.getString(R.string.permission_content)
        mBinding.tvBottom.text = ResourceUtils.getString(R.string.permission_bottom)

        mBinding.tvLocation.text = ResourceUtils.getString(R.string.permission_location)
        mBinding.tvLocat.text = ResourceUtils.getString(R.string.permission_request_location)
        mBinding.tvBle.text = ResourceUtils.getString(R.string.permission_blue)

        mBinding.btnSetBle.text = ResourceUtils.getString(R.string.common_setting)
        mBinding.btnSetLocat.text = ResourceUtils.getString(R.string.common_setting)
        mBinding.btnSetLocation.text = ResourceUtils.getString(R.string.common_setting)
    }

    private fun refreshView() {
        LogUtils.d("刷新页面---")
        // The redraw is skipped unless ActivityUtils reports this activity as the top one.
        if (ActivityUtils.getTopActivity() !is PermissionNewActivity) return
        val openState = PairHelper.instance.getOpenState("GPS")
        if (openState) {
            mBinding.ivGps.visibility = View.VISIBLE
            mBinding.btnSetLocation.visibility = View.GONE
        } else {
            mBinding.ivGps.visibility = View.GONE
            mBinding.btnSetLocation.visibility = View.VISIBLE
        }
        val bluetoothOpenState = PairHelper.instance.getOpenState("Bluetooth")
        if (bluetoothOpenState) {
            mBinding.ivBlue.visibility = View.VISIBLE
            mBinding.btnSetBle.visibility = View.GONE
        } else {
            mBinding.ivBlue.visibility = View.GONE
            mBinding.btnSetBle.visibility = View.VISIBLE
        }
    }

    private fun checkPermison() {
        // Build.VERSION_CODES.S is API 31, where the Bluetooth scan, connect and advertise
        // permissions are requested at runtime; older versions go straight to checkOk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            checkOk()
        }
    }

    private fun checkOk() {
        // Navigation happens only while the app is in the foreground, so listener callbacks that
        // arrive in the background do nothing.
        if (AppUtils.isAppForeground()) {
            checkToActivity()
        }
    }

    private fun checkBluetooth() {
        if (isNeerBy) {
            return
        }
        context?.let {
            XXPermissions.with(it)
                .permission(PermissionLists.getBluetoothScanPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothAdvertisePermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription()).request { permissions, deniedList ->
                    if (deniedList.isEmpty()) {
                        isBlue = true
                        isNeerBy = false
                        checkOk()
                    } else {
                        // Both outcomes set isBlue; on denial isNeerBy blocks re-requests from
                        // later resumes until the dialog is answered.
                        isBlue = true
                        isNeerBy = true
                        verifyPermissions()
                    }
                }
        }
    }

    /**
     * All three must hold: not already done, PairHelper.mustEnable true, fine location granted.
     * For example, with mustEnable true and location granted, the first resume starts the main
     * screen and finishes; later callbacks see isOk and return.
     */
    private fun checkToActivity() {
        if (!isOk) {
            if (PairHelper.instance.mustEnable) {
                if (isLocation) {
                    isOk = true
                    MainNewActivity.start(this)
                    this.finish()
                }
            }
        }
    }

    private fun verifyPermissions() {
        showNeerbyDialog()
    }

    private fun showNeerbyDialog() {
        // The dialog cannot be dismissed by back or an outside tap. Both buttons clear isNeerBy,
        // so the next onResume requests the Bluetooth permissions again; Setting also opens the
        // app details page.
        DialogHelper.getNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.permission_dialog_bluetooth_content))
            .setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            .setPositiveText(ResourceUtils.getString(R.string.common_setting))
            .setCancelable(false)
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    isNeerBy = false
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    isNeerBy = false
                    PermissionUtils.launchAppDetailsSettings()
                }
            })
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        hasPair = false
        // Removes the listener and EventBus subscription added at creation, so neither calls back
        // into this destroyed activity.
        PairHelper.instance.unRegistOnOpenStateListener(listener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; only records that pairing happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pair(evnet: PairEvent) {
        hasPair = true
    }

    companion object
}
