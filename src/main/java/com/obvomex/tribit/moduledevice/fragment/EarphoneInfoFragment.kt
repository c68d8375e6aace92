/*
 * Drives the detail screen for one connected earbud device. It reads device state over a classic
 * Bluetooth link, lets the user toggle settings, rename, reset, reboot or delete the device, and
 * runs a firmware upgrade through one of several OTA paths chosen by the device's Bluetooth name.
 * Incoming frames flow from btClient.receiveData into onDataReceived, which fills the shared info
 * object; refreshView and updateData then copy it into device, and batteryView re-derives the
 * version and low-battery flags. An upgrade runs from the upgrade button through the battery
 * checks and queryFireVersion to the update dialog, then onStartDfu and startDfu. Progress and
 * results come back through view-model LiveData or the OTA callbacks, which all update the shared
 * upgradeState, isUpgrade, isSuccess and reason fields. getBinding must assign mBinding and
 * mViewModel before afterCreate reads them, and afterCreate must set btClient before anything
 * sends commands.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.devicemanager.cmd.Request
import com.galvozo.fota.OtaManager as OTAManager
import com.galvozo.fota.OtaManager.EventListener
import com.galvozo.fota.OtaManager.RequestDelegate
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable
import com.galvozo.utils.FileUtils
import com.galvozo.utils.HexUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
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
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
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
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSet78Activity
import com.obvomex.tribit.moduledevice.activity.logBondEventFromEarphone
import com.obvomex.tribit.moduledevice.activity.UiModeSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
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
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Implements the dialog, receiver, progress, connection and OTA listener interfaces itself, so the
 * same instance is handed to each collaborator and all of their callbacks land in this class. As a
 * result, state set by one callback, such as isUpgrade or upgradeState, is read by others.
 */
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, com.obvomex.bluetoothlib.headset.OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener, View.OnClickListener {
    //耳机的ota
    private var a2Handler: OtaHandler? = null
    /**
     * Assigned in afterCreate. Every send goes through btClient.io with a safe call, so a missing
     * I/O channel drops the command without an error; onResume checks isInitialized because it can
     * run before afterCreate.
     */
    lateinit var btClient: BtClient
    /**
     * Taken from the view model's device repository in the startDfu branch that builds otaMana.
     * The two sendRequest overrides forward through it, so while it is null, requests from otaMana
     * are silently dropped.
     */
    private var commManager: DeviceCommManager? = null

    /**
     * 升级失败弹窗
     */
    private var dialogFailed: BasePopupView? = null
    /**
     * Created in getBinding. afterCreate, onClick and the dialogs all read it, so nothing may
     * touch it before getBinding has run.
     */
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    /**
     * Built lazily by upgradeDialog. Several methods guard it with isInitialized, but startDfu,
     * onStartDfu, showUpgradeFailedDialog and the companion's progress case use it directly, so
     * they need upgradeDialog to have run first.
     */
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    /**
     * Counts failure popups in this session. It is passed to UpgradeFailedPopup.showType, raised
     * once per showUpgradeFailedDialog call, and reset to 0 by dialogStatuSuccess and onDestroy.
     */
    private var failedCount: Int = 0
    /**
     * Filled by readOtaFile from bytes 59, 58, 57 and 56 of the image, in that order; it stays
     * null when the file is shorter than 60 bytes.
     */
    private var fileChecksum: ByteArray? = null
    /**
     * Compared with fileChecksum in checkFWChecksum; while either is null the check returns false.
     */
    private var fwChecksum: ByteArray? = null
    /**
     * True from the start of deviceReset until its 5-second delay ends. While it is set, the bond
     * observer ignores every bond event.
     */
    private var hasReset: Boolean = false
    private var is3d: Boolean = false
    private var isEdit_name: Boolean = false
    /**
     * Set to true only by lowBattery and checkLowBattery. When it is true, the upgrade button
     * shows the low-battery dialog instead of going on to the phone-battery check.
     */
    private var isLowBattery: Boolean = false
    /**
     * True from the user's confirmation or startDfu until success, cancel or dismissal. It decides
     * whether upgradeFailed shows a popup, whether deviceInfo queries run, and whether a
     * disconnect counts as an upgrade failure.
     */
    private var isUpgrade: Boolean = false
    /**
     * Assigned only in initSpp, which afterCreate calls only when the classic link is up. The SPP
     * upgrade path and a2CancelUpgreade use it, so they need that earlier connection.
     */
    private lateinit var mSppConnector: SppConnector
    /**
     * The packet-based OTA manager created per run in one startDfu branch. This fragment is both
     * its request delegate and its event listener, and it is reset to null on finish, error, TWS
     * loss or destroy.
     */
    private var otaMana: com.galvozo.fota.OtaManager? = null
    /**
     * The byte-stream OTA manager used by the branch that keeps the classic link open. startDfu
     * reuses it while it is non-null; onSuccess and onError clear it, so the next run builds it
     * again with the current filePath.
     */
    internal var otaManager: OtaManager? = null
    private var resumed: Boolean = false
    /**
     * Upgrade phase: 0 idle or failed, 1 uploading, 2 validating, 3 rebooting, 4 finished.
     * updateUpgradeView treats a disconnect below 3 as a failure, because the link is expected to
     * drop once the device reboots.
     */
    private var upgradeState: Int = 0
    /**
     * Numeric firmware version from DateUtils.versionView, 10000 until the first read. It is
     * passed to queryFireVersion and compared, as text, with device.version.
     */
    private var version: Int = 10000

    private var deviceName: String = "Tribit FlyBuds C1"

    lateinit var mViewModel: ViewModelDeviceInfo
    /**
     * Local path of the downloaded firmware, set in onStartDfu from the dialog's uri. The startDfu
     * branches read it, so a failed path lookup leaves the previous value in place.
     */
    internal var filePath: String = ""

    /**
     * 升级成功标记
     */
    private var isSuccess: Boolean = false

    /**
     * The next four flags mirror toggles that are persisted in SPUtils under a key prefix plus the
     * device address, for example "game_mode" + address. They are refreshed both from user clicks
     * and from device replies.
     */
    private var isGame: Boolean = false
    private  var isConnectMore = false
    private  var isProtect = false
    /**
     * Retry budget, starting at 3. checkedToConnect lowers it on each failed connect and restores
     * it to 3 on success; the companion's OTA handler also raises it for codes 4114 and 20481, and
     * dialogStatuSuccess sets it to 0.
     */
    private var reconnect = 3
    /**
     * Allows one automatic createBond after a BOND_NONE event; it is spent there and restored to 1
     * when BOND_BONDED arrives.
     */
    private var reCreateBond = 1
    /**
     * Shared accumulator that the frame parsers fill piece by piece across several frames.
     * refreshView acts only once both battery sides and, for the full update, the firmware version
     * are present.
     */
    var info = InformationViewData()
    /**
     * Text shown by the failure popup, so it has to be set before showUpgradeFailedDialog. The
     * upgradeFailed observer replaces it with the common reason before showing the popup.
     */
    private var reason: String = ""
    private  var isVoice: Boolean = true

    /**
     * Posts the device on EventBus. When a rename is pending it also reports the event, clears the
     * flag and renames the matching entry in DateUtils.bindDevices. updateName sets the flag just
     * before calling this, so on that path the branch always runs.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8",device.blueName)
            isEdit_name = false
            for ((address, value) in DateUtils.bindDevices) {
                if (address == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Setup order matters: batteryView needs device; btClient must exist before the receive
     * observer, deviceInfo and obseverBond use it; and deviceInfo and initSpp run only while the
     * classic link to this address is up, so otherwise mSppConnector stays unset.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        UpdateUtils.deviceImage(mBinding.root.context,device.blueName, mBinding.ivEarphone)

        titleBar.addActionIcon(R.mipmap.ic_more_white,
            R.mipmap.ic_more_white) {
            // The feedback dialog opens only with a network connection; otherwise a toast is
            // shown.
            if(NetworkUtils.isConnected()){
                DialogDefault.showFeedbackDialog(mBinding.root.context, device)
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.network_please))
            }

        }
        batteryView()
        btClient = BtClient.getInstance(mBinding.root.context)
        btClient.receiveData.observe(this) {
            it?.let { it1 -> onDataReceived(it1) }
        }
        val mDevice = BlueToothReceiver.activityDevice
        // Constructing the receiver with this as listener is what delivers onStateChanged and
        // onConnected to this fragment.
        BlueToothReceiver(mBinding.root.context, this)
        gameView()

        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            deviceInfo()
            initSpp()
        }

        obseverBond()
        initStrings()
        setTitleBar(ResourceUtils.getString(R.string.device_detail))
        titleBar.setNavigationOnClickListener { ActivityUtils.getTopActivity().finish() }

    }

    /**
     * Chooses which setting rows are visible from the exact Bluetooth name and loads each shown
     * toggle from SPUtils. The voice prompt defaults to on, while game, protect and multi-connect
     * default to off. Names matching none of the branches get the game and protect rows hidden and
     * the rest left as the layout defines them.
     */
    private fun gameView(){
        if(device.blueName == "FlyBuds 3"||device.blueName == "Tribit OpenGo"||device.blueName == "LE_Tribit OpenGo"){
            mBinding.btnFactoryReset.visibility = View.GONE
        }else{
            mBinding.btnFactoryReset.visibility = View.VISIBLE
        }

        if (device.blueName == "Tribit OpenGo" ||device.blueName == "LE_Tribit OpenGo" ) {
            mBinding.viewVoice.visibility = View.VISIBLE
            mBinding.llVoice.visibility = View.VISIBLE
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
            // For this model the voice row is hidden and replaced by multi-connect, which is read
            // from "connect_more" + address.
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
        // Pushes device into the view model's LiveData so the bound layout redraws. It then
        // recomputes the numeric version and re-runs the low-battery check.
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        lowBattery()
    }

    /**
     * Example for the two-side case: left "15" and right "80" make checkLowBattery set
     * isLowBattery, and neither reset condition matches, so it stays true. Left "0" and right "0"
     * set isSingle twice, then both are below 1, so isSingle and isLowBattery both end up false.
     * Left "" and right "50" leave isSingle true. The single-level model uses only the left value,
     * with 20 or less counting as low.
     */
    private fun lowBattery(){
        if(device.blueName == "Tribit QuietPlus 81"){
            UpdateUtils.isSingle = false
            if(!TextUtils.isEmpty(device.left)){
                isLowBattery = device.left.toInt() <= 20
            }
        }else{
            checkLowBattery(device.left)
            checkLowBattery(device.right)
            if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
                UpdateUtils.isSingle = false
                isLowBattery = false
            } else {
                // Both buds above 20% or both reporting no level: not treated as low battery
                if(((device.left.toIntOrNull() ?: 0) > 20 && (device.right.toIntOrNull() ?: 0) > 20)
                    || ((device.left.toIntOrNull() ?: 0) < 1 && (device.right.toIntOrNull() ?: 0) < 1)){
                    UpdateUtils.isSingle = false
                    isLowBattery = false
                }
            }
        }

    }

    /**
     * 1 to 20 counts as low battery; below 1, or an empty string, marks the device as single-sided
     * through UpdateUtils.isSingle. It never sets isLowBattery back to false.
     */
    private fun checkLowBattery(left: String?) {
        if (!TextUtils.isEmpty(left)) {
            val i = Integer.parseInt(left)
            if (i in 1..20) {
                isLowBattery = true
            }
            if (i < 1) {
                UpdateUtils.isSingle = true
            }
        } else {
            UpdateUtils.isSingle = true
        }
    }

    /**
     * Inflates the layout and creates the view model scoped to this fragment with the application
     * factory. It binds them together and attaches the click listeners and LiveData observers, so
     * every observer exists before afterCreate starts any device traffic.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_earphone_info, container, false)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(TribitApp.application))[ViewModelDeviceInfo::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Every control routes to the single onClick dispatcher, which branches on the view id.
     */
    private fun initListener() {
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
     * Registers the fragment as observer of every view-model stream. Each stream drives one part
     * of the upgrade or device-info flow, and several of them share the upgrade state fields.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        // A new LastUpgradeInfo from queryFireVersion opens the notice popup and then the update
        // dialog.
        mViewModel.update.observe(this){
            it?.let {
                showUpgradeDialog(it)
            }
        }
        mViewModel.deviceInfo.observe(this) {
            upDateFwInfo(it!!)
        }
        // Delete flow: when the stored row has been flagged, the EQ reset is sent while the link
        // is still open. Only after that are connections closed, the screen finished and the
        // deletion events posted.
        mViewModel.delete.observe(this) {
            if (it) {
                UpdateUtils.synchPoint("32104_101", device.blueName)
                // changeEqToDefault writes over btClient.io, so it has to come before
                // closeConnections below.
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    changeEqToDefault()
                }
                // The flagged row is unbound on the back-end, which removes it locally once done.
                UpdateUtils.syncDeviceList()
                btClient.closeConnections()
                activity?.finish()
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault().post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
            }
        }

        // Maps the progress label onto upgradeState, from 1 for UPLOAD up to 4 for END. Labels are
        // ignored until the update dialog exists; cancel is disabled on every update and
        // re-enabled only at COMPLETE.
        mViewModel.progressData.observe(this) { progressData ->
            if (progressData == null) return@observe
            if (!::mDeviceUpdateDialog.isInitialized) return@observe
            mDeviceUpdateDialog!!.showCancel(false)

            when (progressData.label) {
                "UPLOAD" -> {
                    failedDialogDismiss()
                    upgradeState = 1
                    mDeviceUpdateDialog!!.setUploadProgress(progressData.progressForProgressBar)
                }
                "COMPLETE" -> mDeviceUpdateDialog!!.showCancel(true)
                "VALIDATION" -> {
                    failedDialogDismiss()
                    upgradeState = 2
                    mDeviceUpdateDialog!!.progressEnd()
                    mDeviceUpdateDialog!!.setDownloadStatu(ResourceUtils.getString(R.string.txt_checking))
                }
                "REBOOT" -> {
                    upgradeState = 3
                    mDeviceUpdateDialog!!.progressEnd()
                    mDeviceUpdateDialog!!.setDownloadStatu("REBOOT...")
                }
                "END" -> {
                    failedDialogDismiss()
                    upgradeState = 4
                    isSuccess = true
                    // normalView shows the success state through dialogStatuSuccess, because
                    // isSuccess has just been set.
                    normalView()//展示正常数据
                }
            }
        }
        // The state is reset for every failure, but the popup and the problem log appear only
        // while isUpgrade is true. The error text comes from the failure's error string when
        // present, otherwise from the status name.
        mViewModel.upgradeFailed.observe(this) {
            if (it != null) {
                isSuccess = false
                upgradeState = 0
                val error = if (it.error != null) it.error!!.string else it.errorStatus.name
                if (!isUpgrade) return@observe
                reason = ResourceUtils.getString(R.string.txt_upgrade_faile_common_reason)
                LogUtils.d("升级报错-- $reason")
                showUpgradeFailedDialog()
                upgradeErrorLog(error)
            }
        }
        // A non-empty message marks success. isUpgrade is cleared before deviceInfo, because
        // deviceInfo does nothing while an upgrade is flagged.
        mViewModel.upgradeSuccess.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                isSuccess = true
                isUpgrade = false
                dialogStatuSuccess()
                deviceInfo()
            }

        }
        mViewModel.upgradeStates.observe(this) {
            if (TextUtils.isEmpty(it)) return@observe
        }

        // Same rename bookkeeping as nameUpdate, keyed by the mac and name carried in the result.
        mViewModel.deviceResult.observe(this) {
            if (it == null) return@observe
            EventBus.getDefault().post(device)
            if (isEdit_name) {
                UpdateUtils.synchPoint("32104_8", device.blueName)
                isEdit_name = false
                for ((key, value) in DateUtils.bindDevices) {
                    if (key == it.mac) value.equipName = it.equipName
                }
            }

        }
        mViewModel.noNewVersion.observe(this) {
            if (it) ToastUtils.show(ResourceUtils.getString(R.string.DeviceManageFragment_31))
        }

        // Acts only while DeviceControlActivity.current is 2 and the connection state is 1. The
        // BLE address found for this classic address is saved under "ble_address" + classic
        // address so that a later startDfu can connect directly instead of scanning.
        mViewModel.otaConnectionMLD.observe(this){
            if (DeviceControlActivity.current != 2) return@observe
            when (it.state) {
                1 -> {
                    if (mViewModel.isConnected()) {
                        SPUtils.getInstance().put("ble_address" + device.address, it.device?.address)
                        mViewModel.initOtaManager()
                        LogUtils.d("设备信息-- ${mViewModel.otaManager.deviceInfo}")
                        lifecycleScope.launch {
                            deviceInfo()
                        }
                    }
                }
                else -> {}
            }
        }

        mViewModel.receiveData.observe(this){
            val length = it!!.size
        }

        // Delegates to the companion handler so it can reach this instance's private state.
        mViewModel.otaStateMLD.observe(this) { onOtaStateChanged(this, it) }

    }

    /**
     * 获取版本信息
     */
    private fun upDateFwInfo(fwInfo: InformationViewData) {
        // Example: fwVersion "A_B_v1.2.3" splits on "_" to give "v1.2.3" as the version name, and
        // "1.2.3" after removing "v". A value without "_" is used whole. The record is persisted
        // only when the numeric form's text differs from the stored string, and updateDeviceInfo
        // then saves only after a successful upgrade.
        if (!TextUtils.isEmpty(fwInfo.fwVersion)) {
            if (fwInfo.fwVersion.contains("_")) {
                device.versionName = fwInfo.fwVersion.split("_")[2]
            } else {
                device.versionName = fwInfo.fwVersion
            }
            mBinding.tvVersion.text = device.versionName
            device.version = device.versionName.replace("v", "")
            version = DateUtils.versionView(device.version)
            (mViewModel.device.value)?.versionName = device.versionName
            if (device.version != version.toString()) {
                updateDeviceInfo()
            }
        }
    }

    /**
     * Shows the success state once per dialog. It clears the retry counters and stops the OTA
     * session in the view model; names outside the list also drop the classic link, and the last
     * three names listed release the view model's resources as well.
     */
    private fun dialogStatuSuccess() {
        if (!isSuccess) return
        // The update dialog may not have been created yet. Once it shows the success, a reconnect
        // (normalView) leaves it and the link as they are.
        if (!::mDeviceUpdateDialog.isInitialized || mDeviceUpdateDialog.isSuccess) return
        mDeviceUpdateDialog.let {
            failedCount = 0
            reconnect = 0
            it.progressEnd()
            it.showCancel(true)
            it.setDownloadStatu(ResourceUtils.getString(R.string.app_upgrade_success))
            it.upgradeSuccess()
            if (device.blueName != "Tribit FlyBuds C1 Pro"
                && device.blueName != "FlyBuds 3"
                && device.blueName != "Tribit OpenGo"
                && device.blueName != "LE_Tribit OpenGo"
                && device.blueName != "Tribit QuietPlus 81"
                && device.blueName != "Tribit FlyBuds C3"
            ) {
                mViewModel.disconnect(mBinding.root.context)
            }
            mViewModel.cancelOTA()

            UpdateUtils.synchPoint("32104_11", device.blueName)
            if (device.blueName == "Tribit OpenGo"
                || device.blueName == "LE_Tribit OpenGo"
                || device.blueName == "Tribit QuietPlus 81"
            ) {
                mViewModel.destroy()
            }
        }

    }

    /**
     * Called for OTA state 1; it does nothing before the update dialog exists.
     */
    private fun setUpgradeCheck() {
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.device_checking))
        }
    }

    /**
     * After a successful upgrade, stores the new name and version and posts DeviceUpgradeEvent so
     * other screens refresh.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            updateName()
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    /**
     * While the classic link is up, re-queries the toggle states from the device so the switches
     * reflect its real settings; the replies arrive in onDataReceived.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (BlueToothReceiver.isConnectClassicBT(device.address) && ::btClient.isInitialized) {
            if (device.blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == device.blueName) {
                btClient.io?.send(Bth92Util.sound)
            }
            if ("Tribit QuietPlus 81" == device.blueName) {
                // Send the commands one after another with a short pause in between
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.sound)
                    delay(50L)
                    btClient.io?.send(Bth92Util.game)
                    delay(50L)
                    btClient.io?.send(Bth92Util.protect)
                }
            }
            // This model's queries go through Bth101Util and start after a 50 ms delay as well.
            if ("Tribit FlyBuds C3" == device.blueName) {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bth101Util.getConnectMore())
                    delay(50L)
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
     * Releases the view model and, for one model, the repository receivers and OTA callables.
     * (-96).toByte() equals 0xA0.toByte() and (-93).toByte() equals 0xA3.toByte(), the ids
     * registered in startDfu.
     */
    override fun onDestroy() {
        failedCount = 0
        mViewModel.destroy()
        device.let{
            if (it.blueName == "Tribit FlyBuds C3") {
                mViewModel.deviceRepository?.unregisterBroadcastReceivers()
                commManager?.unregisterResponseCallable((-96).toByte())
                commManager?.unregisterNotificationCallback((-93).toByte())
                otaMana?.reset()
                otaMana = null
            }
        }
        super.onDestroy()
    }

    /**
     * Kept in the companion object so the LiveData observer can be a plain function taking the
     * fragment as an argument.
     */
    companion object {
        // OTA state observer: 0 = end, 1 = checking, 2 = uploading
        private fun onOtaStateChanged(fragment: EarphoneInfoFragment, otaState: OTAState) {
            // OTA state changes are ignored unless the device page, index 2, is the current one.
            if (DeviceControlActivity.current != 2) return
            LogUtils.d("OTA升级状态-- ${otaState.state}")
            when (otaState.state) {
                1 -> {
                    fragment.setUpgradeCheck()
                }

                2 -> {
                    // The progress case assumes the update dialog already exists.
                    val state = otaState as OTAWorking
                    fragment.mDeviceUpdateDialog.setUploadProgress(state.progress.toInt())
                }

                0 -> {
                    val state = otaState as OTAEnd
                    LogUtils.d("OTA升级状态-- 结束 ${state.state} ${state.code}")
                    // End code 0 is success. Example for 4114 or 20481: reconnect starts at 3,
                    // becomes 4 on the first such code and fails at once; after that failure it is
                    // 0, so the next three codes re-send the queries and the fourth fails.
                    when (state.code) {
                        0 -> {
                            fragment.isSuccess = true
                            BtsControlActivity.isUpgrade = false
                            fragment.dialogStatuSuccess()
                        }

                        4114, 20481 -> {
                            fragment.reconnect++
                            if (fragment.reconnect > 3) {
                                // The code itself becomes the reason text shown by the popup.
                                fragment.reason = "20481"
                                fragment.showUpgradeFailedDialog()
                                fragment.reconnect = 0
                            } else {
                                fragment.lifecycleScope.launch {
                                    fragment.btClient.io?.send(Bth92Util.sound)
                                    delay(50L)
                                    fragment.btClient.io?.send(Bth92Util.game)
                                    delay(50L)
                                    fragment.btClient.io?.send(Bth92Util.protect)
                                }
                            }
                        }

                        // These codes do not count as a failure
                        1048575, 16392, 20485 -> {
                        }

                        else -> {
                            fragment.showUpgradeFailedDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the labels at runtime; the touch label depends on the model.
     */
    private fun initStrings() {
        mBinding.tvName.text = ResourceUtils.getString(R.string.edit)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.version_info)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_title)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)

        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_title)
        mBinding.tvKey.text = ResourceUtils.getString(R.string.voice_key_title)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_mode)
        mBinding.tvProtect.text = ResourceUtils.getString(R.string.protect_title)
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.tvTouch.text = ResourceUtils.getString(R.string.touch)
        } else {
            mBinding.tvTouch.text = ResourceUtils.getString(R.string.upgrade_right_cmd)
        }
        mBinding.tv3d.text = "空间音效"
        mBinding.tvMore.text = ResourceUtils.getString(R.string.connect_more_title)
    }

    /**
     * Each toggle follows the same pattern: flip the flag, redraw the icon, persist it, then send
     * it to the device. While the classic link is down, only a toast appears and the state is left
     * unchanged.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.iv_protect -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isProtect = !isProtect
                    DateUtils.updateView(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            // Shares isVoice and the "voice_prompt" key with iv_voice, so both rows drive one
            // setting.
            R.id.iv_key -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.iv_game -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.ll_connect_more -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance().put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            // The space-effect state is sent through Bth101Util and persisted under "3d_mode" +
            // address.
            R.id.ll_3d -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    btClient.io?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.tv_game, R.id.iv_help_game -> {
                context?.let { it -> DialogDefault.showGameDialog(it) }
            }

            R.id.tv_protect, R.id.ivHelpProtect -> {
                context?.let { it -> DialogDefault.showProtectDialog(it) }
            }

            R.id.tv_more, R.id.iv_help_more -> {
                context?.let { it -> DialogDefault.showMoreDialog(it) }
            }

            R.id.tv_key, R.id.iv_help_key -> {
                context?.let { it -> DialogDefault.showKeyDialog(it) }
            }

            // Opens one of two touch-setting activities depending on the model name.
            R.id.ll_touch -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (device.blueName == "Tribit QuietPlus 81") {
                        ActivityUtils.startActivity(UiModeSet78Activity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSettingActivity::class.java)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.tv_touch -> {
                context?.let { it -> DialogDefault.showTouchDialog(it) }
            }

            // Checks run in order: network, app version, classic link, earbud battery, then phone
            // battery, which leads on to the firmware query.
            R.id.btn_upgrade -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_tip))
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
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                    }
                }
            }

            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.btn_delete -> {
                showDeleteDialog()
            }

            R.id.ll_name -> {
                showNameEditDialog()
            }

        }
    }

    private fun voice() {
        btClient.io?.send(Bth92Util.setSound(isVoice))
    }

    /**
     * The model named here uses Bth92Util commands; every other model uses Bth101Util.
     */
    private fun game() {
        if (device.blueName == "Tribit QuietPlus 81") {
            btClient.io?.send(Bth92Util.setGame(isGame))
        } else {
            btClient.io?.send(Bth101Util.setGame(isGame))
        }

    }

    private fun protect() {
        if (device.blueName == "Tribit QuietPlus 81") {
            btClient.io?.send(Bth92Util.setProtect(isProtect))
        } else {
            btClient.io?.send(Bth101Util.setProtect(isProtect))
        }
    }

    private fun connectMore() {
        btClient.io?.send(Bth101Util.setConnectMore(isConnectMore))
    }

    /**
     * A phone at 10% or less blocks the upgrade. Otherwise the name used to look up firmware is
     * built here and queried only while DeviceControlActivity is on top.
     */
    private fun phoneBattery() {
        val manager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Earbuds of a known type other than 3 use the "_1" firmware name
            var s = if (UpdateUtils.earbudsType.isNotEmpty()) {
                // Example: an earbudsType of 2 for this address gives name + "_1", while 3 or no
                // entry gives the plain name. After that, "LE_X_1" splits on "_" into [LE, X, 1]
                // and becomes "X".
                if (UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null) {
                    device.blueName
                } else {
                    device.blueName + "_1"
                }
            } else {
                device.blueName
            }
            if (s.contains("LE_")) {
                val split = s.split("_")
                s = split[1]
            }

            if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
                mViewModel.queryFireVersion(
                    this, s,
                    mBinding.root.context.packageName, version
                )
            }
        }
    }

    private fun checkBlueEnable() {
        if (btClient.disable()) {
            btClient.enable()
        }
    }

    /**
     * The notice popup must be acknowledged before the update dialog opens.
     */
    private fun showUpgradeDialog(info: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(mContext, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(info)
            }
        })
    }

    /**
     * The dialog is built once per fragment, and the upgrade info is attached only at that first
     * build. Each later show resets the dialog's progress display.
     */
    private fun upgradeDialog(info: LastUpgradeInfo) {
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog!!.setUpgradeInfo(info, 0)
        }
        if (!mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    /**
     * Deletion starts only after confirmation.
     */
    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(
            mBinding.root.context
        )
            .setContent(ResourceUtils.getString(R.string.device_info_delete_dialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceDelete()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context).setTitle(
            ResourceUtils.getString(
                R.string.device_info_reset
            )
        ).setContentLeft(ResourceUtils.getString(R.string.device_connect_delete_dialog_content1))
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            }).show()
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Hides the update dialog, stops the view-model OTA and rebuilds the failure popup, so it
     * shows the current reason and failedCount. Retry re-runs startDfu with the same filePath
     * while Bluetooth is on; otherwise the upgrade is cancelled and the dialog dismissed.
     */
    private fun showUpgradeFailedDialog() {
        mDeviceUpdateDialog!!.showCancel(true)
        mDeviceUpdateDialog!!.hide()
        mViewModel.cancelOTA()
        // Built again for each failure, so the current reason is shown.
        dialogFailed?.dismiss()
        dialogFailed = null
        if (dialogFailed == null) {
            // failedCount grows with each failure, as the popup is built for each.
            failedCount++
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                cancelUpgrade()
                            }

                            override fun onRetry() {
                                val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                if (adapter.isEnabled) {
                                    mDeviceUpdateDialog!!.show()
                                    mDeviceUpdateDialog!!.tiemCheck()
                                    startDfu()
                                } else {
                                    mViewModel.cancelUpgrade(mBinding.root.context)
                                    reason = ResourceUtils.getString(R.string.mine_feedback_fault)
                                    updateDialogDismiss()
                                    ToastUtils.show(
                                        ResourceUtils.getString(
                                            R.string.mine_feedback_fault
                                        )
                                    )
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(
                                    mBinding.root.context,
                                    device
                                )
                            }
                        })
                )
        }
        (dialogFailed as UpgradeFailedPopup)!!.showType(failedCount)
        if (!dialogFailed!!.isShow) dialogFailed!!.show()
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * The new name is rejected when another bound device already uses it, and empty input is
     * ignored. On acceptance, device and the view model are renamed, the label is updated and
     * updateName persists the change.
     */
    private fun showNameEditDialog() {
        val inputBean1 = InputBean(
            ResourceUtils.getString(R.string.device_connect_setting_edit_title),
            mViewModel.device.value?.name, 25, 1
        )
        DialogHelper.getDefaultEditDialog(
            mBinding.root.context
        )
            .setInputBean1(inputBean1)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener {
                override fun onEditCompleted(
                    dialog: BaseEditDialog?,
                    array: SparseArray<Any?>
                ) {
                    if (!TextUtils.isEmpty(array[1].toString())) {
                        val value = array[1].toString()
                        var isHas = false
                        DateUtils.getBindDevices().forEach { map ->
                            if (value == map.value.equipName) {
                                isHas = true
                            }
                        }
                        if (isHas) {
                            ToastUtils.show(
                                ResourceUtils.getString(
                                    R.string.warn_device_name_repeat
                                )
                            )
                        } else {
                            device!!.name = value
                            mViewModel.device.value?.name = value
                            mBinding.tvDeviceName.setText(value)
                            updateName()
                        }
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.go_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.go_cancel)).show()

    }

    /**
     * Sets the rename flag, then loads the DeviceBean row by mac and saves the new name, version,
     * time and upload flag into it. The save result is logged, and nameUpdate runs with the row's
     * mac and name.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        LogUtils.d(
            "设备名称更新--" +
                    bean.apply {
                        equipName = device.name
                        firmwareVersion = device.version
                        equipActiveTime = TimeUtils.getNowTime()
                        needUpload = true
                    }.saveOrUpdate("mac=?", device.address)
        )
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * Marks the session as upgrading before the download, so failures reported through
     * upgradeFailed produce the popup.
     */
    override fun onDialogUpdateNow() {
        isUpgrade = true
    }

    /**
     * A single-sided device, as set by checkLowBattery, cannot upgrade: the dialog is reset and a
     * notice shown. Otherwise the file is handed to the view model, its path resolved and stored,
     * and the upgrade started.
     */
    override fun onStartDfu(uri: Uri) {
        val single = UpdateUtils.isSingle
        if(single){
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
            return
        }
        mViewModel.setDfuFile(uri)
        var path = DateUtils.getFilePath(mBinding.root.context, uri)
        if (!TextUtils.isEmpty(path) && path!=null) {
            this.filePath = path
        }

        startDfu()
    }

    /**
     * Shows a loading dialog and sends the reset command for the model. It then zeroes the stored
     * EQ selection under blueName + address and closes connections, waits 5 s for the device to
     * restart, unpairs, waits 200 ms and bonds again. Names outside the list get no reset command
     * but still go through the rest.
     */
    private fun deviceReset() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false)
                .setLoadingText(ResourceUtils.getString(R.string.earphone_restoring_factory_settings))
        )
        hasReset = true //恢复出厂设置标识
        when (device.blueName) {
            "FlyBuds 3" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            "Tribit FlyBuds C1", "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1"-> {
                btClient.io?.send(Bth95Util.reset())
            }
            "Tribit FlyBuds C3"->{
                btClient.io?.send(Bth101Util.reset())
                EventBus.getDefault().post(EventEqDefault())

            }
            "LE_Tribit OpenGo","Tribit OpenGo" -> {
                btClient.io?.send(Bth92Util.reset())
            }
            "Tribit QuietPlus 81" -> {
                btClient.io?.send(Bth92Util.reset())
                EventBus.getDefault().post(EventEqDefault())

            }
            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }

        }
        // Same key that changeEqToDefault zeroes.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        btClient.closeConnections()

        //做延迟5s ，待耳机重起  后关闭所有dialog
        lifecycleScope.launch {
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.earphone_reset_successfully))
            // Cleared before unpairing, so the bond observer does see the unpair and the new bond
            // that follow.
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
     * 设备重启
     */
    private fun deviceReboot() {
        //重启设备
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            TribitApp.application,
            DeviceInfo.REBOOT
        )
        //又重新连接
        lifecycleScope.launch {
            // The reboot request goes out through a fresh DeviceInformationRepositoryImpl; 200 ms
            // later the view model reconnects by name and address.
            delay(200)
            mViewModel.connect(mBinding.root.context,this@EarphoneInfoFragment,Device(device.name,device.address))
        }
    }

    /**
     * 设备删除
     */
    private fun deviceDelete() {
        //查询该设备的信息
        var deviceBean = DateUtils.bindDevices[device.address]
        // A missing equipId is fetched again first. The stored row is then flagged as deleted and
        // due for upload, and the save result is handed to the view model, which the delete
        // observer reacts to. With no stored row the method returns without doing anything.
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            //重新获取指导码
            DateUtils.getEquipId(device.blueName, device.address)
        }
        val bean: DeviceBean = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java) ?: return
        bean.needUpload = true
        bean.isDel="1"
        try {
            val result = bean.saveOrUpdate("mac=?", device.address)
            //删除
            mViewModel.deviceDelete.value = result
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The system's current device name replaces blueName when it is non-empty. The device is then
     * dropped from the receiver's cache and unpaired.
     */
    private fun unpair() {
        val theDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(theDevice.name)) {
            device.blueName = theDevice.name
        }

        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(theDevice)

        //请求取消
        ConnectionUtils.unpairDevice(theDevice)
    }

    /**
     * Dismissing first clears isUpgrade and isSuccess, then each model's path is stopped its own
     * way. The four-model group is cancelled and disconnected in the view model and reconnected
     * after 100 ms.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        when (device.blueName) {
            "FlyBuds 3"->{
                otaManager?.abort()
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }

            "Tribit QuietPlus 81", "LE_Tribit OpenGo","Tribit OpenGo" -> {
                mViewModel.cancelOTA()
            }
            //取消升级后主动断开连接,然后再连接
            "Tribit FlyBuds C1", "Tribit FlyBuds C2","Tribit SolarBuds C2",
            "Tribit MoveBuds H1"->{

                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
                //延迟100ms 后重新连接
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }
            "Tribit FlyBuds C3"->{
                mViewModel.deviceRepository?.disconnect()
            }
            else -> {
            }

        }

    }

    /**
     * Needs the classic link, the update dialog and filePath. It closes the classic link except
     * for the branch whose OTA manager talks through btClient, then picks the upgrade transport by
     * exact name. Names outside these branches start nothing after the progress reset.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            UpdateUtils.synchPoint("32104_1", device.blueName)
            if (device.blueName != "FlyBuds 3") {
                btClient.closeConnections()
            }
            mDeviceUpdateDialog.setUploadProgress(0)

            when (device.blueName) {
                "FlyBuds 3" -> {

                    // The manager sends through btClient, and the receiver below feeds every
                    // incoming byte array into it on the main thread. onSuccess and onError clear
                    // both.
                    if (otaManager == null) otaManager = OtaManager(filePath, File(filePath).length(), btClient, this)
                    btClient.setReceiver(object : OtaManager.OtaDataReceiver {
                        override fun receive(data: ByteArray) {
                            MainScope().launch {
                                otaManager?.receive(data)
                            }
                        }
                    })
                    otaManager?.info()

                }
                "Tribit QuietPlus 81" -> {

                    mViewModel.initHelper()

                    // A BLE address saved by the otaConnection observer allows a direct connect
                    // after 3 s; without one, the view model scans.
                    val address = SPUtils.getInstance().getString("ble_address" + device.address, "")
                    if (!TextUtils.isEmpty(address)) {
                        lifecycleScope.launch {
                            delay(3000)
                            mViewModel.connectDevice(btClient.bluetoothAdapter.getRemoteDevice(address))
                        }
                    } else {
                        mViewModel.scanDevice()
                    }
                }
                "Tribit OpenGo", "LE_Tribit OpenGo" -> {

                    mViewModel.initHelper()

                    // This model connects using its classic address after a 4-second wait.
                    lifecycleScope.launch {
                        delay(4000)
                        mViewModel.connectDevice(btClient.bluetoothAdapter.getRemoteDevice(device.address))
                    }
                }
                "Tribit FlyBuds C3" -> {

                    var isConnect = mViewModel.deviceRepository?.deviceTwsConnected

                    // The upgrade is refused when the repository reports the TWS link as down. A
                    // null state lets it go on.
                    if (isConnect?.value == false ){
                        ToastUtils.show(ResourceUtils.getString(R.string.tws_link_is_disconnected))
                        mDeviceUpdateDialog.dismiss()
                        return
                    }
                    mViewModel.setDeviceRepository()
                    mViewModel.deviceRepository?.startScan()
                    otaMana = OTAManager(this, this)
                    commManager = mViewModel.deviceRepository?.deviceCommManager
                    // Notifications with id 0xA3 go to otaMana, and 0xA0 responses are parsed as
                    // OTA info; onDestroy and the TWS observer unregister the same ids.
                    commManager?.registerNotificationCallback(0xA3.toByte(),
                        OtaStateNotificationCallable::class.java,
                        this.otaMana!!
                    )
                    //注册OtaInfo 通用应答
                    commManager?.registerResponseCallable(0xA0.toByte(), OtaInfoResponseCallable::class.java)
                    // Every TWS state change checks readiness. Only when the device is not ready
                    // and an update is running are the callables, repository and manager torn down
                    // and the failure shown with a fixed reason.
                    mViewModel.deviceRepository?.deviceTwsConnected?.observe(this){

                            status ->
                            if (!mViewModel.checkIfDeviceReady()){
                                LogUtils.d("TWS已断开，退出升级")

                                if (otaMana!=null && otaMana?.isUpdating==true){

                                    reason = "TWS Disconnected"

                                    commManager?.unregisterResponseCallable(0xA0.toByte())
                                    commManager?.unregisterNotificationCallback(0xA3.toByte())
                                    commManager = null
                                    mViewModel?.deviceRepository?.disconnect()
                                    mViewModel?.deviceRepository?.unregisterBroadcastReceivers()
                                    mViewModel?.deviceRepository = null

                                    otaMana?.reset()
                                    otaMana = null
                                    showUpgradeFailedDialog()
                                }
                            }
                    }

                    //文件读取
                    readOtaFile(filePath)

                    // The timing is fixed: prepare after 3 s, then start 1 s later only if the
                    // manager reports ready. Nothing else in this method starts it.
                    lifecycleScope.launch {

                        delay(3000)

                        otaMana?.prepareToUpdate()

                        delay(1000)

                        if (otaMana?.isReadyToUpdate == true)
                            otaMana?.startOTA()
                    }
                }

                "Tribit FlyBuds C1 Pro" -> {
                    // Only connects SPP here; onConnectionStateChanged starts the transfer once
                    // the link is up.
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    remoteDevice?.let {
                        mSppConnector?.addConnectCallback(this)
                        mSppConnector?.connect(it, false)
                    }
                }

                "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                    // Cancel stays disabled until the progressData observer sees COMPLETE.
                    mDeviceUpdateDialog.showCancel(false)

                    val mContext = mBinding.root.context
                    mViewModel.connect(mContext, this, Device(device.name,device.address))

                }

            }
        } else {
            //"未连接蓝牙"
            ToastUtils.show(ResourceUtils.getString(R.string.no_device_connected))
        }
    }

    /**
     * While upgrading, cancel stops the transfer; before that it only closes the dialog.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * 下载失败
     */
    override fun onDownLoadError() {
        // Each error handler sets reason before the popup and writes a problem log whose first
        // argument marks the kind of failure.
        reason = ResourceUtils.getString(R.string.download_failure)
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

    /**
     * 解压失败
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.file_unzip_fail)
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
        reason = ResourceUtils.getString(R.string.upgrade_timeout)
        // cancelUpgrade touches the dialog, so it runs on the UI thread; it clears isUpgrade
        // before the popup is shown.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        //固件升级超时写入日志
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
     * 设备电量不足--弹窗
     */
    private fun showLowBatteryDialog() {
        // Shown instead of the phone check when isLowBattery is set.
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.device_low_battery))
            .setContent(ResourceUtils.getString(R.string.device_firmware_upgrade_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.t_confirm))
            .setPositiveListener(LowBatteryDialogListener())
            .show()
    }

    /**
     * 手机电量不足--弹窗
     */
    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.phone_low_battery))
            .setContent(ResourceUtils.getString(R.string.phone_firmware_upgrade_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.t_confirm))
            .setPositiveListener(PhoneLowBatteryDialogListener())
            .show()
    }

    /**
     * 移除升级弹窗
     */
    private fun updateDialogDismiss() {
        // Clears the upgrade flags together with closing the dialog, so later disconnects and
        // failures are not treated as part of an upgrade.
        if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.let {
            isUpgrade = false
            isSuccess = false
            it.dismiss()
        }
    }

    /**
     * 失败弹窗--移除失败弹窗
     */
    private fun failedDialogDismiss() {
        // Used when progress resumes, so a stale failure popup does not stay on top.
        dialogFailed?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    private fun upgradeErrorLog(error: String){
        //固件升级失败写入日志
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
     * With the adapter on, a live classic link restores the normal view; anything else takes the
     * disconnect path.
     */
    override fun onStateChanged(blueToothIsOpen: Boolean) {
        if (blueToothIsOpen) {
            if (SystemUtil.isConnectClassic(device.address)) {
                normalView()
            } else {
                blueDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * 断开连接--升级中提示
     */
    private fun blueDisconnect() {
        // Broadcasts the disconnect, closes connections and tells the SPP handler. During an
        // upgrade, updateUpgradeView may then report a failure.
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.onConnectionStateChanged(false)
    }

    private fun updateUpgradeView() {
        // Reports failure only when the device page is on top, the dialog is showing, an upgrade
        // is running and the phase is below 3. A drop at reboot or later is not treated as a
        // failure.
        if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.let {
            if (ActivityUtils.getTopActivity() !is DeviceControlActivity) {
                return
            }
            if (it.isShowing) {
                if (isUpgrade) {
                    if (upgradeState < 3) {
                        ToastUtils.show(ResourceUtils.getString(R.string.please_retry))
                        it.setDownloadStatu(ResourceUtils.getString(R.string.device_disconnect))
                        reason = ResourceUtils.getString(R.string.device_disconnect)
                        showUpgradeFailedDialog()
                    }
                }
            }
        }
    }

    private fun normalView() {
        // Broadcasts that the link is back and tells the SPP handler; a pending success is then
        // shown.
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.onConnectionStateChanged(true)
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    override fun onConnected(blueDevice: BluetoothDevice?, state: Boolean) {
        // Events are ignored before the device page index reaches 2 and for any other address.
        if (DeviceControlActivity.current < 2) {
            return
        }
        blueDevice?.let {
            if (device.address == it.address) {
                if (state) {
                    normalView()
                    lifecycleScope.launch {
                        delay(100)
                        deviceInfo()
                    }
                } else {
                    when {
                        isUpgrade -> {
                            // For these names a drop while upgrading is expected and only logged;
                            // every other case goes through blueDisconnect.
                            if (device.blueName == "Tribit OpenGo" || device.blueName ==
                                "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"
                                || device.blueName == "Tribit FlyBuds C3") {
                                LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                            } else {
                                blueDisconnect()
                            }
                        }
                        else -> {
                            blueDisconnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * 未升级时查询设备信息，仅限下列耳机型号
     */
    private fun deviceInfo() {
        // Skipped during an upgrade. Both name groups behave the same: without a connected thread
        // for this address the link is rebuilt, otherwise an info query is sent. Names outside
        // both groups do nothing.
        if (!isUpgrade) {
            LogUtils.d("查询设备信息 deviceInfo")
            when (device.blueName) {
                "FlyBuds 3",
                "Tribit FlyBuds C1",
                "Tribit FlyBuds C2",
                "Tribit FlyBuds C1 Pro",
                "Tribit SolarBuds C2",
                "Tribit MoveBuds H1",
                -> {
                    if (btClient.mConnectedThread == null || btClient.mConnectedThread?.address != device.address) {
                        normalReconnect()
                    } else {
                        btClient.deviceInfo(device.blueName)
                    }
                }

                "Tribit QuietPlus 81",
                "Tribit FlyBuds C3",
                "LE_Tribit OpenGo",
                "Tribit OpenGo" ->{
                    if (btClient.mConnectedThread == null || btClient.mConnectedThread?.address != device.address) {
                        normalReconnect()
                    } else {
                        btClient.deviceInfo(device.blueName)
                    }
                }
            }

        }
    }

    /**
     * 重置EQ数据为默认值
     */
    fun changeEqToDefault() {
        // Zeroes the stored EQ selection and sends or builds the default EQ for the model. Two
        // names get nothing sent, and unknown names fall through to the empty branch. The saved
        // email string goes into the EqualizerBean with the equipment and product ids.
        SPUtils.getInstance().put(getDevice().blueName+ getDevice().address,0)
        val isLogin = SPUtils.getInstance().getString("save_email")
        //eq数据初始化
        val equipId = DateUtils.getEquipId(getDevice().blueName, getDevice().address)
        val productId = DateUtils.getProductId(getDevice().blueName)
        when(getDevice().blueName){
            "Tribit OpenGo"->{
            }
            "LE_Tribit OpenGo"-> {
            }
            "Tribit FlyBuds C1 Pro"->{
                // Picks the ANC or normal default gain set from the "btha2_is_anc" flag.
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
                // The view model applies the EqualizerBean through btClient for this model.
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

   /**
    * Turns bond events into reconnects. Events are ignored unless the device page is on top and no
    * reset is running.
    */
   private fun obseverBond() {

         btClient.bondState().asLiveData().observe(this@EarphoneInfoFragment) {
            if (ActivityUtils.getTopActivity() !is DeviceControlActivity)return@observe
            if (!hasReset && it != null) {
                LogUtils.d("设备配对连接--- ${it?.bluetoothDevice?.address} ${it?.state}")
                when (it?.state) {
                    // An unpair is logged when the device has a name, then bonding is requested
                    // again once, spending reCreateBond.
                    BluetoothDevice.BOND_NONE -> {
                        if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                               lifecycleScope.launch {
                                it.logBondEventFromEarphone()//耳机和设备的蓝牙配对+连接操作
                            }
                        }
                        //如果是解除配对，重新配对
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        }
                    }
                    BluetoothDevice.BOND_BONDING -> {}
                    // A completed bond restores the re-bond allowance, caches the device and, for
                    // the listed names, connects.
                    BluetoothDevice.BOND_BONDED -> {
                        reCreateBond = 1
                        it.bluetoothDevice?.let { device-> BlueToothReceiver.mDevices.add(device) }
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
            // For one model the required page index depends on hasSound (3 with sound, 2 without);
            // every other model needs index 2.
            if (if (DeviceControlActivity.hasSound) DeviceControlActivity.current != 3 else DeviceControlActivity.current != 2) {//如果已获取设备信息后（点击添加或连接），不在设备页面，则不再连接
                return
            }
        } else {
            if (DeviceControlActivity.current != 2) return
        }
        //开始连接
        //连接耳机
        LogUtils.d("普通连接。。")
        // Observes the connection flow. Success resets the retry budget to 3, refreshes the view
        // and reads the device info. Each failure retries through normalReconnect while the budget
        // lasts and the device page is on top, so the fourth failure in a row drops the cached
        // device and takes the disconnect path.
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
                    if ("Tribit QuietPlus 81" == device.name){
                        lifecycleScope.launch {
                            CheckedToConnectSender(this@EarphoneInfoFragment)()
                        }
                    }
                 }
                is BtConnection.BtErrorConnectingState -> {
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

    /**
     * Exposes btClient's connection flow as LiveData so it can be observed with this fragment's
     * lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
         return btClient.connectDevice(device).asLiveData()
    }

    /**
     * OTA listener success: marks phase 4 and posts the success text, which the upgradeSuccess
     * observer turns into the success dialog. It then drops the manager and receiver so the next
     * run starts fresh.
     */
    override fun onSuccess() {
        upgradeState = 4
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.txt_upgrade_success)
        otaManager = null
        btClient.clearReceiver()
    }

    /**
     * OTA callbacks may come off the main thread, so the dialog update is posted to the UI thread.
     */
    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * Posts a process-error failure; the upgradeFailed observer supplies the reason and shows the
     * popup.
     */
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
        // Results are handled on the UI thread. Success clears the handler; failure posts the
        // error and ends the SPP session, which also rebuilds the classic link.
        LogUtils.e("OTA升级 $isSuccess")
        activity?.runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.txt_upgrade_success)
                a2Handler = null
                return@runOnUiThread
            }
            upgradeState = 0
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)//升级过程异常
            a2CancelUpgreade()
        }
    }

    override fun onConnectionStateChanged(connected: Boolean) {
        // SPP connector callback. The first connection while no handler exists starts the
        // transfer; later events are only forwarded.
        a2Handler?.run {
            onConnectionStateChanged(connected)
        }
        if (connected && a2Handler == null) {
            //连接成功时再启动升级
            startOta()
        }
    }

    override fun onReceive(data: ByteArray?) {
        // Incoming SPP bytes go to the handler only while a transfer exists.
        data?.let {
            a2Handler?.run {
                onReceive(data)
            }
        }
    }

    private fun startOta() {
        // The handler runs on the main looper with the connector, file path and device identity.
        // Without an activity it stays null. Breakpoint info is cleared so the transfer starts
        // from the beginning.
        a2Handler = activity?.mainLooper?.let { looper ->
            OtaHandler(looper, mSppConnector,filePath,getDevice().name,getDevice().address).apply {
                setListener(this@EarphoneInfoFragment)
            }
        }
        LogUtils.d("clearAllBreakPointInfo activity")
        a2Handler?.clearAllBreakPointInfo()

    }

    fun initSpp() {
        // Gets the connector from SppConnector.getConnector so the SPP upgrade path can use it.
        mSppConnector = SppConnector.getConnector() //ota初始化连接
    }

    private fun a2CancelUpgreade() {
        // Stops the handler and detaches this fragment before disconnecting SPP, then rebuilds the
        // classic link.
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    private fun normalReconnect() {
        // Reconnects only a device that is still bonded; otherwise nothing happens.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
          if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)//只有点击添加或者连接状态才会走到这里
        }
    }

    /**
     * Accepts frames only while the device page is on top and the address matches. One model's
     * frames of at least 6 bytes are parsed as commands 0x27 or 0x28. For those, payload[0]
     * selects the setting and payload[2] holds its value, so payload [0x19, x, 1] turns
     * multi-connect on. Other frames are chosen by their first byte: 0x09, 0xFF, 0x01 or 0x00.
     */
    fun onDataReceived(data: ReceiveData) {
        if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            if (device.address == data.address) {
                LogUtils.d("接收数据 " + data.data.asList())
                info.bluetoothAddress = data.address
                info.type = 3
                if (data.name == "Tribit FlyBuds C3") {
                    if (data.data.size >= 6) {
                        val datum = Bth101Util.getReceive(data.data)
                        if (datum.command == 0x27.toByte().toInt() || datum.command == 0x28.toByte().toInt()) {
                            Bth101Util.parseBth101(datum, info)
                            if (datum.payload.size > 13) {
                                refreshGame(datum.payload[13].toInt())
                            }
                            if (datum.payload.size > 2) {
                                when (datum.payload[0]) {
                                    0x08.toByte() -> {
                                        refreshGame(datum.payload[2].toInt())
                                    }

                                    0x18.toByte() -> {
                                        refresh3d(datum.payload[2].toInt())
                                    }

                                    0x19.toByte() -> {
                                        refreshConnect(datum.payload[2].toInt())
                                    }

                                    0x09.toByte() -> {
                                        protectView(datum.payload[2].toInt())
                                    }

                                }
                            }
                            refreshView()
                            return
                        }
                    }

                } else {
                    if (data.data.isEmpty()) return
                    if (data.data[0] == 0x09.toByte() && data.data.size > 7) {
                        val data1 = data.data
                        var da = false
                        // Byte 7 is a signed byte, so declared sizes above 127 are negative and
                        // the whole frame is parsed as one.
                        val size = data1[7]
                        // A frame longer than its declared size carries a second frame that is handled recursively
                        val receive = if (size > 0 && data1.size > size) {
                            da = true
                            Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data1, size))
                        } else {
                            Btha2BlueUtil.getReceive(data1)
                        }
                        info.name = receive.name
                        if (info.name == "Tribit FlyBuds C1 Pro")
                            Btha2BlueUtil.parse(receive, info)
                        if (receive.command == 0x03.toByte().toInt()) {
                            refreshView()
                        }
                        if (da) {
                            val receiveData = ReceiveData(
                                info.name, info.bluetoothAddress,
                                Btha2BlueUtil.spitData(data1, size)
                            )
                            // Uses info.bluetoothAddress, set from this frame's address above, so
                            // the recursive call passes the same address check.
                            onDataReceived(receiveData)
                        }
                    }
                    if (data.data[0] == 0xFF.toByte()) {
                        val receive = Bth95Util.getReceive(data.data)//FF:设置与查询回复
                        info.name = device.blueName
                        Bth95Util.parseBth95(receive, info)
                        // The command byte sits at index 7; getOrNull keeps shorter frames from
                        // throwing.
                        val command = data.data.getOrNull(7)
                        if (command == 0x30.toByte() || command == 0x31.toByte()) {
                            refreshView()
                        }
                    }

                    if (data.data[0] == 0x01.toByte()) {//92
                        // This model's 0x01 frames are parsed with getReceive7; the status command
                        // 0x4E also carries the game state at payload[5].
                        val receive = if (device.blueName == "Tribit QuietPlus 81") {
                            Bth92Util.getReceive7(data.data)
                        } else {
                            Bth92Util.getReceive(data.data)
                        }
                        if (receive.command == 0x4E.toByte().toInt()) {
                            info.name = device.blueName
                            when (device.blueName) {
                                "Tribit QuietPlus 81" -> {
                                    Bth92Util.parseBth78(receive, info)
                                    if (receive.payload.size > 5) {
                                        refreshGame(receive.payload[5].toInt())
                                    }
                                }

                                else -> {
                                    Bth92Util.parseBth92(receive, info)

                                }
                            }

                            refreshView()
                        } else if (receive.command == 0x69.toByte().toInt()) {//提示音
                            info.name = device.blueName
                            refreshVoic(Bth92Util.payloadToState(receive))
                        } else if (receive.command == 0x6D.toByte().toInt()) {
                            info.name = device.blueName
                            refreshGame(Bth92Util.payloadToState(receive))
                        } else if (receive.command == 0x6F.toByte().toInt()) {
                            info.name = device.blueName
                            protectView(Bth92Util.payloadToState(receive))
                        }
                    }

                    // After any non-C3 frame, once a firmware version is known, the version
                    // display is refreshed on the UI thread.
                    if (!TextUtils.isEmpty(info.fwVersion)) {//已获取版本号
                        info.hasBatteryData = true
                        activity?.runOnUiThread {
                            upDateFwInfo(info)
                        }
                    }

                    // A 10-byte frame starting with 0x00 while the device is flagged single-sided
                    // triggers a reconnect after 100 ms.
                    if (data.data[0] == 0x00.toByte() && data.data.size == 10) {
                        val isSingle = UpdateUtils.isSingle
                        if (isSingle) {
                            lifecycleScope.launch {
                                delay(100)
                                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(
                                    info.bluetoothAddress
                                )
                                checkedToConnect(remoteDevice)
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * The refresh helpers persist the raw state and treat 1 as on; refreshVoic treats any nonzero
     * value as on and updates both voice icons.
     */
    private fun refreshConnect(state: Int) {
        SPUtils.getInstance().put("connect_more" + device.address, state)
        this.isConnectMore = state == 1
        LogUtils.d("多点连接 $isConnectMore")
        DateUtils.updateView(this.isConnectMore, mBinding.ivMore)
    }

    private fun refresh3d(s: Int) {
        SPUtils.getInstance().put("3d_mode" + device.address, s)
        this.is3d = s == 1
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView(this.is3d, mBinding.iv3d)
    }

    private fun refreshGame(s: Int) {
        SPUtils.getInstance().put("game_mode" + device.address, s)
        this.isGame = s == 1
        DateUtils.updateView(this.isGame, mBinding.ivGame)
    }

    private fun refreshVoic(s: Int) {
        SPUtils.getInstance().put("voice_prompt" + device.address, s)
        this.isVoice = s != 0
        DateUtils.updateView(this.isVoice, mBinding.ivVoice)
        DateUtils.updateView(this.isVoice, mBinding.ivKey)
    }

    private fun protectView(state: Int) {
        SPUtils.getInstance().put("protect_mode" + device.address, state)
        isProtect = state == 1
        DateUtils.updateView(isProtect, mBinding.ivProtect)
    }

    private fun refreshView() {
        // Waits for both battery sides. Without a version it asks the device for one, and the
        // reply comes back through onDataReceived; with a version, the screen data is updated.
        if (TextUtils.isEmpty(info.left) || TextUtils.isEmpty(info.right)) return
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device.blueName)
        } else {
            info.hasBatteryData = true
            activity?.runOnUiThread {
                updateData(info)
            }
        }

    }

    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        // Empty battery sides are stored as "-1". The follow-up batteryView then parses -1, which
        // is below 1, so checkLowBattery marks the device single-sided.
        if (data.hasBatteryData || data.hasComplementaryData) {

            if (device.address == data.bluetoothAddress) {
                device.blueName = data.name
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
                version = DateUtils.versionView(data.fwVersion)
                // Only this model takes its version name straight from the raw firmware string.
                if ("Tribit FlyBuds C3" == device.blueName) {
                    device.versionName = data.fwVersion
                }
                if (device.version != version.toString()) {
                    device.version = version.toString()
                }
            }
            batteryView()
        }

    }

    private fun readOtaFile(filePath: String) {
        val bytes: ByteArray
        try {
            // If reading fails, the upgrade fails through upgradeFailed and otaMana is dropped, so
            // the timed start in startDfu finds nothing to start.
            bytes = FileUtils.readFile(filePath)// 读取文件
            otaMana?.setOtaData(bytes)// 将读取到的文件字节数组传递给蓝牙管理器进行 OTA 升级
        } catch (e: Exception) {// 捕获异常，记录错误日志
            reason = getString(R.string.get_file_failed)
            LogUtils.e(reason)
            isSuccess = false
            upgradeState = 0
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null
            return
        }

        fileChecksum = null
        // The checksum is stored in reverse byte order, index 59 first. Files shorter than 60
        // bytes leave it null.
        if (bytes.size >= 60) {
            // 从 bytes 中提取第 59 到 56 字节作为文件校验和。
            fileChecksum = byteArrayOf(bytes[59], bytes[58], bytes[57], bytes[56])
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum!!))
        }
        checkFWChecksum()// 校验校验和

    }

    /**
     * True only when both checksums are set and byte-for-byte equal.
     */
    private fun checkFWChecksum(): Boolean {
        val result: Boolean
        if (fwChecksum != null && fileChecksum != null) {
            result = Arrays.equals(fwChecksum, fileChecksum)
        } else {
            result = false
        }
        return result
    }

    /**
     * otaMana sends through these delegates, so they depend on commManager from startDfu.
     */
    override fun sendRequest(request: Request) {
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    /**
     * When allowed, the packet size follows the link's maximum payload; otherwise the failure goes
     * through the view model and the manager is dropped.
     */
    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (allowed) {
            otaMana?.setPacketSize(commManager!!.maxPayloadSize)
        } else {
            isSuccess = false
            upgradeState = 0
            reason = ResourceUtils.getString(R.string.get_update_failed)
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        // Progress is posted to the UI thread and ignored before the dialog exists.
        activity?.runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        // Completion goes through upgradeSuccess, like the other transports.
        activity?.runOnUiThread {
            upgradeState = 4
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.successfully_updated)
            otaMana = null
        }
    }

    override fun onOtaPause() {
        LogUtils.d("ota暂停")
    }

    override fun onOtaError(errorCode: Int) {
        // Sets reason from the error code, but the upgradeFailed observer replaces it with the
        // common reason before the popup shows.
        isSuccess = false
        upgradeState = 0
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value =
            UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaMana = null
    }

    override fun onOtaContinue() {
        LogUtils.d("ota继续")
    }

    /**
     * These overrides are required by the implemented interfaces; the fragment ignores their
     * events.
     */
    override fun initParams(bundle: Bundle?) {}

    fun onBluetoothRemoved() {}

    override fun onBusy() {}

    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}
}
