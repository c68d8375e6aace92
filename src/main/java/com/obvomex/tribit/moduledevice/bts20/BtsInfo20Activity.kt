/*
 * Runs one speaker's details page: it shows the cached record, asks the speaker for its version
 * and sleep state over the classic link, and turns the replies into the version label, sleep text
 * and auto power off switch, each cached per address in SPUtils. Rows that talk to the speaker are
 * refused while the classic link is down. A firmware upgrade passes through stages: the version
 * query yields upgrade info, the dialog hands over a file, the classic link is closed and the SPP
 * link opened, its connect builds an OTAManager, and status callbacks drive the upgrade, the
 * reboot and the success check on reconnect. isUpgrade, isSuccess, mOTAStatus and filePath carry
 * that state between the callbacks.
 */
package com.obvomex.tribit.moduledevice.bts20

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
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
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.ActivityBtsInfo20Binding
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.SleepSetNewActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSetNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * 设备信息页面 of the XSound Go: its version and sleep timer as the speaker reports them, the voice
 * prompt and sleep pages, auto power off, power off, the firmware upgrade over the Actions OTA link,
 * factory reset and delete, as the other speakers' info pages do.
 */
class BtsInfo20Activity : BaseActivity(), View.OnClickListener, BlueToothReceiver.BluetoothListener,
    DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener {

    private lateinit var mBinding: ActivityBtsInfo20Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient
    /**
     * Numeric form of the firmware version, 10000 until afterCreate reads the cached one; it only
     * grows when the speaker reports a higher one, and queryFireVersion compares against it.
     */
    private var version = 10000
    /**
     * Auto power off switch state, true by default, mirrored under "bts35_auto_shutdown" plus the
     * address.
     */
    private var isShutDown = true
    /**
     * Set by deviceReset; while true onConnected does not reconnect, and the bond observer clears
     * it on the first BOND_BONDED and reconnects itself.
     */
    private var hasReset = false
    /**
     * True from onDialogUpdateNow until success, failure or dismissal; it stops onResume from
     * querying, makes an idle status fail the upgrade and makes a lost link count as failure.
     */
    private var isUpgrade = false
    /**
     * Set only by checkOtaResult; only while it is true is a newer reported version written to
     * "device_info1".
     */
    private var isSuccess = false
    /**
     * Last status from onStatus; 5 is what both checkOtaResult and the disconnect branch of
     * onConnected look for, and it is set back to 0 after a success.
     */
    private var mOTAStatus = 1
    /**
     * Local path of the chosen firmware; the SPP connect starts an upgrade only when it is not
     * empty.
     */
    private var filePath = ""
    /**
     * Built on every SPP connect and released before the next one and in onDestroy.
     */
    private var mOTAManager: OTAManager? = null
    private var mBluzConnector: IBluzDevice? = null
    /**
     * Created on demand in showUpgradeDialog and set to null on dismissal, so the next upgrade
     * gets a fresh dialog.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    /**
     * Observers and click listeners are attached here, so they exist before afterCreate fills in
     * the device.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_20)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.setViewModel(mViewModel)
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        writeBtsInfo20ProblemLog(this)
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvDeviceName.text = device.name
        mBinding.tvVersion.text = device.versionName
        // The OTA button shows only when DateUtils.hasNewVersion is set; the version label still
        // starts the check either way.
        mBinding.btnOta.visibility = if (DateUtils.hasNewVersion) View.VISIBLE else View.GONE
        initStrings()

        // The receiver gets this activity as its BluetoothListener, so classic link events reach
        // onConnected below.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Every reply goes through onDataReceived, which filters by page, address and first byte;
        // null values are dropped here.
        btClient.receiveData.observe(this) { data ->
            data?.let { onDataReceived(it) }
        }
        btClient.bleState.observe(this) { state ->
            // Each time the BLE link comes up, the device info is queried again.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch {
                    queryLightModeAfterDelay(this@BtsInfo20Activity)
                }
            }
        }
        // The firmware goes over the Actions OTA link, on this model's UUID.
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
        // The connector stays idle until onStartDfu calls connect; its listener then builds the
        // OTA manager.
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        obeserverBind()
        // The answer arrives through the deviceSupport observer in initObserver.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)
        mBinding.llVoice.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
    }

    private fun initObserver() {
        // productFaqUrl holds the JSON list of help links; an empty value keeps the current list.
        mViewModel.deviceSupport.observe(this, BtsInfo20Observer { value ->
            val productFaqUrl = (value as ProductFaqBean?)?.productFaqUrl
            if (!TextUtils.isEmpty(productFaqUrl)) {
                val list: List<SupportBean> =
                    GsonUtils.fromJson(productFaqUrl, BtsInfo20SupportTypeToken().type)
                DateUtils.support.clear()
                DateUtils.support.addAll(list)
            }
        })
        mViewModel.noNewVersion.observe(this) { noNew ->
            if (noNew) ToastUtils.show(ResourceUtils.getString(R.string.latest_firmware))
        }
        // A non-null upgrade info from queryFireVersion opens the notice popup and then the update
        // dialog.
        mViewModel.update.observe(this) { info ->
            if (info != null) showUpgradeDialog(info)
        }
        // Progress from the ViewModel goes to the same bar as onProgress; with no dialog open it
        // is ignored.
        mViewModel.progressData.observe(this) { value ->
            mDeviceUpdateDialog?.setUploadProgress(value.progressInPercent.toInt())
        }
    }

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
        // Cached values show until the speaker's sleep reply overwrites them.
        isShutDown = SPUtils.getInstance().getBoolean("bts35_auto_shutdown" + device.address, true)
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
        // Stored in minutes: 90 shows as 1 hour 30 minutes, 0 shows the not set text.
        val minutes = SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        updateSleepNew(minutes / 60, minutes % 60)
    }

    override fun onResume() {
        super.onResume()
        // The sleep page sets the timer on the speaker; coming back asks it again.
        if (::btClient.isInitialized && !isUpgrade && BlueToothReceiver.isConnectClassicBT(device.address)) {
            queryLightMode()
        }
    }

    /**
     * 查询设备信息与休眠状态
     */
    fun queryLightMode() {
        btClient.getIO()?.send(Bts13Util.getVersion())
        btClient.getIO()?.send(Bts13Util.getSleepState())
    }

    private fun updateSleepNew(hour: Int, min: Int) {
        // A total of zero or less shows no_set; for hour 1 and min 30 the total is 90 and the text
        // gets 1 and 30.
        val total = hour * 60 + min
        // The first "#" is replaced by the hours and the second by the minutes.
        mBinding.tvSleepTimeNew.text = if (total > 0)
            ResourceUtils.getString(R.string.time_sleep_new).replaceFirst("#", hour.toString())
                .replaceFirst("#", min.toString())
        else ResourceUtils.getString(R.string.no_set)
    }

    override fun onClick(v: View) {
        // The outer branches need no link to the speaker; delete works even when the speaker is
        // away.
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.ivSetting, R.id.iv_help -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_yet_connected))
                }
            }
            R.id.iv_help_fire -> DialogDefault.showFireDialog1(mBinding.root.context)
            R.id.ivHelpVoice -> DialogDefault.showVoiceDialog1(mBinding.root.context)
            R.id.tv_shutdown -> DialogDefault.showShutdownDialog1(mBinding.root.context, device.blueName)
            R.id.btn_delete -> confirm(null, R.string.delete_erase_dialog) { deviceDelete() }
            else -> {
                // every other row talks to the speaker
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.not_connected))
                    return
                }
                when (v.id) {
                    R.id.ll_voice -> ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                    R.id.ll_sleep_new -> ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                    R.id.iv_shutdown -> {
                        // The switch flips and is saved before the command goes out; the speaker's
                        // next sleep reply overwrites it with its own value.
                        isShutDown = !isShutDown
                        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                        SPUtils.getInstance().put("bts35_auto_shutdown" + device.address, isShutDown)
                        btClient.getIO()?.send(Bts13Util.autoCloseSet(isShutDown))
                        UpdateUtils.synchPoint(if (isShutDown) "32104_9" else "32104_10", device.name)
                    }
                    R.id.btn_shutdown -> confirm(null, R.string.shutdow_dialog) {
                        btClient.shutdown(device.blueName)
                        finish()
                    }
                    R.id.btn_factory_reset -> confirm(R.string.reset_dialog_title, R.string.reset_dialog) {
                        deviceReset()
                    }
                    // Both the OTA button and a tap on the version label start the same check.
                    R.id.btn_ota, R.id.tv_version -> checkFirmware()
                }
            }
        }
    }

    /**
     * A title gives a title with left-aligned content, no title gives plain content; action runs
     * only from the positive button.
     */
    private fun confirm(title: Int?, content: Int, action: () -> Unit) {
        val dialog = DialogHelper.getNormalDialog(mBinding.root.context)
        if (title != null) {
            dialog.setTitle(ResourceUtils.getString(title)).setContentLeft(ResourceUtils.getString(content))
        } else {
            dialog.setContent(ResourceUtils.getString(content))
        }
        dialog.setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    action()
                }
            })
            .show()
    }

    /** The firmware check runs with the network, a charged speaker and a phone above 10%. */
    private fun checkFirmware() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.net_yet_connected))
            return
        }
        // The app version check can stop the flow on its own.
        if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
        if (EqListUtil.isLowBattery) {
            DialogDefault.showLowBatteryDialog(mBinding.root.context)
            return
        }
        val manager = getSystemService(BATTERY_SERVICE) as BatteryManager
        // The phone's charge must be above 10: at 10% the dialog shows, at 11% the check goes on.
        if (manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
            return
        }
        // The result comes back through noNewVersion or update in initObserver.
        mViewModel.queryFireVersion(this, device.blueName, packageName, version)
    }

    private fun showUpgradeDialog(info: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(this, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                // An open dialog is reused and only gets the new info; reset runs only when it is
                // shown anew.
                if (mDeviceUpdateDialog == null) {
                    mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this@BtsInfo20Activity)
                }
                mDeviceUpdateDialog?.setUpgradeInfo(info, 1)
                if (mDeviceUpdateDialog?.isShowing == false) {
                    mDeviceUpdateDialog?.show()
                    mDeviceUpdateDialog?.reset()
                }
            }
        })
    }

    override fun onDialogUpdateNow() {
        // isSuccess is cleared so a success left from an earlier run cannot save the next reported
        // version.
        isSuccess = false
        isUpgrade = true
    }

    override fun onCancelUpdate() {
        // The manager is cancelled only while an upgrade runs; updateDialogDismiss also brings the
        // classic link back.
        if (isUpgrade) mOTAManager?.cancel()
        updateDialogDismiss()
    }

    override fun onDismiss() {
    }

    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        // When no local path can be had, nothing else changes and no connect starts.
        val path = DateUtils.getFilePath(mBinding.root.context, uri) ?: return
        EventBus.getDefault().post(PlayStatusEvent(0))
        filePath = path
        // The classic link makes way for the OTA link; the manager exists once that connects.
        lifecycleScope.launch {
            btClient.closeConnections()
            delay(100)
            // Dropping the old manager makes the connect listener build a new one on the fresh
            // link.
            mOTAManager?.release()
            mOTAManager = null
            mBluzConnector?.connect(btClient.bluetoothAdapter.getRemoteDevice(device.address))
        }
    }

    override fun onDownLoadError() = upgradeFailed(ResourceUtils.getString(R.string.upgrade_download_failed))

    override fun onUnzipError() = upgradeFailed(ResourceUtils.getString(R.string.upgrade_unzip_failed))

    override fun onTimeoutError() = upgradeFailed(ResourceUtils.getString(R.string.upgrade_timeout))

    /**
     * Posts to the UI thread so OTA callbacks can call it from any thread; it cancels, shows the
     * reason and restores the classic link.
     */
    private fun upgradeFailed(reason: String) {
        runOnUiThread {
            mOTAManager?.cancel()
            ToastUtils.show(reason)
            updateDialogDismiss()
            UpdateUtils.synchPoint("32104_12", device.blueName)
        }
    }

    /**
     * Clears both flags, drops the dialog, closes the SPP link and reconnects classic only while
     * the speaker is still bonded.
     */
    private fun updateDialogDismiss() {
        isUpgrade = false
        isSuccess = false
        mDeviceUpdateDialog?.dismiss()
        mDeviceUpdateDialog = null
        val remote = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remote)
        if (remote.bondState == BluetoothDevice.BOND_BONDED) checkedToConnect(remote)
    }

    override fun onStatus(status: Int) {
        // Stored before the UI post, so checkOtaResult and onConnected see the newest status.
        mOTAStatus = status
        runOnUiThread {
            when (status) {
                0 -> upgradeFailed("STATE_UNKNOW")
                // An idle status counts as failure only during an upgrade; before one it is
                // ignored.
                1 -> if (isUpgrade) upgradeFailed("STATE_IDLE")
                // prepare() runs on connect; status 3 is answered by starting upgrade().
                3 -> mOTAManager?.upgrade()
                // the image is sent: the speaker reboots, and its reconnect ends the upgrade
                5 -> {
                    btClient.closeConnections()
                    mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
    }

    override fun onProgress(progress: Int, total: Int) {
        runOnUiThread {
            // For 250 of 1000 the bar shows 25.
            mDeviceUpdateDialog?.setUploadProgress((progress.toDouble() / total * 100).toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) = upgradeFailed("$errcode $errmsg")

    private val mOnConnectionListener = object : IBluzDevice.OnConnectionListener {
        // every OTA connect gets a manager on its fresh link, and a pending upgrade starts on it
        override fun onConnected(device: BluetoothDevice) {
            mOTAManager = OTAManager(mBluzConnector?.io)
            mOTAManager!!.setListener(this@BtsInfo20Activity)
            if (isUpgrade && filePath.isNotEmpty()) {
                mOTAManager?.run {
                    // Inside this listener device is the callback's parameter, so the page's
                    // record is reached through this@BtsInfo20Activity.
                    UpdateUtils.synchPoint("32104_1", this@BtsInfo20Activity.device.blueName)
                    setOTAFile(filePath)
                    prepare()
                }
            }
        }

        override fun onDisconnected(device: BluetoothDevice) {
        }
    }

    private fun checkOtaResult() {
        // A success needs status 5, a running upgrade and a visible dialog; resetting mOTAStatus
        // to 0 keeps a later reconnect from counting it twice.
        if (mOTAStatus == 5 && isUpgrade && mDeviceUpdateDialog?.isShowing == true) {
            isSuccess = true
            isUpgrade = false
            mOTAStatus = 0
            mDeviceUpdateDialog?.run {
                setUploadProgress(100)
                setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
                upgradeSuccess()
            }
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Events for other speakers are ignored.
        if (blueDevice?.address != device.address) return
        if (isConnected) {
            // During a reset the bond observer reconnects instead, and nothing reconnects while
            // another page is on top.
            if (!hasReset && ActivityUtils.getTopActivity() is BtsInfo20Activity) {
                checkedToConnect(blueDevice)
            }
            // Runs on every connect of this address but acts only after status 5.
            checkOtaResult()
        } else if (isUpgrade && mOTAStatus != 5) {
            upgradeFailed(ResourceUtils.getString(R.string.not_connected))
        }
    }

    private fun checkedToConnect(remote: BluetoothDevice) {
        // On each connected state the speaker joins the receiver's device list and is queried
        // again.
        btClient.connectDevice(remote).asLiveData().observe(this) { connection ->
            if (connection is BtConnection.BtConnectedState) {
                BlueToothReceiver.getMDevices().add(remote)
                queryLightMode()
            }
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        // Only replies on the top page, from this speaker's classic or BLE address, non-empty and
        // starting with 0x09 pass.
        if (ActivityUtils.getTopActivity() !is BtsInfo20Activity
            || (device.address != receive.address && device.bleAddress != receive.address)
            || receive.data.isEmpty() || receive.data[0].toInt() != 0x09
        ) return
        val data = Bts35BlueUtil.getReceive(receive.data)
        when (data.command.toInt()) {
            0x06 -> {
                // the version is the text after the first "v", e.g. "25/6/1 v1.0.3" gives v1.0.3
                val text = Bts35BlueUtil.payloadToString(data).split("v")
                // A payload without a "v" is ignored.
                if (text.size < 2) return
                device.versionName = "v" + text[1]
                val reported = DateUtils.versionView(device.versionName)
                device.version = reported.toString()
                mBinding.tvVersion.text = device.versionName
                // A lower or equal report changes the label but not version.
                if (reported > version) {
                    version = reported
                    if (isSuccess) SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                }
            }
            0x11 -> {
                // "hours,minutes[,auto power off]"; only an explicit 0 turns auto power off off
                val list = Bts35BlueUtil.payloadToString(data).split(",").filter { it.isNotEmpty() }
                // Fewer than two fields are ignored; "1,30,0" gives 1 h 30, stores 90 and turns
                // auto power off off, while "1,30" leaves it on.
                if (list.size < 2) return
                val h = list[0].toInt()
                val m = list[1].toInt()
                updateSleepNew(h, m)
                SPUtils.getInstance().put("bts35_sleep_time" + device.address, h * 60 + m)
                isShutDown = list.size < 3 || list[2] != "0"
                SPUtils.getInstance().put("bts35_auto_shutdown" + device.address, isShutDown)
                DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
            }
            0x91.toByte().toInt(), 0x91 -> {
                val state = Bts12Util.payloadToString(data)
                mBinding.tvVoiceState.text = ResourceUtils.getString(
                    if (state.contains("1")) R.string.set_success else R.string.no_set
                )
                SPUtils.getInstance().put(device.address + "voice_mode", state)
            }
        }
    }

    /**
     * 恢复出厂设置: the reset command, then after the restart the speaker is unpaired and paired
     * again; the bond observer reconnects it.
     */
    private fun deviceReset() {
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.resetting_device))
        dialog.show()
        // Set before the command so onConnected does not reconnect during the restart.
        hasReset = true
        btClient.getIO()?.send(Bts13Util.reset())
        lifecycleScope.launch {
            // After 2000 ms the speaker is unpaired, and 100 ms later bonding starts; the toast
            // follows the start of bonding, not its end.
            delay(2000)
            val remote = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            unpair()
            delay(100)
            remote.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.reset_complete))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this) {
            // Only the first bonded event after a reset acts; other bond changes are ignored.
            if (it != null && hasReset && it.state == BluetoothDevice.BOND_BONDED) {
                hasReset = false
                it.bluetoothDevice?.let { remote ->
                    BlueToothReceiver.getMDevices().add(remote)
                    checkedToConnect(remote)
                }
            }
        }
    }

    /** A soft delete: the row is marked deleted and flagged for upload, then the speaker let go. */
    private fun deviceDelete() {
        // When no equipId is bound for this address, getEquipId is called with the name and
        // address.
        if (TextUtils.isEmpty(DateUtils.getBindDevices()[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        // Without a stored row, nothing happens and the page stays open.
        val bean = LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java) ?: return
        bean.needUpload = true
        bean.isDel = "1"
        // A failed save stops here, so the speaker stays paired and the page open.
        if (!bean.saveOrUpdate("mac=?", device.address)) return
        UpdateUtils.synchPoint("32104_101", device.blueName)
        // Only a connected speaker gets the default EQ and the disconnect command and is unpaired.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.setDefaultEq(device.blueName)
            btClient.getIO()?.send(Bts13Util.disconnect())
            unpair()
        }
        DateUtils.getBindDevices().remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault().post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun unpair() {
        val remote = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // The system's name is kept in blueName when it is not empty.
        if (!TextUtils.isEmpty(remote.name)) device.blueName = remote.name
        btClient.closeConnections()
        BlueToothReceiver.getMDevices().remove(remote)
        ConnectionUtils.unpairDevice(remote)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialog, OTA manager and connector are all released here.
        mDeviceUpdateDialog?.dismiss()
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
    }

    override fun onStateChanged(isEnabled: Boolean) {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }
}
