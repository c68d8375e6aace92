/*
 * Runs the earbud detail screen. It shows battery, firmware version and model-specific setting
 * toggles, sends setting and status commands over the shared BtClient link, parses the device's
 * replies, and carries out firmware upgrade, reset, reboot, rename and delete. device.blueName
 * selects nearly every model-specific step: which rows are visible, which util builds a command,
 * how reply bytes are parsed, and which upgrade path startDfu takes (view-model connection, SPP
 * handler, DeviceCommManager-based fota manager, or the file-streaming OtaManager on btClient).
 * Reply bytes flow from btClient.receiveData through onDataReceived into the shared info object,
 * then through refreshView and updateData into device and batteryView. Outcomes from every upgrade
 * path converge on the view model's LiveData, whose observers drive the single mDeviceUpdateDialog
 * and the upgradeState, isSuccess and isUpgrade flags that later callbacks read.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.devicemanager.cmd.Request
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable
import com.galvozo.utils.FileUtils
import com.galvozo.utils.HexUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Acts as its own listener for several sources. DeviceUpdateNewDialog calls onDialogUpdateNow,
 * onStartDfu, onCancelUpdate and the download, unzip and timeout errors. Bluetooth state arrives
 * in onStateChanged and onConnected, and the SPP connection callbacks in onConnectionStateChanged
 * and onReceive. The fota manager uses sendRequest and the onOta methods, while the file-streaming
 * OtaManager and a2Handler, both given this as listener, report through onSuccess, progress,
 * onError and otaResult. Many of these write the same upgrade flags, so a new path should set
 * upgradeState, isSuccess and isUpgrade the way its neighbours do.
 */
class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    /**
     * Shared classic-link client from BtClient.getInstance, assigned in afterCreate. Its io sends
     * every settings command, and closeConnections runs before most upgrade paths and on delete,
     * reset and disconnect.
     */
    lateinit var btClient: BtClient

    /**
     * Upgrade-failed popup, built lazily by showUpgradeFailedDialog. Callers test isInitialized
     * before touching it, as failedDialogDismiss does.
     */
    lateinit var dialogFailed : BasePopupView
    /**
     * Set only by initSpp, which afterCreate calls only when the classic link is already up. The
     * SPP upgrade path and a2CancelUpgreade use it through safe calls, so a null makes those steps
     * do nothing.
     */
    var mSppConnector: SppConnector? = null

    /**
     * Engine for the path that streams the upgrade file through btClient. startDfu creates it when
     * it is null, and onSuccess and onError clear it, so the next attempt builds a new one.
     */
    var otaManager: OtaManager? = null
    /**
     * Engine for the DeviceCommManager upgrade path. startDfu creates it; readOtaFile,
     * onOtaAllowUpdate, onOtaFinish and onOtaError set it back to null when an attempt ends. That
     * null also stops the delayed startOTA check in startDfu.
     */
    var otaMana: com.galvozo.fota.OtaManager? = null

    /**
     * Handler for the SPP upgrade path. startOta builds it on the first connected callback, and
     * while it is non-null onConnectionStateChanged does not build another. otaResult and
     * a2CancelUpgreade reset it to null.
     */
    var a2Handler: OtaHandler? = null
    /**
     * Taken from the view model's deviceRepository in startDfu. sendRequest forwards through it,
     * and onOtaAllowUpdate reads its maxPayloadSize.
     */
    var commManager: DeviceCommManager? = null
    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    /**
     * One parsed-state object filled by onDataReceived across many packets. Battery, version and
     * name accumulate in it until refreshView finds both battery sides and a version; updateData
     * then copies it into device. It is never replaced, so values from earlier packets persist.
     */
    var info: InformationViewData = InformationViewData()

    /**
     * Reads mViewModel and mBinding, which only getBinding assigns. The status query (deviceInfo)
     * and the SPP connector are set up only when the classic link to device.address is already
     * connected; otherwise the bond observer and later connection callbacks bring the screen up to
     * date.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        mBinding.btnUpgrade.visibility = View.GONE
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        // Every packet from the shared client is passed on. onDataReceived itself drops packets
        // when this screen is not on top or when the address differs.
        btClient.receiveData.observe(this) {
            it?.let { data: ReceiveData ->
                onDataReceived(data)
            }
        }
        // Registers this as the BluetoothListener; the receiver instance is not stored in a field.
        BlueToothReceiver(mBinding.root.context, this)
        // btnUpgrade was hidden just above, so btnOta, shown only when DateUtils.hasNewVersionEar
        // is set, is the visible upgrade entry; onClick treats both ids the same.
        if (DateUtils.hasNewVersionEar) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        gameView()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            deviceInfo()
            initSpp()
        }
        obseverBond()
        // The answer comes back through deviceSupport, whose observer stores the parsed list in
        // DateUtils.support for the help action.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Chooses which optional rows are visible from device.blueName and loads each shown toggle
     * from SPUtils keys made of a feature name plus the address. voice_prompt defaults to on,
     * game_mode and protect_mode to off. Later blocks override earlier ones: the voice row set in
     * the second block can be shown or hidden again by the last if-chain, so block order matters
     * when adding a model.
     */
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

        if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.viewTouch.visibility = View.VISIBLE
            mBinding.llTouch.visibility = View.VISIBLE
            // This branch draws the voice state on ivVoice; the branch below draws the same key on
            // ivKey, and refreshVoic redraws both images.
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

            isGame = SPUtils.getInstance().getBoolean("game_mode${device.address}", false)
            isProtect = SPUtils.getInstance().getBoolean("protect_mode${device.address}", false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
            DateUtils.updateView1(isProtect, mBinding.ivProtect)
            // The touch row appears for this name only when DateUtils.versionView of the stored
            // version exceeds 10127. For example, 10128 shows the row and 10127 does not.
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
        /**
         * Does the same bookkeeping as nameUpdate but keys it by the synced bean. It posts device
         * on EventBus; only when isEdit_name is set does it report the rename point and copy
         * bean.equipName into the DateUtils.bindDevices entry whose key equals bean.mac. Clearing
         * isEdit_name makes the copy happen once per edit. A null bean does nothing.
         */
        fun onDeviceSynched(activity: EarInfoNewActivity, bean: DeviceSynchBean?) {
            if (bean != null) {
                EventBus.getDefault().post(activity.device)
                if (activity.isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", activity.device.blueName)
                    activity.isEdit_name = false
                    DateUtils.bindDevices.entries.forEach { item ->
                        val mac = item.key
                        val device = item.value
                        if (mac == bean.mac) {
                            device.equipName = bean.equipName
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only from updateName, right after that method sets isEdit_name, so the guard passes
     * there. It copies name into every bindDevices entry whose key equals mac and then clears the
     * flag.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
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

    /**
     * Pushes device into the view model, recomputes version and re-evaluates the battery flags.
     * updateData calls it after each parsed packet, so isLowBattery follows the latest battery
     * values.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }
    /**
     * onClick reads this before an upgrade. When it is true, the low-battery dialog shows instead
     * of the phone check and firmware query.
     */
    var isLowBattery = false

    /**
     * For the name checked first, only the left value counts ('20' is low, '21' is not) and
     * isSingle is cleared. For other names, each side first goes through checkLowBattery, and then
     * two cases clear both flags. Example: left '15' and right '80' leave isLowBattery true; '0'
     * and '0' first set isSingle, which the both-below-1 case then clears; '' and '50' leave
     * isSingle true. Integer.parseInt throws on non-numeric text.
     */
    private fun lowBattery() {
        if (device.blueName == "Tribit QuietPlus 81") {
            UpdateUtils.isSingle = false
            if (!TextUtils.isEmpty(device.left)) {
                isLowBattery = Integer.parseInt(device.left) <= 20
            }
        } else {
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            // Two cases clear both flags: both sides empty, or both sides parsed and both above 20
            // or both below 1. Mixed values keep whatever checkLowBattery set.
            if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
                UpdateUtils.isSingle = false
                isLowBattery = false
            } else if (!TextUtils.isEmpty(device.left) && !TextUtils.isEmpty(device.right) &&
                ((Integer.parseInt(device.left) > 20 && Integer.parseInt(device.right) > 20) ||
                (Integer.parseInt(device.left) < 1 && Integer.parseInt(device.right) < 1))
            ) {
                UpdateUtils.isSingle = false
                isLowBattery = false
            }
        }
    }
    /**
     * Toggle states mirrored from SPUtils and from device replies. onClick flips them, and the
     * refresh methods set them from packets.
     */
    var isConnectMore = false
    var isGame = false
    /**
     * Set when an upgrade is known to have finished: the END label, OTA end code 0, or a non-empty
     * string in handleUpgradeSuccess. normalView and dialogStatuSuccess read it to switch the
     * dialog to success. updateDialogDismiss and the failure handlers clear it.
     */
    var isSuccess = false
    var isProtect = false

    /**
     * True during the five-second wait in deviceReset; the bond observer ignores events while it
     * is set.
     */
    var hasReset = false

    /**
     * Set by startDfu or onDialogUpdateNow and cleared on success or dismissal. While it is set,
     * deviceInfo skips queries, onConnected ignores failures for four names, and onCancelUpdate
     * routes through cancelUpgrade.
     */
    var isUpgrade: Boolean = false
    var is3d = false
    /**
     * Numeric firmware version from DateUtils.versionView, sent to queryFireVersion. It stays at
     * 10000 until batteryView first runs.
     */
    var version = 10000
    private var deviceName = "Tribit FlyBuds C1"
    var isEdit_name: Boolean = false;
    /**
     * Retry counter shared by two users. checkedToConnect counts it down from 3 on connect errors,
     * and handleOtaState counts it up and gives up past 3. dialogStatuSuccess zeroes it, and a
     * successful classic connect sets it back to 3.
     */
    var reconnect = 3
    private var resumed = false

    /**
     * Automatic createBond retries left after an unbond. A bonded event sets it back to 1, so each
     * loss of bond is retried once.
     */
    var reCreateBond: Int = 1

    /**
     * Counts how many times the failure popup has been built. showType receives it, and it is
     * zeroed on success and in onDestroy.
     */
    var failedCount = 0
    /**
     * Four bytes taken from the upgrade file by readOtaFile. It stays null when the file is
     * shorter than 60 bytes.
     */
    var fileChecksum: ByteArray? = null

    /**
     * Compared with fileChecksum in checkFWChecksum; a null on either side makes that check false.
     */
    var fwChecksum: ByteArray? = null

    /**
     * Local path of the upgrade file, resolved in onStartDfu and read by the file-based paths.
     * When the path cannot be resolved, the previous value is kept.
     */
    var filePath: String = ""

    /**
     * Upgrade phase code: 0 after a connect or failure, 1 uploading, 2 validating, 3 rebooting, 4
     * finished, 5 connection error. The failure observer reports a stage-specific point only for 1
     * to 3. updateUpgradeView treats a disconnect below 3 as an interrupted upgrade.
     */
    var upgradeState: Int = 0

    /**
     * Failure text handed to UpgradeFailedPopup when the popup is built, so it must be set before
     * showUpgradeFailedDialog. A popup already on screen keeps its old text.
     */
    var reason: String = ""
    var isVoice = true

    // Battery 1..20 counts as low; below 1 or no value marks a single earbud
    fun checkLowBattery(left: String?) {
        // Examples: '20' marks low, '21' does not, '0' marks isSingle without marking low, and ''
        // or null marks isSingle. Nothing here clears either flag; lowBattery does that.
        if (!TextUtils.isEmpty(left)) {
            val battery = Integer.parseInt(left)
            if (battery in 1..20) {
                isLowBattery = true
            }
            if (battery < 1) {
                UpdateUtils.isSingle = true
            }
            return
        }
        UpdateUtils.isSingle = true
    }

    /**
     * Inflates the layout, builds the view model with the application factory, and wires clicks
     * and LiveData observers before returning the binding. The rest of the screen reads mBinding
     * and mViewModel as assigned here.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView<ActivityEarphoneInfoNewBinding>(
            this,
            R.layout.activity_earphone_info_new
        )
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel =
            ViewModelProvider(this, factory)[ViewModelDeviceInfo::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Every listed view routes to onClick, which dispatches on the view id.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivHelpProtect.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelpKey.setOnClickListener(this)
        mBinding.ivHelpMore.setOnClickListener(this)
        mBinding.ivKey.setOnClickListener(this)
        mBinding.ivGame.setOnClickListener(this)
        mBinding.ivProtect.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llTouch.setOnClickListener(this)
        mBinding.ll3d.setOnClickListener(this)
        mBinding.llConnectMore.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
    }

    /**
     * Connects view-model LiveData to the update dialog and the upgrade flags. Most observers
     * change upgradeState, which the failure observer and updateUpgradeView read later, so the
     * order of events from the view model decides which point is reported.
     */
    private fun initObserver() {
        mViewModel.observer(this)

        //设备更新地址
        mViewModel.update.observe(this) { device: LastUpgradeInfo? ->
            if (device != null) {
                // A new firmware record first goes through the notice popup; only its onGot opens
                // the update dialog.
                showUpgradeDialog(device)
            }
        }

        //设备基本信息展示
        mViewModel.deviceInfo.observe(this) { device: InformationViewData? ->
            upDateFwInfo(device!!)
        }
        //获取设备识别信息
        mViewModel.deviceSupport.observe(this) { support: ProductFaqBean? ->
            if (support != null) {
                // productFaqUrl carries a JSON array of SupportBean. DateUtils.support is replaced
                // rather than merged, and an empty field leaves the previous list in place.
                val type = object : TypeToken<List<com.obvomex.tribit.bean.SupportBean>>() {}.type
                if (!TextUtils.isEmpty(support.productFaqUrl)) {
                    val list =
                        GsonUtils.fromJson<List<com.obvomex.tribit.bean.SupportBean>>(support.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }

        }
        //删除设备
        mViewModel.delete.observe(this) { value: Boolean ->
            if (value) {
                // Runs only for a true value. The EQ reset needs the classic link, so it is sent
                // before closeConnections. The LitePal row for this address is then removed, and
                // the screen finishes before both delete events are posted.
                UpdateUtils.synchPoint("32104_101", device.blueName)

                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    changeEqToDefault()
                }
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                btClient.closeConnections()
                finish()
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault().post(
                    DeleteDeviceEvent(
                        btClient.bluetoothAdapter.getRemoteDevice(
                            device.address
                        )
                    )
                )
            }
        }

        //ota进度数据
        mViewModel.progressData.observe(this) { progressData: ProgressViewData? ->
            if (progressData != null) {
                // Progress is ignored until the update dialog exists. Labels move upgradeState as
                // follows: UPLOAD to 1, VALIDATION to 2, REBOOT to 3, END to 4. COMPLETE only
                // re-enables cancel, and any other label leaves cancel hidden by the line above.
                if (this::mDeviceUpdateDialog.isInitialized) {
                    mDeviceUpdateDialog.showCancel(false)
                    val label = progressData.label
                    if (label != null) {
                        when (label) {
                            "REBOOT" -> {
                                upgradeState = 3
                                mDeviceUpdateDialog.progressEnd()
                                mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                            }

                            "UPLOAD" -> {
                                failedDialogDismiss()
                                upgradeState = 1
                                mDeviceUpdateDialog.setUploadProgress(progressData.progressForProgressBar)
                            }

                            "END" -> {
                                failedDialogDismiss()
                                upgradeState = 4
                                // END is the only label that sets isSuccess here; normalView then
                                // calls dialogStatuSuccess, which shows the success state.
                                isSuccess = true
                                normalView()
                                //收到END状态，才认为ota完成，进入success
                            }

                            "COMPLETE" -> mDeviceUpdateDialog.showCancel(true)
                            "VALIDATION" -> {
                                failedDialogDismiss()
                                upgradeState = 2
                                mDeviceUpdateDialog.progressEnd()
                                mDeviceUpdateDialog.setDownloadStatu(
                                    ResourceUtils.getString(
                                        R.string.update_comparison
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        //升级失败回调
        mViewModel.upgradeFailed.observe(this) { fail: UpgradeFail? ->
            failedDialogDismiss()
            if (this::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setDownloadStatu(
                ResourceUtils.getString(R.string.statuUpgradeFailed)
            )
            // The stage point is chosen by upgradeState at the moment of failure: 1 upload, 2
            // validation, 3 reboot. Paths that reset upgradeState to 0 before posting a failure
            // get no stage point here.
            if (upgradeState == 1) {
                UpdateUtils.synchPoint("32104_207", device!!.blueName)
            } else if (upgradeState == 2) {
                UpdateUtils.synchPoint("32104_208", device!!.blueName)
            } else if (upgradeState == 3) {
                UpdateUtils.synchPoint("32104_209", device!!.blueName)
            }
        }
        //升级成功版本回调
        mViewModel.upgradeSuccess.observe(this) { version: String? ->
            UpdateUtils.synchPoint("32104_202", device!!.blueName)
            // The success point is reported before this guard, so it is sent even when no dialog
            // was ever built.
            if (!this::mDeviceUpdateDialog.isInitialized) return@observe
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.upgradeSuccess()
        }
        //升级状态回调
        mViewModel.upgradeStates.observe(this) { }

        //耳机连接结果回调
        mViewModel.deviceResult.observe(this) { device: DeviceSynchBean? ->
            MainScope().launch {
                if (device == null) return@launch
                UpdateUtils.isSingle = checkState()
                if (checkState()) {
                    normalView()
                    if (upgradeState == 4) return@launch
                    UpdateUtils.synchPoint("32104_100", getDevice().blueName)
                    phoneBattery()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_disconnect_tip_notice))
                    upgradeState = 5
                    if (this@EarInfoNewActivity::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_error1))
                }
            }
        }
        //没有新版本
        mViewModel.noNewVersion.observe(this) { }
        //ota连接结果回调
        mViewModel.otaConnectionMLD.observe(this) { connection: DeviceConnection? ->
            MainScope().launch {
                // State 1 resets upgradeState to 0 and starts the transfer with mViewModel.ota().
                // It uses mDeviceUpdateDialog without an isInitialized check, so it relies on the
                // dialog having been built, as startDfu's callers do.
                if (connection == null) return@launch
                // DeviceConnection.state: 3 = connecting, 1 = connected, 0 = disconnected.
                when (connection.state) {
                    3 -> {}
                    1 -> {
                        upgradeState = 0
                        mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade))
                        mViewModel.ota()
                        UpdateUtils.synchPoint("32104_206", device!!.blueName)
                    }
                    0 -> {
                        // A disconnect while upgradeState is still 0 is reported as a connect
                        // failure. The dialog is only touched while it is showing. Failure text is
                        // written unless isSuccess is set or upgradeState is 1 or 2, and the
                        // failure popup is dismissed when the earbuds are still reachable.
                        if (upgradeState == 0) {
                            UpdateUtils.synchPoint("32104_205", device!!.blueName)
                        }
                        UpdateUtils.isSingle = checkState()
                        if (!this@EarInfoNewActivity::mDeviceUpdateDialog.isInitialized || !mDeviceUpdateDialog.isShowing
                        ) return@launch
                        if (!isSuccess && upgradeState != 1 && upgradeState != 2) {
                            // The dialog has a single failure status; the layout choice is gone.
                            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.statuUpgradeFailed))
                            UpdateUtils.synchPoint("32104_208", device!!.blueName)
                        }
                        if (checkState()) {
                            failedDialogDismiss()
                        }
                    }
                    // Any other state is treated as an OTA connection error.
                    else -> {
                        // Any other state resets upgradeState to 0, reports the connect-failure
                        // point and shows failure text. When the link is still reachable, the
                        // single-earbud case picks its wording from isConnected and the left
                        // battery before the generic error text and upgradeState 5 are set.
                        upgradeState = 0
                        UpdateUtils.synchPoint("32104_205", device!!.blueName)
                        failedDialogDismiss()
                        if (this@EarInfoNewActivity::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setDownloadStatu(
                            ResourceUtils.getString(R.string.statuUpgradeFailed)
                        )
                        if (checkState()) {
                            failedDialogDismiss()
                            //设备回连OTA连接失败
                            if (UpdateUtils.isSingle) {
                                LogUtils.e("state", device!!.isConnected.toString())
                                // A single earbud uses different wording when it is picked up.
                                // Both messages show the left battery value.
                                if (!device!!.isConnected) {
                                    mDeviceUpdateDialog.setDownloadStatu(
                                        String.format(
                                            ResourceUtils.getString(
                                                R.string.update_version2
                                            ), device!!.left
                                        )
                                    )
                                } else {
                                    mDeviceUpdateDialog.setDownloadStatu(
                                        String.format(
                                            ResourceUtils.getString(
                                                R.string.update_version1
                                            ), device!!.left
                                        )
                                    )
                                }
                                mDeviceUpdateDialog.setDownloadStatu(
                                    String.format(
                                        ResourceUtils.getString(R.string.update_version),
                                        device!!.blueName
                                    )
                                )
                            } else {
                                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_error))
                            }

                            upgradeState = 5
                            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_error1))
                        }
                    }
                }
            }
        }
        mViewModel.receiveData.observe(this) { }
        mViewModel.otaStateMLD.observe(this) { state: OTAState? ->
            if (state == null) return@observe

            // OTAState.state: 1 = start, 2 = working, 3 = reconnect, 0 = end (code 0 success).
            when (state.state) {
                1, 2 -> {}
                // For an end state with a nonzero code, and for unknown states, isSingle is
                // refreshed from the link; code 0 leaves it alone. State 3 matters only after the
                // REBOOT label has set upgradeState to 3: it then dismisses the failure popup and
                // shows the rebooted text.
                0 -> if ((state as OTAEnd).code != 0) UpdateUtils.isSingle = checkState()
                3 -> if (upgradeState == 3) {
                    failedDialogDismiss()
                    mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.rebooted))
                }

                else -> UpdateUtils.isSingle = checkState()
            }
        }
    }

    /** Whether the earbuds are still connected to the OTA link. */
    private fun checkState(): Boolean = mViewModel.isDeviceConnected(mViewModel.connectedDevice)

    /**
     * Switches the dialog text to the upgrading message and does nothing before the dialog exists.
     */
    private fun setUpgradeCheck() {
        //改成正在升级中
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.Upgrading_Firmware))
        }
    }

    /**
     * Example: fwVersion 'A_B_v1.2.3' gives versionName 'v1.2.3', stored version '1.2.3', and
     * version from DateUtils.versionView('1.2.3'). A value without '_' is used whole, and an empty
     * fwVersion changes nothing.
     */
    fun upDateFwInfo(data: InformationViewData) {
        if (!TextUtils.isEmpty(data.fwVersion)) {
            val fwVersion = data.fwVersion
            if (fwVersion.contains("_")) {
                getDevice().versionName = fwVersion!!.split("_")[2]
            } else {
                getDevice().versionName = fwVersion.toString()
            }
            mBinding.tvVersion.text = getDevice().versionName
            getDevice().version = getDevice().versionName.replace("v", "")
            version = DateUtils.versionView(getDevice().version)
            mViewModel.device.value?.versionName = getDevice().versionName

            // updateDeviceInfo runs when the stored version text differs from the text of the
            // number versionView produced, and even then it acts only after a successful upgrade.
            if (getDevice().version.toString() != version.toString()) {
                updateDeviceInfo()
            }
        }
    }

    /**
     * After a successful upgrade, saves the new name and version through updateName and posts
     * DeviceUpgradeEvent; otherwise it does nothing.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            //修改名字
            updateName()
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    /**
     * Finishes a successful upgrade. It zeroes the retry counters, shows success with cancel
     * enabled, disconnects the view-model link except for six names, cancels OTA, reports the
     * success point, and destroys the view model for three names. It runs only when isSuccess is
     * set and the dialog exists. normalView calls it on every reconnect while isSuccess stays
     * true, so these steps can repeat.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            if (::mDeviceUpdateDialog.isInitialized) {
                failedCount = 0
                reconnect = 0
                mDeviceUpdateDialog.progressEnd()
                //修改状态显示取消
                mDeviceUpdateDialog.showCancel(true)
                //显示升级成功
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.Upgrade_successful))
                mDeviceUpdateDialog.upgradeSuccess()

                if (getDevice().blueName == "Tribit FlyBuds C1 Pro" ||
                    getDevice().blueName == "FlyBuds 3" ||
                    getDevice().blueName == "Tribit OpenGo" ||
                    getDevice().blueName == "LE_Tribit OpenGo" ||
                    getDevice().blueName == "Tribit QuietPlus 81" ||
                    getDevice().blueName == "Tribit FlyBuds C3"
                ) {

                } else {
                    mViewModel.disconnect(mBinding.root.context)
                }
                //取消OTA升级
                mViewModel.cancelOTA()
                UpdateUtils.synchPoint("32104_11", getDevice().blueName)

                if (getDevice().blueName == "Tribit OpenGo" || getDevice().blueName == "LE_Tribit OpenGo" || getDevice().blueName == "Tribit QuietPlus 81") {
                    mViewModel.destroy()
                }

            }
        }
    }

    /**
     * Turns an UpgradeFail into the failure popup. The error code is the error's string when
     * present, otherwise the errorStatus name, and it is logged as problem type 3. Popup and log
     * appear only while isUpgrade is set; a null fail does nothing.
     */
    private fun handleUpgradeFail(fail: UpgradeFail?) {
        if (fail != null) {
            isSuccess = false
            upgradeState = 0
            val errorCode = if (fail.error != null) fail.error!!.string else fail.errorStatus.name

            if (isUpgrade) {
                reason = ResourceUtils.getString(R.string.poor_signal)
                LogUtils.d("升级报错-- ${reason}")
                showUpgradeFailedDialog()
                upgradeErrorLog(errorCode!!)
            }

        }
    }

    private fun checkEmptyString(text: String?) {
        TextUtils.isEmpty(text)
    }

    /**
     * A non-empty state marks success and clears isUpgrade, which lets deviceInfo query again. It
     * then shows success and queries device info.
     */
    private fun handleUpgradeSuccess(state: String?) {
        if (!TextUtils.isEmpty(state)) {
            isSuccess = true
            isUpgrade = false
            dialogStatuSuccess()
            deviceInfo()
        }
    }

    /**
     * Shows the cancel toast only for true; false is silent.
     */
    private fun showFlagToast(success: Boolean) {
        if (success) {
            ToastUtils.show(ResourceUtils.getString(R.string.On_device_control_cancel))
        }
    }

    /**
     * On state 1 with the view model connected, stores the BLE address under ble_address plus the
     * classic address; startDfu later reads that key to skip scanning. It then re-initialises the
     * OTA manager and starts the transfer after 2000 ms, switching the dialog text on the main
     * dispatcher.
     */
    private fun handleConnection(it: DeviceConnection) {

        if (it.state == 1) {
            if (mViewModel.isConnected()) {
                SPUtils.getInstance().put("ble_address" + getDevice().address, it.device?.address)
                //重新初始化OTA管理器以获取设备信息
                mViewModel.initOtaManager()
                LogUtils.d("设备信息-- " + mViewModel.otaManager.deviceInfo)

                lifecycleScope.launch {
                    delay(2000)
                    mViewModel.ota()
                    // 开始升级的逻辑
                    try {
                        // 使用主线程进行 UI 操作
                        withContext(Dispatchers.Main) {
                            setUpgradeCheck()
                        }
                    } catch (e: Exception) {
                        // 捕获并打印异常，避免协程崩溃
                        LogUtils.e("协程异常--$e")
                    }

                }
            }

        } else if (it.state == 0) {

        }
    }

    private fun handleBytes(it: ByteArray?) {
        it!!.size
    }

    /**
     * Maps OTAState to the dialog: 1 shows the upgrading text, 2 sets progress from
     * OTAWorking.progress, and 0 decides by OTAEnd.code. The casts rely on state 2 always being an
     * OTAWorking and state 0 always an OTAEnd.
     */
    private fun handleOtaState(it: OTAState) {

        LogUtils.d("OTA升级状态-- " + it.state)

        when (it.state) {
            // 准备升级
            1 -> {
                setUpgradeCheck()
            }

            // 升级中
            2 -> {
                val state = it as OTAWorking
                mDeviceUpdateDialog.setUploadProgress(state.progress.toInt())
            }

            // 升级结束
            0 -> {
                val state = it as OTAEnd
                LogUtils.d("OTA升级状态-- 结束 ${state.state} ${state.code}")

                when (it.code) {
                    0 -> {
                        isSuccess = true
                        BtsControlActivity.isUpgrade = false
                        dialogStatuSuccess()
                    }

                    // 连接失败时重连
                    4114,
                    20481 -> {
                        // These two codes retry by counting reconnect up. With reconnect at its
                        // initial 3, the first such end already exceeds 3 and shows the popup with
                        // reason '20481'. After dialogStatuSuccess has zeroed it, three rounds of
                        // cancel, disconnect and reconnect after 500 ms come first.
                        reconnect++
                        if (reconnect > 3) {
                            reason = "20481"
                            showUpgradeFailedDialog()
                            reconnect = 0
                        } else {
                            lifecycleScope.launch {
                                delay(500) // 0.5秒间隔
                                LogUtils.d("OTA升级状态--" + "重连$reconnect")
                                mViewModel.cancelOTA()
                                mViewModel.disconnect(mBinding.root.context)
                                mViewModel.connectDevice(
                                    btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                                )
                            }
                        }
                    }

                    // These end codes leave the dialog and flags unchanged.
                    1048575, 16392, 20485 -> {}

                    else -> {
                        showUpgradeFailedDialog()
                        //显示升级失败
                    }
                }
            }
        }
    }

    /**
     * Re-applies translated labels. When the classic link is up, it queries the device for its
     * current toggle states; replies arrive through onDataReceived, which updates the icons.
     * Consecutive commands inside a coroutine are spaced 50 ms apart.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        resumed = true
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            if (getDevice().blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == getDevice().blueName) {
                btClient.io?.send(Bth92Util.sound)
            }
            if ("Tribit QuietPlus 81" == getDevice().blueName) {
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.sound)
                    delay(50)
                    btClient.io?.send(Bth92Util.game)
                    delay(50)
                    btClient.io?.send(Bth92Util.protect)
                }
            }
            if ("Tribit FlyBuds C3" == getDevice().blueName) {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bth101Util.getConnectMore())
                    delay(50)
                    btClient.io?.send(Bth101Util.getProtect())
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Clears failedCount and destroys the view model before the base teardown.
     */
    override fun onDestroy() {
        failedCount = 0
        mViewModel.destroy()
        super.onDestroy()
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.string_device_info) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.string_earphones_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.string_firmware)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.string_earphone_upgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.string_factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.string_delete_device)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.string_voice_prompt)
        mBinding.tvKey.text = ResourceUtils.getString(R.string.string_key_action)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.string_game_mode)
        mBinding.tvProtect.text = ResourceUtils.getString(R.string.string_protect_setting)
        mBinding.tvTouch.text = ResourceUtils.getString(R.string.string_touch_setting)
        mBinding.tv3d.text = "空间音效"
        mBinding.tvMore.text = ResourceUtils.getString(R.string.string_connect_more)
    }

    /**
     * Setting toggles follow one pattern: require the classic link, flip the flag, redraw the
     * icon, persist it under the feature key plus the address, then send the command. Without a
     * link only the disconnect toast shows and nothing changes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_upgrade, R.id.btn_upgrade_large,
            R.id.rl_fire_new, mBinding.btnOta.id -> {
                // Upgrade checks run in order: network, app version via
                // DialogDefault.checkAppVersion, classic link, then earbud battery. phoneBattery
                // then checks the phone's charge and starts the firmware query.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_network_error)
                    )
                    return
                }

                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (isLowBattery) {
                            showLowBatteryDialog()
                        } else {
                            phoneBattery()
                        }
                    } else {
                        ToastUtils.show(
                            ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                        )
                    }
                }
            }

            R.id.btn_delete -> {
                showDeleteDialog()
            }

            R.id.iv_back -> {
                finish()
            }

            R.id.rl_help_new -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_network_error)
                    )
                }
            }

            R.id.rl_name_new, mBinding.llName.id -> {
                showNameEditDialog()
            }

            R.id.btn_old_reset, mBinding.btnFactoryReset.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_more_new, mBinding.ivHelpMore.id -> {
                context?.let { DialogDefault.showMoreDialog1(it) }
            }

            R.id.btn_protect_new, mBinding.ivProtect.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isProtect = !isProtect
                    DateUtils.updateView1(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_protect_new, mBinding.ivHelpProtect.id -> {
                context?.let { DialogDefault.showProtectDialog1(it) }
            }

            // ivKey and ivVoice both toggle isVoice and persist the same voice_prompt key. Each
            // redraws only its own image, while refreshVoic redraws both.
            R.id.btn_voice_new, mBinding.ivKey.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_key_new, mBinding.ivHelpKey.id -> {
                context?.let { DialogDefault.showKeyDialog1(it) }
            }

            R.id.ll_mode_new, mBinding.llTouch.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (device.blueName == "Tribit MoveBuds H1") {
                        ActivityUtils.startActivity(UiModeActivity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSetNewActivity::class.java)
                    }
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.btn_game_new, mBinding.ivGame.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView1(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_game_new, mBinding.ivHelpGame.id -> {
                context?.let { DialogDefault.showGameDialog1(it) }
            }

            R.id.btn_touch_new, mBinding.ivVoice.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_touch_new -> {
                context?.let { DialogDefault.showTouchDialog1(it) }
            }

            // Persisted under 3d_mode plus the address. refresh3d sets the flag from device
            // replies received through onDataReceived.
            R.id.btn_3d_new, mBinding.ll3d.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView1(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    btClient.io?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            // Persisted under connect_more plus the address; refreshConnect updates it from device
            // replies.
            R.id.btn_connect_more_new, mBinding.llConnectMore.id -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView1(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance().put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }
        }
    }

    /**
     * Uses Bth92Util's sound command whichever device is shown.
     */
    private fun voice() {
        btClient.io?.send(Bth92Util.setSound(isVoice))
    }

    /**
     * Picks the command builder by name: the one name checked uses Bth92Util, every other name
     * Bth101Util. protect below follows the same split.
     */
    private fun game() {
        if (device.blueName != "Tribit QuietPlus 81") {
            btClient.io?.send(Bth101Util.setGame(isGame))
        } else {
            btClient.io?.send(Bth92Util.setGame(isGame))
        }
    }

    fun protect() {
        if (device.blueName != "Tribit QuietPlus 81") {
            btClient.io?.send(Bth101Util.setProtect(isProtect))
        } else {
            btClient.io?.send(Bth92Util.setProtect(isProtect))
        }
    }

    fun connectMore() {
        btClient.io?.send(Bth101Util.setConnectMore(isConnectMore))
    }

    /**
     * Reads the phone's charge percent from BatteryManager. At 10 or below the low-phone dialog
     * shows and no query is made; for example, 10 blocks and 11 proceeds.
     */
    private fun phoneBattery() {
        val bm =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        val battery = bm!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Known earbuds of a type other than 3 query firmware under a "_1" suffixed name
            var name =
                if (UpdateUtils.earbudsType.size != 0 && UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null) {
                    // The condition reads as (map non-empty and type 3) or type null. An unknown
                    // address keeps blueName, a stored 3 keeps it, and any other stored value,
                    // such as 2, appends '_1'.
                    device.blueName
                } else {
                    device.blueName + "_1"
                }
            // Example: 'LE_Name' becomes 'Name'. With the suffix, 'LE_Name_1' also becomes 'Name',
            // because only the second part is kept.
            if (name.contains("LE_")) {
                val nameParts = name.split("_")
                name = nameParts[1]
            }
            val pkgName =mBinding.root.context.packageName
            // The result arrives through the update LiveData, whose observer opens the notice
            // popup.
            mViewModel.queryFireVersion(this, name, pkgName, version)
        }
    }

    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(this, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }

    /**
     * Builds the dialog once per activity from the first info passed. Later calls reuse it, so
     * setUpgradeInfo is not run again for a newer LastUpgradeInfo. reset runs right after show to
     * clear the previous attempt.
     */
    private fun upgradeDialog(it: LastUpgradeInfo) {
        if (!this::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context,this)
            mDeviceUpdateDialog.setUpgradeInfo(it,0)
        }
        if (!mDeviceUpdateDialog.isShowing){
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }
    }

    /**
     * Confirming calls deviceDelete; declining just closes the dialog.
     */
    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.tips_confirm_unbind))
            .setPositiveText(ResourceUtils.getString(R.string.tips_yes))
            .setNegativeText(ResourceUtils.getString(R.string.tips_no))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener{
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    /**
     * Confirming calls deviceReset, which also unpairs and rebonds the device.
     */
    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.tips_confirm_recover))
            .setContentLeft(ResourceUtils.getString(R.string.tips_confirm_recover_tip))
            .setPositiveText(ResourceUtils.getString(R.string.tips_yes))
            .setNegativeText(ResourceUtils.getString(R.string.tips_no))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener{
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }

    /**
     * Cancels at once without asking for confirmation.
     */
    private fun showCancelUpgradeDialog(){
        cancelUpgrade()
    }

    /**
     * Hides the progress dialog and cancels OTA before showing the popup. The popup's retry shows
     * that same dialog again.
     */
    private fun showUpgradeFailedDialog(){
        mDeviceUpdateDialog.showCancel(true)
        mDeviceUpdateDialog.hide()
        mViewModel.cancelOTA()

        // The popup is rebuilt whenever it is not on screen, so it shows the current device name
        // and reason, and failedCount advances with each build.
        if (!this::dialogFailed.isInitialized || !dialogFailed.isShow){
            failedCount ++
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason,
                        object : UpgradeFailedPopup.OnDialogItemClick{
                            override fun onCancel() {
                                cancelUpgrade()
                            }

                            // Retry needs Bluetooth enabled: it shows the dialog again, calls
                            // tiemCheck and reruns startDfu with the same filePath. With Bluetooth
                            // off it cancels, stores the not-nearby reason and closes the update
                            // dialog.
                            override fun onRetry() {
                                if (BluetoothAdapter.getDefaultAdapter().isEnabled){
                                    mDeviceUpdateDialog.show()
                                    mDeviceUpdateDialog.tiemCheck()
                                    startDfu()
                                }else{
                                    mViewModel.cancelUpgrade(mBinding.root.context)
                                    reason = ResourceUtils.getString(R.string.Maybe_the_Bluetooth_headset_is_not_nearby)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.Maybe_the_Bluetooth_headset_is_not_nearby))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                            }
                        }
                    )
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // The popup is shown only if not already on screen. The 32104_12 point is reported on
        // every call, including calls that only refresh the type.
        if (!dialogFailed.isShow) dialogFailed.show()
        UpdateUtils.synchPoint("32104_12",device.blueName);

    }

    /**
     * Opens the rename popup prefilled with the view model's current name; nothing happens before
     * mBinding is set.
     */
    private fun showNameEditDialog() {
        if (this::mBinding.isInitialized) {
            mBinding.root?.let {
                XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .enableDrag(false)
                    .autoOpenSoftInput(true)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        getContext()?.let { it1 ->
                            NameEditDialog(
                                it1,
                                object : NameEditDialog.onNameListener {
                                    override fun onName(name: String) {
                                        var isExit = false
                                        // A name equal to any bound device's equipName, this
                                        // device's current one included, is refused with a toast.
                                        for (mutableEntry in DateUtils.bindDevices) {
                                            if (name == mutableEntry.value.equipName) {
                                                isExit = true
                                            }
                                        }
                                        if (isExit){
                                            ToastUtils.show(ResourceUtils.getString(R.string.exit_device_name_notice));
                                            return
                                        }
                                        // device, the view-model copy and both title views change
                                        // before persisting, so the screen shows the new name
                                        // whatever the save returns.
                                        device.name = name
                                        mViewModel.device.value?.name = name
                                        mBinding.tvDeviceName.text = name
                                        mBinding.tvTitle.text =
                                            ResourceUtils.getString(R.string.txt_edit_title) + name

                                        updateName()
                                    }

                                }, mViewModel.device.value?.name
                            )
                        }
                    ).show()
            }
        }

    }

    /**
     * Loads the stored row for this address, copies name, version and the current time into it,
     * flags it for upload and saves. isEdit_name is set first so that nameUpdate's guard passes.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where(
            "mac =?",
            device.address
        ).findFirst(DeviceBean::class.java).apply {
            equipName = device.name
            firmwareVersion = device.version
            equipActiveTime = TimeUtils.getNowTime()
            needUpload = true
        }
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", device.address))
        nameUpdate(bean.mac, bean.equipName);

    }

    /**
     * Shows a blocking loading dialog and sends the reset command built for the device's name; two
     * names also post EventEqDefault. It zeroes the stored key and closes the link. After 5000 ms
     * it clears hasReset, unpairs, waits 200 ms, bonds again and closes all dialogs. A name not
     * listed sends no command but still goes through unpair and rebond.
     */
    private fun deviceReset() {
        //等待dialog
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(
                mBinding.root.context,
                false
            ).setLoadingText(ResourceUtils.getString(R.string.device_reseting))
        )
        hasReset = true
        when (device.blueName) {
            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                // 发送EQ默认广播
                EventBus.getDefault().post(EventEqDefault())
            }
            "Tribit OpenGo", "LE_Tribit OpenGo", "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            //FlyBuds C1 C2 Solar C2 MoveBuds H1
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                btClient.io?.send(Bth95Util.reset())
            }
            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }
            "Tribit FlyBuds C3" -> {
                btClient.io?.send(Bth101Util.reset())
                // 发送EQ默认广播
                EventBus.getDefault().post(EventEqDefault())
            }
        }
        // changeEqToDefault sets this same key to 0; here it is written before the link closes.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        //断开连接断开服务
        btClient.closeConnections()
        //重置到延迟5秒进行
        lifecycleScope.launch {
            //延迟5秒
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
            // hasReset is cleared before unpair, so the BOND_NONE event that unpairing can raise
            // reaches the bond observer. That observer may call createBond as well when
            // reCreateBond is above 0.
            hasReset = false
            unpair()
            delay(200)
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            remoteDevice.createBond()
            DialogManager.dismissAllDialog()
            UpdateUtils.synchPoint("32104_3", remoteDevice.name)
        }
    }

    /**
     * 重启设备
     */
    private fun deviceReboot() {
        //设备重启
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application,
            com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        //延迟200毫秒
        lifecycleScope.launch {
            // The reboot request goes through DeviceInformationRepositoryImpl; 200 ms later the
            // view model connects to the device again with this as callback.
            delay(200)
            mViewModel.connect(
                mBinding.root.context,
                this@EarInfoNewActivity, Device(device.name, device.address)
            )
        }
    }

    /**
     * 删除设备
     */
    private fun deviceDelete() {
        // Marks the device as deleted instead of removing it: the stored row gets isDel '1' and
        // needUpload, and the save result goes to mViewModel.deviceDelete. A missing row means
        // nothing is posted. When the bound entry has no equipId, DateUtils.getEquipId is called
        // first.
        var deviceBean = DateUtils.bindDevices[device.address]
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            //没有equipId时先获取
            DateUtils.getEquipId(device.blueName, device.address)
        }
        val bean =
            LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (bean != null) {
            bean.needUpload = true
            bean.isDel = "1"
            val saveFlag = bean.saveOrUpdate("mac=?", device.address)
            mViewModel.deviceDelete.value = saveFlag
        }
    }

    /**
     * 断开设备连接
     */
    private fun unpair() {
        // Takes blueName from the system name when that is non-empty, closes the link, drops the
        // device from BlueToothReceiver.mDevices and removes the bond.
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(bluetoothDevice.name)) {
            device.blueName = bluetoothDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(bluetoothDevice)
        ConnectionUtils.unpairDevice(bluetoothDevice)
    }

    /**
     *
     * desc：取消升级
     *
     */
    private fun cancelUpgrade() {
        // Closes the update dialog, which clears isUpgrade and isSuccess, then stops the attempt
        // on the device's path. Three names cancel OTA, one tears down the SPP handler, and one
        // disconnects the repository. Four names cancel and disconnect through the view model and
        // reconnect 100 ms later, and one aborts the file-streaming engine.
        updateDialogDismiss()
        when (device.blueName) {
            "Tribit QuietPlus 81", "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }
            "Tribit FlyBuds C3" -> {
                mViewModel.deviceRepository?.disconnect()
            }
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }
            "FlyBuds 3" -> {
                otaManager?.abort()
            }
        }
    }

    /**
     *
     * desc：升级立即更新
     *
     */
    override fun onDialogUpdateNow() {
        // Only raises isUpgrade; the actual start comes through onStartDfu.
        isUpgrade = true
    }

    /**
     *
     * desc：升级立即更新
     *
     */
    override fun onStartDfu(uri: Uri) {
        // While UpdateUtils.isSingle is set the upgrade is refused: the dialog is reset and the
        // single-earbud notice is shown.
        val flag = UpdateUtils.isSingle
        if (flag) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
            return
        }
        // The uri goes to the view model, and a resolved path is kept in filePath for the
        // file-based paths. An unresolved path leaves the previous filePath.
        mViewModel.setDfuFile(uri)
        val path = DateUtils.getFilePath(mBinding.root.context, uri)
        if (!TextUtils.isEmpty(path) && path != null) {
            filePath = path
        }
        startDfu()
    }

    /**
     * Starts the upgrade on the path chosen by device.blueName and returns early with a toast when
     * the classic link is down. The failure popup's retry also enters here.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_earphone_need))
            return
        }
        UpdateUtils.synchPoint("32104_1", device.blueName)
        // The streaming path sends the file through btClient, so that link stays open for it;
        // every other path closes it first.
        if (device.blueName != "FlyBuds 3") {
            btClient.closeConnections()
        }
        mDeviceUpdateDialog.setUploadProgress(0)
        when (device.blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                // Cancel is hidden on the view-model connect path. The COMPLETE label or a success
                // shows it again.
                mDeviceUpdateDialog.showCancel(false)
                val mContext = mBinding.root.context
                val mName = device.name
                val mAddress = device.address
                mViewModel.connect(mContext, this, Device(mName, mAddress))
            }
            "Tribit FlyBuds C1 Pro" -> {
                // 通过SPP连接设备
                val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                // The connector reports back through onConnectionStateChanged, where the first
                // connected event builds a2Handler via startOta. A null mSppConnector leaves this
                // path idle.
                if (mBluetoothDevice != null) {
                    mSppConnector?.addConnectCallback(this)
                    mSppConnector?.connect(mBluetoothDevice, false)
                }
            }
            "Tribit FlyBuds C3" -> {
                // Registers the manager for notifications under 0xA3 and response parsing under
                // 0xA0 before loading the file, so device replies reach otaMana. readOtaFile may
                // set otaMana to null on a read error, and the delayed block then skips.
                mViewModel.setDeviceRepository()
                mViewModel.deviceRepository?.startScan()
                otaMana = com.galvozo.fota.OtaManager(this, this)
                commManager = mViewModel.deviceRepository?.deviceCommManager
                commManager?.registerNotificationCallback(
                    0xA3.toByte(),
                    OtaStateNotificationCallable::class.java,
                    otaMana!!
                )
                commManager?.registerResponseCallable(0xA0.toByte(), OtaInfoResponseCallable::class.java)
                readOtaFile(filePath)
                // 延时后调用prepareToUpdate，准备就绪再开始OTA
                lifecycleScope.launch {
                    // Waits 3000 ms after the scan starts, then 1000 ms after prepareToUpdate.
                    // startOTA runs only if isReadyToUpdate is true by then; otherwise this block
                    // ends without starting.
                    delay(3000)
                    otaMana?.prepareToUpdate()
                    delay(1000)
                    if (otaMana != null && otaMana!!.isReadyToUpdate) {
                        otaMana?.startOTA()
                    }
                }
            }
            "FlyBuds 3" -> {
                // The engine is created only when none exists, using the file's length. Each
                // packet the client receives is forwarded to it on the main scope until onSuccess
                // or onError clears the receiver.
                val i = File(filePath).length()
                if (otaManager == null)
                    otaManager = OtaManager(filePath, i, btClient, this)
                btClient.setReceiver(object : OtaManager.OtaDataReceiver {
                    override fun receive(data: ByteArray) {
                        MainScope().launch {
                            otaManager!!.receive(data)
                        }
                    }
                })
                otaManager?.info()
            }
            "Tribit QuietPlus 81" -> {

                // Uses the BLE address handleConnection saved under ble_address plus the classic
                // address. With none saved the view model scans; otherwise it connects to that
                // address after 3000 ms.
                mViewModel.initHelper()
                // 没有保存的BLE地址时先扫描设备
                val bleAddress =
                    SPUtils.getInstance().getString("ble_address" + device.address, "")
                if (TextUtils.isEmpty(bleAddress)) {
                    mViewModel.scanDevice()
                } else {
                    lifecycleScope.launch {
                        delay(3000)
                        val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(bleAddress)
                        mViewModel.connectDevice(mBluetoothDevice!!)
                    }
                }

            }
            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                // Connects through the view model to the classic address after 4000 ms.
                mViewModel.initHelper()
                lifecycleScope.launch {
                    delay(4000)
                    val mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    mViewModel.connectDevice(mBluetoothDevice!!)
                }
            }
        }
    }

    /**
     * During an upgrade, cancel runs the device-specific stop; otherwise the dialog just closes.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * Sets the download-failure reason before the popup is built, then logs problem type 0.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.file_dw_fail)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "下载失败", "设备信息页面"
            )
        }
    }

    /**
     * Same flow as a download error, with the operation-failed reason and problem type 2.
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.operation_failed)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "解压失败", "设备信息页面"
            )
        }
    }

    /**
     * The reason is set first. Cancel and popup then run on the UI thread: cancelUpgrade dismisses
     * the update dialog, and showUpgradeFailedDialog shows the popup with the timeout reason.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.timeOutError)
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), "固件升级超时", "设备信息页面")
        }
    }

    //低电模式提示对话框
    fun showLowBatteryDialog() {
        // Shown instead of the phone check and firmware query when isLowBattery is set.
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.powerLow_title))
            .setContent(ResourceUtils.getString(R.string.lowBatteryDialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.iKnow))
            .setPositiveListener(EarInfoNewActivityLowBatteryListener())
        normalDialog.show()
    }

    //低电模式提示对话框
    fun showPhoneLowBatteryDialog() {
        // Shown by phoneBattery when the phone's charge is 10 percent or less; no firmware query
        // is made then.
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.insufficientPhonePower_title))
            .setContent(ResourceUtils.getString(R.string.lowPhoneBatteryDialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.iKnow))
            .setPositiveListener(EarInfoNewActivityPhoneLowBatteryListener())
        normalDialog.show()
    }

    //重置升级状态并隐藏升级dialog
    private fun updateDialogDismiss() {
        // Clears isUpgrade and isSuccess only when the dialog exists; before it is built, both
        // flags stay as they are.
        if (::mDeviceUpdateDialog.isInitialized) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog.dismiss()
        }
    }

    //升级失败隐藏dialog
    fun failedDialogDismiss() {
        // Dismisses the failure popup only when it was built and is on screen.
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) dialogFailed.dismiss()
        }
    }

    /**
     * Writes problem type 3 with the error code from a lifecycle-scope coroutine.
     */
    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(3, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), error, "设备信息页面")
        }
    }

    override fun onStateChanged(state: Boolean) {
        // Bluetooth being on is not enough; the classic link to device.address must also be
        // up, otherwise it is handled as a disconnect.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Posts ConnectStatus(false), closes the link, treats an unfinished upgrade as interrupted,
     * and tells a2Handler the link is down.
     */
    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.let {
            it.onConnectionStateChanged(false)
        }
    }

    private fun updateUpgradeView() {
        if (::mDeviceUpdateDialog.isInitialized) {
            // Acts only while the dialog is showing, isUpgrade is set and upgradeState is below 3,
            // that is, before REBOOT. A disconnect then shows the interrupted toast and the
            // failure popup. From 3 on, a disconnect leaves the dialog alone.
            if (mDeviceUpdateDialog.isShowing && isUpgrade && upgradeState < 3) {
                //升级中途中断
                ToastUtils.show(ResourceUtils.getString(R.string.interruptedUpgrade))
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.statuUpgradeFailed))
                reason = ResourceUtils.getString(R.string.statuUpgradeFailed)
                showUpgradeFailedDialog()
            }
        }
    }

    /**
     * Posts ConnectStatus(true), tells a2Handler the link is up, and completes a pending success
     * through dialogStatuSuccess.
     */
    private fun normalView() {
        //正常显示界面
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.let {
            it.onConnectionStateChanged(true)
        }
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    /**
     * Ignores callbacks for other addresses. A success redraws and queries info 100 ms later. A
     * failure during an upgrade on four names is ignored, and any other failure runs
     * blueDisconnect.
     */
    override fun onConnected(bluetoothDevice: BluetoothDevice?, success: Boolean) {
        if (bluetoothDevice == null || device.address != bluetoothDevice.address) {
            return
        }
        if (success) {
            normalView()
            lifecycleScope.launch {
                delay(100)
                deviceInfo()
            }
            return
        }
        if (isUpgrade && (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81" || device.blueName == "Tribit FlyBuds C3")) {
            LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
            return
        }
        blueDisconnect()
    }

    /**
     * Skipped during an upgrade. For listed names it queries over the connected thread when that
     * thread belongs to this address; otherwise it starts a normal reconnect, whose success calls
     * back here.
     */
    private fun deviceInfo() {
        if (isUpgrade) {
            return
        }
        LogUtils.d("查询设备信息 deviceInfo")
        when (device.blueName) {
            "FlyBuds 3", "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address == device.address) {
                    btClient.deviceInfo(device.blueName)
                } else {
                    normalReconnect()
                }
            }
        }
    }

    /**
     * Zeroes the stored key for name plus address, then restores defaults by name. Four names
     * build an EqualizerBean from their constants and hand it to mViewModel.changeEq, two send raw
     * bytes directly, and the last two listed do nothing. Unlisted names only get the key zeroed.
     */
    fun changeEqToDefault() {
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        val is_x = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "Tribit FlyBuds C1" -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = FlyBudsC1Constant.defaultGainString.toString().trim()
                val defaultFreq = FlyBudsC1Constant.defaultFreq.toList() as ArrayList<Int>
                val defaultGains = FlyBudsC1Constant.defaultGains.toString().trim()
                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString,
                        defaultFreq,
                        defaultGains,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "FlyBuds 3" -> {
                val gainString = Bth92Constant.defaultGains.toString().trim()
                val gainArray = EqUtil.get92GainArray(gainString)
                val byteArray = Bth92Util.setEq(gainArray)
                btClient.io?.send(byteArray)
            }
            "Tribit FlyBuds C2",
            "Tribit SolarBuds C2"
            -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = Bth96Constant.defaultGainString.toString().trim()
                val defaultGains = Bth96Constant.defaultGains.toString().trim()
                val defaultFreq = Bth96Constant.defaultFreq.toList() as ArrayList<Int>

                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString!!,
                        defaultFreq,
                        defaultGains!!,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "Tribit FlyBuds C1 Pro" -> {

                var gainString = Btha2Constant.defaultGains.toString().trim()
                // The gain set depends on the btha2_is_anc flag; false or missing uses
                // defaultGains.
                if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                    gainString = Btha2Constant.defaultGainsAnc.toString().trim()
                }

                val byteArray = Btha2BlueUtil.eqSet(1, EqUtil.getA2GainArray(gainString))
                btClient.io?.send(byteArray)
            }
            "Tribit MoveBuds H1" -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = Bth95Constant.defaultGainString.toString().trim()
                val defaultFreq = Bth95Constant.defaultFreq.toList() as ArrayList<Int>
                val defaultGains = Bth95Constant.defaultGains.toString().trim()
                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString!!,
                        defaultFreq,
                        defaultGains!!,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "Tribit OpenGo", "LE_Tribit OpenGo"
                -> {

            }
        }
    }

    /**
     * Reacts to bond changes only while this screen is on top and no reset is running. Events for
     * any device pass, not only device.address. Bonded: restore the rebond allowance, record the
     * device and connect when its name is supported. None: log named devices and rebond once while
     * reCreateBond is above 0.
     */
    fun obseverBond() {
        btClient.bondState().asLiveData().observe(this) {
            if (ActivityUtils.getTopActivity() !is EarInfoNewActivity || hasReset) return@observe
            it ?: return@observe

            LogUtils.d("设备配对连接--- ${it.bluetoothDevice?.address} ${it.state}")
            when (it.state) {
                BluetoothDevice.BOND_BONDING -> {

                }

                BluetoothDevice.BOND_BONDED -> {
                    reCreateBond = 1
                    it.bluetoothDevice?.let { device ->
                        BlueToothReceiver.mDevices.add(device)
                        when (it.bluetoothDevice?.name) {
                            "Tribit FlyBuds C2",
                            "Tribit QuietPlus 81",
                            "Tribit FlyBuds C1",
                            "Tribit FlyBuds C1 Pro",
                            "Tribit SolarBuds C2",
                            "Tribit MoveBuds H1",
                            "Tribit OpenGo",
                            "LE_Tribit OpenGo",
                            "Tribit FlyBuds C3",
                            "FlyBuds 3" -> checkedToConnect(device)
                            else -> return@observe
                        }

                    }
                }
                BluetoothDevice.BOND_NONE -> {

                    if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                        lifecycleScope.launch {
                            it.logBondEventFromEarInfo()
                        }
                    }

                    if (reCreateBond > 0) {
                        reCreateBond--
                        it.bluetoothDevice?.createBond()
                    }

                }

            }
        }
    }

    /**
     * Each call observes a new connection flow. Errors retry through normalReconnect while
     * reconnect is above 0 and this screen is on top, so from the initial 3 there are three
     * retries before the device is dropped and blueDisconnect runs. Success restores reconnect to
     * 3, closes the system dialog, redraws and queries info; one name also gets
     * sendConnectCommands.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtErrorConnectingState -> {
                    if (reconnect > 0 && ActivityUtils.getTopActivity() is EarInfoNewActivity) {
                        reconnect--
                        normalReconnect()
                    } else {
                        LogUtils.d("普通连接失败 ")
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                    }
                }

                is BtConnection.BtConnectingLoadingState -> Unit
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    normalView()
                    deviceInfo()

                    if ("Tribit QuietPlus 81" == device.name) {
                        lifecycleScope.launch {
                            sendConnectCommands()
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps btClient.connectDevice's flow as LiveData for checkedToConnect.
     */
    fun connect(device: BluetoothDevice) =
        btClient.connectDevice(device).asLiveData()

    /**
     * Marks state 4, closes the link and posts a success string that the upgradeSuccess observer
     * shows. It then drops the engine and the receiver so a new upgrade starts from scratch.
     */
    override fun onSuccess() {
        upgradeState = 4
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.earphones_upgrade_information)
        otaManager = null
        btClient.clearReceiver()
    }

    /**
     * The progress update is posted to the UI thread and skipped before the dialog exists.
     */
    override fun progress(pro: Int) {
        runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(pro)
            }
        }
    }

    /**
     * Posts a process-error UpgradeFail. upgradeState is reset to 0 first, so the failure observer
     * reports no stage point.
     */
    override fun onError() {
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaManager = null
        btClient.clearReceiver()
    }

    /**
     * Success posts the success string and drops a2Handler. Failure posts a process error and
     * tears down the SPP path through a2CancelUpgreade, which also starts a normal reconnect.
     */
    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.earphones_upgrade_information)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                a2CancelUpgreade()
            }
        }
    }

    // 蓝牙状态变化的回调方法
    override fun onConnectionStateChanged(connected: Boolean) {
        // An existing handler gets every state change. Only a connected event with no handler yet
        // builds one, so repeated connects do not restart the upgrade.
        a2Handler?.onConnectionStateChanged(connected)
        if (connected && this.a2Handler == null) {
            startOta()
        }
    }

    // 接收蓝牙发送过来的命令
    override fun onReceive(data: ByteArray?) {
        // Bytes that arrive before startOta has built a handler are dropped.
        data?.let {
            if (this.a2Handler != null) {
                this.a2Handler?.onReceive(it)
            }
        }
    }

    /**
     * Builds the handler on the main looper with the SPP connector, the upgrade file and the
     * device name and address. It registers this for otaResult and calls clearAllBreakPointInfo
     * before any transfer.
     */
    private fun startOta() {
        val mainLooper = mainLooper
        a2Handler =
            mainLooper?.let {
                com.obvomex.bluetoothlib.utils.OtaHandler(
                    it,
                    mSppConnector,
                    filePath
                    , device.name,device.address)
            }
        a2Handler?.setListener(this)
        LogUtils.d("clearAllBreakPointInfo activity")
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * Stops the handler, unregisters this from the connector and disconnects SPP, then reconnects
     * the classic link if the device is still bonded.
     */
    fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    /**
     * Only bonded devices are reconnected; otherwise nothing happens here.
     */
    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    /**
     * Parses one packet into info and refreshes views, accepting packets only while this screen is
     * on top and for this address. One name is parsed by name; the others by first byte: -1 via
     * Bth95Util, 0x01 via Bth92Util (with a different reader for one name), 0x09 via
     * Btha2BlueUtil.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() !is EarInfoNewActivity) return
        if (device.address != receive.address) return
        LogUtils.d("接收数据 ${receive.data.asList()}")
        info.bluetoothAddress = receive.address
        info.type = 3
        if (receive.name == "Tribit FlyBuds C3") {
            if (receive.data.size >= 6) {
                val bean = Bth101Util.getReceive(receive.data)
                if (bean.command == 39) {
                    Bth101Util.parseBth101(bean, info)
                    // Game state sits at payload index 13 and is read only when the payload has
                    // more than 13 bytes. payload[0] selects what index 2 holds: 9 protect, 24 3D,
                    // 25 multi-connect.
                    if (bean.payload.size > 13) refreshGame(bean.payload[13].toInt())
                    when (bean.payload[0]) {
                        9.toByte() -> protectView(bean.payload[2].toInt())
                        24.toByte() -> refresh3d(bean.payload[2].toInt())
                        25.toByte() -> refreshConnect(bean.payload[2].toInt())
                    }
                    refreshView()
                }
            }
        } else {
            when (receive.data[0]) {
                (-1).toByte() -> {
                    val bean = Bth95Util.getReceive(receive.data)
                    info.name = device.blueName
                    Bth95Util.parseBth95(bean, info)
                    // Only replies with byte 7 equal to 0x30 or 0x31 trigger refreshView; other
                    // replies update info without redrawing.
                    when (receive.data[7]) {
                        0x30.toByte(), 0x31.toByte() -> {
                            refreshView()
                        }
                    }
                }
                0x01.toByte() -> {
                    val bean = if (device.blueName == "Tribit QuietPlus 81") {
                        Bth92Util.getReceive7(receive.data)
                    } else {
                        Bth92Util.getReceive(receive.data)
                    }
                    // Command 78 fills info from the payload, and for one name also reads game
                    // state from payload[5]. Commands 105, 109 and 111 each carry one state, for
                    // voice, game and protect, read through payloadToState.
                    if (bean.command == 78) {
                        info.name = device.blueName
                        if (device.blueName == "Tribit QuietPlus 81") {
                            Bth92Util.parseBth78(bean, info)
                            refreshGame(bean.payload[5].toInt() )
                        } else {
                            Bth92Util.parseBth92(bean, info)
                        }
                        refreshView()
                    } else if (bean.command == 105) {
                        info.name = device.blueName
                        val vStatus = Bth92Util.payloadToState(bean)
                        refreshVoic(vStatus)
                    } else if (bean.command == 109) {
                        info.name = device.blueName
                        val gStatus = Bth92Util.payloadToState(bean)
                        refreshGame(gStatus)
                    } else if (bean.command == 111) {
                        info.name = device.blueName
                        val pStatus = Bth92Util.payloadToState(bean)
                        protectView( pStatus)
                    }
                }
                0x09.toByte() -> {
                    // Byte 7 is compared with the array size and handed to firstData and spitData.
                    // When the array is longer than that value, the first part is parsed and the
                    // rest goes through onDataReceived again. For example, 30 bytes with 12 at
                    // index 7 are split, while 12 bytes with 12 there are parsed whole.
                    val tryFirst = receive.data[7]
                    val backData: BlueData
                    var canSpit = false
                    if (receive.data.size > tryFirst) {
                        backData = Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(receive.data, tryFirst))
                        canSpit = true
                    } else backData = Btha2BlueUtil.getReceive(receive.data)
                    info.name = backData.name
                    if (backData.name == "Tribit FlyBuds C1 Pro") Btha2BlueUtil.parse(backData, info)
                    when(backData.command){
                        3->{
                            refreshView()
                        }

                    }
                    // 循环解压合过的包
                    if (canSpit) {
                        // The rest goes through with info's name and address. The address passes
                        // the check because info took it from this packet, and unless info.name is
                        // the name tested first, it goes through the byte dispatch again.
                        onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(receive.data,tryFirst)))
                    }
                }
            }
            // Any packet that leaves a firmware version in info refreshes the version display,
            // even when that version came from an earlier packet.
            if (!TextUtils.isEmpty(info.fwVersion)) {
                info.hasBatteryData = true
                runOnUiThread { upDateFwInfo(info) }
            }
            // 单发设备连接状况
            if (receive.data[0] == 0x00.toByte() && receive.data.size == 10) {
                // A ten-byte packet starting with 0 while isSingle is set triggers a reconnect to
                // info's address 100 ms later.
                if (UpdateUtils.isSingle) {
                    lifecycleScope.launch {
                        delay(100)
                        val remoteDevice =
                            btClient.bluetoothAdapter.getRemoteDevice(info.bluetoothAddress)
                        checkedToConnect(remoteDevice)
                    }
                }
            }
        }
    }

    /**
     * Only 1 counts as on; 2, for example, shows off. The raw number is stored under protect_mode
     * plus the address.
     */
    fun protectView(pStatus: Int) {
        SPUtils.getInstance().put("protect_mode" + device.address, pStatus)
        isProtect = pStatus == 0x01
        DateUtils.updateView1(isProtect,mBinding.ivProtect)
    }

    /**
     * Only 1 counts as on; the raw number is stored under game_mode plus the address.
     */
    fun refreshGame(gStatus: Int) {
        SPUtils.getInstance().put("game_mode" + device.address, gStatus)
        isGame = gStatus == 0x01
        DateUtils.updateView1(isGame,mBinding.ivGame)
    }

    /**
     * Only 1 counts as on; the raw number is stored under connect_more plus the address.
     */
    fun refreshConnect(gStatus: Int) {
        SPUtils.getInstance().put("connect_more" + device.address, gStatus)
        isConnectMore = gStatus == 0x01
        LogUtils.d("多点连接 $isConnectMore")
        DateUtils.updateView1(isConnectMore,mBinding.ivMore)
    }

    fun refreshVoic(gStatus: Int) {
        SPUtils.getInstance().put("voice_prompt" + device.address, gStatus)
        // Any nonzero value counts as on here, unlike the other refresh methods where only 1 does.
        // For example, 2 shows voice on but game off.
        isVoice = gStatus != 0x00
        DateUtils.updateView1(isVoice,mBinding.ivVoice)
        DateUtils.updateView1(isVoice,mBinding.ivKey)
    }

    /**
     * Only 1 counts as on; the raw number is stored under 3d_mode plus the address.
     */
    private fun refresh3d(gStatus: Int) {
        SPUtils.getInstance().put("3d_mode" + device.address, gStatus)
        is3d = gStatus == 0x01
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView1(is3d,mBinding.iv3d)
    }

    /**
     * Waits until both battery sides are known. Without a firmware version it asks the device for
     * one, and the reply later passes through here again.
     */
    private fun refreshView() {
        if (TextUtils.isEmpty(info.left)) return
        if (TextUtils.isEmpty(info.right)) return
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device.blueName)
        } else {
            info.hasBatteryData = true
            runOnUiThread { kotlin.run { updateData(info) } }
        }
    }

    /**
     * Ignores data with neither the battery flag nor the complementary flag. For this address,
     * empty battery sides become '-1' and version comes from versionView; only one name copies
     * fwVersion into versionName here. batteryView then runs even when the address differs.
     */
    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        if (!data.hasBatteryData && !data.hasComplementaryData) return
        if (device.address == data.bluetoothAddress) {
            device.blueName = data.name
            // '-1' later parses as below 1 in checkLowBattery, so a missing side marks isSingle.
            if (TextUtils.isEmpty(data.left)) device.left = "-1"
            else device.left = data.left
            if (TextUtils.isEmpty(data.right)) device.right = "-1"
            else device.right = data.right
            version = DateUtils.versionView(data.fwVersion)
            if ("Tribit FlyBuds C3" == device.blueName) device.versionName =
                data.fwVersion
            if (device.version != version.toString()) {
                device.version = version.toString()
            }
        }
        batteryView()
    }

    /**
     * Loads the whole file into otaMana. A read failure records the reason, posts a process error
     * with upgradeState 0 and drops otaMana, so the delayed start in startDfu does nothing.
     */
    fun readOtaFile(filePath: String) {
        val otaData: ByteArray
        try {
            otaData = FileUtils.readFile(filePath)
            otaMana?.setOtaData(otaData)
        } catch (e: Exception) {
            reason = getString(R.string.ota_read_file_error)
            LogUtils.e(reason)
            isSuccess = false
            upgradeState = 0
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR )
            otaMana = null
            return
        }
        // 文件的FW_CHECKSUM位于第56~59字节，按倒序取出
        fileChecksum = null
        // With chunkSize 60 the bytes taken are at indices 59, 58, 57 and 56, in that order.
        var chunkSize = 60
        if (otaData.size >= chunkSize) {
            fileChecksum =
                byteArrayOf(otaData[chunkSize - 1], otaData[chunkSize - 2], otaData[chunkSize - 3], otaData[chunkSize - 4])
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum ))
        }
        checkFWChecksum()
    }

    /**
     * True only when both checksums exist and match byte for byte.
     */
    fun checkFWChecksum(): Boolean {
        if (fwChecksum != null && fileChecksum != null) {
            return fwChecksum.contentEquals(fileChecksum)
        }
        return false
    }

    /**
     * Requests from the fota manager go out through commManager and are dropped while it is null.
     */
    override fun sendRequest(request: Request) {
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    /**
     * Allowed: the packet size follows the link's maximum payload. Refused: the refusal reason is
     * recorded, state is reset and a process error is posted, which the upgradeFailed observer
     * turns into failure text.
     */
    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (allowed) otaMana?.setPacketSize(commManager!!.maxPayloadSize)
        else {
            isSuccess = false
            upgradeState = 0
            reason = ResourceUtils.getString(R.string.ota_device_refused_the_update)
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR )
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setUploadProgress(progress)
        }
    }

    /**
     * Posts the success text through upgradeSuccess on the UI thread and drops otaMana.
     */
    override fun onOtaFinish() {
        runOnUiThread {
            upgradeState = 4
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_successed)
            otaMana = null
        }
    }

    override fun onOtaPause() {
        LogUtils.d("ota暂停")
    }

    override fun onOtaContinue() {
        LogUtils.d("ota继续")
    }

    /**
     * The reason comes from Utils.showErrorDescription for the code. Because upgradeState is 0,
     * the failure observer reports no stage point.
     */
    override fun onOtaError(errorCode : Int) {
        isSuccess=false
        upgradeState= 0
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaMana=null
    }

    override fun initParams(bundle: Bundle?) {}

    override fun onBusy() {}

    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}
}
