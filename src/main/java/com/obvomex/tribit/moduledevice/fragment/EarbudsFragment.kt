package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    lateinit var mBinding: FragmentEarbudsBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    private var a2Handler: OtaHandler? = null

    private var commManager: DeviceCommManager? = null


    private var uimode = -1
    private var support = ArrayList<SupportBean>()
    private var reason = ""
    internal var isUserReconnect = false
    private var mSppConnector: SppConnector? = null
    private var ancType = 0x01
    private var ancMode = 0
    var info = InformationViewData()
    private var is3d = false
    private var outType = 0x01
    private var isNoNet = false

    private var reconnect = 3
    private var failedCount = 0

    private var today = 0
    private var isUpdateVersion = false
    private var version = 10000
    private var noticeDay = 20210723
    private var isShowUpgrade = false

    internal lateinit var btClient: BtClient
    private var isStep = false

    private var lastUpgrade: LastUpgradeInfo? = null

    private var isUpgrade = false
    internal var filePath = ""

    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var dialogFailed: BasePopupView? = null
    private var isOut = false
    internal var otaManager: OtaManager? = null
    private var fwChecksum: ByteArray? = null
    private var fileChecksum: ByteArray? = null
    private var isSuccess = false
    private var isRetryUpgrade = false
    private var isBlueSet = false

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var hasCheckVersion = false
    private var upgradeState=0

    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.setCurrentAddress(device.address)

        val ivIcon = mBinding.root.context
        UpdateUtils.deviceImage(ivIcon, device.blueName, mBinding.ivIcon)

        batteryView()
        titleBar.addActionIcon(R.drawable.ic_title_bar_help, "help") {
            if (NetworkUtils.isConnected()) {
                UpdateUtils.goDeviceHelp(
                    device.blueName,
                    support
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(2131887131))
            }
        }
        NetworkUtils.registerNetworkStatusChangedListener(this)

        BlueToothReceiver.activityDevice
        BlueToothReceiver(ivIcon, this)
        initStrings()

        btClient =
            BtClient.getInstance(TribitApp.getInstance())
        // Null emissions are ignored, so onDataReceived always gets a value.
        btClient.getReceiveData().observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }
        envView()
        initSpp()

        lifecycleScope.launch {
            // With no connection thread, nothing below runs, including the reconnect and the
            // battery query.
            if (btClient.mConnectedThread == null) {
                return@launch
            }
            // drop a connection that belongs to another device before reconnecting
            if (btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                // Waits 50 ms after closing before the classic-BT state is checked and a reconnect
                // is attempted.
                delay(50)
            }
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                normalReconnect()
                if(device.blueName=="Tribit FlyBuds C3"){
                    queryBattery()
                }
            }
        }

        mViewModel.querySupportDevice(device.blueName, this)
        // The firmware check here fires only for the C1 reporting exactly the version string
        // "10037".
        if (device.blueName == "Tribit FlyBuds C1" && device.version == "10037") {
            checkFireVersion()
        }
    }

    private fun envView() {
        when (device.blueName) {
            "Tribit FlyBuds C1 Pro", "Tribit QuietPlus 81" -> {
                mBinding.rlEnv.visibility = View.VISIBLE
            }
            "Tribit MoveBuds H1" -> {
                // The environment row appears for the H1 only when the parsed version is at least
                // 10039. Older versions keep the layout default.
                if (DateUtils.versionView(device.version) >= 10039) {
                    mBinding.rlEnv.visibility = View.VISIBLE
                }
            }
            "Tribit FlyBuds C3"->{
                mBinding.ll3d.visibility=View.VISIBLE
                mBinding.rlEnvNew.visibility =View.VISIBLE
            }
            else -> {
                mBinding.rlEnv.visibility = View.GONE
            }
        }
    }

    internal fun normalReconnect() {
        // Reconnecting is suppressed while isUpgrade is set.
        if (!isUpgrade) {
            val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            var current = false
            if (device.blueName == "Tribit FlyBuds C1 Pro") {
                // For the C1 Pro, the value of DeviceControlActivity.current that selects this
                // device depends on hasSound (1 when set, else 0). Every other name uses 0.
                current =
                    if (DeviceControlActivity.hasSound) DeviceControlActivity.current == 1 else DeviceControlActivity.current == 0
            } else {
                current = DeviceControlActivity.current == 0
            }
            if (current) {
                // The listed names skip the classic-BT connection check and go straight to the
                // bond-state handling below.
                if (!BlueToothReceiver.isConnectClassicBT(device.address)
                    && device.blueName != "FlyBuds 3"
                    && device.blueName != "Tribit OpenGo"
                    && device.blueName != "LE_Tribit OpenGo"
                    && device.blueName != "Tribit QuietPlus 81"
                    && device.blueName != "Tribit FlyBuds C3"
                ) {
                    blueDisconnect()
                } else {
                    // An unbonded device only starts pairing here, with no connect attempt. A
                    // device that is still bonding is left alone.
                    if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                        remoteDevice.createBond()
                    } else {
                        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                            checkedToConnect(remoteDevice)
                        }
                    }

                }
            }
        }
    }

    private fun checkFireVersion() {
        // The version check runs only while DeviceControlActivity is on top, no update dialog
        // exists, no update is in progress, and both network and device are connected.
        if (ActivityUtils.getTopActivity() is DeviceControlActivity
            && mDeviceUpdateDialog == null
            && !isUpdateVersion
            && NetworkUtils.isConnected()
            && device.isConnected
        ) {
            // An empty type map gives the plain name. For this address, a value of 3 gives the
            // plain name, any other value appends "_1", and no entry gives the plain name.
            var deviceName = if (UpdateUtils.getEarbudsType().size == 0) {
                //默认不带1
                device.blueName
            } else {
                val check = UpdateUtils.getEarbudsType()[device.address]
                if (check != null && check == 3) {
                    device.blueName
                } else if (UpdateUtils.getEarbudsType()[device.address] != null) {
                    device.blueName + "_1"
                } else {
                    device.blueName
                }
            }

            if (deviceName.contains("LE_"))
                // Only the segment after the first underscore is kept: "LE_Tribit OpenGo" becomes
                // "Tribit OpenGo", and "LE_Tribit OpenGo_1" also becomes "Tribit OpenGo", dropping
                // the added suffix.
                deviceName = deviceName.split("_")[1]
            //区分单独耳机
            if (!UpdateUtils.isSingle && !hasCheckVersion) {
                version = DateUtils.versionView(device.version)
                val mContext = context
                if (mContext != null) {
                    // The flag is set only once a context is available, so at most one version
                    // query is sent per fragment instance. A call made while detached sends
                    // nothing and can send the query on a later call.
                    hasCheckVersion = true
                    mViewModel.queryFireVersion(
                        this,
                        deviceName,
                        mContext.packageName,
                        version
                    )
                }
            }
        }
    }

}
