package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.utils.AncUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mBinding: FragmentEarbudsBinding

    // 是否已经连接蓝牙
    private var isBlueSet = false

    // 是否已经升级
    private var isUpgrade = false


    private var isUpdateVersion = false

    // 是否显示升级入口
    private var isShowUpgrade = false

    lateinit var btClient: BtClient

    // 设备升级dialog
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null



    /**
     * 初始化升级检查提示
     */
    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.blue_check_update))
    }

    private fun upgradeSuccessView() {
        // Only these models show the success dialog after an upgrade; all others return to the
        // normal view.
        if (device.blueName == "Tribit FlyBuds C1 Pro" ||
            device.blueName == "FlyBuds 3" ||
            device.blueName == "Tribit OpenGo" ||
            device.blueName == "LE_Tribit OpenGo" ||
            device.blueName == "Tribit QuietPlus 81" ||
            device.blueName == "Tribit FlyBuds C3"
        ) {
            dialogStatuSuccess()
        } else {
            normalView()
        }
    }

    /**
     * 显示设备升级的入口
     */
    private fun showUpgradeView() {
        // The upgrade entry appears only while classic Bluetooth is connected to this device's
        // address.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            mBinding.rlUpgrade.visibility = View.VISIBLE
            isShowUpgrade = true
        }
    }

    /**
     * 升级失败问题记录
     * @param error String
     */
    private fun upgradeErrorLog(error: String) {
        // The log write runs in lifecycleScope, so it is cancelled if the fragment's lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName, device.address
                ), error, "设备控制页面"
            )
        }
    }

    private fun updateDeviceInfo() {
        isUpdateVersion = true
        // The H1 shows the environment row only when its parsed version is at least 10039, while
        // the QuietPlus 81 always shows it.
        if ((device.blueName == "Tribit MoveBuds H1") && (DateUtils.versionView(device.version) >= 10039)) {
            mBinding.rlEnv.visibility = View.VISIBLE
        }
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.rlEnv.visibility = View.VISIBLE
        }

        (activity as DeviceControlActivity).updateDevice(device)
        updateName()
    }

    private fun updateName() {
        val deviceBean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        deviceBean.equipName = device.name
        deviceBean.firmwareVersion = device.version
        deviceBean.equipActiveTime = TimeUtils.getNowTime()
        // Marks the record so the changed name and version are picked up for upload later.
        deviceBean.needUpload = true
        // Saves against the record matching this device's MAC, creating it if no match exists.
        LogUtils.d("设备名称更新--" + deviceBean.saveOrUpdate("mac=?", device.address))
    }

    override fun onResume() {
        super.onResume()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            deviceInfo()
            // The connection flag is taken from the device itself, not from the classic Bluetooth
            // check above.
            isBlueSet = device.isConnected
            // A missing network is reported even while Bluetooth is connected.
            if (!NetworkUtils.isConnected()) {
                LogUtils.d("蓝牙onResume blueDisconnect")
                netDisconnected()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * 查询设备信息
     */
    fun deviceInfo() {
        // Status queries are skipped while an upgrade is in progress.
        if (isUpgrade) {
            return
        }
        val top = ActivityUtils.getTopActivity()
        // Queries run only while DeviceControlActivity is on top, so a backgrounded fragment sends
        // nothing.
        if (top != null && top is DeviceControlActivity) {
            LogUtils.d("查询设备信息 deviceInfo")
            lifecycleScope.launch {
                val client = btClient.mConnectedThread
                // Commands are sent only when the open connection belongs to this device;
                // otherwise the device is reconnected and nothing is queried on this pass.
                if (client != null && client.address == device.address) {
                    //延时50ms执行
                    delay(50)
                } else {
                    delay(50)
                    normalReconnect()
                    return@launch
                }
                btClient.deviceInfo(device.blueName)
                if ((device.blueName == "Tribit FlyBuds C1 Pro") || (device.blueName == "Tribit MoveBuds H1") || (device.blueName == "Tribit FlyBuds C3")) {
                    // The 50 ms gaps space out consecutive commands to the device rather than
                    // sending them back to back.
                    btha2()
                    delay(50)
                    btClient.getEvnMode(device.blueName)
                    delay(50)
                    btClient.getUiMode(device.blueName)
                }
                if (device.blueName == "Tribit QuietPlus 81") {
                    btClient.getEvnMode(device.blueName)
                }
            }
        }

    }

    private fun btha2() {
        if (device.blueName == "Tribit FlyBuds C1 Pro") {
            // With the saved ANC switch on, ANC is applied to the device; otherwise only the view
            // is set from the saved mode.
            if (SPUtils.getInstance().getBoolean("anc_switch" + device.address, false)) {
                AncUtil.switchAnc(lifecycleScope, device, btClient)
            } else {
                // The stored mode is shifted down by one, so the default of 0 passes -1.
                btha2EnvView(SPUtils.getInstance().getInt("anc_mode" + device.address, 0) - 1)
            }
        }
    }


    /**
     * 初始化多语言
     */
    private fun initStrings() {
        mBinding.tvUpgrade.text = ResourceUtils.getString(R.string.new_version_available)
        mBinding.tvUpgradeNow.text = ResourceUtils.getString(R.string.dialog_upgrade_now)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_device_connected)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.blue_disabled)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_bluetooth)
        mBinding.tvEnv.text = ResourceUtils.getString(R.string.anc_environment)
        mBinding.tvUi.text = ResourceUtils.getString(R.string.device_ui)
        mBinding.tv1.text = ResourceUtils.getString(R.string.general)
        mBinding.tv2.text = ResourceUtils.getString(R.string.comfortable)
        mBinding.tv3.text = ResourceUtils.getString(R.string.max)
        // This label is fixed and is not taken from string resources.
        mBinding.tv3d.text = "X-3D"
        mBinding.tvStep.text = ResourceUtils.getString(R.string.adaptive)
        mBinding.tvOut.text = ResourceUtils.getString(R.string.sound_recording)
        mBinding.rbMove.text = ResourceUtils.getString(R.string.do_sport)
        mBinding.rbOut.text = ResourceUtils.getString(R.string.adaptive_air)
        mBinding.rbIn.text = ResourceUtils.getString(R.string.adaptive_ai)
    }

}
