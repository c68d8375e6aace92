/*
 * Drives the detail screen for one bonded Bluetooth speaker. It shows the name, firmware version,
 * sleep timer and auto-shutdown state, and offers rename, shutdown, factory reset, delete and
 * firmware upgrade. Speaker replies come in through BtClient.receiveData to onDataReceived, which
 * splits and decodes frames and writes the results into the shared device bean, the preferences
 * and the views. Connection and bond changes arrive through BlueToothReceiver callbacks and the
 * bond-state flow, and they lead back to checkedToConnect, which reconnects and re-queries the
 * speaker. The upgrade runs through the view model's LiveData: the dialog supplies a file, the
 * client connection is closed, the helper scans, and the OTA connection and state observers then
 * drive progress, success or the failure popup. The shared flags isUpgrade, isSuccess and hasReset
 * decide whether a disconnect counts as an upgrade failure, a finished upgrade or part of a reset.
 */
package com.obvomex.tribit.moduledevice.bts58

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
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
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo58Binding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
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
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Acts as the listener for the upgrade dialog, the Bluetooth receiver and every clickable row. All
 * speaker I/O goes through the process-wide BtClient, and all upgrade work goes through
 * ViewModelDeviceBts.
 */
class BtsInfo58Activity :
    BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener,
    View.OnClickListener {

    /**
     * True when the stored sleep total is above zero. Only updateSleepNew sets it, and it is only
     * read for logging on click.
     */
    private var isSleep = false
    /**
     * Created lazily in upgradeDialog and set back to null in updateDialogDismiss. Many checks use
     * its presence and isShowing to tell whether an upgrade is on screen.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private lateinit var mBinding: ActivityBtsInfo58Binding
    lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient
    private var isEdit_name = false
    private var deviceName = "Tribit XSound Mega"
    /**
     * Numeric firmware version from DateUtils.versionView. It starts at 10000, the same value
     * sleepView and voiceView use as their minimum, and it is raised only when a version reply
     * parses higher.
     */
    private var version = 10000
    /**
     * Auto-shutdown switch state. A tap inverts it, and it is overwritten from the third field of
     * every sleep reply (command 0x11).
     */
    private var isShutDown = true
    private var isVoice = true
    /**
     * Value sent with Bts13Util.autoCloseNew each time the auto-shutdown switch is toggled.
     */
    private var shutDown = 0

    /**
     * Option list filled once by sleepList; each entry carries a code string from "0" to "3".
     */
    private var list = ArrayList<ItemBean>()
    /**
     * Option list filled once by shutdownList; the codes follow insertion order 1, 2, 3, 4 and
     * then 0 for the not-set entry.
     */
    private var shutdownItems = ArrayList<ItemBean>()

    /**
     * checkOtaResult and updateUpgradeView compare this with 5; checkOtaResult sets it back to 0
     * after reporting success.
     */
    private var mOTAStatus = 1 // 5 升级成功

    private var mOTAManager: OTAManager? = null
    private var mBluzConnector: IBluzDevice? = null

    private var reconnect = 3
    /**
     * Remaining re-bond attempts after a factory reset. deviceReset sets it to 3 and the BOND_NONE
     * branch of the bond observer counts it down.
     */
    private var reCreateBond = 3
    /**
     * True from the moment the user starts an upgrade until success, cancel, timeout or dialog
     * dismissal. While it is true, onResume skips checkConnection and a disconnect of the speaker
     * is reported as an upgrade failure.
     */
    private var isUpgrade = false
    /**
     * True while a factory reset is in progress. Only then does the bond observer act, and
     * foregroundConnect does nothing.
     */
    private var hasReset = false
    private var resumed = false
    /**
     * Set when OTA ends with code 0. It makes an OTA-link disconnect go to blueDisconnect instead
     * of reconnecting, and it allows updateDeviceInfo to persist.
     */
    private var isSuccess = false
    /**
     * Local path of the chosen upgrade file, set in onStartDfu and handed to the view model once
     * the OTA link reports connected.
     */
    var filePath = ""
    private var filePathDsp = ""
    /**
     * Text shown by the failure popup; every failure path sets it before calling
     * showUpgradeFailedDialog.
     */
    private var reason = ""

    /**
     * Current sleep timer split into hours and minutes; these values seed the time picker.
     */
    private var sleepH = 0
    private var sleepM = 0
    /**
     * Upgrade failures since the last success or since onDestroy; showUpgradeFailedDialog
     * increments it and passes it to the popup's showType.
     */
    private var failedCount = 0
    private var dialogFailed: BasePopupView? = null
    private var otaUpdate: LastUpgradeInfo? = null

    private var lightVolume = 1
    private var deviceNmae = ""

    override fun initParams(bundle: Bundle?) {
    }

    /**
     * Inflates the layout first, then builds the view model, because the observers and listeners
     * registered next touch both mBinding and mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_bts_info_58
        )
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelDeviceBts::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * Reads the device bean supplied by BaseActivity, then wires data and BLE-state streams from
     * BtClient before setting up views and bond observation.
     */
    override fun afterCreate(bundle: Bundle?) {
        mViewModel.currentAddress = device.address
        batteryView()
        // The receiver is built with this activity as its BluetoothListener, so onStateChanged,
        // onConnected and the device-found callbacks land here.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Forwards every non-null packet to onDataReceived, which filters by top activity and
        // address itself.
        btClient.receiveData.observe(this) {
            if (it != null) onDataReceived(it)
        }
        btClient.bleState.observe(this) {
            // When the BLE link reaches STATE_CONNECTED, a coroutine on the IO dispatcher follows
            // up with the delayed query.
            if (it == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch(Dispatchers.IO) {
                    queryLightModeAfterDelay()
                }
            }
        }

        // The OTA button follows the global DateUtils.hasNewVersion flag as it stands when the
        // screen is created.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        // These rows are made visible after batteryView has already run sleepView, so the sleep
        // row shows even when sleepView hid it. mViewModel.isSleepNew still keeps sleepView's
        // result.
        mBinding.llSleepNew.visibility = View.VISIBLE
        mBinding.viewVoice.visibility = View.VISIBLE
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.btnShutdown.visibility = View.VISIBLE
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        // The answer arrives in the deviceSupport observer, which refreshes DateUtils.support.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Always posts the device bean on the bus. Only when updateName has set isEdit_name does it
     * also rename the matching entry in the bound-device map and clear the flag.
     */
    private fun nameUpdate(mac: String?, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            for ((key, value) in DateUtils.getBindDevices()) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Appends to the list each time it is called, so a second call would duplicate every option;
     * afterCreate calls it once.
     */
    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.never), null, ResourceUtils.getString(R.string.never), "0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.ten), null, ResourceUtils.getString(R.string.ten), "1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.thirty), null, ResourceUtils.getString(R.string.thirty), "2"))
        list.add(ItemBean(ResourceUtils.getString(R.string._60), null, ResourceUtils.getString(R.string._60), "3"))
    }

    /**
     * Same append-once rule as sleepList. The display order differs from the code order, because
     * each option's code is fixed in its last argument.
     */
    private fun shutdownList() {
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.never), null, ResourceUtils.getString(R.string.never), "1"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.ten), null, ResourceUtils.getString(R.string.ten), "2"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.sixty), null, ResourceUtils.getString(R.string.sixty), "3"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.thirty), null, ResourceUtils.getString(R.string.thirty), "4"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.no_set), null, ResourceUtils.getString(R.string.no_set), "0"))
    }

    /**
     * Publishes the bean to the view model for binding, parses its version string into the version
     * field, applies the sleep-row gate and checks the speaker's battery.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        sleepView(10000)
        lowBattery()
    }

    private fun sleepView(minVersion: Int) {
        // Sleep settings show only when the parsed version is at least minVersion.
        if (this.version >= minVersion) {
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
        } else {
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.isSleepNew = false
        }
    }

    /**
     * Shows the voice row only when the version reaches minVersion; otherwise it hides the
     * divider, the row and its arrow.
     */
    private fun voiceView(minVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        if (version >= minVersion) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * The voice row gets its click listener only here, so it stays unclickable until a version
     * check passes.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * Parses device.left as an integer; a value from 0 to 20 inclusive sets the shared low-battery
     * flag (20 sets it, 21 does not). Nothing in this class clears the flag.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val i = device.left.toInt()
            if (i in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * Registers this activity for the static rows. onClick handles several further ids, some of
     * which get their listener elsewhere, such as ll_voice in voiceFive.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
    }

    private fun initObserver() {
        // Lets the view model attach its own observers to this lifecycle before the activity's
        // observers below.
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this) {
            if (it) {
                ToastUtils.show(ResourceUtils.getString(R.string.latest_firmware))
            }
        }
        // A non-null upgrade info starts the notice popup, and it is also kept in otaUpdate.
        mViewModel.update.observe(this) {
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }
        // The server confirmed the delete, so local rows for this MAC are removed before the
        // shared cleanup in deleteSuccess.
        mViewModel.delete.observe(this) {
            if (it) {
                LitePal.deleteAll(
                    DeviceBean::class.java,
                    "mac=?",
                    device.address
                )
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            if (it != null) {
                nameUpdate(it.mac, it.equipName)
            }
        }
        // productFaqUrl holds a JSON array of SupportBean. The TypeToken keeps the generic element
        // type for Gson. An empty string leaves the previous global list untouched; otherwise the
        // list is replaced as a whole.
        mViewModel.deviceSupport.observe(this) {
            if (it != null) {
                val type: Type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }
        mViewModel.otaConnectionMLD.observe(this) {
            // 1: connected, 0: disconnected
            if (it.state == 1) {
                // The OTA manager is only set up when the view model also reports a connected
                // device; a state-1 event without one is ignored.
                if (mViewModel.isConnected() && mViewModel.connectedDevice != null) {
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    // The start is launched on lifecycleScope, so it is cancelled if the activity
                    // is destroyed first.
                    lifecycleScope.launch {
                        startOtaAfterDelay()
                    }
                }
            }

            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开 " + it.device?.address)
                // After a successful upgrade the disconnect is expected. blueDisconnect finds
                // isUpgrade false and shows nothing. Otherwise the same OTA device is reconnected
                // so the transfer can continue.
                if (isSuccess) {
                    blueDisconnect()
                } else
                mViewModel.connectDevice(it.device!!)
            }
        }
        mViewModel.otaStateMLD.observe(this) {
            LogUtils.d("OTA升级状态-- " + it.state)
            // 0: finished, 1: preparing, 2: working, 3: needs reconnection
            when (it.state) {
                // Preparing: the upgrade dialog switches its status line to the firmware-check
                // text.
                1 -> {
                    setUpgradeCheck()
                }

                2 -> {
                    val working = it as OTAWorking
                }

                0 -> {
                    val done = it as OTAEnd
                    LogUtils.d("OTA升级状态-- " + done.code)
                    when (done.code) {
                        // Code 0 is the only success path here; it clears isUpgrade before the
                        // success UI so a later disconnect is not treated as a failure.
                        0 -> {
                            isSuccess = true
                            isUpgrade = false
                            dialogStatuSuccess()
                        }

                        // For these codes the failure popup shows a fixed "kill the app and retry"
                        // hint instead of the numeric code.
                        3, 4114, 12295, 20481 -> {
                            LogUtils.d(
                                "OTA失败 重新连接-- " + done.code
                                        + " " + done.device?.name
                                        + " " + done.device?.address
                            )
                            bts33Reason()
                            showUpgradeFailedDialog()
                        }

                        1048575, 1, 16392, 20485 -> {

                        }

                        else ->  {
                            reason = done.code.toString()
                            LogUtils.d("OTA失败 重新连接-- " + done.code + " " + done.device?.name + " " + done.device?.address)
                            showUpgradeFailedDialog()
                        }
                    }
                }

                3 -> {
                    LogUtils.d(
                        "OTA升级状态-- 需要回连 " + it.state
                                + " " + it.device?.address
                    )
                    if (!TextUtils.isEmpty(it.device?.address)) {
                        // reconnect to the address whose last octet is one higher
                        val addressPrefix = it.device?.address?.substring(0, 15)
                        // The address is taken as six two-digit hex octets with colons. The first
                        // 15 characters keep the first five octets, and the last one is
                        // incremented modulo 256. For example, 1A becomes 1B, and FF becomes 00
                        // without carrying into the fifth octet.
                        val lastOctet =
                            String.format(Locale.ROOT, "%02X", (Integer.valueOf(it.device?.address?.substring(15)!!, 16) + 1) and 0xFF)
                        val address = addressPrefix + lastOctet
                        LogUtils.d(
                            "OTA升级状态-- 需要回连 " + it.state
                                    + " " + address
                        )
                        // getRemoteDevice only builds a handle from the computed address; the view
                        // model then tries to connect to it.
                        val remoteDevice =
                            btClient.bluetoothAdapter!!.getRemoteDevice(address)
                        mViewModel.connectDevice(remoteDevice)
                    }
                }
            }
        }
        mViewModel.progressData.observe(this) {
            // Progress is truncated to an integer percent and posted to the UI thread by
            // progress().
            progress(it.progressInPercent.toInt())
        }
    }

    /**
     * Picks the hint language from the saved "app_language" preference; only the exact value "zh"
     * selects Chinese.
     */
    private fun bts33Reason() {
        reason = if (SPUtils.getInstance().getString("app_language") == "zh")
            "请杀掉APP,重新尝试固件升级。"
        else
            "Please kill the app and try the firmware upgrade again."
    }

    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.checking_firmware))
    }

    /**
     * Shared cleanup for both delete paths. It sends a disconnect command only if the classic link
     * is up, drops the device from the bound map, finishes, and then posts the delete events. The
     * activity is still alive while they are posted, so its btClient can still be used.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val isConnectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (isConnectClassicBT) {
            btClient.io?.send(Bts13Util.disconnect())
        }
        DateUtils.getBindDevices().remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault().post(
            DeleteDeviceEvent(
                btClient.bluetoothAdapter!!.getRemoteDevice(
                    device.address
                )
            )
        )
    }

    /**
     * With isSuccess set, it clears the failure counter, fills the dialog to 100 % and posts
     * DeviceUpgradeEvent. The PageUtil flag swap for one device name runs whether or not isSuccess
     * is set.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.let {
                it.setUploadProgress(100)
                it.setDownloadStatu(ResourceUtils.getString(R.string.download_success))
                it.upgradeSuccess()
            }
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
        when (device.blueName) {
            "Tribit StormBox Lava" -> {
                if (PageUtil.isOtaNewVersion) {
                    PageUtil.isOtaNewVersion = false
                    PageUtil.isNewVersion = true
                }
            }
        }
    }

    /**
     * Saves only after a successful upgrade. It stores the bean as JSON under "device_info1" and
     * then writes the new version and name through updateName.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    /**
     * Skips the connection check while upgrading, so the reconnect logic does not compete with the
     * OTA link.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (!isUpgrade) checkConnection()
    }

    /**
     * Sends four queries in a fixed order (sleep state, sound, voice, game), each preceded by 20
     * ms. Replies come back through onDataReceived.
     */
    fun queryLightMode() {
        lifecycleScope.launch {
            delay(20)
            btClient.io?.send(Bts13Util.sleepState)
            delay(20)
            btClient.io?.send(Bts13Util.sound)
            delay(20)
            btClient.getVoice(device.blueName!!)
            delay(20)
            btClient.io?.send(Bts13Util.game)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Releases the OTA objects and the view model's resources, and resets the failure count and
     * the reset flag so nothing carries over.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        hasReset = false
    }

    /**
     * Sets all row labels from resources, then loads the sleep label from preferences and draws
     * the auto-shutdown switch from isShutDown.
     */
    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.details_of) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.firmware_version)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.shutdown_the_device)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.shutoff_timer)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.auto_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.app_voice)
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
    }

    /**
     * The preference holds total minutes; for example, 95 gives 1 hour 35 minutes, and a missing
     * value gives 0, which shows the not-set label.
     */
    private fun sleepTime() {
        val sleep_time = SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        updateSleepNew(sleep_time / 60, sleep_time % 60)
    }

    /**
     * Stores the total in minutes under the per-address "bts35_sleep_time" key, even when it is 0.
     * The "sleep_time" key is written only for positive totals, so it keeps the last non-zero
     * timer.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val totalTime = hour * 60 + min
        SPUtils.getInstance().put("bts35_sleep_time" + device.address, totalTime)
        if (totalTime > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, totalTime)
        } else {
            isSleep = false
        }
        // The first "#" in the template gets the hours and the second gets the minutes, each
        // without zero padding.
        var time = ResourceUtils.getString(R.string.time_sleep_new)
        time = time.replaceFirst("#", sleepH.toString())
            .replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$time")
        mBinding.tvSleepTimeNew.text = time
        // Chooses a statistics event by total minutes: 0, 1–29, 30–59, 60 and up, with negatives
        // in the last branch. For example, 0 h 45 m gives 45 and the 30–59 event. Both 0 and
        // negative totals replace the label with the not-set text.
        val event = if (totalTime == 0) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.no_set)
            "32104_56"
        } else if (totalTime in 1..29) {
            "32104_51"
        } else if (totalTime in 30..59) {
            "32104_52"
        } else if (totalTime in 60..Int.MAX_VALUE) {
            "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.no_set)
            "32104_55"
        }
        UpdateUtils.synchPoint(event, device.blueName)
    }

    /**
     * Every action that talks to the speaker first checks the classic connection for
     * device.address and shows a not-connected toast otherwise.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_name -> {
                showNameEditDialog()
            }
            R.id.ll_sleep_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            R.id.tv_sleep_time_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            R.id.ll_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            // The new switch state is saved per address before the command is sent, so the UI and
            // preferences change even if the speaker never answers.
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance()
                        .put("bts35_auto_shutdown" + device.address, isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            R.id.ll_shutdown_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            // The upgrade check runs only when all of these hold: network up, app version
            // accepted, speaker connected and speaker battery not flagged low. The phone battery
            // is checked last, in phoneBattery.
            R.id.btn_ota,
            R.id.btn_upgrade,
            R.id.tv_version -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_yet_connected))
                } else if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(
                            device.address
                        )
                    ) {
                        if (EqListUtil.isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }
                        phoneBattery()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                    }
                }
            }
            R.id.btn_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                }
            }
            // All three help icons open the same shutdown explanation dialog for this device name.
            R.id.iv_help_fire,
            R.id.iv_help_shutdown,
            R.id.tv_shutdown -> DialogDefault.showShutdownDialog1(
                mBinding.root.context,
                device.blueName
            )
            R.id.iv_help -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_yet_connected))
                }
            }
            R.id.iv_logs -> ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.iv_voice_hint -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }
            // Failures while building the delete dialog are printed and swallowed, so the tap
            // simply does nothing.
            R.id.btn_delete -> try {
                showDeleteDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses one of two statistics events by the new switch state and tags it with device.name.
     */
    private fun shutdownEvent() {
        val event = if (isShutDown) {
            "32104_9"
        } else {
            "32104_10"
        }
        UpdateUtils.synchPoint(event, device.name)
    }

    private fun shutdown() {
        btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    // The firmware check only runs when the phone battery is above 10%
    private fun phoneBattery() {
        val mBatteryManager: BatteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val currentBattery =
            mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $currentBattery")
        if (currentBattery > 10) {
            val name =
                if (device.blueName == "TRIBIT XSound Go") {
                    device.blueName + "_n"
                } else {
                    device.blueName
                }
            // The result comes back through the update or noNewVersion observers registered in
            // initObserver.
            mViewModel.queryFireVersion(
                this,
                name,
                mBinding.root.context.packageName,
                version
            )
        } else {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        }
    }

    /**
     * Closes BtClient's connections. It is used before OTA preparation and when a reconnect
     * arrives while an upgrade dialog is showing.
     */
    private fun otaConnect() {
        btClient.closeConnections()
    }

    /**
     * The notice popup comes first, and the upgrade dialog opens only after the user acknowledges
     * it.
     */
    private fun showUpgradeDialog(lastUpgrade: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(
            this, 1,
            object : UpgradeNoticePopup.Listener {
                override fun onGot() {
                    upgradeDialog(lastUpgrade)
                }
            })
    }

    /**
     * Reuses one dialog instance. New upgrade info is always applied, but reset only happens when
     * the dialog was not already showing.
     */
    private fun upgradeDialog(upgradeInfo: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(
                mBinding.root.context, this
            )
        }
        mDeviceUpdateDialog?.let {
            it.setUpgradeInfo(upgradeInfo, 2)
            if (!it.isShowing) {
                it.show()
                it.reset()
            }
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.delete_erase_dialog))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            })
            .show()
    }

    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.shutdow_dialog))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Finishes right after sending the shutdown command, without waiting for the
                    // speaker to drop.
                    shutdownDevice()
                    finish()
                }
            })
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.reset_dialog_title))
            .setContentLeft(ResourceUtils.getString(R.string.reset_dialog))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            })
            .show()
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Hides the upgrade dialog instead of dismissing it, so onRetry can show the same instance
     * again through reshow.
     */
    private fun showUpgradeFailedDialog() {
        ++failedCount
        mDeviceUpdateDialog?.hide()
        // The failure popup is rebuilt on each failure, so it shows the current reason.
        dialogFailed?.dismiss()
        dialogFailed = null
        if (dialogFailed == null) {
            dialogFailed =
                XPopup.Builder(mBinding.root.context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .isViewMode(true)
                    .asCustom(
                        UpgradeFailedPopup(
                            mBinding.root.context, device.blueName, reason,
                            object : UpgradeFailedPopup.OnDialogItemClick {
                                override fun onCancel() {
                                    updateDialogDismiss()
                                }

                                // Retry needs the classic link. Without it, the reason is set to
                                // not-connected and the dialog is torn down, which also starts a
                                // normal reconnect.
                                override fun onRetry() {
                                    if (BlueToothReceiver.isConnectClassicBT(
                                            device.address
                                        )
                                    ) {
                                        reshow()
                                        startDfu()
                                    } else {
                                        reason = ResourceUtils.getString(R.string.not_connected)
                                        updateDialogDismiss()
                                        ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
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
        (dialogFailed!! as UpgradeFailedPopup).showType(failedCount)
        dialogFailed?.let {
            if (!it.isShow) {
                it.show()
            }
        }
        // The failure statistics event fires every time, including when the popup was already
        // visible.
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    private fun reshow() {
        mDeviceUpdateDialog?.let {
            it.show()
            it.reset()
        }
    }

    private fun showNameEditDialog() {
        if (::mBinding.isInitialized && mBinding.root != null) {
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(
                    if (context != null) NameEditDialog(
                        context,
                        object : NameEditDialog.onNameListener {
                            override fun onName(name: String) {
                                var isSame = false
                                // Compares against every bound device's name, including this
                                // device's own entry, so confirming the unchanged name is reported
                                // as a duplicate.
                                for ((_, deviceInfo) in DateUtils.getBindDevices()) {
                                    if (name == deviceInfo.equipName) {
                                        isSame = true
                                    }
                                }
                                if (isSame) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.name_same_dialog))
                                } else {
                                    // Updates the bean, the view model's copy and both labels
                                    // before persisting, so the screen changes even if the
                                    // database write fails.
                                    device.name = name
                                    if (mViewModel.device.value != null) {
                                        mViewModel.device.value!!.name = name
                                    }
                                    mBinding.tvDeviceName.text = name
                                    mBinding.tvTitle.text =
                                        ResourceUtils.getString(R.string.details_of) + name
                                    updateName()
                                }
                            }
                        },
                        mViewModel.device.value?.name
                    ) else null
                )
                .show()
        }
    }

    /**
     * Sets isEdit_name first so the nameUpdate call at the end also renames the entry in the
     * bound-device map. The row is matched by MAC and updated with version, name, activation time
     * and the upload flag.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java).apply {
            firmwareVersion = this@BtsInfo58Activity.device.version
            equipName = this@BtsInfo58Activity.device.name
            equipActiveTime = TimeUtils.getNowTime()
            needUpload = true
        }
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", this@BtsInfo58Activity.device.address))
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * Sends the reset command, waits 2 s, removes the pairing, waits 100 ms and asks for a new
     * bond. With hasReset true, the bond observer then handles retries and the reconnect. The
     * success toast appears once createBond is called, not when bonding completes.
     */
    private fun deviceReset() {
        val loadingDialog =
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
                .setLoadingText(ResourceUtils.getString(R.string.resetting_device))
        loadingDialog.show()
        hasReset = true
        reCreateBond = 3
        btClient.io?.send(Bts13Util.reset())
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice = btClient.bluetoothAdapter!!.getRemoteDevice(
                device.address
            )
            unpair()
            delay(100)
            remoteDevice.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.reset_complete))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun deviceDelete() {
        // Fetches the equipment id first when the bound map has none for this address.
        if (TextUtils.isEmpty(DateUtils.getBindDevices()[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        val bean = LitePal.where("mac=?", device.address).findFirst(
            DeviceBean::class.java
        )
        // A soft delete: the row is marked deleted and queued for upload, and cleanup runs only if
        // the save succeeds. With no row for this MAC, nothing happens.
        bean?.let {
            it.needUpload = true
            it.isDel = "1"
            if (it.saveOrUpdate("mac=?", device.address)) {
                deleteSuccess()
            }
        }
    }

    /**
     * Refreshes blueName from the system name when it has one, then closes client connections,
     * forgets the device in mDevices and removes the system bond.
     */
    private fun unpair() {
        val remoteDevice = btClient.bluetoothAdapter!!.getRemoteDevice(
            device.address
        )
        if (!TextUtils.isEmpty(remoteDevice.name)) {
            device.blueName = remoteDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(remoteDevice)
        ConnectionUtils.unpairDevice(remoteDevice)
    }

    /**
     * Dismisses first, which also starts a normal reconnect, then cancels both OTA paths.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
        mViewModel.cancelOTA()
    }

    /**
     * Called when the user confirms the upgrade; clears any earlier success so the new run is
     * judged on its own.
     */
    override fun onDialogUpdateNow() {
        isSuccess = false
        isUpgrade = true
    }

    /**
     * Only a URI that resolves to a file path starts the flow. Playback is paused via
     * PlayStatusEvent(0), client connections are closed, and preparation starts 1.5 s later.
     */
    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        val path = DateUtils.getFilePath(mBinding.root.context, uri)
        if (path != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            filePath = path
            lifecycleScope.launch {
                otaConnect()
                delay(1500)
                otaPrepare()
            }
        }
    }

    /**
     * Entry point for retry. The dialog's check state is started and preparation follows after 300
     * ms.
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
            ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
        }
    }

    /**
     * The scan starts 3 s after the helper is initialized. The OTA device it finds is reported
     * through otaConnectionMLD.
     */
    private fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lifecycleScope.launch {
                mViewModel.initHelper()
                delay(3000)
                mViewModel.scanDevice()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
        }
    }

    /**
     * During an upgrade, cancel also stops the OTA transfer; otherwise only the dialog is closed
     * and the speaker reconnected.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else updateDialogDismiss()
    }

    /**
     * Shows the failure popup at once and writes the problem log with type 0 in a coroutine.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.download_error)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName, device.address), "下载失败", "设备信息页面"
            )
        }
    }

    /**
     * Same flow as a download error, but with the bad-file reason and problem log type 2.
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.upgrade_file_bad)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName, device.address), "解压失败", "设备信息页面"
            )
        }
    }

    /**
     * The UI and OTA cancellation are posted with runOnUiThread so they run on the main thread
     * whichever thread reports the timeout. The problem log also uses type 2.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.download_timeout)
        runOnUiThread {
            isUpgrade = false
            mOTAManager?.cancel()
            mViewModel.cancelOTA()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName, device.address), "固件升级超时", "设备信息页面"
            )
        }
    }

    /**
     * Flags are cleared only when a dialog exists, but normalReconnect runs every time, including
     * when no dialog was open.
     */
    private fun updateDialogDismiss() {
        mDeviceUpdateDialog?.let {
            isUpgrade = false
            isSuccess = false
            it.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    /**
     * Drops any OTA link to the speaker, then bonds if unbonded or reconnects if bonded. A device
     * still in the bonding state is left alone.
     */
    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter!!.getRemoteDevice(
            device.address
        )
        mBluzConnector?.disconnect(remoteDevice)
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
        } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        // Packets are handled only while this screen is on top and only when they come from the
        // classic or the BLE address of this device.
        if (ActivityUtils.getTopActivity() is BtsInfo58Activity) {
            if (device.address != receive.address
                && device.bleAddress != receive.address
            )
                return
            LogUtils.d("接收数据 ${receive.data.toList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.toList()}"))
            // For devices PageUtil.isJieli accepts, packets are dropped entirely during an
            // upgrade; otherwise a packet from the BLE address marks the device connected.
            if (PageUtil.isJieli(receive.name)) {
                if (isUpgrade) return
                if (!TextUtils.isEmpty(receive.address) && device.bleAddress == receive.address) {
                    normalView()
                }
            }
            // Bytes 7 and 8 give the length of the first frame; a longer packet holds further frames
            var bytes =
                if (receive.name == "TRIBIT XSound Go")
                    if (receive.data.size >= 9) {
                        // The first frame's length is data[7] + data[8] * 256, both read unsigned.
                        // For example, data[7] = 28 and data[8] = 0 give 28. A 40-byte packet then
                        // splits into bytes 0..27 and a 12-byte tail starting at 28. The split
                        // happens only when the packet is longer than that length and the length
                        // is above 9.
                        val n = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
                        if (receive.data.size > n && n > 9) {
                            LogUtils.d("接收的数据 连包了")
                            val next = ReceiveData(
                                receive.name,
                                receive.address,
                                receive.data.copyOfRange(
                                    n,
                                    receive.data.size
                                )
                            )
                            // If the tail is shorter than 9 bytes, it is skipped and the head
                            // frame is still handled.
                            // The tail is parsed recursively before the head, so a later frame in
                            // the packet takes effect before the earlier one.
                            if (next.data.size >= 9) onDataReceived(next)
                            receive.data.copyOfRange(
                                0,
                                n
                            )
                        } else {
                            receive.data
                        }
                    } else {
                        // For this device name, a packet shorter than 9 bytes is dropped before
                        // any parsing.
                        return
                    }
                else receive.data
            if (receive.name == "Tribit StormBox Micro 2") {
                // For this one device name, byte 5 of the frame is passed to Bts12Util.setType
                // before the header check.
                Bts12Util.setType(bytes[5])
            }
            // Only frames whose first byte is 0x09 are parsed; any other frame is ignored.
            if (bytes[0].toInt() != 0x09) {
                return
            }
            val parseB35 = Bts35BlueUtil.getReceive(bytes)

            when (parseB35.command.toInt()) {
                // The parsed state goes into device.left, which lowBattery reads, and right is
                // forced to "0".
                0x02 -> {
                    val state = Bts35BlueUtil.payloadToState(parseB35)
                    device.left = state.toString()
                    device.right = "0"
                }
                0x11 -> {
                    // The payload is a comma list with empty items removed. For example, "0,30,1"
                    // gives a 0 h 30 m timer with auto-shutdown on, and "0,30" leaves close empty,
                    // which also counts as on.
                    val sleepList = Bts35BlueUtil.payloadToString(parseB35).split(",")
                    val list = ArrayList<String>()
                    for (s in sleepList) {
                        if (!TextUtils.isEmpty(s)) {
                            list.add(s)
                        }
                    }
                    if (TextUtils.isEmpty(Bts35BlueUtil.payloadToString(parseB35)) || list.isEmpty()) {
                        return
                    }
                    var h = 0
                    var m = 0
                    var close = ""
                    // Without the new sleep layout, h and m stay 0, so a 0 is stored and close
                    // stays empty, which turns the shutdown switch on.
                    if (mViewModel.isSleepNew) {
                        h = list[0].toInt()
                        m = list[1].toInt()
                        close = if (list.size > 2) {
                            list[2]
                        } else {
                            ""
                        }
                        updateSleepNew(h, m)
                    }
                    SPUtils.getInstance()
                        .put("bts35_sleep_time" + device.address, h * 60 + m)
                    // Only the exact value "0" turns auto-shutdown off; any other text, including
                    // empty, turns it on.
                    isShutDown = close != "0"
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                }
                0x06 -> {
                    // Keeps only the text between the first and second "v". For example,
                    // "abcv1.2.3" gives "v1.2.3", and a payload without "v" is ignored.
                    val name = Bts35BlueUtil.payloadToString(parseB35)
                    if (name.split("v").size < 2) {
                        return
                    }
                    device.versionName = "v" + name.split("v")[1]
                    val versionView = DateUtils.versionView(device.versionName)
                    device.version = versionView.toString()
                    mBinding.tvVersion.text = device.versionName
                    // The bean always gets the reported version. The field and the stored info are
                    // updated only when it is higher than the version already known.
                    if (versionView > version) {
                        version = versionView
                        updateDeviceInfo()
                    }
                }
                -111, 0x91 -> {
                    if (device.blueName == "TRIBIT XSound Go") {
                        val s = Bts12Util.payloadToString(parseB35)
                        LogUtils.d("语音提示开关-- $s")
                        val indexOf = s.split(",")
                        // Any "1" anywhere in the string counts as on; for example, "0,1" is on
                        // and "0,0" is off.
                        isVoice = s.contains("1")
                        mBinding.viewVoice.visibility = View.VISIBLE
                        mBinding.llVoice.visibility = View.VISIBLE
                        if (isVoice) {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.set_success)
                        } else {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.no_set)
                        }
                        // A 5-byte payload applies the version gate, which can hide the voice row
                        // again right after it was shown above.
                        if (parseB35.payload.size == 5) {
                            voiceView(10000)
                        }
                        // The raw switch string is stored per address for other screens to read.
                        SPUtils.getInstance().put(device.address + "voice_mode", s)
                    }
                }
            }
        }
    }

    /**
     * A true state counts only if the classic link to this address is also up; anything else is
     * treated as a disconnect and posted as ConnectStatus(false).
     */
    override fun onStateChanged(state: Boolean) {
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

    /**
     * A disconnect becomes an upgrade failure only when all of these hold: this screen is on top,
     * the dialog is showing, an upgrade is running and mOTAStatus is not 5.
     */
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfo58Activity) {
            mDeviceUpdateDialog?.let {
                if (it.isShowing && mOTAStatus != 5 && isUpgrade) {
                    ToastUtils.show(ResourceUtils.getString(R.string.label_connected_failed))
                    mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.not_connected))
                    mDeviceUpdateDialog?.reset()
                    reason = ResourceUtils.getString(R.string.not_connected)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    /**
     * For this device, a connect triggers a delayed reconnect of the data channel and a disconnect
     * may fail the upgrade. In both cases the OTA result is checked afterward.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) return
        if (device.address == blueDevice.address) {
            if (isConnected) {
                normalView()
                foregroundConnect(blueDevice)
            } else {
                LogUtils.d("蓝牙连接断开-- " + blueDevice.name + "  " + blueDevice.address)
                blueDisconnect()
            }
            checkOtaResult()
        } else if (btClient.io == null || !btClient.io!!.isConnected) {
            if (!isConnected && device.isConnected) {
                normalView()
                checkOtaResult()
            }
        }
    }

    /**
     * Skipped during a reset, because the bond observer owns reconnection then. Otherwise it waits
     * 150 ms before choosing how to reconnect.
     */
    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        if (!hasReset && ActivityUtils.getTopActivity() is BtsInfo58Activity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    /**
     * While an upgrade dialog is showing, a reconnect only closes client connections, leaving the
     * link to the OTA path.
     */
    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        mDeviceUpdateDialog?.let {
            if (it.isShowing && isUpgrade) otaConnect()
            else checkedToConnect(blueDevice)
        } ?: checkedToConnect(blueDevice)
    }

    /**
     * Reports success only when mOTAStatus is 5, an upgrade is running and its dialog is showing;
     * the status is then cleared to 0 so it is reported once.
     */
    private fun checkOtaResult() {
        if (mOTAStatus == 5 && isUpgrade) {
            mDeviceUpdateDialog?.let {
                if (it.isShowing) {
                    isSuccess = true
                    isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                }
            }
        }
    }

    /**
     * Each call adds a new observer on a new connection flow. Inside, device refers to the
     * BluetoothDevice parameter, not the activity's bean, which refreshData still uses.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- " + device.name)
                    // mDevices tracks connected devices: it is added to on success here and
                    // removed from on a connect error.
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }
                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        }
    }

    /**
     * Requests device info, then runs the four-query sequence 100 ms later.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    /**
     * Wraps BtClient's connection flow as LiveData so callers can observe it with this lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Bond events are ignored unless a factory reset is in progress.
     */
    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this@BtsInfo58Activity) { bondState: BondStateEvent? ->
            if (bondState != null) {
                if (hasReset) {
                    when (bondState.state) {
                        // After a reset removes the bond, a new bond is requested up to the
                        // remaining count; at zero, hasReset is cleared and the events are ignored
                        // again.
                        BluetoothDevice.BOND_NONE -> {
                            lifecycleScope.launch {
                                obeserverBindTask(this@BtsInfo58Activity)
                            }
                            // Re-bonding is retried at most three times per reset, because each
                            // reset refills reCreateBond. After that the reset flow is abandoned.
                            if (reCreateBond > 0) {
                                reCreateBond--
                                bondState.bluetoothDevice?.createBond()
                            } else hasReset = false
                        }
                        // Bonding finished, so the reset flow ends here. A reconnect follows only
                        // if the device has a name, this screen is on top, the device is not
                        // already the active connected thread, and BtClient reports this address
                        // connected.
                        BluetoothDevice.BOND_BONDED -> {
                            val bluetoothDevice = bondState.bluetoothDevice ?: return@observe
                            BlueToothReceiver.mDevices.add(bluetoothDevice)
                            hasReset = false
                            if (TextUtils.isEmpty(bondState.bluetoothDevice?.name) || ActivityUtils.getTopActivity() !is BtsInfo58Activity) {
                                return@observe
                            } else if (bondState.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                LogUtils.d("不在设备信息页面")
                                return@observe
                            }
                            LogUtils.d("设备信息页面--已配对重连")
                            if (btClient.isConnected(this.device.address)) {
                                checkedToConnect(bondState.bluetoothDevice!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on resume. It does nothing until btClient exists or when the classic link is down. A
     * connection to a different device is closed first.
     */
    private fun checkConnection() {
        if (::btClient.isInitialized) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                return
            }
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            // With no data connection and a device PageUtil.isJieli does not accept, it
            // reconnects; otherwise it refreshes the sleep label and re-queries the speaker.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
            } else {
                sleepTime()
                refreshData()
            }
        }
    }

    /**
     * Posts progress to the UI thread, so it can be called from any thread; it does nothing when
     * no dialog exists.
     */
    fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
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

    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                SleepTimePopup(
                    mBinding.root.context, sleepH,
                    sleepM, object : SleepTimePopup.OnConfirmListener {
                        // Sends the time as "h:m" without padding; for example, 1 hour 5 minutes
                        // goes out as "1:5". It then updates the label and preferences.
                        override fun confirm(h: Int, m: Int) {
                            sleepH = h
                            sleepM = m
                            btClient.setSleepTime(device.blueName, h.toString() + ":" + m.toString())
                            updateSleepNew(h, m)
                        }
                    }))
            .show()
    }

    /**
     * 恢复出厂后配对被移除：记录剩余的重新配对次数
     */
    private suspend fun obeserverBindTask(activity: BtsInfo58Activity) {
        LogUtils.d("bond none, recreate bond: ${activity.reCreateBond}")
    }
}
