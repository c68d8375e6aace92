/*
 * Drives a speaker's settings screen: it shows the firmware version, sleep timer, auto-shutdown
 * and voice-prompt state, and handles rename, delete, factory reset, shutdown and firmware
 * upgrade. Speaker frames arrive from BtClient's receive LiveData in onDataReceived, which splits
 * joined frames, decodes each one by command and updates `device`, saved preferences and views.
 * ViewModel LiveData carries server results such as upgrade info, delete confirmation and the
 * support list. A firmware upgrade leaves the BtClient link: onStartDfu closes it, opens an SPP
 * link through the Bluz connector and builds an OTAManager on that link. OTAManager callbacks then
 * drive progress, failure popups and, after status 5 and a reconnect, the success view. The fields
 * isUpgrade, mOTAStatus, isSuccess, reason, failedCount and hasReset are shared by all these
 * callbacks and decide whether a disconnect counts as a failure, a completion or a normal
 * reconnect.
 */
package com.obvomex.tribit.moduledevice.bts51

import android.bluetooth.BluetoothDevice
import android.content.Intent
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
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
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
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo51Binding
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import java.util.UUID

/**
 * Listens to four sources at once: the update dialog's buttons, OTAManager status, progress and
 * errors, BlueToothReceiver connection changes, and view clicks. They all read and write the same
 * upgrade and connection fields declared below.
 */
class BtsInfo51Activity : BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener {
    /**
     * Set in getBinding. afterCreate and every click handler use it, so getBinding has to run
     * before them or the lateinit access throws.
     */
    private lateinit var mBinding: ActivityBtsInfo51Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var deviceName = "Tribit XSound Mega"
    /**
     * Numeric firmware version as produced by DateUtils.versionView. batteryView seeds it from
     * device.version, and a version reply (command 6) only ever raises it. sleepView and voiceView
     * compare it with their thresholds, and phoneBattery sends it with the firmware query.
     */
    private var version = 10000
    /**
     * Auto-shutdown switch state. It starts true, is flipped by the iv_shutdown click and is
     * overwritten by command 17, where any third field other than "0" means on. Its current value
     * is what shutdown() sends.
     */
    private var isShutDown = true
    /**
     * Voice-prompt state. The voice LiveData and the voice replies set it true when their text
     * contains a "1" anywhere, and the iv_voice click inverts it before voice() sends it.
     */
    private var isVoice = true
    /**
     * Created lazily in upgradeDialog and set back to null only in updateDialogDismiss. Many
     * checks treat "not null and showing" as the sign that an upgrade screen is active.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Assigned in afterCreate. checkConnection and checkBoard test isInitialized before they use
     * it.
     */
    private lateinit var btClient: BtClient

    /**
     * Rebuilt in otaInit for each SPP connection on that connection's io. It is released there and
     * again in onDestroy.
     */
    var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    private var otaUpdate: LastUpgradeInfo? = null

    // 1 = OTA idle
    private var mOTAStatus: Int = 1
    /**
     * Set true only by checkOtaResult and cleared by onDialogUpdateNow and updateDialogDismiss.
     * While it is true, dialogStatuSuccess shows completion and updateDeviceInfo saves the new
     * version.
     */
    private var isSuccess = false
    /**
     * SPP-only connector built in afterCreate on the OTA UUID. It carries the firmware transfer,
     * separate from btClient's normal link.
     */
    private var mBluzConnector: IBluzDevice? = null
    /**
     * Number of re-bond attempts left after a factory reset. deviceReset sets it to 3 and the bond
     * observer counts it down.
     */
    private var reCreateBond = 3
    private var isSleep = false
    /**
     * Firmware file path resolved in onStartDfu and passed to setOTAFile by otaPrepare and by the
     * connection listener. startDfu reuses it on a retry.
     */
    var filePath = ""
    var filePathDsp = ""
    private var reOtaConnect = 0
    /**
     * Filled from command 18 and saved under "<address>bts13_battery_type".
     */
    private var batteryType = 0
    private var lightVolume = 1
    private var deviceNmae = ""

    /**
     * Last sleep timer shown. updateSleepNew sets both values, and they open SleepTimePopup at the
     * current setting.
     */
    var sleepH = 0
    var sleepM = 0
    /**
     * True from the "update now" choice or a retry until the dialog is dismissed, a timeout occurs
     * or success is confirmed. While it is set, onResume skips checkConnection, an idle OTA status
     * counts as a failure, and a device request for OTA (command 66) opens the SPP link.
     */
    private var isUpgrade = false

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_51)
        // AndroidViewModelFactory passes the application to ViewModelDeviceBts. Because the
        // provider is keyed on this activity, a configuration change returns the same ViewModel.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        // Without a lifecycle owner, LiveData expressions in the layout bound to viewModel would
        // not refresh.
        mBinding.lifecycleOwner = this
        // Observers are attached here, before afterCreate issues querySupportDevice, so that
        // query's result reaches the deviceSupport observer.
        initObserver()
        initListener()
        return mBinding
    }

    private val list = ArrayList<ItemBean>()
    /**
     * Adds four sleep choices. Each carries its display string twice and a code string from "0" to
     * "3". The list is only ever appended to, so each call adds four more items.
     */
    private fun sleepList() {

        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.item_sleep_never),
                null,
                ResourceUtils.getString(R.string.item_sleep_never),
                "0"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_30),
                null,
                ResourceUtils.getString(R.string.normal_string_30),
                "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_60),
                null,
                ResourceUtils.getString(R.string.normal_string_60),
                "2"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_120),
                null,
                ResourceUtils.getString(R.string.normal_string_120),
                "3"
            )
        )
    }

    private val shutdownItems = ArrayList<ItemBean>()
    /**
     * Adds five auto-shutdown choices with codes "1" to "4" for never, 30, 45 and 60, followed by
     * the close item with code "0". List position therefore does not equal the code.
     */
    private fun shutdownList() {
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.item_sleep_never),
                null,
                ResourceUtils.getString(R.string.item_sleep_never),
                "1"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_30),
                null,
                ResourceUtils.getString(R.string.normal_string_30),
                "2"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_45),
                null,
                ResourceUtils.getString(R.string.normal_string_45),
                "3"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.normal_string_60),
                null,
                ResourceUtils.getString(R.string.normal_string_60),
                "4"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.item_sport_close),
                null,
                ResourceUtils.getString(R.string.item_sport_close),
                "0"
            )
        )
    }


    override fun afterCreate(savedInstanceState: Bundle?) {
        // The ViewModel receives this device's address before any query on this screen runs.
        mViewModel.currentAddress = device.address
        batteryView()
        // Passes this activity as the BluetoothListener, whose callbacks are onStateChanged and
        // onConnected further down.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // LiveData delivers only while this activity is at least started. Null values are skipped,
        // and every frame goes through onDataReceived.
        btClient.getReceiveData().observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }
        btClient.getBleState().observe(this) {
            // When the BLE state reports 2 and btClient has no connected thread, a reconnect to
            // this address runs on the IO dispatcher. A failure there is only logged.
            if (it != null && it == 2) {
                lifecycleScope.launch(Dispatchers.IO) {

                    if (null == btClient.mConnectedThread) {
                        try {
                            btClient.reconnectDevice(device.address)
                        } catch (e: Exception) {
                            LogUtils.e("BTS51音箱 ble重连失败" + e.message)
                        }
                    }

                }
            }
        }

        // The upgrade button starts hidden. For one device name, a battery reply (command 2) can
        // show it again through Bts35BlueUtil.setOtaView.
        mBinding.btnUpgrade.visibility = View.GONE
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        // Read once, at creation. A later change to DateUtils.hasNewVersion does not toggle the
        // OTA button while this screen is open.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.btnShutdown.visibility = View.VISIBLE
        // The UUID comes from the device's blueName and is set on the factory before the connector
        // is requested, so the connector uses it.
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        // Only the connection listener does work. Its onConnected builds the OTAManager and may
        // start preparation.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        // initStrings restores the saved sleep time through sleepTime before the lists and bond
        // observer are set up. The support query runs last.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        mViewModel.querySupportDevice(device.blueName, this)

    }

    /**
     * Publishes `device` to the ViewModel, seeds the numeric version, shows the newer sleep row
     * unconditionally and checks the battery threshold.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        mBinding.llSleepNew.visibility = View.VISIBLE
        mViewModel.isSleepNew = true
        lowBattery()
    }

    /**
     * Shows the newer sleep row only when the current version reaches the threshold. For example,
     * version 10031 with threshold 10031 shows it, and with threshold 10032 hides it.
     */
    private fun sleepView(version: Int) {
        if (this.version >= version) {
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
        } else {
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.isSleepNew = false
        }
    }

    /**
     * At or above the threshold the voice row with its state text is used. Below it, the row is
     * hidden and the plain toggle icon ivVoice appears instead. For example, version 10031 checked
     * against 10032 takes the icon branch.
     */
    private fun voiceView(version: Int) {
        if (this.version >= version) {
            voiceFive()
        } else {
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE

        }
    }

    /**
     * Clicking the row sends ll_voice to onClick, which opens VoiceSetNewActivity when the speaker
     * is connected.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * A speaker level from 0 to 20 sets the shared EqListUtil.isLowBattery flag, for example "15".
     * Nothing here clears it, so a later higher level leaves it set. The upgrade click reads it to
     * show the low-battery dialog.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val battery = device.left.toInt()
            if (battery in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * Every registered view goes through onClick below. ll_voice is registered separately in
     * voiceFive.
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
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    override fun initParams(arguments: Bundle?) {
    }


    private fun initObserver() {
        mViewModel.observer(this)
        // Only a true value shows the "no new version" toast. False and null are ignored.
        mViewModel.noNewVersion.observe(this) {
            if (it == true) {
                ToastUtils.show(ResourceUtils.getString(R.string.normal_string_27))
            }
        }

        // Each non-null upgrade info is kept in otaUpdate and opens the notice popup. Confirming
        // that popup leads to the update dialog.
        mViewModel.update.observe(this) {
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }

        // Removes every local DeviceBean row with this MAC, then runs the same unbind path that
        // deviceDelete uses.
        mViewModel.delete.observe(this) {
            if (it == true) {
                LitePal.deleteAll(
                    DeviceBean::class.java,
                    "mac=?",
                    device.address
                )
                deleteSuccess()
            }

        }

        // Server device results post the device on EventBus. The bound-device list is renamed only
        // when isEdit_name was set by a local edit.
        mViewModel.deviceResult.observe(this, {
            if (it != null) {
                nameUpdate(it.mac, it.equipName)
            }
        })

        // The productFaqUrl text is parsed as a JSON array of SupportBean and replaces the whole
        // shared support list. An empty field leaves the list as it was. The iv_setting help page
        // reads that list.
        mViewModel.deviceSupport.observe(this) {
            it?.let {
                val type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<List<SupportBean>>(
                        it.productFaqUrl,
                        type
                    )
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }

        // Any "1" in the text turns the voice state on. For example, "0,1" is on and "0,0" is off.
        // The raw text is saved under "<address>voice_mode", and then the row layout is chosen
        // against threshold 10032.
        mViewModel.voice.observe(this) {
            val split = it.split(",")
            isVoice = it.contains("1")
            if (isVoice) {
                mBinding.tvVoiceState.text =
                    ResourceUtils.getString(R.string.item_sport_open)
            } else {
                mBinding.tvVoiceState.text =
                    ResourceUtils.getString(R.string.item_sport_close)
            }
            SPUtils.getInstance().put(device.address + "voice_mode", it)
            voiceView(10032)
        }

        // The percentage is truncated, so 57.9 shows as 57. The update goes through progress() on
        // the UI thread.
        mViewModel.progressData.observe(this) {
            progress(it.progressInPercent.toInt())
        }
    }


    /**
     * A disconnect command goes out only while the classic link is up. The entry is then removed
     * from the bound map and the screen finishes. The two events are still posted after finish(),
     * because finish does not end this method.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val btConnection = BlueToothReceiver.isConnectClassicBT(device.address)
        if (btConnection) {
            btClient.getIO()?.send(Bts13Util.disconnect())
        }

        DateUtils.getBindDevices().remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        // DeleteDeviceEvent carries a BluetoothDevice obtained from the adapter for this address,
        // not the saved bean.
        EventBus.getDefault().post(
            DeleteDeviceEvent(
                btClient.getBluetoothAdapter()
                    .getRemoteDevice(device.address)
            )
        )
    }


    /**
     * On success, failedCount resets so the next failure popup starts again from its first type.
     * The dialog is forced to 100 percent. The version-flag swap below runs even when isSuccess is
     * false.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.ota_done))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
        // For the device name tested in upgradeDialog, the pending isOtaNewVersion flag set there
        // becomes isNewVersion once this runs.
        if (device.blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion) {
            PageUtil.isOtaNewVersion = false
            PageUtil.isNewVersion = true
        }
    }

    /**
     * Runs from the version reply when the version went up. Only after a confirmed upgrade does it
     * save the device as JSON under "device_info1" and write the new version to the database
     * through updateName.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // During an upgrade the normal reconnect is skipped. checkConnection can call
        // normalReconnect, which disconnects the Bluz SPP link that carries the firmware.
        if (!isUpgrade) {
            checkConnection()
        }
        // Runs on every resume, even mid-upgrade. It only acts for one device name.
        checkBoard()
    }

    /**
     * Sends the sleep-state request and then the voice query, 50 ms apart after a first 50 ms
     * wait. Their replies arrive later through onDataReceived.
     */
    internal fun queryLightMode() {
        lifecycleScope.launch {
            delay(50)
            btClient.getIO()?.send(Bts13Util.getSleepState())
            delay(50)
            btClient.getVoice(device.blueName)
        }

    }

    private var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Both OTA objects are released here. failedCount and hasReset are cleared so no retry count
     * or reset state remains on this instance.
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

    private fun initStrings() {
        // The title joins the label string and device.name with no separator. showNameEditDialog
        // rebuilds it the same way after a rename.
        mBinding.tvTitle.text = "${ResourceUtils.getString(R.string.item_device_info)}${device.name}"
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_string_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.string_auto_fire)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.normal_string_62)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.normal_string_37)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.item_device_delet)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.item_device_shutdown)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.device_sleep_mode)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.device_auto_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.string_voicing_role)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.string_close_times)
        // Restores the saved sleep timer before the auto-shutdown icon is drawn from isShutDown,
        // which is true until a command 17 reply says otherwise.
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
        // One device name gets a different EQ label and button text. Every other name uses
        // normal_string_83.
        if (device.blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.string_eqbtn_sceen)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.string_eqbtn_sceen)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.normal_string_83)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.normal_string_83)
        }

    }

    /**
     * The saved total is in minutes and defaults to 0. For example, 95 becomes 1 h 35 m, and
     * updateSleepNew writes it back unchanged.
     */
    private fun sleepTime() {
        val sleepTime =
            SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        updateSleepNew(sleepTime / 60, sleepTime % 60)
    }

    /**
     * Stores the total in minutes, fills the label and reports a point chosen by the band below.
     * The dialog confirm, the command 17 reply and sleepTime all call it.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val i = hour * 60 + min
        SPUtils.getInstance().put("bts35_sleep_time" + device.address, i)
        // Only non-zero totals reach the "sleep_time" key, so that key keeps the last non-zero
        // timer after the timer is set to 0.
        if (i > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, i)
        } else {
            isSleep = false
        }
        val resources = ResourceUtils.getString(R.string.string_dialog_sleep_time)
        // The first "#" in the template receives the hour and the second receives the minute. For
        // example, 1 and 30 fill a template with two "#" marks as "1" and "30", with no zero
        // padding.
        val string = resources.replaceFirst("#", sleepH.toString()).replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:${string}")
        mBinding.tvSleepTimeNew.text = string
        // Bands are 0, 1..29, 30..59 and 60 and up. Negative totals fall to the
        // else branch. For example, 1 h 30 m gives i = 90, which takes the last band.
        val point = when (i) {
            0 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.item_sport_open)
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
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.item_sport_close)
                "32104_55"
            }
        }
        // The point chosen above is sent with blueName on every call, including calls that restore
        // a saved value.
        UpdateUtils.synchPoint(point, device.blueName)
    }


    /**
     * Most actions first require a classic Bluetooth link to this address. Without one they show
     * the connection-failed toast and do nothing else.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_delete -> {
                try {
                    showDeleteDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.btn_log -> {
                ActivityUtils.startActivity(BlueLogsActivity::class.java)
            }
            // Three views share one upgrade gate, checked in order: network, app version, classic
            // link, the speaker's low-battery flag, then the phone's own battery in phoneBattery.
            R.id.btn_ota, R.id.btn_upgrade, R.id.tv_version -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.dialog_hand_error_title))
                    return
                }
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                            phoneBattery()
                        }

                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                    }

                }
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.btn_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.btn_time -> {
                timePage()
            }
            R.id.iv_back -> finish()

            // The help icons and the shutdown label all open the same auto-shutdown help dialog
            // for this device name.
            R.id.iv_help, R.id.iv_help_fire, R.id.tv_shutdown -> {
                DialogDefault.showShutdownDialog1(
                    mBinding.root.context,
                    device.blueName
                )
            }
            // The EQ help dialog depends on the device name, matching the EQ label choice in
            // initStrings.
            R.id.iv_help_eq -> {
                if (device.blueName == "Tribit StormBox Micro 3") {
                    DialogDefault.showEqDialog12(mBinding.root.context)
                } else {
                    DialogDefault.showEqDialog2(mBinding.root.context)
                }
            }
            R.id.iv_help_eq_button -> {
                context?.let {
                    DialogDefault.showVoideDialog1(it)
                }
            }
            R.id.iv_help_voice -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }
            // The help page uses DateUtils.support, which the deviceSupport observer fills, and it
            // needs network access.
            R.id.iv_setting -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(
                        device.blueName,
                        DateUtils.support
                    )
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.dialog_hand_error_title))
                }
            }
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // The flag flips first, so the icon, the saved "bts35_auto_shutdown<address>"
                    // value and the command sent by shutdown() all use the new state.
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance()
                        .put("bts35_auto_shutdown" + device.address, isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }

            }
            R.id.iv_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // One device name opens a separate voice page. Every other name toggles the
                    // icon locally and sends the new state through setVoice.
                    if (device.blueName == "Tribit StormBox Micro 2") {
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                    } else {
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                        voice()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_eq -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(EqButtonNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_light_mode -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    val bundle = Intent()
                    bundle.putExtra("device_info1", device)
                    bundle.setClass(mBinding.root.context, LightControlActivity::class.java)
                    ActivityUtils.startActivity(bundle)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_name -> {
                showNameEditDialog()
            }
            R.id.ll_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_sleep -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_sleep_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }
            R.id.ll_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
                }
            }


        }
    }

    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
        }
    }

    /**
     * Reports the point for the new auto-shutdown state. Unlike most reports here, it passes
     * device.name rather than blueName.
     */
    private fun shutdownEvent() {
        val point = if (isShutDown) {
            "32104_9" //开启自动关机
        } else {
            "32104_10" //关闭自动关机
        }
        UpdateUtils.synchPoint(point, device.name)
    }


    private fun shutdown() {
        // Sends the current isShutDown value. When btClient has no IO, nothing is sent.
        btClient.getIO()?.send(Bts13Util.autoCloseSet(isShutDown))
    }

    private fun voice() {
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {
        // btClient builds the shutdown command from blueName. The confirm dialog finishes the
        // screen right after this call.
        btClient.shutdown(device.blueName)
    }

    private fun deviceReboot() {

    }


    /**
     * The phone's charge percentage decides the next step. At 10 or below, a dialog stops the
     * upgrade. At 11 or above, the firmware query runs with blueName, the app package and the
     * numeric version.
     */
    private fun phoneBattery() {
        val batteryManager = mBinding.root.context.getSystemService(BATTERY_SERVICE) as BatteryManager
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            val blueName = device.blueName
            val packageName = mBinding.root.context.packageName
            mViewModel.queryFireVersion(this, blueName, packageName, version)
        }

    }

    /**
     * Returns immediately. Inside the coroutine, the BtClient link closes, 2 s pass and only then
     * does the SPP connect start. Its onConnected continues the upgrade.
     */
    private fun otaConnect() {
        val remoteDevice =
            btClient.getBluetoothAdapter().getRemoteDevice(device.address)
        lifecycleScope.launch {
            btClient.closeConnections()
            delay(2000)
            mBluzConnector?.connect(remoteDevice)
        }
    }

    private fun showUpgradeDialog(info: LastUpgradeInfo) {
        // The upgrade dialog opens only when the notice popup reports onGot.
        DialogDefault.showUpgradeNoticeDialog(this, 1, object :
            UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(info)
            }
        })
    }

    /**
     * One dialog instance is reused. New info replaces its content, and show and reset run only
     * when it is not already showing, so progress on screen is kept.
     */
    private fun upgradeDialog(info: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
        }
        mDeviceUpdateDialog?.setUpgradeInfo(info, 1)
        // For one device name, crossing from below 10200 to above 10199 marks the upgrade as
        // pending-new. For example, a current 10150 and an offered 10200 set the flag. The current
        // version here comes from versionName.
        if (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.versionName) < 10200 && info.versionCode > 10199) {
            PageUtil.isOtaNewVersion = true
            LogUtils.d("BTS51音箱 OTA升级版本处理")
        }
        if (mDeviceUpdateDialog?.isShowing == false) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }

    private fun showDeleteDialog() {
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
        // Only the positive button deletes. Cancel just closes the dialog.
        normalDialog.setContent(ResourceUtils.getString(R.string.string_dialog_delete_title))
            .setPositiveText(ResourceUtils.getString(R.string.global_ok))
            .setNegativeText(ResourceUtils.getString(R.string.string_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            })
            .show()
    }

    private fun showShutdownDialog() {
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
        normalDialog.setContent(ResourceUtils.getString(R.string.item_device_shutdown_hint))
            .setPositiveText(ResourceUtils.getString(R.string.global_ok))
            .setNegativeText(ResourceUtils.getString(R.string.string_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The shutdown command is sent before the screen closes. No reply is awaited.
                    shutdownDevice()
                    finish()
                }
            })
            .show()
    }


    private fun showResetDialog() {
        val dialog = DialogHelper.getNormalDialog(mBinding.root.context)
        dialog.setTitle(ResourceUtils.getString(R.string.item_led_factory))
            .setContentLeft(ResourceUtils.getString(R.string.soft_reset_remove))
            .setPositiveText(ResourceUtils.getString(R.string.global_ok))
            .setNegativeText(ResourceUtils.getString(R.string.string_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The reset starts only after the positive button. The progress and reconnect
                    // steps are in deviceReset.
                    deviceReset()
                }
            })
            .show()

    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Text for the failure popup. Each error path sets it before calling showUpgradeFailedDialog,
     * and the popup's identity depends on it.
     */
    private var reason = ""

    /**
     * Incremented on every failure and passed to showType. Success and onDestroy reset it to 0.
     */
    private var failedCount = 0
    private var dialogFailed: BasePopupView? = null
    private var dialogFailedReason = ""
    /**
     * The update dialog is hidden, not dismissed, so reshow can bring back the same instance after
     * a retry.
     */
    private fun showUpgradeFailedDialog() {
        failedCount++
        mDeviceUpdateDialog?.hide()
        // The popup is reused on later failures with the same reason and rebuilt when the reason
        // changes.
        if (dialogFailed != null && dialogFailedReason != reason) {
            dialogFailed?.dismiss()
            dialogFailed = null
        }
        if (dialogFailed == null) {
            dialogFailedReason = reason
            // Neither an outside touch nor Back closes the popup. The user must pick cancel, retry
            // or help.
            dialogFailed = XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            // Cancel dismisses the update dialog and reconnects the normal link
                            // through updateDialogDismiss.
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            // A retry reopens the update dialog and starts startDfu with the last
                            // filePath. If the link is down, the reason changes and the normal
                            // reconnect runs instead.
                            override fun onRetry() {
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason =
                                        ResourceUtils.getString(R.string.string_connection_failed)
                                    updateDialogDismiss()
                                    ToastUtils.show(
                                        ResourceUtils.getString(R.string.string_connection_failed)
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
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // showType runs on every failure, even when the popup is already open, so the count is
        // refreshed in place.
        if (dialogFailed?.isShow == false) {
            dialogFailed?.show()
        }
        // Reports one failure point for every call, whatever the reason.
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * Shows and resets the hidden update dialog. When the dialog was already dismissed, nothing
     * reopens.
     */
    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }

    private fun showNameEditDialog() {
        if (mBinding.root != null) {
            // The edit popup is destroyed on dismiss, so each rename builds a new NameEditDialog
            // starting from the ViewModel's current name.
            XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true).dismissOnBackPressed(false)
                .asCustom(
                    context?.let {
                        NameEditDialog(
                            it,
                            object :
                                NameEditDialog.onNameListener {
                                override fun onName(name: String) {
                                    var isExist = false
                                    // The name is rejected when any bound device already has it,
                                    // including this device's own current name. Re-entering the
                                    // same name therefore shows the "exists" toast.
                                    DateUtils.getBindDevices().forEach { (_, value) ->
                                        if (name == value.equipName) {
                                            isExist = true
                                        }
                                    }
                                    if (isExist) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.equip_name_isExist))
                                    } else {
                                        // On acceptance, the name updates the local device, the
                                        // ViewModel, both text views and then the database through
                                        // updateName.
                                        device.name = name
                                        mViewModel.device.value?.name = name
                                        mBinding.tvDeviceName.text = name
                                        mBinding.tvTitle.text =
                                            "${ResourceUtils.getString(R.string.item_device_info)}$name"
                                        updateName()
                                    }
                                }
                            },
                            mViewModel.device.value?.name
                        )
                    }
                ).show()
        }
    }

    /**
     * Set by updateName and cleared in nameUpdate. Only while it is set does nameUpdate report the
     * rename and change the bound-device map.
     */
    private var isEdit_name = false
    /**
     * Writes the version, name, active time and upload flag to the row with this MAC, then passes
     * the saved values to nameUpdate.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address)
            .findFirst(DeviceBean::class.java)
        bean.firmwareVersion = device.version
        bean.equipName = device.name
        bean.equipActiveTime = TimeUtils.getNowTime()
        bean.needUpload = true
        val save = bean.saveOrUpdate("mac=?", device.address)
        LogUtils.d("设备名称更新--$save")
        nameUpdate(bean.mac, bean.equipName)
    }

    private fun nameUpdate(
        mac: String,
        name: String
    ) {
        // The device is posted on every call. mac and name are used only for a local edit.
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            // Every bound entry whose key equals mac takes the new name.
            DateUtils.getBindDevices().forEach { (key, value) ->
                if (key == mac) {
                    value.equipName = name
                }
            }
        }

    }


    /**
     * Shows a loading dialog and arms the bond observer with hasReset and three re-bond attempts.
     * It then sends the reset command and, 2 s later, reconnects, shows the tip and hides the
     * loading dialog.
     */
    private fun deviceReset() {
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
        loadingDialog.setLoadingText(ResourceUtils.getString(R.string.dialog_net_connect_title))
        loadingDialog.show()
        hasReset = true
        reCreateBond = 3
        btClient.getIO()?.send(Bts13Util.reset())
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice =
                btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            // The reconnect runs after the fixed 2 s wait, whatever the speaker did with the reset
            // command.
            checkedToConnect(remoteDevice)
            ToastUtils.show(
                ResourceUtils.getString(R.string.soft_reset_tips)
            )
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    /**
     * Marks the local row as deleted and pending upload. deleteSuccess runs only when that save
     * succeeds. When no row exists, nothing happens.
     */
    private fun deviceDelete() {

        if (TextUtils.isEmpty(DateUtils.getBindDevices()[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        val bean = LitePal.where("mac=?", device.address)
            .findFirst(DeviceBean::class.java)
        if (bean != null) {
            bean.needUpload = true
            bean.isDel = "1"
            if (bean.saveOrUpdate("mac=?", device.address)) {
                deleteSuccess()
            }
        }


    }

    /**
     * The dialog is dismissed first, which starts normalReconnect. Only then is the OTA transfer
     * cancelled.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    /**
     * From here on, a disconnect or idle OTA status counts as a failure, and onResume no longer
     * reconnects the normal link.
     */
    override fun onDialogUpdateNow() {
        isSuccess = false
        isUpgrade = true
    }

    /**
     * The file goes to the ViewModel in all cases. The rest runs only when the Uri resolves to a
     * path.
     */
    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        val filePath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (filePath != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            // For one device name, while the pending-new flag is set, EQ settings on the speaker
            // are reset, saved EQ rows for the listed product id are deleted and custom EQs are
            // cleared before the transfer.
            if (device.blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion) {
                btClient.getIO()?.send(Bts13Util.eqSet10(1, null))
                LitePal.deleteAll(
                    EqualizerBean::class.java,
                    "productid = 1336582235599065122"
                )
                LitePal.deleteAll(
                    EqualizerButton::class.java,
                    "productid = 1336582235599065122"
                )
                EqListUtil.customEqs.clear()
                btClient.getIO()?.send(Bts13Util.eqButtonSet10(2, 0, 0))
                btClient.getIO()?.send(Bts13Util.eqButtonSet10(2, 1, 1))
            }
            this.filePath = filePath
            // otaConnect returns at once and connects after its own 2 s wait. This prepare
            // therefore runs at 1.5 s against whichever OTAManager exists at that moment, and
            // onConnected later builds a new one.
            lifecycleScope.launch {
                otaConnect()
                delay(1500)
                otaPrepare()
            }
        }

    }

    /**
     * Retry path: it reuses the manager and filePath from the previous attempt. The dialog's
     * tiemCheck runs, and preparation follows 300 ms later.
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
            ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
        }

    }

    /**
     * Needs both a classic link and an existing manager. Once prepare succeeds, OTAManager reports
     * status 3, and onStatus answers with upgrade().
     */
    internal fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (mOTAManager != null) {
                UpdateUtils.synchPoint("32104_1", device.blueName)
                mOTAManager?.let {
                    it.setOTAFile(filePath)
                    it.prepare()
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.string_connection_failed))
        }

    }

    /**
     * During an upgrade, cancelling also stops the OTA transfer. Otherwise the dialog is just
     * dismissed and the normal link restored.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * A download failure shows the popup and writes problem log type 0 on the lifecycle scope.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.string_download_failed)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ), "下载失败", "设备信息页面"
            )
        }

    }


    /**
     * An unzip failure uses problem log type 2, the same type the timeout path uses.
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.string_unzip_failed)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ), "解压失败", "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.item_ota_timeout)
        // isUpgrade is cleared before cancel, so a later idle status (1) is not counted as a
        // second failure.
        runOnUiThread {
            isUpgrade = false
            mOTAManager?.cancel()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ), "固件升级超时", "设备信息页面"
            )
        }
    }

    /**
     * Flags are cleared and the dialog released only when a dialog exists. The normal reconnect
     * runs either way.
     */
    private fun updateDialogDismiss() {
        if (null != mDeviceUpdateDialog) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    /**
     * The SPP link is dropped first. An unbonded device is bonded again and a bonded one is
     * reconnected. A device still bonding is left alone.
     */
    private fun normalReconnect() {
        val remoteDevice =
            btClient.getBluetoothAdapter().getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remoteDevice)
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
        } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    override fun onStatus(status: Int) {
        LogUtils.d("OTAManager Status: $status")
        // The status is recorded right away on the callback thread. checkOtaResult,
        // updateUpgradeView and onConnected read it later.
        mOTAStatus = status
        runOnUiThread {
            when (status) {
                // unknown state
                0 -> {
                    reason = "STATE_UNKNOW"
                    showUpgradeFailedDialog()
                    upgradeErrorLog(reason)
                }
                // idle: the OTA link is gone
                1 -> {
                    // Idle counts as a failure only while an upgrade is active.
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog(reason)
                    }
                }
                // prepared, start sending the firmware
                3 -> mOTAManager?.upgrade()
                // transfer done, device reboots
                5 -> {
                    mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                    LogUtils.d("传输成功")

                }
            }

        }
    }

    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ), error, "设备信息页面"
            )
        }
    }

    private var mAudioDataPSN = 0
    override fun onAudioDataReceived(psn: Int, total: Int, data: ByteArray) {
        LogUtils.d(
            "onAudioDataReceived: " + psn + ", " + total + ", " + Utils.hexBuffer2String(data)
        )
        runOnUiThread {
            // A zero or negative psn resets the sequence. Otherwise any gap shows a toast. For
            // example, a last psn of 4 followed by 6 warns, then 6 is stored.
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            }
            if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：" + mAudioDataPSN + "，当前PSN：" + psn)
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(remoteStatus: RemoteStatus) {
        mRemoteStatus = remoteStatus
        runOnUiThread { }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Converted to a percentage before the UI step. For example, 512 of 2048 gives 25.0, shown
        // as 25.
        val d = progress.toDouble() / total * 100
        runOnUiThread {
            // Progress after a retry closes any open failure popup and brings back the update
            // dialog. A null dialog stays null.
            if (null != dialogFailed) {
                if (dialogFailed?.isShow == true) {
                    dialogFailed?.dismiss()
                }
            }
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(d.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            // The popup shows the code and message together. The problem log gets the message
            // only.
            reason = errcode.toString() + " $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    private fun otaInit() {
        // The old manager is released first, so only one OTAManager is ever bound to the
        // connector's io.
        mOTAManager?.release()
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager?.setListener(this)
    }


    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDismiss() {
    }

    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            }

            override fun onDiscoveryStarted() {
            }

            override fun onDiscoveryFinished() {
            }

            override fun onFound(device: BluetoothDevice?) {
            }
        }

    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            // Each SPP connection builds a new OTAManager on the connector's io. otaInit
            // releases the previous manager.
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: " + device.name + "|" + device)
                // The reconnect counter resets, and a fresh manager is built for the new link
                // before any prepare runs.
                reOtaConnect = 0
                otaInit()
                // Automatic continuation happens only for one device name. From idle (1) it sets
                // the file and prepares after 400 ms. From 0 it cancels and prepares through
                // otaPrepare straight away. Other statuses do nothing.
                if (device.name.contains("Tribit StormBox Lava")) {
                    if (mOTAStatus == 1) {
                        this@BtsInfo51Activity.lifecycleScope.launch {
                            delay(400)
                            mOTAManager?.setOTAFile(this@BtsInfo51Activity.filePath)
                            mOTAManager?.prepare()
                        }

                    } else if (mOTAStatus == 0) {
                        LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                        mOTAManager?.cancel()
                        this@BtsInfo51Activity.otaPrepare()
                    }
                }
            }

            override fun onDisconnected(device: BluetoothDevice) {
            }
        }


    override fun onStateChanged(status: Boolean) {
        // Only a true state with a live classic link counts as connected. Anything else runs the
        // failure check and posts ConnectStatus(false).
        if (status && SystemUtil.isConnectClassic(device.address)) {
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
        // A drop is a failure only when this screen is on top, the dialog is showing, an upgrade
        // is running and the status is not 5. After 5, the speaker reboots and is expected to
        // disconnect.
        if (null != mDeviceUpdateDialog && ActivityUtils.getTopActivity() is BtsInfo51Activity) {
            if (mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.ota_device_disconnected))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.string_connection_failed))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(R.string.string_connection_failed)
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    /**
     * Events for this device drive reconnect or failure handling, then check for a finished
     * upgrade. Events for other devices matter only when btClient has no IO link, a device
     * disconnects and this device is marked connected.
     */
    override fun onConnected(device: BluetoothDevice?, status: Boolean) {
        if (null == device) {
            return
        }
        if (this.device.address == device.address) {
            if (status) {
                normalView()
                foregroundConnect(device)
            } else {
                LogUtils.d("蓝牙连接断开-- ${device.name}  ${device.address}")
                blueDisconnect()
            }
            checkOtaResult()
        } else {
            if (btClient.getIO()?.isConnected == true) {
                return
            }
            if (!status && this.device.isConnected) {
                normalView()
                checkOtaResult()
            }
        }
    }

    private fun foregroundConnect(device: BluetoothDevice) {
        // Skipped while a factory reset is in progress, because the bond observer handles that
        // reconnect, and skipped when another screen is on top. It runs 150 ms later.
        if (!hasReset && ActivityUtils.getTopActivity() is BtsInfo51Activity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(device)
            }
        }

    }

    private fun checkAndReconnect(device: BluetoothDevice) {
        // During an active upgrade, a reconnect goes back to the SPP link so the transfer can
        // continue. Otherwise it restores the normal link.
        if (null != mDeviceUpdateDialog && mDeviceUpdateDialog!!.isShowing && isUpgrade) {
            otaConnect()
        } else {
            checkedToConnect(device)
        }
    }

    private fun checkOtaResult() {
        // Success needs status 5, an active upgrade and a visible dialog. Setting the status to 0
        // afterwards also means a later SPP onConnected takes its cancel-and-prepare branch.
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog!!.isShowing) {
                return
            }
            isSuccess = true
            isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
        }
    }

    /**
     * True from deviceReset until the bond completes, the re-bond attempts run out or the screen
     * is destroyed. It gates the bond observer and foregroundConnect.
     */
    private var hasReset = false

    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- ${device.address}")
        // Each call adds a new observer to a fresh connection LiveData. A failed connect removes
        // the device from mDevices, and a connected one is added and refreshed.
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.address}")
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }
                is BtConnection.BtConnectingLoadingState -> {

                }
            }
        }
    }


    /**
     * Requests device info, then the sleep and voice queries 100 ms later. Replies arrive through
     * onDataReceived.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }

    }

    /**
     * Turns btClient's connection flow into LiveData, so callers observe it with this activity's
     * lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    private fun obeserverBind() {
        // Bond events matter only while a reset is in progress. Everything else is ignored.
        btClient.bondState().asLiveData()
            .observe(this) { event ->
                if (event != null && hasReset) {
                    when (event.state) {
                        BluetoothDevice.BOND_NONE -> {
                            lifecycleScope.launch {
                                DateUtils.writeBindLog("绑定设备-断开", device.blueName, device, event)
                            }

                            // reCreateBond is refilled at each reset, so at most three re-bond
                            // attempts are made per reset. After that, reset handling stops.
                            if (reCreateBond > 0) {
                                reCreateBond--
                                event.bluetoothDevice?.createBond()
                            } else {
                                hasReset = false
                            }
                        }
                        // A completed bond ends the reset handling. The reconnect runs only with a
                        // named device, this screen on top, no current btClient thread for that
                        // address and btClient reporting this address as connected.
                        BluetoothDevice.BOND_BONDED -> {
                            event.bluetoothDevice?.let {
                                BlueToothReceiver.mDevices.add(it)
                                hasReset = false
                                if (!TextUtils.isEmpty(event.bluetoothDevice?.name)
                                    && ActivityUtils.getTopActivity() is BtsInfo51Activity
                                ) {
                                    if (event.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                        LogUtils.d("不在设备信息页面")
                                        return@observe
                                    }
                                    LogUtils.d("设备信息页面--已配对重连")
                                    if (btClient.isConnected(device.address)) {
                                        checkedToConnect(event.bluetoothDevice!!)
                                    }
                                }
                            }

                        }
                    }
                }
            }
    }

    /*
    检查是否有ble已连接device
     */
    private fun checkConnection() {
        // Acts only when the classic link to this device is up. A btClient thread for another
        // address is closed and the ViewModel disconnected first.
        if (this::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (null != btClient.mConnectedThread && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            // With no thread, devices for which isJieli is false reconnect through
            // normalReconnect, and the others only refresh. With a thread, the saved sleep time is
            // restored and the data refreshed.
            if (null == btClient.mConnectedThread) {
                if (!PageUtil.isJieli(device.blueName)) {
                    normalReconnect()
                } else {
                    sleepTime()
                    refreshData()
                }
            } else {
                sleepTime()
                refreshData()
            }
        }
    }

    private fun checkBoard() {
        // Applies to one device name only. It sends the board query and picks the sleep-row
        // threshold from the current Bts12Util.type, which may still hold an earlier reply. For
        // example, type 1 uses 10031 and any other type uses 10022.
        if (this::btClient.isInitialized && device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
            } else {
                sleepView(10022)
            }
        }
    }

    private fun updateEqbutton() {
        eqButtonView(10000)
    }

    /**
     * Parses device.version as a whole number. For example, "10031" against 10000 shows the EQ
     * rows.
     */
    private fun eqButtonView(version: Int) {
        if (device.version.toInt() >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }



    /**
     * Safe to call from any thread. It posts to the UI thread, and nothing happens without a
     * dialog.
     */
    fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * Opens at the current sleepH and sleepM. Confirm sends "hour:min" without padding, so 1 h 5 m
     * is sent as "1:5", and then updates the label.
     */
    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).isViewMode(true)
            .asCustom(
                SleepTimePopup(
                    mBinding.root.context,
                    sleepH,
                    sleepM,
                    object : SleepTimePopup.OnConfirmListener {
                        override fun confirm(hour: Int, min: Int) {
                            sleepH = hour
                            sleepM = min
                            btClient.setSleepTime(device.blueName, "$hour:$min")
                            updateSleepNew(hour, min)
                        }
                    })
            ).show()
    }

    /**
     * Frames count only while this screen is on top and they come from this device's classic or
     * BLE address. Each one is logged to ByteUtil.blueLogs before decoding.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is BtsInfo51Activity) {
            if (device.address == receive.address || device.bleAddress == receive.address) {
                LogUtils.d("接收数据 ${receive.data.asList()}")
                val time = TimeUtils.getNowTime()
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        time,
                        "接收数据 ${receive.data.asList()}"
                    )
                )
                var data = receive.data
                if (receive.name == "Tribit StormBox Lava") {
                    if (data.size < 9) {
                        return
                    }
                    // Frame length comes from bytes 7 and 8, with byte 8 weighted by 16. For
                    // example, data[7] = 12 and data[8] = 1 give n = 28. The bytes are read as
                    // unsigned values.
                    val n = (data[7].toInt() and 0xFF) + (data[8].toInt() and 0xFF).times(16)
                    // The tail after n is handled before the leading n bytes. For example, with 40
                    // bytes and n = 28, the 12-byte tail is processed first and then bytes 0 to
                    // 27.
                    if (data.size > n && n > 9) {
                        // several packets arrived together: handle the rest separately
                        LogUtils.d("接收的数据 连包了")
                        val next = ReceiveData(
                            receive.name,
                            receive.address,
                            receive.data.copyOfRange(
                                n, receive.data.size
                            )
                        )
                        // A tail shorter than 9 bytes is skipped, and the leading frame is still
                        // handled.
                        if (next.data.size >= 9) {
                            onDataReceived(next)
                        }
                        data =
                            receive.data.copyOfRange(0, n)
                    }
                }
                // Only frames whose first byte is 9 are decoded. The command value picks the
                // branch, and unknown commands are ignored.
                if (data[0].toInt() == 9) {
                    val receive = Bts35BlueUtil.getReceive(data)
                    when (receive.command) {
                        // battery level
                        2 -> {
                            // The payload sets the left level and right is forced to "0".
                            // lowBattery does not run again here.
                            val battery_left = Bts35BlueUtil.payloadToState(receive)
                            device.left = battery_left.toString()
                            device.right = "0"
                            //OTA S
                            if (device.blueName == "Tribit XSound Mega") {
                                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                            }
                            //OTA E
                        }

                        // firmware version
                        6 -> {
                            val version = Bts35BlueUtil.payloadToString(receive)
                            // Only the text between the first and second "v" is kept. For example,
                            // a payload "FWv1.0.31" becomes versionName "v1.0.31". A payload
                            // without "v" stops handling.
                            if (version.split("v").size < 2) return
                            device.versionName = "v" + version.split("v")[1]
                            val ver = DateUtils.versionView(device.versionName)
                            device.version = ver.toString()
                            mBinding.tvVersion.text = device.versionName
                            // The numeric version only moves up, and only then does
                            // updateDeviceInfo run.
                            if (ver > this.version) {
                                this.version = ver
                                updateDeviceInfo()
                            }
                            // isNewVersion is true only for one device name with a version above
                            // 10199. Every other reply sets it false.
                            PageUtil.isNewVersion = (
                                device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(
                                    device.version
                                ) > 10199
                            )
                            updateEqbutton()
                        }

                        // device asks to enter OTA
                        66 -> bts56OtaStart()

                        // battery type
                        18 -> {
                            batteryType = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put("${device.address}bts13_battery_type", batteryType)
                        }

                        // sleep time and auto shutdown
                        17 -> {
                            // Empty fields are dropped. The first two fields are hours and
                            // minutes, and the optional third sets auto-shutdown. For example,
                            // "1,30,0" gives 90 minutes with auto-shutdown off, and "0,45" gives
                            // 45 minutes with it on.
                            val s = Bts35BlueUtil.payloadToString(receive)
                            val split = s.split(",")
                            val string = ArrayList<String>()
                            split.forEach {
                                if (!TextUtils.isEmpty(it)) {
                                    string.add(it)
                                }

                            }
                            if (TextUtils.isEmpty(s) || string.isEmpty()) {
                                return
                            }
                            val h = string[0].toInt()
                            val m = string[1].toInt()
                            val s1 = if (string.size > 2) {
                                string[2]
                            } else {
                                ""
                            }
                            val time = h * 60 + m
                            updateSleepNew(h, m)
                            SPUtils.getInstance().put("bts35_sleep_time" + device.address, time)
                            isShutDown = s1 != "0"
                            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                        }

                        // voice prompt state
                        -111, 145 -> {
                            // The voice reply is used only for one device name. Its row is shown,
                            // and only a 5-byte payload applies the 10000 layout check.
                            if (device.blueName == "Tribit StormBox Lava") {
                                val s = Bts12Util.payloadToString(receive)
                                LogUtils.d("语音提示开关-- $s")
                                val split = s.split(",")
                                isVoice = s.contains("1")
                                mBinding.llVoice.visibility = View.VISIBLE
                                if (isVoice) {
                                    mBinding.tvVoiceState.text =
                                        ResourceUtils.getString(R.string.item_sport_open)
                                } else {
                                    mBinding.tvVoiceState.text =
                                        ResourceUtils.getString(R.string.item_sport_close)
                                }
                                if (receive.payload.size == 5) {
                                    voiceView(10000)
                                }
                                SPUtils.getInstance().put(
                                    device.address + "voice_mode",
                                    s
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Reacts to the speaker's request only during an upgrade. It closes the BtClient link and
     * opens the SPP link after 100 ms, a shorter wait than otaConnect's 2 s.
     */
    private fun bts56OtaStart() {
        if (isUpgrade) {
            btClient.closeConnections()
            val remoteDevice =
                btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }



}
