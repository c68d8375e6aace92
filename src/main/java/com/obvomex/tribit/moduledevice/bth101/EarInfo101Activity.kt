/*
 * Runs the details screen for one paired earbud device and carries out everything it can do to it:
 * it reads battery and firmware data, switches per-model features, renames, resets, deletes and
 * upgrades firmware. Frames from BtClient reach onDataReceived, which merges them into the shared
 * info object; refreshView and updateData then copy that into device and the binding. Firmware
 * upgrades follow several paths chosen by model name: view-model LiveData (progressData,
 * otaStateMLD, otaConnectionMLD), an SPP OtaHandler, the OtaManager listener, and a second fota
 * OtaManager fed by DeviceCommManager in startDfu. These paths share the flags isUpgrade,
 * isSuccess, upgradeState, reconnect and failedCount, and those flags decide which dialogs appear.
 * afterCreate relies on mBinding and mViewModel, which only getBinding assigns.
 */
package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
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
import com.obvomex.bluetoothlib.BlueToothReceiver.Companion.mDevices
import com.obvomex.bluetoothlib.BondStateEvent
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
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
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
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.UiModeActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSetNewActivity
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
import java.lang.reflect.Type
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    /**
     * Non-null only while an SPP upgrade run by OtaHandler is active. startOta creates it, while
     * a2CancelUpgreade and a successful otaResult clear it. onConnectionStateChanged starts a new
     * handler only when this is null, so a reconnect during a running transfer does not start a
     * second one.
     */
    var a2Handler: OtaHandler? = null

    lateinit var btClient: BtClient
    var commManager: DeviceCommManager? = null

    /**
     * Built lazily by showUpgradeFailedDialog. Any other access must first check isInitialized, as
     * failedDialogDismiss does, or it throws.
     */
    lateinit var dialogFailed: BasePopupView
    /**
     * Counts failures in the current series of attempts. showUpgradeFailedDialog raises it and
     * passes it to the popup's showType. dialogStatuSuccess and onDestroy set it back to 0.
     */
    var failedCount: Int = 0
    /**
     * Four bytes read by readOtaFile from file offsets 59, 58, 57 and 56, in that order. Null when
     * the file is shorter than 60 bytes.
     */
    var fileChecksum: ByteArray? = null
    var fwChecksum: ByteArray? = null

    /**
     * True from the start of deviceReset until its delayed task ends 5 s later. While it is set,
     * obseverBondHandler ignores every bond event, so the unpair and re-bond that the reset
     * performs are not handled as ordinary bond changes.
     */
    @JvmField
    var hasReset = false
    /**
     * Feature toggles. Each one is stored in SPUtils under a prefix plus the device address. Click
     * handlers flip them and send the new state. Replies parsed in onDataReceived overwrite them
     * through the refresh methods.
     */
    var is3d = false
    var isConnectMore = false
    var isEdit_name = false
    var isGame = false
    /**
     * Set by lowBattery and checkLowBattery from the earbud levels. When true, the upgrade buttons
     * show the low-battery warning and never reach phoneBattery or the server version query.
     */
    var isLowBattery = false

    @JvmField
    var isProtect = false
    /**
     * Guards dialogStatuSuccess and updateDeviceInfo: both return at once unless this is true.
     * Success signals set it. Failure callbacks and updateDialogDismiss clear it.
     */
    var isSuccess = false

    /**
     * True while an upgrade is under way. It makes deviceInfo skip device queries, makes
     * onCancelUpdate stop the transfer instead of only closing the dialog, lets
     * initObserverLambda6 show the failure popup, and lets onConnected ignore disconnects for four
     * model names.
     */
    @JvmField
    var isUpgrade = false
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    @JvmField
    var mSppConnector: SppConnector? = null
    lateinit var mViewModel: ViewModelDeviceInfo
    var otaMana: com.galvozo.fota.OtaManager? = null
    @JvmField
    var otaManager: OtaManager? = null
    /**
     * Mirrors onResume and onPause. initObserver13Task reads it after its 10-second wait.
     */
    var resumed = false

    /**
     * Upgrade stage: 0 is idle or failed, 1 upload, 2 validation, 3 reboot and 4 done, as set by
     * initObserverLambda5 and the OTA callbacks. updateUpgradeView turns a lost link into a
     * failure only while this is below 3.
     */
    @JvmField
    var upgradeState = 0
    var deviceName: String = "Tribit FlyBuds C1"

    /**
     * Retry budget for checkedToConnect. Each connection error spends one, and a successful
     * connection restores 3. initObserverLambda14 also raises it for end codes 4114 and 20481 and
     * zeroes it once it exceeds 3. dialogStatuSuccess zeroes it too.
     */
    @JvmField
    var reconnect = 3

    // Bond retries left after the bond to the earphone is removed
    @JvmField
    var reCreateBond = 1

    /**
     * Local path of the firmware file chosen in onStartDfu. readOtaFile and the OtaHandler read
     * it. It keeps its earlier value when a new Uri cannot be resolved to a path.
     */
    @JvmField
    var filePath = ""

    /**
     * One accumulator that onDataReceived fills across many frames. Fields from earlier frames
     * persist, so one frame may give the battery and a later one the version. refreshView forwards
     * it only once both levels are present.
     */
    var info = InformationViewData()

    /**
     * 升级失败
     */
    var reason = ""

    /**
     * Defaults to on, the same default used when voice_prompt is read from SPUtils in gameView.
     */
    var isVoice = true

    /**
     * Order matters here. batteryView needs mViewModel and device. btClient must be assigned
     * before the receive observer, deviceInfo and obseverBond use it. Device info and the SPP
     * connector are requested only when the classic link to this address is already up; otherwise
     * later connection callbacks request them.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        mBinding.btnUpgrade.visibility = View.GONE
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        // Every frame the client receives goes to onDataReceived. That method drops frames for
        // other addresses, and all frames while another activity is on top.
        btClient.receiveData.observe(this, { t: ReceiveData? -> if (t != null) onDataReceived(t) })
        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        // The OTA button appears only when DateUtils.hasNewVersionEar is set when the screen is
        // created. It is not re-evaluated later.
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

        // The reply arrives through deviceSupport in initObserver and refills DateUtils.support,
        // which the help click passes on.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Chooses which feature rows are visible from the model name, then loads the saved toggle
     * states from SPUtils, using keys made of a prefix plus the address. Rows that no branch
     * touches keep their layout default. For one model the touch row also needs the versionView
     * number of device.version to be above 10127: for example 10128 shows it and 10127 does not.
     */
    private fun gameView() {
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
            // Voice prompt counts as on when nothing is stored yet for this address.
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
            mBinding.viewVoice.visibility = View.VISIBLE
            // This model shows the key row, and its icon is driven by the same voice_prompt flag
            // that the voice row uses elsewhere.
            mBinding.llKey.visibility = View.VISIBLE
            isVoice = SPUtils.getInstance().getBoolean("voice_prompt" + device.address, true)
            DateUtils.updateView1(isVoice, mBinding.ivKey)
            isGame = SPUtils.getInstance().getBoolean("game_mode" + device.address, false)
            isProtect = SPUtils.getInstance().getBoolean("protect_mode" + device.address, false)
            DateUtils.updateView1(isGame, mBinding.ivGame)
            DateUtils.updateView1(isProtect, mBinding.ivProtect)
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

    /**
     * Posts device on EventBus on every call. Only when updateName has set isEdit_name does it
     * also record sync point 32104_8, copy the name into each bound-device entry whose key equals
     * mac, and clear the flag. A second call without a new edit therefore only posts the event.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            for ((key, value) in DateUtils.getBindDevices().entries) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Publishes device to the view model, recomputes version from the version string, shows
     * versionName and re-evaluates the low-battery flags. updateData calls this after every change
     * it makes to device.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }

    /**
     * Numeric firmware version from DateUtils.versionView, sent with queryFireVersion. It stays
     * 10000 until a version is parsed.
     */
    var version = 10000

    /**
     * Sets isLowBattery and UpdateUtils.isSingle from the level strings. For the single-battery
     * model only left counts: "20" gives low, "21" does not, and isSingle is always false. For all
     * other models checkLowBattery runs on each side first, and the last check clears both flags
     * when both sides are above 20 or both are below 1. For example, 50/60 and 0/0 clear them,
     * 15/60 stays low, and 50/0 keeps isSingle true.
     */
    private fun lowBattery() {
        if (device.blueName == "Tribit QuietPlus 81"){
               UpdateUtils.isSingle = false
            if(TextUtils.isEmpty(device.left)){
                return
            }
            isLowBattery = device.left.toInt() <= 20
            return
        }else{
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            if(TextUtils.isEmpty(device.left)&&TextUtils.isEmpty(device.right)) {
                UpdateUtils.isSingle = false
                isLowBattery = false
                return
            }
            // With exactly one side empty, the flags that checkLowBattery set stand: isSingle is
            // true, and low follows the other side.
            if(TextUtils.isEmpty(device.left)||TextUtils.isEmpty(device.right)) {
                return
            }
        }
        if (device.left.toInt() > 20 && device.right.toInt() > 20 || device.left.toInt() < 1 && device.right.toInt() < 1) {
            UpdateUtils.isSingle = false
            isLowBattery = false
        }
    }

    companion object {
        /**
         * Does the same steps as nameUpdate, but takes the mac and name from the synced bean and
         * does nothing when the bean is null.
         */
        fun initObserverHandler(activity: EarInfo101Activity, bean: DeviceSynchBean?) {
            if (bean != null) {
                EventBus.getDefault().post(activity.device)
                if (activity.isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", activity.device.blueName)
                    activity.isEdit_name = false
                    for ((key, value) in DateUtils.getBindDevices().entries) {
                        if (key == bean.mac) {
                            value.equipName = bean.equipName
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun initObserverLambda1(activity: EarInfo101Activity, info: LastUpgradeInfo?) {
            if (info != null) {
                activity.showUpgradeDialog(info)
            }
        }

        @JvmStatic
        fun initObserverLambda2(activity: EarInfo101Activity, data: InformationViewData?) {
            // Forwards firmware info to upDateFwInfo, which acts only when fwVersion is non-empty.
            activity.upDateFwInfo(data!!)
        }

        // Device deleted: drop the local record, close the connection and notify the rest of the app
        @JvmStatic
        fun initObserverLambda4(activity: EarInfo101Activity, b: Boolean?) {
            if (b!!) {
                UpdateUtils.synchPoint("32104_101", activity.device.blueName)
                if (BlueToothReceiver.isConnectClassicBT(activity.device.address)) {
                    // The EQ reset is sent only while the classic link is up, and before
                    // closeConnections below drops the link.
                    activity.changeEqToDefault()
                }
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", activity.device.address)
                activity.btClient.closeConnections()
                activity.finish()
                EventBus.getDefault().post(DeviceDelete())
                val remoteDevice: BluetoothDevice = activity.btClient.bluetoothAdapter
                    .getRemoteDevice(activity.device.address)
                // The remote device is looked up again by address after finish, so the
                // DeleteDeviceEvent carries a BluetoothDevice for listeners elsewhere.
                EventBus.getDefault().post(DeleteDeviceEvent(remoteDevice))
            }
        }

        // Updates the upgrade dialog for each stage of the OTA progress
        @JvmStatic
        fun initObserverLambda5(activity: EarInfo101Activity, data: ProgressViewData?) {
            // Nothing happens until the upgrade dialog exists. Cancel is hidden at every stage,
            // and only COMPLETE shows it again. UPLOAD, VALIDATION and END also close any failure
            // popup left from an earlier attempt, so a retry that progresses does not leave it on
            // screen.
            if (data != null && activity::mDeviceUpdateDialog.isInitialized) {
                activity.mDeviceUpdateDialog.showCancel(false)
                when (data.label) {
                    "REBOOT" -> {
                        activity.upgradeState = 3
                        activity.mDeviceUpdateDialog.progressEnd()
                        activity.mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                    }

                    "UPLOAD" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 1
                        activity.mDeviceUpdateDialog.setUploadProgress(data.progressForProgressBar)
                    }

                    "END" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 4
                        activity.isSuccess = true
                        // normalView posts the connected status and, because isSuccess was set
                        // just above, goes on to dialogStatuSuccess.
                        activity.normalView()
                    }

                    "COMPLETE" -> {
                        activity.mDeviceUpdateDialog.showCancel(true)
                    }

                    "VALIDATION" -> {
                        activity.failedDialogDismiss()
                        activity.upgradeState = 2
                        activity.mDeviceUpdateDialog.progressEnd()
                        activity.mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.checking))
                    }
                }
            }
        }

        @JvmStatic
        private suspend fun initObserver13Task(mActivity : EarInfo101Activity): Unit = mActivity.run {
            delay(2000)
            mViewModel.setOTAInit()
            mViewModel.otaManager.selectFileToUpgrade(0)
            mViewModel.otaManager.startUpgrade()
            delay(10000)
            if(!resumed){
                LogUtils.d("led","超時報警--- ")
                dialogStatuSuccess()
            }
        }

        @JvmStatic
        private suspend fun initObserver11Task(mActivity : EarInfo101Activity): Unit = mActivity.run {
            Log.d("led", "deviceinfo")
            mViewModel.setOTAInit()
            val list = listOf<String>("Tribit OpenGo" , "LE_Tribit OpenGo", "Tribit FlyBuds C1 Pro", "Tribit QuietPlus 81", "Tribit FlyBuds C4")
            LogUtils.d("led", "數據  ${mViewModel.mFilePath}  ${mViewModel.isDownloadComplete}")
            if((device.blueName in list) && !mViewModel.isDownloadComplete){
                mDeviceUpdateDialog.setDownloadStatu("固件鏈接超時,請返回重試...")
                mDeviceUpdateDialog.showCancel(true)
                isUpgrade = false
            }
            else if(!isUpgrade){
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_start))
                mViewModel.disLink()
                mViewModel.startOTA(mViewModel.filePath!!)
            }
            delay(3000)
            LogUtils.d("led", "數據  ${mViewModel.state?.value}")
            if(mViewModel.state?.value !is OTAWorking
                || (mViewModel.state?.value is OTAWorking && (mViewModel.state?.value as OTAWorking).progress <= 1f)){
                LogUtils.d("超時報警--- ", mViewModel.state?.value)
                mDeviceUpdateDialog.setDownloadStatu("The Firmware download link is timed out, please return to retry...")
                mDeviceUpdateDialog.showCancel(true)
                isUpgrade = false
            }
        }

        @JvmStatic
        private fun initObserverLambda6(mActivity : EarInfo101Activity , fail : UpgradeFail?): Unit = mActivity.run {
            fail?.let {
                isSuccess = false
                upgradeState = 0
                val error = fail.error?.string ?: fail.errorStatus.name
                if (isUpgrade){
                    reason = ResourceUtils.getString(R.string.device_upgrade_failed)
                    LogUtils.d("升级报错-- $reason")
                    showUpgradeFailedDialog()
                    upgradeErrorLog(error)
                }
            }
        }

        @JvmStatic
        private fun initObserverLambda7(mActivity : EarInfo101Activity , bootVersion : String?): Unit = mActivity.run {
            if (!TextUtils.isEmpty(bootVersion)) {
                isSuccess = true
                isUpgrade = false
                dialogStatuSuccess()
                deviceInfo()
            }
        }

        // The saved device comes back from the server; its name is applied to this device
        @JvmStatic
        private fun initObserverLambda10(activity: EarInfo101Activity, bean: DeviceSynchBean?) {
            if (bean != null) activity.nameUpdate(bean.mac, bean.equipName)
        }

        @JvmStatic
        private fun initObserverLambda12(mActivity : EarInfo101Activity , connection : DeviceConnection): Unit = mActivity.run {
            // 1: connected
            if (connection.state == 1) {
                if (mViewModel.isConnected()) {
                    SPUtils.getInstance().put(
                        "ble_address" + mActivity.device.address,
                        connection.device?.address
                    )
                    mViewModel.initOtaManager()
                    LogUtils.d("设备信息-- ${mViewModel.otaManager.deviceInfo}")
                    lifecycleScope.launch {
                        initObserver11Task(mActivity)
                    }
                }
            }
        }

        @JvmStatic
        private fun initObserverLambda14(mActivity : EarInfo101Activity , state : OTAState): Unit = mActivity.run {
            LogUtils.d("OTA升级状态-- ${state.state}")
            when (state.state) {
                0 -> {
                    LogUtils.d("OTA升级状态-- 结束 ${ (state as OTAEnd).state} ${state.code}")
                    when (state.code) {
                        0 -> {
                            isSuccess = true
                            BtsControlActivity.isUpgrade = false
                            dialogStatuSuccess()
                        }
                        4114, 20481 -> {
                            reconnect ++
                            if(reconnect>3){
                                reason = "20481"
                                showUpgradeFailedDialog()
                                reconnect = 0
                            }else{
                                lifecycleScope.launch {
                                    initObserver13Task(mActivity)
                                }
                            }
                        }
                        1048575, 16392, 20485 -> {
                            // These end codes are not reported as a failure
                        }
                        else -> {
                            showUpgradeFailedDialog()
                        }
                    }
                }
                1 -> {
                    mActivity.setUpgradeCheck()
                }
                2 -> {
                    // The OTAWorking progress is a float, and toInt drops the fraction: 42.9
                    // becomes 42.
                    mDeviceUpdateDialog.setUploadProgress((state as OTAWorking).progress.toInt())
                }
            }
        }

        /**
         * Handles a bond state change of the earphone.
         */
        fun obseverBondHandler(activity: EarInfo101Activity, event: BondStateEvent?) {
            // Events are dropped unless this screen is on top and no reset is running.
            if (ActivityUtils.getTopActivity() is EarInfo101Activity) {
                if (!activity.hasReset && event != null) {
                    LogUtils.d("设备配对连接--- ${event.bluetoothDevice?.address} ${event.state}")
                    when (event.state) {
                        BluetoothDevice.BOND_BONDED -> {
                            // A fresh bond restores the one automatic re-bond that BOND_NONE may
                            // spend.
                            activity.reCreateBond = 1
                            event.bluetoothDevice?.let { device ->
                                mDevices.add(device)
                                if (!TextUtils.isEmpty(event.bluetoothDevice?.name)) {
                                    when (event.bluetoothDevice?.name) {
                                        "FlyBuds 3", "Tribit QuietPlus 81",
                                        "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                                        "Tribit FlyBuds C1 Pro", "Tribit OpenGo",
                                        "LE_Tribit OpenGo", "Tribit SolarBuds C2",
                                        "Tribit MoveBuds H1" -> {
                                            activity.checkedToConnect(device)
                                        }
                                    }
                                }
                            }
                        }

                        BluetoothDevice.BOND_NONE -> {
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name)) {
                                // A removed bond on a named device is handed to
                                // EarInfo101ActivityObserveBond in the activity's scope. That
                                // coroutine ends with the screen.
                                activity.lifecycleScope.launch {
                                    EarInfo101ActivityObserveBond(event).run()
                                }
                            }
                            when {
                                // With the default reCreateBond of 1, a removed bond triggers one
                                // createBond. A second removal does nothing more until BOND_BONDED
                                // sets the count back to 1.
                                activity.reCreateBond > 0 -> {
                                    activity.reCreateBond--
                                    event.bluetoothDevice?.createBond()
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Written to upgradeState by the fota callbacks: IDLE on failure, COMPLETED on finish.
         */
        private const val UPGRADE_OTA_STATUS_IDLE = 0

        private const val UPGRADE_OTA_STATUS_COMPLETED = 4
        /**
         * ne and off are compared with state values read from the device. refreshVoic treats any
         * value other than ne (0) as on. The refresh methods for game, 3D and multi-connect treat
         * only off (1) as on.
         */
        private const val ne = 0
        private const val off = 1
    }

    /**
     * Per-side check used by lowBattery. It only ever sets flags and never clears them: "15" sets
     * isLowBattery, "0", "-1" or an empty string set isSingle, and "80" changes nothing.
     */
    private fun checkLowBattery(battery: String?) {
        if (!TextUtils.isEmpty(battery)) {
            val intBat = battery!!.toInt()
            if (intBat in 1..20) {
                this.isLowBattery = true
            }
            if (intBat < 1) {
                UpdateUtils.isSingle = true
            }
        } else {
            UpdateUtils.isSingle = true
        }
    }

    /**
     * Creates the binding and the view model, then hooks up listeners and observers. Every other
     * method uses mBinding and mViewModel as assigned here. AndroidViewModelFactory lets the view
     * model receive the application.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_earphone_info_new)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelDeviceInfo::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Registers this activity as the click handler for each listed view. onClick dispatches by
     * view id.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llConnectMore.setOnClickListener(this)
        mBinding.llTouch.setOnClickListener(this)
        mBinding.ll3d.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivHelpProtect.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpKey.setOnClickListener(this)
        mBinding.ivHelpMore.setOnClickListener(this)
        mBinding.ivGame.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivProtect.setOnClickListener(this)
        mBinding.ivKey.setOnClickListener(this)
    }

    /**
     * Subscribes to the view model's LiveData with this activity as owner, so each observer stops
     * with the screen. Most observers only forward to a companion function that takes this
     * activity.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.update.observe(this) { initObserverLambda1(this, it) }
        mViewModel.deviceInfo.observe(this) { initObserverLambda2(this, it) }
        // The FAQ list arrives as JSON and replaces the shared support list
        mViewModel.deviceSupport.observe(this) { bean ->
            if (bean != null) {
                // The anonymous TypeToken keeps List<SupportBean> available at runtime, so Gson
                // builds SupportBean elements despite type erasure.
                val typeToken: Type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(bean.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<SupportBean>>(bean.productFaqUrl, typeToken)
                    // The shared list is replaced only when a non-empty FAQ string arrives. An
                    // empty productFaqUrl keeps the previous list.
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }
        mViewModel.delete.observe(this) { initObserverLambda4(this, it) }
        mViewModel.progressData.observe(this) { initObserverLambda5(this, it) }
        mViewModel.upgradeFailed.observe(this) { initObserverLambda6(this, it) }
        mViewModel.upgradeSuccess.observe(this) { initObserverLambda7(this, it) }
        mViewModel.upgradeStates.observe(this) { s -> TextUtils.isEmpty(s) }
        mViewModel.deviceResult.observe(this) { initObserverLambda10(this, it) }
        mViewModel.noNewVersion.observe(this) { b ->
            if (b) {
                ToastUtils.show(ResourceUtils.getString(R.string.currently_latest_firmware))
            }
        }
        mViewModel.otaConnectionMLD.observe(this) { initObserverLambda12(this, it) }
        mViewModel.receiveData.observe(this) { bs ->
            val length = bs!!.size
        }
        mViewModel.otaStateMLD.observe(this) { initObserverLambda14(this, it) }
    }

    /**
     * Labels are re-read on every resume. While the classic link is up, state queries are sent so
     * the toggles match the device, and the replies come back through onDataReceived. For two
     * models the queries run in a coroutine with 50 ms gaps between sends.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        resumed = true
        val isConnented = BlueToothReceiver.isConnectClassicBT(device.address)
        val name = device.blueName
        if (isConnented) {
            if(name=="Tribit OpenGo" || "LE_Tribit OpenGo" == name){
                btClient.io?.send(Bth92Util.getSound())}
            if("Tribit QuietPlus 81" == name){
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.getSound())
                    delay(50)
                    btClient.io?.send(Bth92Util.getGame())
                    delay(50)
                    btClient.io?.send(Bth92Util.getProtect())
                }
            }
            if("Tribit FlyBuds C3" == name){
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
     * A version containing underscores keeps its third part: "a_b_v1.0.3" gives "v1.0.3". The
     * leading v is then removed for device.version. updateDeviceInfo runs when that text differs
     * from the decimal form of the versionView number, and it does nothing unless isSuccess is
     * set.
     */
    private fun upDateFwInfo(fwInfo: InformationViewData) {
        if (!TextUtils.isEmpty(fwInfo.fwVersion)) {
            val version = fwInfo.fwVersion!!.toString()
            val versions = if(version.contains("_")) version.split("_")[2] else version
            device.versionName = versions
            mBinding.tvVersion.text = device.versionName
            device.version = device.versionName.replace("v", "")
            this@EarInfo101Activity.version = DateUtils.versionView(device.version)
            mViewModel.device.value?.versionName = device.versionName
            if (device.version != this@EarInfo101Activity.version.toString()) updateDeviceInfo()
        }
    }

    private fun setUpgradeCheck() {
        // Does nothing until the upgrade dialog has been built.
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.device_upgrade_check))
        }
    }

    /**
     * Completes the success path. It needs isSuccess and a built dialog. It resets failedCount and
     * reconnect, fills the dialog with the success state, disconnects every model not in the list,
     * cancels OTA, records sync point 32104_11, and calls mViewModel.destroy for three model
     * names.
     */
    private fun dialogStatuSuccess() {
        if(!isSuccess) return
        if (::mDeviceUpdateDialog.isInitialized) {
            failedCount = 0
            reconnect = 0
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
            mDeviceUpdateDialog.upgradeSuccess()
            val list = listOf<String>("Tribit FlyBuds C1 Pro", "FlyBuds 3" , "Tribit OpenGo" , "LE_Tribit OpenGo", "Tribit QuietPlus 81", "Tribit FlyBuds C3" )
            if(device.blueName!in list) mViewModel.disconnect(mBinding.root.context)
            mViewModel.cancelOTA()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            if(device.blueName == "Tribit OpenGo" || device.blueName =="LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"){
                mViewModel.destroy()
            }
        }
    }

    /**
     * Runs only after a successful upgrade: it saves name and version through updateName and posts
     * DeviceUpgradeEvent.
     */
    private fun updateDeviceInfo() {
        if(!isSuccess) return
        updateName()
        EventBus.getDefault().post(DeviceUpgradeEvent())
    }

    /**
     * Releases what startDfu registered. -96 and -93 are the signed byte forms of 0xA0 and 0xA3,
     * which startDfu uses. The fota manager is reset and dropped before super.onDestroy.
     */
    override fun onDestroy() {
        failedCount = 0
        mViewModel.destroy()
        mViewModel.deviceRepository?.unregisterBroadcastReceivers()
        commManager?.unregisterResponseCallable((-96).toByte())
        commManager?.unregisterNotificationCallback((-93).toByte())
        otaMana?.reset()
        otaMana = null
        super.onDestroy()
    }

    /**
     * Reads every label through ResourceUtils on each resume, instead of relying on the layout.
     * The title joins the delete_tip1 text and device.name.
     */
    private fun initStrings() {
        mBinding.apply {
            tvTitle.text = ResourceUtils.getString(R.string.delete_tip1)+device.name
            tvName.text = ResourceUtils.getString(R.string.name)
            tvFire.text = ResourceUtils.getString(R.string.firmware_vision)
            btnUpgrade.text = ResourceUtils.getString(R.string.ota_upgrade)
            btnFactoryReset.text = ResourceUtils.getString(R.string.factory)
            btnDelete.text = ResourceUtils.getString(R.string.delete)
            tvVoice.text = ResourceUtils.getString(R.string.voice)
            tvKey.text = ResourceUtils.getString(R.string.mute)
            tvGame.text = ResourceUtils.getString(R.string.game_mode)
            tvProtect.text = ResourceUtils.getString(R.string.protect)
            tvTouch.text = ResourceUtils.getString(R.string.touch)
            tv3d.text = "空间音效"
            tvMore.text = ResourceUtils.getString(R.string.more)
        }
    }

    /**
     * Dispatches by view id. Each action that talks to the earphone first checks the classic link
     * and otherwise shows link_again. Each toggle flips its flag, updates the icon, stores the
     * flag under prefix plus address and sends the new state.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            //恢复出厂设置
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.ll_name -> {
                showNameEditDialog()
            }
            //删除设备
            R.id.btn_delete -> {
                showDeleteDialog()
            }
            // The three upgrade ids share one chain of checks: network, then app version, then
            // link, then earbud battery, and finally the phone battery inside phoneBattery. Any
            // failed step stops the chain with a toast or dialog.
            R.id.btn_upgrade, R.id.btn_ota -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_fire -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.rl_fire -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.iv_key -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // iv_key and iv_voice share the voice_prompt key and isVoice, so both icons
                    // follow one flag.
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.tv_key -> {
                context?.let { DialogDefault.showKeyDialog1(it) }
            }
            R.id.iv_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.iv_game -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView1(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.iv_protect -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isProtect = !isProtect
                    DateUtils.updateView1(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.ll_connect_more -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView1(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance()
                        .put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.ll_3d -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView1(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    // The 3D frame is always built with Bth101Util, whatever the model.
                    btClient.getIO()?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.tv_game -> {
                context?.let { DialogDefault.showGameDialog1(it) }
            }
            R.id.tv_more -> {
                context?.let { DialogDefault.showMoreDialog1(it) }
            }
            R.id.tv_protect -> {
                context?.let { DialogDefault.showProtectDialog1(it) }
            }
            R.id.tv_touch -> {
                context?.let { DialogDefault.showTouchDialog1(it) }
            }
            R.id.iv_help -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                }
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_ui_mode -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // One model gets UiModeActivity, and every other model gets
                    // UiModeSetNewActivity.
                    if (device.blueName == "Tribit MoveBuds H1") {
                        ActivityUtils.startActivity(UiModeActivity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSetNewActivity::class.java)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
        }
    }

    private fun voice() {
        // The voice frame comes from Bth92Util for every model. When getIO returns null, nothing
        // is sent and no error is shown.
        btClient.getIO()?.send(Bth92Util.setSound(isVoice))
    }

    private fun game() {
        // The frame builder depends on the model: Bth92Util for one name, Bth101Util for all
        // others. protect below follows the same rule.
        val name = device.blueName == "Tribit QuietPlus 81"
        if (name) {
            btClient.getIO()?.send(Bth92Util.setGame(isGame))
        } else {
            btClient.getIO()?.send(Bth101Util.setGame(isGame))
        }
    }

    private fun protect() {
        val name = device.blueName == "Tribit QuietPlus 81"
        if (name) {
            btClient.getIO()?.send(Bth92Util.setProtect(isProtect))
        } else {
            btClient.getIO()?.send(Bth101Util.setProtect(isProtect))
        }
    }

    private fun connectMore() {
        btClient.getIO()?.send(Bth101Util.setConnectMore(isConnectMore))
    }

    /**
     * Blocks upgrades when the phone battery is at 10 % or less. Otherwise it builds the lookup
     * name. The plain model name is used when earbudsType is empty, has no entry for this address,
     * or maps it to 3; any other mapped value appends "_1". An LE_ name is then cut to its second
     * segment: "LE_X" becomes "X", and "LE_X_1" also becomes "X". The result goes to
     * queryFireVersion with the package name and version.
     */
    private fun phoneBattery() {
        val bm =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        val mBatteryLevel: Int = bm!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $mBatteryLevel")
        if (mBatteryLevel <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            var address = if (UpdateUtils.earbudsType.size != 0) {
                if (UpdateUtils.earbudsType.get(device.address) == 3) {
                    device.blueName
                } else {
                    if (UpdateUtils.earbudsType.get(device.address) != null) device.blueName + "_1" else device.blueName
                }
            } else {
                device.blueName
            }

            var newStr = address
            if (address.contains("LE_")) {
                val split = address.split("_".toRegex()).toTypedArray()
                newStr = split[1]
            }
            val packageName = mBinding.root.context.packageName
            mViewModel.queryFireVersion(this@EarInfo101Activity, newStr, packageName, version)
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
     * The dialog is built once per activity, from the first upgrade info. Later calls reuse it
     * without passing new info. reset runs only when the dialog was not already showing.
     */
    private fun upgradeDialog(upgradeInfo: LastUpgradeInfo) {
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(upgradeInfo, 0)
        }
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()//reset upgrade dialog state
        }

    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.name_delete_item))
            .setPositiveText(ResourceUtils.getString(R.string.detele))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener { deviceDelete() }
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.dialog_watch_title7))
            .setContentLeft(ResourceUtils.getString(R.string.dialog_watch_android_in))
            .setPositiveText(ResourceUtils.getString(R.string.detele))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener{ deviceReset() }
            .show()
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Uses mDeviceUpdateDialog without an isInitialized check, so it must already be built. The
     * upgrade dialog is hidden rather than dismissed so that Retry can show it again, and the OTA
     * is cancelled before the popup appears.
     */
    private fun showUpgradeFailedDialog() {
        mDeviceUpdateDialog.showCancel(true)//设置可取消
        mDeviceUpdateDialog.hide()//隐藏升级对话框
        mViewModel.cancelOTA()
        // Every failure raises failedCount. The popup is rebuilt with the current reason whenever
        // it is not showing, then its type is refreshed with failedCount and it is shown if hidden.
        failedCount++
        if (!::dialogFailed.isInitialized || !dialogFailed.isShow) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(UpgradeFailedPopup(mBinding.root.context,
                    getDevice().blueName,reason,
                    object : UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            cancelUpgrade()
                        }

                        override fun onRetry() {
                            // Retry needs Bluetooth on. It then shows the hidden dialog again,
                            // calls tiemCheck and reruns startDfu. With Bluetooth off it cancels
                            // through the view model, sets the reason, closes the upgrade dialog
                            // and shows a toast.
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            val open = adapter.isEnabled
                            if (open) {//判断蓝牙开关的状态
                                mDeviceUpdateDialog.show()
                                mDeviceUpdateDialog.tiemCheck()
                                startDfu()
                            } else {
                                mViewModel.cancelUpgrade(mBinding.root.context)
                                reason = ResourceUtils.getString(R.string.bluetooth_turned_off)
                                updateDialogDismiss()
                                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_turned_off))
                            }
                        }

                        override fun onHelp() {
                            DialogDefault.showFeedbackDialog(mBinding.root.context, getDevice())
                        }
                    }))
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (!dialogFailed.isShow) {
            dialogFailed.show()
        }
        // Records sync point 32104_12 for every failure shown, including repeats.
        UpdateUtils.synchPoint("32104_12", getDevice().blueName)
    }

    /**
     * Leaves at once when the binding is not ready, because the confirm callback writes to its
     * views.
     */
    private fun showNameEditDialog() {
        if (! ::mBinding.isInitialized || mBinding.root == null) {
            return
        }

        // The popup is destroyed on dismiss, so each click builds a fresh one, pre-filled with the
        // current name.
        val editDialog= XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)//自动弹出键盘
            .dismissOnBackPressed(false)
            .asCustom(context?.let {
                NameEditDialog(context = it, object : NameEditDialog.onNameListener {
                    override fun onName(name: String) {
                        var frag = false
                        // The new name is rejected when any bound device already uses it, compared
                        // exactly. The current device's own name counts too, so confirming an
                        // unchanged name is rejected.
                        for ((_, b) in DateUtils.getBindDevices()) {
                            if (name == b.equipName) {
                                frag = true
                            }
                        }
                        if (frag) {
                            ToastUtils.show(ResourceUtils.getString(R.string.device_name_repeat))
                            return
                        }
                        getDevice().name = name
                        mViewModel.device.value?.name = name
                        mBinding.tvDeviceName.text = name
                        mBinding.tvTitle.text = ResourceUtils.getString(R.string.earphone_information) + name
                        updateName()
                    }
                }, mViewModel.device.value?.name)
            })
        editDialog.show()
    }

    /**
     * Sets isEdit_name first, so that nameUpdate at the end also copies the name into the
     * bound-device map. The LitePal row for this mac gets the name, the version, a fresh active
     * time and needUpload, then is saved or updated with the same mac condition.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where("mac =?", getDevice().address)
            .findFirst(DeviceBean::class.java).apply {
                equipName = getDevice().name
                firmwareVersion = getDevice().version
                equipActiveTime = TimeUtils.getNowTime()
                needUpload = true
            }
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", getDevice().address))
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * Shows a loading dialog, sends the model's reset frame, zeroes the value stored under model
     * name plus address and closes the link. After 5 s it clears hasReset, unpairs, bonds again
     * 200 ms later, closes all dialogs and records sync point 32104_3. A model name not listed
     * sends no reset frame but still goes through the remaining steps.
     */
    private fun deviceReset() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false).setLoadingText(
                ResourceUtils.getString(R.string.device_reset_ing)
            )
        )
        // Set before any frame goes out, so bond changes caused by the reset are ignored by
        // obseverBondHandler until the delayed task clears it.
        hasReset = true
        when (device.blueName) {
            "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                btClient.io?.send(Bth92Util.reset())
            }

            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                btClient.io?.send(Bth95Util.reset())
            }

            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2" -> {
                btClient.io?.send(Bth95Util.reset())
            }

            "Tribit FlyBuds C3" -> {
                btClient.io?.send(Bth101Util.reset())
                // Two models also post EventEqDefault right after their reset frame.
                EventBus.getDefault().post(EventEqDefault())
            }

            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                EventBus.getDefault().post(EventEqDefault())
            }
        }
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        btClient.closeConnections()
        lifecycleScope.launch {
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.device_reset))
            hasReset = false

            // 取消配对
            unpair()

            // Leaves a 200 ms gap between unpairing and createBond on the same address.
            delay(200)
            //连接
            val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            bluetoothDevice.createBond()
            DialogManager.dismissAllDialog()
            UpdateUtils.synchPoint("32104_3", bluetoothDevice.name)
        }
    }

    /**
     * Asks the device information repository for a reboot, then reconnects through the view model
     * 200 ms later, using the device's name and address.
     */
    private fun deviceReboot() {
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application, com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        lifecycleScope.launch {
            delay(200)
            mViewModel.connect(
                mBinding.root.context, this@EarInfo101Activity,
                Device(device.name, device.address)
            )
        }
    }

    private fun deviceDelete() {
        val equipId = DateUtils.getBindDevices()[device.address]?.equipId
        if (TextUtils.isEmpty(equipId)) DateUtils.getEquipId(device.blueName, device.address)
        // Soft delete: the LitePal row is kept, marked isDel "1" and needUpload, and the
        // saveOrUpdate result is posted to deviceDelete. The row is removed for good only in
        // initObserverLambda4, once delete emits true. Without a row nothing happens.
        val deleteDevice = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (deleteDevice != null) {
            deleteDevice.needUpload = true
            deleteDevice.isDel = "1"
            val i = deleteDevice.saveOrUpdate("mac=?", device.address)
            mViewModel.deviceDelete.value = i
        }
    }

    /**
     *取消设备配对
     */
    private fun unpair() {
        // The name the adapter reports, when non-empty, replaces blueName. Then connections close,
        // the device leaves the shared list, and ConnectionUtils unpairs it.
        val mDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)

        if (!TextUtils.isEmpty(mDevice.name)) device.blueName = mDevice.name
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(mDevice)
        ConnectionUtils.unpairDevice(mDevice)
    }

    /**
     * Closes the upgrade dialog first, which also clears isUpgrade and isSuccess. It then stops
     * the transfer in the way each model's path needs: abort for the OtaManager path, cancelOTA
     * for view-model OTA, cancel plus disconnect with a reconnect 100 ms later, the SPP handler
     * teardown, or a repository disconnect. Unknown names only close the dialog.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        when (device.blueName) {
            "FlyBuds 3" -> {
                otaManager?.abort()
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                // normalReconnect runs 100 ms after the disconnect is requested, and only
                // reconnects while the device is still bonded.
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }

            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }

            "Tribit FlyBuds C1", "Tribit FlyBuds C2" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }

            "Tribit FlyBuds C3" -> {
                mViewModel.deviceRepository?.disconnect()
            }

            "Tribit QuietPlus 81" -> {
                mViewModel.cancelOTA()
            }
            else -> {}
        }
    }

    override fun onDialogUpdateNow() {
        // Marks the upgrade as running as soon as the user confirms, before any transfer starts,
        // so failures reported from then on reach the failure popup in initObserverLambda6.
        isUpgrade = true
    }

    /**
     * dfu升级
     */
    override fun onStartDfu(uri: Uri) {
        // With a single earbud (UpdateUtils.isSingle) the upgrade is refused and the dialog reset.
        // Otherwise the Uri goes to the view model and, when it resolves to a non-empty local
        // path, into filePath.
        if (UpdateUtils.isSingle) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
        } else {
            mViewModel.setDfuFile(uri)
            DateUtils.getFilePath(mBinding.root.context, uri)?.let {
                if (!TextUtils.isEmpty(it)) {
                    filePath = it
                }
            }
            startDfu()
        }
    }

    /**
     * 开始固件升级
     */
    fun startDfu() {
        // Requires the classic link. It marks isUpgrade, drops the classic connection except for
        // one model, and leaves when the repository reports TWS disconnected. It then rebuilds the
        // repository, scans, creates the fota OtaManager and registers its 0xA3 notification and
        // 0xA0 response handlers on the repository's DeviceCommManager. The file is loaded; 3 s
        // later prepareToUpdate runs, and 1 s after that startOTA runs only if the manager reports
        // ready.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            UpdateUtils.synchPoint("32104_1", device.blueName)

            // FlyBuds 3 保持经典蓝牙连接，其它设备先断开
            val isFlyBuds3 = device.blueName == "FlyBuds 3";
            if (!isFlyBuds3) btClient.closeConnections();

            // The check uses the repository from before setDeviceRepository. A null repository or
            // a null value passes this check.
            if (mViewModel.deviceRepository?.deviceTwsConnected?.value == false) {
                ToastUtils.show(ResourceUtils.getString(R.string.mmd_TWS_DISCODE))
                mDeviceUpdateDialog.dismiss()
                return
            }
            mDeviceUpdateDialog.setUploadProgress(0)
            mViewModel.setDeviceRepository()
            mViewModel.deviceRepository?.startScan()
            // This activity is both the RequestDelegate, which passes requests to commManager, and
            // the EventListener that receives the onOta callbacks below.
            otaMana = com.galvozo.fota.OtaManager(this, this)
            commManager = mViewModel.deviceRepository?.deviceCommManager
            if (commManager != null) {
                commManager!!.registerNotificationCallback(
                    0xA3.toByte(),
                    OtaStateNotificationCallable::class.java,
                    otaMana!!
                )
            }
            commManager?.registerResponseCallable(
                0xA0.toByte(),
                OtaInfoResponseCallable::class.java
            )

            // While an update runs, losing TWS tears everything down: handlers are unregistered,
            // the repository is disconnected and released, and the manager is reset. Then the
            // failure popup appears with a fixed reason. A drop before the update starts is
            // ignored here.
            mViewModel.deviceRepository?.deviceTwsConnected?.observe(this) {
                if (!mViewModel.checkIfDeviceReady()) {
                    LogUtils.d("TWS已断开，退出升级")
                    if (otaMana != null && otaMana!!.isUpdating()) {
                        commManager?.unregisterResponseCallable(0xA0.toByte())
                        commManager?.unregisterNotificationCallback(0xA3.toByte())
                        commManager = null
                        mViewModel.deviceRepository?.disconnect()
                        mViewModel.deviceRepository?.unregisterBroadcastReceivers()
                        mViewModel.deviceRepository = null
                        otaMana?.reset()
                        otaMana = null
                        reason = "TWS Disconnected"
                        showUpgradeFailedDialog()
                    }
                }
            }

            // When reading fails, readOtaFile sets otaMana to null, so the delayed prepare and
            // start calls below do nothing.
            readOtaFile(filePath)
            lifecycleScope.launch {
                delay(3000)
                otaMana?.prepareToUpdate()
                delay(1000)
                if (otaMana?.isReadyToUpdate() == true) {
                    otaMana?.startOTA()
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.tips_device_has_been_disconnected))
        }
    }

    /**
     * 取消固件更新提示框回调监听
     */
    override fun onCancelUpdate() {
        // While an upgrade runs, cancel stops it according to the model. Otherwise it only closes
        // the dialog.
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // Each error callback sets reason before showUpgradeFailedDialog, so the popup shows it.
        // The problem log is then written in a coroutine; its first argument is 0 here, 2 for
        // unzip and timeout, and 3 in upgradeErrorLog.
        reason = ResourceUtils.getString(R.string.mmd_error_download_failed_popup)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "下载失败",
                "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.unzip_error)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "解压失败",
                "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.mmd_upgrade_overtime)
        // cancelUpgrade runs before the popup, so the upgrade dialog is already dismissed and
        // isUpgrade cleared when the failure is shown.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时",
                "设备信息页面"
            )
        }
    }

    /**
     * 设备低电量提示框
     */
    private fun showLowBatteryDialog() {
        // The positive button only closes the dialog; no upgrade starts from here.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.remind_title))
            .setContent(ResourceUtils.getString(R.string.mmd_remind_low_electric))
            .setPositiveText(ResourceUtils.getString(R.string.determine))
            .setPositiveListener { }
            .show()
    }

    /**
     * 手机低电量提示框
     */
    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.remind_title1))
            .setContent(ResourceUtils.getString(R.string.mmd_remind_low_electric1))
            .setPositiveText(ResourceUtils.getString(R.string.determine))
            .setPositiveListener { }
            .show()
    }

    /**
     * 更新确认框关闭
     */
    private fun updateDialogDismiss() {
        // Closing the dialog also ends the upgrade flags, so later link changes no longer count as
        // upgrade failures. Nothing happens if the dialog was never built.
        if (::mDeviceUpdateDialog.isInitialized) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog.dismiss()
        }
    }

    /**
     * 更新失败框关闭
     */
    private fun failedDialogDismiss() {
        // Safe to call at any time: it checks both that the popup exists and that it is showing.
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) dialogFailed.dismiss()
        }
    }

    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "设备信息页面"
            )
        }
    }

    /**
     * A true state counts only when SystemUtil also sees the classic link for this address.
     * Anything else is handled as a disconnect.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Announces the connection, passes it to an active SPP upgrade, and finishes the success
     * dialog when a success is pending.
     */
    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.onConnectionStateChanged(true)//A2设备固件升级使用
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    /**
     * A lost link while the dialog shows and upgradeState is 0 to 2 (before reboot) becomes a
     * failure with message_upgrade_failed. From stage 3 on, a disconnect is left alone.
     */
    private fun updateUpgradeView() {
        if (this::mDeviceUpdateDialog.isInitialized) {
            if (mDeviceUpdateDialog.isShowing) {
                if (isUpgrade && upgradeState < 3) {  // upgrad not success
                    ToastUtils.show(ResourceUtils.getString(R.string.message_connect_not))
                    mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.message_upgrade_failed))
                    reason = ResourceUtils.getString(R.string.message_upgrade_failed)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    /**
     * Posts the disconnected status, closes connections, checks whether a running upgrade has
     * failed, and tells the SPP handler.
     */
    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.onConnectionStateChanged(false)//A2设备固件升级使用
    }

    /**
     * Only callbacks for this screen's address count. A connect refreshes the status and asks for
     * device info 100 ms later. During an upgrade, a disconnect is ignored for four model names;
     * otherwise it goes through blueDisconnect.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) {
            return
        }
        val recDevice = this.device
        if (recDevice.address != blueDevice.address) {
            return // 不是同一个设备回调直接退出
        }
        if (isConnected) {
            normalView()
            lifecycleScope.launch {
                delay(100)
                deviceInfo()
            }
        } else {
            if (isUpgrade){
                if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"
                    || device.blueName == "Tribit FlyBuds C3"){
                    LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                    return
                }
            }
            blueDisconnect()
        }
    }

    /**
     * Skipped during an upgrade. For the listed models it queries the device when the client's
     * connected thread belongs to this address, and otherwise reconnects. The reply arrives in
     * onDataReceived.
     */
    private fun deviceInfo() {
        if (!isUpgrade) {
            LogUtils.d("查询设备信息 deviceInfo")
            when (device.blueName) {
                "Tribit QuietPlus 81", "Tribit FlyBuds C3",
                "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro",
                "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit MoveBuds H1", "Tribit SolarBuds C2", "Tribit FlyBuds C1"
                , "FlyBuds 3" -> {
                    var thread = btClient.mConnectedThread
                    if (thread!=null&&thread.address==device.address){
                        btClient.deviceInfo(device.blueName)
                    }else{
                        normalReconnect()
                    }

                }
            }
        }
    }

    /**
     * Zeroes the value stored under model name plus address, then sends each model's default EQ.
     * Three groups build an EqualizerBean from their constants and go through changeEq, two send
     * gain frames directly, and the first branch sends nothing.
     */
    fun changeEqToDefault() {
        SPUtils.getInstance()
            .put(device.blueName + device.address, 0)
        val string = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "LE_Tribit OpenGo", "Tribit OpenGo"-> {
            }
            "Tribit MoveBuds H1"-> {
                val mList = ArrayList<Int>().apply {
                    Bth95Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    Bth95Constant.defaultGainString.toString().trim(),
                    mList,
                    Bth95Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C2","Tribit SolarBuds C2" -> {
                val mList = ArrayList<Int>().apply {
                    Bth96Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    Bth96Constant.defaultGainString.toString().trim(),
                    mList,
                    Bth96Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C1" -> {
                val mList = ArrayList<Int>().apply {
                    FlyBudsC1Constant.defaultFreq.forEach {
                        add(it)
                    }
                }
                val data = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.tv_tap_flow_customize),
                    equipId,
                    "",
                    device.address,
                    FlyBudsC1Constant.defaultGainString.toString().trim(),
                    mList,
                    FlyBudsC1Constant.defaultGains.toString().trim(),
                    "",
                    string,
                    productId,
                    true,
                    1,
                    0,
                    false,
                    false
                )
                mViewModel.changeEq(btClient,device.blueName,data)
            }
            "Tribit FlyBuds C1 Pro" -> {
                // The default table follows the btha2_is_anc flag: the ANC gains when it is set,
                // the normal gains otherwise.
                val array = if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                    Btha2Constant.defaultGainsAnc.toString().trim()
                } else {
                    Btha2Constant.defaultGains.toString().trim()
                }
                // A2 eq is adjust in device
                btClient.io?.send(
                    Btha2BlueUtil.eqSet(
                        1, EqUtil.getA2GainArray(array)
                    )
                )
            }
            "FlyBuds 3" -> {
                val s = Bth92Constant.defaultGains.toString().trim()
                val gainArray: Array<Int> = EqUtil.get92GainArray(s)// gain
                val eqSet = Bth92Util.setEq(gainArray)
                btClient.io?.send(eqSet)
            }
        }
    }

    private fun obseverBond() {
        // Turns the client's bond-state flow into LiveData, so handling stops with this activity's
        // lifecycle.
        btClient.bondState().asLiveData().observe(this) {
            obseverBondHandler(this,it)
        }
    }

    /**
     * Each call starts a new connection and observes its states. On error, while retries remain
     * and this screen is on top, one retry is spent on normalReconnect. From 3 that gives three
     * retries before the device is removed from the shared list and handled as disconnected. On
     * success the budget returns to 3, the device is listed, status and info are refreshed, and
     * one model also runs EarInfo101ActivityCheckedToConnect.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtErrorConnectingState -> {
                    if (reconnect > 0 && ActivityUtils.getTopActivity() is EarInfo101Activity) {
                        reconnect--
                        normalReconnect()
                    } else {
                        LogUtils.d("普通连接失败 ")
                        mDevices.remove(device)
                        blueDisconnect()
                    }
                }

                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    mDevices.add(device)
                    normalView()
                    deviceInfo()
                    if ("Tribit QuietPlus 81" == device.name) {
                        lifecycleScope.launch {
                            EarInfo101ActivityCheckedToConnect(this@EarInfo101Activity).run()
                        }
                    }
                }
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Success of the OtaManager path. It closes the link, reports through upgradeSuccess so that
     * initObserverLambda7 finishes the screen, and drops the manager and the receiver.
     */
    override fun onSuccess() {
        upgradeState = 4
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrd_success)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun progress(pro: Int) {
        runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(pro)
            }
        }
    }

    /**
     * Reports a generic process error through upgradeFailed, which initObserverLambda6 turns into
     * the popup while isUpgrade is set.
     */
    override fun onError() {
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        // Switches to the main thread because LiveData.value may only be set there. A failure also
        // tears down SPP and reconnects through a2CancelUpgreade.
        runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrd_success)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                a2CancelUpgreade()
            }
        }
    }

    override fun onConnectionStateChanged(connected: Boolean) {
        // SPP connection events go to the handler. The first connect without a handler starts the
        // OTA.
        a2Handler?.onConnectionStateChanged(connected)
        if (connected && a2Handler == null) {
            startOta()
        }
    }

    override fun onReceive(data: ByteArray?) {
        if (data != null) {
            // Raw SPP bytes go only to the handler; without a running upgrade they are dropped.
            a2Handler?.onReceive(data)
        }
    }

    private fun startOta() {
        // The handler runs on the main looper with the SPP connector, file path, name and address.
        // This activity becomes its listener, and stored break-point data is cleared before use.
        a2Handler = mainLooper?.let {
            OtaHandler(it, mSppConnector, filePath, device.name, device.address)
        }
        a2Handler?.apply {
            listener = this@EarInfo101Activity
        }
        LogUtils.d("clearAllBreakPointInfo activity")
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * Stops the handler, detaches this activity from SPP, disconnects SPP, then reconnects over
     * classic Bluetooth if the device is still bonded.
     */
    private fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    private fun normalReconnect() {
        // Reconnects only when the adapter still reports a bond. Otherwise it does nothing.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    /**
     * Parses one frame into info. One model uses Bth101Util frames, where only command 39 is read:
     * payload index 13 holds the game state, and payload[0] selects which setting payload[2]
     * holds. For other models the first byte chooses the format: 9 with a length at index 7 for
     * Btha2BlueUtil, 255 for Bth95Util and 1 for Bth92Util. After parsing, a known firmware
     * version pushes info to the UI.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is EarInfo101Activity) {
            if (device.address == receive.address) {
                LogUtils.d("接收数据 ${receive.data.asList()}")
                // info keeps data from earlier frames; only its address and type are set here.
                info.apply {
                    bluetoothAddress = receive.address
                    type = 3
                }
                if (receive.name == "Tribit FlyBuds C3") {
                    val data = receive.data
                    // Frames shorter than 6 bytes are dropped without parsing.
                    if (data.size >= 6) {
                        val receive = Bth101Util.getReceive(receive.data)
                        if (receive.command.toInt() == 39) {
                            Bth101Util.parseBth101(receive, info)

                            if (receive.payload.size > 13) {
                                refreshGame(receive.payload[13].toInt())
                            }

                            if (receive.payload.size > 2) {
                                when (receive.payload[0].toInt()) {
                                    25 -> {
                                        refreshConnect(receive.payload[2].toInt())
                                    }

                                    24 -> {
                                        refresh3d(receive.payload[2].toInt())
                                    }

                                    9 -> {
                                        protectView(receive.payload[2].toInt())
                                    }
                                }
                            }
                            refreshView()
                        }

                    }
                } else {

                    val data = receive.data
                    if (data.isEmpty()) {
                        return
                    }
                    // Byte 7 gives the frame length. When the buffer holds more than that,
                    // firstData yields the first frame to parse now, and the bytes spitData
                    // returns are fed back into onDataReceived recursively until no frame is left
                    // over.
                    if (data.size > 7 && data[0] == 9.toByte() && data[7] > 0) {
                        val length = data[7].toInt()
                        // A packet may hold more than one frame; the rest is handled afterwards
                        var hasNext = false
                        val receive = if (data.size > length) {
                            hasNext = true
                            Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data, length))
                        } else {
                            Btha2BlueUtil.getReceive(data)
                        }

                        info.name = receive.name
                        if (receive.name == "Tribit FlyBuds C1 Pro") {
                            Btha2BlueUtil.parse(receive, info)
                        }
                        if (receive.command.toInt() == 3) {
                            refreshView()
                        }
                        if (hasNext) {
                            onDataReceived(
                                ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(data, length))
                            )
                        }
                    }

                    if (data[0] == 255.toByte()) {
                        val response: BlueData = Bth95Util.getReceive(data)
                        info.name = device.blueName
                        Bth95Util.parseBth95(response, info)
                        // Only replies whose byte 7 is 48 or 49 trigger a refresh; others just
                        // update info.
                        if (data.size > 7 && (data[7] == 48.toByte() || data[7] == 49.toByte())) {
                            refreshView()
                        }
                    }

                    if (data[0] == 1.toByte()) {
                        val bth95Response: BlueData
                        // One model's replies are parsed with getReceive7, all others with
                        // getReceive. Commands 78, 105, 109 and 111 then update battery and
                        // version, voice, game and protect respectively.
                        if (device.blueName == "Tribit QuietPlus 81") {
                            bth95Response = Bth92Util.getReceive7(data)
                        } else {
                            bth95Response = Bth92Util.getReceive(data)
                        }
                        if (bth95Response.command.toInt() == 78) {
                            info.name = device.blueName
                            if (device.blueName == "Tribit QuietPlus 81") {
                                Bth92Util.parseBth78(bth95Response, info)
                                // Payload index 5 of command 78 holds the game state for this
                                // model only.
                                if (bth95Response.payload.size > 5) {
                                    refreshGame(bth95Response.payload[5].toInt())
                                }
                            } else {
                                Bth92Util.parseBth92(bth95Response, info)
                            }
                            refreshView()
                        } else if (bth95Response.command.toInt() == 105) {
                            info.name = device.blueName
                            refreshVoic(Bth92Util.payloadToState(bth95Response))
                        } else if (bth95Response.command.toInt() == 109) {
                            info.name = device.blueName
                            refreshGame(Bth92Util.payloadToState(bth95Response))
                        } else if (bth95Response.command.toInt() == 111) {
                            info.name = device.blueName
                            protectView(Bth92Util.payloadToState(bth95Response))
                        }
                    }

                    // Once any frame has filled fwVersion, every later frame for this address runs
                    // upDateFwInfo again on the UI thread.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        info.hasBatteryData = true
                        // Show the firmware information on the UI thread
                        runOnUiThread {
                            info?.let {
                                upDateFwInfo(it)
                            }
                        }
                    }
                    // A 10-byte frame starting with 0 on a single earbud: reconnect after a short delay
                    if (data[0] == 0x00.toByte() && data.size == 10) {
                        if (UpdateUtils.isSingle) {
                            lifecycleScope.launch {
                                delay(100)
                                val remoteDevice =
                                    btClient.bluetoothAdapter.getRemoteDevice(info.bluetoothAddress)
                                checkedToConnect(remoteDevice!!)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun protectView(mode: Int) {
        // Stores the raw mode number and treats only 1 as on.
        SPUtils.getInstance().put("protect_mode${device.address}", mode)
        isProtect = mode == 1
        DateUtils.updateView1(isProtect, mBinding.ivProtect)
    }

    private fun refreshGame(check: Int) {
        // Stores the raw value received; only off (1) counts as enabled. refresh3d and
        // refreshConnect below follow the same rule.
        SPUtils.getInstance().put("game_mode"+device.address , check)
        isGame = check == off
        DateUtils.updateView1(isGame, mBinding.ivGame )

    }

    private fun refresh3d(check: Int) {
        SPUtils.getInstance().put("3d_mode"+device.address , check)
        is3d = check == off
        LogUtils.d("空间音效 $is3d")

        DateUtils.updateView1(is3d, mBinding.iv3d )

    }

    private fun refreshConnect(check: Int) {
        SPUtils.getInstance().put("connect_more"+device.address , check)
        isConnectMore = check == off
        LogUtils.d("多点连接 $isConnectMore")

        DateUtils.updateView1(isConnectMore, mBinding.ivMore )

    }

    private fun refreshVoic(check: Int) {
        // Any value other than ne (0) turns voice on, and both the voice and the key icon follow
        // it.
        SPUtils.getInstance().put("voice_prompt"+device.address , check)
        isVoice = check != ne
        DateUtils.updateView1(isVoice, mBinding.ivVoice)

        DateUtils.updateView1(isVoice, mBinding.ivKey)

    }

    /**
     * Waits until both levels are known. Without a firmware version it asks the device for one,
     * and the reply's own refreshView does the update. With a version it marks battery data
     * present and updates on the UI thread.
     */
    private fun refreshView() {
        if(!info.left.isNullOrEmpty() && !info.right.isNullOrEmpty()) {

            if(info.fwVersion.isNullOrEmpty()) {

                btClient.deviceVersion(device.blueName)

            }else{
                info.hasBatteryData = true
                runOnUiThread{
                    updateData(info)}
            }
        }

    }

    /**
     * Copies info into device only when info belongs to this address and carries battery or
     * complementary data. Empty levels become "-1", the version becomes the versionView number as
     * text, and for one model versionName takes fwVersion unchanged. batteryView then runs the
     * checks again, and "-1" on one side marks single mode.
     */
    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 ${GsonUtils.toJson(data)}")
        if(data.hasBatteryData || data.hasComplementaryData) {
            if (device.address == data.bluetoothAddress) {
                device.blueName = data.name
                device.left = if (data.left.isNullOrEmpty()) "-1" else data.left
                device.right = if (data.right.isNullOrEmpty()) "-1" else data.right
                version = DateUtils.versionView(data.fwVersion)
                if(device.blueName == "Tribit FlyBuds C3"){
                    device.versionName = data.fwVersion
                }
                if(device.version != "$version") {
                    device.version = "$version"
                }

            }
            batteryView()
        }
    }

    //读取文件异常要记录
    private fun readOtaFile(filePath: String) {
        // On a read error the failure goes through upgradeFailed with the reason set, and otaMana
        // is cleared, which stops the delayed start in startDfu. Otherwise the bytes go to
        // otaMana, and bytes 59 to 56 become fileChecksum in reverse order: with file bytes 56 to
        // 59 of 01 02 03 04, the checksum is 04 03 02 01.
        val data = try {
            val bytes = FileUtils.readFile(filePath)
            otaMana?.setOtaData(bytes)
            bytes
        } catch (e: Exception) {
            LogUtils.e(getString(R.string.read_file_error).also { reason = it })
            isSuccess = false
            upgradeState = UPGRADE_OTA_STATUS_IDLE
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null

            return
        }
        fileChecksum = null
        if (data.size >= 60) {
            fileChecksum =
                byteArrayOf(data[59], data[58], data[57], data[56])
            LogUtils.d("Current File Checksum：${HexUtils.bytesToHex(fileChecksum)}")
        }
        this.checkFWChecksum()
    }

    private fun checkFWChecksum(): Boolean {
        // True only when both checksums exist and are equal byte for byte; otherwise false.
        if ((fwChecksum != null) && (fileChecksum != null)) {
            return Arrays.equals(fwChecksum, fileChecksum)
        }
        return false
    }

    override fun sendRequest(request: Request) {
        // The fota manager's requests go out through commManager. When a TWS drop has cleared it,
        // requests are dropped without notice.
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    override fun onOtaAllowUpdate(allowed: Boolean) {
        // A refusal fails the upgrade with the bin-verify reason and drops the manager. An
        // approval sets the packet size from the link's maximum payload, which needs commManager
        // to be set.
        if (!allowed) {
            isSuccess = false
            upgradeState = UPGRADE_OTA_STATUS_IDLE
            reason = ResourceUtils.getString(R.string.err_bin_verify)
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null

            return
        }
        otaMana?.setPacketSize(commManager!!.getMaxPayloadSize())
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")

    }

    override fun onOtaProgress(progress: Int) {
        runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        // upgradeSuccess is set on the main thread, and its observer initObserverLambda7 finishes
        // the dialog and reloads device info.
        runOnUiThread{
            upgradeState = UPGRADE_OTA_STATUS_COMPLETED
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
            otaMana = null
        }
    }

    override fun onOtaPause() {
        LogUtils.d("ota暂停")

    }

    override fun onOtaContinue() {
        LogUtils.d("ota继续")

    }

    override fun onOtaError(errorCode: Int) {
        isSuccess = false
        upgradeState = UPGRADE_OTA_STATUS_IDLE
        // The popup text comes from Utils.showErrorDescription for the code, and the failure is
        // then reported through upgradeFailed.
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaMana = null
    }

    override fun initParams(bundle: Bundle?) {

    }

    /**
     * These callbacks do nothing on this screen.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onBusy() {
    }

    override fun onDismiss() {
    }
}
