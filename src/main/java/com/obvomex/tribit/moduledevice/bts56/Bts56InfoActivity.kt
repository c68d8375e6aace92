package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {

    lateinit var mBinding: ActivityBtsInfo56Binding

    lateinit var mViewModel: ViewModelDeviceBts


    lateinit var btClient: BtClient

    private var dspManager: DspManager? = null
    var deviceName = "Tribit XSound Mega"

    var version = 10000
    var isShutDown = true

    var isVoice = true
    var lightVolume = 1
    var isVolume = false


    private var filePath = ""
    private var filePathDsp = ""
    private var isUpgrade = false
    private var isSuccess = false
    private var otaUpdate: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null//dsp升级信息
    private var mRemoteStatus: RemoteStatus? = null
    private var mOTAManager: OTAManager? = null
    private var reconnect = 3
    private var hasDsp = false
    private var mOTAStatus = 1 //是否ota 0：是 1 否


    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var onlyDsp = false

    private var deviceNmae = ""

    private var dialogFailed: BasePopupView? = null
    private var failedCount = 0
    private var hasQueryVersion = false
    private var hasReset = false
    private var isDsp = false
    private var isEdit_name = false
    private var isGame = false
    private var isHowing = false
    private var isMac = false
    private var isSleep = false
    private var mAudioDataPSN = 0
    private var mac = 0
    private var resumed = false
    private var sleepH = 0
    private var sleepM = 0
    private var reason = ""


    private var mBluzConnector: IBluzDevice? = null
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onFound(device: BluetoothDevice?) {
                // Discovery reports many devices, so only the one whose address equals the BLE
                // address derived from the current device's address is connected.
                val mac = UpdateUtils.bts52BleMac(getDevice().address)
                LogUtils.d("发现后连接 --- ${device?.name} ${device?.address}")
                if (mac == device?.address) {
                    LogUtils.d("发现后连接")
                    mBluzConnector?.connect(device)
                }
            }

            override fun onDiscoveryStarted() {
            }

            override fun onDiscoveryFinished() {
            }

            override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
                // States 4 and 14 each count one reconnect attempt. A reconnect is launched only
                // while the count stays below five, and onConnected resets it to zero.
                if (state == 4 || state == 14) {
                    reOtaConnect++
                    if (reOtaConnect < 5) {
                        // Only a device whose name contains this model string is reconnected; any
                        // other device still uses up an attempt.
                        if (device != null && device?.name?.contains("Tribit StormBox Blast 2") == true)
                            lifecycleScope.launch {
                                otaReconnect(device)
                            }
                    }
                }
                // State 13 is taken as success only when the dialog shows 100 and an upgrade is
                // running. Clearing isUpgrade keeps a repeated state 13 from showing success
                // twice.
                if (state == 13) {
                    if (device != null && device?.name?.contains("Tribit StormBox Blast 2") == true)
                        if (mDeviceUpdateDialog?.progress == 100) {
                            if (isUpgrade) {
                                isSuccess = true
                                isUpgrade = false
                                mOTAStatus = 0
                                dialogStatuSuccess()
                            }
                        }
                }
            }

        }

    private var reOtaConnect = 0

    private val mOnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(device1: BluetoothDevice) {
            LogUtils.d("entry: " + device1.name + "|" + device1)
            // A successful connection gives later drops a fresh set of five attempts.
            reOtaConnect = 0

            // otaInit runs on every connection, before either the sync branch or the OTA restart
            // branch.
            otaInit()
            if (mOTAStatus == 1) {
                lifecycleScope.launch {
                    syncAfterConnect()
                }
            } else if (mOTAStatus == 0) {
                LogUtils.d("entry: " + mOTAStatus + " 断开重新OTA")
                // The previous OTA session is cancelled before a new one is prepared, so the two
                // never run together.
                mOTAManager?.cancel()
                otaPrepare()
            }
        }

        override fun onDisconnected(device: BluetoothDevice) {

        }

    }


    private var reCreateBond = 3
    private fun nameUpdate(mac: String, name: String) {
        // The device is posted on every call. The local name and the sync point change only after
        // an edit.
        EventBus.getDefault().post(getDevice())
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", getDevice().blueName)
            // The flag is cleared so one edit updates the local data only once.
            isEdit_name = false
            // Only the entry whose key equals mac is renamed; with no match nothing changes.
            for ((key, value) in DateUtils.bindDevices) {
                //更新本地数据
                if (key == mac) {
                    value.equipName = name
                }
            }

        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {

        mViewModel.setCurrentAddress(getDevice().address)
        batteryView()

        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)

        btClient = BtClient.getInstance(TribitApp.application)
        btClient.receiveData.observe(this, Observer {
            if (it != null) {
                onDataReceived(it)
            }
        })

        btClient.bleState.observe(this, Observer {
            // A null state is ignored, and only state 2 runs onBleConnected, which happens on the
            // IO dispatcher and off the main thread.
            if (it != null && it == 2) {
                lifecycleScope.launch(Dispatchers.IO) {
                    onBleConnected()
                }
            }
        })



        mBinding.btnUpgrade.visibility = View.GONE
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        // The UUID is set first so it is in place when the BLE connector is obtained.
        BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")

        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            // Device info is requested only when the classic Bluetooth link to this address is
            // already up.
            btClient.deviceInfo(getDevice().name)
        }


        if (PageUtil.isNewVersion56()) {
            mBinding.viewMac.visibility = View.VISIBLE
            mBinding.llMac.visibility = View.VISIBLE


            mBinding.viewHowling.visibility = View.VISIBLE
            mBinding.llHowling.visibility = View.VISIBLE
        } else {
            mBinding.viewMac.visibility = View.GONE
            mBinding.llMac.visibility = View.GONE
            mBinding.viewHowling.visibility = View.GONE
            mBinding.llHowling.visibility = View.GONE
        }


        // Listeners are attached only when the factory returned a connector; with null, discovery
        // and connection events are never handled.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        mViewModel.querySupportDevice(getDevice().blueName, this)

    }

    //睡眠模式列表
    private var list = ArrayList<ItemBean>()
    private var list1 = ArrayList<ItemBean>()

    /**
     * This assigns mBinding and mViewModel, both lateinit. afterCreate reads them, so this must
     * run before it.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_bts_info_56) as ActivityBtsInfo56Binding
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[ViewModelDeviceBts::class.java]
            .also {
                mBinding.viewModel = it
            }
        mBinding.lifecycleOwner = this
        // Observers and listeners are set up after the binding has its view model and lifecycle
        // owner.
        initObserver()
        initListener()

        return mBinding
    }

    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_close), null, ResourceUtils.getString(R.string.bts_close), "0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_20min), null, ResourceUtils.getString(R.string.bts_20min), "1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_under_line), null, ResourceUtils.getString(R.string.bts_under_line), "2"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_custom), null, ResourceUtils.getString(R.string.bts_custom), "3"))
    }

    private fun shutdownList() {
        // Codes here do not follow display order: "close" is "1" and "never", shown last, is "0".
        // The sleep list uses "0" for close.
        list1.add(ItemBean(ResourceUtils.getString(R.string.bts_close), null, ResourceUtils.getString(R.string.bts_close), "1"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.bts_20min), null, ResourceUtils.getString(R.string.bts_20min), "2"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.bts_1hour), null, ResourceUtils.getString(R.string.bts_1hour), "3"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.bts_under_line), null, ResourceUtils.getString(R.string.bts_under_line), "4"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.bts_never), null, ResourceUtils.getString(R.string.bts_never), "0"))

    }




    private var howing = 0

    private fun batteryView() {
        mViewModel.getDevice().setValue(getDevice())
        // The default of 10000 is replaced here by the value derived from the device version.
        version = DateUtils.versionView(getDevice().version)
        mBinding.tvVersion.text = getDevice().versionName

        mBinding.llSleepNew.setVisibility(View.VISIBLE)
        mViewModel.setSleepNew(true)

        shutdownView(10000)

        voiceView(10000)

        volumeView(10000)
        eqButtonView(10000)

        mBinding.btnUpgradeDsp.setVisibility(View.GONE)

    }

    private fun volumeView(version: Int) {
        mBinding.viewVolume.setVisibility(View.VISIBLE)
        mBinding.llVolume.setVisibility(View.VISIBLE)
        // The key includes the device address, so each speaker keeps its own value; 1 is used when
        // nothing is stored.
        lightVolume = SPUtils.getInstance().getInt("volume_state" + getDevice().address, 1)
        volumeView()
    }

}
