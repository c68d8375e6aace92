/*
 * Runs the settings screen for one speaker. It shows controls that depend on the firmware version,
 * sends setting commands over the classic Bluetooth link held by BtClient, and updates firmware
 * through a second BLE or SPP connector driven by OTAManager. Frames from BtClient and LiveData
 * from ViewModelDeviceBts update fields such as version, isShutDown, isVoice and lightVolume.
 * These fields choose what the layout shows and are saved in SPUtils under keys built from the
 * device address. An upgrade runs from the version query to the upgrade dialog, then otaConnect,
 * the connector's onConnected, otaPrepare and the OTAManager status callbacks; success is
 * confirmed only when the speaker reconnects after status 5. The flags isUpgrade, isSuccess,
 * mOTAStatus and hasReset are shared by these callbacks and decide reconnects, failure popups and
 * bond retries.
 */
package com.obvomex.tribit.moduledevice.bts52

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
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo52Binding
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
import com.obvomex.tribit.TribitApp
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import java.util.UUID

class BtsInfo52Activity : BaseActivity(), View.OnClickListener, DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener {
    /**
     * getBinding assigns mBinding and mViewModel and registers observers and click listeners
     * there. afterCreate reads both, so getBinding has to run before afterCreate.
     */
    private lateinit var mBinding: ActivityBtsInfo52Binding
    private lateinit var mViewModel: ViewModelDeviceBts

    /**
     * True when the stored sleep total is above zero (set in updateSleepNew) or after the ll_sleep
     * toggle turns it on. It drives the old sleep switch icon.
     */
    private var isSleep = false

    private var deviceName = "Tribit XSound Mega"
    /**
     * Numeric firmware version compared against the view thresholds and in otaConnect. batteryView
     * resets it from the stored device version, and bts52Info frames set it to the parsed digits
     * plus 10000.
     */
    private var version = 10000
    /**
     * True when the autoShutdown LiveData reports 0. The iv_shutdown click flips it and sends it
     * through autoCloseSet.
     */
    private var isShutDown = true
    private var isVoice = true

    private var list = ArrayList<ItemBean>()
    private var shutdownItems = ArrayList<ItemBean>()

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Last status reported by OTAManager.onStatus, starting at 1. The connector's onConnected
     * reads it to choose between a delayed prepare and a cancel-then-prepare. A value of 5 makes
     * updateUpgradeView ignore a disconnect and lets checkOtaResult confirm success.
     */
    private var mOTAStatus = 1

    /**
     * Retries left for createBond after the bond drops during a factory reset. deviceReset sets it
     * to 3 and obeserverBind counts it down, so at most three extra bond attempts follow one
     * reset.
     */
    private var reCreateBond = 3

    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Local path of the downloaded firmware, set in onStartDfu. otaPrepare passes it to
     * OTAManager.setOTAFile, and a retry reuses the same path.
     */
    private var filePath = ""
    private var filePathDsp = ""
    /**
     * Set when the user starts an update and cleared on dismiss, on timeout or when success is
     * confirmed. While it is true, onResume skips checkConnection and Jieli frames are dropped in
     * onDataReceived.
     */
    private var isUpgrade = false
    private var isSuccess = false
    /**
     * The failure popup is rebuilt on every failure. failedCount counts failures since the last
     * success or since onDestroy, and it picks the popup's showType.
     */
    private var dialogFailed: BasePopupView? = null
    private var failedCount = 0
    private var reason = ""
    private var reOtaConnect = 0

    lateinit var btClient: BtClient
    /**
     * 1 means the light-volume switch is on, and any other value means off (see volumeView). It is
     * loaded from SPUtils with a default of 1 and updated by the lightVolume LiveData.
     */
    private var lightVolume = 1

    private var reconnect = 3

    /**
     * Hours and minute part of the sleep timer. They seed the time picker and are updated on
     * confirm and in updateSleepNew.
     */
    private var sleepH = 0
    private var sleepM = 0

    private var isVolume = false
    /**
     * True from deviceReset until bonding succeeds or the retries run out. While it is true,
     * obeserverBind acts on bond events and foregroundConnect does nothing.
     */
    private var hasReset = false
    private var resumed = false
    private var deviceNmae = ""

    /**
     * Used only when otaConnect takes the discovery branch (version 10022 or below). Only the
     * device whose address equals the BLE address derived from this speaker's classic address is
     * connected. That connect then reaches mOnConnectionListener.onConnected, where OTA
     * preparation starts.
     */
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onDiscoveryStarted() {

            }

            override fun onFound(device: BluetoothDevice?) {
                val bleMac = UpdateUtils.bts52BleMac(getDevice().address)
                LogUtils.d("发现后连接 --- ${device?.name} ${device?.address}")

                // When device is null the comparison fails and nothing is connected.
                if (bleMac == device?.address) {
                    LogUtils.d("发现后连接")
                    mBluzConnector?.connect(device)
                }
            }

            override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {


            }

            override fun onDiscoveryFinished() {

            }


        }


    override fun initParams(bundle: Bundle?) {


    }

    override fun afterCreate(savedInstanceState: Bundle?) {


        mViewModel.currentAddress = getDevice().address
        // Must run before initStrings. It sets mViewModel.isSleepNew, which sleepTime inside
        // initStrings uses to read the stored sleep value.
        batteryView()
        // Registers this activity for the receiver's callbacks (onConnected, onStateChanged and
        // the discovery hooks). The returned object is not stored here.
        BlueToothReceiver(mBinding.root.context, this)

        btClient = BtClient.getInstance(TribitApp.application)
        // Every frame BtClient publishes goes to onDataReceived, which then keeps only frames for
        // this speaker and only while this screen is on top.
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }

        // When the BLE state turns connected the settings are read again. refreshData launches its
        // own coroutine on lifecycleScope, so the IO dispatcher only wraps that launch.
        btClient.bleState.observe(this) {
            it?.let {
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        refreshData()
                    }
                }
            }
        }
        mBinding.btnUpgrade.visibility = View.GONE

        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        // The OTA button shows only when DateUtils.hasNewVersion is already true. The version-text
        // and upgrade buttons reach the same check through onClick.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        // The UUID is set before getDevice creates the BLE connector. The newer OTA path in
        // otaConnect sets a device-specific UUID and builds a separate SPP connector.
        BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
        // If the classic link is already up, device info is requested at once instead of waiting
        // for a connect event.
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
        if (connectClassicBT) {
            btClient.deviceInfo(getDevice().name)
        }
        // Both listeners are attached to this first connector. otaConnect attaches only the
        // connection listener to the SPP connector it creates.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        initStrings()
        sleepList()
        shutdownList()
        // Bond events are observed for the whole activity lifetime but handled only while hasReset
        // is true.
        obeserverBind()
        // Looks up support data by the Bluetooth name. The result arrives through the
        // deviceSupport observer, which fills DateUtils.support for the help button.
        mViewModel.querySupportDevice(getDevice().blueName, this)
    }

    /**
     * Creates the content view and an AndroidViewModelFactory-backed ViewModelDeviceBts, binds it
     * with this activity as lifecycle owner, then registers observers and click listeners.
     * Observers registered here start receiving values once the activity becomes active.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_bts_info_52
        )
        val viewModelFactory =
            ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * Four sleep options whose last field runs from "0" to "3", the same values updateSleep
     * handles. Each afterCreate call appends to the list without clearing it.
     */
    private fun sleepList() {
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_no),
                null,
                ResourceUtils.getString(R.string.sleep_no),
                "0"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_30),
                null,
                ResourceUtils.getString(R.string.sleep_30),
                "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_60),
                null,
                ResourceUtils.getString(R.string.sleep_60),
                "2"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_other),
                null,
                ResourceUtils.getString(R.string.sleep_other),
                "3"
            )
        )
    }

    /**
     * The timed choices carry values "1" to "4". The close item carries "0" and is added last, so
     * list order does not follow value order.
     */
    private fun shutdownList() {
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_no),
                null,
                ResourceUtils.getString(R.string.sleep_no),
                "1"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_30),
                null,
                ResourceUtils.getString(R.string.sleep_30),
                "2"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_1),
                null,
                ResourceUtils.getString(R.string.sleep_1),
                "3"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_60),
                null,
                ResourceUtils.getString(R.string.sleep_60),
                "4"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.str_close),
                null,
                ResourceUtils.getString(R.string.str_close),
                "0"
            )
        )
    }

    /**
     * Publishes the device to the view model, derives version again from the stored device version
     * and re-applies each version-dependent view. It runs again after each battery/info frame, so
     * the layout follows the firmware the speaker reports. Example: version 10115 is at least
     * 10017, 10033 and 10036, so the new sleep row, the shutdown button and the voice row with its
     * next arrow show.
     */
    private fun batteryView() {
        mViewModel.device.value = getDevice()
        version = DateUtils.versionView(getDevice().version)
        mBinding.tvVersion.text = getDevice().versionName
        sleepView(10017)
        shutdownView(10033)
        voiceView(10033)
        volumeView(10036)
    }

    /**
     * Shows the light-volume row, restores the saved switch state for this address (default 1, on)
     * and redraws the icon.
     */
    private fun volumeView(version: Int) {
        mBinding.viewVolume.visibility = View.VISIBLE
        mBinding.llVolume.visibility = View.VISIBLE
        lightVolume = SPUtils.getInstance().getInt("volume_state${getDevice().address}", 1)
        volumeView()
    }

    /**
     * At or above the threshold the new sleep row shows and isSleepNew becomes true. sleepTime
     * then treats the stored value as total minutes instead of a sleep type. Example: 10016 is
     * below 10017, so the old row shows.
     */
    private fun sleepView(version: Int) {
        if (this.version >= version) {
            mBinding.llSleep.visibility = View.GONE
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
        } else {
            mBinding.llSleep.visibility = View.VISIBLE
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.isSleepNew = false
        }
    }

    /**
     * At or above the threshold, voiceFive shows the row that opens VoiceSetNewActivity. Below it,
     * only the ivVoice switch stays visible.
     */
    private fun voiceView(version: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        if (this.version >= version) {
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
        // llVoice gets its click listener only here, so the ll_voice branch of onClick responds
        // only after voiceFive has run.
        mBinding.llVoice.setOnClickListener(this)
    }

    private fun shutdownView(version: Int) {
        if (this.version >= version) {
            mBinding.btnShutdown.visibility = View.VISIBLE
        } else {
            mBinding.btnShutdown.visibility = View.GONE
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
        mBinding.llSleep.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.llShutdownNew.setOnClickListener(this)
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
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)

        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    /**
     * Runs from getBinding, before afterCreate. Every observer here is tied to this activity's
     * lifecycle.
     */
    private fun initObserver() {
        mViewModel.observer(this)

        mViewModel.noNewVersion.observe(this) {
            if (it) {
                ToastUtils.show(ResourceUtils.getString(R.string.str_recent_firmware))
            }
        }

        // A true value clears isDsp. phoneBattery also clears it before each version query.
        mViewModel.noNewDsp.observe(this) {
            if (it == true) {
                isDsp = false
            }
        }

        // The upgrade info is kept in otaUpdate and a notice is shown first. The update dialog
        // opens only after the notice's onGot.
        mViewModel.update.observe(this) {
            it?.let {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }

        // A true result removes every stored DeviceBean row with this MAC, then runs the same
        // teardown as a local delete.
        mViewModel.delete.observe(this) {
            if (it == true) {
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", getDevice().address)
                deleteSuccess()
            }
        }

        // Passed to nameUpdate, which changes the bound-device map only while a local rename is
        // pending.
        mViewModel.deviceResult.observe(this) {
            it?.let {
                nameUpdate(it.mac, it.equipName)
            }
        }

        mViewModel.deviceSupport.observe(this) {
            it?.let {
                // productFaqUrl holds a JSON array of SupportBean, and it replaces the whole
                // DateUtils.support list. A null or empty value leaves the previous list in place.
                val type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val support = GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(support)
                }
            }
        }

        // The bts35_sleep_time key holds a sleep type on the old layout but total minutes on the
        // new one. sleepTime decides which by looking at isSleepNew.
        mViewModel.sleep.observe(this) {
            // 更新休眠时间
            SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}", it)

            updateSleep(it)
        }

        // Expects "h,m". Example: "1,30" gives h 1, m 30 and stores 90. A string with fewer than
        // two parts or with non-integer parts throws here.
        mViewModel.sleepNew.observe(this) {
            // 更新休眠时间
            val sleep = it.split(",")
            val h = sleep[0].toInt()
            val m = sleep[1].toInt()
            val sleepValue = (h * 60) + m
            SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}", sleepValue)
            updateSleepNew(h, m)
        }

        // Example: 0 gives isShutDown true, and 1 gives false.
        mViewModel.autoShutdown.observe(this) {
            // 自动关机
            isShutDown = it == 0
            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")
        }

        // isVoice is true when the raw string contains the character '1' anywhere. Example: "0,1"
        // turns it on and "0,0" turns it off. The raw string is saved under the address followed
        // by voice_mode.
        mViewModel.voice.observe(this) {
            it.split(",")
            isVoice = it.contains("1")
            if (isVoice) {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.str_open)
            } else {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.str_close)
            }
            SPUtils.getInstance().put("${getDevice().address}voice_mode", it)

            voiceView(10032)
        }

        // Only frames that carry battery data update the device. The right level is forced to "0".
        mViewModel.bts52Info.observe(this) {
            if (it.hasBatteryData) {
                val device = getDevice()
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                // The replacement happens before parsing. Example: "X_9.4.2" becomes "X_1.1.2",
                // then versionName "v1.1.2" and version 10112.
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4","1.1")
                }
                val fwPart = it.fwVersion.split("_").getOrNull(1) ?: return@observe
                val fwNumber = fwPart.replace(".", "").replace("-", "").replace("v", "")
                    .takeWhile { c -> c.isDigit() }.toIntOrNull() ?: return@observe
                device.versionName = "v$fwPart"
                // Example: fwVersion "X_1.1.5" gives versionName "v1.1.5", then "115" + 10000 =
                // 10115. Digits after the first underscore are read up to the first other
                // character. A frame without an underscore or without leading digits there is
                // skipped.
                version = fwNumber + 10000
                device.version = version.toString()
                // The whole device is saved as JSON under the fixed key device_info1, not under a
                // key built from the address.
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                // batteryView reads version back from the device.version set just above, so the
                // version thresholds use the new firmware number.
                batteryView()

                lifecycleScope.launch {
                    mViewModel.queryDevicesByMac(getDevice().address, DateUtils.getBindDevices())
                }
            }
        }

        // Fed by the device and by the ivVolume click. The value is saved per address and the icon
        // redrawn, and lightVolume must be up to date before onClick sends it.
        mViewModel.lightVolume.observe(this) {
            lightVolume = it
            SPUtils.getInstance().put("volume_state${getDevice().address}", lightVolume)
            volumeView()
        }

        // Download progress from the view model goes to the dialog's upload bar, with the
        // percentage truncated to an Int.
        val progressData = mViewModel.progressData
        progressData.observe(this) { progressViewData: ProgressViewData ->
            progress(progressViewData.progressInPercent.toInt())
        }
    }

    /**
     * 1 shows the open icon. Any other value shows the closed icon and sets isVolume false.
     */
    private fun volumeView() {
        isVolume = lightVolume == 1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_switch_open))
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_switch_close))
        }
    }

    /**
     * Commands to the speaker go out only while the classic link is up. The local bound map is
     * cleared, the activity finishes, and the delete events are posted in every case.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", getDevice().blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
        if (connectClassicBT) {
            btClient.setDefaultEq(getDevice().blueName)
            // deleteDevice is sent before unpair, because unpair calls closeConnections on the
            // same BtClient.
            btClient.io?.send(Bts52Util.deleteDevice())
            unpair()
        }
        DateUtils.getBindDevices().remove(getDevice().address)
        finish()
        EventBus.getDefault().post(DeviceDelete())
        // getRemoteDevice builds the BluetoothDevice from the MAC alone, so this still works after
        // unpair.
        EventBus.getDefault().post(
            DeleteDeviceEvent(
                btClient.bluetoothAdapter.getRemoteDevice(
                    getDevice().address
                )
            )
        )
    }

    /**
     * Does nothing unless isSuccess is true, which only checkOtaResult sets. It resets failedCount
     * so the next failure starts the popup types over.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.str_upgrade_success))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", getDevice().blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    private var isDsp = false

    /**
     * Fires when the OTA connector (BLE or SPP) connects. It builds a new OTAManager over that
     * connector's io and clears reOtaConnect. Only names containing "Tribit StormBox Blast" start
     * preparation here.
     */
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: " + device.name + "|" + device)
                reOtaConnect = 0
                otaInit()
                val name = device.name
                if (name.contains("Tribit StormBox Blast")) {
                    // Status 1 (the initial value) prepares after a 300 ms delay. Status 0 cancels
                    // the running manager and prepares at once. Any other status does nothing.
                    if (mOTAStatus == 1) {
                        lifecycleScope.launch {
                            delay(300)
                            otaPrepare()
                        }
                    } else if (mOTAStatus == 0) {
                        LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                        mOTAManager?.cancel()
                        otaPrepare()
                    }
                }
            }

            override fun onDisconnected(device: BluetoothDevice) {

            }
        }

    /**
     * checkConnection is skipped while isUpgrade is true, so its closeConnections and
     * normalReconnect do not run during an upgrade.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (!isUpgrade) {
            checkConnection()
        }
    }

    /**
     * Sends the setting queries one at a time with 100 ms gaps, then asks for the voice state. The
     * coroutine belongs to lifecycleScope and stops when the activity is destroyed.
     */
    fun queryLightMode() {
        lifecycleScope.launch {
            btClient.io?.send(Bts52Util.version)
            delay(100)
            btClient.io?.send(Bts52Util.autoClose)
            delay(100)
            btClient.io?.send(Bts52Util.sleepState)
            delay(100)
            btClient.io?.send(Bts52Util.lightVolume)
            delay(100)
            btClient.getVoice(getDevice().blueName)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Releases the OTA manager and the connector. A later screen gets new ones from afterCreate
     * and otaInit.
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
     * Also calls sleepTime, which depends on isSleepNew already being set by batteryView.
     */
    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.bts33_title_info) + getDevice().name
        mBinding.tvName.text = ResourceUtils.getString(R.string.str_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.str_fire)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.bts33_upgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.btn_factory)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.bts33_del)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.bts33_shutdowns)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.str_sleep_mode)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.str_sleep_mode)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.str_shutdowns)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.str_shutdowns)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.str_voice_state)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.str_time_set)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.str_mode_light)
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
        if (getDevice().blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.str_eq_control)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.str_eq_control)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.str_eq_mode)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.str_eq_mode)
        }
    }

    /**
     * Default 0. Example on the new layout: 90 gives 1 h and 30 m. On the old layout the value
     * goes straight to updateSleep, so 2 selects the 60-minute label.
     */
    private fun sleepTime() {
        val maxSecond = SPUtils.getInstance().getInt("bts35_sleep_time${getDevice().address}", 0)
        if (mViewModel.isSleepNew) {
            val h = maxSecond / 60
            val m = maxSecond % 60
            updateSleepNew(h, m)
        } else {
            updateSleep(maxSecond)
        }
    }

    /**
     * Types 0 to 3 each set the label and pick an event id. Any other value only sends "32104_54"
     * and leaves the label unchanged.
     */
    private fun updateSleep(sleepType: Int) {
        val eventID = when (sleepType) {
            0 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_no)
                "32104_51"
            }

            1 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_30)
                "32104_52"
            }

            2 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_60)
                "32104_53"
            }

            3 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.str_close)
                "32104_54"
            }
            else -> "32104_54"
        }

        UpdateUtils.synchPoint(eventID, getDevice().blueName)
    }

    private fun updateSleepNew(h: Int, m: Int) {
        sleepH = h
        sleepM = m
        // The local sleepM is the total in minutes and shadows the field, so the field keeps only
        // the minute part. The total is kept under sleep_time only when it is above 0.
        val sleepM = (h * 60) + m
        SPUtils.getInstance().put("bts35_sleep_time${getDevice().address}", sleepM)
        if (sleepM > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time${getDevice().address}", sleepM)
        } else {
            isSleep = false
        }
        // The first '#' in the resource text becomes h and the second becomes m. The resource is
        // dereferenced with !!, so it must resolve.
        val body = ResourceUtils.getString(R.string.str_sleep_off)!!.replaceFirst("#", "$h")
            .replaceFirst("#", "$m")
        LogUtils.e("关机倒计时:${body}")
        mBinding.tvSleepTimeNew.text = body

        // Example: 0 replaces the body with the open label and sends "32104_56"; 45 sends
        // "32104_52"; 90 sends "32104_53". Only a negative total reaches else, which shows the
        // close label.
        val eventID = when {
            sleepM == 0 -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.str_open)
                "32104_56"
            }

            sleepM in 1..29 -> {
                "32104_51"
            }

            sleepM in 30..59 -> {
                "32104_52"
            }

            sleepM in 60..Int.MAX_VALUE -> {
                "32104_53"
            }

            else -> {
                mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.str_close)
                "32104_55"
            }
        }

        UpdateUtils.synchPoint(eventID, getDevice().blueName)
    }

    /**
     * Most branches first check that the classic link to this address is up, and show the
     * no_connect toast otherwise.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnTime -> {
                timePage()
            }
            // The checks run in this order: network, app version, classic link, speaker low
            // battery, and then the phone battery inside phoneBattery. Only when all pass is the
            // firmware version queried.
            R.id.tv_version, R.id.btnOta, R.id.btnUpgrade -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.str_network))
                    return
                }

                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                    if (connectClassicBT) {
                        val isLowBattery = EqListUtil.isLowBattery
                        if (isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }
                        phoneBattery()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                    }
                }
            }

            R.id.btnShutdown -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.btnReboot -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            // Any exception thrown while building the delete dialog is printed and swallowed.
            R.id.btnDelete -> {
                try {
                    showDeleteDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.ll_eq -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    ActivityUtils.startActivity(EqButtonNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ll_light -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    val intent = Intent()
                    intent.putExtra("device_info1", getDevice())
                    intent.setClass(mBinding.root.context, LightControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.btnFactoryReset -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ll_name -> {
                showNameEditDialog()
            }

            R.id.ll_sleep -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    // 更新点位
                    UpdateUtils.synchPoint("32104_5", getDevice().name)

                    // Turning the switch off sends a "0:0" sleep time. Turning it on only flips
                    // the icon and sends nothing.
                    isSleep = !isSleep
                    DateUtils.updateView1(isSleep, mBinding.ivSleep)
                    if (!isSleep) {
                        btClient.setSleepTime(getDevice().blueName, "0:0")
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ll_sleep_new -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.iv_shutdown -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    // The toggled value is saved under bts35_auto_shutdown and the address, then
                    // sent with autoCloseSet, and then shutdownEvent reports it.
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)

                    SPUtils.getInstance().put("bts35_auto_shutdown${getDevice().address}", isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")

                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.llShutdownNew -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.iv_voice -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    // Micro 2 opens the voice settings page. Other names toggle the prompt
                    // locally, save it under voice_prompt and the address, and send it.
                    if (getDevice().blueName == "Tribit StormBox Micro 2") {
                        ActivityUtils.startActivity(
                            VoiceSetNewActivity::class.java
                        )
                    } else {
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt${getDevice().address}", isVoice)

                        voice()
                    }

                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ll_voice -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ivVolume -> {

                // Returns when isFastClick_100 reports false, so rapid taps are dropped.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }

                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    isVolume = !isVolume
                    // Setting the LiveData on the main thread while the activity is active runs
                    // its observer at once. That updates and saves lightVolume before the next
                    // line sends it. Example: isVolume true becomes false, the value is 0, and
                    // setLightVolume(0) is sent.
                    mViewModel.lightVolume.value = if (isVolume) 1 else 0
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }

            R.id.ivHelp -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(getDevice().blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.str_network))
                }
            }

            R.id.ivHelpEq -> {
                if (getDevice().blueName == "Tribit StormBox Micro 3") {
                    DialogDefault.showEqDialog12(mBinding.root.context)
                } else {
                    DialogDefault.showEqDialog2(mBinding.root.context)
                }
            }

            R.id.ivHelpVoice -> {
                // getContext may return null, and then no dialog is shown.
                val c = getContext()
                c?.let {
                    DialogDefault.showVoideDialog1(c)
                }
            }

            R.id.ivHelpNew -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }

            R.id.ivHelpVolume -> {
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }

            R.id.ivHelpFire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }

            R.id.ivBack -> {
                finish()
            }

            // These views all open the same shutdown help dialog with the Bluetooth name.
            R.id.ivSetting, R.id.ivHelpDevice, R.id.tv_device_name, R.id.tv_shutdown -> {
                DialogDefault.showShutdownDialog1(mBinding.root.context, getDevice().blueName)
            }

            R.id.btnLog -> {
                ActivityUtils.startActivity(BlueLogsActivity::class.java)
            }

            R.id.ll_time -> {
                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (connectClassicBT) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                }
            }
        }
    }

    private fun timePage() {
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
        if (connectClassicBT) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(
                ClockSetActivity::class.java
            )
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
        }
    }

    /**
     * Uses isShutDown after the toggle, so switching it on reports "32104_9".
     */
    private fun shutdownEvent() {
        val eventID = if (isShutDown) {
            "32104_9"
        } else {
            "32104_10"
        }
        UpdateUtils.synchPoint(eventID, getDevice().name)
    }

    private fun shutdown() {
        btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
    }

    private fun voice() {
        btClient.setVoice(getDevice().blueName, isVoice)
    }

    private fun shutdownDevice() {
        btClient.shutdown(getDevice().blueName)
    }

    /**
     * Reads the phone's own battery capacity in percent. Example: 10 shows the phone low-battery
     * dialog, while 11 queries the firmware version using the current version number.
     */
    private fun phoneBattery() {
        val batteryManager = mBinding.root.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            // 低电量
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            // 检查固件升级
            isDsp = false
            mViewModel.queryFireVersion(
                this,
                getDevice().blueName,
                mBinding.root.context.packageName,
                version
            )
        }
    }

    /**
     * Above 10022, a new SPP connector is built with a device-specific UUID, and the speaker is
     * told over the classic link to get ready. At or below it, the classic link is closed and BLE
     * discovery starts; it ends in mOnDiscoveryListener.onFound. Example: 10115 takes the SPP
     * branch.
     */
    private fun otaConnect() {
        if (version > 10022) {
            BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
            // The old connector is released before it is replaced. The new one gets only the
            // connection listener, not the discovery listener.
            mBluzConnector?.release()
            mBluzConnector = BluzDeviceFactory.getDevice(
                mBinding.root.context,
                "SPP_ONLY"
            )
            mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
            btClient.io?.send(Bts52Util.otaReady())
        } else {
            btClient.closeConnections()
            mBluzConnector?.startDiscovery()
        }
    }

    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(
            this,
            1,
            object : UpgradeNoticePopup.Listener {
                override fun onGot() {
                    upgradeDialog(upgradeInfo)
                }
            })
    }

    /**
     * Reuses one dialog instance and sets the upgrade info each time. reset runs only when the
     * dialog was not already showing.
     */
    private fun upgradeDialog(it: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(
                mBinding.root.context,
                this
            )
        }
        mDeviceUpdateDialog?.setUpgradeInfo(it, 1)
        if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.str_delete_surround))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Leads to deviceDelete, which marks the stored row deleted before the
                    // teardown.
                    deviceDelete()
                }
            }).show()
    }

    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.str_shutdown_twsbox))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Sends the shutdown command and leaves the screen at once, without waiting
                    // for a reply.
                    shutdownDevice()
                    finish()
                }
            }).show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.bts33_reset_hint))
            .setContentLeft(ResourceUtils.getString(R.string.bts33_reset_auto))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    private fun showUpgradeFailedDialog() {
        // Incremented before showType, so the first failure after a success or a fresh screen
        // shows type 1.
        failedCount++
        mDeviceUpdateDialog?.hide()
        // The popup is rebuilt on each failure, so it shows the current reason. The listener reads
        // reason and the connection state when a button is pressed.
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
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            // A retry needs the classic link and reuses filePath and the current
                            // OTAManager through startDfu. Without the link it records the reason
                            // and dismisses; updateDialogDismiss also tries to reconnect.
                            override fun onRetry() {
                                val connectClassicBT = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                                if (connectClassicBT) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.no_connect)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context, getDevice())
                            }

                        })
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (dialogFailed != null && !dialogFailed!!.isShow()) {
            dialogFailed!!.show()
        }

        UpdateUtils.synchPoint("32104_12", getDevice().blueName)
    }

    /**
     * Shows the existing update dialog again and resets it. It does nothing once
     * updateDialogDismiss has cleared the dialog.
     */
    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    private fun showNameEditDialog() {
        if (!::mBinding.isInitialized || mBinding.root == null) {
            return
        }
        XPopup.Builder(getContext())
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
            .asCustom(if (getContext() != null) NameEditDialog(
                getContext(),
                object : NameEditDialog.onNameListener {
                    // The name is compared with every bound device, this one included, so
                    // re-entering the current name counts as a repeat.
                    override fun onName(name: String) {
                        var isRepeat = false
                        for ((_, value) in DateUtils.getBindDevices()) {
                            if (name == value.equipName) {
                                isRepeat = true
                            }
                        }

                        if (isRepeat) {
                            ToastUtils.show(ResourceUtils.getString(R.string.str_equip_repeat))
                            return
                        }

                        // The in-memory device, the view model copy and both labels are updated
                        // first. updateName then saves the name and propagates it.
                        getDevice().name = name
                        mViewModel.device.value?.name = name
                        mBinding.tvDeviceName.text = name
                        mBinding.tvTitle.text = ResourceUtils.getString(R.string.bts33_title_info) + name
                        updateName()
                    }

                },
                mViewModel.device.value?.name
            ) else null)
            .show()
    }

    private fun updateName() {

        // Set before nameUpdate so the bound-device map is updated and the rename event is
        // reported. nameUpdate clears the flag again.
        isEdit_name = true
        val mac = getDevice().address
        // The row is looked up by MAC, refreshed with the current version, name and active time,
        // and marked needUpload.
        val bean = LitePal
            .where("mac =?", mac)
            .findFirst(DeviceBean::class.java)
        bean.firmwareVersion = getDevice().version
        bean.equipName = getDevice().name
        val nowTime = TimeUtils.getNowTime()
        bean.equipActiveTime = nowTime
        bean.needUpload = true
        val updatedBean = bean.saveOrUpdate("mac=?", mac)
        LogUtils.d("设备名称更新--$updatedBean")

        nameUpdate(bean.mac, bean.equipName)
    }

    private var isEdit_name = false

    /**
     * Always posts the device on EventBus. The map update and event run only once per local edit
     * because the flag is cleared.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(getDevice())
        if (isEdit_name) {
            // 更新名称
            UpdateUtils.synchPoint("32104_8", getDevice().blueName)
            isEdit_name = false

            for ((key, value) in DateUtils.getBindDevices()) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Sends the reset command, waits 2000 ms, unpairs, waits 100 ms and bonds again. hasReset lets
     * obeserverBind retry the bond and keeps foregroundConnect idle until bonding finishes.
     */
    private fun deviceReset() {
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.bts33_reseting))
        loadingDialog.show()
        hasReset = true
        reCreateBond = 3
        btClient.io?.send(Bts52Util.reset())
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)

            unpair()

            delay(100)
            remoteDevice.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.bts33_reset_completed))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", getDevice().name)
        }
    }

    private fun deviceReboot() {
    }

    /**
     * Marks the stored row as deleted and pending upload instead of removing it. The teardown runs
     * only when the save succeeds. If no row exists, nothing happens.
     */
    private fun deviceDelete() {
        val findFirst = LitePal.where("mac=?", getDevice().address).findFirst(DeviceBean::class.java)
        if (findFirst != null) {
            findFirst.needUpload = true
            findFirst.isDel = "1"
            if (findFirst.saveOrUpdate("mac=?", getDevice().address)) {
                deleteSuccess()
            }
        }
    }

    /**
     * Takes the current Bluetooth name into blueName when it is non-empty. It then closes
     * BtClient's connections, drops the device from the receiver's set and removes the bond.
     */
    private fun unpair() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        if (!TextUtils.isEmpty(remoteDevice.name)) {
            getDevice().blueName = remoteDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(remoteDevice)
        ConnectionUtils.unpairDevice(remoteDevice)
    }

    /**
     * The dialog is dismissed and the reconnect started before the OTA transfer is cancelled.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    /**
     * Starts a new attempt: success is cleared and the upgrade flag set, so checkConnection and
     * Jieli frames stay quiet.
     */
    override fun onDialogUpdateNow() {
        isSuccess = false
        isUpgrade = true
    }

    /**
     * The view model gets the URI. If it cannot be turned into a file path, no OTA connection
     * starts.
     */
    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        val filePath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (filePath != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))

            this.filePath = filePath
            otaConnect()
        }
    }

    /**
     * Retry path: no new connection is made. After 300 ms, otaPrepare runs again on the existing
     * manager with the same file.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            isUpgrade = true
            mDeviceUpdateDialog?.tiemCheck()
            lifecycleScope.launch {
                delay(300)
                otaPrepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
        }
    }

    /**
     * Needs a manager built by otaInit. If none exists, nothing happens and no message is shown.
     * After prepare, status 3 in onStatus starts the upgrade.
     */
    fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            val m = mOTAManager
            if (m != null) {
                UpdateUtils.synchPoint("32104_1", getDevice().blueName)
                m.setOTAFile(filePath)
                m.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.no_connect))
        }
    }

    /**
     * While an upgrade runs, the OTA transfer is cancelled too. Otherwise only the dialog closes
     * and the reconnect runs.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        // The reason is set before the popup is built, because the popup takes reason when it is
        // created.
        reason = ResourceUtils.getString(R.string.str_upgrade_download)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()

        // Logged with the first argument 0. onUnzipError and onTimeoutError use 2, and OTAManager
        // failures use 3 through upgradeErrorLog.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                "下载失败", "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.str_firmware_error)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
        showUpgradeFailedDialog()

        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                "解压失败", "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.str_upgrade_timeout)
        // isUpgrade is cleared and the transfer cancelled before the failure popup, so a later
        // disconnect does not report a second failure.
        runOnUiThread {
            isUpgrade = false
            mOTAManager?.cancel()
            showUpgradeFailedDialog()
        }

        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                "固件升级超时", "设备信息页面"
            )
        }
    }

    /**
     * The flags are reset only when a dialog exists. The reconnect runs in every case.
     */
    private fun updateDialogDismiss() {
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    /**
     * The OTA connector drops the speaker first. An unbonded speaker is bonded again; a bonded
     * "Tribit StormBox Blast" reconnects over the classic link through checkedToConnect.
     */
    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        mBluzConnector?.disconnect(remoteDevice)
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
        } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED &&
            getDevice().blueName == "Tribit StormBox Blast"
        ) {
            checkedToConnect(remoteDevice)
        }
    }

    /**
     * Last audio packet number seen, used to warn when a packet is skipped.
     */
    private var mAudioDataPSN = 0

    private var mRemoteStatus: RemoteStatus? = null

    private fun upgradeErrorLog(err: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                err, "设备信息页面"
            )
        }
    }

    /**
     * Acts only while this activity is on top, and only for frames whose address matches this
     * speaker's classic or BLE address. Each accepted frame is logged to ByteUtil.blueLogs.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is BtsInfo52Activity) {
            // 只处理当前设备的数据
            if (getDevice().address == receive.address || getDevice().bleAddress == receive.address) {


                val msg = "接收数据 " + receive.data.asList()
                LogUtils.d(msg)
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), msg))

                // For Jieli names, frames are dropped while an upgrade runs. Otherwise a frame
                // from the BLE address posts a connected status.
                if ((PageUtil.isJieli(receive.name))) {
                    if (isUpgrade) {
                        return
                    }

                    if (!TextUtils.isEmpty(receive.address) &&
                        getDevice().bleAddress == receive.address
                    ) {
                        normalView()
                    }
                }
                val data = receive.data

                // Frames starting with 0xEA are passed to bts52Read only for "Tribit StormBox
                // Blast". Index 2 is read for every 0xEA frame, so such a frame needs at least
                // three bytes.
                if (data[0] == 0xEA.toByte()) {
                    if (getDevice().blueName == "Tribit StormBox Blast") {
                        mViewModel.bts52Read(receive.data)
                    }
                    if (data[2] == 0x42.toByte()) {
                        bts56OtaStart()
                    }
                }
            }
        }
    }

    /**
     * Runs only while upgrading. It closes the classic link and, after 100 ms, connects the OTA
     * connector to the same classic address.
     */
    private fun bts56OtaStart() {
        if (isUpgrade) {
            btClient.closeConnections()
            val macReceive = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(macReceive)
            }
        }
    }

    /**
     * The status is stored on the callback thread before the UI work, so the connector listener
     * and checkOtaResult see it without waiting for the UI thread.
     */
    override fun onStatus(status: Int) {
        LogUtils.d("OTAManager Status: $status")
        mOTAStatus = status
        runOnUiThread(Runnable {
            when (status) {
                0 -> {
                    // Status 0 during an upgrade counts as a failure, except for the three Blast
                    // names listed.
                    if (isUpgrade &&
                        getDevice().blueName != "Tribit StormBox Blast" &&
                        getDevice().blueName != "Tribit StormBox Blast 2" &&
                        getDevice().blueName != "TRIBIT StormBox Blast 2"
                    ) {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()

                        upgradeErrorLog(reason)
                    }
                }

                1 -> {
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()

                        upgradeErrorLog(reason)
                    }
                }

                3 -> {
                    // Status 3 follows prepare and starts the transfer.
                    mOTAManager?.upgrade()
                }

                5 -> {
                    // Status 5 means the transfer finished. For names not listed, the classic link
                    // is closed. Success is confirmed later in checkOtaResult when the speaker
                    // reconnects.
                    if (getDevice().blueName != "Tribit StormBox Flow" &&
                        getDevice().blueName != "Tribit XSound Go" &&
                        getDevice().blueName != "Tribit XSound Plus 2" &&
                        getDevice().blueName != "Tribit ThunderBox Plus 2" &&
                        getDevice().blueName != "Tribit StormBox 2" &&
                        getDevice().blueName != "Tribit StormBox Mini+" &&
                        getDevice().blueName != "Tribit StormBox Blast 2" &&
                        getDevice().blueName != "Tribit StormBox Lava" &&
                        getDevice().blueName != "Tribit StormBox Max" &&
                        getDevice().blueName != "Tribit StormBox Micro 3" &&
                        getDevice().blueName != "Tribit PocketGo" &&
                        getDevice().blueName != "TRIBIT XSound Go" &&
                        getDevice().blueName != "TRIBIT StormBox Blast 2"
                    ) {
                        btClient.closeConnections()
                    }

                    LogUtils.d("传输成功")
                }
            }
        })
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, " + Utils.hexBuffer2String(data))
        runOnUiThread {
            // A non-positive PSN resets the counter. Otherwise a toast warns when the PSN is not
            // one more than the last. Example: last 4 and current 6 triggers the warning.
            if (psn <= 0) {
                // 复位PSN
                mAudioDataPSN = 0
                return@runOnUiThread
            }

            if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    /**
     * Example: 50 of 200 gives 25.0, shown as 25. A total of 0 gives NaN or Infinity, which toInt
     * turns into 0 or Int.MAX_VALUE.
     */
    override fun onProgress(progress: Int, total: Int) {
        val progressInPercent = (progress.toDouble() / total * 100)
        runOnUiThread {

            // A running transfer closes any open failure popup and shows the update dialog again.
            // When mDeviceUpdateDialog is null, the ?. calls do nothing.
            if (dialogFailed != null && dialogFailed!!.isShow()) {
                dialogFailed!!.dismiss()
            }

            if (mDeviceUpdateDialog == null || mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progressInPercent.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        // The reason is built from the code and message before the popup is created. Only the
        // message goes to the problem log.
        runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    private var mBluzConnector: IBluzDevice? = null
    private var mOTAManager: OTAManager? = null

    /**
     * Called on each OTA connect. The previous manager is released, and the new one wraps the io
     * of whichever connector is current.
     */
    private fun otaInit() {
        mOTAManager?.release()
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager?.setListener(this)
    }

    /**
     * A true state with this speaker classically connected posts connected. Any other combination
     * runs the disconnect handling and posts a disconnected status.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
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
     * A disconnect counts as a failure only while the dialog shows, the screen is on top, an
     * upgrade runs and the status is not 5. A drop after status 5 is expected and is resolved in
     * checkOtaResult.
     */
    private fun updateUpgradeView() {

        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfo52Activity) {
            if (mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.str_upgrade_incomplete))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.no_connect))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(R.string.no_connect)
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    /**
     * For this speaker, a connect runs the foreground reconnect and a disconnect runs the failure
     * check. Both then try to confirm a finished upgrade.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.let {
            if (getDevice().address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("蓝牙连接断开-- ${blueDevice.name}  ${blueDevice.address}")
                    blueDisconnect()
                }

                checkOtaResult()
            } else {
                // Events from other devices are ignored while BtClient's io is connected.
                if (btClient.io != null && btClient.io!!.isConnected) {
                    return
                }
                if (!isConnected) {
                    if (getDevice().isConnected) {
                        // 其它设备断开连接
                        normalView()
                        checkOtaResult()
                    }
                }
            }
        }
    }

    /**
     * Does nothing during a reset or when another screen is on top. Otherwise it waits 150 ms
     * before deciding how to reconnect.
     */
    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        if (!hasReset) {
            if (ActivityUtils.getTopActivity() is BtsInfo52Activity) {
                lifecycleScope.launch {
                    delay(150)
                    checkAndReconnect(blueDevice)
                }
            }
        }
    }

    /**
     * During a visible upgrade, the OTA connection is set up again. Otherwise only "Tribit
     * StormBox Blast" opens the classic data link here.
     */
    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true && isUpgrade) {
            otaConnect()
            return
        }
        if (getDevice().blueName == "Tribit StormBox Blast") {
            checkedToConnect(blueDevice)
        }
    }

    /**
     * Example: mOTAStatus 5 with isUpgrade true and the dialog showing sets isSuccess, clears
     * isUpgrade and resets the status to 0, so success is reported only once.
     */
    private fun checkOtaResult() {
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    /**
     * A successful connect adds the device to the receiver's set and re-reads the settings. A
     * failed connect removes it. The loading state is ignored.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- ${device.name}")
        connect(device).observe(
            this
        ) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.name}")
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
     * "Tribit StormBox Blast" waits 2000 ms first. Then device info and the setting queries follow
     * with a 100 ms gap.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            if (getDevice().blueName == "Tribit StormBox Blast") {
                delay(2000)
            }
            btClient.deviceInfo(getDevice().blueName)
            delay(100)
            queryLightMode()
        }
    }

    /**
     * 开始连接
     *
     * @param device 设备
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * BOND_NONE retries createBond while reCreateBond is above 0, then gives up by clearing
     * hasReset. BOND_BONDED clears hasReset and, for "Tribit StormBox Blast" on this screen,
     * reconnects unless BtClient's connected thread already has that address.
     */
    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this) { event ->
            if (event != null && hasReset) {
                when (event.state) {
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            BlueToothReceiver.mDevices.remove(event.bluetoothDevice)
                        }
                        if (reCreateBond > 0) {
                            reCreateBond--
                            event.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }

                    BluetoothDevice.BOND_BONDED -> {
                        val bluetoothDevice = event.bluetoothDevice
                        if (bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(bluetoothDevice)
                            hasReset = false
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name) &&
                                ActivityUtils.getTopActivity() is BtsInfo52Activity
                            ) {
                                if (event.bluetoothDevice?.name == "Tribit StormBox Blast") {
                                    if (event.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                        LogUtils.d("不在设备信息页面")
                                        return@observe
                                    }
                                    LogUtils.d("设备信息页面--已配对重连")
                                    if (btClient.isConnected(getDevice().address)) {
                                        checkedToConnect(event.bluetoothDevice!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the classic link is up. A data link to another address is closed first. Then,
     * with no data link and a non-Jieli name, the bond and connection are restored; otherwise the
     * sleep label and settings are refreshed.
     */
    private fun checkConnection() {
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != getDevice().address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(getDevice().blueName)) {
                normalReconnect()
            } else {
                sleepTime()
                refreshData()
            }
        }
    }

    /**
     * Can be called from any thread, because the dialog update is posted to the UI thread.
     */
    fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * Seeded with sleepH and sleepM. On confirm the time is sent as "h:m", for example "1:30", and
     * the label and stored totals are updated.
     */
    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                SleepTimePopup(
                    mBinding.root.context, sleepH, sleepM,
                    object : SleepTimePopup.OnConfirmListener {
                        override fun confirm(h: Int, m: Int) {
                            sleepH = h
                            sleepM = m
                            btClient.setSleepTime(getDevice().blueName, "$h:$m")
                            updateSleepNew(h, m)
                        }

                    }
                )
            ).show()
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDismiss() {
    }
}
