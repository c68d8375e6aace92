package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class EarphoneInfoFragment: BaseFragment(),DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Retry budget for failed normal connects. It is spent only while DeviceControlActivity is on
     * top, so one device gets at most 4 attempts in a row. A successful connect restores it to 3.
     */
    private var reconnect = 3
    private var reCreateBond = 1

    lateinit var mViewModel: ViewModelDeviceInfo
    private var info=InformationViewData()


    /**
     * 重置EQ数据为默认值
     */
    fun changeEqToDefault() {
        // The value stored under the device name plus address goes back to 0.
        SPUtils.getInstance().put(getDevice().blueName+ getDevice().address,0)
        val isLogin = SPUtils.getInstance().getString("save_email")
        //eq数据初始化
        val equipId = DateUtils.getEquipId(getDevice().blueName, getDevice().address)
        val productId = DateUtils.getProductId(getDevice().blueName)
        // OpenGo devices and any name not listed get no EQ reset.
        when(getDevice().blueName){
            "Tribit OpenGo"->{
            }
            "LE_Tribit OpenGo"-> {
            }
            "Tribit FlyBuds C1 Pro"->{
                // The C1 Pro uses the ANC default gains when the stored btha2_is_anc flag is set.
                // These gains are sent straight to the device; if io is null, nothing is sent.
                val trim = if (SPUtils.getInstance().getBoolean("btha2_is_anc",false)) Btha2Constant.defaultGainsAnc.toString().trim()
                  else Btha2Constant.defaultGains.toString().trim()

                btClient.io?.send(Btha2BlueUtil.eqSet(1, EqUtil.getA2GainArray(trim)))
            }
            "FlyBuds 3" ->{
                val maps = Bth92Constant.defaultGains.toString().trim()
                btClient.io?.send(Bth92Util.setEq(EqUtil.get92GainArray(maps)))
            }
            "Tribit FlyBuds C1" -> {
                val eqName = ResourceUtils.getString(R.string.common_standard_string)
                val eqData = EqualizerBean(
                    "", eqName,
                    equipId, "", getDevice().address,
                    FlyBudsC1Constant.defaultGainString.toString().trim(),
                    FlyBudsC1Constant.defaultFreq.toList() as ArrayList<Int>,
                    FlyBudsC1Constant.defaultGains.toString().trim(),
                    "", isLogin,
                    productId, true, 1
                )
                mViewModel.changeEq(btClient,getDevice().blueName,eqData)

            }
            "Tribit FlyBuds C2","Tribit SolarBuds C2" -> {
                val eqName = ResourceUtils.getString(R.string.common_standard_string)
                val eqData = EqualizerBean(
                    "", eqName,
                    equipId, "", getDevice().address,
                    Bth96Constant.defaultGainString.toString().trim(),
                    Bth96Constant.defaultFreq.toList() as ArrayList<Int>,
                    Bth96Constant.defaultGains.toString().trim(),
                    "", isLogin,
                    productId, true, 1
                )
                mViewModel.changeEq(btClient,getDevice().blueName,eqData)
            }
            "Tribit MoveBuds H1" -> {
                val eqName = ResourceUtils.getString(R.string.common_standard_string)
                val eqData = EqualizerBean(
                    "", eqName,
                    equipId, "", getDevice().address,
                    Bth95Constant.defaultGainString.toString().trim(),
                    Bth95Constant.defaultFreq.toList() as ArrayList<Int>,
                    Bth95Constant.defaultGains.toString().trim(),
                    "", isLogin,
                    productId, true, 1
                )
                mViewModel.changeEq(btClient,getDevice().blueName,eqData)
            }
            else ->{
            }
        }
    }

   private fun obseverBond() {

         btClient.bondState().asLiveData().observe(this@EarphoneInfoFragment) {
            // Bond events are ignored unless DeviceControlActivity is the top activity.
            if (ActivityUtils.getTopActivity() !is DeviceControlActivity)return@observe
            // Once hasReset is true, bond changes no longer start a connection or a re-bond.
            if (!hasReset && it != null) {
                LogUtils.d("设备配对连接--- ${it?.bluetoothDevice?.address} ${it?.state}")
                when (it?.state) {
                    BluetoothDevice.BOND_NONE -> {
                        // The bond action runs only for devices that report a name. It runs in
                        // lifecycleScope, so it is cancelled when the fragment's lifecycle ends.
                        if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                               lifecycleScope.launch {
                                bondEventAction(it)//耳机和设备的蓝牙配对+连接操作
                            }
                        }
                        //如果是解除配对，重新配对
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        }
                    }
                    BluetoothDevice.BOND_BONDING -> {}
                    BluetoothDevice.BOND_BONDED -> {
                        reCreateBond = 1
                        it.bluetoothDevice?.let { device-> BlueToothReceiver.mDevices.add(device) }
                         // Only these names auto-connect after bonding. Any other bonded device is
                         // just recorded in mDevices.
                         when (it.bluetoothDevice?.name){
                             "FlyBuds 3",
                             "Tribit QuietPlus 81",
                             "Tribit FlyBuds C1",
                             "Tribit FlyBuds C2",
                             "Tribit FlyBuds C3",
                             "Tribit FlyBuds C1 Pro",
                             "Tribit OpenGo",
                             "LE_Tribit OpenGo",
                             "Tribit SolarBuds C2",
                             "Tribit MoveBuds H1"
                             -> it.bluetoothDevice?.let { device->
                                 checkedToConnect(device)//只有点击添加或者连接状态并获取到设备真实蓝牙地址时才会连接设备
                             }
                             else->{

                             }
                         }



                    }
                    else -> {return@observe}
                }
            }
        }
    }

    /**
     * 连接设备
     * @param device 连接的设备信息
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        //只有点击添加或者连接状态才会走到这里
        if (device.name == "Tribit FlyBuds C1 Pro") {//A2特殊，音频时不能连接
            // For the FlyBuds C1 Pro the required page index depends on hasSound: with sound it
            // must be 3, otherwise 2. Any other index means the user has left the device page, so
            // no connection is attempted.
            if (if (DeviceControlActivity.hasSound) DeviceControlActivity.current != 3 else DeviceControlActivity.current != 2) {//如果已获取设备信息后（点击添加或连接），不在设备页面，则不再连接
                return
            }
        } else {
            // Every other earphone connects only while the page index is 2.
            if (DeviceControlActivity.current != 2) return
        }
        //开始连接
        //连接耳机
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    //普通耳机设备若是蓝牙连接成功则去读取设备信息
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    normalView()
                    deviceInfo()
                    // The QuietPlus 81 needs an extra step after a normal connect succeeds.
                    if ("Tribit QuietPlus 81" == device.name){
                        lifecycleScope.launch {
                            quietPlusConnectAction(this@EarphoneInfoFragment)
                        }
                    }
                 }
                is BtConnection.BtErrorConnectingState -> {
                    // Each retry goes back through normalReconnect, which applies the bond check
                    // and page check again.
                    if (reconnect>0&& ActivityUtils.getTopActivity() is DeviceControlActivity) {
                        reconnect--
                        normalReconnect()
                    }else {
                        //普通设备重连3次后依然失败
                        LogUtils.d("普通连接失败 ")
                        //其他异常，蓝牙配对成功后连接耳机失败，自动删除该条缓存
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                    }
                }
            }
        }
    }

    lateinit var btClient: BtClient
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
         return btClient.connectDevice(device).asLiveData()
    }

    override fun onSuccess() {
        upgradeState = 4
        // After a successful upgrade, connections and receivers are released and otaManager is
        // cleared.
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.txt_upgrade_success)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    override fun onError() {
        upgradeState = 0
        mViewModel.upgradeFailed.value=UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)//升级过程异常
        otaManager = null
        btClient.clearReceiver()
    }

    /**
     * OtaHandler 升级结果回调
     * @param isSuccess 是否升级成功
     */
    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        // This callback can arrive off the main thread, so the view-model values are set inside
        // runOnUiThread.
        activity?.runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                // upgradeState is 4 after a successful upgrade and 0 after a failed one.
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.txt_upgrade_success)
                a2Handler = null
                return@runOnUiThread
            }
            upgradeState = 0
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)//升级过程异常
            // On failure the OTA link is torn down and a normal connection is tried again.
            a2CancelUpgreade()
        }
    }

    //耳机的ota
    private var a2Handler: OtaHandler? = null
    private var mSppConnector: SppConnector? = null //ota连接器
    private var hasReset = false
    private var isUpgrade = false
    override fun onConnectionStateChanged(connected: Boolean) {
        a2Handler?.run {
            onConnectionStateChanged(connected)
        }
        // An OTA starts only on a connect event when no handler exists. Later events go to the
        // existing handler instead of starting a second upgrade.
        if (connected && a2Handler == null) {
            //连接成功时再启动升级
            startOta()
        }
    }

    override fun onReceive(data: ByteArray?) {
        // Null packets are dropped. Data is forwarded only while an OTA handler exists.
        data?.let {
            a2Handler?.run {
                onReceive(data)
            }
        }
    }

    private var upgradeState = 0
    private fun startOta() {
        // If the fragment has no activity, the handler stays null. No upgrade starts and
        // breakpoint info is not cleared.
        a2Handler = activity?.mainLooper?.let { looper ->
            OtaHandler(looper, mSppConnector,filePath,getDevice().name,getDevice().address).apply {
                setListener(this@EarphoneInfoFragment)
            }
        }
        LogUtils.d("clearAllBreakPointInfo activity")
        // This is called once, right after the handler is created and before any data is forwarded
        // to it.
        a2Handler?.clearAllBreakPointInfo()

    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector() //ota初始化连接
    }

    private fun a2CancelUpgreade() {
        // The handler exits before the SPP callback is removed. Removing the callback before
        // disconnect keeps the disconnect event from reaching onConnectionStateChanged.
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    private fun normalReconnect() {
        // The saved address is looked up again. A reconnect is tried only if that device is still
        // bonded.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
          if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)//只有点击添加或者连接状态才会走到这里
        }
    }

    internal var filePath=""//本地文件路径
    var otaManager: OtaManager? = null
}
