package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    lateinit var btClient: BtClient
    private var dialogFailed: BasePopupView? = null
    var mSppConnector: SppConnector? = null
    private var otaManager: OtaManager? = null
    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var a2Handler: OtaHandler? = null
    private var commManager: DeviceCommManager? = null

    private lateinit var mBinding: ActivityEarphoneInfoNewBinding
    private lateinit var mViewModel: ViewModelDeviceInfo
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    var info: InformationViewData = InformationViewData()

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The address is set first because later steps, including the support query, work on the
        // view model.
        mViewModel.currentAddress = device.address
        mBinding.btnUpgrade.visibility = View.GONE
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        // Bound to this activity's lifecycle; null values are skipped.
        btClient.receiveData.observe(this) {
            it?.let { data: ReceiveData ->
                onDataReceived(data)
            }
        }
        // The receiver reports Bluetooth events back to this activity through the listener.
        BlueToothReceiver(mBinding.root.context, this)
        // The OTA button shows only when a newer earphone version is known.
        if (DateUtils.hasNewVersionEar) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        gameView()
        // Device info and the SPP link start only over an existing classic Bluetooth connection.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            deviceInfo()
            initSpp()
        }
        obseverBond()
        mViewModel.querySupportDevice(device.blueName, this)
    }

    fun gameView() {
        if (device.blueName == "FlyBuds 3" || device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
            mBinding.btnFactoryReset.visibility = View.GONE
        } else {
            mBinding.btnFactoryReset.visibility = View.VISIBLE
        }
        if (device.blueName == "Tribit MoveBuds H1") {
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
        }

        // Blocks run in order and later ones may override earlier ones, so the last matching
        // branch decides each row's visibility.
        if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
            // Preference keys carry the device address so each headset keeps its own setting;
            // voice prompts default to on.
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt${device.address}", true)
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
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llKey.visibility = View.VISIBLE

            isVoice = SPUtils.getInstance().getBoolean("voice_prompt${device.address}", true)
            DateUtils.updateView1(isVoice, mBinding.ivKey)

            // Game and protect modes default to off until saved for this address.
            isGame = SPUtils.getInstance().getBoolean("game_mode${device.address}", false)
            isProtect = SPUtils.getInstance().getBoolean("protect_mode${device.address}", false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
            DateUtils.updateView1(isProtect, mBinding.ivProtect)
            // The touch row appears for this model only on firmware numbered above 10127, so 10127
            // itself does not get it.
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
            // This model hides the voice row, even though no earlier block showed it for this
            // name.
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.viewConnectMore.visibility = View.VISIBLE
            mBinding.llConnectMore.visibility = View.VISIBLE


            isGame = SPUtils.getInstance().getBoolean("game_mode${device.address}", false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
        } else {
            mBinding.viewGame.visibility = View.GONE
            mBinding.llGame.visibility = View.GONE
            mBinding.viewProtect.visibility = View.GONE
            mBinding.llProtect.visibility = View.GONE
        }
    }

    companion object {
        fun onDeviceSynched(activity: EarInfoNewActivity, bean: DeviceSynchBean?) {
            // A null sync result is ignored, so neither the event nor the name cache changes.
            if (bean != null) {
                EventBus.getDefault().post(activity.device)
                // The name cache is updated only after a name edit, and clearing the flag means
                // one sync applies one edit.
                if (activity.isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", activity.device.blueName)
                    activity.isEdit_name = false
                    DateUtils.bindDevices.entries.forEach { item ->
                        val mac = item.key
                        val device = item.value
                        // Only cached entries whose MAC matches the synced one get the new name.
                        if (mac == bean.mac) {
                            device.equipName = bean.equipName
                        }
                    }
                }
            }
        }
    }

    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        // Same rule as the companion sync: cached names change only while a name edit is pending.
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            DateUtils.bindDevices.entries.forEach { item ->
                val key = item.key
                val value: DeviceBean = item.value
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    private fun batteryView() {
        mViewModel.device.value = device
        // Converts the version to a number so firmware checks such as the one above 10127 compare
        // numerically.
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }

    private var isLowBattery = false
    private fun lowBattery() {
        if (device.blueName == "Tribit QuietPlus 81") {
            UpdateUtils.setSingle(false)
            // This model reports one level only in the left field, so it alone decides: "20"
            // counts as low, "21" does not.
            if (!TextUtils.isEmpty(device.left)) {
                isLowBattery = Integer.parseInt(device.left) <= 20
            }
        } else {
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            // With no reading on either side, the flag is reset rather than carried over from an
            // earlier device.
            if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
                UpdateUtils.setSingle(false)
                isLowBattery = false
            } else if ((Integer.parseInt(device.left) > 20 && Integer.parseInt(device.right) > 20) ||
                (Integer.parseInt(device.left) < 1 && Integer.parseInt(device.right) < 1)
            ) {
                UpdateUtils.setSingle(false)
                isLowBattery = false
            }
        }
    }

    private var isConnectMore = false
    private var isGame = false
    private var isSuccess = false
    private var isProtect = false
    private var hasReset = false
    private var isUpgrade = false
    private var is3d = false
    private var version = 10000
    private var deviceName = "Tribit FlyBuds C1"
    private var isEdit_name = false
    private var reconnect = 3
    private var resumed = false
    private var reCreateBond = 1
    private var failedCount = 0
    private var fileChecksum: ByteArray? = null
    private var fwChecksum: ByteArray? = null
    private var filePath = ""
    private var upgradeState = 0
    private var reason = ""
    private var isVoice = true
}
