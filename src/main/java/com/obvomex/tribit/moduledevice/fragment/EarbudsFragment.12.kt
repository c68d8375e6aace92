package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View

import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {


    internal lateinit var mViewModel: ViewModelDeviceInfo

    private var isUpgrade = false
    private var upgradeState = 0
    private var version = 10000

    internal lateinit var mBinding: FragmentEarbudsBinding
    internal var otaManager: OtaManager? = null

    private var uimode = -1//ui是模式 1 等
    internal lateinit var btClient: BtClient

    private var isSuccess = false

    private var a2Handler: OtaHandler? = null
    private var info= InformationViewData()
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private fun refreshView() {
        // Nothing happens until both left and right battery values are present. Without a firmware
        // version the device is asked for it first; once one is known, the battery flag is set so
        // that updateData does not return early.
        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
            if (TextUtils.isEmpty(info.fwVersion)) {
                btClient.deviceVersion(device.blueName)
            } else {
                info.hasBatteryData = true
                activity?.runOnUiThread { updateData(info) }
            }
        }
    }


    /**
     * a2回调
     */
    private fun btha2Env(data: BlueData) {
        if (data.high == 0x03 && data.command == 0x02) {
            // An empty payload returns here, before payload[0] is read.
            if (data.payload.size == 0) return
            // The stored value is one higher than the mode shown, keyed per device address. For
            // example, payload byte 0 stores 1 and shows the first mode.
            SPUtils.getInstance().put("anc_mode" + device.address, data.payload[0] + 1)
            btha2EnvView(data.payload[0].toInt())
        }
    }

    /**
     * ui 显示
     */
    private fun btha2EnvView(mode: Int) {
        when (mode) {
            0 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC_mode))
                // This flag is global, not per device. Only mode 0 sets it true, and values other
                // than 0 to 2 leave both text and flag unchanged.
                SPUtils.getInstance().put("btha2_is_anc", true)
            }

            1 -> {//密闭
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
                SPUtils.getInstance().put("btha2_is_anc", false)
            }

            2 -> {//通透
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
                SPUtils.getInstance().put("btha2_is_anc", false)
            }
        }
    }

    /**
     * 95 降噪状态 新的
     */
    private fun bth95Env(data: BlueData) {
        if (data.command == 0x35) {
            mBinding.rlEnv.visibility = View.VISIBLE

            when (data.payload[0].toInt()) {
                0 -> {
                    mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
                }

                2 -> {
                    // The second payload byte is read only when the first is 2. Other first-byte
                    // values leave the text unchanged.
                    if ((data.payload[1].toInt()) == 0) {
                        mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
                    } else {
                        mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC))
                    }
                }
            }
        }
    }

    /**
     * 101 降噪
     */
    private fun bth101Env(mode: Int) {
        LogUtils.d("101耳机降噪-- $mode")
        mBinding.rlEnvNew.visibility = View.VISIBLE
        refeshEnv(mode)
    }

    /**
     * 刷新
     */
    private fun refeshEnv(mode: Int) {
        when (mode) {
            0 -> {
                mBinding.rb1.isChecked = true
                // The ANC panel is visible only for mode 1.
                mBinding.lnAnc.visibility = View.GONE
            }
            1 -> {
                mBinding.rb2.isChecked = true
                mBinding.lnAnc.visibility = View.VISIBLE
            }
            2 -> {
                mBinding.rb3.isChecked = true
                mBinding.lnAnc.visibility = View.GONE
            }
        }
    }

    /**
     * 78 降噪状态
     */
    private fun bth78Env(mode: Int) {
        LogUtils.d("78耳机降噪-- $mode")
        mBinding.rlEnv.visibility = View.VISIBLE
        when (mode) {
            0 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
            }

            1 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC_mode))
            }

            2 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
            }
        }
    }

    /**
     * bth95系列的UI模式
     */
    private fun bth95uiMode(data: BlueData) {
        if (data.command == 0x37) {
            mBinding.rlUi.visibility = View.VISIBLE
            // The UI mode comes from the second payload byte, not the first.
            uimode = data.payload[1].toInt()
            val ui = mBinding.tvUiMode
            PrivateTextUtil.uiModeView(ui, uimode)
        }
    }

    /**
     * 更新耳机数据
     */
    private fun updateData(data: InformationViewData) {
        // With neither battery nor complementary data, this returns before the battery, normal and
        // firmware views are refreshed.
        if (!data.hasBatteryData && !data.hasComplementaryData())
            return
        // Device fields change only for a matching address, but the three view refreshes below
        // still run for any data that passes the first check.
        if (device.address == data.bluetoothAddress) {
            device.blueName = data.name
            if (device.left == data.left || device.right == data.right) {
                device.isConnected
            }
            // An empty side is stored as "-1".
            if (TextUtils.isEmpty(data.left)) {
                device.left = "-1"
            } else {
                device.left = data.left
            }
            if (TextUtils.isEmpty(data.right)) {
                device.right = "-1"
            } else {
                device.right = data.right
            }
            device.isConnected = true
            device.deviceType = data.type
            if (!TextUtils.isEmpty(data.fwVersion)) {
                when (device.blueName) {
                    "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                    "Tribit FlyBuds C1 Pro", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                        if (data.fwVersion!!.contains("_")) {
                            // This takes the third "_"-separated segment, so the version needs at
                            // least two underscores. For example, "ab_cd_1.0.3" gives "1.0.3".
                            device.versionName = data.fwVersion!!.split("_") [2]
                        } else {
                            device.versionName = data.fwVersion
                        }
                        version = DateUtils.versionView(data.fwVersion!!)
                        // These models are recorded as type 3, or as type 4 when the version
                        // contains "-1".
                        UpdateUtils.earbudsType[device.address] = 3
                        if(data.fwVersion!=null){
                            if(data.fwVersion!!.contains("-1")){
                                data.type=4
                                UpdateUtils.earbudsType[device.address] = 4
                            }
                        }
                    }
                }
                (activity as DeviceControlActivity).updateDevice(device)
                // updateDeviceInfo runs only when the version string changes. For other models,
                // version keeps its last value, starting at 10000.
                if (device.version != version.toString()) {
                    device.version = version.toString()
                    updateDeviceInfo()
                }
            }
        }
        batteryView() /* 获取电量信息 */
        normalView()
        checkFireVersion()
    }


    /**
     * 升级状态显示
     */
    override fun onSuccess() {
        // The work is posted to the UI thread because LiveData.value must be set on the main
        // thread.
        activity?.runOnUiThread {
            // upgradeState is 4 after success and 0 after failure or error.
            upgradeState = 4
            btClient.closeConnections()
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
            otaManager = null
            btClient.clearReceiver()
        }
    }

    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            if (mDeviceUpdateDialog != null) {
                mDeviceUpdateDialog?.setUploadProgress(pro)
            }
        }

    }

    /**
     * 更新异常
     */
    override fun onError() {
        isSuccess = false
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        // The transfer is aborted before the reference is dropped.
        otaManager?.abort()
        otaManager=null
        btClient.clearReceiver()
    }

    /**
     * The parameter shadows the isSuccess field, which this method never changes.
     */
    override fun otaResult(isSuccess: Boolean) { /* ota 返回结果 */
        LogUtils.e("OTA升级 $isSuccess")
        activity?.runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                a2UpgradleFailed()
            }
        }
    }


    override fun onConnectionStateChanged(connected: Boolean) {
        // The handler sees every connection change first.
        if (a2Handler != null) a2Handler!!.onConnectionStateChanged(connected)
        if (connected) {
            // OTA starts only on connect, with no handler yet and the fragment visible.
            if (a2Handler == null && isVisible) {
                LogUtils.d("onConnectionStateChanged  startOta开始")
                startOta()
            }
        }
    }

}
