package com.obvomex.tribit.moduledevice.bth101

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galvozo.devicemanager.DeviceCommManager
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    var a2Handler: OtaHandler? = null
    lateinit var btClient: BtClient
    var commManager: DeviceCommManager? = null
    var dialogFailed: BasePopupView? = null
    var failedCount: Int = 0
    var fileChecksum: ByteArray? = null
    var fwChecksum: ByteArray? = null
    var hasReset = false
    var is3d = false
    var isConnectMore = false
    var isEdit_name = false
    var isGame = false
    var isLowBattery = false
    var isProtect = false
    var isSuccess = false
    var isUpgrade = false
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    var mSppConnector: SppConnector? = null
    lateinit var mViewModel: ViewModelDeviceInfo
    var otaMana: com.galvozo.fota.OtaManager? = null
    var otaManager: OtaManager? = null
    var resumed = false
    var upgradeState = 0
    var deviceName: String = "Tribit FlyBuds C1"
    var reconnect = 3
    var reCreateBond = 1
    var filePath = ""
    val info = InformationViewData()
    var reason = ""
    var isVoice = true

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The view model is keyed to this device's address before any query below runs against it.
        mViewModel.currentAddress = device.address
        mBinding.btnUpgrade.visibility = View.GONE
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        // Null emissions from the shared receive stream are dropped, so onDataReceived only ever
        // gets a non-null value.
        btClient.receiveData.observe(this, { t: ReceiveData? -> if (t != null) onDataReceived(t) })
        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        if (DateUtils.hasNewVersionEar) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        gameView()
        // Device info and the SPP link are set up only while the classic Bluetooth link is
        // connected. Otherwise both are skipped here.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            deviceInfo()
            initSpp()
        }
        obseverBond()

        mViewModel.querySupportDevice(device.blueName, this)
    }

    private fun gameView() {
        // FlyBuds 3 and both OpenGo names, plain and "LE_", get no factory reset button. Every
        // other model shows it.
        if (device.blueName != "FlyBuds 3" && device.blueName != "Tribit OpenGo" && device.blueName != "LE_Tribit OpenGo") {
            mBinding.btnFactoryReset.visibility = View.VISIBLE
        } else {
            mBinding.btnFactoryReset.visibility = View.GONE
        }
        if (device.blueName == "Tribit MoveBuds H1") {
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
        }
        if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
            // Voice prompt state is stored per device address and defaults to on when nothing has
            // been saved.
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt" + device.address, true)
            DateUtils.updateView1(isVoice, mBinding.ivVoice)
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
        }
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.viewGame.visibility = View.VISIBLE
            mBinding.llGame.visibility = View.VISIBLE
            mBinding.viewProtect.visibility = View.VISIBLE
            mBinding.llProtect.visibility = View.VISIBLE
            // viewVoice was hidden by the else branch above. It is shown again here for this
            // model, so these two blocks must stay in this order.
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llKey.visibility = View.VISIBLE
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt" + device.address, true)
            DateUtils.updateView1(isVoice, mBinding.ivKey)
            // Game and protect modes are stored per address and default to off.
            isGame = SPUtils.getInstance().getBoolean("game_mode" + device.address, false)
            isProtect = SPUtils.getInstance().getBoolean("protect_mode" + device.address, false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
            DateUtils.updateView1(isProtect, mBinding.ivProtect)
            // The touch row appears only above 10127 in the scale returned by versionView, for
            // example 10128 but not 10127.
            if (DateUtils.versionView(device.version) > 10127) {
                mBinding.viewTouch.visibility = View.VISIBLE
                mBinding.llTouch.visibility = View.VISIBLE
            }
        } else if (device.blueName == "Tribit FlyBuds C3") {
            mBinding.viewGame.visibility = View.VISIBLE
            mBinding.llGame.visibility = View.VISIBLE
            mBinding.viewProtect.visibility = View.VISIBLE
            mBinding.llProtect.visibility = View.VISIBLE
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.viewConnectMore.visibility = View.VISIBLE
            mBinding.llConnectMore.visibility = View.VISIBLE
            isGame = SPUtils.getInstance().getBoolean("game_mode" + device.address, false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
        } else {
            mBinding.viewGame.visibility = View.GONE
            mBinding.llGame.visibility = View.GONE
            mBinding.viewProtect.visibility = View.GONE
            mBinding.llProtect.visibility = View.GONE
        }
    }

    private fun nameUpdate(mac: String, name: String?) {
        EventBus.getDefault().post(device)
        // The device is posted on every call. The report and rename happen only once per edit,
        // because the flag is cleared right after.
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            for ((key, value) in DateUtils.bindDevices.entries) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }

    /**
     * This stays at 10000 until batteryView overwrites it with the parsed device version.
     */
    var version = 10000
    private fun lowBattery() {
        // This model reports only the left level. An empty left value returns early and leaves
        // isLowBattery unchanged. Otherwise 20 or below counts as low.
        if (device.blueName == "Tribit QuietPlus 81"){
               UpdateUtils.single = false
            if(TextUtils.isEmpty(device.left)){
                return
            }
            isLowBattery = device.left.toInt() <= 20
            return
        }else{
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            // When both sides are empty, the low battery state and the single flag are both
            // cleared.
            if(TextUtils.isEmpty(device.left)&&TextUtils.isEmpty(device.right)) {
                UpdateUtils.single = false
                isLowBattery = false
                return
            }
        }
        // The flag is cleared only when both sides are above 20 or both are below 1. Mixed levels,
        // such as 15 and 80, keep whatever checkLowBattery set.
        if (device.left.toInt() > 20 && device.right.toInt() > 20 || device.left.toInt() < 1 && device.right.toInt() < 1) {
            UpdateUtils.single = false
            isLowBattery = false
        }
    }

    companion object {
        fun initObserverHandler(activity: EarInfo101Activity, bean: DeviceSynchBean?) {
            // A null bean does nothing. Otherwise this mirrors nameUpdate, using the MAC and name
            // carried in the bean.
            if (bean != null) {
                EventBus.getDefault().post(activity.device)
                if (activity.isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", activity.device.blueName)
                    activity.isEdit_name = false
                    for ((key, value) in DateUtils.bindDevices.entries) {
                        if (key == bean.mac) {
                            value.equipName = bean.equipName
                        }
                    }
                }
            }
        }
    }
}
