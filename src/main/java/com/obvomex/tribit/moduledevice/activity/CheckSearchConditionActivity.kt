/*
 * Walks the user through enabling the location permission, GPS and Bluetooth before a device
 * search, then leaves for a screen chosen by the launch origin. Permissions are requested once in
 * afterCreate, and the Bluetooth nearby permissions are requested on every resume from Android 12
 * on. The GPS and Bluetooth rows are redrawn on resume. PairHelper open-state callbacks and
 * resumes both funnel into checkOk and then checkToActivity. The flags isLocation, isNeerBy and
 * isOk are shared state between these paths. Once isOk is set, the page navigates at most once.
 */
package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityCheckSearchConditionBinding
import com.obvomex.tribit.event.PairEvent
import com.obvomex.tribit.event.ResearchEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.modulesound.activity.HearingTestActivity
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.SystemUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckSearchConditionActivity : BaseActivity() {

    /**
     * Set to true by any PairEvent received while registered and cleared in onDestroy.
     */
    var hasPair = false
    private var mDeviceBean: DeviceBean? = null
    /**
     * Launch origin; it selects the branch taken in checkToActivity and stays empty when the
     * bundle has none.
     */
    var startFrom = ""
    /**
     * Set after the nearby-devices permissions were denied. It stops checkBluetooth from asking
     * again on each resume until the dialog's positive button clears it.
     */
    var isNeerBy = false
    var isBlue = false
    var isLocation = false
    /**
     * Latched by checkToActivity so later callbacks cannot navigate or finish a second time.
     */
    var isOk = false
    private lateinit var mBinding: ActivityCheckSearchConditionBinding

    companion object {
        /**
         * Only startFrom goes into the bundle, so mDeviceBean stays null when the page is opened
         * this way.
         */
        fun start(startFrom: String) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder().putString("startFrom", startFrom).build(),
                CheckSearchConditionActivity::class.java
            )
        }
    }

    override fun initParams(bundle: Bundle?) {
        bundle?.getString("startFrom")?.let {
            startFrom = it
        }
        bundle?.getSerializable("deviceBean")?.let {
            mDeviceBean = it as DeviceBean
        }
        SystemUtil.getActivityDevice(context)
        // The EventBus registration made here is released in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        PairHelper.getInstance().registOnOpenStateListener(listener)
        // Requests location plus Bluetooth connect and advertise; the result only updates the
        // location row and isLocation.
        checkLocation()
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_check_search_condition)
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        initStrings()
        mBinding.apply {
            // This check can only set isLocation to true, so a permission revoked while paused is
            // not cleared here.
            if (ContextCompat.checkSelfPermission(
                    root.context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {
                tvLocatSetted.visibility = View.VISIBLE
                btnSetLocat.visibility = View.GONE
                isLocation = true
            }
        }
        refreshView()
        // Runs after the location check above so checkToActivity sees the current isLocation.
        checkPermison()
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.open_service))
        mBinding.apply {
            tvEnableTitle.text = ResourceUtils.getString(R.string.system_servic)
            tvEnableContent.text = ResourceUtils.getString(R.string.need_open)
            tvLocation.text = ResourceUtils.getString(R.string.locat)
            tvLocat.text = ResourceUtils.getString(R.string.locat_need)
            tvBle.text = ResourceUtils.getString(R.string.bluetooth)
            tvGpsSetted.text = ResourceUtils.getString(R.string.yes_set)
            tvLocatSetted.text = ResourceUtils.getString(R.string.yes_set)
            tvBleSetted.text = ResourceUtils.getString(R.string.yes_set)
            btnSetBle.text = ResourceUtils.getString(R.string.set)
            btnSetLocat.text = ResourceUtils.getString(R.string.set)
            btnSetLocation.text = ResourceUtils.getString(R.string.set)
        }

    }


    fun onClick(v: View) {
        when (v.id) {
            // The result comes back through the open-state listener, which calls checkOk.
            R.id.btn_set_location -> PairHelper.getInstance().open("GPS")
            R.id.btn_set_ble -> PairHelper.getInstance().open("Bluetooth")
            R.id.btn_set_locat -> {
                DialogDefault.showLocationDialog(this,true)
            }

        }
    }

    fun refreshView() {
        LogUtils.d("刷新页面---")
        // Skips redrawing when another activity is on top.
        if (ActivityUtils.getTopActivity() !is CheckSearchConditionActivity) {
            return
        }

        val gps = PairHelper.getInstance().getOpenState("GPS")
        if (gps) {
            mBinding.tvGpsSetted.visibility = View.VISIBLE
            mBinding.btnSetLocation.visibility = View.GONE
        } else {
            mBinding.tvGpsSetted.visibility = View.GONE
            mBinding.btnSetLocation.visibility = View.VISIBLE
        }
        val bluetooth = PairHelper.getInstance().getOpenState("Bluetooth")
        if (bluetooth) {
            mBinding.tvBleSetted.visibility = View.VISIBLE
            mBinding.btnSetBle.visibility = View.GONE
        } else {
            mBinding.tvBleSetted.visibility = View.GONE
            mBinding.btnSetBle.visibility = View.VISIBLE
        }
    }


    fun checkPermison() {
        // From Android 12 the nearby-devices runtime permissions must be granted first. Older
        // versions go straight to checkOk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            checkOk()
        }
    }

    fun checkOk() {
        // When the app is in the background, state changes are ignored; the next onResume repeats
        // the check.
        if (AppUtils.isAppForeground()) {
            checkToActivity()
        }
    }


    fun checkLocation () {
        context?.let {
            XXPermissions.with(it).permission(PermissionLists.getAccessFineLocationPermission()).permission(
                PermissionLists.getAccessCoarseLocationPermission()
            ).permission(PermissionLists.getBluetoothConnectPermission()).permission(
                PermissionLists.getBluetoothAdvertisePermission()
            ).interceptor(PermissionInterceptor()).description(PermissionDescription())
                .request { permissions, deny ->
                    if (deny.isEmpty()) {
                        // Both branches depend on all four requested permissions, so denying only
                        // a Bluetooth one still marks location as not set.
                        isLocation = true
                        mBinding.tvLocatSetted.visibility = View.VISIBLE
                        mBinding.btnSetLocat.visibility = View.GONE

                    } else {
                        isLocation = false
                        mBinding.tvLocatSetted.visibility = View.GONE
                        mBinding.btnSetLocat.visibility = View.VISIBLE
                        // Persists that a permission in this request was refused.
                        SPUtils.getInstance().put("no_location",true)
                    }
                }
        }
    }


    private fun checkBluetooth() {
        // Skipped while a denial is pending, so returning to the page does not show the system
        // prompt again.
        if (!isNeerBy) {
            context?.let {
                XXPermissions.with(it).permission(PermissionLists.getBluetoothScanPermission()).permission(
                    PermissionLists.getBluetoothConnectPermission()
                ).permission(PermissionLists.getBluetoothAdvertisePermission()).interceptor(PermissionInterceptor())
                    .description(
                        PermissionDescription()
                    ).request { permissions, deny ->
                        isBlue = true
                        if (deny.isEmpty()) {
                            isNeerBy = false
                            // Granted: continue to the shared readiness check.
                            checkOk()
                        } else {
                            isNeerBy = true
                            // Denied: explain through a dialog that cannot be dismissed instead of
                            // re-prompting.
                            verifyPermissions()
                        }
                    }
            }
        }
    }

    fun checkToActivity() {
        // Once ready, later calls from the listener or from onResume return here without acting.
        if (isOk) return
        // Ready only when PairHelper reports the required services enabled and location is
        // granted.
        isOk = PairHelper.getInstance().getMustEnable() && isLocation
        if (isOk) {
            if (TextUtils.equals(startFrom, "from_devicelist_itemclick") || TextUtils.equals(
                    startFrom,
                    "from_personcenter"
                )
            ) {
                // Opened from the device list or the personal center: stay on this page
            } else {
                // Example: with startFrom "from_sound_test" and both conditions true,
                // HearingTestActivity is started and this page finishes. With "from_personcenter",
                // isOk becomes true but the page stays open.
                if (TextUtils.equals(startFrom, "from_main_activity")) {
                    finish()
                } else if (TextUtils.equals(startFrom, "from_device_control")) {
                    var resEvent  = ResearchEvent()
                    // Posts a ResearchEvent for subscribers before closing.
                    EventBus.getDefault().post(resEvent)
                    finish()
                } else if (TextUtils.equals(startFrom, "from_sound_test")) {
                     ActivityUtils.startActivity(HearingTestActivity::class.java)
                    finish()
                } else {
                    // The new search screen is used only when both the stored flag and the config
                    // switch are true. Any other origin, including an empty one, leads to a search
                    // screen.
                    if (SPUtils.getInstance().getBoolean("is_new_ui", false) && SConfig.IS_NEW_UI_SHOW) {
                        DeviceSearchNewActivity.start(startFrom)
                    } else {
                        DeviceSearchingActivity.start(startFrom)
                    }
                    finish()
                }
            }
        }
    }

    fun verifyPermissions() {
        showNeerbyDialog()
    }


    fun showNeerbyDialog() {
        DialogHelper.getDefaultNormalDialog(context).setContent(
            ResourceUtils.getString(
                R.string.permission_near_by_device_description
            )
        ).setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveText(ResourceUtils.getString(R.string.set)).setNegativeListener(
                object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        // Cancel closes the page without searching.
                        finish()
                    }
                }).setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Cleared so that the next resume, after returning from app settings, requests
                    // the permissions again.
                    isNeerBy = false
                    PermissionUtils.launchAppDetailsSettings()
                }
            }).setCancelable(false).show()
    }


    /**
     * Any type or state change triggers the full readiness check; the type argument is not
     * examined.
     */
    private val listener = object : PairHelper.OnOpenStateListener {
        override fun onCallback(type: String, openState: Boolean) {
            checkOk()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        hasPair = false
        // Unregisters the listener and the event subscription added at creation.
        PairHelper.getInstance().unRegistOnOpenStateListener(listener)
        EventBus.getDefault().unregister(this)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pair(evnet: PairEvent) {
        hasPair = true
    }


}
