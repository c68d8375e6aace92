/*
 * Serves as a settings screen for one paired device: it shows name, firmware version, voice
 * prompt, auto sleep and auto shutdown state, and offers rename, delete, factory reset, shutdown
 * and firmware upgrade. Device state arrives as byte frames from the shared BtClient and is parsed
 * in onDataReceived, which writes the values into the device bean, SPUtils and the views. A
 * firmware upgrade runs over a second, SPP-only connector: the classic connections are closed, the
 * connector connects, its onConnected builds the OTA manager, and otaPrepare hands it the
 * downloaded file, with progress and errors coming back through the OTAListener callbacks. Success
 * is only recognised after the device reconnects over classic Bluetooth while the last OTA status
 * is 5. The flags isUpgrade, hasReset and mOTAStatus are shared by these paths and decide whether
 * a connect event reconnects normally, resumes an OTA transfer or completes an upgrade.
 */
package com.obvomex.tribit.moduledevice.bts37

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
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
import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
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
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo37Binding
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import java.util.UUID

/**
 * Acts as its own listener for the update dialog, the OTA manager, the Bluetooth receiver and view
 * clicks, so all those callbacks run against this one instance and its shared fields.
 */
class Bts37InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener {

    private lateinit var mBinding: ActivityBtsInfo37Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var deviceName = "Tribit XSound Mega"
    /**
     * Integer form of the firmware version produced by DateUtils.versionView. The literal is only
     * a starting value: batteryView replaces it, and a version frame can only raise it.
     */
    private var version: Int = 10000
    private var isShutDown = true
    private var isVoice = true
    /**
     * Current auto sleep hours and minutes. updateSleepNew keeps them in step with the label, and
     * showTimePickerDialog opens the picker at these values.
     */
    var sleepH = 0
    var sleepM = 0
    /**
     * Sleep choices with item values "0" to "3", filled once by sleepList.
     */
    private var list: ArrayList<ItemBean> = ArrayList()
    /**
     * Shutdown choices that onDataReceived indexes directly, so the order matters. Entries 0 to 3
     * are the timed choices for shutdown codes 1 to 4, and entry 4 is the off choice used for any
     * other code.
     */
    private var shutdownItems: ArrayList<ItemBean> = ArrayList()
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Created only in otaInit, after the SPP connector reports a connection, so it stays null
     * until an OTA connect has succeeded.
     */
    private var mOTAManager: OTAManager? = null
    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Set from the moment an update is confirmed until success, cancel, timeout or dialog
     * dismissal. While it is set, onResume skips checkConnection and frames for Jieli names are
     * dropped.
     */
    private var isUpgrade: Boolean = false
    private var resumed: Boolean = false
    /**
     * Set during a factory reset. While set, the bond observer re-bonds the device and
     * foregroundConnect does not reconnect.
     */
    private var hasReset: Boolean = false
    private var isSleep = false
    /**
     * Last status code from the OTA manager. Status 5 is the value that checkOtaResult and
     * updateUpgradeView look for.
     */
    private var mOTAStatus = 1
    /**
     * Remaining createBond retries when the device turns up unbonded during a reset.
     */
    private var reCreateBond = 3
    /**
     * Local path of the firmware file, resolved in onStartDfu and reused by every retry.
     */
    private var filePath = ""
    private var filePathDsp = ""
    private var batteryType = 0
    private var isGame = false
    /**
     * Text shown by the failure popup. Each failure path sets it before calling
     * showUpgradeFailedDialog.
     */
    private var reason = ""
    private var lightVolume = 1
    private var dialogFailed: BasePopupView? = null

    private var reconnect = 3
    private var isSuccess: Boolean = false
    private var reOtaConnect = 0
    /**
     * Number of failed attempts, passed to the popup's showType. It is reset on success and in
     * onDestroy.
     */
    private var failedCount = 0
    /**
     * Second Bluetooth link used only for firmware transfer. Its io stream backs the OTA manager.
     */
    private var mBluzConnector: IBluzDevice? = null
    lateinit var btClient: BtClient
    private var deviceNmae = ""
    /**
     * Last remote status reported by the OTA manager. It is stored here and nothing else is done
     * with it.
     */
    var mRemoteStatus: RemoteStatus? = null
    /**
     * Sequence number of the last audio data packet, used to detect gaps.
     */
    private var mAudioDataPSN = 0
    /**
     * Set by updateName so that the following nameUpdate also rewrites the cached bind-map entry.
     * Cleared after one use.
     */
    private var isEdit_name = false

    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onDiscoveryStarted() {}
            override fun onFound(device: BluetoothDevice) {}
            override fun onDiscoveryFinished() {}
            // Connector states 4 and 14 only increment reOtaConnect; every other state is ignored.
            override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
                when (state) {
                    4, 14 -> reOtaConnect += 1
                }
            }
        }

    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            // A successful SPP connect is what builds the OTA manager on the fresh io. otaPrepare
            // can therefore only act after this has run.
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: " + device.name + "|" + device)
                reOtaConnect = 0
                otaInit()
            }

            override fun onDisconnected(device: BluetoothDevice) {}
        }

    override fun getBinding(): ViewDataBinding {
        // Inflates the layout, obtains the view model through the application factory, binds it
        // and registers observers and click listeners. initObserver reads mViewModel, so the view
        // model must be assigned before it is called.
        mBinding = DataBindingUtil.setContentView(this@Bts37InfoActivity, R.layout.activity_bts_info_37)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(bundle: Bundle?) {
        // Order matters here. batteryView seeds the view model's device and the integer version
        // before any frame is parsed, and the OTA UUID for this model is set before the connector
        // is obtained from the factory.
        mViewModel.currentAddress = device.address
        batteryView()
        // Passes this activity as the listener for Bluetooth state and connect callbacks.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Every frame from the shared client goes through onDataReceived, which does its own
        // filtering by top activity and address.
        btClient.receiveData.observe(
            this, Observer {
                it?.apply { onDataReceived(it) }
            },
        )

        mBinding.btnUpgrade.visibility = View.GONE
        // The log button appears only in SConfig.IS_PRE builds.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.btnOta.visibility = if (DateUtils.hasNewVersion) View.VISIBLE else View.GONE
        mBinding.viewVoice.visibility = View.VISIBLE
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.btnShutdown.visibility = View.VISIBLE
        // OTA connector over SPP
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
        // The connector is requested as SPP only. Its two listeners route connect events into
        // otaInit.
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        initStrings()
        sleepList()
        shutdownList()
        // Starts watching bond changes. They only have an effect while hasReset is set.
        obeserverBind()
        // Requests the FAQ data; the deviceSupport observer stores the result in
        // DateUtils.support.
        mViewModel.querySupportDevice(device.blueName, this)
    }


    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.fifteen_min_later), null, ResourceUtils.getString(R.string.fifteen_min_later), "0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.thirty_min_later), null, ResourceUtils.getString(R.string.thirty_min_later), "1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.sixty_min_later), null, ResourceUtils.getString(R.string.sixty_min_later), "2"))
        list.add(ItemBean(ResourceUtils.getString(R.string.cancel_sleep_mode), null, ResourceUtils.getString(R.string.cancel_sleep_mode), "3"))
    }

    /**
     * Codes sent by the device map onto this list as index code minus one. For example, code 3
     * shows the 45-minute entry, and anything outside 1..4 shows index 4, the off entry.
     */
    private fun shutdownList() {
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.fifteen_min_later), null, ResourceUtils.getString(R.string.fifteen_min_later), "1"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.thirty_min_later), null, ResourceUtils.getString(R.string.thirty_min_later), "2"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.fortyfive_min_later), null, ResourceUtils.getString(R.string.fortyfive_min_later), "3"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.sixty_min_later), null, ResourceUtils.getString(R.string.sixty_min_later), "4"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.turn_off), null, ResourceUtils.getString(R.string.turn_off), "0"))
    }

    private fun batteryView() {
        // Publishes the device to the view model and converts its stored version into the integer
        // used by every later comparison. Setting isSleepNew to true here makes command 17 parse
        // hours and minutes.
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        mBinding.llSleepNew.visibility = View.VISIBLE
        mViewModel.isSleepNew = true
        lowBattery()
    }

    /**
     * Shows the voice row with its arrow when version is at least compareVersion. Below that, only
     * the ivVoice toggle stays visible. For example, a version of 9000 against 10000 hides
     * llVoice.
     */
    private fun voiceView(compareVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        if (version >= compareVersion) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * device.left must be empty or a plain integer, because toInt throws on any other text. A
     * level from 0 to 20, for example 15, sets the shared EqListUtil flag that blocks the firmware
     * check. This method never clears that flag.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val battery = device.left!!.toInt()
            if (battery in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }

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
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
    }

    private fun initObserver() {
        // The view model's own observer setup runs first; each LiveData below then drives a single
        // action.
        mViewModel.observer(this)
        mViewModel.update.observe(
            this,
            Observer {
                it?.run {
                    // Keeps the latest update info, then shows the notice popup, which leads into
                    // upgradeDialog.
                    otaUpdate = this
                    showUpgradeDialog(this)
                }
            },
        )
        mViewModel.delete.observe(
            this, Observer {
                if (it == true) {
                    // Removes every LitePal row for this MAC before the shared delete cleanup
                    // runs.
                    LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                    deleteSuccess()
                }
            },
        )
        mViewModel.deviceResult.observe(
            this, Observer {
                it?.apply {
                    nameUpdate(mac, equipName)
                }
            },
        )

        mViewModel.deviceSupport.observe(
            this, Observer {
                it?.apply {
                    // The TypeToken keeps the List<SupportBean> element type for Gson. The shared
                    // list is replaced only when productFaqUrl is non-empty, so an empty value
                    // leaves the previous entries in place.
                    val type = object : TypeToken<List<SupportBean>>() {}.type
                    if (!TextUtils.isEmpty(productFaqUrl)) {
                        val support = GsonUtils.fromJson<List<SupportBean>>(productFaqUrl, type)
                        DateUtils.support.clear()
                        DateUtils.support.addAll(support)
                    }
                }
            },
        )
    }

    private fun deleteSuccess() {
        // Sends a disconnect frame only while classic Bluetooth is up, then drops the device from
        // the bind map and closes the screen. It also posts two events so that other screens can
        // drop the device too.
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) btClient.io?.send(Bts13Util.disconnect())
        DateUtils.getBindDevices().remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault().post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun dialogStatuSuccess() {
        // Runs only after checkOtaResult has set isSuccess. It fills the progress bar to 100,
        // resets the failure count and announces the upgrade through DeviceUpgradeEvent.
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
        // Acts only after a successful upgrade. It stores the device as JSON under device_info1
        // and writes the new version and name to LitePal through updateName.
        if (isSuccess) {
            val deviceJson = GsonUtils.toJson(device)
            SPUtils.getInstance().put("device_info1", deviceJson)
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // While an upgrade runs, the classic link is given up to the OTA connector.
        // checkConnection is therefore skipped so it neither closes nor reconnects links during
        // the transfer.
        if (!isUpgrade) {
            checkConnection()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mDeviceUpdateDialog?.apply {
            dismiss()
        }
        failedCount = 0
        // Releases both the OTA manager and the SPP connector so their links end together with the
        // screen.
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        hasReset = false
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.firmware_version)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_the_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_the_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.shutdown)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.auto_sleep)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.auto_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_prompt)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.clock)
        // sleepTime runs after the labels are set, so the stored sleep time fills tvSleepTimeNew.
        sleepTime()
        mBinding.tvEqButton.text = ResourceUtils.getString(R.string.eq_button_setting)
        mBinding.btnEqButton.text = ResourceUtils.getString(R.string.eq_button_setting)
    }

    private fun sleepTime() {
        // Reads the minutes stored under bts35_sleep_time plus the address, with a default of 0.
        // For example, 75 splits into 1 hour and 15 minutes. The local sleepH and sleepM shadow
        // the fields; updateSleepNew then stores them.
        val time = SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        val sleepH = time / 60
        val sleepM = time % 60
        updateSleepNew(sleepH, sleepM)
    }

    private fun updateSleepNew(sleepH: Int, sleepM: Int) {
        // Stores both values and keeps a positive total under sleep_time plus the address. It
        // fills the two # placeholders of h_min_later in order, hours first. For example, 1 and 30
        // give 90 minutes, isSleep true and point 32104_53.
        this.sleepH = sleepH
        this@Bts37InfoActivity.sleepM = sleepM
        val time = sleepH * 60 + sleepM
        if (time > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, time)
        } else {
            isSleep = false
        }
        val s = ResourceUtils.getString(R.string.h_min_later)
        val s1 = s.replaceFirst("#", this@Bts37InfoActivity.sleepH.toString()).replaceFirst("#", this@Bts37InfoActivity.sleepM.toString())
        LogUtils.e("\u5173\u673a\u5012\u8ba1\u65f6:$s1")
        mBinding.tvSleepTimeNew.text = s1
        // A total of 0 replaces the label with the turn-off text and reports 32104_56. A negative
        // total reaches the else branch, which shows the same text and reports 32104_55.
        val point = when (time) {
                        0 -> {
                            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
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
        UpdateUtils.synchPoint(point, device.blueName)
    }

    override fun onClick(v: View) {
        // Almost every device action first checks isConnectClassicBT for this address and
        // otherwise only shows the disconnected toast.
        when (v.id) {
            R.id.ivSetting, R.id.btnOta, R.id.tvVersion -> {
                // firmware update check
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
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
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                    }
                }
            }
            R.id.ivBack -> finish()
            R.id.btnDelete -> {
                try {
                    showDeleteDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btnFactoryReset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) showResetDialog() else ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
            }
            R.id.btnUpgrade -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.btnLog -> ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.btnShutdown -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                showShutdownDialog()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
            }
            R.id.ivVoice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // For this one model the voice prompt has its own page. Every other model
                    // flips the state locally, saves it under voice_prompt plus the address and
                    // sends it at once.
                    if (device.blueName == "Tribit StormBox Micro 2") {
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                    } else {
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                        voice()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ivHelpVoice -> {DialogDefault.showVoiceDialog1(mBinding.root.context)}
            R.id.btnTime -> { DialogDefault.showVolumeDialog1(mBinding.root.context)}
            R.id.llEq -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(EqButton37Activity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ivHelpEq -> DialogDefault.showEqDialog2(mBinding.root.context)
            R.id.llName -> showNameEditDialog()
            // All three help icons open the same shutdown help dialog for this device name.
            R.id.ivHelpFire, R.id.btnShutdownHelp, R.id.ivHelpNew -> {DialogDefault.showShutdownDialog1(mBinding.root.context, device.blueName)}
            R.id.llSleepNew -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("\u5f39\u51fa\u65f6\u95f4\u9009\u62e9\u5f39\u6846")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ll_sleep_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("\u8df3\u8f6c\u4f11\u7720\u8bbe\u7f6e\u9875\u9762 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                    LogUtils.d("\u8df3\u8f6c\u4f11\u7720\u8bbe\u7f6e\u9875\u9762 $isSleep  $sleepH:$sleepM")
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
            R.id.llVoice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
        }
    }

    private fun voice() {
        // Sends the current isVoice value, so callers must update isVoice first.
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    private fun phoneBattery() {
        // Reads the phone's battery percentage; at 10 or less a warning replaces the query.
        val batteryManager =
            mBinding.root.context.getSystemService(BATTERY_SERVICE) as BatteryManager
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("\u624b\u673a\u7535\u91cf-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var blueName = device.blueName
            // The firmware query uses the device's Bluetooth name. For one model, _c is appended
            // when Bts37Constant.isChina was set from its battery frame.
            if (device.blueName == "Tribit StormBox Max" && Bts37Constant.isChina) {
                blueName += "_c"
            }
            mViewModel.queryFireVersion(this, blueName, mBinding.root.context.packageName, version)
        }
    }
    private fun otaConnect() {
        // Closes the classic connections held by BtClient. After 100 ms on the lifecycle scope,
        // the SPP connector connects to the same address, and its onConnected then builds the OTA
        // manager.
        val blue = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        btClient.closeConnections()
        lifecycleScope.launch {
            delay(100)
            mBluzConnector?.connect(blue)
        }
    }

    private fun showUpgradeDialog(info: LastUpgradeInfo) {
        // The update dialog opens only after the user acknowledges the notice popup.
        DialogDefault.showUpgradeNoticeDialog(this@Bts37InfoActivity, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(info)
            }
        })
    }

    private fun upgradeDialog(info: LastUpgradeInfo) {
        // Reuses a single update dialog. The info is set on every call, but show and reset run
        // only when the dialog is not already visible.
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this@Bts37InfoActivity)
        }
        mDeviceUpdateDialog?.setUpgradeInfo(info, 1)
        if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceDelete()
                }
            }).show()
    }

    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_shutdown_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    shutdownDevice()
                    // The screen closes right after the shutdown command is sent, without waiting
                    // for any reply.
                    finish()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.restore_factory_settings))
            .setContentLeft(ResourceUtils.getString(R.string.clear_connection_reconnect))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            }).show()
    }

    private fun showCancelUpgradeDialog() {
        // Cancels directly; no confirmation dialog is shown.
        cancelUpgrade()
    }

    private fun showUpgradeFailedDialog() {
        // Counts the failure and hides the update dialog. It then builds a fresh popup each time
        // so the popup carries the current reason, and the count chooses the popup's variant
        // through showType.
        failedCount++
        mDeviceUpdateDialog?.hide()
        dialogFailed?.dismiss()
        dialogFailed = null
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                            }

                            // A retry reopens the update dialog and restarts the transfer if
                            // classic Bluetooth is up. Otherwise it ends the upgrade through
                            // updateDialogDismiss.
                            override fun onRetry() {
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.bluetooth_disconnected)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                                }
                            }
                        },
                    ),
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (dialogFailed != null && (!dialogFailed!!.isShow)) dialogFailed!!.show()
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    private fun reshow() {
        // Shows the update dialog again and resets its display for another attempt.
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    private fun showNameEditDialog() {
        // Returns early if the binding is not ready yet, so the popup is never built without a
        // view.
        if (!::mBinding.isInitialized || mBinding.root == null) {
            return
        }
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
            .asCustom(
                context?.let {
                    NameEditDialog(
                        it,
                        object : NameEditDialog.onNameListener {
                            // Rejects any name equal to the equipName of a bound device, including
                            // this device's current name. Only an accepted name updates the bean,
                            // the view model, both labels and storage.
                            override fun onName(name: String) {
                                var ret = false
                                val itar: Iterator<*> = DateUtils.getBindDevices().entries.iterator()
                                while (itar.hasNext()) {
                                    val entry =
                                        itar.next() as Map.Entry<*, *>
                                    val equipName = (entry.value as DeviceBean).equipName
                                    if (name == equipName) {
                                        ret = true
                                    }
                                }
                                if (ret) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.name_already_exist))
                                    return
                                }
                                device.name = name
                                mViewModel.device.value?.name = name
                                mBinding.tvDeviceName.text = name
                                mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings) + name
                                updateName()
                            }
                        },
                        mViewModel.device.value?.name,
                    )
                },
            )
            .show()
    }

    private fun updateName() {
        // Marks the edit so nameUpdate also refreshes the bind map. It then writes the version,
        // name, a new active time and needUpload to this MAC's LitePal row.
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address)
            .findFirst(DeviceBean::class.java)
        bean.firmwareVersion = device.version
        bean.equipName = device.name
        val time = TimeUtils.getNowTime()
        bean.equipActiveTime = time
        bean.needUpload = true
        val del = bean.saveOrUpdate("mac=?", device.address)
        LogUtils.d("\u8bbe\u5907\u540d\u79f0\u66f4\u65b0--$del")
        nameUpdate(bean.mac, bean.equipName)
    }

    private fun nameUpdate(mac: String, equipName: String) {
        // Always posts the device bean on EventBus. The bind-map entry for mac is rewritten only
        // after a local edit; names arriving from deviceResult leave isEdit_name false.
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            val itar = DateUtils.getBindDevices().entries.iterator()
            while (itar.hasNext()) {
                val entry = itar.next() as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as DeviceBean
                if (key == mac) {
                    value.equipName = equipName
                }
            }
        }
    }

    private fun deviceReset() {
        val dialog =
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(
                ResourceUtils.getString(
                    R.string.loading,
                ),
            )
        dialog.show()
        // hasReset is set before the reset frame is sent, so the bond observer and
        // foregroundConnect change behaviour immediately.
        hasReset = true
        btClient.io?.send(Bts13Util.reset())
        // after the reset command: unpair, then bond again
        lifecycleScope.launch {
            // After 2 s the device is unpaired and, 100 ms later, bonding starts again. The toast
            // and the dismissal do not wait for the bond result, which obeserverBind handles.
            delay(2000)
            LogUtils.d("\u8bbe\u5907\u91cd\u542f")
            val ret = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            unpair()
            delay(100)
            ret.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.factory_reset_successed))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun deviceDelete() {
        // DateUtils.getEquipId is called first when the cached bean has no equipId.
        val deviceBean = DateUtils.getBindDevices()[device.address]
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        // This is a soft delete: the LitePal row is flagged isDel "1" and needUpload, and cleanup
        // runs only if saveOrUpdate succeeds. With no row for this MAC, nothing happens.
        val bean = LitePal.where("mac=?", device.address)
            .findFirst(DeviceBean::class.java)
        if (bean != null) {
            bean.needUpload = true
            bean.isDel = "1"
            if (bean.saveOrUpdate(
                    "mac=?",
                    device.address,
                )
            ) {
                deleteSuccess()
            }
        }
    }

    private fun unpair() {
        // Refreshes blueName from the adapter when it reports a non-empty name. It then closes
        // connections, forgets the device in mDevices and removes the pairing.
        val ret = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(ret.getName())) device.blueName = ret.getName()
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(ret)
        ConnectionUtils.unpairDevice(ret)
    }

    private fun cancelUpgrade() {
        // The dialog is dismissed and the classic reconnect started before the OTA manager is
        // cancelled.
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    override fun onDialogUpdateNow() {
        // Starts a new attempt with isSuccess cleared, so only checkOtaResult can set it again.
        isSuccess = false
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        // Resolves the chosen file to a path; if no path is found, nothing starts. Otherwise
        // PlayStatusEvent(0) is posted, the SPP connect begins and otaPrepare runs 1500 ms later.
        // If mOTAManager has not been built by then, that pass prepares nothing.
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
     * The retry path. It reuses filePath and the existing OTA manager without a new connect: it
     * starts the dialog's tiemCheck, then calls otaPrepare after 300 ms.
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

    private fun otaPrepare() {
        // Needs the classic link and a built OTA manager. The result of prepare comes back through
        // onStatus, where status 3 starts the transfer.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (mOTAManager != null) {
                UpdateUtils.synchPoint("32104_1", device.blueName)
                mOTAManager?.setOTAFile(filePath)
                mOTAManager?.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    override fun onCancelUpdate() {
        // During an upgrade, cancelling also stops the OTA manager; otherwise only the dialog
        // closes and the link is reconnected.
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // Sets the reason, shows the failure popup and writes problem log code 0 in the
        // background. The unzip and timeout errors follow the same pattern with code 2.
        reason = ResourceUtils.getString(R.string.download_failed)
        if (SConfig.IS_TEST) ToastUtils.show("\u4e0b\u8f7d\u5931\u8d25")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "\u4e0b\u8f7d\u5931\u8d25",
                "\u8bbe\u5907\u4fe1\u606f\u9875\u9762",
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.unzip_failed)
        if (SConfig.IS_TEST) ToastUtils.show("\u89e3\u538b\u5931\u8d25")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "\u89e3\u538b\u5931\u8d25",
                "\u8bbe\u5907\u4fe1\u606f\u9875\u9762",
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.update_timeout)
        // On the main thread, the upgrade flag is cleared and the OTA manager cancelled before the
        // failure popup is shown.
        runOnUiThread {
            isUpgrade = false
            mOTAManager?.cancel()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "\u56fa\u4ef6\u5347\u7ea7\u8d85\u65f6",
                "\u8bbe\u5907\u4fe1\u606f\u9875\u9762",
            )
        }
    }

    private fun updateDialogDismiss() {
        // Clears the upgrade flags only when a dialog exists, but always calls normalReconnect to
        // bring the classic link back.
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA\u5f39\u6846\u91ca\u653e")
        }
        normalReconnect()
    }

    private fun normalReconnect() {
        // Drops the SPP link first. It then bonds if the device is unbonded or connects if it is
        // bonded; while bonding is still in progress, neither happens.
        val ret = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(ret)
        if (ret.bondState == BluetoothDevice.BOND_NONE) {
            ret.createBond()
        } else if (ret.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(ret)
        }
    }

    private fun upgradeErrorLog(error: String) {
        // Writes an OTA error with problem log code 3 in the background.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "\u8bbe\u5907\u4fe1\u606f\u9875\u9762",
            )
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        // Handles frames only while this screen is on top and the frame's address matches this
        // device. For Jieli names, a matching bleAddress posts ConnectStatus(true), and during an
        // upgrade such frames are dropped completely.
        if (ActivityUtils.getTopActivity() is Bts37InfoActivity) {
            if (device.address == receive.address) {
                LogUtils.d("\u63a5\u6536\u6570\u636e " + receive.data.asList())
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "\u63a5\u6536\u6570\u636e " + receive.data.asList()))
                if (PageUtil.isJieli(receive.name)) {
                    if (isUpgrade) return
                    if (!TextUtils.isEmpty(receive.address) && device.bleAddress == receive.address) {
                        normalView()
                    }
                }
                var blueData: ByteArray? = null
                if (receive.name == "Tribit StormBox Max") {
                    // Frames shorter than 9 bytes cannot hold the length field and are dropped.
                    if (receive.data.size < 9) return
                    // bytes 7 and 8 hold the frame length; a longer buffer carries a further frame
                    val length = (receive.data[7].toInt() and 0xFF) + 256 * (receive.data[8].toInt() and 0xFF)
                    // Example: a 20-byte buffer whose bytes 7 and 8 are 12 and 0 gives a length of
                    // 12. Bytes 12 to 19 form the next frame, but at 8 bytes it is below the
                    // minimum and is skipped, so only bytes 0 to 11 are handled. A trailing frame
                    // of 9 bytes or more is processed recursively before the current one.
                    blueData = if (receive.data.size > length && length > 9) {
                        LogUtils.d("\u63a5\u6536\u7684\u6570\u636e \u8fde\u5305\u4e86")
                        val next = ReceiveData(
                            receive.name,
                            receive.address,
                            receive.data.copyOfRange(
                                length,
                                receive.data.size,
                            ),
                        )
                        if (next.data.size >= 9) onDataReceived(next)
                        receive.data.copyOfRange(0, length)
                    } else {
                        receive.data
                    }
                } else {
                    blueData = receive.data
                }
                // Only frames whose first byte is 9 are parsed. Bts35BlueUtil.getReceive splits
                // them into a command and a payload.
                if (blueData!!.isNotEmpty() && blueData[0].toInt() == 9) {
                    val receive = Bts35BlueUtil.getReceive(blueData)
                    when (receive.command) {
                        // battery level
                        2 -> {
                            val battery = Bts35BlueUtil.payloadToState(receive)
                            // The level goes into device.left, and right is always set to "0" for
                            // this device.
                            device.left = battery.toString()
                            device.right = "0"
                            if (device.blueName == "Tribit XSound Mega") {
                                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                            }
                            if (device.blueName == "Tribit StormBox Max") {
                                // isChina is read from Bts35BlueUtil.type after this frame.
                                // phoneBattery uses it to choose the firmware name.
                                Bts37Constant.isChina = Bts35BlueUtil.type == 2
                            }
                        }
                        // firmware version
                        6 -> {
                            val payloadToString = Bts35BlueUtil.payloadToString(receive)
                            // Example: a payload "ABCv1.2.3" splits on v into "ABC" and "1.2.3",
                            // giving versionName v1.2.3. A payload without any v is ignored, and
                            // text after a second v is dropped.
                            val datas = payloadToString.split("v")
                            if(datas.size < 2) { return }
                            device.versionName = "v" + datas[1]
                            val versionBin = DateUtils.versionView(device.versionName)
                            device.version = versionBin.toString()
                            mBinding.tvVersion.text = device.versionName
                            // version only moves upward. updateDeviceInfo persists the new value
                            // only after a successful upgrade.
                            if (versionBin > version) {
                                version = versionBin
                                updateDeviceInfo()
                            }
                            // Runs on every version frame, because the EQ row's visibility depends
                            // on device.version.
                            updateEqbutton()
                        }
                        25 -> {
                            val isSleepNew = Bts11Util.payloadToState(receive)
                            // Stored under the address plus time_format.
                            SPUtils.getInstance().put(device.address + "time_format", isSleepNew)
                        }
                        18 -> {
                           batteryType = Bts13Util.payloadToState(receive)
                            // Kept in batteryType and stored under the address plus
                            // bts13_battery_type.
                            SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                        }
                        40 -> {
                            val promptly = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put("game_mode" + device.address, promptly)
                            // Only the value 1 sets isGame.
                            isGame = promptly == 1
                            LogUtils.d("\u6e38\u620f\u6a21\u5f0f-- " + (promptly == 1))
                        }
                        // voice prompt
                        -111, 145 -> {
                            // -111 and 145 share the same low eight bits (145 − 256 = −111), so
                            // this case matches the command whether it is read signed or unsigned.
                            if (device.blueName == "Tribit StormBox Max") {
                                val supportString =
                                    Bts12Util.payloadToString(receive)
                                LogUtils.d("\u8bed\u97f3\u63d0\u793a\u5f00\u5173-- $supportString")
                                supportString.split(",")
                                // Any 1 in the text turns voice on; for example, "0,1" counts as
                                // on. A 5-byte payload also applies the version-gated layout in
                                // voiceView.
                                isVoice = supportString.contains("1")
                                mBinding.viewVoice.visibility = View.VISIBLE
                                mBinding.llVoice.visibility = View.VISIBLE
                                if (isVoice) {
                                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_on)
                                } else {
                                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_off)
                                }
                                if (receive.payload.size == 5) voiceView(10000)
                                SPUtils.getInstance().put(device.address+"voice_mode", supportString)
                            } else {
                                // Other models send a single state, where any non-zero value means
                                // on. It is stored under voice_prompt plus the address.
                                val voice = Bts35BlueUtil.payloadToState(receive)
                                SPUtils.getInstance().put("voice_prompt" + device.address, voice)
                                isVoice = (voice != 0)
                                DateUtils.updateView1(voice != 0, mBinding.ivVoice)
                            }
                        }
                        // sleep time and auto shutdown: "hour,min[,shutdown]"
                        17 -> {
                            // Example: "1,30,2" gives hour 1 and minute 30, stores 90 minutes
                            // under bts35_sleep_time and labels 1 h 30 min. For the matched model,
                            // 2 is stored under bts36_auto_shutdown and shows shutdownItems[1].
                            // Empty parts are filtered out.
                            val auto = Bts35BlueUtil.payloadToString(receive)
                            val number = auto.split(",").filter { !TextUtils.isEmpty(it) }
                                            if (!TextUtils.isEmpty(auto) && !number.isEmpty()) {
                                                var third = ""
                                                val nowTime: Int = if (mViewModel.isSleepNew) {
                                                    // A non-numeric hour or minute ends the handling
                                                    // with nothing stored. A missing third value ends it
                                                    // only after the sleep time has been stored.
                                                    val hour = number[0].toIntOrNull() ?: return
                                                    val min = number.getOrNull(1)?.toIntOrNull() ?: return
                                                    if (number.size > 2) third = number[2]
                                                    val time = hour * 60 + min
                                                    updateSleepNew(hour, min)
                                                    time
                                                } else {
                                                    0
                                                }
                                                SPUtils.getInstance().put("bts35_sleep_time" + device.address, nowTime)
                                                if (device.blueName == "Tribit StormBox Max") {
                                                    val thirdVal = third.toIntOrNull() ?: return
                                                    SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, thirdVal)
                                                    // Auto shutdown counts as on for any third value
                                                    // other than "0".
                                                    isShutDown = (third != "0")
                                                    if (thirdVal == 1 || thirdVal == 2 || thirdVal == 3 || thirdVal == 4) {
                                                        mBinding.tvShutdownState.text = shutdownItems[thirdVal - 1].title
                                                    } else {
                                                        mBinding.tvShutdownState.text = shutdownItems[4].title
                                                    }
                                                }
                                            }
                        }
                    }
                }
            }
        }
    }


    //OTAListener
    override fun onStatus(status: Int) {
        // The status is recorded immediately and then acted on through runOnUiThread. Status 1
        // during an upgrade counts as a failure with the reason STATE_IDLE, 3 starts the transfer,
        // and 5 shows REBOOT... on the dialog. The final result waits for the classic reconnect in
        // checkOtaResult.
        LogUtils.d("OTAManager Status: $status")
        mOTAStatus = status
        runOnUiThread {
            when (status) {
                1 -> if (isUpgrade) {
                    reason = "STATE_IDLE"
                    showUpgradeFailedDialog()
                    upgradeErrorLog("STATE_IDLE")
                }
                3 -> {
                    mOTAManager?.upgrade()
                }
                5 -> {
                    mDeviceUpdateDialog?.setDownloadStatu("REBOOT" + "...")
                    LogUtils.d("\u4f20\u8f93\u6210\u529f")
                }
                else -> {}
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        // Expects sequence numbers to rise by one; for example, after 4, a packet numbered 6
        // raises a toast. A number of 0 or less restarts the count.
        LogUtils.d("onAudioDataReceived: $psn, $len, " + Utils.hexBuffer2String(data))
        runOnUiThread {
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show(
                        "\u6ce8\u610f\uff1aPSN\u4e0d\u8fde\u7eed\uff0c\u4e0a\u4e00\u4e2aPSN\uff1a" + mAudioDataPSN + "\uff0c\u5f53\u524dPSN\uff1a" + psn,
                    )
                }
                mAudioDataPSN = psn
            }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        runOnUiThread {}
    }

    override fun onProgress(current: Int, total: Int) {
        // Example: 512 of 2048 gives 25 percent. The division uses doubles, so a total of 0 gives
        // NaN or infinity instead of an exception. Progress also closes any open failure popup,
        // and the retry's progress takes its place.
        val percent = current.toDouble() / total.toDouble() * 100
        runOnUiThread {
            if (dialogFailed != null && dialogFailed!!.isShow) {
                dialogFailed!!.dismiss()
            }
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(percent.toInt())
        }
    }

    override fun onError(code: Int, msg: String) {
        // Any OTA manager error shows the failure popup with code and message as the reason, and
        // logs the message.
        LogUtils.e("OTAManager Error: $code $msg")
        runOnUiThread {
            reason = "$code $msg"
            showUpgradeFailedDialog()
            upgradeErrorLog(msg)
        }
    }

    private fun otaInit() {
        // Wraps the SPP connector's io in a new OTA manager and registers this activity for its
        // callbacks.
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager!!.setListener(this)
    }

    override fun onStateChanged(state: Boolean) {
        // A true state counts as connected only if SystemUtil also sees the classic link; every
        // other case is handled as a disconnect.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
            return
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    private fun blueDisconnect() {
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        // A disconnect counts as an upgrade failure only if this screen is on top, the update
        // dialog is showing, an upgrade is running and the last OTA status is not 5. After status
        // 5, the drop is left to checkOtaResult.
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is Bts37InfoActivity) {
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing) {
                if (mOTAStatus != 5 && isUpgrade) {
                    ToastUtils.show(ResourceUtils.getString(R.string.firmware_updating_bluetooth_disconnected_toast))
                    mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.bluetooth_disconnected))
                    mDeviceUpdateDialog?.reset()
                    reason = ResourceUtils.getString(R.string.bluetooth_disconnected)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // For this device, a connect posts status and schedules a reconnect, while a disconnect
        // may fail a running upgrade. Both cases then check whether an OTA transfer has completed.
        if (blueDevice != null) {
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("\u84dd\u7259\u8fde\u63a5\u65ad\u5f00-- " + blueDevice.name + "  " + blueDevice.address)
                    blueDisconnect()
                }
                checkOtaResult()
            } else {
                // Events for another device are ignored while BtClient holds a live connection.
                // Otherwise, another device's disconnect while this device is marked connected
                // still refreshes status and checks the OTA result.
                if (btClient.io != null && btClient.io!!.isConnected) {
                    return
                }
                if (!isConnected) {
                    if (device.isConnected) {
                        normalView()
                        checkOtaResult()
                    }
                }
            }
        }
    }

    private fun foregroundConnect(device: BluetoothDevice) {
        // Skipped during a reset or when another screen is on top. Otherwise it waits 150 ms
        // before reconnecting.
        if (!hasReset && ActivityUtils.getTopActivity() is Bts37InfoActivity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(device)
            }
        }
    }

    private fun checkAndReconnect(device: BluetoothDevice) {
        // While an upgrade dialog is up, a classic connect is turned back into an OTA connect;
        // otherwise the normal BtClient connection is opened.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing && isUpgrade) {
            otaConnect()
        } else {
                checkedToConnect(device)
        }
    }

    private fun checkOtaResult() {
        // Success needs a last status of 5, isUpgrade still set and the update dialog showing.
        // mOTAStatus returns to 0 so that a later connect event cannot report success a second
        // time.
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("\u8fde\u63a5\u8bbe\u5907-- " + device.name)
        // Keeps mDevices in step with the connection result and requests fresh device info once
        // connected.
        connect(device).observe(
            this@Bts37InfoActivity, Observer { t ->
                when (t) {
                    is BtConnection.BtConnectingLoadingState -> {
                    }
                    is BtConnection.BtErrorConnectingState -> {
                        BlueToothReceiver.mDevices.remove(device)
                    }
                    is BtConnection.BtConnectedState -> {
                        LogUtils.d("\u8fde\u63a5\u6210\u529f-- " + device.name)
                        BlueToothReceiver.mDevices.add(device)
                        refreshData()
                    }
                }
            },
        )
    }

    private fun refreshData() {
        // The request is made on the lifecycle scope, so it is cancelled with the activity.
        lifecycleScope.launch {
            btClient.deviceInfo(device.blueName)
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // Turns BtClient's connection flow into LiveData that is observed with this activity's
        // lifecycle.
        return btClient.connectDevice(device).asLiveData()
    }

    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(
            this,
            Observer { it: BondStateEvent? ->
                it?.apply {
                    // Bond events matter only during a factory reset. Outside a reset, they are
                    // ignored here.
                    if (hasReset) {
                        when (state) {
                            BluetoothDevice.BOND_NONE -> {
                                lifecycleScope.launch { LogUtils.d("bond none, create bond again") }
                                // Example: with the starting value of 3, three BOND_NONE events
                                // each restart bonding; the fourth clears hasReset and stops
                                // retrying.
                                if (reCreateBond > 0) {
                                    reCreateBond--
                                    bluetoothDevice?.createBond()
                                } else {
                                    hasReset = false
                                }
                            }
                            BluetoothDevice.BOND_BONDED -> {
                                bluetoothDevice?.apply {
                                    BlueToothReceiver.mDevices.add(this)
                                    hasReset = false
                                    if (!TextUtils.isEmpty(this.name) && ActivityUtils.getTopActivity() is Bts37InfoActivity) {
                                        // Reconnects only when the bonded device is not the one
                                        // already served by BtClient's connected thread, and only
                                        // while BtClient reports this address as connected.
                                        if (this.address == btClient.mConnectedThread?.address) {
                                            LogUtils.d("\u4e0d\u5728\u8bbe\u5907\u4fe1\u606f\u9875\u9762")
                                        } else {
                                            LogUtils.d("\u8bbe\u5907\u4fe1\u606f\u9875\u9762--\u5df2\u914d\u5bf9\u91cd\u8fde")
                                            if (btClient.isConnected(this@Bts37InfoActivity.device.address)) {
                                                checkedToConnect(this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
        )
    }

    private fun checkConnection() {
        // Acts only once btClient exists and classic Bluetooth is up for this address. A connected
        // thread that belongs to another address is closed first.
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                // another device holds the classic connection
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            // With no connected thread and a name that is not Jieli, the link is rebuilt.
            // Otherwise the stored sleep time is shown and device info is requested.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
            } else {
                sleepTime()
                refreshData()
            }
        }
    }

    private fun updateEqbutton() {
        eqButtonView(10000)
    }

    private fun eqButtonView(compareVersion: Int) {
        // device.version must hold an integer string, which the version frame provides. For
        // example, a value of 10000 or more shows the EQ rows.
        val freeVersion = device.version.toInt()
        if (freeVersion >= compareVersion) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    private fun showTimePickerDialog() {
        // Opens at the current sleepH and sleepM. On confirm, it sends "hour:min"; for example, 0
        // and 45 are sent as "0:45", 45 minutes are stored and point 32104_52 is reported.
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                SleepTimePopup(
                    mBinding.root.context,
                    sleepH, sleepM,
                    object : SleepTimePopup.OnConfirmListener {
                        override fun confirm(hour: Int, min: Int) {
                            sleepH = hour
                            sleepM = min
                            btClient.setSleepTime(device.blueName, "$hour:$min")
                            SPUtils.getInstance().put("bts35_sleep_time" + device.address, hour * 60 + min)
                            updateSleepNew(hour, min)
                        }
                    },
                ),
            ).show()
    }

    /**
     * This screen does not use discovery or dismissal, so these callbacks are left empty.
     */
    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}
}
