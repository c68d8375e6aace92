/*
 * Drives the settings and firmware-upgrade screen for one connected speaker. Device replies arrive
 * from BtClient's receiveData, pass through onDataReceived into the view model, and come back
 * through the LiveData observers in initObserver, which update fields, SPUtils entries and views.
 * Toggles in onClick send commands over btClient.io. An upgrade runs either as a main-firmware
 * OTA, through the BLE connector mBluzConnector and an OTAManager rebuilt on each BLE connect, or
 * as a DSP upgrade, through a BtClient BLE scan and a DspManager. The shared flags isUpgrade,
 * isSuccess, isDsp and mOTAStatus tell the callbacks which stage is running and whether to show
 * success or failure.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.annotation.SuppressLint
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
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
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.Support
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetNewActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSetNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.Utils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * The class also serves as the listener for the update dialog, OTAManager, BlueToothReceiver,
 * DspManager and BtClient DSP callbacks, so upgrade progress from every source ends up in the
 * methods below.
 */
@SuppressLint("SetTextI18n")
class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    /**
     * Assigned in getBinding. afterCreate and the observers use it without a check, so getBinding
     * has to run first.
     */
    lateinit var mBinding: ActivityBtsInfo56Binding

    /**
     * Created in getBinding with AndroidViewModelFactory. It parses device frames and holds the
     * LiveData that initObserver listens to.
     */
    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Assigned at the start of afterCreate. checkConnection and checkBoard test isInitialized
     * because onResume can reach them.
     */
    lateinit var btClient: BtClient
    /**
     * Non-null only while a DSP upgrade is running. dspOta creates it, and onSuccess, onError and
     * onBusy release or abort it and set it back to null.
     */
    var dspManager: DspManager? = null
    var deviceName = "Tribit XSound Mega"

    /**
     * Firmware number compared against thresholds such as 10032 and 10093. It defaults to 10000
     * and is replaced by DateUtils.versionView in batteryView and by fwNumber + 10000 in the
     * bts52Info observer.
     */
    var version = 10000
    /**
     * True when the device reports auto shutdown value 0. A tap flips it and sends it with
     * Bts52Util.autoCloseSet.
     */
    var isShutDown = true

    /**
     * Derived in the voice observer from whether the reply contains "1". The voice toggle flips
     * it.
     */
    var isVoice = true
    /**
     * Prompt-tone volume state. 1 means on, any other value off. It is loaded from "volume_state"
     * plus the address, with a default of 1.
     */
    var lightVolume = 1
    var isVolume = false
    /**
     * Local path of the main firmware file, set in onStartDfu and handed to OTAManager.setOTAFile
     * in otaPrepare.
     */
    private var filePath = ""
    /**
     * Path of the DSP firmware file, used in dspOta for both the DspManager path and the file
     * length.
     */
    var filePathDsp: String = ""
    /**
     * Set while an upgrade is in progress. It gates reconnection in onResume, failure handling in
     * onStatus and updateUpgradeView, and the OTA restart in bts56OtaStart.
     */
    var isUpgrade: Boolean = false
    var isSuccess: Boolean = false
    /**
     * Main-firmware update offer from the view model. upgradeDialog checks whether it is null to
     * tell a DSP-only upgrade from a combined one, and onSuccess checks it to decide whether main
     * firmware follows the DSP.
     */
    var otaUpdate: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null//dsp升级信息
    /**
     * Only stored. No code here reads it back.
     */
    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Rebuilt by otaInit each time the BLE connector reports onConnected, so it always wraps the
     * current connector io.
     */
    private var mOTAManager: OTAManager? = null
    private var reconnect = 3
    /**
     * Set by the dspVersion observer for any reported DSP version other than 47. phoneBattery uses
     * it to decide whether to query for DSP firmware.
     */
    private var hasDsp = false
    /**
     * Last state passed to onStatus, starting at 1. The BLE connect listener branches on 1 and 0,
     * and checkOtaResult and updateUpgradeView treat 5 as a finished transfer.
     */
    var mOTAStatus: Int = 1
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Set by phoneBattery1 so that the next dspResult opens the upgrade dialog by itself. It is
     * cleared as soon as that happens.
     */
    private var onlyDsp = false

    private var deviceNmae = ""
    // 02 升级失败显示
    private var dialogFailed: BasePopupView? = null
    /**
     * Number of failures in a row, passed to UpgradeFailedPopup.showType. It is reset on success
     * and in onDestroy.
     */
    private var failedCount = 0
    /**
     * Limits btClient.queryVersion in phoneBattery to one call per activity instance.
     */
    private var hasQueryVersion = false
    /**
     * True between deviceReset and the end of re-bonding. While set, obeserverBind handles bond
     * changes and foregroundConnect does nothing.
     */
    var hasReset: Boolean = false
    /**
     * True while the pending upgrade is a DSP one. startDfu checks it to choose dspConnect over
     * otaPrepare, and noNewVersion checks it to show the DSP offer.
     */
    var isDsp: Boolean = false

    // 是否已编辑名称
    private var isEdit_name = false
    var isGame = false
    var isHowing=false
    var isMac=false
    var isSleep=false
    /**
     * Last audio packet sequence number, used in onAudioDataReceived to spot gaps.
     */
    private var mAudioDataPSN = 0
    /**
     * MAC option state from the device. 1 means on, as in macView.
     */
    var mac=0
    private var resumed = false
    /**
     * Hour and minute shown by the sleep timer. They seed SleepTimePopup and are rewritten by
     * updateSleepNew.
     */
    var sleepH: Int = 0
    var sleepM: Int = 0
    /**
     * Failure text shown by UpgradeFailedPopup. Each error path sets it before calling
     * showUpgradeFailedDialog, because the popup is built with the current value.
     */
    var reason: String = ""

    /**
     * BLE connector used only for the main-firmware OTA. afterCreate creates it after setting the
     * OTA UUID, and onDestroy releases it.
     */
    var mBluzConnector: IBluzDevice? = null
    /**
     * Discovery callbacks for the OTA connector. They connect to the speaker's BLE side and turn
     * certain connection states into a retry or a success.
     */
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =

        object : IBluzDevice.OnDiscoveryListener {
            override fun onFound(device: BluetoothDevice?) {
                // UpdateUtils.bts52BleMac turns the classic address into the BLE address. Only a
                // found device with exactly that address is connected.
                val mac = UpdateUtils.bts52BleMac(getDevice().address)
                LogUtils.d("发现后连接 --- ${device?.name} ${device?.address}")
                if (mac == device?.address) {
                    LogUtils.d("发现后连接")
                    mBluzConnector?.connect(device)
                }
            }

            override fun onDiscoveryStarted() {
            }

            override fun onDiscoveryFinished() {
            }

            override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
                // For states 4 or 14, each call bumps reOtaConnect. connectAfterDelay runs while
                // the count is below 5, so a device matching the hard-coded name gets at most four
                // retries until onConnected resets the count.
                if (state == 4 || state == 14) {
                    reOtaConnect++
                    if (reOtaConnect < 5) {
                        if (device != null && device?.name?.contains("Tribit StormBox Blast 2") == true)
                            lifecycleScope.launch {
                                connectAfterDelay(device)
                            }
                    }
                }
                // State 13 counts as success only if the dialog already shows 100 percent and
                // isUpgrade is still set. isUpgrade is cleared here, so a repeated state 13 does
                // nothing more.
                if (state == 13) {
                    if (device != null && device?.name?.contains("Tribit StormBox Blast 2") == true)
                        if (mDeviceUpdateDialog?.progress == 100) {
                            if (isUpgrade) {
                                isSuccess = true
                                isUpgrade = false
                                mOTAStatus = 0
                                dialogStatuSuccess()
                            }
                        }
                }
            }

        }

    /**
     * Retry counter for onConnectionStateChanged. It is reset to 0 whenever the connector reports
     * onConnected.
     */
    private var reOtaConnect = 0

    /**
     * Runs when the BLE link is up. It always builds a fresh OTAManager over the new connector io
     * and then starts or restarts preparation depending on the last OTA state.
     */
    private val mOnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(device1: BluetoothDevice) {
            LogUtils.d("entry: " + device1.name + "|" + device1)
            reOtaConnect = 0

            // The previous manager is kept so it can be cancelled and released after otaInit has
            // replaced the field.
            val oldManager = mOTAManager
            otaInit()
            // Status 1, the initial value, prepares after a delay. Status 0 releases the old
            // manager and prepares again at once. Any other status only rebuilds the manager.
            if (mOTAStatus == 1) {
                lifecycleScope.launch {
                    otaPrepareAfterDelay()
                }
            } else if (mOTAStatus == 0) {
                LogUtils.d("entry: " + mOTAStatus + " 断开重新OTA")
                oldManager?.cancel()
                oldManager?.release()
                otaPrepare()
            }
        }

        override fun onDisconnected(device: BluetoothDevice) {

        }

    }
    /**
     * Number of createBond retries left after a factory reset. deviceReset sets it to 3, and each
     * BOND_NONE event in obeserverBind uses one.
     */
    var reCreateBond: Int = 3

    /**
     * Always posts the current device on EventBus. The analytics point and the update of the
     * cached bound-device name run only after a rename, and the flag is cleared so a later
     * deviceResult does not repeat them.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(getDevice())
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", getDevice().blueName)
            isEdit_name = false
            // The cache is keyed by MAC. Only an entry whose key equals mac gets the new name, and
            // no match leaves the cache as it was.
            for ((key, value) in DateUtils.getBindDevices()) {
                //更新本地数据
                if (key == mac) {
                    value.equipName = name
                }
            }

        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {

        // The view model needs the current address before any observer fires. batteryView then
        // seeds the device LiveData and the version-gated rows.
        mViewModel.currentAddress = getDevice().address
        batteryView()

        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)

        btClient = BtClient.getInstance(TribitApp.application)
        // Every frame from BtClient goes through onDataReceived. Null emissions are dropped.
        btClient.receiveData.observe(this, Observer {
            if (it != null) {
                onDataReceived(it)
            }
        })

        btClient.bleState.observe(this, Observer {
            // Only a transition to STATE_CONNECTED starts the state queries, and these run off the
            // main thread.
            if (it != null && it == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch(Dispatchers.IO) {
                    queryLightModeAfterDelay()
                }
            }
        })

        mBinding.btnUpgrade.visibility = View.GONE
        // The log button is shown only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        // The OTA button follows DateUtils.hasNewVersion as it is when the screen is created.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        // The UUID is set before BluzDeviceFactory.getDevice, so the connector is created with it.
        BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")

        // Device info is requested at once only when the classic link is already up. Otherwise
        // refreshData asks for it after a connect.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            btClient.deviceInfo(getDevice().name)
        }

        // PageUtil.isNewVersion56 is read only here. The dspVersion observer updates the flag
        // later but does not change these rows.
        if (PageUtil.isNewVersion56) {
            mBinding.viewMac.visibility = View.VISIBLE
            mBinding.llMac.visibility = View.VISIBLE

            mBinding.viewHowling.visibility = View.VISIBLE
            mBinding.llHowling.visibility = View.VISIBLE
        } else {
            mBinding.viewMac.visibility = View.GONE
            mBinding.llMac.visibility = View.GONE
            mBinding.viewHowling.visibility = View.GONE
            mBinding.llHowling.visibility = View.GONE
        }

        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        // initStrings needs the device for the title. The two lists are filled only here, since
        // each call would append another set of items.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        // The reply goes to the deviceSupport observer, which replaces DateUtils.support.
        mViewModel.querySupportDevice(getDevice().blueName, this)

    }

    //睡眠模式列表
    private var list = ArrayList<ItemBean>()
    /**
     * Item values for the shutdown choices: close is "1", 20 min "2", 1 hour "3", the under-line
     * entry "4" and never "0". The sleep list uses "0" to "3" in its own order.
     */
    private var shutdownItems = ArrayList<ItemBean>()

    override fun getBinding(): ViewDataBinding {
        // Sets the content view and creates the view model, then registers observers and listeners
        // before returning, so they are in place before afterCreate starts any requests.
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_bts_info_56)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[ViewModelDeviceBts::class.java]
            .also {
                mBinding.viewModel = it
            }
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()

        return mBinding
    }

    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_close), null, ResourceUtils.getString(R.string.bts_close), "0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_20min), null, ResourceUtils.getString(R.string.bts_20min), "1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_under_line), null, ResourceUtils.getString(R.string.bts_under_line), "2"))
        list.add(ItemBean(ResourceUtils.getString(R.string.bts_custom), null, ResourceUtils.getString(R.string.bts_custom), "3"))
    }

    private fun shutdownList() {
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.bts_close), null, ResourceUtils.getString(R.string.bts_close), "1"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.bts_20min), null, ResourceUtils.getString(R.string.bts_20min), "2"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.bts_1hour), null, ResourceUtils.getString(R.string.bts_1hour), "3"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.bts_under_line), null, ResourceUtils.getString(R.string.bts_under_line), "4"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.bts_never), null, ResourceUtils.getString(R.string.bts_never), "0"))

    }
    var howing=0

    private fun batteryView() {
        // The device LiveData is reset from getDevice() and version is recomputed, so this method
        // also works as a refresh after the bts52Info observer changes the device.
        mViewModel.device.setValue(getDevice())
        version = DateUtils.versionView(getDevice().version)
        mBinding.tvVersion.text = getDevice().versionName

        mBinding.llSleepNew.setVisibility(View.VISIBLE)
        mViewModel.isSleepNew = true

        // Every gate here uses 10000. Any parsed version, including the default 10000, therefore
        // shows these rows.
        shutdownView(10000)

        voiceView(10000)

        volumeView(10000)
        eqButtonView(10000)

        // The separate DSP upgrade button stays hidden. A DSP upgrade is still reachable from the
        // OTA entries through phoneBattery.
        mBinding.btnUpgradeDsp.setVisibility(View.GONE)

    }

    private fun volumeView(version: Int) {
        mBinding.viewVolume.setVisibility(View.VISIBLE)
        mBinding.llVolume.setVisibility(View.VISIBLE)
        // Restores the last saved prompt-tone state, defaulting to on (1), until the device
        // answers getLightVolume.
        lightVolume = SPUtils.getInstance().getInt("volume_state" + getDevice().address, 1)
        volumeView()
    }

    // The new sleep setting is only offered from the given firmware version on
    private fun sleepView(minVersion: Int) {
        if (version >= minVersion) {
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
            return
        }
        mBinding.llSleepNew.visibility = View.GONE
        mViewModel.isSleepNew = false
    }

    private fun voiceView(version: Int) {
        // Compares the field version, not the parameter, with the threshold. The voice observer
        // passes 10032, so firmware 10031 gets the simple toggle icon and 10032 or later gets the
        // row that opens the voice settings.
        mBinding.viewVoice.visibility =View.VISIBLE

        if (this.version >= version) {
            voiceFive()
            return
        }

        mBinding.viewVoice.visibility =View.GONE

        mBinding.llVoice.visibility =View.GONE
        mBinding.ivVoice.visibility =View.VISIBLE
        mBinding.tvVoiceState.visibility =View.GONE
        mBinding.ivVoiceNext.visibility =View.GONE
    }

    private fun voiceFive() {
        // Shows the row with state text and arrow, and makes it clickable. onClick's ll_voice
        // branch opens VoiceSetNewActivity.
        mBinding.llVoice.visibility =View.VISIBLE
        mBinding.ivVoice.visibility =View.GONE

        mBinding.ivVoiceNext.visibility =View.VISIBLE
        mBinding.tvVoiceState.visibility =View.VISIBLE

        mBinding.llVoice.setOnClickListener(this)
    }

    private fun shutdownView(version: Int) {
        // For example, with version 10000 and threshold 10000 the shutdown button is shown.
        if (this.version >= version) {
            mBinding.btnShutdown.visibility = View.VISIBLE
        }else{
            mBinding.btnShutdown.visibility = View.GONE
        }
    }

    private fun initListener() {
        // Every view sends its click to onClick, which dispatches on the view id.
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

        mBinding.ivVolume.setOnClickListener(this)
        mBinding.ivHelpVolume.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)

        mBinding.ivMac.setOnClickListener(this)
        mBinding.ivHowling.setOnClickListener(this)

        mBinding.ivHelpMac.setOnClickListener(this)
        mBinding.ivHelpHowling.setOnClickListener(this)

        mBinding.btnLog.setOnClickListener(this)

        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    private fun initObserver() {
        // All observers are bound to this activity's lifecycle, so they are delivered only while
        // it is at least started.
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this) { state ->
            if(state){
                // When the main firmware has no update but a DSP offer was found, the DSP offer is
                // shown instead of the no-update toast.
                if(isDsp){
                    //表示有DSP升级
                    dspUpdate?.apply {
                        showUpgradeDialog(this)
                    }
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.no_new_version_symbol))
                }
            }

        }
        mViewModel.noNewDsp.observe(this) { state ->
            if(state){
                isDsp = false //没有新的DSP版本
            }
        }
        // Stores the main offer before showing it, because upgradeDialog reads otaUpdate to decide
        // between DSP-only and combined mode.
        mViewModel.update.observe(this) { bean ->
            if (bean != null) {
                otaUpdate = bean
                showUpgradeDialog(bean)
            }
        }
        mViewModel.dspResult.observe(this) { bean ->
            if (bean != null) {
                dspUpdate = bean
                // Outside the DSP-only path the offer is only stored, and upgradeDialog later
                // combines it with the main update.
                if(onlyDsp){
                    onlyDsp = false
                    showUpgradeDialog(bean)
                }
            }
        }
        mViewModel.delete.observe(this) {
            if (it) {
                // Removes the local rows for this MAC before deleteSuccess finishes the activity.
                LitePal.deleteAll(DeviceBean::class.java, "mac=?",device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) { bean ->
            bean?.let {
                nameUpdate(it.mac, it.equipName)
            }
        }
        mViewModel.deviceSupport.observe(this) {bean ->
            bean?.let {
                val type = object : TypeToken<ArrayList<Support>>() {}.type
                // productFaqUrl holds a JSON array of Support objects. An empty value leaves
                // DateUtils.support as it was, while a non-empty one replaces the whole list.
                if(!TextUtils.isEmpty(it.productFaqUrl)){
                    val list: List<Support> = GsonUtils.fromJson(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }
        mViewModel.sleep.observe(this) {
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, it)
        }
        mViewModel.sleepNew.observe(this) {
            // The value is "hour,minute", for example "1,30", which is stored as 90 minutes. A
            // value without a comma or with non-numeric parts throws.
            it.split(",").apply {
                val hour = this[0].toInt()
                val min = this[1].toInt()
                SPUtils.getInstance().put("bts35_sleep_time" + device.address, hour * 60 + min)
                updateSleepNew(hour, min)
            }
        }
        mViewModel.autoShutdown.observe(this) {
            // Device value 0 means auto shutdown is on. Any other value shows it as off.
            isShutDown = it == 0
            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")

        }
        mViewModel.voice.observe(this) {
            it.let { resultList ->

                //解析集合
                resultList.split(",").apply {
                    // Any "1" in the raw string turns prompts on. For example "0,1,0" gives on and
                    // "0,0" gives off.
                    isVoice = resultList.contains("1") //只有结果中包含1，提示音才是开启的
                }

                if (isVoice) {
                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.trible_permission_open)
                } else {
                    mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.trible_permission_close)
                }

                //把结果存入到本地
                SPUtils.getInstance().put(device.address + "voice_mode", resultList)
                // The voice row needs firmware 10032. Checking here means the row follows the
                // version current when the reply arrives.
                voiceView(10032)
            }
        }
        mViewModel.bts52Info.observe(this) {
            // Frames without battery data are ignored entirely, so version and device info change
            // only together with a battery reading.
            if(it.hasBatteryData){
                device.left = it.left
                // Only one battery level is reported, so the right level is fixed at "0".
                device.right = "0"
                LogUtils.d("电量--- "+it.left)

                //设备固件版本信息
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                // The part after the first "_" is the version; "x_1.1.5" gives "v1.1.5" and
                // version 10115. Digits are read up to the first other character; a string
                // without "_" or without leading digits there is skipped.
                val fwPart = it.fwVersion.split("_").getOrNull(1) ?: return@observe
                val fwNumber = fwPart.replace(".", "").replace("-", "").replace("v", "")
                    .takeWhile { c -> c.isDigit() }.toIntOrNull() ?: return@observe
                device.versionName = "v$fwPart"
                // The 10000 offset puts the parsed firmware on the same scale as the thresholds
                // used elsewhere, such as 10032 and 10093.
                version = fwNumber + 10000
                device.version = version.toString()
                // The whole updated device is saved as JSON under "device_info1".
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))

                // Re-runs the version gates with the new version, then waits a second before
                // asking for an OTA offer. Utils.isVersion48 decides which API is asked.
                batteryView()
                lifecycleScope.launch {
                    delay(1000)
                    if(Utils.isVersion48(device.version)){
                        mViewModel.getDeviceApiOta21(device.version.toInt())
                    }else{
                        mViewModel.getDeviceApiOta(device.version.toInt())
                    }
                }
            }
        }
        mViewModel.lightVolume.observe(this) {
            // Saved per device so volumeView(Int) can restore it on the next visit before the
            // device answers.
            lightVolume = it
            SPUtils.getInstance().put("volume_state" + device.address, lightVolume)
            volumeView()
        }
        mViewModel.mac.observe(this) {
            mac = it
            SPUtils.getInstance().put("mac_state" + device.address, mac)
            macView()
        }
        mViewModel.howing.observe(this) {
            // Stored, then shown by howingView.
            howing = it
            SPUtils.getInstance().put("howling_state" + device.address, howing)
            howingView()
        }
        mViewModel.dspVersion.observe(this) {  //DSP当前版本信息
            // Any reported version other than 47 marks the device as having DSP firmware to check.
            // For 47, hasDsp keeps its previous value.
            if(it==null||it!=47){
                hasDsp = true
            }
            // Raw DSP numbers are offset by 10000 and shown divided by ten. A raw 96 becomes 10096
            // and shows "/v9.6".
            DateUtils.dspVersion = it+10000
            mBinding.ivHelpFire.visibility = View.VISIBLE
            mBinding.tvDsp.text ="/v"+it.toDouble()/10
            // Both flags need the hard-coded blueName. With firmware 10094 and raw DSP 75,
            // isNewVersion56 is true, because 10094 > 10093 and 10075 > 10074, while
            // isNewEqVersion56 stays false.
            PageUtil.isNewVersion56 = device.blueName == "Tribit StormBox Blast 2"
                    && DateUtils.versionView(device.version) > 10093 && DateUtils.dspVersion > 10074
            PageUtil.isNewEqVersion56 = device.blueName == "Tribit StormBox Blast 2"
                    && DateUtils.versionView(device.version) > 10110 && DateUtils.dspVersion > 10095
        }
        mViewModel.progressData.observe(this) {
            // The percentage is truncated to an Int and goes to the same dialog update as the DSP
            // progress callback.
            progress(it.progressInPercent.toInt())
        }
    }

    private fun volumeView(){
        // Only 1 counts as on. Any other stored or reported value shows the closed icon.
        isVolume = this.lightVolume==1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.open_56))
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.close_light))
        }
    }

    private fun macView(){
        isMac = this.mac==1
        if (isMac) {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.open_56))
        } else {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.close_light))
        }
    }

    private fun howingView() {
        // As the code stands, state 1 shows the howling_close drawable and any other value shows
        // howling_open.
        isHowing = howing == 1
        if (isHowing) {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.howling_close))
        } else {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.howling_open))
        }
    }

    private fun deleteSuccess() {
        // finish() is called before the two EventBus posts, so the posts still go out while the
        // activity is finishing. getRemoteDevice throws IllegalArgumentException for an invalid
        // address.
        UpdateUtils.synchPoint("32104_101", device.blueName)
        DateUtils.getBindDevices().remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault()
            .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun dialogStatuSuccess() {
        // The success UI appears only when isSuccess is set. The PageUtil flag swap below for the
        // other hard-coded name runs on every call.
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }

        if (device.blueName == "Tribit StormBox Lava") {
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.isNewVersion = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Skipped during an upgrade, because checkConnection can close connections and
        // normalReconnect disconnects the BLE connector that the OTA uses.
        if (!isUpgrade) checkConnection()
        // Runs on every resume, whether or not an upgrade is in progress.
        checkBoard()
    }

    // Sends the state queries one after another, 100 ms apart.
    internal fun queryLightMode(){
        // Each query is skipped without notice while btClient.io is null. Replies come back
        // through receiveData and onDataReceived and are applied by the observers in initObserver.
        lifecycleScope.launch {
            btClient.io?.send(Bts52Util.getVersion())
            delay(100)
            btClient.io?.send(Bts52Util.getAutoClose())
            delay(100)
            btClient.io?.send(Bts52Util.getSleepState())
            delay(100)
            btClient.io?.send(Bts52Util.getLightVolume())
            delay(100)
            btClient.getVoice(device.blueName)
            delay(100)
            btClient.io?.send(Bts52Util.getMac())
            delay(100)
            btClient.io?.send(Bts52Util.getHowling())
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The update dialog is dismissed and the OTA manager and BLE connector are released so
        // none of them outlive the screen.
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        hasReset = false
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.title_info) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.function_settings)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset_str)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.auto_close_btn)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.fun_title_shutdown)

        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.fun_title_auto)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_btn)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.edit)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.tip_tone)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_delay)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.mac)
        // This title string comes from the module_device R class, not the app R class.
        mBinding.tvHowling.text = ResourceUtils.getString(com.obvomex.tribit.module_device.R.string.fun_howling_title)
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
        // One hard-coded blueName gets the DSP optimisation label for the EQ row. Every other
        // device gets the plain EQ label.
        if (device.blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.dsp_optimizat)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.dsp_optimizat)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.eq_str)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.eq_str)
        }
    }

    private fun sleepTime() {
        // Stored minutes are split into hours and minutes. For example 90 gives 1 and 30, and a
        // missing value gives 0 and 0, which shows the auto-off text.
        val sleepTime = SPUtils.getInstance().getInt("bts35_sleep_time${device.address}", 0)

        updateSleepNew(sleepTime / 60, sleepTime % 60)
    }

    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        // The total is always written back, so the sleepNew observer and the picker both leave the
        // store matching the screen.
        val sleepTime = hour * 60 + min
        SPUtils.getInstance().put("bts35_sleep_time${device.address}", sleepTime)
        // Only a positive total is saved under sleep_time; zero or a negative total leaves the
        // value stored there unchanged.
        if (sleepTime > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time${device.address}", sleepTime)
        } else {
            isSleep = false
        }

        var sleepStr =
            ResourceUtils.getString(R.string.timer_hour_min)
        // The two "#" markers in the template are replaced in order, first with the hour and then
        // with the minute, for example 1 and 30.
        sleepStr = sleepStr.replaceFirst("#", sleepH.toString()).replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$sleepStr")

        mBinding.tvSleepTimeNew.text = sleepStr

        var clickPoint = ""
        // 0 shows the auto-off text, 1–29, 30–59 and 60 or more keep the formatted time and differ
        // only in analytics code, and negative totals show the never-off text. For example, 45
        // minutes falls in the second bucket.
        when (sleepTime) {
            0 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.prefs_auto_off)
                clickPoint = "32104_56"
            }

            in 1 until 30 -> {
                clickPoint = "32104_51"
            }

            in 30 until 60 -> {
                clickPoint = "32104_52"
            }

            in 60..Int.MAX_VALUE -> {
                clickPoint = "32104_53"
            }

            else -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.never_auto_off)
                clickPoint = "32104_55"
            }
        }
        UpdateUtils.synchPoint(clickPoint, device.blueName)

    }

    private fun game() {

        // One hard-coded blueName gets the game command over BLE through bleSendDataNormal. Others
        // get it on the classic io.
        if (device.blueName == "Tribit PocketGo") {

            btClient.bleSendDataNormal(Bts13Util.setGame(isGame))
        } else {

            btClient.io?.send(Bts13Util.setGame(isGame))
        }

    }

    override fun onClick(v: View) {
        // Most device actions first check isConnectClassicBT and otherwise show a not-connected
        // toast. Help icons open their explanation dialogs without any check.
        when (v.id) {
            R.id.iv_name_edit, R.id.ll_name ->

                showNameEditDialog()

            R.id.ll_bluetooth_log, R.id.btn_log->ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.bt_reset, R.id.btn_factory_reset->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    showResetDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }

            }
            R.id.btn_reboot->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    deviceReboot()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.btn_shutdown->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    showShutdownDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.iv_back->finish()
            R.id.iv_game->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // The named device toggles at once. Others first confirm in showGameDialog,
                    // which toggles after the positive button.
                    if(device.blueName=="Tribit PocketGo"){
                        changeGame()
                        game()
                    }else{
                        showGameDialog()
                    }
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ll_device_ota,   R.id.ll_time_ota,R.id.iv_time_ota, R.id.tv_version, R.id.btn_ota, R.id.btn_upgrade->{

                // Checks run in this order: network, app version, classic connection, speaker
                // battery low flag, and then phone battery in phoneBattery. A failed check stops
                // the flow with a toast or dialog.
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                    return
                }
                if(DialogDefault.checkAppVersion( mBinding.root.context)){
                    if(BlueToothReceiver.isConnectClassicBT(device.address))
                    {
                        if(EqListUtil.isLowBattery){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }
                        phoneBattery()
                    }else{
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    }

                }

            }

            // Same checks as the main upgrade entry, but phoneBattery1 asks for DSP firmware only.
            R.id.ll_scan_ota, R.id.btn_upgrade_dsp->{

                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                    return
                }
                if(DialogDefault.checkAppVersion( mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }

                        phoneBattery1()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    }
                }

            }
            R.id.ll_delete_all, R.id.btn_delete->{
                // Any exception from building the delete dialog is caught and logged here.
                try {
                    showDeleteDialog()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            R.id.ll_shutdown, R.id.ivHelpNew, R.id.tv_shutdown->DialogDefault.showShutdownDialog1(mBinding.root.context,device.blueName)
            R.id.ll_fire, R.id.iv_help_fire->DialogDefault.showFireDialog1(mBinding.root.context)
            R.id.ll_voice_prompt, R.id.ivHelpVoice->{
                DialogDefault.showVoiceDialog1(mBinding.root.context)}

            R.id.ll_fastback, R.id.ivHelpVolume->{
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }
            R.id.iv_help_game->{
                context?.let { DialogDefault.showVoideDialog1(it) }
            }
            R.id.ll_howling, R.id.iv_help_howling->{

               DialogDefault.showHowlingDialog1(mBinding.root.context)
            }
            R.id.ll_mac, R.id.iv_help_mac->{

                DialogDefault.showMacDialog1(mBinding.root.context)
            }
            R.id.ll_audio, R.id.iv_help_eq->{

                if(device.blueName=="Tribit StormBox Micro 3"){
                    DialogDefault.showEqDialog12(mBinding.root.context)
                }else{
                    DialogDefault.showEqDialog2(mBinding.root.context)

                }

            }
            R.id.iv_howling->{
                // Taps that fail isFastClick_100 are dropped before any state changes.
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isHowing = !isHowing
                // setValue runs the howing observer at once while the activity is active. That
                // observer updates howing, so the send below uses the new value.
                mViewModel.howing.value = if(isHowing)1 else 0
                btClient.io?.send(Bts52Util.setHowling(howing))
            }
            R.id.iv_mac->{
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isMac = !isMac
                // As with howling, the mac observer runs during setValue and updates mac before
                // setMac reads it.
                mViewModel.mac.value = if(isMac)1 else 0
                btClient.io?.send(Bts52Util.setMac(mac))
            }
            R.id.bt_shutdown, R.id.iv_help->{
                if(NetworkUtils.isConnected()){
                    UpdateUtils.goDeviceHelp(device.blueName,DateUtils.support)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                }
            }

            R.id.rl_voice_prompt, R.id.iv_voice->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // One hard-coded blueName opens the voice settings screen instead of toggling
                    // locally.
                    if(device.blueName=="Tribit StormBox Micro 2"){
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                        return
                    }
                    isVoice=  !isVoice
                    DateUtils.updateView1(isVoice,mBinding.ivVoice)
                    // Saves the toggled state under "voice_prompt" plus the address, then sends it
                    // through btClient.setVoice.
                    SPUtils.getInstance().put("voice_prompt"+device.address,isVoice)
                    voice()

                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ivVolume->{
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isVolume = !isVolume
                // The lightVolume observer runs during setValue, so setLightVolume receives the
                // updated lightVolume.
                mViewModel.lightVolume.value = if(isVolume)1 else 0
                btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
            }
            R.id.cl_device_light_control->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    val intent = Intent()
                    // The current device is passed under "device_info1", the same key the
                    // bts52Info observer uses for its saved JSON.
                    intent.putExtra("device_info1", device )

                    intent.setClass(mBinding.root.context, LightControl56Activity::class.java)
                    ActivityUtils.startActivity(intent)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }

            R.id.rl_shutdown, R.id.iv_shutdown->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // Flips, redraws and saves the state, then sends the command and records the
                    // matching analytics point.
                    isShutDown=  !isShutDown
                    DateUtils.updateView1(isShutDown,mBinding.ivShutdown)
                    SPUtils.getInstance().put("bts35_auto_shutdown"+device.address,isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                }else{

                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }

            R.id.ll_time_setting, R.id.btn_time->{

               timePage()

                }

            R.id.ll_sleep_new->{

                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                }else{

                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ll_timer->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){

                    LogUtils.d("弹出时间选择弹框")
                    //弹出时间选择弹框
                    showTimePickerDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ll_voice->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }

            R.id.ll_speaker_audio, R.id.ll_eq->
            {

                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(EqButton56Activity::class.java)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }

            }
        }
    }

    private fun timePage() {
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
        }
    }

    private fun shutdownEvent() {

        // The analytics code depends on the new state: "32104_9" when enabled, "32104_10" when
        // disabled.
        UpdateUtils.synchPoint(if (isShutDown)"32104_9" else "32104_10",  device.name )
    }

    private fun shutdown() {
        btClient.io?.send( Bts52Util.autoCloseSet(isShutDown))
    }

    private fun voice() {//语音包
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {//关机
        btClient.shutdown(device.blueName)
    }

    // 查询手机电量
    private fun phoneBattery() {
        // Phone capacity of 10 percent or less stops the upgrade and shows a dialog. Above that, a
        // DSP query is sent first when hasDsp is set, and the main-firmware query always follows.
        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $capacity")
        if (capacity <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var dspFirmwareName = device.blueName
            if (hasDsp) {
                //是有功放的要查对应数据
                isDsp = true
                // DSP firmware names get a suffix: "_nd" for the 56c variant with type 0, "_ndc"
                // for the other 56c type, and "_d" otherwise. Device N of type 1 is queried as
                // "N_ndc".
                if (Bts52Util.isBts56c()) {
                    dspFirmwareName += if (Bts52Util.getType56c() == 0) {
                        "_nd"
                    } else {
                        "_ndc"
                    }
                } else {
                    dspFirmwareName += "_d"
                }
                // The current DSP version is sent with isDsp = true. The reply comes back as
                // dspResult, or as noNewDsp if there is nothing newer.
                mViewModel.queryFireVersion(
                    this,
                    dspFirmwareName,
                    mBinding.root.context.packageName,
                    DateUtils.dspVersion,
                    isDsp
                )
            } else {
                // Without a known DSP, the device version is asked for once, through the
                // hard-coded name.
                if (!hasQueryVersion) {
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
            var firmwareName = device.blueName
            // The main firmware name uses a matching suffix, "_n" or "_nc" for 56c types 0 and
            // other, with none otherwise. The reply arrives as update or noNewVersion.
            firmwareName = if (Bts52Util.isBts56c()) {
                firmwareName + if (Bts52Util.getType56c() == 0) {
                    "_n"
                } else {
                    "_nc"
                }
            } else {
                firmwareName
            }
            mViewModel.queryFireVersion(
                this,
                firmwareName,
                mBinding.root.context.packageName,
                version
            )
        }
    }

    // 查询手机电量
    private fun phoneBattery1() {
        // Checks the same 10 percent limit as phoneBattery, then, for the one hard-coded blueName
        // only, requests "_d" DSP firmware with onlyDsp set. Any other name does nothing after the
        // battery check.
        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $capacity")
        if (capacity <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var dspFirmwareName = device.blueName
            if (device.blueName == "Tribit StormBox Blast 2") {
                //是有功放的要查对应数据
                isDsp = true
                onlyDsp = true
                dspFirmwareName += "_d"
                // 10000 is sent as the current DSP version here instead of DateUtils.dspVersion.
                mViewModel.queryFireVersion(
                    this,
                    dspFirmwareName,
                    mBinding.root.context.packageName,
                    10000,
                    isDsp
                )
            }
        }
    }

    private fun otaConnect() {//OTA升级连接
        lifecycleScope.launch {
            // The OTA link uses the BLE address derived from the classic one. The connector's
            // onConnected then rebuilds the OTA manager.
            val bluetoothDevice: BluetoothDevice = btClient.bluetoothAdapter
                .getRemoteDevice(UpdateUtils.bts52BleMac(device.address))
            mBluzConnector?.connect(bluetoothDevice)
        }
    }

    // OTA升级连接
    private fun dspConnect() {
        // Only the one hard-coded blueName runs the DSP path. Classic connections are closed, and
        // after DELAY the BLE address is scanned for. When bleConnected reports that address,
        // dspOta starts the transfer.
        val mBleAddress = UpdateUtils.bts52BleMac(device.address)
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.setDspListener(this)
            // Only a connected BLE device whose address equals the derived one starts dspOta.
            // Other BLE connections are ignored.
            btClient.bleConnected.observe(this) { bleDevice: BleDevice? ->
                if (bleDevice != null && bleDevice.deviceAddress == mBleAddress) {
                    LogUtils.d("DPS升级的蓝牙地址-- $mBleAddress")
                    dspOta()
                }
            }
            lifecycleScope.launch {
                btClient.closeConnections()
                // Give the closed connections time to drop before scanning for the BLE device
                delay(DELAY)
                btClient.bleScan(mBleAddress)
            }
        }
    }

    private fun showUpgradeDialog(lastUpgradeInfo: LastUpgradeInfo) {//升级弹窗提示
        DialogDefault.showUpgradeNoticeDialog(
            this,
            1,
            object : UpgradeNoticePopup.Listener {
                // The upgrade dialog opens only after the user acknowledges the notice popup.
                override fun onGot() {
                    upgradeDialog(lastUpgradeInfo)
                }
            })
    }

    private fun upgradeDialog(lastUpgradeInfo: LastUpgradeInfo) {//开始升级
        // dspOtaState's first argument is 1 whenever main firmware is part of the upgrade, and its
        // second is 1 whenever DSP firmware is. That gives (0,1) for DSP only, (1,1) for both and
        // (1,0) for main only.
        if (dspUpdate != null) {
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            if (otaUpdate == null) {
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { mDeviceUpdateDialog?.setUpgradeInfo(it, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                // In combined mode the dialog gets both offers and mode 3. DSP-only mode uses
                // setUpgradeInfo with mode 1.
                dspUpdate?.let { mDeviceUpdateDialog?.setDspInfo(lastUpgradeInfo, it, 3) }
            }
            if (device.blueName == "Tribit StormBox Blast 2") {
                // Setting PageUtil.isOta56 requires the installed version to be below 10093. The
                // target must be above 10074 here, but above 10093 in the branch without a DSP
                // update.
                if (DateUtils.versionView(device.versionName) < 10093 && lastUpgradeInfo.versionCode > 10074) {
                    PageUtil.isOta56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }
            // show and reset run only when the dialog is not already showing, so a dialog that is
            // already open keeps its progress.
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        } else {
            btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            mDeviceUpdateDialog?.setUpgradeInfo(lastUpgradeInfo, 1)
            if (device.blueName == "Tribit StormBox Blast 2") {
                if (DateUtils.versionView(device.versionName) < 10093 && lastUpgradeInfo.versionCode > 10093) {
                    PageUtil.isOta56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.tribit_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.tribit_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.tribit_cancle))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(baseDialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    companion object {
        /**
         * Pause in milliseconds between closing classic connections and starting the BLE scan in
         * dspConnect.
         */
        private const val DELAY = 4000L
    }

    private fun showCancelUpgradeDialog() {
        // Cancelling needs no confirmation. It closes the dialog, which also reconnects or
        // finishes, and then cancels the OTA manager.
        cancelUpgrade()
    }

    /**
     * Each failure bumps failedCount, which showType receives. The popup is rebuilt on each
     * failure, so it shows the current reason.
     */
    private fun showUpgradeFailedDialog() {
        // The update dialog is hidden, not dismissed, so onRetry can show it again through reshow
        // with the same offers.
        failedCount++
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.hide()
        }
        dialogFailed?.dismiss()
        dialogFailed = null
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(mBinding.root.context, getDevice().blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, getDevice())
                            }

                            override fun onRetry() {
                                // Retry needs the classic link. Without it, the reason is set, the
                                // upgrade dialog is closed and a toast is shown.
                                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.bts59_dfu_device_not_found)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.bts59_dfu_device_not_found))
                                }
                            }

                            override fun onCancel() {
                                updateDialogDismiss()

                            }
                        }
                    ))
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // Shown only if it is not already visible. showType above has already set the text for the
        // current failure count.
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed?.show()
        }
        UpdateUtils.synchPoint("32104_12", getDevice().blueName);
    }

    private fun reshow() {
        // Shows the existing dialog again and resets its progress. It does nothing when no dialog
        // exists.
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog?.run {
                show()
                reset()
            }
        }
    }

    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.bts52_shutdown_tips))
            .setPositiveText(ResourceUtils.getString(R.string.com_sure))
            .setNegativeText(ResourceUtils.getString(R.string.com_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    // The shutdown command is sent and the screen closes without waiting for a
                    // reply.
                    shutdownDevice()
                    finish()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.bts52_play_num_reset_title))
            .setContentLeft(ResourceUtils.getString(R.string.bts52_play_num_reset_content))
            .setPositiveText(ResourceUtils.getString(R.string.com_sure))
            .setNegativeText(ResourceUtils.getString(R.string.com_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    // Confirming starts deviceReset, which handles the reconnect and re-bond.
                    deviceReset()
                }
            })
            .show()
    }

    private fun showNameEditDialog() {
        // Builds the dialog only once the binding exists, with the current LiveData name as the
        // initial text.
        if (::mBinding.isInitialized && mBinding.root != null) {
            XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(
                    getContext()?.let { context ->
                        NameEditDialog(context
                            , object : NameEditDialog.onNameListener {
                                override fun onName(name: String) {
                                    var contains = false
                                    // A name already used by any bound device is refused. The
                                    // comparison is exact and case-sensitive.
                                    DateUtils.getBindDevices().forEach {
                                        if (name == it.value.equipName) {
                                            contains = true
                                        }
                                    }
                                    if (contains) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.device_name_already_exists))
                                        return
                                    }
                                    // The new name goes to getDevice(), the LiveData copy and both
                                    // text views before updateName writes it to the database.
                                    getDevice().name = name
                                    mViewModel.device.value?.apply {
                                        this.name = name
                                    }
                                    mBinding.tvDeviceName.text = name
                                    mBinding.tvTitle.text = ResourceUtils.getString(R.string.play_main_device) + name
                                    updateName()
                                }

                            }, mViewModel.device.value?.name
                        )
                    }
                ).show()
        }
    }

    // 游戏模式
    fun showGameDialog() {
        DialogHelper.getNormalDialog(getContext())
            .setTitle(ResourceUtils.getString(R.string.bts51_old_game_mode))
            .setContent(ResourceUtils.getString(R.string.bts50_old_game_mode_detail))
            .setPositiveText(ResourceUtils.getString(R.string.bts51_game_tip_confirm))
            .setNegativeText(ResourceUtils.getString(R.string.device_disconnected_reconnect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The dialog is dismissed before the state flips, and the command is sent with
                    // the new value.
                    dialog.dismiss()
                    changeGame()
                    game()
                }
            })
            .show()
    }

    private fun changeGame() {
        // Flips the local state, updates the icon and saves it under "game_mode" plus the address.
        // game() then sends it.
        isGame = !isGame
        DateUtils.updateView1(isGame, mBinding.ivGame)
        SPUtils.getInstance().put("game_mode" + getDevice().address, isGame)
    }

    private fun updateName() {
        // Set before nameUpdate runs, so nameUpdate does the cache update and analytics for this
        // rename.
        isEdit_name = true
        // 更新数据库
        val bean =
            LitePal.where("mac =?", getDevice().address).findFirst(DeviceBean::class.java)
        // The device row gets the current version, the new name and the time, and is marked for
        // upload before the save. The result of saveOrUpdate is only logged.
        bean.apply {
            firmwareVersion = getDevice().version
            equipName = getDevice().name
            equipActiveTime = TimeUtils.getNowTime()
            needUpload = true
            LogUtils.d("设备名称更新--" + saveOrUpdate("mac=?", getDevice().address))
            nameUpdate(bean.mac, bean.equipName)
        }
    }

    private fun deviceReset() {
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.com_loading))
        dialog.show()
        // hasReset hands reconnection to the bond observer, and reCreateBond allows up to three
        // re-bond attempts.
        hasReset = true
        reCreateBond = 3
        btClient.io?.send(Bts52Util.reset())
        // After a fixed 2 s wait the classic device is reconnected, and the toast and
        // loading-dialog dismissal follow at once.
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice =
                btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
            checkedToConnect(remoteDevice)
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_device_setting_reset_success))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", getDevice().name);
        }
    }

    private fun deviceDelete() {
        var equipId = DateUtils.getBindDevices()[getDevice().address]?.equipId
        if (TextUtils.isEmpty(equipId)){
            DateUtils.getEquipId(getDevice().blueName,getDevice().address)
        }
        val bean =
            LitePal.where("mac=?", getDevice().address).findFirst(DeviceBean::class.java)
        // A soft delete: the row is kept with isDel "1" and needUpload set. deleteSuccess runs
        // only if that save succeeds, and a missing row leaves everything as it is.
        if (bean != null) {
            bean.needUpload = true
            bean.isDel = "1"
            if (bean.saveOrUpdate("mac=?", getDevice().address)) {
                deleteSuccess()
            }
        }
    }

    private fun cancelUpgrade() {
        updateDialogDismiss()
        // Cancels the OTA manager after the dialog is closed. A DSP transfer in progress is not
        // touched here.
        if (mOTAManager != null) {
            mOTAManager?.cancel()
        }
    }

    override fun onDialogUpdateNow() {
        // Starting from the dialog marks an upgrade as running with no success yet. The file
        // arrives later through onStartDfu.
        isSuccess = false
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        val uriPath = DateUtils.getFilePath(mBinding.root.context, uri)
        // A path that cannot be resolved ends the call with nothing started.
        if (uriPath != null) {

            //固件更新状态事件
            EventBus.getDefault().post(PlayStatusEvent(0))
            if (device.blueName.equals("Tribit StormBox Lava") && PageUtil.isOtaNewVersion) {
                btClient.io?.send(Bts13Util.eqSet10(1, null))
                LitePal.deleteAll(
                    EqualizerBean::class.java, "productid = 1336582235599065122"
                )
                LitePal.deleteAll(
                    EqualizerButton::class.java,
                    "productid = 1336582235599065122"
                )
                EqListUtil.customEqs.clear()
                //恢复按键功能
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 0, 0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 1, 1))
            }
            // A path containing "MVAX" is treated as DSP firmware, but only for the hard-coded
            // blueName. Any other path is treated as main firmware and goes to the BLE OTA
            // connect.
            if (uriPath.contains("MVAX")) {
                if (device.blueName.equals("Tribit StormBox Blast 2")) {
                    filePathDsp = uriPath
                    dspConnect()
                }
            } else {
                filePath = uriPath
                lifecycleScope.launch {
                    otaConnect()
                }
            }
        }
    }

    //开始升级
    fun startDfu() {
        // Used by retry. It needs the classic link and restarts the DSP path or, after 300 ms,
        // re-prepares the existing OTA manager without reconnecting.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            mDeviceUpdateDialog?.tiemCheck()
            if (isDsp) {
                dspConnect()
            } else {
                lifecycleScope.launch {
                    delay(300)
                    otaPrepare()
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.key_1606))
        }
    }

    //预备升级
    fun otaPrepare() {
        // Nothing happens while mOTAManager is null, that is, before the connector has reported
        // onConnected once. The file is set before prepare.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            mOTAManager?.let {
                UpdateUtils.synchPoint(
                    "32104_1",
                    device.blueName
                )
                it.setOTAFile(filePath)
                it.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.key_1606))
        }
    }

    override fun onCancelUpdate() {
        // During an upgrade this goes through cancelUpgrade, which also cancels the OTA manager.
        // Otherwise the dialog is only closed.
        if (isUpgrade) {
            //取消升级
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // The failure popup is shown at once. The problem log is written in a coroutine with type
        // 0, while unzip and timeout failures use type 2.
        reason = ResourceUtils.getString(R.string.key_15634)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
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
        reason = ResourceUtils.getString(R.string.key_2812)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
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
        // The reason is set before the UI block runs, since showUpgradeFailedDialog builds the
        // popup with it. isUpgrade is cleared and the manager is cancelled first.
        reason = ResourceUtils.getString(R.string.key_2816)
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
                "固件升级超时",
                "设备信息页面"
            )
        }
    }

    override fun onDismiss() {
        // Finishing the screen here happens only with PageUtil.isOta56 and a successful upgrade.
        if (PageUtil.isOta56) {
            if (isSuccess) {
                finish()
            }
        }
    }

    //OTA弹框释放
    private fun updateDialogDismiss() {
        // The flags are reset only when a dialog exists. The finish or reconnect below runs in
        // either case.
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }

        if (PageUtil.isOta56) {
            finish()
        } else {
            normalReconnect()
        }
    }

    //事后重连
    private fun normalReconnect() {
        // The BLE connector is disconnected from the classic address. Then a device with no bond
        // gets createBond and a bonded one is reconnected. A device still bonding is left alone.
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(bluetoothDevice)
        if (bluetoothDevice.bondState == BluetoothDevice.BOND_NONE) {
            bluetoothDevice.createBond()
        } else if (bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(bluetoothDevice)
        }
    }

    /**
     *升级错误日志
     */
    private fun upgradeErrorLog(error: String) {
        // Writes the problem log with type 3 and the given error text, in a coroutine.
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

    fun onDataReceived(data: ReceiveData) {
        // Frames are handled only while this screen is on top and the frame's address matches the
        // device's classic or BLE address. Frames for other devices are dropped.
        if (ActivityUtils.getTopActivity() is Bts56InfoActivity && (getDevice().address == data.address || getDevice().bleAddress == data.address)) {
            LogUtils.d("接收数据 ${data.data.asList()}")
            ByteUtil.getBlueLogs()
                .add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${data.data.asList()}"))
            // 主动查询
            if (data.data[0] == 0xea.toByte()) {
                if (getDevice().blueName == "Tribit StormBox Blast") {
                    mViewModel.bts52Read(data.data)
                } else {
                    mViewModel.bts56Read(data.data)
                }
                // 开始OTA
                if (data.data[2] == 0x42.toByte()) {
                    // A frame with third byte 0x42 moves an upgrade in progress onto the BLE OTA
                    // link.
                    bts56OtaStart()
                }
                if (getDevice().blueName == "Tribit StormBox Blast 2" && data.data[2] == 0x48.toByte()) {
                    eqButtonView(10000)
                }
            }
        }
    }

    /**
     * bts56开始OTA
     */
    private fun bts56OtaStart() {
        // Does nothing outside an upgrade. Classic connections are closed first, and 100 ms later
        // the connector is connected using the classic address.
        if (isUpgrade) {
            btClient.closeConnections()
            val bluetoothAdapter = btClient.bluetoothAdapter
            val remoteDevice = bluetoothAdapter.getRemoteDevice(getDevice().address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        // The state is saved before the UI block, so the connector listener and checkOtaResult see
        // it even if the UI block has not run yet.
        mOTAStatus = state
        runOnUiThread {
            // 0 fails an upgrade except for the two hard-coded names, 1 during an upgrade also
            // fails, 3 continues with upgrade(), and 5 marks success for one name. Other states
            // change only mOTAStatus.
            when (state) {
                0 -> {
                    //00 任务状态不支持
                    if (isUpgrade
                        && getDevice().blueName != "Tribit StormBox Blast"
                        && getDevice().blueName != "Tribit StormBox Blast 2"
                        ) {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }
                1 -> {
                    if (isUpgrade) {
                        //02 未验证或未准备
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }
                3 -> {
                    //文件正在传输
                    mOTAManager?.upgrade()
                }
                5 -> {
                    //传输完成
                    LogUtils.d("传输成功")
                    if (getDevice().blueName == "Tribit StormBox Blast 2") {
                        isSuccess = true
                        // isUpgrade stays true here because checkOtaResult needs it, together with
                        // a showing dialog, before it clears the flags and shows success.
                        isUpgrade = true
                        LogUtils.d("升级成功")
                        checkOtaResult()
                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${com.obvomex.tool.utils.Utils.hexBuffer2String(data)}")
        runOnUiThread {
            // A PSN of zero or less restarts the sequence. A gap shows a toast, for example
            // previous 3 and current 5. The new PSN is always kept.
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    /**
     * 进行中
     */
    override fun onProgress(progress: Int, total: Int) {
        // Percent is progress / total × 100, for example 512 of 2048 gives 25. A total of 0 gives
        // a non-finite double, which toInt turns into 0 for NaN or Int.MAX_VALUE for infinity.
        val progressD = progress.toDouble() / total * 100
        runOnUiThread {
            // Progress after a failure means a retry is running, so the failure popup is closed
            // and the upgrade dialog is shown again.
            if (dialogFailed?.isShow == true) dialogFailed?.dismiss()
            if (mDeviceUpdateDialog?.isShowing != true) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progressD.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            // The reason combines code and message. Only the message goes to the problem log.
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    private fun otaInit() {
        // Each call makes a new manager over the connector's current io and replaces the field.
        // Releasing the old one is left to the caller.
        mOTAManager = OTAManager(mBluzConnector?.io).apply {
            setListener(this@Bts56InfoActivity)
        }
    }

    /**
     * 56 断开连接
     */
    override fun onStateChanged(state: Boolean) {
        // Only a true state with a confirmed classic connection counts as connected. Anything else
        // takes the disconnect path and posts ConnectStatus(false).
        if (state) {
            if (SystemUtil.isConnectClassic(getDevice().address)) {
                normalView()
                return
            }
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    /**
     * 302 断开连接
     */
    private fun blueDisconnect() {
        // A disconnect only matters to this screen while an upgrade dialog may be open.
        updateUpgradeView()
    }

    /**
     * 断开连接 升级页面数据处理
     */
    private fun updateUpgradeView() {
        // A disconnect fails the upgrade only while this screen is on top, the dialog is showing,
        // an upgrade is running and the transfer has not reached state 5.
        if (mDeviceUpdateDialog != null) {
            if (ActivityUtils.getTopActivity() is Bts56InfoActivity) {
                if (mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && isUpgrade) {
                    ToastUtils.show(ResourceUtils.getString(R.string.tran_fail))
                    mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.device_update_fail))
                    mDeviceUpdateDialog?.reset()
                    reason = ResourceUtils.getString(R.string.device_update_fail)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    /**
     * 恢复正常连接
     */
    private fun normalView(){
        // Tells other screens through EventBus that the link is back.
        EventBus.getDefault().post(ConnectStatus(true))
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // For this device, a connect triggers reconnect handling and a disconnect triggers the
        // failure check, and checkOtaResult runs in both cases. Events for other devices are
        // ignored while btClient.io is connected.
        blueDevice?.also {
            // 302 连接成功
            if (getDevice().address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    // 连接上了判断是否重置
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("蓝牙连接断开-- ${blueDevice.name}  ${blueDevice.address}")
                    blueDisconnect()
                }
                checkOtaResult()
                return
            }
            if (btClient.io?.isConnected == true){
                return
            }
            if (!isConnected) {
                if (getDevice().isConnected){
                    normalView()
                    checkOtaResult()
                }
            }
        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        // After a factory reset the bond observer handles reconnection, so this path stays out of
        // the way.
        if (hasReset) return
        //连接上了判断是不是重置 设备块
        if (ActivityUtils.getTopActivity() is Bts56InfoActivity) {
            // The 150 ms wait comes before the reconnect decision.
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // During an upgrade the OTA BLE link is reopened instead of the normal data connection.
        if (mDeviceUpdateDialog?.isShowing == true && isUpgrade) {
            otaConnect()
            return
        }
        checkedToConnect(blueDevice)
    }

    /**
     * 校验升级结果
     */
    private fun checkOtaResult() {
        // 升级成功
        if (mOTAStatus == 5) {
            // Success needs state 5, an upgrade still marked as running and the dialog showing. It
            // then clears the flags and resets the state to 0, so a second call does nothing.
            if (isUpgrade) {
                if (mDeviceUpdateDialog?.isShowing == true) {
                    isSuccess = true
                    isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                    return
                }
            }
        }
    }

    /**
     * 蓝牙连接
     * @param device BluetoothDevice
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        // PageUtil.isJieli names connect over BLE. Every other device uses BtClient.connectDevice,
        // and a successful connect re-reads device state through refreshData.
        LogUtils.d("连接设备-- ${device.name}")

        if (PageUtil.isJieli(device.name)) {
            connectBts33(device)
            return
        }
        // Each call observes a new LiveData from connect(). A failed attempt removes the device
        // from BlueToothReceiver.mDevices and a success adds it.
        connect(device).observe(this, Observer {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.name}")
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }
            }
        })
    }

    // Bts33连接
    private fun connectBts33(device: BluetoothDevice) {
        // Without a saved BLE address the classic address is scanned for. With one, a direct BLE
        // connect is made.
        val bleAddress = SPUtils.getInstance().getString("ble_address" + device.address, "")
        val deviceName = device.name
        btClient.setDeviceName(deviceName)
        if (TextUtils.isEmpty(bleAddress)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, bleAddress)
        }
    }

    private fun refreshData() {
        lifecycleScope.launch {
            // One hard-coded blueName gets an extra 2 s wait before the info request. All devices
            // get 100 ms between the info request and the state queries.
            if (device.blueName == "Tribit StormBox Blast") {
                delay(2000)
            }
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    /**
     * Turns BtClient's connection flow into LiveData so checkedToConnect can observe it with this
     * lifecycle.
     */
    fun connect(device: BluetoothDevice) = btClient.connectDevice(device).asLiveData()

    private fun obeserverBind() {
        // Bond events are used only while hasReset is set, so ordinary pairing changes elsewhere
        // are ignored.
        btClient.bondState().asLiveData().observe(this) { event ->
            if (event != null && hasReset) {
                when (event.state) {
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            LogUtils.d("bond removed")
                        }
                        // Bond was dropped after a reset: try to bond again a limited number of times
                        if (reCreateBond > 0) {
                            reCreateBond--
                            event.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        // A restored bond ends the reset phase. The data link is reopened only if
                        // this screen is on top, the device has a name, it is not the address of
                        // the current connected thread and BtClient reports the screen's device as
                        // connected.
                        val bluetoothDevice = event.bluetoothDevice
                        if (bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(bluetoothDevice)
                            hasReset = false
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name)
                                && ActivityUtils.getTopActivity() is Bts56InfoActivity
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

    private fun checkConnection() {
        // Runs only once btClient exists and the classic link is up. A connection to another
        // address is dropped first, and a missing data thread triggers normalReconnect instead of
        // a refresh.
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                // Connected to another speaker: drop that connection first
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
            sleepTime()
            refreshData()
        }
    }

    private fun checkBoard() {
        // Only for one hard-coded blueName: sends the board query and uses Bts12Util.type, as it
        // is at this call, to choose the sleep threshold (10031 for type 1, otherwise 10022).
        if (::btClient.isInitialized && device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
                return
            }
            sleepView(10022)
        }
    }

    private fun eqButtonView(version: Int) {
        // device.version must be an integer string, because parseInt throws NumberFormatException
        // on anything else. For example "10115" against 10000 shows the EQ row.
        if (Integer.parseInt(device.version) >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    private fun dspOta() {
        // A running transfer is not restarted. btClient.hasBt tells BtClient whether main firmware
        // follows the DSP, and File.length() gives 0 for a missing file.
        if (dspManager == null) {
            dspManager = DspManager(filePathDsp, File(filePathDsp).length(), btClient, this)
            btClient.hasBt = otaUpdate != null
            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    MainScope().launch {
                        LogUtils.d("dsp receive: ${data.size}")
                    }
                }
            })
        }
    }

    override fun onSuccess() {
        // After the DSP part, a pending main update is started in the same dialog with the DSP URL
        // cleared. Without one, the upgrade is finished and reported as successful.
        runOnUiThread {
            isDsp = false
            dspManager?.release()
            dspManager = null
            btClient.clearReceiverDsp()
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.downloadUrlDsp = ""
                mDeviceUpdateDialog?.startUpdate()
                mDeviceUpdateDialog?.titleUpdate()
            } else {
                // State 5 is set and then 0 within the same block, so once this returns
                // checkOtaResult sees 0.
                mOTAStatus = 5
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_successed)
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    override fun onError(res: String) {
        // Failure clears all DSP state so a retry through startDfu starts over. An empty message
        // becomes the DSP timeout text, otherwise "DSP " plus the message.
        isSuccess = false
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        dspManager?.abort()
        dspManager = null
        isDsp = false
        btClient.clearReceiverDsp()
        reason = if (TextUtils.isEmpty(res)) "DSP ${ResourceUtils.getString(R.string.update_timeout)}" else "DSP $res"
        showUpgradeFailedDialog()
    }

    override fun onBusy() {
        // A busy device causes the current manager to be released and the whole DSP connect cycle
        // to run again.
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    override fun onSendFail() {
        // A send failure counts as a DSP error only while an upgrade is running.
        if (isUpgrade) {
            onError("")
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    private fun deviceReboot() {
    }

    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
            .asCustom(SleepTimePopup(mBinding.root.context, sleepH, sleepM, object : SleepTimePopup.OnConfirmListener {
                override fun confirm(hour: Int, min: Int) {
                    // The time is sent as "hour:minute" without zero padding, for example "1:5",
                    // and then shown and saved through updateSleepNew.
                    sleepH = hour
                    sleepM = min
                    btClient.setSleepTime(device.blueName, "$hour:$min")
                    updateSleepNew(hour, min)
                }
            }))
            .show()
    }

    override fun initParams(bundle: Bundle?) {

    }
}
