package com.obvomex.tribit.moduledevice.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BleService
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.EqButtonActivity
import com.obvomex.tribit.moduledevice.activity.LightControlActivity
import com.obvomex.tribit.moduledevice.activity.ShutdownSettingActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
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
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import java.util.ArrayList
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    /**
     *灯光音量
     */
    private var lightVolume = 1
    /**
     * Assigned in getBinding, so no method that reaches views through it may run before getBinding
     * has returned.
     */
    private lateinit var mBinding: ActivityBtsInfoBinding

    /**
     * Created in getBinding with an AndroidViewModelFactory scoped to this fragment; onDestroy
     * calls its destroy method.
     */
    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Sleep choices appended by sleepList. Each equipId ("0" to "3") is parsed to the int that
     * showSleepDialog stores and passes to setSleep.
     */
    private var list = ArrayList<ItemBehavior>()

    /**
     * Shutdown choices appended by shutdownList in the order 15, 30, 45 and 60 minutes, then off,
     * with equipId "1" to "4" and then "0". The sleep reply handler in onDataReceived indexes this
     * list by position, so the order and the count of five must stay as they are.
     */
    private var shutdownItems = ArrayList<ItemBehavior>()

    /**
     * Latest firmware offer from mViewModel.update. upgradeDialog tests it for null to choose
     * between a DSP-only and a combined dialog, and the DSP onSuccess tests it to decide whether
     * firmware follows.
     */
    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Latest DSP offer from mViewModel.dspResult; while it is non-null, upgradeDialog takes its
     * DSP branch.
     */
    private var dspUpdate: LastUpgradeInfo? = null

    /**
     * OTA升级 蓝牙设备
     */
    private var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Created by dspOta only when null and set back to null in onSuccess, onError and onBusy, so
     * at most one DspManager exists at a time.
     */
    var dspManager: DspManager? = null
    /**
     * Assigned in afterCreate from the application-wide BtClient.getInstance; checkConnection and
     * checkBoard test isInitialized before using it.
     */
    lateinit var btClient: BtClient

    /**
     * Connector that carries the OTAManager link. afterCreate and otaConnect build a BLE one for
     * some models and SPP ones for others, setConnector builds an SPP one, and resetOtaState
     * releases and nulls it. Calls go through ?., so while it is null a connect or disconnect step
     * is skipped.
     */
    var mBluzConnector: IBluzDevice? = null

    /**
     * Last status passed to onStatus, starting at 1. The connection listener prepares again on 1,
     * and on 0 it cancels first and then prepares. 5 is treated as the transfer being done, which
     * checkOtaResult turns into success and updateUpgradeView treats as an expected disconnect.
     * The success paths set it back to 0.
     */
    private var mOTAStatus = 1

    /*固件升级*/
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var deviceName = "Tribit XSound Mega"

    /**
     * createBond retries the bond observer may still spend after a reset when the state falls to
     * BOND_NONE. It counts down from 3 and nothing restores it, so one fragment instance gets
     * three retries in total.
     */
    private var reCreateBond = 3
    private var reconnect = 3
    /**
     * Numeric firmware version compared with the thresholds in sleepView, shutdownView, voiceView,
     * voiceViewOld and phoneBattery. batteryView sets it from
     * DateUtils.versionView(device.version), the version reply in onDataReceived raises it, and
     * the bts52Info observer recomputes it.
     */
    private var version = 10000

    /**
     * Text the failure popup shows. It must be assigned before showUpgradeFailedDialog, because
     * the popup is rebuilt with the value current at that moment.
     */
    private var reason = ""

    /**
     * Lets phoneBattery ask the speaker for its version at most once per fragment instance while
     * no DSP has been reported.
     */
    private var hasQueryVersion = false

    private var isMac = false
    private var isFront = false
    private var isGame = false
    private var isVolume = false
    /**
     * Failure popup. showUpgradeFailedDialog dismisses and rebuilds it for each failure, and
     * onProgress dismisses it when progress comes in again.
     */
    private var dialogFailed: BasePopupView? = null

    /**
     * 有dsp
     */
    private var hasDsp = false

    //升级次数
    private var failedCount = 0

    /**
     * 重连
     */
    private var reOtaConnect = 0

    /**
     * Local firmware path set by onStartDfu. otaPrepare passes it to OTAManager.setOTAFile, and
     * the OTA connection observer copies it into the view model before initOtaManager.
     */
    var filePath = ""
    /**
     * Local DSP image path set by onStartDfu; dspOta opens it to pass the file length to
     * DspManager.
     */
    private var filePathDsp = ""

    /**
     * True while the offered or running update is the DSP one. startDfu sends retries of such an
     * update to dspConnect instead of otaPrepare. The noNewVersion observer uses it to show the
     * stored DSP offer instead of the up-to-date toast.
     */
    private var isDsp = false

    /**
     * 当前页面首次进入
     */
    private var resumed = false

    /**
     * Set by updateName so that the nameUpdate call it triggers writes the new name into
     * DateUtils.bindDevices; nameUpdate clears it again.
     */
    private var isEdit_name = false
    /**
     * Automatic-shutdown switch, true until a stored value or a reply says otherwise. Most models
     * receive it as a boolean through shutdown().
     */
    private var isShutDown = true
    private var isHowing = false

    /**
     * 关机次数
     */
    private var shutDown = 0

    /**
     * mac show
     */
    private var mac = 0
    /**
     * 1 shows the ivHowling switch as on. It is kept in step with mViewModel.howing and stored
     * under "howling_state" plus the address.
     */
    private var howing = 0
    /**
     * Sequence number of the last packet seen by onAudioDataReceived, used to spot gaps.
     */
    private var mAudioDataPSN = 0
    /**
     * Battery variant reported by command 18. When it is 1, phoneBattery adds "_1" to the firmware
     * tag for one model.
     */
    private var batteryType = 0

    /**
     * Set by the DSP upgrade button so the next dspResult opens the upgrade dialog at once; the
     * observer clears it after one use.
     */
    private var onlyDsp = false
    /**
     * Voice prompt switch. Replies and the voice observer set it from whether the payload text
     * contains "1".
     */
    private var isVoice = true

    /**
     * 发现后单个连接
     */
    private val mOnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {

        override fun onDiscoveryStarted() {

        }

        override fun onDiscoveryFinished() {

        }

        // Used by the BLE OTA path. otaConnect starts discovery, and the found device is connected
        // only if its address equals the speaker's classic address passed through
        // UpdateUtils.bts52BleMac. Any other device is ignored.
        override fun onFound(device: BluetoothDevice?) {
            val bts51 = UpdateUtils.bts52BleMac(this@BtsInfoFragment.device.address)
            LogUtils.d("发现后连接 --- "+device?.name+" "+device?.address)
            if (bts51 == device?.address) {
                LogUtils.d("发现后连接")

                mBluzConnector?.connect(device)
            }
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            // States 4 and 14 count as a dropped link, and each one raises reOtaConnect. While the
            // count is below 5, a device whose name contains the matched text is reconnected after
            // 1 s, which allows four retries before a successful connect or resetOtaState clears
            // the count.
            if (state == 4 || state == 14) {
                reOtaConnect++
                if (reOtaConnect < 5 && device != null) {

                    if (device.name?.contains("Tribit StormBox Blast 2") == true) {

                        lifecycleScope.launch {
                            delay(1000)
                            mBluzConnector?.connect(device)
                        }
                    }

                }
            }

            // State 13 counts as a finished upgrade only when the dialog already shows 100 percent
            // and BtsControlActivity.isUpgrade is still set, so a plain reconnect is not reported
            // as success.
            if (state == 13) {
                //ota成功回调
                if (device != null && device.name?.contains("Tribit StormBox Blast 2") == true &&
                    mDeviceUpdateDialog?.progress == 100 && BtsControlActivity.isUpgrade
                ) {
                    BtsControlActivity.isSuccess = true
                    BtsControlActivity.isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                }
            }
        }

    }

    /**
     * 连接监听
     */
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            // When the OTA connector links up, this clears the retry count, makes sure an
            // OTAManager exists over the connector's io, and starts preparation for names
            // containing one of the four listed texts. Because the test is contains, longer names
            // that start with one of those texts match as well.
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: " + device.name + "|" + device)
                reOtaConnect = 0
                otaInit()
                if (device.name?.contains("Tribit StormBox Blast") == true || device.name?.contains("Tribit StormBox Lava") == true
                    || device.name?.contains("Tribit StormBox Micro 3") == true || device.name?.contains("Tribit StormBox Max") == true
                ) {
                    // Status 1 (the start value, and the idle state) begins preparation after a
                    // 300 ms pause. Status 0, left behind by a finished or reset run, cancels the
                    // manager first and then prepares again.
                    if (mOTAStatus == 1) {
                        lifecycleScope.launch {
                            delay(300)
                            // Resets the upload progress to 0 and switches the dialog to its
                            // upgrade panel.
                            mDeviceUpdateDialog?.setUploadProgress(0)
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

    /*
     * Sets up the screen once it is created: the title bar, the device picture, the Bluetooth
     * receiver and observers, and which controls are visible for each speaker model.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        // getBinding has already run at this point, so mViewModel and mBinding exist.
        mViewModel.currentAddress = device.address
        setTitleBar(ResourceUtils.getString(R.string.device_details))
        titleBar.setNavigationOnClickListener(View.OnClickListener {
            activity?.finish()
        })
        UpdateUtils.deviceImage(
            mBinding.root.context,
            device.blueName,
            mBinding.ivEarphone
        )
        titleBar.addActionIcon(
            R.mipmap.ic_device_email,
            R.mipmap.ic_device_email
        ) {
            if (NetworkUtils.isConnected()) {
                DialogDefault.showFeedbackDialog(
                    mBinding.root.context,
                    device
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_error))
            }
        }

        // batteryView runs before the per-model branch below because it sets version, which
        // voiceViewOld in that branch compares against.
        batteryView()
        BlueToothReceiver.activityDevice
        // Registers this fragment as the BluetoothListener, so onStateChanged and onConnected
        // receive adapter and link changes.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Reply packets from the shared BtClient go to onDataReceived, which filters them by
        // sender address and by the activity on top.
        btClient.receiveData.observe(this) { value ->
            value?.let { onDataReceived(it) }
        }
        btClient.bleState.observe(this) { s ->
            when (s) {
                BleService.STATE_CONNECTED -> {
                    mBinding.tvStatus.text = "Connected"
                }
                BleService.STATE_CONNECTING -> mBinding.tvStatus.text = "Connecting"
                else -> mBinding.tvStatus.text = "Disconnected"
            }
        }
        // The upgrade and light rows start hidden; the branch below switches them on per model.
        mBinding.btnUpgrade.visibility = View.GONE
        mBinding.llLight.visibility = View.GONE
        if (SConfig.IS_PRE) mBinding.btnLog.visibility =
            View.VISIBLE else mBinding.btnLog.visibility = View.GONE
        // Pick the visible controls and the OTA connection type for the speaker model
        when (device.blueName) {
            "Tribit StormBox Blast",
            "Tribit StormBox Blast 2" -> {
                mBinding.btnUpgrade.visibility = View.VISIBLE
                // These names use a BLE connector with the UUID from UpdateUtils.bts52OtaUuid. The
                // other connector-building branches use "SPP_ONLY" with a UUID from
                // DateUtils.getOtaUuid. Branches that build no connector leave mBluzConnector null
                // until otaConnect or setConnector creates one.
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "BLE"
                )
                // The device info query is sent only when the classic link is already up.
                if (BlueToothReceiver.isConnectClassicBT(device.address)) btClient.deviceInfo(
                    device.name
                )
                // PageUtil.isNewVersion56 is written by the dspVersion observer, so here it holds
                // whatever value it had when this screen was created.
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
            }
            "Tribit XSound Mega" -> {
                // Bts35BlueUtil sets the upgrade button's visibility for this model, and the
                // battery reply in onDataReceived sets it again later.
                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit StormBox Micro 2" -> {
                // The upgrade button is shown only when Bts12Util reports type 2.
                if (Bts12Util.type == 2) mBinding.btnUpgrade.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit AquaEase" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnTime.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
            }
            "Tribit StormBox Mini+" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.GONE
                mBinding.viewVoice.visibility = View.GONE
                mBinding.llVoice.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
            }
            "TRIBIT XSound Go" -> {
                // This spelling of the name differs only in case from one in the larger group
                // below. when compares strings case-sensitively, so the two spellings take
                // different branches.
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                // With 10000 as the threshold, versions of 10000 and above get the five-state
                // voice row and lower ones the plain toggle.
                voiceViewOld(10000)
            }
            "Tribit StormBox Pro" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )

            }
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit PocketGo",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnUpgrade.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(
                    mBinding.root.context,
                    "SPP_ONLY"
                )
                // One model in this group gets the five-state voice row whatever its firmware
                // version.
                if (device.blueName == "Tribit StormBox 2") {
                    voiceFive()
                }
                // These three models show the newer shutdown row, which opens
                // ShutdownSettingActivity, instead of the on/off switch.
                if (device.blueName == "Tribit StormBox Micro 3" ||
                    device.blueName == "Tribit PocketGo" ||
                    device.blueName == "Tribit StormBox Max"
                ) {
                    mBinding.llShutdown.visibility = View.GONE
                    mBinding.llShutdownNew.visibility = View.VISIBLE
                }
            }
        }
        // Listeners are attached only when a connector was built above; otaConnect attaches them
        // itself when it builds one later.
        if (mBluzConnector != null) {
            mBluzConnector!!.setOnDiscoveryListener(mOnDiscoveryListener)
        }
        if (mBluzConnector != null) {
            mBluzConnector!!.setOnConnectionListener(mOnConnectionListener)
        }
        EqListUtil.isLowBattery
        // sleepList and shutdownList append to their lists, so calling them again would add
        // duplicate items.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
    }

    /**
     * 电量视图
     */
    private fun batteryView() {
        // Publishes the device to the view model, derives version from the stored version string,
        // and applies the per-model version gates. The bts52Info observer calls this again after
        // recomputing version, so the gates are re-applied with the value the speaker reported.
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName

        when (device.blueName) {
            "Tribit StormBox Micro 2" -> {
                // The sleep gate depends on the board type Bts12Util reports: 10031 for type 1,
                // 10022 for any other type.
                if (Bts12Util.type == 1) sleepView(10031) else sleepView(10022)
            }

            "Tribit StormBox Blast" -> {
                sleepView(10017)
                shutdownView(10033)
                voiceView(10033)
                volumeView(10036)
            }

            "Tribit StormBox Pro" -> {
                sleepView(10022)
            }

            "Tribit StormBox Mini+" -> {
                // isSleepNew is forced true first, but sleepView(10000) sets it back to false when
                // version is below 10000.
                mViewModel.isSleepNew = true
                sleepView(10000)
            }
            "TRIBIT XSound Go"->{
                mViewModel.isSleepNew = true
                sleepView(10000)
            }

            "Tribit AquaEase" -> {
                sleepView(10122)
            }

            "Tribit XSound Mega" -> {
                if (Bts35BlueUtil.type == 1) sleepView(10044) else sleepView(10049)
            }

            "Tribit PocketGo" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
                sleepView(10000)
                voiceView(10000)
            }

            "Tribit StormBox Blast 2" -> {
                sleepView(10000)
                shutdownView(10000)
                voiceView(10000)
                volumeView(10000)
                eqButtonView(10000)
                // The separate DSP upgrade button stays hidden for this model; phoneBattery offers
                // its DSP update through the normal upgrade button instead.
                mBinding.btnUpgradeDsp.visibility = View.GONE
            }

            "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
            }

            "Tribit StormBox Micro 3" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
                voiceView(10000)
                eqButtonView(10000)
            }
        }
        // For the two excluded models, battery data arrives through the bts52Info observer, so the
        // stored device.left is not checked for them here.
        if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2") {
            lowBattery()
        }
    }

    /**
     * 睡眠列表
     */
    private fun sleepList() {
        /** 睡眠模式列表 */
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.fifteen_min_later),
                null,
                ResourceUtils.getString(R.string.fifteen_min_later),
                "0"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.thirty_min_later),
                null,
                ResourceUtils.getString(R.string.thirty_min_later),
                "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sixty_min_later),
                null,
                ResourceUtils.getString(R.string.sixty_min_later),
                "2"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.cancel_sleep_mode),
                null,
                ResourceUtils.getString(R.string.cancel_sleep_mode),
                "3"
            )
        )
    }

    /**
     * 关机列表
     */
    private fun shutdownList() {
        /** 关机模式列表 */
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.fifteen_min_later),
                null,
                ResourceUtils.getString(R.string.fifteen_min_later),
                "1"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.thirty_min_later),
                null,
                ResourceUtils.getString(R.string.thirty_min_later),
                "2"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.fortyfive_min_later),
                null,
                ResourceUtils.getString(R.string.fortyfive_min_later),
                "3"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sixty_min_later),
                null,
                ResourceUtils.getString(R.string.sixty_min_later),
                "4"
            )
        )
        // The off entry carries equipId "0" and sits last, which is the position the sleep reply
        // handler falls back to for index 0 or any unknown index.
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.turn_off),
                null,
                ResourceUtils.getString(R.string.turn_off),
                "0"
            )
        )
    }

    /**
     * 一键音量
     */
    private fun volumeView(version: Int) {
        // Shows the row and restores the switch from the value stored for this address, defaulting
        // to 1, before any reply arrives.
        mBinding.viewVolume.visibility = View.VISIBLE
        mBinding.llVolume.visibility = View.VISIBLE
        lightVolume =
            SPUtils.getInstance().getInt("volume_state" + device.address, 1)
        volumeView()
    }

    /**
     * 游戏模式View
     */
    private fun gameView() {
        isGame =
            SPUtils.getInstance().getBoolean("game_mode" + device.address, false)
        DateUtils.updateView(isGame, mBinding.ivGame)
        mBinding.llGame.visibility = View.VISIBLE
        mBinding.viewGame.visibility = View.VISIBLE
        mBinding.ivGame.setOnClickListener(this)
    }

    /**
     * 睡眠View
     */
    private fun sleepView(requiredVersion: Int) {
        mBinding.apply {
            // Example: with version 10020 and requiredVersion 10022, the list-style row is shown
            // and isSleepNew is false, so sleepTime and the sleep reply read the stored value as a
            // list index. At 10022 or above, the hour and minute row is used instead.
            if (version >= requiredVersion) {
                llSleep.visibility = View.GONE
                llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
            } else {
                llSleep.visibility = View.VISIBLE
                llSleepNew.visibility = View.GONE
                mViewModel.isSleepNew = false
            }
        }
    }

    /**
     * 关机view
     */
    private fun shutdownView(requiredVersion: Int) {
        mBinding.apply {
            // Example: at version 10030, a requiredVersion of 10033 hides the shutdown button and
            // 10030 shows it.
            if (version >= requiredVersion) {
                btnShutdown.visibility = View.VISIBLE
            } else {
                btnShutdown.visibility = View.GONE
            }
        }
    }

    /**
     * 语音提示
     */
    private fun voiceView(requiredVersion: Int) {
        // Below requiredVersion the row and its divider are hidden, but the inner views are still
        // set to the plain-toggle layout in case a later call shows the row again.
        mBinding.viewVoice.visibility = View.VISIBLE
        if (version >= requiredVersion) {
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
     * 语音旧的
     */
    private fun voiceViewOld(requiredVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        // Unlike voiceView, older firmware here keeps the row visible and shows the plain on/off
        // toggle instead of the five-state text.
        if (version >= requiredVersion) {
            voiceFive()
        } else {
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * 语音提示5个状态
     */
    private fun voiceFive() {
        // Five-state layout: the state text and the arrow replace the toggle, and tapping the row
        // opens VoiceSettingActivity through onClick.
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * 低电量：电量在 0 到 20 之间时标记
     */
    private fun lowBattery() {
        // Example: left "15" sets EqListUtil.isLowBattery, while "21" or an empty value leaves it
        // as it was. Nothing here clears the flag, and the upgrade buttons check it before
        // starting.
        if (!TextUtils.isEmpty(device.left)) {
            val level = Integer.parseInt(device.left)
            if (level >= 0 && level < 21) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * 设备改名
     */
    private fun nameUpdate(address: String, name: String) {
        // The device object is posted on EventBus on each call. The analytics point and the write
        // into DateUtils.bindDevices happen only when updateName has set isEdit_name.
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            // Entries whose key equals the address get the new equipName, which showNameEditDialog
            // later checks for duplicates.
            for ((key, value) in com.obvomex.tribit.utils.DateUtils.bindDevices) {
                if (key == address) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Inflates the layout, creates the view model and wires the click listeners and observers
     * before returning, so they all exist by the time afterCreate runs.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_bts_info, container, false)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)
        // Setting lifecycleOwner lets the layout's data bindings follow the view model's LiveData.
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    // Every clickable view in the layout is routed to this fragment's onClick.
    private fun initListener() {
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)

        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llLight.setOnClickListener(this)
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
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivMac.setOnClickListener(this)
        mBinding.ivHowling.setOnClickListener(this)

        mBinding.ivHelpMac.setOnClickListener(this)
        mBinding.ivHelpHowling.setOnClickListener(this)

        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)

        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    private fun initObserver() {
        mViewModel.observer(this)
        // A "no new version" result shows the up-to-date toast for a firmware check. During a DSP
        // check it instead opens the DSP offer already held in dspUpdate.
        mViewModel.noNewVersion.observe(this) {
            if (it) {
                if (!isDsp) {
                    //没有新版本提示
                    ToastUtils.show(ResourceUtils.getString(R.string.is_newest_version))
                } else {
                    if (dspUpdate != null) {
                        showUpgradeDialog(dspUpdate!!)
                    }
                }

            }
        }
        // When no DSP update exists, clearing isDsp sends later checks and retries back to the
        // firmware path.
        mViewModel.noNewDsp.observe(this) {
            if (it) {
                isDsp = false
            }
        }
        // Each firmware offer is kept for upgradeDialog and shown behind the notice popup.
        mViewModel.update.observe(this) {
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }
        // DSP offers are stored without showing anything, unless the DSP button set onlyDsp; then
        // the offer is shown once and the flag cleared.
        mViewModel.dspResult.observe(this) {
            if (it != null) {
                dspUpdate = it
                if (onlyDsp) {
                    onlyDsp = false
                    showUpgradeDialog(it)
                }
            }
        }
        // Removes this MAC's LitePal rows before deleteSuccess does the disconnect, unpair and
        // local cleanup.
        mViewModel.delete.observe(this) {
            if (it) {
                LitePal.deleteAll(
                    DeviceBean::class.java, "mac=?", device.address
                )
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            if (it != null) {
                nameUpdate(it.mac, it.equipName)
            }
        }
        // Light mode 3 is shown with the text for mode 0. Modes 0, 1 and 2 keep their own text,
        // and values above 3 leave the text unchanged.
        mViewModel.light.observe(this) {
            if (it != 3) {
                updateLightView(it)
            } else {
                updateLightView(0)
            }
        }
        // A list-style sleep index, stored under the same key that sleepTime reads back on resume.
        mViewModel.sleep.observe(this) {
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, it)
            updateSleep(it)
        }
        // Example: "1,30" stores 90 minutes under the shared key and shows 1 h 30 min.
        mViewModel.sleepNew.observe(this) {
            val list = it.split(",")
            val hour = list[0].toInt()
            val min = list[1].toInt()
            SPUtils.getInstance().put("bts35_sleep_time" + device.address, hour * 60 + min)
            updateSleepNew(hour, min)
        }
        // The speaker reports 0 when automatic shutdown is on, so any non-zero value shows the
        // switch as off.
        mViewModel.autoShutdown.observe(this) {
            isShutDown = it == 0
            DateUtils.updateView(isShutDown, mBinding.ivShutdown)
            LogUtils.d("自动关机-- $isShutDown")
        }
        // Voice mode counts as on when the reply text contains a "1" anywhere; for example "0,1"
        // is on. The raw text is stored, and voiceView is then gated at 10032.
        mViewModel.voice.observe(this) {
            it.split(",")
            isVoice = it.contains("1")
            if (isVoice) {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.foster_excited)
            } else {
                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.bts35_voice_new)
            }
            SPUtils.getInstance().put("${device.address}voice_mode", it)
            voiceView(10000 + 32)
        }

        // Battery level goes into device.left, and the firmware string after its first underscore
        // becomes the version. Example: fwVersion "X_1.2.3" gives versionName "v1.2.3", digits
        // "123" and version 10123. A fwVersion containing "9.4" first has that part replaced with
        // "1.1".
        mViewModel.bts52Info.observe(this) {
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                device.versionName = "v" + it.fwVersion.split("_")[1]
                version = device.versionName.replace(".", "").replace("-", "").replace("v", "")
                    .toInt() + 10000
                device.version = "$version"
                // The updated device is stored as JSON under "device_info1", and batteryView
                // re-applies the version gates with the new number.
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                batteryView()
                // Polls every 5 s. On the first four ticks (j from 0 to 3) it sends the version
                // query for matching names, later ticks only wait, and the loop ends only when
                // lifecycleScope is cancelled. Each emission that carries battery data starts
                // another such loop.
                lifecycleScope.launch {
                    var j = 0
                    while (isActive) {
                        delay(5000)
                        if (j++ <= 3) {
                            // Also matches names that contain a NUL character.
                            if (device.blueName.contains("StormBox Blast") || device.blueName.contains("\u0000")) {
                                btClient.queryVersion(device.blueName)
                            }
                            // No subwoofer/car state query exists in the view model; the ticks are
                            // logged so the gating stays visible.
                            if (PageUtil.isNewSubwoofer56 && PageUtil.isHasSub) {
                                LogUtils.d("查询低音炮状态-- $j")
                            }
                            if (PageUtil.isHasCar) {
                                LogUtils.d("查询车载状态-- $j")
                            }
                        }
                    }

                }

            }

        }
        // These three switch observers keep the field, the stored value and the icon in step. The
        // click handlers set these LiveData values before they send a command, so the command
        // reads the field this observer has just updated.
        mViewModel.lightVolume.observe(this) {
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
            howing = it
            SPUtils.getInstance().put("howling_state" + device.address, howing)
            howingView()
        }
        // Any DSP version other than 47 sets hasDsp, which makes phoneBattery query a DSP update
        // first. Example: 75 stores 10075 in DateUtils.dspVersion and shows "/v7.5".
        // PageUtil.isNewVersion56 is then true only for one model name, when its firmware is above
        // 10093 and its DSP above 10074, or when Bts52Util.isBts56c is true.
        mViewModel.dspVersion.observe(this) {
            if (it != 47) {
                hasDsp = true
            }
            DateUtils.dspVersion = it + 10000
            mBinding.ivHelpFire.visibility = View.VISIBLE
            mBinding.tvDsp.text = "/v${it.toDouble() / 10}"
            PageUtil.isNewVersion56 = (
                device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(device.version) > 10093 && DateUtils.dspVersion > 10074 || Bts52Util.isBts56c())
            )
        }

        // State 1 is a connected OTA link: the view model gets the file path, builds its OTA
        // manager, and the fragment waits for authentication before starting. State 0 is a drop;
        // after a success it runs blueDisconnect, and otherwise it reconnects to the same device.
        mViewModel.otaConnectionMLD.observe(this) {
            if (it.state == 1) {
                if (mViewModel.isConnected() && mViewModel.connectedDevice != null) {
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    lifecycleScope.launch {
                        // Polls once a second until the link is authenticated. The loop has
                        // no upper bound and ends otherwise only when lifecycleScope is cancelled.
                        while (true) {
                            if (mViewModel.isAuth()) {
                                break
                            }
                            delay(1000)
                        }
                        // The authenticated link is the DFU check; when it holds, the OTA starts the
                        // way the sibling screens start it.
                        val sendMessage = mViewModel.isAuth()
                        if (!sendMessage) {
                            updateFail(ResourceUtils.getString(R.string.connect_fail))
                        } else {
                            startOtaAfterDelay()
                        }
                    }
                }
            }
            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开 ${it.device?.address}")
                if (BtsControlActivity.isSuccess) {
                    blueDisconnect()
                } else {
                    mViewModel.connectDevice(it.device!!)
                }
            }
        }
        mViewModel.otaStateMLD.observe(this) {
            // 0: finished (OTAEnd, code 0 is success), 1: started, 2: working, 3: reconnect
            when (it.state) {
                0 -> {
                    val end = it as OTAEnd
                    when (end.code) {
                        0 -> {
                            updateSuccess()
                        }
                        // cancel, no device, and the codes the sibling screens ignore
                        1048575, 1, 16392, 20485 -> {
                        }
                        // these end codes get the fixed "kill the app and retry" reason
                        3, 4114, 12295, 20481 -> {
                            bts33Reason()
                            updateFail(reason)
                        }
                        else -> {
                            updateFail(ResourceUtils.getString(R.string.upgrade_fail))
                        }
                    }
                }
                1 -> {
                }
                else -> {}
            }
        }
        // Progress only moves forward and stays below 99. A value is shown when it is at least
        // PageUtil.progress, so 45 after 40 is shown but 40 after 45 is dropped. The 100 percent
        // display comes from dialogStatuSuccess instead.
        mViewModel.progressData.observe(this) {
            val percent = it?.progressInPercent?.toInt()
            if (percent != null && percent < 99 && percent >= PageUtil.progress) {
                PageUtil.progress = percent
                progress(percent)
            }
        }

    }

    /** An OTA failure with [message] as the reason, reported the way onError reports one. */
    private fun updateFail(message: String) {
        // isSuccess is cleared first, so a following OTA link drop in the connection observer
        // leads to a reconnect rather than blueDisconnect.
        BtsControlActivity.isSuccess = false
        mViewModel.upgradeFailed.setValue(UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR))
        reason = message
        LogUtils.e("升级失败 $message")
        showUpgradeFailedDialog()
    }

    /** A finished OTA, reported the way onSuccess reports one. */
    private fun updateSuccess() {
        // The flags are set before dialogStatuSuccess because it shows the success state only when
        // isSuccess is true.
        BtsControlActivity.isSuccess = true
        BtsControlActivity.isUpgrade = false
        PageUtil.isConnecting = false
        dialogStatuSuccess()
    }

    private fun bts33Reason(){
        // Chooses the text by the stored app_language: "zh" gets the localized message, and any
        // other value gets the English one.
        if (SPUtils.getInstance().getString("app_language") == "zh") {
            reason = "请杀掉APP,重新尝试固件升级。"
        }else{
            reason = "Please kill the app and try the firmware upgrade again."
        }
    }

    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.label_common_working))
    }

    /**
     * 1 shows the on icon and any other value the off icon; macView and howingView follow the same
     * rule.
     */
    private fun volumeView() {
        isVolume = lightVolume == 1
        if (isVolume) mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun macView() {
        isMac = mac == 1
        if (isMac) mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun howingView() {
        isHowing = howing == 1
        if (isHowing) mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_isposition))
        else mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_notposition))
    }

    private fun deleteSuccess() {
        // First the analytics point. Then, only if the classic link is up, the speaker-side
        // cleanup runs. Last comes the local cleanup, which runs whether or not the speaker is
        // connected.
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            // Models outside this list have their EQ reset to default before the disconnect
            // command.
            if (device.blueName != "Tribit OpenGo"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "TRIBIT XSound Go"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "Tribit StormBox Micro 3"
                && device.blueName != "Tribit XSound Go"
            ) {
                btClient.setDefaultEq(device.blueName)
            }
            // Each listed name gets its own disconnect or delete command; the two BLE names also
            // close the BLE link, and names not listed send nothing.
            when (device.blueName) {
                "Tribit StormBox Mini+","Tribit PocketGo" -> {
                    btClient.bleSendDataNormal(Bts13Util.disconnect())
                    btClient.bleDisconnect()
                }

                "Tribit StormBox Micro 2", "Tribit AquaEase" -> btClient.io?.send(
                    Bts11Util.disconnect()
                )

                "Tribit StormBox 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit XSound Plus 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Micro 3" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Pro" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.deleteDevice())
                "Tribit StormBox Flow" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit StormBox Max" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit XSound Go" -> btClient.io?.send(Bts13Util.disconnect())
                "TRIBIT XSound Go" -> btClient.io?.send(Bts13Util.disconnect())
            }
            // Models not excluded here are unpaired: unpair closes the connections and removes the
            // bond.
            if (device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit PocketGo"
                && device.blueName != "Tribit StormBox Micro 3"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "TRIBIT XSound Go"
            ) {
                unpair()
            }
        }

        // The bindDevices entry is removed before the activity finishes, and the two events tell
        // other screens to drop the device.
        DateUtils.bindDevices.remove(device.address)
        activity?.finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault()
            .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
    }

    private fun dialogStatuSuccess() {
        // Only a confirmed success clears the failure count, moves the dialog to 100 percent and
        // its success state, posts DeviceUpgradeEvent and releases the OTA objects. The per-model
        // flag updates below run in either case.
        if (BtsControlActivity.isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_state_5))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
            resetOtaState()
        }
        if (device.blueName == "Tribit StormBox Lava") {
            // For this model, a pending new-version update (set in upgradeDialog) becomes
            // PageUtil.isNewVersion once the upgrade ends.
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.isNewVersion = true
            }
        }
        if (device.blueName == "Tribit StormBox Blast 2") {
            // For this model, the isOta56 mark set in upgradeDialog switches on isNewVersion56 and
            // stores true under "default_eq".
            if (PageUtil.isOta56) {
                PageUtil.isNewVersion56 = true
                SPUtils.getInstance().put("default_eq", true)
            }
        }
    }

    private fun updateDeviceInfo() {
        // Does anything only after a successful upgrade, when the version reply reports a higher
        // version: the device JSON is saved and the LitePal record updated with the new firmware
        // version.
        if (BtsControlActivity.isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // During an upgrade, checkConnection is skipped, so the OTA link is neither closed nor
        // re-queried; checkBoard runs in either case.
        if (!BtsControlActivity.isUpgrade) {
            checkConnection()
        }
        checkBoard()
    }

    // Sends the state queries (version, light mode, sleep state, voice, ...) that fit the
    // connected speaker, picked by its Bluetooth name.
    fun queryLightMode() {

        // Commands are spaced by short delays inside a coroutine. The BLE-only models send through
        // bleSendDataNormal and the rest through the classic io, where io?. skips the send if no
        // stream is open.
        when (device.blueName) {
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox Max" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox 2" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox Lava" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "Tribit StormBox Flow" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }
            "TRIBIT XSound Go" ->
            lifecycleScope.launch {
            delay(50L)
            btClient.io?.send(Bts13Util.sleepState)
            delay(50L)
            btClient.getVoice(device.blueName)
        }

            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2" -> {
                lifecycleScope.launch {
                    delay(50L)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50L)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Mini+" -> {
                lifecycleScope.launch {
                    delay(240L)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                }
            }

            "Tribit PocketGo" -> {
                lifecycleScope.launch {
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.sound)
                    delay(20L)
                    btClient.bleSendDataNormal(Bts13Util.game)
                }

            }

            "Tribit AquaEase" -> {
                // These models send their queries back to back, without delays.
                btClient.io?.send(Bts11Util.getVersion())
                btClient.io?.send(Bts11Util.getLightMode())
                btClient.io?.send(Bts11Util.getSleepState())
                btClient.io?.send(Bts11Util.tiemFormat())

            }
            "Tribit StormBox Pro" ->{
                btClient.io?.send(Bts31Util.getVersion())
                btClient.io?.send(Bts31Util.getLightMode())
                btClient.io?.send(Bts31Util.getSleepState())
                btClient.getVoice(device.blueName)
            }

            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.getVersion(Bts12Util.type))
                btClient.io?.send(Bts12Util.getSleepState())
            }

            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVersion(Bts35BlueUtil.type))
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getSleepState())
            }

            "Tribit StormBox Blast" -> {
                // Version, automatic shutdown, sleep, volume and voice are queried 100 ms apart;
                // the next branch also asks for the mac and howling states.
                lifecycleScope.launch {
                    btClient.io?.send(Bts52Util.version)
                    delay(100L)
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100L)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100L)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100L)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Blast 2" -> {
                lifecycleScope.launch {
                    btClient.io?.send(Bts52Util.version)
                    delay(100L)
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100L)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100L)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100L)
                    btClient.getVoice(device.blueName)
                    delay(100L)
                    btClient.io?.send(Bts52Util.mac)
                    delay(100L)
                    btClient.io?.send(Bts52Util.howling)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog and releases the OTA manager, connector and view model. hasReset is
        // cleared so a later screen's bond observer does not act on this screen's reset.
        mDeviceUpdateDialog?.dismiss()
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mViewModel.destroy()
        BtsControlActivity.hasReset = false
    }

    private fun initStrings() {
        mBinding.tvName.text = ResourceUtils.getString(R.string.bts_device_name)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.rgb_light_mode)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.fire_type)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.bts_device_updgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.modle_info_factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.bts_btn_clear)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.powers_off)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.device_sleep)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.device_sleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.device_shutdown)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.device_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_prompt)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.settings)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.mic_volume)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.play_games)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.modle_info_mac_address)
        mBinding.tvHowling.text = ResourceUtils.getString(R.string.bts_mic_howl_sup)
        // The EQ button row gets a different label for one model.
        if (getDevice().blueName == "Tribit StormBox Micro 3") {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.bts35_btn)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.bts35_btn)
        } else {
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.button_mapping)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.button_mapping)
        }
    }

    private fun sleepTime() {
        // Restores the switch and the sleep display from SPUtils before the speaker answers.
        val isS = SPUtils.getInstance().getBoolean("bts35_auto_shutdown${getDevice().address}", true)
        isShutDown = isS
        DateUtils.updateView(isS, mBinding.ivShutdown)
        val ls = SPUtils.getInstance().getInt("bts35_sleep_time${getDevice().address}", 0)
        if (mViewModel.isSleepNew) {
            // Stored value is in minutes
            val sleepHour = ls / 60
            // Example: 95 stored minutes show as 1 h 35 min on the new panel, while the old panel
            // reads the same number as a list index.
            val sleepMin = ls % 60
            updateSleepNew(sleepHour, sleepMin)
        } else {
            updateSleep(ls)
        }
    }

    private fun updateSleep(sleepType: Int) {
        val strBtn: String
        // Indexes 0 to 3 match the entries of list. Any other value leaves the text as it was and
        // reports the same analytics point as index 3.
        when (sleepType) {
            0 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_15)
                strBtn = "32104_51"
            }
            1 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_30)
                strBtn = "32104_52"
            }
            2 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_60)
                strBtn = "32104_53"
            }
            3 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_never)
                strBtn = "32104_54"
            }
            else -> {
                strBtn = "32104_54"
            }
        }
        UpdateUtils.synchPoint(strBtn, getDevice().blueName)
    }

    private fun updateSleepNew(
        hour: Int,
        min: Int,
    ) {
        val sleepTime = hour * 60 + min
        // Only positive totals are written under "sleep_time", so the last non-zero time survives
        // a change to never.
        if (sleepTime > 0) {
            SPUtils.getInstance().put("sleep_time${getDevice().address}", sleepTime)
        }

        // Template holds two "#" placeholders: hours, then minutes
        var strTime = ResourceUtils.getString(R.string.remind_after)!!
        strTime = strTime.replaceFirst("#", hour.toString())
        strTime = strTime.replaceFirst("#", min.toString())
        mBinding.tvSleepTimeNew.text = strTime
        // A zero total overwrites the filled-in template with the never label.
        if (sleepTime < 1) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_never)
        }

        // The reported code depends on total minutes: 1..29 gives 51, 30..59 gives 52, and 60 or
        // more gives 53. Anything outside these ranges, including zero, reports 55.
        val strBtn =
            if (sleepTime in 1..29) {
                "32104_51"
            } else if (sleepTime in 30..59) {
                "32104_52"
            } else if (sleepTime in 60..Int.MAX_VALUE) {
                "32104_53"
            } else {
                "32104_55"
            }
        UpdateUtils.synchPoint(strBtn, getDevice().blueName)
    }

    /**
     * Routes clicks by view id. Handlers that change the speaker first check
     * BlueToothReceiver.isConnectClassicBT and otherwise show the not-connected toast; help icons
     * open their explanation without that check.
     */
    override fun onClick(v: View) {

        when(v.id){
            R.id.rl_update_info ->{
                if(null !=context) DialogDefault.showVoideDialog(context!!)
            }
            R.id.rl_eq, R.id.iv_help_eq ->{
                if(device.blueName =="Tribit StormBox Micro 3") DialogDefault.showEqDialog1(mBinding.root.context)
                else DialogDefault.showEqDialog(mBinding.root.context)
            }
            R.id.llShutdownNew ->{//关机设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSettingActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.ll_light-> {//灯光设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    var bundle= Intent()
                    bundle.putExtra("device_info1",device)
                    bundle.setClass(mBinding.root.context, LightControlActivity::class.java)
                    ActivityUtils.startActivity(bundle)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.ll_name ->{
                showNameEditDialog()
            }
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) { //自动关机
                    // The switch flips, the new value is stored and sent, and then the analytics
                    // point matching the new state is reported.
                    isShutDown=!isShutDown;DateUtils.updateView(isShutDown,mBinding.ivShutdown)
                    SPUtils.getInstance().put("bts35_auto_shutdown"+device.address, isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.btn_time->{
                timePage()
            }
            R.id.iv_voice->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // One model opens the voice settings page instead of toggling in place.
                    if(device.blueName == "Tribit StormBox Micro 2"){
                        ActivityUtils.startActivity(VoiceSettingActivity::class.java)
                    }else {
                        isVoice = !isVoice; DateUtils.updateView(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                        voice()
                    }
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.ll_voice-> {//语音设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSettingActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.ll_eq ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(EqButtonActivity::class.java)
                }else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.btn_delete ->{
                try{
                    showDeleteDialog()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            R.id.btn_factory_reset ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.btn_log ->{
                ActivityUtils.startActivity(BlueLogsActivity::class.java)
            }
            R.id.btn_reboot ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.btn_shutdown ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.iv_help, R.id.ivHelpNew, R.id.tv_shutdown ->{
                DialogDefault.showShutdownDialog(mBinding.root.context, device.blueName)
            }
            R.id.ll_sleep->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    UpdateUtils.synchPoint("32104_5", device.name)
                    showSleepDialog()
                }else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.ll_sleep_new ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面")
                    ActivityUtils.startActivity(SleepSetActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            // The checks run in order: network, app version, speaker connection and speaker
            // battery. The phone battery is then checked inside phoneBattery, which also starts
            // the version query.
            R.id.btn_upgrade ->{
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.no_network))
                    return
                }
                if(DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if(EqListUtil.isLowBattery){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        }else {
                            phoneBattery()
                        }
                    } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
                }
            }
            // The DSP button runs the same checks but asks only for a DSP update, through
            // phoneBattery1.
            R.id.btn_update1, R.id.btn_upgrade_dsp ->{
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.no_network))
                    return
                }
                if(DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if(EqListUtil.isLowBattery){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        }else{
                            phoneBattery1()
                        }
                    } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
                }
            }
            R.id.rl_fire, R.id.iv_help_fire ->{
                DialogDefault.showFireDialog(mBinding.root.context)
            }
            R.id.rl_game, R.id.iv_game ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // One model toggles game mode straight away; the others ask for confirmation
                    // in a dialog first.
                    if(device.blueName == "Tribit PocketGo") {
                        changeGame();game()
                    }else showGameDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_mac, R.id.iv_help_mac ->{
                DialogDefault.showMacDialog(mBinding.root.context)
            }
            R.id.switch_howing, R.id.iv_howling ->{//判断是否快速点击
                // The click is dropped when PrivateTextUtil.isFastClick_100 returns false.
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isHowing=!isHowing
                    // setValue runs the active howing observer at once, which updates the howing
                    // field. The next line therefore sends the new value; turning the switch on
                    // sends 1.
                    mViewModel.howing.value = if(isHowing)1 else 0;
                    btClient.io?.send(Bts52Util.setHowling(howing));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.switch_mac, R.id.iv_mac ->{
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isMac=!isMac
                    mViewModel.mac.value = if(isMac)1 else 0
                    btClient.io?.send(Bts52Util.setMac(mac));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_howling, R.id.iv_help_howling ->{
                DialogDefault.showHowlingDialog(mBinding.root.context)
            }
            R.id.rl_high_low, R.id.ivVolume ->{
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVolume=!isVolume
                    // Same pattern: the lightVolume observer updates the field before
                    // setLightVolume reads it.
                    mViewModel.lightVolume.value = if(isVolume)1 else 0
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_volume, R.id.ivHelpVolume ->{
                DialogDefault.showVolumeDialog(mBinding.root.context)
            }
            R.id.rl_voice, R.id.ivHelpVoice ->{
                DialogDefault.showVoiceDialog(mBinding.root.context)
            }
        }
    }

    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        }else  ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
    }

    private fun game() {
        // The BLE model sends through bleSendDataNormal; the others use the classic io.
        if (device.blueName=="Tribit PocketGo"){
            btClient.bleSendDataNormal(Bts13Util.setGame(isGame));
        }else{
            btClient.io?.send(Bts13Util.setGame(isGame));
        }
    }

    private fun shutdownEvent() {
        // The analytics code follows the new switch state.
        var code = "32104_9"
        if (!isShutDown) {
            code = "32104_10"
        }
        UpdateUtils.synchPoint(code, device.name)
    }

    private fun shutdown() {
        // Most models get the boolean switch. Two models get the list index held in shutDown
        // through autoCloseNew, and names not listed send nothing.
        when (device.blueName) {
            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts13Util.autoCloseSet(isShutDown))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.autoCloseSet(isShutDown))
            }
            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Micro 3" -> {
                btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
            }
            "Tribit StormBox Blast", "Tribit StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
            }
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.autoCloseSet(isShutDown))
            }
        }
    }

    private fun voice() {
        if (isVoice)
            btClient.setVoice(device.blueName,true)
        else
            btClient.setVoice(device.blueName,false)
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    private fun phoneBattery() {
        val mBatteryManager = mBinding.root.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY is the phone's charge in percent; at 10 or below the check
        // stops with a warning dialog.
        val phoneBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $phoneBattery")
        if (phoneBattery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
            return
        }

        // For one model, a reported DSP first triggers a DSP update query whose tag suffix depends
        // on Bts52Util.isBts56c and getType56c. Without a DSP, the speaker is asked for its
        // version once instead. The firmware query at the end runs in both cases.
        val tagTemp = if (device.blueName == "Tribit StormBox Blast 2") {
            if (hasDsp) {
                isDsp = true
                val typeC = if (Bts52Util.isBts56c()) {
                    if (Bts52Util.getType56c() == 0) "_nd" else "_ndc"
                } else
                    "_d"
                mViewModel.queryFireVersion(
                    this@BtsInfoFragment,
                    device.blueName + typeC,
                    mBinding.root.context.packageName,
                    DateUtils.dspVersion,
                    isDsp
                )
            }else {
                if (!hasQueryVersion) {
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
            device.blueName
        } else {
            isDsp = false
            device.blueName
        }

        // Firmware tag suffix depends on board revision, battery type, region and model variant
        var tag = tagTemp
        // Example for this model when getBoard is below 0: version 10150 adds "_1", 10250 adds
        // "_2" and 10100 adds nothing. With a board reading, board 1 adds "_1" and any other board
        // adds nothing.
        if (device.blueName == "Tribit StormBox Micro 2") {
            if (Bts12Util.getBoard() < 0) {
                if (version in 10114..10199) {
                    tag = "${tag}_1"
                } else if (version > 10199) {
                    tag = "${tag}_2"
                }
            } else {
                if (Bts12Util.getBoard() == 1) tag = "${tag}_1"
            }
        }
        // The remaining suffixes come from the battery type, the upper-case spelling of one name,
        // the isBts56c variant and the isChina flags set from framed replies; each check tests a
        // different name.
        if (device.blueName == "Tribit StormBox Flow" && batteryType == 1) {
            tag = "${tag}_1"
        }
        if (device.blueName == "TRIBIT XSound Go") {
            tag = "${tag}_n"
        }
        if (device.blueName == "Tribit StormBox Blast 2") {
            if (Bts52Util.isBts56c()) {
                tag = if (Bts52Util.getType56c() == 0) "${tag}_n" else "${tag}_nc"
            }
        }
        if (device.blueName == "Tribit StormBox Micro 3" && Bts36Constant.isChina) {
            tag = "${tag}_c"
        }
        if (device.blueName == "Tribit StormBox Max" && Bts37Constant.isChina) {
            tag = "${tag}_c"
        }
        // The firmware query is sent without the DSP flag; its answer arrives through
        // mViewModel.update or noNewVersion.
        mViewModel.queryFireVersion(
            this@BtsInfoFragment,
            tag,
            mBinding.root.context.packageName,
            version
        )
    }

    private fun phoneBattery1() {
        val mBatteryManager = mBinding.root.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val phoneBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $phoneBattery")
        if (phoneBattery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
            return
        }

        // Only one model sends a query here. isDsp and onlyDsp make the noNewVersion and dspResult
        // observers treat the answer as a DSP offer. 0x2710 is 10000 in decimal.
        if (device.blueName == "Tribit StormBox Blast 2") {
            isDsp = true
            onlyDsp = true
            mViewModel.queryFireVersion(
                this@BtsInfoFragment,
                device.blueName + "_d",
                mBinding.root.context.packageName, 0x2710, isDsp
            )
        }
    }

    /**
     * Starts the OTA connection in the way each speaker model needs.
     */
    private fun otaConnect() {
        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(getDevice().address)
        if (getDevice().blueName.equals("Tribit StormBox Blast")){
            // Above version 10022 the classic link is reused: an SPP connector is built and
            // otaReady sent, and bts56OtaStart connects that connector later when a reply carries
            // code 66. Older firmware drops the classic connections and finds the speaker over
            // BLE, where mOnDiscoveryListener connects it.
            if (version > 10022) {
                setConnector()
                btClient.getIO()?.send(Bts52Util.otaReady())
            } else {
                btClient.closeConnections()
                if (mBluzConnector == null) {
                    BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                    mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                    mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
                    mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                }
                mBluzConnector?.startDiscovery()
            }
        }else if (getDevice().blueName.equals("Tribit StormBox Blast 2")){
            // This model connects straight to the BLE address derived from its classic address,
            // with no discovery.
            val bleAddress1=UpdateUtils.bts52BleMac(getDevice().address)
            val remoteDevice1 = btClient.getBluetoothAdapter().getRemoteDevice(bleAddress1)
            if (mBluzConnector == null) {
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
            }
            mBluzConnector?.connect(remoteDevice1)
        }else if (getDevice().blueName.equals("Tribit StormBox Micro 3")){
            // This model builds an SPP connector and sends otaReady over the classic link, with no
            // connect call here.
            setConnector()
            btClient.getIO()?.send(Bts13Util.otaReady())
        }else{
            if (getDevice().blueName.contains("Tribit StormBox Lava")) {
                lifecycleScope.launch {
                    btClient.closeConnections()
                    // Closing the existing connections and waiting 2000 ms comes before the
                    // connect. This branch returns early, so it reuses whatever connector already
                    // exists; one released by resetOtaState is made again.
                    delay(2000)
                    if (mBluzConnector == null) setConnector()
                    mBluzConnector?.connect(remoteDevice)
                }
                return
            }
            // Other models close the classic connections and build a fresh SPP connector. Only
            // names where PageUtil.isJieliOta is false connect it, 100 ms later; the others
            // connect through the view model in otaPrepare.
            btClient.closeConnections()
            setConnector()

            if (!PageUtil.isJieliOta(getDevice().blueName)) {
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(remoteDevice)
                }
            }
        }
    }

    /**
     * Set Device Connector OTA Instance || 设备节点
     */
    private fun setConnector() {
        // The previous connector is released, the factory UUID set, then the connector is created.
        mBluzConnector?.release()
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        // Only the connection listener is attached, since this connector is connected by address
        // and never runs discovery.
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
    }

    private fun dspConnect(){
        // Registers this fragment for DSP events and watches BLE connections, starting dspOta when
        // the derived BLE address connects. The classic connections are closed, and a BLE scan for
        // that address starts 4 s later.
        val bleAddress1=UpdateUtils.bts52BleMac(getDevice().address)
        if (getDevice().blueName.equals("Tribit StormBox Blast 2")){
            btClient.setDspListener(this)
            btClient.getBleConnected().observe(this){
                if (it!=null){
                    if (it.deviceAddress==(bleAddress1)){
                        LogUtils.d("DPS升级的蓝牙地址-- $bleAddress1")

                        dspOta()
                    }
                }
            }
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(4000)
                btClient.bleScan(bleAddress1)
            }
        }
    }

    // Handles the data received from the speaker and refreshes the screen.
    fun onDataReceived(data: ReceiveData) {
        // Packets are handled only while BtsControlActivity is on top and the sender is this
        // speaker by its classic or BLE address; anything else is dropped.
        if (ActivityUtils.getTopActivity() is BtsControlActivity && (device.address == data.address || device.bleAddress == data.address)) {
            LogUtils.d("接收数据 ${data.data.asList()}")
            // Each accepted packet is also appended, with a timestamp, to ByteUtil.blueLogs.
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${data.data.asList()}"))
            // For these names, packets that arrive during an upgrade stop here, and a packet from
            // the BLE address posts ConnectStatus(true) through normalView.
            if (PageUtil.isJieli(data.name)) {
                if (BtsControlActivity.isUpgrade) return
                if (!TextUtils.isEmpty(data.address) && device.bleAddress == data.address) {
                    normalView()
                }
            }
            var receiveDataList = data.data
            if (data.name == "Tribit StormBox Flow" || data.name == "Tribit XSound Go" || data.name == "Tribit XSound Plus 2" || data.name == "Tribit ThunderBox Plus 2" || data.name == "Tribit StormBox 2" || data.name == "Tribit StormBox Mini+" || data.name == "Tribit StormBox Lava" || data.name == "Tribit StormBox Max" || data.name == "Tribit StormBox Micro 3"|| data.name == "Tribit PocketGo" || data.name == "TRIBIT XSound Go") {
                // Packets shorter than 9 bytes are dropped, because bytes 7 and 8 hold the length.
                if (data.data.size < 9) return
                // Several packets may arrive in one read: the rest is handled on its own
                val length = (data.data[7].toInt() and 0xFF) + (data.data[8].toInt() and 0xFF) * 256
                // Example: 40 bytes with a length of 25 leave 15 trailing bytes, which are handled
                // first by the recursive call (if at least 9 long), and the first 25 bytes are
                // handled below. A length of 9 or less, or one not shorter than the buffer, leaves
                // the buffer whole.
                if (data.data.size > length && length > 9) {
                    LogUtils.d("接收的数据 连包了")
                    val dataRead = ReceiveData(
                        data.name,
                        data.address,
                        data.data.copyOfRange(length, data.data.size)
                    )
                    if (dataRead.data.size >= 9) onDataReceived(dataRead)
                    receiveDataList = data.data.copyOfRange(0, length)
                }
            }
            if (data.name == "Tribit StormBox Micro 2") {
                // Byte 5 of each packet from this model sets Bts12Util's type, which several
                // version gates read.
                Bts12Util.setType(receiveDataList[5])
            }

            // The first byte selects the format: 9 is the framed format parsed by
            // Bts35BlueUtil.getReceive, and -22 is the format read by the view model.
            when (receiveDataList[0].toInt()) {
                9 -> {
                    val receive = Bts35BlueUtil.getReceive(receiveDataList)
                    // The region flags for two models come from the type Bts35BlueUtil reports
                    // with each framed packet; phoneBattery uses them to add "_c" to the firmware
                    // tag.
                    if (device.blueName == "Tribit StormBox Max") {
                        Bts37Constant.isChina = Bts35BlueUtil.getType() == 2
                    }
                    if (device.blueName == "Tribit StormBox Micro 3") {
                        Bts36Constant.isChina = Bts35BlueUtil.getType() == 2
                    }
                    when (receive.command) {
                        2 -> {
                            // The battery level goes into device.left, and the return skips the
                            // rest of the handler.
                            val tempBatteryNumberStereo =
                                    Bts35BlueUtil.payloadToState(receive)
                            device.left = tempBatteryNumberStereo.toString()
                            device.right = "0"
                            if (device.blueName == "Tribit XSound Mega") {
                                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                            }
                            return
                        }

                        6 -> {
                            // Example: "ABC-v1.0.5" splits on "v" into "ABC-" and "1.0.5", giving
                            // versionName "v1.0.5"; text without a "v" is ignored. The field
                            // version only moves upward, and only then is the device record saved.
                            val versionName = Bts35BlueUtil.payloadToString(receive)
                            if (versionName.split("v").size < 2) return
                            device.versionName = "v" + versionName.split("v")[1]
                            val newVersion = DateUtils.versionView(device.versionName)
                            device.version = newVersion.toString()
                            mBinding.tvVersion.text = device.versionName
                            if (newVersion > version) {
                                version = newVersion
                                updateDeviceInfo()
                            }
                            // The PageUtil feature flags are recomputed from each version reply,
                            // and the EQ button row is gated again.
                            PageUtil.isNewVersion =
                                 (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199)
                            PageUtil.isNewVersion33 =
                                 (device.blueName == "Tribit StormBox Mini+" && DateUtils.versionView(device.version) > 10140)
                            updateEqbutton()
                            return
                        }

                        17 -> {
                            // On the new panel the payload reads "hours,minutes[,index]", on the
                            // old one "listIndex,index". Example: "0,45,2" stores 45 minutes, and
                            // for the three models below, index 2 shows shutdownItems[1].
                            LogUtils.d("自动休眠数据 ${Bts35BlueUtil.payloadToString(receive)}")
                            val sleep =
                                Bts35BlueUtil.payloadToString(receive).split(",")
                                    .filter { !TextUtils.isEmpty(it) }
                            if (TextUtils.isEmpty(
                                    Bts35BlueUtil.payloadToString(
                                        receive
                                    )
                                ) || sleep.isEmpty()
                            ) return
                            var sleepTime = 0
                            var sleepIndex = ""
                            if (mViewModel.isSleepNew) {
                                sleepTime = sleep[0].toInt()*60 + sleep[1].toInt()
                                if (sleep.size > 2)  sleepIndex = sleep[2]
                                updateSleepNew(sleep[0].toInt(), sleep[1].toInt())
                            } else {
                                sleepTime = sleep[0].toInt()
                                sleepIndex = sleep[1]
                                updateSleep(sleep[0].toInt())
                            }
                            SPUtils.getInstance()
                                .put("bts35_sleep_time" + device.address, sleepTime)
                            // These three models show the shutdown choice as text from
                            // shutdownItems. The others show it on the on/off switch, where an
                            // index of "0" means off.
                            if (device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo" || device.blueName == "Tribit StormBox Max") {
                                if (TextUtils.isEmpty(sleepIndex)) return
                                SPUtils.getInstance()
                                    .put("bts36_auto_shutdown" + device.address, sleepIndex.toInt())
                                isShutDown = sleepIndex != "0"
                                // Indexes 1 to 4 map to shutdownItems[0..3], and any other value shows
                                // shutdownItems[4], so shutdownItems needs at least five items.
                                if (sleepIndex.toInt() == 1 || sleepIndex.toInt() == 2 || sleepIndex.toInt() == 3 || sleepIndex.toInt() == 4)
                                    mBinding.tvShutdownState.text =
                                        shutdownItems[sleepIndex.toInt() - 1].title
                                else mBinding.tvShutdownState.text = shutdownItems[4].title
                            } else {
                                isShutDown = sleepIndex != "0"
                                DateUtils.updateView(isShutDown, mBinding.ivShutdown)
                            }
                        }
                        18 -> {
                            // The battery type is stored per address and read when the firmware
                            // tag is built.
                            batteryType = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                        }
                        19 -> {
                            // For board type 2, the voice and shutdown rows need 10200 when the
                            // payload state is 0, and 10125 otherwise.
                            if (Bts12Util.getType() == 2) {
                                if (Bts12Util.payloadToState(receive) == 0) {
                                    voiceView(10200)
                                    shutdownView(10200)
                                } else {
                                    voiceView(10125)
                                    shutdownView(10125)
                                }
                            }
                        }

                        21 -> {
                            // The reported light mode is stored and shown; unlike the light
                            // observer, mode 3 keeps its own text here.
                            val lightMode = Bts35BlueUtil.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "light_mode", lightMode)
                            updateLightView(lightMode)
                        }

                        25 -> {
                            val format = Bts11Util.payloadToState(receive)
                            // The clock format is only stored per address; this screen does not
                            // display it.
                            SPUtils.getInstance().put(device.address + "time_format", format)
                        }

                        40 -> {
                            // Game mode 1 shows the switch as on; any other value shows it off.
                            val gameMode = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put("game_mode" + device.address, gameMode)
                            isGame = gameMode == 1
                            DateUtils.updateView(isGame, mBinding.ivGame)
                            LogUtils.d("游戏模式-- $isGame")
                        }
                        66 -> {
                            // bts56OtaStart reconnects the OTA connector only while an upgrade is
                            // running.
                            bts56OtaStart()
                        }

                        // 145 read as a signed byte is -111
                        -111, 145 -> {
                            // Models outside this list report a single state where 0 means off.
                            // Listed models send text in which any "1" means on, and a five-byte
                            // payload enables the five-state voice row.
                            if (device.blueName != "Tribit StormBox Micro 2" && device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2"  && device.blueName != "Tribit StormBox Pro" &&device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go") {
                                val voice = Bts35BlueUtil.payloadToState(receive)
                                SPUtils.getInstance().put("voice_prompt" + device.address, voice)
                                isVoice = voice != 0
                                DateUtils.updateView(isVoice, mBinding.ivVoice)
                            } else {
                                val s = Bts12Util.payloadToString(receive)
                                LogUtils.d("语音提示开关-- $s")
                                s.split(",")
                                isVoice = s.contains("1")
                                mBinding.viewVoice.visibility = View.VISIBLE
                                mBinding.llVoice.visibility = View.VISIBLE
                                if (isVoice) mBinding.tvVoiceState .text = ResourceUtils.getString(R.string.voice_prompt_open)
                                else mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.voice_prompt_close)
                                if (receive.payload.size == 5)  voiceView(10000)
                                else if (device.blueName == "Tribit StormBox Flow") voiceViewOld(10126)
                                SPUtils.getInstance()
                                    .put(device.address + "voice_mode", s)
                            }
                        }
                    }
                }

                -22 -> {
                    // -22 is 0xEA read as a signed byte. One model's packets go to bts52Read and
                    // the rest to bts56Read. Byte 2 then selects follow-up actions: 66 resumes the
                    // OTA connection, and 72 re-gates the EQ button row for one model.
                    if (device.blueName == "Tribit StormBox Blast") mViewModel.bts52Read(data.data)
                    else  mViewModel.bts56Read(data.data)
                    if (receiveDataList[2].toInt() == 66) {
                        bts56OtaStart()
                    }
                    if (device.blueName == "Tribit StormBox Blast 2"&& receiveDataList[2].toInt() == 72) {
                        eqButtonView(10000)
                    }
                }
            }
        }
    }

    private fun checkBlueEnable() {
        val disable = btClient.disable()
        if (disable) {
            btClient.enable()
        }
    }

    private fun showUpgradeDialog(it: LastUpgradeInfo) {
        // The notice popup comes first, and the upgrade dialog opens only after it is
        // acknowledged.
        DialogDefault.showUpgradeNoticeDialog(mContext, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(it)
            }
        })
    }

    private fun upgradeDialog(it: LastUpgradeInfo) {
        // The dialog is created on first use and set back to null only by updateDialogDismiss.
        // With a DSP offer it shows either DSP alone (no firmware offer, passed 1) or both (passed
        // 3), and dspOtaState tells the speaker which parts follow. The method then returns before
        // the firmware-only setup below.
        if (dspUpdate != null) {
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            }
            if (otaUpdate == null) {
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { mDeviceUpdateDialog?.setUpgradeInfo(it, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setDspInfo(it, dsp, 3) }
            }
            // isOta56 marks an update from firmware below 10093 to a version above the compared
            // value; dialogStatuSuccess and onDismiss read it.
            if (device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.versionName) < 10093 && it.versionCode > 10074) {
                PageUtil.isOta56 = true
                LogUtils.d("BTS56音箱 OTA升级版本处理")
            }
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog!!.show()
                mDeviceUpdateDialog!!.reset()
            }
            return
        }
        // A firmware-only update tells this model that no DSP part follows.
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.io?.send(Bts52Util.dspOtaState(1, 0))
        }
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
        }
        // Names where PageUtil.isJieli is true pass 2 to setUpgradeInfo; the others pass 1.
        if (PageUtil.isJieli(device.blueName)) {
            mDeviceUpdateDialog?.setUpgradeInfo(it, 2)
        } else {
            mDeviceUpdateDialog?.setUpgradeInfo(it, 1)
        }
        // An update on this model from below 10200 to above 10199 sets isOtaNewVersion. onStartDfu
        // then resets the EQ, and dialogStatuSuccess turns the flag into isNewVersion.
        if (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.versionName) < 10200 && it.versionCode > 10199) {
            PageUtil.isOtaNewVersion = true
            LogUtils.d("BTS51音箱 OTA升级版本处理")
        }
        if (device.blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(device.versionName) < 10093 && it.versionCode > 10093) {
            PageUtil.isOta56 = true
            LogUtils.d("BTS56音箱 OTA升级版本处理")
        }
        // reset() follows show(), so a reused dialog appears in its starting state.
        if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    //删除设备
    private fun showDeleteDialog() {
        // The delete flow starts only from the confirm button.
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.BTS_83))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            }).show()
    }

    //关机
    private fun showShutdownDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.BTS_88))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    shutdownDevice()
                }
            }).show()
    }

    //重置设备
    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.Reset_Device))
            .setContentLeft(ResourceUtils.getString(R.string.BTS_53))
            .setPositiveText(ResourceUtils.getString(R.string.Confirm))
            .setNegativeText(ResourceUtils.getString(R.string.Cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            }).show()
    }

    //取消升级
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    private fun showUpgradeFailedDialog() {
        // failedCount rises before the popup is built, so showType gets the number of failures in
        // a row including this one; the first failure after a reset passes 1. Success,
        // resetOtaState and onDestroy set the count back to 0.
        failedCount++
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog != null) {
            // The update dialog is hidden rather than dismissed, so reshow can bring it back on
            // retry.
            mDeviceUpdateDialog!!.hide()
        }
        // Built again for each failure, so the current reason is shown.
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

                            // A retry is offered only while the classic link is up. Otherwise the
                            // reason is replaced and the whole upgrade state is reset through
                            // updateDialogDismiss.
                            override fun onRetry() {
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.Upgrade_Failed_reset)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.Upgrade_Failed_reset))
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
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed!!.show()
        }
        UpdateUtils.synchPoint("32104_12", device.blueName)

    }

    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    //编辑设备名称
    private fun showNameEditDialog() {
        // Prefills the current name. The entered text is compared with each equipName in
        // bindDevices, including this device's own, so re-entering the unchanged name shows the
        // same-name toast.
        val item =
            InputBean(ResourceUtils.getString(R.string.device_name), mViewModel.device.value?.name, 25,1)
        if (mBinding != null && mBinding.root != null) {
            DialogHelper.getDefaultEditDialog(mBinding.root.context)
                .setInputBean1(item)
                .setPositiveListener { dialog, edittexts ->

                    if (!TextUtils.isEmpty(edittexts.get(1).toString())) {
                        var flag = false
                        val strName = edittexts.get(1).toString()

                        for ((_, value) in DateUtils.bindDevices) {
                            if (strName == value.equipName) {
                                flag = true
                            }
                        }
                        if (flag) {
                            ToastUtils.show(ResourceUtils.getString(R.string.same_name))
                        } else {
                            // For a new name, the device, the view model copy and the label change
                            // before updateName persists it.
                            device.name = strName
                            mViewModel.device.value?.name = strName
                            mBinding.tvDeviceName.text = strName
                            updateName()
                        }
                    }
                }
                .setPositiveText(ResourceUtils.getString(R.string.Confirm))
                .setNegativeText(ResourceUtils.getString(R.string.Cancel))
                .show()
        }
    }

    //游戏模式
    fun showGameDialog() {
        DialogHelper.getDefaultNormalDialog(context)
            .setTitle(ResourceUtils.getString(R.string.BTS_000145))
            .setContent(ResourceUtils.getString(R.string.BTS_000146))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    changeGame()
                    game()
                }
            }).show()
    }

    private fun changeGame() {
        // Stores the new state as a boolean under "game_mode" plus the address; game() then sends
        // it.
        isGame = !isGame
        DateUtils.updateView(isGame, mBinding.ivGame)
        SPUtils.getInstance().put("game_mode" + device.address,isGame)
    }

    private fun updateName(){
        // isEdit_name must be set before nameUpdate runs at the end of the block, so bindDevices
        // receives the new name. The LitePal row for this MAC gets the current version, name and
        // time and is marked for upload.
        isEdit_name = true
        device.apply {
            LitePal.where("mac =?",address).findFirst(DeviceBean::class.java).run {
                firmwareVersion = this@apply.version
                equipName = this@apply.name
                equipActiveTime = TimeUtils.getNowTime()
                needUpload = true
                LogUtils.d("设备名称更新--"+saveOrUpdate("mac=?",this@apply.address))
                nameUpdate(mac,equipName)
            }
        }
    }

    /** 设备重置*/
    private fun deviceReset() {
        // Shows a loading dialog, sets hasReset so the bond observer handles re-pairing, and sends
        // the model's reset command.
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(ResourceUtils.getString(R.string.reseting))
        dialog.show()
        BtsControlActivity.hasReset = true
        when (device.blueName) {
            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2",
            "Tribit StormBox 2","Tribit StormBox Max",
            "Tribit StormBox Micro 3","Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow","Tribit StormBox Lava" -> {
                btClient.io?.send(Bts13Util.reset())
            }
            "Tribit StormBox Blast","Tribit StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.reset())
            }
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.reset())
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.reset())
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.reset())
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.reset())
            }
            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts13Util.reset())
            }
        }
        // After 2 s, one model also restores its default EQ and clears two stored keys, then waits
        // 1 s more; another model waits 2 s more and reconnects without unpairing. Every other
        // model is unpaired and re-bonded, and the bond observer reconnects once BOND_BONDED
        // arrives.
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            val str = device.blueName
            if (str == "Tribit StormBox Micro 2") {
                btClient.setDefaultEq(device.blueName)
                SPUtils.getInstance().put(device.blueName + device.address,0)
                SPUtils.getInstance().put(device.blueName + device.address + "isPre" ,false)
                delay(1000)
            }else if (str == "Tribit AquaEase") {
                delay(2000)
            }
            if (device.blueName == "Tribit AquaEase") {
                checkedToConnect(remoteDevice)
            } else {
                unpair()
                delay(100)
                remoteDevice.createBond()
            }
            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3",device.name)
        }

    }

    /** 删除设备*/
    private fun deviceDelete() {
        // If no equipId is stored, it is looked up first. The row is then marked isDel "1" with
        // needUpload, and deleteSuccess runs only if saving succeeds; if no row exists, nothing
        // else happens.
        if (TextUtils.isEmpty(DateUtils.bindDevices[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName,device.address)
        }
        LitePal.where("mac=?",device.address).findFirst(DeviceBean::class.java)?.apply {
            needUpload = true
            isDel = "1"
            if (saveOrUpdate("mac=?",device.address)) {
                deleteSuccess()
            }
        }

    }

    /** 设备解绑*/
    private fun unpair(){
        val fetchedDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // The adapter's current name replaces blueName when it is not empty. The device then
        // leaves BlueToothReceiver.mDevices and its bond is removed.
        if (!TextUtils.isEmpty(fetchedDevice.name)) {
            device.blueName = fetchedDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(fetchedDevice)
        ConnectionUtils.unpairDevice(fetchedDevice)
    }

    /** 取消升级*/
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    override fun onDialogUpdateNow() {
        // Marks an upgrade as running and not yet successful; onStatus, the connection callbacks
        // and onResume read these flags.
        BtsControlActivity.isSuccess = false
        BtsControlActivity.isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        // Hands the file to the view model, resolves a local path and pauses playback with
        // PlayStatusEvent(0) before any transfer starts.
        mViewModel.setDfuFile(uri)
        var path  = DateUtils.getFilePath(mBinding.root.context, uri)
        if (path != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            // For a pending new-version update on this model, the custom EQs are removed from
            // LitePal and from memory, and the speaker's EQ and button settings are reset first.
            if (device.blueName  == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion){
                btClient.io?.send(Bts13Util.eqSet10(1,null))
                org.litepal.LitePal.deleteAll(EqualizerBean::class.java,"productid = ${"1336582235599065122"}")
                org.litepal.LitePal.deleteAll(EqualizerButton::class.java,"productid = ${"1336582235599065122"}")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2,0,0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2,1,1))
            }
            // A path containing "MVAX" is treated as the DSP image and goes to dspConnect for one
            // model; any other file is firmware.
            if (path.contains("MVAX")) {
                if (device.blueName == "Tribit StormBox Blast 2")  {
                    filePathDsp = path
                    dspConnect()
                }
            }else{
                filePath = path
                // The three excluded models are prepared elsewhere in the connect flow, for
                // example by mOnConnectionListener; the others get otaPrepare 1.5 s after
                // otaConnect.
                lifecycleScope.launch {
                    otaConnect()
                    //以下设备不发送OTA准备指令
                    if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Micro 3"){
                        delay(1500)
                        otaPrepare()
                    }
                }

            }
        }
    }

    /**
     * 开始ota
     */
    fun startDfu() {
        // Used by the retry button: it marks the upgrade as running and calls tiemCheck on the
        // dialog. A DSP update is then restarted through dspConnect, and firmware is prepared
        // after 300 ms.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            BtsControlActivity.isUpgrade = true
            mDeviceUpdateDialog?.let {
                it.tiemCheck()
            }
            if (isDsp) {
                dspConnect()
                return
            }
            lifecycleScope.launch {
                delay(300)
                otaPrepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.device_info_device_unconnected))
        }
    }

    fun otaPrepare() {
        // Names where PageUtil.isJieliOta is true set up the view model's helper, wait 3 s, and
        // then either scan or connect to the stored BLE address. The others give filePath to the
        // OTAManager, whose onStatus then drives the transfer; a null manager skips this step.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isJieliOta(device.blueName)) {
                lifecycleScope.launch {
                    mViewModel.initHelper() // 初始化ota
                    delay(3000)
                    if (device.blueName == "TRIBIT XSound Go") {
                        mViewModel.scanDevice()
                    } else {
                        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(remoteDevice!!)
                    }
                }
            } else {
                mOTAManager?.apply {
                    UpdateUtils.synchPoint(
                        "32104_1",
                        device.blueName
                    )
                    setOTAFile(filePath)
                    prepare()
                }
            }

        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.device_info_device_unconnected))
        }
    }

    /**
     * 点击取消OTA
     */
    override fun onCancelUpdate() {
       // During an upgrade, cancelling also stops the OTAManager; before one starts, the dialog is
       // simply released.
       if ( BtsControlActivity.isUpgrade){
           showCancelUpgradeDialog()
       }else{
           updateDialogDismiss()
       }
    }

    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.app_error_download_failed)
        // The first writeProblemLog argument differs by failure: 0 here, 2 for unzip and timeout
        // errors, and 3 in upgradeErrorLog.
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        LogUtils.e("升级失败 下载失败")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "下载失败", "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.app_error_decompression_failed)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
        LogUtils.e("升级失败 解压失败")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "解压失败", "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.app_error_system_errors)
        LogUtils.e("升级失败 超时")
        // cancelUpgrade sets failedCount back to 0 through resetOtaState, so the popup that
        // follows counts this timeout as failure 1.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时", "设备信息页面"
            )
        }
    }

    /**
     * Closes the screen after a successful update that isOta56 marked.
     */
    override fun onDismiss() {
        //关闭OAT成功界面
        if (PageUtil.isOta56 && BtsControlActivity.isSuccess) {
            activity?.finish()
        }
    }

    private fun updateDialogDismiss() {
        // The flags are cleared only when a dialog exists; reconnecting and releasing the OTA
        // objects happen in either case.
        mDeviceUpdateDialog?.let {
            BtsControlActivity.isUpgrade = false
            BtsControlActivity.isSuccess = false
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
        resetOtaState()
    }

    /**
     * 重置OTA相关状态
     */
    private fun resetOtaState() {
        // Releases and nulls both OTA objects, so the next connect builds a new connector and
        // otaInit a new manager.
        reOtaConnect = 0 // 重置重连次数
        failedCount = 0

        mOTAManager?.release() // 释放OTA管理器
        mBluzConnector?.release() // 释放蓝牙连接器
        mOTAManager = null
        mBluzConnector = null
        // 根据设备类型执行对应的取消OTA操作

        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
        LogUtils.d("OTA状态已重置 - mOTAStatus: $mOTAStatus, isUpgrade: ${BtsControlActivity.isUpgrade}, isSuccess: ${BtsControlActivity.isSuccess}")
    }

    /**
     * 重新连接
     */
    private fun normalReconnect() {
        // The OTA connector, if any, disconnects the classic link first. An unbonded speaker is
        // bonded again and the bond observer takes over from there; a bonded speaker of a listed
        // model is reconnected through checkedToConnect.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remoteDevice) //断开经典蓝牙
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
            return
        }
        //需要重连的机型
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            when (device.blueName) {
                "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                "Tribit StormBox Blast", "Tribit StormBox Mini+", "TRIBIT XSound Go",
                "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
                "Tribit StormBox Pro", "Tribit StormBox Blast 2", "Tribit PocketGo",
                "Tribit StormBox Micro 2", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                    checkedToConnect(remoteDevice!!)
                }
            }

        }
    }

    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                error, "设备信息页面"
            )

        }
    }

    //睡眠
    private fun showSleepDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.currentState_txt_sleeptime))
            .setItemList(list)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                    // The chosen equipId is stored and shown at once, before the speaker confirms
                    // it.
                    val item = bean.equipId.toInt()
                    SPUtils.getInstance().put("bts35_sleep_time" + device.address,item)
                    mBinding.tvSleepTime.text = bean.title
                    setSleep(item)
                }
            }).show()
    }

    private fun showShutDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.currentState_txt_shutdown))
            .setItemList(shutdownItems)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                    shutDown = bean.equipId.toInt()
                    SPUtils.getInstance().put("bts36_auto_shutdown" + device.address,shutDown)
                    mBinding.tvShutdownState.text = bean.title
                    shutdown()
                }
            }).show()
    }

    //睡眠
    private fun setSleep(type: Int) {
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.sleepSet(type))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.sleepSet(type))
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.sleepSet(type))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.sleepSet(type))
            }
            "Tribit StormBox Mini+","Tribit PocketGo" -> {
                btClient.bleSendDataNormal( Bts13Util.sleepSet(type))
            }
            "Tribit StormBox Blast" ,"Tribit StormBox Blast 2"-> {
                // For these two models the index is shifted: 3 (cancel) sends 0, and 0, 1 and 2
                // send 1, 2 and 3, so 30 minutes (index 1) sends 2.
                if (type == 3){
                    btClient.io?.send(Bts52Util.sleepSet(0))
                }else{
                    btClient.io?.send(Bts52Util.sleepSet(type+1))
                }

            }
            "Tribit XSound Go","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava"->{
                btClient.io?.send(Bts13Util.sleepSet(type))
            }
        }
    }

    private fun bts56OtaStart(){
        // Acts only during an upgrade while BtsControlActivity.current is above 1: the classic
        // connections close and the connector links to the speaker 100 ms later.
        if (BtsControlActivity.isUpgrade&&BtsControlActivity.current>1){
            btClient.closeConnections()
            val btAdapter = btClient.bluetoothAdapter
            val remoteDevice = btAdapter.getRemoteDevice(device.address)

            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    private fun updateLightView(lightState:Int) {
        when (lightState) {
            //关闭
            0 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_close)
            }

            //渐变
            1 -> {
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvDeviceLight.text =
                        ResourceUtils.getString(R.string.currentState_txt_Light_gradient)
                } else {
                    mBinding.tvDeviceLight.text =
                        ResourceUtils.getString(R.string.currentState_txt_Light_colorful1)
                }
            }

            //律动
            2 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_pulsation)
            }

            //常亮
            3 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_alwaysOn)
            }
        }
    }

    override fun onStatus(status: Int) {
        // Ignored unless BtsControlActivity.current is at least 2. The status is stored before the
        // view work, which runs on the UI thread.
        if (BtsControlActivity.current >= 2) {
            LogUtils.d("OTAManager Status: $status")
            mOTAStatus = status
            activity?.runOnUiThread {
                when (status) {
                    1 -> {
                        // Idle during a running upgrade counts as a failure: the popup appears,
                        // the reason is logged and the OTA objects are released.
                        if (BtsControlActivity.isUpgrade) {
                            reason = "STATE_IDLE"
                            LogUtils.e("升级失败 $reason")
                            showUpgradeFailedDialog()
                            upgradeErrorLog(reason)
                            resetOtaState()
                        }
                    }

                    3 -> {
                        mOTAManager?.let {
                            it.upgrade()//准备升级
                        }
                    }

                    // Status 5 ends the transfer. Models outside the first list drop their classic
                    // connections, and models outside the second list show "REBOOT...". Three
                    // models count as done at once through checkOtaResult; the rest stay at 5
                    // until their reconnect reaches checkOtaResult through onConnected.
                    5 -> {
                        //关闭BLE
                        if (device.blueName != "Tribit StormBox Flow"
                            && device.blueName != "Tribit XSound Go"
                            && device.blueName != "Tribit XSound Plus 2"
                            && device.blueName != "Tribit ThunderBox Plus 2"
                            && device.blueName != "Tribit StormBox 2"
                            && device.blueName != "Tribit StormBox Mini+"
                            && device.blueName != "Tribit StormBox Blast 2"
                            && device.blueName != "Tribit StormBox Lava"
                            && device.blueName != "Tribit StormBox Max"
                            && device.blueName != "Tribit StormBox Micro 3"
                            && device.blueName != "Tribit PocketGo"
                            && device.blueName != "TRIBIT XSound Go") {
                            btClient.closeConnections()
                        }

                        if ((device.blueName != "Tribit StormBox Blast"&&device.blueName != "Tribit StormBox Blast 2")&&device.blueName != "Tribit StormBox Micro 3"&&device.blueName != "TRIBIT XSound Go") {
                            mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                        }

                        LogUtils.d("传输成功")
                        //升级完成
                        if (device.blueName == "Tribit StormBox Blast 2"||device.blueName == "Tribit StormBox Micro 3"||device.blueName == "TRIBIT XSound Go"){
                            BtsControlActivity.isSuccess = true

                            BtsControlActivity.isUpgrade = true
                            LogUtils.d("升级成功")
                            checkOtaResult()
                            return@runOnUiThread
                        }

                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        activity?.runOnUiThread {
            // A PSN of 0 or less restarts the count; otherwise a gap triggers a toast, for example
            // a PSN of 9 after 7.
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show("注意：PSN不连续，上一个PSN：${mAudioDataPSN}，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        activity?.runOnUiThread {
        }
    }

    private fun otaInit(){
        // Builds the manager only when none exists, over the connector's current io.
        // mOnConnectionListener calls this once the link is up, and resetOtaState nulls the
        // manager so a later connection gets a new one.
        if (mOTAManager == null)
            mOTAManager =  OTAManager(mBluzConnector?.io).apply {
                setListener(this@BtsInfoFragment)
            }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Example: 512 of 2048 shows 25 percent. A total of 0 gives NaN for 0/0, which toInt turns
        // into 0, or Infinity for a positive count, which becomes Int.MAX_VALUE.
        val percentage = progress.toDouble() / total * 100
        //主子线程切换
        activity?.runOnUiThread {
             //失败弹窗
            if (dialogFailed != null && dialogFailed!!.isShow) {
                // Progress after a failure closes the failure popup and brings the update dialog
                // back.
                dialogFailed!!.dismiss()
            }
            if (mDeviceUpdateDialog?.isShowing != true) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(percentage.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("升级失败 Error: $errcode $errmsg")
        //主子线程切换
        activity?.runOnUiThread {
            // errcode and errmsg together become the popup reason; only errmsg goes to the problem
            // log.
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    override fun onStateChanged(state: Boolean) {
        // Handled only while BtsControlActivity.current is 2. The adapter turning on with this
        // speaker's classic link up posts ConnectStatus(true); anything else runs the disconnect
        // path and posts ConnectStatus(false).
        if (BtsControlActivity.current != 2) return
        if (state  && SystemUtil.isConnectClassic(device.address)){ //蓝牙开
            normalView()
        }else{ //蓝牙关
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false)) //通知页面蓝牙已关闭
        }
    }

    private fun blueDisconnect(){
        // 蓝牙断开重置升级页面
        updateUpgradeView()
    }

    // 升级过程中蓝牙断开时，将升级标记为失败
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsControlActivity) {
            // A drop counts as a failure only while the dialog is showing and an upgrade is
            // running. Status 5 is excluded because the speaker is expected to reboot and
            // disconnect after the transfer.
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing
                && mOTAStatus != 5
                && BtsControlActivity.isUpgrade
            ) {
                ToastUtils.show(ResourceUtils.getString(R.string.firmware_updating_bluetooth_disconnected_toast), *arrayOfNulls<Any>(0))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.bluetooth_disconnected))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(R.string.bluetooth_disconnected)
                LogUtils.e("升级失败 蓝牙断开")
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView(){
        EventBus.getDefault().post(ConnectStatus(true)) //通知页面蓝牙已打开
    }

    /**
     * 连接状态回调
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // For this speaker, the event posts the status, starts foregroundConnect or the disconnect
        // path, and then checks for a finished OTA. Events for other devices are ignored while the
        // classic io is connected. Another device's disconnect while this one is marked connected
        // re-posts the status and also checks the OTA.
        if (blueDevice != null && BtsControlActivity.current>1) {
            if (device.address == blueDevice.address) {
                if (isConnected){
                    normalView()
                    foregroundConnect(blueDevice)
                }else{
                    LogUtils.d("蓝牙连接断开-- ${blueDevice.name}  ${blueDevice.address}")
                    blueDisconnect()
                }
                checkOtaResult()
            }else if (btClient.getIO()?.isConnected == true){
                return
            }else if (!isConnected && device.isConnected){
                normalView()
                checkOtaResult()
            }

        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        // Skipped after a reset, because the bond observer reconnects in that case, and when the
        // detail activity is not on top; the 150 ms pause comes before checkAndReconnect.
        if (!BtsControlActivity.hasReset && BtsControlActivity.current>1 && ActivityUtils.getTopActivity() is BtsControlActivity
        ) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // A connect during a running upgrade resumes the OTA connection through otaConnect;
        // otherwise the listed models get a normal reconnect.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing && BtsControlActivity.isUpgrade){
            otaConnect()
        }else if (device.blueName in arrayOf("Tribit XSound Go",
                "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox Mini+",
                "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
                "Tribit StormBox Pro", "Tribit StormBox Blast 2", "Tribit PocketGo", "Tribit StormBox Micro 2",
                "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava")){
            checkedToConnect(blueDevice)
        }
    }

    private fun checkOtaResult() {
        // Success needs all three conditions: status 5 from onStatus, isUpgrade still set, and the
        // dialog showing. The flags then flip and mOTAStatus returns to 0, so a second call does
        // nothing.
        if (mOTAStatus ==  5 && BtsControlActivity.isUpgrade
                    && mDeviceUpdateDialog != null  && mDeviceUpdateDialog!!.isShowing) {
            BtsControlActivity.isSuccess = true
            BtsControlActivity.isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
        }
    }

    private fun checkedToConnect(device: BluetoothDevice) {
        // Names where PageUtil.isJieli is true connect over BLE through connectBts33. The rest
        // observe BtClient.connectDevice: on success they join BlueToothReceiver.mDevices and the
        // screen refreshes, and a failed connect removes them.
        val name = device.name ?:"Unknown Device"
        LogUtils.d("连接设备-- $name")
        if (PageUtil.isJieli(name)) {
            connectBts33(device)
        } else {
            connect(device).observe(this) {
                when (it) {
                    is BtConnection.BtConnectingLoadingState -> { }
                    is BtConnection.BtConnectedState -> {
                        LogUtils.d("连接成功-- $name")
                        BlueToothReceiver.mDevices.add(device)
                        refreshData()
                    }
                    is BtConnection.BtErrorConnectingState -> { BlueToothReceiver.mDevices.remove(device) }
                }
            }
        }
    }

    private fun connectBts33(device: BluetoothDevice) {
        // A BLE address stored under "ble_address" plus the classic address allows a direct
        // connect; with none stored, the speaker is scanned for by its classic address.
        val bleAddress = SPUtils.getInstance().getString("ble_address"+ device.address,"")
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
            // One model waits 2 s more before the device info query; the state queries follow 100
            // ms after it.
            if (device.blueName == "Tribit StormBox Blast")
                delay(2000L)
            btClient.deviceInfo(device.blueName)
            delay(100L)
            queryLightMode()
        }
    }

    /**
     * Exposes the flow from BtClient.connectDevice as LiveData, so callers observe it within this
     * fragment's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> = btClient.connectDevice(device).asLiveData()

    @SuppressLint("MissingPermission")
    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this) { bondState ->
            bondState?.let {
                // Bond changes are acted on only while deviceReset's hasReset flag is set.
                if (BtsControlActivity.hasReset) {
                    when (it.state) {
                        BluetoothDevice.BOND_BONDING -> {

                        }
                        BluetoothDevice.BOND_BONDED -> {
                            it.bluetoothDevice?.let { bondedDevice ->
                                BlueToothReceiver.mDevices.add(bondedDevice)
                                // The first bond after a reset clears hasReset. For the listed
                                // names, while the detail activity is on top, a device other than
                                // the one on the connected thread is reconnected if BtClient
                                // reports it connected.
                                BtsControlActivity.hasReset = false
                                if (!TextUtils.isEmpty(bondState.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsControlActivity) {
                                    when(bondState.bluetoothDevice?.name){
                                        "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox Mini+", "TRIBIT XSound Go",
                                        "Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit PocketGo", "Tribit StormBox Micro 2",
                                        "Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava" -> {

                                            if (ActivityUtils.getTopActivity() is BtsControlActivity && BtsControlActivity.current > 1) {
                                                val mConnectedThread = btClient.mConnectedThread
                                                if (bondState.bluetoothDevice?.address != mConnectedThread?.address) {
                                                    LogUtils.d("设备信息页面--已配对重连")
                                                    if (btClient.isConnected(device.address)) {
                                                        checkedToConnect(it.bluetoothDevice!!)
                                                    }
                                                    return@observe
                                                }
                                            }
                                            LogUtils.d("不在设备信息页面")
                                        }
                                        else -> {
                                            return@observe
                                        }
                                    }
                                }
                            }
                        }
                        BluetoothDevice.BOND_NONE -> {

                            lifecycleScope.launch {
                                LogUtils.d("bond none, recreate bond: $reCreateBond")
                            }

                            // Each BOND_NONE spends one reCreateBond retry; when none are left,
                            // hasReset is cleared and bond events are ignored again.
                            if (reCreateBond > 0) {
                                reCreateBond--
                                it.bluetoothDevice?.createBond()
                            }else{
                                BtsControlActivity.hasReset = false
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun checkConnection() {
        // btClient is assigned in afterCreate, so this returns early if that has not happened yet.
        if (!this::btClient.isInitialized)
            return
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            val mConnectedThread = btClient.mConnectedThread
            // A connected thread for another address is closed and the view model disconnected.
            // With no connected thread, non-BLE models are reconnected and the refresh waits for
            // that connect. Otherwise the stored sleep state is shown and the speaker is queried
            // again.
            if (mConnectedThread != null && mConnectedThread.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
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
        if (!this::btClient.isInitialized)
            return
        // Each resume queries this model's board again and re-applies the sleep gate for the
        // current Bts12Util.type.
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
            } else {
                sleepView(10022)
            }
        }
    }

    /** * 根据设备型号和固件版本显示EQ/语音按钮  * */
    private fun updateEqbutton() {

        // Per-model thresholds for the EQ button row. Two models also gate the voice row at the
        // same version, and names without a case here leave the row unchanged.
        when (device.blueName) {
            "Tribit XSound Go" -> {
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                eqButtonView(10010)
                voiceView(10010)
            }
            "Tribit StormBox 2" -> {
                eqButtonView(10100)
            }
            "Tribit StormBox Max" -> {
                eqButtonView(10000)
            }
            "Tribit StormBox Micro 3" -> {
                eqButtonView(10000)
            }
            "Tribit StormBox Flow" -> {
                eqButtonView(10126)
            }
            "Tribit StormBox Lava" -> {
                eqButtonView(10000)
            }

        }
    }

    private fun eqButtonView(version: Int) {
        // Compares device.version, not the version field, because the parameter shadows that
        // field. Example: a stored "10120" against a threshold of 10126 hides the row.
        if (device.version.toInt() >= (version)) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    /*进入DSP升级的方法*/
    private fun dspOta() {
        // 初始化
        if (dspManager == null) {
            // A DspManager is made only when none exists; it is sized from the file length and
            // gets BtClient and this fragment as listener. setHasBt tells BtClient whether a
            // firmware update follows, and DSP data from the speaker goes to receiveDspData
            // through MainScope.
            val file = File(filePathDsp)
            dspManager = DspManager(filePathDsp, file.length(), btClient, this)
            btClient.setHasBt(otaUpdate != null)//开始升级Dsp后设置通知目前有固件升级

            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    MainScope().launch {
                        receiveDspData(data)
                    }
                }
            })
        }
    }

    override fun onSuccess() {
        // DSP success frees the DspManager and its receiver. With a firmware offer, the dialog
        // continues by clearing downloadUrlDsp and calling startUpdate; otherwise the whole update
        // finishes here through dialogStatuSuccess.
        activity?.runOnUiThread {
            isDsp = false;
            dspManager?.release()
            dspManager = null
            //升级完成后清除dsp升级接收的函数
            btClient.clearReceiverDsp()
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.apply {
                    downloadUrlDsp = ""
                    startUpdate()
                    titleUpdate()
                }
            } else {
                mOTAStatus = 5
                mViewModel.upgradeSuccess.setValue(ResourceUtils.getString(R.string.upgrade_success))
                BtsControlActivity.isSuccess = true
                BtsControlActivity.isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        // Called both by DspManager and by the view model's progress observer; it only updates the
        // dialog.
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    override fun onError(res: String) {
        // The DSP transfer is aborted and its receiver cleared before the popup; an empty message
        // falls back to the generic upgrade_failed text.
        BtsControlActivity.isSuccess = false
        mViewModel.upgradeFailed.setValue(UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR))
        dspManager?.abort()
        dspManager = null
        isDsp = false;
        btClient.clearReceiverDsp()
        reason = if (TextUtils.isEmpty(res)) ResourceUtils.getString(R.string.upgrade_failed) else res
        LogUtils.e("升级失败 onError $res")
        showUpgradeFailedDialog();
    }

    override fun onBusy() {
        // A busy DSP link is released and the whole DSP connect starts again, including its 4 s
        // wait and scan.
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    override fun onSendFail() {
        // Send failures count as errors only while an upgrade is running, and they use the generic
        // failure text.
        if (BtsControlActivity.isUpgrade) {
            onError("")
        }
    }

    private fun deviceReboot() {
    }

    fun onBluetoothRemoved() {
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }
}
