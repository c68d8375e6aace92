package com.obvomex.tribit.moduledevice.fragment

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
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

/**
 * Device detail screen for earphones; it also acts as the listener for Bluetooth state, OTA
 * progress and dialog clicks, so those callbacks all share this fragment's fields.
 */
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback,
    com.obvomex.bluetoothlib.headset.OtaManager.OtaListener,  com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener, View.OnClickListener {

    private var a2Handler: OtaHandler? = null
    lateinit var btClient: BtClient
    private var commManager: DeviceCommManager? = null
    private var dialogFailed: BasePopupView? = null
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var failedCount: Int = 0
    private var fileChecksum: ByteArray? = null
    private var fwChecksum: ByteArray? = null
    private var hasReset: Boolean = false
    private var is3d: Boolean = false
    private var isEdit_name: Boolean = false
    private var isLowBattery: Boolean = false
    private var isUpgrade: Boolean = false
    private lateinit var mSppConnector: SppConnector
    private var otaMana: com.galvozo.fota.OtaManager? = null
    lateinit var otaManager: OtaManager
    private var resumed: Boolean = false
    private var upgradeState: Int = 0
    private var version: Int = 10000

    private var deviceName: String = "Tribit FlyBuds C1"

    lateinit var mViewModel: ViewModelDeviceInfo
    internal var filePath: String = ""
    private var isSuccess: Boolean = false

    private var isGame: Boolean = false
    private  var isConnectMore = false
    private  var isProtect = false
    private var reconnect = 3
    private var reCreateBond = 1
    var info = InformationViewData()
    private var reason: String = ""
    private  var isVoice: Boolean = true

    /**
     * Posts the device on EventBus on every call. The bound-device list is renamed only after a
     * name edit, and the flag is cleared so each edit is applied once.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8",device.blueName)
            isEdit_name = false
            // Every bound entry whose address equals mac gets the new name, not just the first
            // match.
            for ((address, value) in DateUtils.bindDevices) {
                if (address == mac) {
                    value.equipName = name
                }
            }
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The view model is tied to this address before anything reads device state through it.
        mViewModel.setCurrentAddress(device.address)
        UpdateUtils.deviceImage(mBinding.root.context,device.blueName, mBinding.ivEarphone)

        titleBar.addActionIcon(R.mipmap.ic_more_white,
            R.mipmap.ic_more_white) {
            // The feedback dialog is shown only while a network connection exists; otherwise a
            // toast asks for one.
            if(NetworkUtils.isConnected()){
                DialogDefault.showFeedbackDialog(mBinding.root.context, device)
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.network_please))
            }

        }
        // Runs first so mViewModel.device and the parsed firmware version are set before the game,
        // touch and voice rows are built.
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        btClient.receiveData.observe(this) {
            // Null emissions are dropped, so onDataReceived only ever gets a value.
            it?.let { it1 -> onDataReceived(it1) }
        }
        val mDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        gameView()

        // Device info and the SPP channel are started only while the classic Bluetooth link to
        // this address is up.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            deviceInfo()
            initSpp()
        }

        obseverBond()
        initStrings()
        setTitleBar(ResourceUtils.getString(R.string.device_detail))
        titleBar.setNavigationOnClickListener { ActivityUtils.getTopActivity().finish() }

    }

    private fun gameView(){
        // Names are matched exactly, so the "LE_" variant must be listed on its own.
        if(device.blueName == "FlyBuds 3"||device.blueName == "Tribit OpenGo"||device.blueName == "LE_Tribit OpenGo"){
            mBinding.btnFactoryReset.visibility = View.GONE
        }else{
            mBinding.btnFactoryReset.visibility = View.VISIBLE
        }

        if (device.blueName == "Tribit OpenGo" ||device.blueName == "LE_Tribit OpenGo" ) {
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llVoice.visibility = View.VISIBLE
            // Switch states are stored per device by appending the address to the key. Voice
            // prompt defaults to on; game, protect and multi-connect default to off.
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt" + device.address,true)
            DateUtils.updateView(isVoice,mBinding.ivVoice)
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
        }

        if(device.blueName == "Tribit QuietPlus 81"){
            mBinding.viewGame.visibility = View.VISIBLE
            mBinding.llGame.visibility = View.VISIBLE
            mBinding.viewProtect.visibility = View.VISIBLE
            mBinding.llProtect.visibility = View.VISIBLE
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llKey.visibility = View.VISIBLE
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt" + device.address,true)
            // On this model the voice-prompt state is shown on the key row's icon, not on ivVoice.
            DateUtils.updateView(isVoice,mBinding.ivKey)


            isGame = SPUtils.getInstance().getBoolean("game_mode" + device.address, false)

            isProtect = SPUtils.getInstance().getBoolean("protect_mode" + device.address, false)
            DateUtils.updateView(isGame, mBinding.ivGame)
            DateUtils.updateView(isProtect, mBinding.ivProtect)
            /*1.0.1.27以后使用触摸*/
            if(DateUtils.versionView(device.version) > 10127){
                mBinding.viewTouch.visibility = View.VISIBLE
                mBinding.llTouch.visibility = View.VISIBLE
            }
        }else if(device.blueName == "Tribit FlyBuds C3"){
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
            DateUtils.updateView(isGame, mBinding.ivGame)
            isConnectMore = SPUtils.getInstance().getBoolean("connect_more" + device.address, false)
            DateUtils.updateView(isConnectMore, mBinding.ivMore)
            isProtect = SPUtils.getInstance().getBoolean("protect_mode" + device.address, false)
            DateUtils.updateView(isProtect, mBinding.ivProtect)
        }else{
            mBinding.viewGame.visibility = View.GONE
            mBinding.llGame.visibility = View.GONE
            mBinding.viewProtect.visibility = View.GONE
            mBinding.llProtect.visibility = View.GONE
        }
    }
    private fun batteryView(){
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }
    private fun lowBattery(){
        // Only the left level is read for this model. A value of 20 or less counts as low, and an
        // empty value leaves isLowBattery unchanged.
        if(device.blueName == "Tribit QuietPlus 81"){
            UpdateUtils.setSingle(false)
            if(!TextUtils.isEmpty(device.left)){
                isLowBattery = device.left.toInt() <= 20
            }
        }else{
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            // With no level from either bud, the pair is treated as not single and not low.
            if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
                UpdateUtils.setSingle(false)
                isLowBattery = false
            } else {
                // Both buds above 20% or both reporting no level: not treated as low battery
                if((device.left.toInt() > 20 && device.right.toInt() > 20)
                    || (device.left.toInt() < 1 && device.right.toInt() < 1)){
                    UpdateUtils.setSingle(false)
                    isLowBattery = false
                }
            }
        }

    }

}
