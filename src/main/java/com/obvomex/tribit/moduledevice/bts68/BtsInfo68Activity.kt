/*
 * Drives a speaker's settings screen. It shows firmware, sleep, shutdown and voice-prompt state,
 * sends setting commands through the shared BtClient, and parses the replies that BtClient's
 * receiveData passes to onDataReceived. getBinding must run before afterCreate, because it assigns
 * mBinding and mViewModel and registers the view-model observers that afterCreate and every click
 * handler use. A firmware upgrade moves from the update LiveData through the notice and upgrade
 * dialogs to ViewModelDeviceBts, whose connection and state LiveData report back here. The fields
 * isUpgrade, isSuccess, reason, failedCount and mOTAStatus are shared by these callbacks and
 * decide whether the success popup or the failure popup appears.
 */
package com.obvomex.tribit.moduledevice.bts68

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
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

import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo68Binding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.EqButtonNewActivity
import com.obvomex.tribit.moduledevice.activity.LightControlActivity
import com.obvomex.tribit.moduledevice.activity.ShutdownSetNewActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetNewActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSetNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * One object acts as listener for the upgrade dialog, OTAManager, BlueToothReceiver and view
 * clicks, so every callback below reads and writes the same device and upgrade fields.
 */
class BtsInfo68Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener {

    /**
     * Set by deviceReset. While true, the bond observer in obeserverBind reacts to bond changes
     * and foregroundConnect skips reconnecting. It is cleared once the device bonds again, once
     * the bonding retries run out, or in onDestroy.
     */
    private var hasReset = false

    private var deviceName: String = "Tribit XSound Mega"

    /**
     * Numeric firmware version produced by DateUtils.versionView. sleepView and voiceView compare
     * it against 10000, it is passed to queryFireVersion, and command 6 replies raise it only when
     * the reported version is higher.
     */
    private var version: Int = 10000
    /**
     * Set by updateName and consumed by nameUpdate. The tracking point and the cached bound-device
     * name are therefore synced once per rename, even though nameUpdate can be reached again
     * through the deviceResult observer.
     */
    private var isEdit_name = false

    /**
     * Budget of bonding retries after a factory reset. deviceReset refills it to 3 and
     * obeserverBind uses it up.
     */
    private var reCreateBond = 3
    private var reconnect = 3
    private var deviceNmae: String = ""

    /**
     * Created lazily in upgradeDialog and set back to null by updateDialogDismiss. Most upgrade
     * checks test both that it is non-null and that isShowing is true.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * True from onDialogUpdateNow or startDfu until the upgrade succeeds, is cancelled or times
     * out. While it is true, onResume skips checkConnection, and onDataReceived drops packets
     * whose name PageUtil.isJieli accepts.
     */
    private var isUpgrade: Boolean = false// 是否在升级
    /**
     * Local path resolved from the firmware Uri in onStartDfu. It is copied into the view model
     * only when the OTA connection reports state 1.
     */
    var filePath: String = ""
    private var filePathDsp: String = ""
    /**
     * Text shown by the failure popup. Every failure path assigns it before calling
     * showUpgradeFailedDialog, because the popup is built with whatever value it holds at that
     * moment.
     */
    private var reason: String = ""
    /**
     * Counts failure popups in a row. showType receives it so that repeated failures can show a
     * different layout. It returns to 0 on success and in onDestroy.
     */
    private var failedCount: Int = 0

    // OTA更新
    private var mOTAManager: OTAManager? = null
    /**
     * Last status passed to onStatus. A value of 5 means the transfer finished: checkOtaResult
     * then treats the upgrade as successful, and updateUpgradeView stops reporting a disconnect as
     * a failure.
     */
    private var mOTAStatus: Int = 1

    /**
     * Assigned in afterCreate. checkConnection tests isInitialized before it uses the client.
     */
    private lateinit var btClient: BtClient

    private lateinit var mBinding: ActivityBtsInfo68Binding
    lateinit var mViewModel: ViewModelDeviceBts
    private var dialogFailed: BasePopupView? = null

    /**
     * Sequence number of the last audio packet, used by onAudioDataReceived to spot gaps.
     */
    private var mAudioDataPSN = 0
    private var mRemoteStatus: RemoteStatus? = null
    private var resumed = false

    /**
     * Most recent upgrade info from the update LiveData. It is kept after the notice popup is
     * shown.
     */
    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Marks a finished upgrade. It decides whether a later OTA disconnect counts as normal or
     * triggers a reconnect, and it gates dialogStatuSuccess and updateDeviceInfo.
     * onDialogUpdateNow and updateDialogDismiss clear it.
     */
    private var isSuccess = false

    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Tells the view model which classic address this screen belongs to, before any observer
        // or query below uses it.
        mViewModel.currentAddress = device.address
        // batteryView runs before the model-specific visibility block below. For the second model
        // name, that block hides llSleepNew again even if sleepView has just shown it.
        batteryView()

        BlueToothReceiver.activityDevice
        //监听蓝牙断开事件
        mBinding.root.context.apply {

            // Creates a BlueToothReceiver with this activity as its BluetoothListener. The
            // instance is not stored in a field.
            BlueToothReceiver(this, this@BtsInfo68Activity)
        }
        // getInstance returns a nullable value, and the !! makes creation fail here if it is null.
        btClient = BtClient.getInstance(TribitApp.application)!!
        // Observed with this activity as lifecycle owner, so packets are delivered only while the
        // screen is started. Null values are skipped, and every other packet goes to
        // onDataReceived.
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }
        // Each switch to STATE_CONNECTED launches afterCreateTask on the IO dispatcher inside the
        // activity's lifecycle scope. Other states and null are ignored.
        btClient.bleState.observe(this) {
            if (it != null && it == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch(Dispatchers.IO) {
                    afterCreateTask()
                }
            }
        }
        // The dedicated upgrade button stays hidden. An upgrade is started from btn_ota or by
        // tapping the version text, and both go to the same onClick branch.
        mBinding.btnUpgrade.visibility = View.GONE
        // The Bluetooth log viewer button appears only in builds where SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        // Decided once at creation from DateUtils.hasNewVersion. A version that becomes available
        // later does not reveal the button while this screen is open.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        // Defaults first: the shutdown button is shown and the older shutdown row is hidden. The
        // model branches below then override these values.
        mBinding.btnShutdown.visibility = View.VISIBLE
        mBinding.llShutdown.visibility = View.GONE
        // The first name branch shows the voice prompt rows, the newer shutdown row and the sleep
        // separator. The second hides the newer sleep row and the voice rows and shows the older
        // shutdown toggle row. Any other name keeps the defaults set above.
        when (device.blueName) {
            "Tribit PocketGo" -> {
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                mBinding.llShutdownNew.visibility = View.VISIBLE
                mBinding.viewSleep.visibility = View.VISIBLE
            }
            "Tribit StormBox Mini+" -> {
                mBinding.llSleepNew.visibility = View.GONE
                mBinding.viewVoice.visibility = View.GONE
                mBinding.llVoice.visibility = View.GONE
                mBinding.llShutdown.visibility = View.VISIBLE
            }

        }


        // sleepList and shutdownList must fill their lists before any command 17 reply arrives,
        // because that handler indexes shutdownItems directly. The two methods append, so they
        // rely on afterCreate running once per instance.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        // The answer comes back through the deviceSupport observer, which refills
        // DateUtils.support for the help button.
        mViewModel.querySupportDevice(device.blueName, this@BtsInfo68Activity)
    }

    /**
     * Posts the device on EventBus on every call. Only after updateName has set isEdit_name does
     * it also send the rename tracking point and copy equipName into the bound-devices entry whose
     * key equals the address. It then clears the flag, so the later deviceResult callback does not
     * repeat this work.
     */
    private fun nameUpdate(address: String, equipName: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            for ((mac, _) in DateUtils.getBindDevices()) {
                val bean = DateUtils.getBindDevices()[mac]!!
                if (mac == address) {
                    bean.equipName = equipName
                }
            }
        }
    }

    /**
     * 重写设置布局方式
     */
    override fun getBinding(): ViewDataBinding {
        // Inflates the layout through DataBinding and creates the view model with the Android
        // factory. Setting lifecycleOwner lets LiveData expressions in the layout update on their
        // own. Observers and click listeners are registered here, before afterCreate runs.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_68)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * Sleep choices of 15, 30 and 60 minutes plus cancel, with value fields "0" to "3" in that
     * order.
     */
    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.fifteen_min_later), null, ResourceUtils.getString(R.string.fifteen_min_later), "0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.thirty_min_later), null, ResourceUtils.getString(R.string.thirty_min_later), "1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.sixty_min_later), null, ResourceUtils.getString(R.string.sixty_min_later), "2"))
        list.add(ItemBean(ResourceUtils.getString(R.string.cancel_sleep_mode), null, ResourceUtils.getString(R.string.cancel_sleep_mode), "3"))
    }

    /**
     * Appended in the exact order the command 17 handler indexes them: the minute choices get
     * values "1" to "4", and the off entry must stay last, at index 4.
     */
    private fun shutdownList() {
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.fifteen_min_later), null, ResourceUtils.getString(R.string.fifteen_min_later), "1"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.thirty_min_later), null, ResourceUtils.getString(R.string.thirty_min_later), "2"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.fortyfive_min_later), null, ResourceUtils.getString(R.string.fortyfive_min_later), "3"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.sixty_min_later), null, ResourceUtils.getString(R.string.sixty_min_later), "4"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.turn_off), null, ResourceUtils.getString(R.string.turn_off), "0"))
    }

    private fun batteryView() {
        // Publishes the device to the view model and converts the version string once, so that
        // every later threshold check compares numbers.
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        when (device.blueName) {
            "Tribit PocketGo" -> {
                // For the first model name the sleep row is forced visible, and sleepView may then
                // hide it again. For example, a version of 9800 ends with the row hidden and
                // isSleepNew false.
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
                sleepView(10000)
                voiceView(10000)
            }
            "Tribit StormBox Mini+" -> {
                mViewModel.isSleepNew = true
                sleepView(10000)
            }


        }
        // Runs last, after device is published, and reads the left-battery string that the device
        // already holds.
        lowBattery()
    }

    /**
     * 按固件版本显示休眠设置
     */
    private fun sleepView(bts: Int) {
        // A version at or above bts shows the newer sleep row. For example, version 10000 with bts
        // 10000 shows it, and 9999 hides it and marks isSleepNew false.
        if (version >= bts) {
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
        } else {
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.isSleepNew = false
        }
    }

    /**
     * 按固件版本显示语音提示设置
     */
    private fun voiceView(bts: Int) {
        // The separator is made visible first. Below the threshold, everything in the new-style
        // row is hidden and the older toggle icon ivVoice is shown instead, so exactly one voice
        // control stays visible.
        mBinding.viewVoice.visibility = View.VISIBLE
        if (version >= bts) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE

        }
    }

    /**
     * An empty left value leaves the flag untouched. A level from 0 to 20 sets
     * EqListUtil.isLowBattery. This method only ever sets the flag to true, and the upgrade click
     * path reads it to block upgrades.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val battery = Integer.parseInt(device.left!!)
            if (battery in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * Attaches the click listener for ll_voice here rather than in initListener, so the row opens
     * the voice settings screen only after this method has run.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * Every control routes to onClick, which dispatches on the view id.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.llShutdownNew.setOnClickListener(this)
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    private fun initObserver() {
        // Registers the view model's own observers with this activity as owner before the LiveData
        // below are observed.
        mViewModel.observer(this)
        // A non-null result means a firmware update is available. Only the notice popup appears at
        // first, and the upgrade dialog opens once the user confirms it.
        mViewModel.update.observe(this) {
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }
        // A confirmed deletion removes every stored DeviceBean row with this mac before
        // deleteSuccess closes the screen.
        mViewModel.delete.observe(this) {
            if (it == true) {
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            if (it != null) {
                nameUpdate(it.mac, it.equipName)
            }
        }
        // productFaqUrl is parsed as a JSON list of SupportBean, which replaces DateUtils.support.
        // An empty string leaves the previous list in place.
        mViewModel.deviceSupport.observe(this) {
            if (it != null) {
                val type = object : TypeToken<MutableList<SupportBean?>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list: MutableList<SupportBean> = GsonUtils.fromJson(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }

        // State 1 counts only when the view model says it is connected and has a connectedDevice.
        // The firmware path is copied in before initOtaManager, then isAuth runs, and then
        // initObserverTask is launched in the lifecycle scope.
        mViewModel.otaConnectionMLD.observe(this) { connectionEvent ->
            if (connectionEvent.state == 1) {
                if (mViewModel.isConnected()) {
                    if (mViewModel.connectedDevice != null) {
                            mViewModel.filePath = filePath
                            mViewModel.initOtaManager()
                            mViewModel.isAuth()
                            lifecycleScope.launch {
                                initObserverTask()
                            }
                    }
                }
            }
            // A drop after a successful upgrade is handled like an ordinary disconnect. Any other
            // drop reconnects to the device named in the event, so a link lost mid-upgrade is
            // retried.
            if (0 == connectionEvent.state) {
                LogUtils.d("OTA升级--连接断开 ${connectionEvent.device?.address}")
                if (isSuccess) {
                    blueDisconnect()
                } else {
                    mViewModel.connectDevice(connectionEvent.device!!)

                }
            }
        }

        mViewModel.otaStateMLD.observe(this) { otaState ->
            LogUtils.d("OTA升级状态-- ${otaState.state}")
            when (otaState.state) {
                0 -> {
                    // State 0 marks the end of an upgrade. The cast to OTAEnd is needed to read
                    // its result code.
                    LogUtils.d("OTA升级状态-- ${(otaState as OTAEnd).code}")
                    when (otaState.code) {
                        // Code 0 is the only success code. It clears isUpgrade so that onResume
                        // and onDataReceived behave normally again.
                        0 -> {
                            isSuccess = true
                            isUpgrade = false
                            dialogStatuSuccess()//下载成功
                        }
                        // These codes replace reason with the bts33Reason text, which tells the
                        // user to restart the app, instead of showing the raw code.
                        3, 4114, 12295, 20481 -> {
                            val code = otaState.code
                            LogUtils.d("OTA失败 重新连接-- $code ${otaState.device?.name} ${otaState.device?.address}")
                            bts33Reason()
                            showUpgradeFailedDialog()
                        }
                        // These end codes raise neither a success nor a failure popup, and the
                        // upgrade flags stay as they are.
                        1048575, 1, 16392, 20485 -> {}
                        else -> {
                            // Any other end code is shown to the user as its plain decimal number.
                            reason = otaState.code.toString()
                            LogUtils.d("OTA失败 重新连接-- ${otaState.code} ${otaState.device?.name} ${otaState.device?.address}")
                            showUpgradeFailedDialog()
                        }
                    }

                }
                1 -> {
                    // State 1 only changes the status text of the upgrade dialog.
                    setUpgradeCheck()
                }
                2 -> {
                    // Progress for state 2 arrives separately through progressData, so nothing is
                    // read here.
                    otaState as OTAWorking
                }
                3 -> {
                    LogUtils.d("OTA升级状态-- 需要回连 ${otaState.state} ${otaState.device?.address}")
                    val address = otaState.device?.address
                    if (!TextUtils.isEmpty(address)) {
                        // The first 15 characters are the first five bytes with their colons, and
                        // the rest is the final byte. For example, "12:34:56:78:9A:FE" splits into
                        // "12:34:56:78:9A:" and "FE", and reconnects to "12:34:56:78:9A:FF".
                        val first = address?.substring(0, 15)
                        val last = address?.substring(15)
                        // 回连地址为原地址末字节加一
                        var last2 = ((Integer.parseInt(last!!, 16) + 1) and 0xFF).toString(16)
                        // getRemoteDevice accepts only uppercase two-digit hex per byte. For
                        // example, "0A" + 1 gives "b", which becomes "0B" here. A final byte of FF
                        // wraps to "00".
                        last2 = last2.padStart(2, '0').uppercase(Locale.ROOT)
                        val test = first + last2
                        LogUtils.d("OTA升级状态-- 需要回连 ${otaState.state} $test")
                        // getRemoteDevice throws IllegalArgumentException for a malformed address,
                        // which is why the final byte is padded and uppercased above.
                        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(test)
                        mViewModel.connectDevice(remoteDevice)
                    }
                }
            }
        }

        mViewModel.progressData.observe(this) { progressViewData ->
            progress(progressViewData.progressInPercent.toInt())
        }
    }

    /**
     * The Chinese text is chosen only when the saved app_language is exactly "zh". Any other
     * value, including a missing one, gives the English text.
     */
    private fun bts33Reason() {
        reason = if (SPUtils.getInstance().getString("app_language") == "zh") {
            "请杀掉APP,重新尝试固件升级。"
        } else {
            "Please kill the app and try the firmware upgrade again."
        }
    }

    private fun setUpgradeCheck() {
        // Does nothing when no upgrade dialog exists.
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.checking))
    }

    /**
     * Cleanup on the device runs only while the classic link is up: the default EQ is restored
     * (except for the second model name), a disconnect command is sent, and BLE is disconnected.
     * The local bound-device entry is removed in every case.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            if (device.blueName != "Tribit StormBox Mini+") {
                btClient.setDefaultEq(device.blueName)
            }
            btClient.bleSendDataNormal(Bts13Util.disconnect())
            btClient.bleDisconnect()
        }
        DateUtils.getBindDevices().remove(device.address)
        // finish comes before the events are posted. Listeners still receive the
        // DeleteDeviceEvent, built from the adapter's BluetoothDevice for this address.
        finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault().post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }


    private fun dialogStatuSuccess() {
        // Does nothing unless isSuccess is set, so the callers checkOtaResult and the OTA end code
        // 0 must set it first.
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_successed))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    private fun updateDeviceInfo() {
        // Runs only after a successful upgrade, when a command 6 reply reports a higher version.
        // It stores the device JSON under device_info1 and persists the new version through
        // updateName.
        if (isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // checkConnection can close connections and reconnect, so it is skipped while an upgrade
        // is using the link.
        if (!isUpgrade) {
            checkConnection()
        }
    }

    /**
     * Both model names ask for the sleep state. The first also asks for sound, voice and game
     * state. Every reply is handled by onDataReceived.
     */
    fun queryLightMode() {
        when (device.blueName) {
            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.sleepState)
            }
            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts13Util.sleepState)
                btClient.bleSendDataNormal(Bts13Util.sound)
                btClient.getVoice(device.blueName)
                btClient.bleSendDataNormal(Bts13Util.game)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the upgrade dialog and releases the view model's resources. It also resets the
        // failure count and reset flag held by this instance.
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mViewModel.destroy()
        hasReset = false
    }

    private fun initStrings() {
        // The device name is joined straight onto the settings string with no separator.
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.firmware_version)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_the_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_the_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.shutdown)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.auto_sleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.auto_shutdown)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.auto_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_prompt)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.clock)
        sleepTime()
        mBinding.tvEqButton.text = ResourceUtils.getString(R.string.eq_button_setting)
        mBinding.btnEqButton.text = ResourceUtils.getString(R.string.eq_button_setting)
    }

    private fun sleepTime() {
        // The stored value is the sleep time in minutes for this address, 0 when absent. For
        // example, 95 splits into 1 hour and 35 minutes, and updateSleepNew writes the same 95
        // back.
        val sleepTime = SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        val sleepH = sleepTime / 60
        val sleepM = sleepTime % 60
        updateSleepNew(sleepH, sleepM)
    }

    /**
     * Stores the combined minutes per address and keeps sleep_time only for positive values, so
     * cancelling leaves the last positive time stored. It also updates the label and sends a
     * tracking point chosen by the minute range.
     */
    private fun updateSleepNew(h: Int, m: Int) {
        sleepH = h
        sleepM = m
        val time = sleepH * 60 + m
        SPUtils.getInstance().put("bts35_sleep_time" + device.address, time)
        if (time > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, time)
        } else {
            isSleep = false
        }
        // The first # in the template gets the hours and the second gets the minutes. For example,
        // 1 and 35 fill it with 1 and 35.
        val sleepTime = ResourceUtils.getString(R.string.h_min_later)!!.replaceFirst("#", sleepH.toString()).replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$sleepTime")
        mBinding.tvSleepTimeNew.text = sleepTime
        // The time is in minutes. A negative value falls to the else branch, which also replaces
        // the text.
        val point: String = when (time) {
            0 -> {
                // A total of 0 replaces the formatted hours-and-minutes text with the turn_on
                // label.
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_on)
                "32104_56"
            }
            in 1..29 -> {
                "32104_51"
            }
            in 30..59 -> {
                "32104_52"
            }
            in 60..Int.MAX_VALUE -> {
                "32104_53"
            }
            else -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
                "32104_55"
            }
        }
        // Every call reports a point, including the calls from initStrings and from device
        // replies, not only user changes.
        UpdateUtils.synchPoint(point, device.blueName)
    }

    override fun onClick(v: View) {
        // Most device actions first check the classic Bluetooth connection and show a disconnected
        // toast when it is down. Help icons and the log screen skip that check.
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ivSetting -> {
                // The help page uses DateUtils.support, which the deviceSupport observer fills,
                // and it needs a network connection.
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.btn_delete -> {
                // Any exception while building the delete dialog is printed and ignored, so the
                // screen stays open.
                try {
                    showDeleteDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //固件升级
            R.id.btn_ota, R.id.btn_upgrade, R.id.tv_version -> {
                // The upgrade checks run in order: network, app version, classic connection,
                // device low battery, and finally phone battery in phoneBattery. The first check
                // that fails stops the flow.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                    return
                }
                val appVersionOk = DialogDefault.checkAppVersion(mBinding.root.context)
                if (!appVersionOk) {
                    //版本不对
                    return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                  // EqListUtil.isLowBattery is set by lowBattery when the device's left battery is
                  // 20 or lower.
                  if (EqListUtil.isLowBattery){
                      DialogDefault.showLowBatteryDialog(mBinding.root.context)
                      return
                  }
                    phoneBattery()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ll_name -> {
                showNameEditDialog()
            }
            R.id.btn_time -> {
                timePage()
            }
            R.id.ll_sleep_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ll_shutdown_time -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Toggles the local flag, then updates the icon, persists the value per
                    // address, sends the command and reports the tracking point, in that order.
                    // shutdown reads the new value.
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance().put("bts35_auto_shutdown" + device.address, isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.iv_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Flips the stored prompt flag for this address and sends the new value
                    // through btClient.setVoice.
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }

            }
            R.id.llShutdownNew -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))

                }
            }
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.btn_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.btn_log -> {
                ActivityUtils.startActivity(BlueLogsActivity::class.java)
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.iv_help, R.id.ivHelpNew, R.id.tv_shutdown -> {
                DialogDefault.showShutdownDialog1(mBinding.root.context, device.blueName)
            }
            R.id.iv_help_mac -> {
                DialogDefault.showMacDialog1(mBinding.root.context)
            }
            R.id.iv_help_game -> {
                context?.let {
                    DialogDefault.showVoideDialog1(it)
                }
            }
            R.id.iv_help_eq -> {
                DialogDefault.showEqDialog2(mBinding.root.context)
            }
            R.id.iv_help_fire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }
            R.id.ivHelpVolume -> {
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }
            R.id.ivHelpVoice -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }
            R.id.iv_help_howling -> {
                DialogDefault.showHowlingDialog1(mBinding.root.context)
            }
            R.id.ll_eq -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(EqButtonNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            //灯光设置
            R.id.ll_light -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {

                    // The LightControlActivity receives the device under the device_info1 key.
                    val intent = Intent()
                    intent.putExtra("device_info1", device)
                    intent.setClass(mBinding.root.context, LightControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            //灯光音量模式
            R.id.ivVolume -> {
                // A tap that comes too soon after the previous one is ignored before any state
                // changes.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVolume = !isVolume
                    // lightVolume mirrors isVolume as 1 or 0. It is published to the view model
                    // and sent only when btClient.io is non-null.
                    lightVolume = if (isVolume) 1 else 0
                    mViewModel.lightVolume.value = lightVolume
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            //语音提示
            R.id.ll_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

        }
    }

    /**
     * Opens the clock settings only while the classic link is up.
     */
    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    private fun shutdownEvent() {
        // Chooses the enable or disable point from the new isShutDown value. Unlike most points
        // here, it is reported with device.name instead of blueName.
        val point: String = if (isShutDown) {
            "32104_9"
        } else {
            "32104_10"
        }
        UpdateUtils.synchPoint(point, device.name)
    }


    /**
     * Starts true and is later set by the iv_voice toggle and by voice replies (commands -111 and
     * 145).
     */
    private var isVoice = true//语音提示
    //自动关机
    private var shutDown = 0
    /**
     * Toggled by iv_shutdown and set from command 17 replies, where any third field other than "0"
     * counts as enabled.
     */
    private var isShutDown = true
    /**
     * Current sleep time, written by updateSleepNew and used to seed the time picker.
     */
    private var sleepH = 0
    private var sleepM = 0
    /**
     * True whenever the combined sleep time is above 0.
     */
    private var isSleep = false //是否设置了休眠时间
    private var list = arrayListOf<ItemBean>()
    private var shutdownItems = arrayListOf<ItemBean>()
    /**
     * isVolume and lightVolume hold the light volume mode, where lightVolume 1 means on.
     */
    private var isVolume = false
    private var lightVolume = 1

    private fun shutdown() {
        // The second model name takes a boolean on/off command. The first takes the numeric mode
        // held in shutDown.
        when (device.blueName) {
            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.autoCloseSet(isShutDown))
            }
            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))
            }
        }
    }

    private fun voice() {
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    private fun deviceReboot() {
    }

    /**
     * Set from command 40 replies, where a payload state of 1 means game mode.
     */
    private var isGame = false //游戏模式

    /**
     * Battery type reported by command 18, also persisted per address.
     */
    private var batteryType = 0

    /**
     * 检查手机电量
     */
    private fun phoneBattery() {
        val batteryManager = mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Capacity in percent. A value of 10 blocks the upgrade with a phone low-battery dialog,
        // while 11 goes on to the firmware query, whose result comes back through the update
        // LiveData.
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            isDsp = false
            mViewModel.queryFireVersion(this, device.blueName, mBinding.root.context.packageName, version)
        }
    }

    private var isDsp = false

    //蓝牙连接
    private fun otaConnect() {
        // Closes BtClient's current connections before an OTA link is opened. onStartDfu and
        // checkAndReconnect call this.
        btClient.bluetoothAdapter.getRemoteDevice(device.address)
        btClient.closeConnections()
    }

    private fun showUpgradeDialog(it: LastUpgradeInfo) {
        // Notice type 1. The upgrade dialog opens only from the popup's onGot callback.
        DialogDefault.showUpgradeNoticeDialog(
            this, 1, object : UpgradeNoticePopup.Listener {
                override fun onGot() {
                    upgradeDialog(it)
                }
            })
    }

    private fun upgradeDialog(it: LastUpgradeInfo) {
        // The dialog is reused between attempts. It shows and resets only when it is not already
        // visible, so a second update event does not wipe the progress of a dialog that is open.
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
        }
        // The upgrade info is passed to the dialog only for names that PageUtil.isJieli accepts.
        if (PageUtil.isJieli(device.blueName)) {
            mDeviceUpdateDialog?.setUpgradeInfo(it, 2)
        }
        if (!(mDeviceUpdateDialog?.isShowing!!)) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }


    /**
     * 删除设备弹窗
     */
    private fun showDeleteDialog() {
        // Only the positive button starts deletion, and the negative button simply closes the
        // dialog.
        DialogHelper.getNormalDialog(mBinding.root.context).setContent(ResourceUtils.getString(R.string.sure_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            }
            ).show()
    }

    //关机弹框
    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context).setContent(ResourceUtils.getString(R.string.sure_shutdown_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Sends the shutdown command and leaves the screen right away, without waiting
                    // for the device to confirm.
                    shutdownDevice()
                    finish()
                }
            }).show()
    }

    private fun showResetDialog() {
        // Confirming starts deviceReset, which shows its own loading dialog.
        DialogHelper.getNormalDialog(mBinding.root.context).setTitle(ResourceUtils.getString(R.string.restore_factory_settings)).setContentLeft(ResourceUtils.getString(R.string.clear_connection_reconnect))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }

    private fun showCancelUpgradeDialog() {
        // Cancels at once with no extra confirmation step.
        cancelUpgrade()
    }

    private fun showUpgradeFailedDialog() {
        // The upgrade dialog is hidden rather than dismissed, so reshow can bring it back with its
        // state for a retry. Any previous failure popup is dismissed first.
        failedCount++
        mDeviceUpdateDialog?.hide()
        dialogFailed?.dismiss()
        dialogFailed = null
        if (dialogFailed == null) {
            // The popup is rebuilt on each call, using the current reason value, and its type is
            // then set from failedCount.
            dialogFailed = XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
                .asCustom(UpgradeFailedPopup(mBinding.root.context, device.blueName, reason, object : UpgradeFailedPopup.OnDialogItemClick {
                    override fun onCancel() {
                        // Cancelling from the failure popup releases the upgrade dialog and starts
                        // an ordinary reconnect.
                        updateDialogDismiss()
                    }

                    override fun onRetry() {
                        // A retry needs the classic link. Without it, reason changes to the
                        // disconnected text and the upgrade dialog is released instead.
                        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                            reshow()
                            startDfu()
                        } else {
                            reason = ResourceUtils.getString(R.string.bluetooth_disconnected)
                            updateDialogDismiss()
                            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                        }
                    }

                    override fun onHelp() {
                        DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                    }
                }))
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)

        // The new popup is not shown yet at this point, so this normally shows it.
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed!!.show()
        }
        // Every failure popup sends the same tracking point, whatever the cause.
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    private fun reshow() {
        // Nothing happens if updateDialogDismiss has already released the dialog.
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }

    /**
     * 名称修改
     */
    private fun showNameEditDialog() {
        // The new name is checked against every bound device's equipName, including this device's
        // own, so entering the current name unchanged is reported as already existing.
        if (::mBinding.isInitialized && mBinding.root != null) {
            XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false).enableDrag(false).autoOpenSoftInput(true).dismissOnBackPressed(false).asCustom(
                context?.let {
                    NameEditDialog(it, object : NameEditDialog.onNameListener {
                        override fun onName(name: String) {
                            var isExit = false
                            for ((s) in DateUtils.getBindDevices()) {
                                val bean = DateUtils.getBindDevices()[s]!!
                                if (name == bean.equipName) {
                                    isExit = true
                                }
                            }
                            if (isExit) {
                                ToastUtils.show(ResourceUtils.getString(R.string.name_already_exist))
                            } else {
                                // The new name is applied to the device, the view model, the name
                                // label and the title before being persisted through updateName.
                                device.name = name
                                mViewModel.device.value?.name = name
                                mBinding.tvDeviceName.text = name
                                mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings) + name
                                updateName()
                            }
                        }
                    }, mViewModel.device.value?.name)
                }
            ) .show()
        }
    }

    /**
     * 更新设备名称
     */
    private fun updateName() {
        // Sets the flag before nameUpdate runs at the end, so that call sends the rename point and
        // updates the bound-device cache.
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        bean.firmwareVersion = device.version
        bean.equipName = device.name
        // Besides the name, the stored row gets the current firmware version and active time, and
        // needUpload is set so the row is queued for upload.
        val nowTime = TimeUtils.getNowTime()
        bean.equipActiveTime = nowTime
        bean.needUpload = true
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", device.address))
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * 重置
     */
    private fun deviceReset() {
        // hasReset and a full retry budget are set before anything else, so that the bond observer
        // reacts to the unpairing below.
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(ResourceUtils.getString(R.string.loading))
        loadingDialog.show()
        hasReset = true
        reCreateBond = 3
        when (device.blueName) {
            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                // Only the two handled model names are sent the reset command. Other names still
                // go through the unpair and re-bond steps.
                btClient.bleSendDataNormal(Bts13Util.reset())

            }
        }
        lifecycleScope.launch {
            // The 2000 ms wait separates sending the reset command from unpairing, and the 100 ms
            // after unpair separates it from createBond. Later bond changes are handled in
            // obeserverBind.
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            unpair()
            delay(100)
            remoteDevice.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.factory_reset_successed))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    /**
     * 删除设备
     */
    private fun deviceDelete() {
        val scanBean = DateUtils.getBindDevices()[device.address]
        // Requests an equipId when the bound-device entry has none.
        if (TextUtils.isEmpty(scanBean?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        // The row is marked deleted and flagged for upload rather than removed. deleteSuccess runs
        // only when that save succeeds, and with no stored row nothing happens and the screen
        // stays open.
        val dataSupport = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (dataSupport != null) {
            dataSupport.needUpload = true
            dataSupport.isDel = "1"
            if (dataSupport.saveOrUpdate("mac=?", device.address)) {
                deleteSuccess()
            }
        }
    }

    /**
     * 解绑蓝牙
     */
    private fun unpair() {
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Takes the system's current name for the device when it has one, before the connections
        // and the pairing are dropped.
        if (!TextUtils.isEmpty(bluetoothDevice.name)) {
            device.blueName = bluetoothDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(bluetoothDevice)
        ConnectionUtils.unpairDevice(bluetoothDevice)
    }

    // ********************* OTA更新 *********************
    private fun cancelUpgrade() {
        // Releases the dialog and reconnects before the OTA work is cancelled.
        updateDialogDismiss()
        mOTAManager?.cancel()
        mViewModel.cancelOTA()
    }

    override fun onDialogUpdateNow() {
        // Marks the start of an attempt and clears any earlier success.
        isSuccess = false
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        // The view model gets the Uri itself. If no file path can be resolved, nothing else
        // happens.
        mViewModel.setDfuFile(uri)
        val filePath = DateUtils.getFilePath(mBinding.root.context, uri)
        filePath?.let {
            // Posts PlayStatusEvent(0) before connections are closed for the upgrade.
            EventBus.getDefault().post(PlayStatusEvent(0))
            this.filePath = it
            lifecycleScope.launch {
                otaConnect()
                // The four names excluded by this condition only have their connections closed.
                // Every other name waits 1500 ms and then goes on to otaPrepare.
                if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2"
                    && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "TRIBIT StormBox Blast 2") {
                    delay(1500)
                    otaPrepare()
                }
            }
        }
    }

    /**
     * The retry path from the failure popup. It waits 300 ms, rather than the 1500 ms used in
     * onStartDfu, before otaPrepare.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            mDeviceUpdateDialog?.tiemCheck()
            lifecycleScope.launch {
                delay(300)
                otaPrepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /**
     * OTA升级连接准备
     */
    private fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lifecycleScope.launch {
                // The helper is initialised and 3 s pass before connecting. The connection uses
                // the BLE address, not the classic one, and its result arrives through
                // otaConnectionMLD.
                mViewModel.initHelper()
                delay(3000)
                val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.bleAddress)
                mViewModel.connectDevice(bluetoothDevice)
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }


    override fun onCancelUpdate() {
        // During an upgrade, closing the dialog also cancels the OTA work. Otherwise it only
        // releases the dialog and reconnects.
        if (isUpgrade) {
            showCancelUpgradeDialog()
            return
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // Download failures are logged with category 0, and unzip failures and timeouts with
        // category 2.
        reason = ResourceUtils.getString(R.string.download_failed)
        if (SConfig.IS_TEST){
            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(0, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), "下载失败", "设备信息页面")
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.unzip_failed)
        if (SConfig.IS_TEST){
            ToastUtils.show("解压失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {

            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), "解压失败", "设备信息页面")
        }
    }

    /**
     * reason is set on the calling thread, while the flag change, the cancel and the popup run on
     * the UI thread.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.update_timeout)
        runOnUiThread {
            isUpgrade = false
            mOTAManager?.cancel()
            mViewModel.cancelOTA()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), "固件升级超时", "设备信息页面")
        }
    }

    private fun updateDialogDismiss() {
        // The flags are cleared only if a dialog existed, but normalReconnect runs either way.
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // An unbonded device is bonded again. A bonded device reconnects only for the two handled
        // model names, and a device in BOND_BONDING is left alone.
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
        } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            when (device.blueName) {
                "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                    checkedToConnect(remoteDevice)
                }
            }
        }
    }

    private fun upgradeErrorLog(error: String) {
        // Logged with category 3, which every OTAManager status and error failure uses.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(3, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), error, "设备信息页面")
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDismiss() {

    }

    fun onDataReceived(receiveData: ReceiveData) {
        // Packets are handled only while this screen is on top and only when they come from this
        // device's classic or BLE address.
        if (ActivityUtils.getTopActivity() is BtsInfo68Activity) {
            if (device.address == receiveData.address || device.bleAddress == receiveData.address) {
                LogUtils.d("接收数据 ${receiveData.data.asList()}")
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receiveData.data.asList()}"))
                // While upgrading, packets whose name PageUtil.isJieli accepts are dropped.
                // Otherwise, one from the BLE address posts a connected status.
                if (PageUtil.isJieli(receiveData.name)) {
                    if (isUpgrade) {
                        return
                    }
                    if (!TextUtils.isEmpty(receiveData.address) && device.bleAddress == receiveData.address) {
                        normalView()
                    }
                }
                var data1: ByteArray
                if (receiveData.name == "Tribit StormBox Mini+" || receiveData.name == "Tribit PocketGo") {
                    if (receiveData.data.size < 9) {
                        return
                    }
                    // 多个数据包粘连时拆分处理
                    val data2Length = (receiveData.data[7].toInt() and 0xFF) + (receiveData.data[8].toInt() and 0xFF) * 256
                    // A length of 9 or less, or one that is not smaller than the buffer, means the
                    // whole buffer is treated as one packet.
                    if (receiveData.data.size > data2Length && data2Length > 9) {
                        LogUtils.d("接收的数据 连包了")
                        val next = ReceiveData(receiveData.name, receiveData.address, receiveData.data.copyOfRange(data2Length, receiveData.data.size))
                        // If the trailing part is shorter than 9 bytes, it is skipped and the
                        // leading packet is still handled.
                        if (next.data.size >= 9) onDataReceived(next)
                        data1 = receiveData.data.copyOfRange(0, data2Length)
                    } else {
                        data1 = receiveData.data
                    }

                } else {
                    data1 = receiveData.data
                }
                // Only frames whose first byte is 9 are parsed. Others are logged and ignored.
                if (data1[0].toInt() == 9) {
                    val receive = Bts35BlueUtil.getReceive(data1)
                    when (receive.command) {
                        6 -> {
                            // The firmware string is cut at "v", and the text up to the next "v"
                            // becomes the version. For example, "BTv1.0.5" gives versionName
                            // "v1.0.5". A string without "v" is ignored.
                            val response = Bts35BlueUtil.payloadToString( receive)
                            if (response.split("v").size < 2) {
                                return
                            }
                            val versionDec = DateUtils.versionView("v" + response.split("v")[1])
                            device.versionName ="v" + response.split("v")[1]

                            device.version = versionDec.toString()
                            mBinding.tvVersion.text = device.versionName
                            // A higher reported version raises the stored one. It is persisted
                            // only if an upgrade has just succeeded, because updateDeviceInfo
                            // checks isSuccess.
                            if (versionDec > version) {
                                version = versionDec
                                updateDeviceInfo()
                            }
                        }
                        2 -> {
                            // The single state value becomes the left battery level and the right
                            // level is set to "0". The low-battery flag is not recomputed here.
                            val data = Bts35BlueUtil.payloadToState( receive)
                            device.left = data.toString()
                            device.right = "0"

                        }
                        25 -> {// 时间格式
                            val data = Bts11Util.payloadToState(receive)
                            // Stored under the address followed by time_format, the reverse of the
                            // prefix-first keys used elsewhere.
                            SPUtils.getInstance().put(device.address + "time_format", data)
                        }
                        21 -> {// 灯光发生变化
                            val data = Bts35BlueUtil.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "light_mode", data)
                        }
                        17 -> {//休眠时间及自动关机
                            // The payload is a comma list of hours, minutes and an optional
                            // shutdown mode, with empty pieces dropped. For example, "1,30,2"
                            // gives 90 minutes of sleep, and for the first model name it shows
                            // shutdownItems[1].
                            val data = Bts35BlueUtil.payloadToString(receive)
                            val state = data.split(",")
                            val sleepStr = ArrayList<String>()
                            for (s in state) {
                                if (!TextUtils.isEmpty(s)) {
                                    sleepStr.add(s)
                                }
                            }
                            if (!TextUtils.isEmpty(data) && sleepStr.isNotEmpty()) {
                                val sleepH = Integer.parseInt(sleepStr[0])
                                val sleepM = Integer.parseInt(sleepStr[1])
                                val shutdownMode = if (sleepStr.size > 2) {
                                    sleepStr[2]
                                } else {
                                    ""
                                }
                                val sleepTime = sleepH * 60 + sleepM
                                updateSleepNew(sleepH, sleepM)
                                SPUtils.getInstance().put("bts35_sleep_time" + device.address, sleepTime)
                                when (device.blueName) {
                                    "Tribit PocketGo" -> {
                                        val mode = Integer.parseInt(shutdownMode)
                                        SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, mode)
                                        isShutDown = shutdownMode != "0"
                                        // Modes 1..4 map to shutdownItems[mode - 1]. Any other value,
                                        // including 0, shows shutdownItems[4], whose value field is "0".
                                        when (mode) {
                                            in 1..4 -> {
                                                mBinding.tvShutdownState.text = shutdownItems[mode - 1].title
                                            }
                                            else -> {
                                                mBinding.tvShutdownState.text = shutdownItems[4].title
                                            }
                                        }
                                    }
                                    else -> {
                                        // For other names, a missing third field becomes "", which
                                        // is not "0", so auto shutdown is shown as enabled.
                                        isShutDown = shutdownMode != "0"
                                        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                                    }
                                }
                            }
                        }
                        18 -> {
                            batteryType = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                        }
                        -111, 145 -> {
                            when (device.blueName) {
                                "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                                    val data = Bts12Util.payloadToString(receive)
                                    LogUtils.d("语音提示开关-- $data")
                                    data.split(",")
                                    // Any "1" in the text counts as enabled. For example, "0,1"
                                    // turns the prompt on.
                                    isVoice = data.contains("1")
                                    mBinding.viewVoice.visibility = View.VISIBLE
                                    mBinding.llVoice.visibility = View.VISIBLE
                                    if (isVoice) {
                                        mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_on)
                                    } else {
                                        mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_off)
                                    }

                                    /**
                                     * 语音提示
                                     * */
                                    if (receive.payload.size == 5) {
                                        voiceView(10000)
                                    }
                                    SPUtils.getInstance().put(device.address + "voice_mode", data)
                                }
                                else -> {
                                    // For other names, any nonzero state means the prompt is
                                    // enabled.
                                    val data = Bts35BlueUtil.payloadToState(receive)
                                    SPUtils.getInstance().put("voice_prompt" + device.address, data)
                                    isVoice = data != 0
                                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                                }
                            }
                        }
                        40 // 游戏模式
                        -> {
                            // Persisted per address, and only a state of 1 sets isGame.
                            val data = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put("game_mode${device.address}", data)
                            isGame = data == 1
                            LogUtils.d("游戏模式-- $isGame")
                        }
                    }
                }
            }
        }
    }

    fun progress(pro: Int) {
        // Works whether it is called from the LiveData observer or from another thread.
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    override fun onStatus(status: Int) {
        LogUtils.d("OTAManager Status: $status")
        // Recorded before the UI work so that checkOtaResult and updateUpgradeView see the newest
        // status.
        mOTAStatus = status
        runOnUiThread {
            when (status) {
                1 -> {
                    // Status 1 counts as a failure only while an upgrade is running.
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")

                    }
                }
                0 -> {
                    // Status 0 is a failure during an upgrade except for the three names excluded
                    // here.
                    if (isUpgrade && device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "TRIBIT StormBox Blast 2") {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }
                // Status 3 starts the transfer on the OTAManager.
                3 -> {
                    //开始升级
                    mOTAManager?.upgrade()
                }
                5 -> {
                    LogUtils.d("传输成功")
                }
                else -> {
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        LogUtils.d("onAudioDataReceived: " + psn + ", " + len + ", " + Utils.hexBuffer2String(data))
        runOnUiThread {
            // A non-positive psn restarts the count. Otherwise a gap is shown, for example last 4
            // and current 6, and the current value is stored either way.
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            }
            if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    override fun onProgress(sent: Int, total: Int) {
        // The percent is computed in floating point. For example, 512 of 2048 gives 25. A total of
        // 0 yields NaN or Infinity, which convert to 0 or Int.MAX_VALUE.
        val progress = sent.toDouble() / total * 100
        runOnUiThread {
            // Progress after a failure dismisses the failure popup and shows the upgrade dialog
            // again.
            if (dialogFailed != null && dialogFailed!!.isShow) {
                dialogFailed!!.dismiss()
            }
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog?.isShowing!!) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progress.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            // The popup shows the code and message together, while only the message is written to
            // the problem log.
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    override fun onStateChanged(state: Boolean) {
        // The link counts as up only when the state is true and the classic connection is
        // confirmed. Anything else is treated as a disconnect and posted as such.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    private fun blueDisconnect() {
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        // A disconnect is reported as an upgrade failure only while this screen is on top, the
        // dialog is showing, an upgrade is running and the transfer has not yet reached status 5.
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfo68Activity && mDeviceUpdateDialog?.isShowing!! && mOTAStatus != 5 && isUpgrade) {
            ToastUtils.show(ResourceUtils.getString(R.string.firmware_updating_bluetooth_disconnected_toast))
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.bluetooth_disconnected))
            mDeviceUpdateDialog?.reset()
            reason = ResourceUtils.getString(R.string.bluetooth_disconnected)
            showUpgradeFailedDialog()
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    override fun onConnected(bluetoothDevice: BluetoothDevice?, isConnected: Boolean) {
        bluetoothDevice?.let {
            // For this device, a connect reconnects the data link and a disconnect may fail the
            // upgrade. After either, checkOtaResult can turn a finished transfer into success.
            if (device.address == it.address) {
                if (isConnected) {
                    normalView()
                    foregroundConnect(it)
                } else {
                    LogUtils.d("蓝牙连接断开-- ${it.name}  ${it.address}")
                    blueDisconnect()
                }
                checkOtaResult()
            } else {
                // Events for other devices are ignored while BtClient's io link is connected.
                val io = btClient.io
                if (io != null && io.isConnected) {
                    return
                }
                if (!isConnected && device.isConnected) {
                    normalView()
                    checkOtaResult()
                }
            }
        }
    }

    private fun foregroundConnect(bluetoothDevice: BluetoothDevice) {
        // After a factory reset, or when another screen is on top, no reconnect is started. The
        // reconnect runs 150 ms after the event.
        if (!hasReset && ActivityUtils.getTopActivity() is BtsInfo68Activity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(bluetoothDevice)
            }
        }
    }

    private fun checkAndReconnect(bluetoothDevice: BluetoothDevice) {
        // During a visible upgrade, the connections are only closed so the OTA link can take over.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!! && isUpgrade) {
            otaConnect()
            return
        }
        if (device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit PocketGo") {
            checkedToConnect(bluetoothDevice)
        }
    }

    private fun checkOtaResult() {
        // Success is declared only when the transfer reached status 5 and the upgrade dialog is
        // still showing. mOTAStatus returns to 0 so a later connect event cannot repeat it.
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!!) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    private fun checkedToConnect(bluetoothDevice: BluetoothDevice) {
        LogUtils.d("连接设备-- ${bluetoothDevice.name}")
        connectBts33(bluetoothDevice)
    }

    /**
     * 连接BTS33前准备操作
     * @param device
     */
    private fun connectBts33(device: BluetoothDevice) {
        // device here is the BluetoothDevice parameter, which hides the activity's device. A BLE
        // address remembered for this classic address is connected directly, and without one a
        // scan by the classic address starts.
        val oldAddress = SPUtils.getInstance().getString("ble_address" + device.address, "")
        val name = device.name
            btClient.setDeviceName(name)
            if (TextUtils.isEmpty(oldAddress)) {
                btClient.bleScan(device.address)
            } else {
                btClient.bleConnectNormal(device, oldAddress!!)
            }
    }


    /**
     * 检查是否连接经典蓝牙
     */
    private fun checkConnection() {
        // Nothing happens unless the client exists and the classic link is up. A data thread
        // belonging to another address is closed first.
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            // With no data thread, and for names PageUtil.isJieli rejects, a full reconnect runs.
            // Otherwise the sleep time is redrawn and the device is queried again.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
            } else {
                sleepTime()
                refreshData()
            }
        }
    }

    //刷新数据
    private fun refreshData() {
        lifecycleScope.launch {
            // The device info request and the state queries are sent 100 ms apart.
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    //监听蓝牙配对状态
    private fun obeserverBind() {
        // Bond events are handled only while hasReset is set, that is, after a factory reset.
        btClient.bondState().asLiveData().observe(this) {
            if (it != null && hasReset) {
                when (it.state) {
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            obeserverBindTask()
                        }
                        // After a reset, losing the bond triggers up to three new bonding
                        // attempts, counted by reCreateBond, which each reset refills. After that,
                        // hasReset is cleared and retries stop.
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        // A restored bond ends the reset phase. For the two handled names on this
                        // screen, the data link is reconnected only when the bonded device is not
                        // already BtClient's current thread and BtClient reports this address as
                        // connected.
                        it.bluetoothDevice?.let { bd ->
                            BlueToothReceiver.mDevices.add(bd)
                            hasReset = false
                            if (!TextUtils.isEmpty(bd.name) && ActivityUtils.getTopActivity() is BtsInfo68Activity && (bd.name == "Tribit StormBox Mini+" || bd.name == "Tribit PocketGo")) {
                                if (bd.address == btClient.mConnectedThread?.address) {
                                    LogUtils.d("不在设备信息页面")
                                } else {
                                    LogUtils.d("设备信息页面--已配对重连")
                                    if (btClient.isConnected(device.address)) {
                                        checkedToConnect(it.bluetoothDevice!!)

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun obeserverBindTask() {
    }

    private suspend fun afterCreateTask() {
    }

    private suspend fun initObserverTask() {
        // Called from the otaConnectionMLD observer once the OTA manager has been set up.
        startOtaAfterDelay()
    }

    /**
     * 显示休眠时间设置弹窗
     */
    private fun showTimePickerDialog() {
        // The picker opens at the current sleepH and sleepM.
        XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
            .asCustom(SleepTimePopup(mBinding.root.context, sleepH, sleepM, object : SleepTimePopup.OnConfirmListener {
                override fun confirm(hour: Int, minute: Int) {
                    sleepH = hour
                    sleepM = minute
                    // The time is sent as unpadded "hour:minute" text. For example, 1 and 5 become
                    // "1:5", and updateSleepNew then records 65 minutes.
                    btClient.setSleepTime(device.blueName, "$hour:$minute")
                    updateSleepNew(hour, minute)
                }

            })).show()
    }
}
