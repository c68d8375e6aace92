package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {

    private var lightVolume = 1

    private var mBinding: ActivityBtsInfoBinding? = null

    var mViewModel: ViewModelDeviceBts? = null

    private var list = ArrayList<ItemBehavior>()

    private var list1 = ArrayList<ItemBehavior>()

    private var otaUpdate: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null

    /**
     * OTA升级 蓝牙设备
     */
    private var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    var dspManager: DspManager? = null
    var btClient: BtClient? = null

    var mBluzConnector: IBluzDevice? = null

    private var mOTAStatus = 1

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var deviceName = "Tribit XSound Mega"
    private var reCreateBond = 3
    private var reconnect = 3
    private var version = 10000

    private var reason = ""

    private var hasQueryVersion = false

    private var isMac = false
    private var isFront = false
    private var isGame = false
    private var isVolume = false
    private var dialogFailed: BasePopupView? = null

    /**
     * 有dsp
     */
    private var hasDsp = false

    //升级次数
    private var failedCount = 0

    /**
     * 重连
     */
    private var reOtaConnect = 0

    var filePath = ""
    private var filePathDsp = ""

    private var isDsp = false

    /**
     * 当前页面首次进入
     */
    private var resumed = false

    private var isEdit_name = false
    private var isShutDown = true
    private var isHowing = false

    /**
     * 关机次数
     */
    private var shutDown = 0

    /**
     * mac show
     */
    private var mac = 0
    private var howing = 0
    private var mAudioDataPSN = 0
    private var batteryType = 0

    private var onlyDsp = false
    private var isVoice = true

    /**
     * 发现后单个连接
     */
    private val mOnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {

        override fun onDiscoveryStarted() {

        }

        override fun onDiscoveryFinished() {

        }

        override fun onFound(device: BluetoothDevice?) {
            // Only the device whose address equals the one UpdateUtils.bts52BleMac derives from
            // this fragment's device is connected. Any other device found is just logged.
            val bts51 = UpdateUtils.bts52BleMac(this@BtsInfoFragment.device.address)
            LogUtils.d("发现后连接 --- "+device?.name+" "+device?.address)
            if (bts51 == device?.address) {
                LogUtils.d("发现后连接")

                mBluzConnector?.connect(device)
            }
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            // States 4 and 14 each count as one dropped link. The counter is bumped before the
            // check, so at most four delayed reconnects are tried, and only for a "Tribit StormBox
            // Blast 2" device.
            if (state == 4 || state == 14) {
                reOtaConnect++
                if (reOtaConnect < 5 && device != null) {

                    if (device.name?.contains("Tribit StormBox Blast 2") == true) {

                        // The one-second retry runs in lifecycleScope, so a pending reconnect is
                        // dropped when the fragment's lifecycle is destroyed.
                        lifecycleScope.launch {
                            delay(1000)
                            mBluzConnector?.connect(device)
                        }
                    }

                }
            }

            // Success is reported only if the dialog already shows 100% and the upgrade flag is
            // still set. Clearing isUpgrade makes a repeated state 13 a no-op.
            if (state == 13) {
                //ota成功回调
                if (device != null && device.name?.contains("Tribit StormBox Blast 2") == true &&
                    mDeviceUpdateDialog?.progress == 100 && BtsControlActivity.isUpgrade
                ) {
                    BtsControlActivity.isSuccess = true
                    BtsControlActivity.isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                }
            }
        }

    }

    /**
     * 连接监听
     */
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: " + device.name + "|" + device)
                // A fresh connection resets the retry budget, so a later drop gets four retries
                // again.
                reOtaConnect = 0
                otaInit()
                // "Tribit StormBox Blast" also matches "Tribit StormBox Blast 2" by substring.
                if (device.name.contains("Tribit StormBox Blast") || device.name.contains("Tribit StormBox Lava")
                    || device.name.contains("Tribit StormBox Micro 3") || device.name.contains("Tribit StormBox Max")
                ) {
                    // mOTAStatus starts at 1 and becomes 0 only after a reported success. Any
                    // other value skips OTA setup.
                    if (mOTAStatus == 1) {
                        lifecycleScope.launch {
                            delay(300)
                            mDeviceUpdateDialog?.setUpdateProgress(0)
                            mDeviceUpdateDialog?.setDialogShow2(0)
                            otaPrepare()
                        }
                    } else if (mOTAStatus == 0) {
                        LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                        // Any running OTA session is cancelled before otaPrepare() starts a new
                        // one.
                        mOTAManager?.cancel()
                        otaPrepare()

                    }
                }
            }

            override fun onDisconnected(device: BluetoothDevice) {

            }
        }

}
