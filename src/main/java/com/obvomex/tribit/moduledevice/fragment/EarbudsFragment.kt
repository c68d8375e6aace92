/*
 * Runs the screen for one earbud device: it keeps the classic Bluetooth link up, queries the
 * device through the shared BtClient, decodes the returned byte frames into info, and draws
 * battery, firmware and noise-control state from them. It also runs firmware upgrades: startDfu
 * picks an upgrade path by device name, and each path reports progress, success or failure through
 * view model LiveData or through listener methods on this class. isUpgrade, isSuccess,
 * upgradeState and reconnect are shared by all paths, and most query and reconnect methods return
 * early while isUpgrade is true. getBinding assigns the lateinit mBinding and mViewModel, so it
 * must run before afterCreate.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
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
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.commondialog.dialog.NormalDialog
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
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.AmbientSoundActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.UiModeActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.AncUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.QueryBattert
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
import java.util.Arrays
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Implements the listener interfaces of the update dialog, network status, BlueToothReceiver, the
 * SPP connector and the OTA managers. Callbacks from every upgrade path therefore arrive on this
 * one fragment and update the same shared fields.
 */
@SuppressLint("MissingPermission")
class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    /**
     * Assigned in getBinding; every view access in this class goes through it.
     */
    lateinit var mBinding: FragmentEarbudsBinding
    /**
     * Fragment-scoped view model created in getBinding. Its LiveData fields carry device info,
     * firmware versions and OTA results back to the observers set up in initObserver.
     */
    lateinit var mViewModel: ViewModelDeviceInfo
    /**
     * Handler for the SPP upgrade path, created by startOta once the SPP connector reports a
     * connection. onConnectionStateChanged only creates one while this is null, and otaResult,
     * a2UpgradleFailed and a2CancelUpgreade set it back to null.
     */
    private var a2Handler: OtaHandler? = null

    /**
     * Command channel taken from the view model's device repository in startDfu. otaMana sends its
     * requests through it via sendRequest, and the callables registered on it are unregistered in
     * onDestroy.
     */
    private var commManager: DeviceCommManager? = null

    /**
     * Last UI mode value, read from payload[1] of a command 0x37 frame in bth95uiMode.
     */
    private var uimode = -1
    /**
     * FAQ entries parsed from the deviceSupport result. The help action passes them on and sees an
     * empty list until that result arrives.
     */
    private var support = ArrayList<SupportBean>()
    /**
     * Text shown by UpgradeFailedPopup. Failure paths set it before calling
     * showUpgradeFailedDialog; a path that does not set it shows the previous text.
     */
    private var reason = ""
    /**
     * Set by the connect button and passed to showSysBlueDialog once the connection retries run
     * out.
     */
    internal var isUserReconnect = false
    private var mSppConnector: SppConnector? = null
    /**
     * Depth level 1 to 5, chosen with rbOne to rbFive. setCustomView lights that many buttons, and
     * setEnvState sends the level with ancMode 0.
     */
    private var ancType = 0x01
    /**
     * 0 selects the depth setting held in ancType, and any other value selects the setting held in
     * outType. setAnc sends it with the level, and device reports in onDataReceived overwrite it.
     */
    private var ancMode = 0
    /**
     * Accumulates fields parsed from successive frames. refreshView hands it to updateData once
     * both battery values and fwVersion are present.
     */
    var info = InformationViewData()
    private var is3d = false
    /**
     * One of 1, 3 or 5, matching rbIn, rbOut and rbMove in setOutView.
     */
    private var outType = 0x01
    private var isNoNet = false

    /**
     * Retry budget shared by classic connects and OTA reconnects. checkedToConnect refills it when
     * a connect succeeds and spends it when one fails, while the OTA end codes for a dropped link
     * add to it.
     */
    private var reconnect = 3
    /**
     * Counts failure popups since the last success; showType receives the count.
     * dialogStatuSuccess and onDestroyView reset it.
     */
    private var failedCount = 0

    /**
     * Current day as an eight-digit number, built in the update observer. It stays 0 unless that
     * observer took the periodic branch, and the upgrade button and upgradeDismiss write it back
     * as the next notice day.
     */
    private var today = 0
    /**
     * True from updateDeviceInfo until deviceResult arrives. checkFireVersion does nothing in that
     * time, so no new version query starts while a sync is pending.
     */
    private var isUpdateVersion = false
    /**
     * Numeric firmware version from DateUtils.versionView, sent with the version query; set to 0
     * when the fetched version is empty.
     */
    private var version = 10000
    /**
     * Day after which a periodic upgrade prompt may show again. The update observer compares it
     * with today, and initParams loads it per model.
     */
    private var noticeDay = 20210723

    // 是否显示升级入口
    private var isShowUpgrade = false

    /**
     * Shared BtClient singleton; classic commands, the received-data stream and the connected
     * thread all come from it.
     */
    internal lateinit var btClient: BtClient
    private var isStep = false
    /**
     * Latest upgrade info from the update observer. phoneBattery checks isInitialized before using
     * it, but retry reads it directly and needs it set.
     */
    private lateinit var lastUpgrade: LastUpgradeInfo

    // 是否已经升级
    private var isUpgrade = false
    /**
     * Local path of the chosen firmware file, resolved in onStartDfu and read by the file-based
     * upgrade paths. It keeps its old value when a Uri cannot be resolved.
     */
    internal var filePath = ""

    /**
     * OTA manager of the command-channel path, built in startDfu with this fragment as request
     * delegate and event listener. It is set back to null on finish, error, refusal or teardown,
     * and the delayed start in startDfu checks for that.
     */
    private var otaMana: com.galvozo.fota.OtaManager? = null
    /**
     * Rebuilt on every showUpgradeFailedDialog call; failedDialogDismiss checks isInitialized
     * before touching it.
     */
    private lateinit var dialogFailed: BasePopupView
    private var isOut = false
    /**
     * OTA manager of the BtClient-receiver path in startDfu; onSuccess and onError release it.
     */
    internal var otaManager: OtaManager? = null
    private var fwChecksum: ByteArray? = null
    /**
     * Four checksum bytes taken from the firmware file in readOtaFile; null when the file is
     * shorter than 0x3C bytes.
     */
    private var fileChecksum: ByteArray? = null
    /**
     * Set by the success paths and read by normalView and dialogStatuSuccess, which show the
     * success state only while it is true.
     */
    private var isSuccess = false
    private var isRetryUpgrade = false

    // 是否已经连接蓝牙
    private var isBlueSet = false

    /**
     * Created once by upgradeDialog and kept for the life of the fragment. Many methods test
     * isInitialized first, but startDfu and showUpgradeFailedDialog use it directly and need it
     * created.
     */
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    /**
     * Limits checkFireVersion to one version query per view; onDestroyView clears it.
     */
    private var hasCheckVersion = false
    /**
     * Upgrade stage, set from progressData and the OTA callbacks: 0 idle or failed, 1 upload, 2
     * validation, 3 reboot, 4 end. updateUpgradeView treats a link drop below 3 as a failure, and
     * normalView closes the progress bar above 1.
     */
    private var upgradeState=0

    /**
     * Runs after getBinding, so mBinding, mViewModel and the observers already exist. It draws the
     * first state from the device bean and starts the link and support queries.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        // The address is handed over before any of the view model queries below is issued.
        mViewModel.currentAddress = device.address

        val ivIcon = mBinding.root.context
        UpdateUtils.deviceImage(ivIcon, device.blueName, mBinding.ivIcon)

        // Besides drawing battery levels, this sets the title, pushes device into the view model
        // and derives version.
        batteryView()
        // The help icon opens help only while the network is up, and uses whatever support entries
        // have been parsed by then.
        titleBar.addActionIcon(R.drawable.ic_title_bar_help, "help") {
            if (NetworkUtils.isConnected()) {
                UpdateUtils.goDeviceHelp(
                    device.blueName,
                    support
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
            }
        }
        // Paired with the unregister call in onDestroy; network returns arrive in
        // onConnected(networkType).
        NetworkUtils.registerNetworkStatusChangedListener(this)

        BlueToothReceiver.activityDevice
        // The receiver gets this fragment as its BluetoothListener; the instance itself is not
        // kept in a field.
        BlueToothReceiver(ivIcon, this)
        initStrings()

        // btClient is lateinit, so nothing above this point may use it.
        btClient =
            BtClient.getInstance(TribitApp.getInstance())
        // Every non-null frame goes to onDataReceived, which drops frames for other addresses or
        // while another activity is on top.
        btClient.getReceiveData().observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }
        envView()
        // Fetches the SPP connector used later by the SPP upgrade path.
        initSpp()

        lifecycleScope.launch {
            // drop a connection that belongs to another device before reconnecting
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                delay(50)
            }
            // A reconnect is attempted only while the system already reports a classic connection;
            // otherwise nothing is started here.
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                normalReconnect()
                // Battery polling starts for this one model only, once per afterCreate, and loops
                // until lifecycleScope is cancelled.
                if(device.blueName=="Tribit FlyBuds C3"){
                    queryBattery()
                }
            }
        }

        // The answer arrives in the deviceSupport observer, which fills support.
        mViewModel.querySupportDevice(device.blueName, this)
        // For this model and version string the firmware check runs at once. Other devices reach
        // checkFireVersion from the deviceInfo observer, updateData or onDeviceName.
        if (device.blueName == "Tribit FlyBuds C1" && device.version == "10037") {
            checkFireVersion()
        }
    }

    /**
     * Chooses the visible noise-control row from the model name. The first branch always shows
     * rlEnv, the next shows it only when DateUtils.versionView gives at least 10039, the third
     * shows the 3D row and rlEnvNew and leaves rlEnv as it is, and every other name hides rlEnv.
     */
    private fun envView() {
        when (device.blueName) {
            "Tribit FlyBuds C1 Pro", "Tribit QuietPlus 81" -> {
                mBinding.rlEnv.visibility = View.VISIBLE
            }
            "Tribit MoveBuds H1" -> {
                if (DateUtils.versionView(device.version) >= 10039) {
                    mBinding.rlEnv.visibility = View.VISIBLE
                }
            }
            "Tribit FlyBuds C3"->{
                mBinding.ll3d.visibility=View.VISIBLE
                mBinding.rlEnvNew.visibility =View.VISIBLE
            }
            else -> {
                mBinding.rlEnv.visibility = View.GONE
            }
        }
    }

    /**
     * Reconnects the classic link unless an upgrade is running. It acts only when this device is
     * the current page in DeviceControlActivity: index 1 for the model checked first when hasSound
     * is true, and index 0 otherwise.
     */
    internal fun normalReconnect() {
        if (!isUpgrade) {
            val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            var current = false
            if (device.blueName == "Tribit FlyBuds C1 Pro") {
                current =
                    if (DeviceControlActivity.hasSound) DeviceControlActivity.current == 1 else DeviceControlActivity.current == 0
            } else {
                current = DeviceControlActivity.current == 0
            }
            if (current) {
                // Without a classic link the disconnected page is shown. The listed models are
                // exempt and go on to the bond check even when no classic link is reported.
                if (!BlueToothReceiver.isConnectClassicBT(device.address)
                    && device.blueName != "FlyBuds 3"
                    && device.blueName != "Tribit OpenGo"
                    && device.blueName != "LE_Tribit OpenGo"
                    && device.blueName != "Tribit QuietPlus 81"
                    && device.blueName != "Tribit FlyBuds C3"
                ) {
                    blueDisconnect()
                } else {
                    // A device without a bond is only asked to bond, and this call does not
                    // connect it. A bond still in progress matches neither branch, so nothing
                    // happens.
                    if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                        remoteDevice.createBond()
                    } else {
                        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                            checkedToConnect(remoteDevice)
                        }
                    }

                }
            }
        }
    }

    /**
     * Queries the firmware version through the view model only when DeviceControlActivity is on
     * top, no update dialog exists yet, no version sync is pending, and both network and device
     * are connected.
     */
    private fun checkFireVersion() {
        if (ActivityUtils.getTopActivity() is DeviceControlActivity
            && !::mDeviceUpdateDialog.isInitialized
            && !isUpdateVersion
            && NetworkUtils.isConnected()
            && device.isConnected
        ) {
            // The query name depends on earbudsType, set in updateData. An empty map, no entry or
            // type 3 keeps blueName, and any other stored type, such as 4, appends "_1".
            var deviceName = if (UpdateUtils.earbudsType.size == 0) {
                //默认不带1
                device.blueName
            } else {
                val check = UpdateUtils.earbudsType[device.address]
                if (check != null && check == 3) {
                    device.blueName
                } else if (UpdateUtils.earbudsType[device.address] != null) {
                    device.blueName + "_1"
                } else {
                    device.blueName
                }
            }

            // A name containing "LE_" keeps only its second underscore-separated part, e.g.
            // "LE_Name" becomes "Name" and "LE_Name_1" also becomes "Name".
            if (deviceName.contains("LE_"))
                deviceName = deviceName.split("_")[1]
            //区分单独耳机
            if (!UpdateUtils.isSingle && !hasCheckVersion) {
                version = DateUtils.versionView(device.version)
                val mContext = context
                // hasCheckVersion is set only once a context is available, so a call made without
                // one does not use up the single query per view.
                if (mContext != null) {
                    hasCheckVersion = true
                    mViewModel.queryFireVersion(
                        this,
                        deviceName,
                        mContext.packageName,
                        version
                    )
                }
            }
        }
    }

  /**
   * Draws battery state from the strings device.left and device.right, and sets
   * UpdateUtils.isSingle and EqListUtil.isLowBattery, which gate the upgrade button. Non-empty
   * strings must parse as Int, or toInt throws.
   */
  private fun batteryView() {//电量显示
    if (device != null) {
      setTitleBar(device!!.name)
      titleBar.setNavigationOnClickListener { ActivityUtils.getTopActivity().finish() }
      mViewModel.device.value = device
      // This model has one battery bar driven by left; an empty value shows 0% directly.
      if (device!!.blueName == "Tribit QuietPlus 81") {
        mBinding.llBattery.visibility = View.GONE
        mBinding.rlBattery.visibility = View.VISIBLE
        if (TextUtils.isEmpty(device!!.left)) {//备注:当这个值是空的时候直接显示0%不走图标逻辑
          leftNull1()
        } else {
          battertView(device!!.left.toInt())
        }
      } else {
        mBinding.llBattery.visibility = View.VISIBLE
        mBinding.rlBattery.visibility = View.GONE
        if (TextUtils.isEmpty(device!!.left)) {
          leftNull()
        } else {
          val left = device!!.left.toInt()
          // Only 1 to 100 counts as a level. 0, the -1 set by the observers and any other value go
          // to leftNull, which marks the device as single.
          if (left in 1..100) {
            mBinding.tvLeft.text = "$left%"
            mBinding.pbLeft.progress = left
            mBinding.ivLeft.setImageResource(R.mipmap.device_founds_equ_left)
            // 1 to 20 marks low battery, and a higher level does not clear the flag here. For
            // example, left 15 and right 80 leave isLowBattery true, even after the final check
            // below.
            if (left in 1..20) {
              EqListUtil.isLowBattery = true
              mBinding.pbLeft.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options_error)
            } else {
              mBinding.pbLeft.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options)
            }
          } else {
            leftNull()
          }
        }

        if (TextUtils.isEmpty(device!!.right)) {
          rightNull()
        } else {
          val right = device!!.right.toInt()
          if (right in 1..100) {
            mBinding.tvRight.text = "$right%"
            mBinding.pbRight.progress = right
            mBinding.ivRight.setImageResource(R.mipmap.device_found_equ_right)
            if (right in 1..20) {
              EqListUtil.isLowBattery = true
              mBinding.pbRight.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options_error)
            } else {
              mBinding.pbRight.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options)
            }
          } else {
            rightNull()
          }
        }
        // Final pass over the flags. With both values empty, the model named here counts as single
        // and the others do not. With both present, the flags are cleared only when both levels
        // exceed 20 or both are below 1. So left 50 and right -1 keep isSingle true from
        // rightNull, while -1 and -1 clear it.
        if (TextUtils.isEmpty(device!!.left) && TextUtils.isEmpty(device!!.right)) {
          if (device!!.blueName == "Tribit FlyBuds C1 Pro") {
            UpdateUtils.isSingle = true
          } else {
            UpdateUtils.isSingle = false
            EqListUtil.isLowBattery = false
          }
        } else if (!TextUtils.isEmpty(device!!.left) && !TextUtils.isEmpty(device!!.right)) {
          // only compare levels when both earbuds report a value
          if (device!!.left.toInt() > 20 && device!!.right.toInt() > 20 || (device!!.left.toInt() < 1 && device!!.right.toInt() < 1)) {
            UpdateUtils.isSingle = false
            EqListUtil.isLowBattery = false
          }
        }
      }
    }
    // version is derived from device.version on every call, outside the null check.
    version = DateUtils.versionView(device!!.version)//本地版本号
  }

  /**
   * Single-bar variant: progress is set before the range check. Values 0 to 100 are shown, and 20
   * or below turns the bar red; the same branch sets or clears isLowBattery. Anything else falls
   * back to leftNull.
   */
  private fun battertView(left: Int) {//设置电池进度条
    mBinding.ivBattery.progress = left
    if (left in 0..100) {
      mBinding.tvBattery.text = "$left%"
      if (left <= 20) {
        EqListUtil.isLowBattery = true
        mBinding.ivBattery.progressDrawable =
          ResourceUtils.getDrawable(R.drawable.progressbar_device_battery_view_red)
      } else {
        EqListUtil.isLowBattery = false
        mBinding.ivBattery.progressDrawable =
          ResourceUtils.getDrawable(R.drawable.progressbar_device_battery_view)
      }
    } else {
      leftNull()
    }
  }

  /**
   * Shows 0% without touching isSingle, unlike leftNull.
   */
  private fun leftNull1() {//设置电池进度条
    mBinding.tvBattery.text = "0%"
    mBinding.ivBattery.progress = 0
  }

  /**
   * A missing right level counts as a single earbud, so the upgrade button then shows the
   * single-earbud dialog.
   */
  private fun rightNull() {
    UpdateUtils.isSingle = true
    mBinding.tvRight.text = ""
    mBinding.pbRight.progress = 0
    mBinding.ivRight.setImageResource(R.mipmap.device_found_equ_right_null)
  }

  /**
   * Left-side counterpart of rightNull, also marking the device as single.
   */
  private fun leftNull() {
    UpdateUtils.isSingle = true
    mBinding.tvLeft.text = ""
    mBinding.pbLeft.progress = 0
    mBinding.ivLeft.setImageResource(R.mipmap.device_founds_equ_left_null)
  }

  /**
   * The stored notice day is read only when "device_info1" holds a value. The key includes
   * blueName, so each model keeps its own day, and the default equals the field's initial value.
   */
  override fun initParams(bundle: Bundle?) {
    if (!TextUtils.isEmpty(SPUtils.getInstance().getString("device_info1"))) {
      noticeDay = SPUtils.getInstance().getInt("upgrade_notice_day" + device!!.blueName, 20210723)//设备升级操作
    }
    // This registration is undone in onDestroy; the @Subscribe methods below receive events on the
    // main thread.
    EventBus.getDefault().register(this)
  }

  /**
   * The view model is scoped to this fragment through an application factory. Listeners and
   * observers are attached here, before afterCreate triggers any query.
   */
  override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_earbuds, container, false)
    val factory = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    mViewModel = ViewModelProvider(this, factory).get(ViewModelDeviceInfo::class.java)
    mBinding.viewmodel = mViewModel
    // With a lifecycle owner set, the layout's bindings follow the view model's LiveData.
    mBinding.lifecycleOwner = this
    initListener()
    initObserver()
    return mBinding
  }

    private fun initObserver() {

        mViewModel.observer(this)
        // An upgrade offer is stored in lastUpgrade. Period 0 shows the entry at once, period 1
        // shows it only on a day later than noticeDay, and other periods show nothing.
        mViewModel.update.observe(this) {
            if (it != null) {
                lastUpgrade = it
               when(it.upgradeCheckPeriod){
                    0 ->{
                        showUpgradeView()
                    }
                   1->{
                       // The first ten characters are the date part; removing the dashes turns it
                       // into an eight-digit number comparable with noticeDay.
                       val nowTime =  TimeUtils.getNowTime()
                       val time = nowTime.substring(0, 10)
                       today = time.replace("-", "").toInt()
                       if(today > noticeDay){
                           showUpgradeView()
                       }
                   }
                }
            }
        }

        // A report with fwVersion takes its third underscore-separated part as the version, so
        // fwVersion must contain at least two underscores. Missing battery values become "-1",
        // which batteryView draws as empty.
        mViewModel.deviceInfo.observe(this){
           if (it != null){

                if (!it.fwVersion.isNullOrEmpty()){
                    device.version = it.fwVersion.split("_")[2]

                    if (it.left!=null){
                        device.left = it.left
                    }else{
                        device.left = "-1"
                    }
                    if (it.right!=null){
                        device.right = it.right
                    }else{
                        device.right = "-1"
                    }
                    batteryView()
                }

                // Once info has arrived, the firmware check is tried, unless the update dialog has
                // already been created.
                if (ActivityUtils.getTopActivity() is DeviceControlActivity){
                    if (!::mDeviceUpdateDialog.isInitialized){
                        checkFireVersion()
                    }
                }
           }
        }

        // A non-empty value replaces the version only when its third part differs, while an empty
        // value stores "???" and version 0. Either way updateDeviceInfo syncs the result and
        // blocks further checks until deviceResult.
        mViewModel.fireVersions.observe(this){

            if (!it.isNullOrEmpty()){
                if (device.version != it.split("_")[2]){
                    device.version = it.split("_")[2]
                    device.versionName = it.split("_")[2]
                    version =  DateUtils.versionView(device.version)
                }
            }else{
                device.version = "???"
                version = 0
            }
            updateDeviceInfo()
        }

        // Maps upgrade stage labels to upgradeState and dialog content. Cancel is hidden for every
        // label and shown again only on COMPLETE; nothing happens before the update dialog exists.
        mViewModel.progressData.observe(this){
            if (it != null) {
                if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.apply {
                    showCancel(false)
                    when(it.label){
                        "UPLOAD" -> {
                            failedDialogDismiss()
                            connectView()
                            upgradeState = 1
                            setUploadProgress(it.progressForProgressBar)
                        }
                        "VALIDATION" -> {
                            failedDialogDismiss()
                            connectView()
                            upgradeState = 2
                            progressEnd()
                            setDownloadStatu(ResourceUtils.getString(R.string.checking))
                        }
                        "REBOOT" -> {
                            upgradeState = 3
                            mDeviceUpdateDialog!!.progressEnd()
                            setDownloadStatu("REBOOT...")
                        }
                        "END" -> {
                            failedDialogDismiss()
                            upgradeState = 4
                            // END sets isSuccess before normalView, which then shows the success
                            // state if isUpgrade is still true.
                            isSuccess = true
                            normalView()
                        }
                        "COMPLETE" -> {
                            mDeviceUpdateDialog?.showCancel(true)
                        }
                    }
                }
            }
        }

        // The error text comes from the error object when present, else from the status name. The
        // popup is shown only while isUpgrade is true, and in that case reason is replaced by the
        // timeout text, whatever the sender set.
        mViewModel.upgradeFailed.observe(this){
            if (it != null){
                isSuccess = false
                upgradeState = 0

                var error = if (it.error != null) {
                    it.error!!.string
                } else {
                    it.errorStatus.name
                }
                LogUtils.d("升级报错-- ${it.errorStatus} 错误信息${it.error}")

                if (isUpgrade){
                    reason = ResourceUtils.getString(R.string.update_timeout)
                    showUpgradeFailedDialog()
                    upgradeErrorLog(error)
                }

            }
        }

        // Any non-empty string counts as success. isUpgrade is cleared after upgradeSuccessView,
        // because the normalView call inside it shows success only while isUpgrade is still true.
        mViewModel.upgradeSuccess.observe(this){
            if (!it.isNullOrEmpty()){
                isSuccess = true

                failedDialogDismiss()
                upgradeSuccessView()
                isUpgrade = false

                // This re-query works only because isUpgrade was just cleared; deviceInfo returns
                // early during an upgrade.
                if (device.blueName == "Tribit MoveBuds H1"){
                    deviceInfo()
                }
            }
        }

        mViewModel.upgradeStates.observe(this){
            if (!it.isNullOrEmpty()){
            }
        }

        // A finished connection triggers an info query, unless an upgrade owns the link.
        mViewModel.connectStates.observe(this){
           if (it.isDone){
            if (!isUpgrade){
                    deviceInfo()
                }
            }
        }

        // Any result ends the pending version sync and lets checkFireVersion run again.
        mViewModel.deviceResult.observe(this){
           if (it != null){
               isUpdateVersion  = false
           }
        }

        // productFaqUrl holds a JSON list of SupportBean, and support is replaced only when that
        // string is non-empty.
        mViewModel.deviceSupport.observe(this){
            if (it != null){
                val type = object : TypeToken<List<SupportBean>?>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val cityList =  GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(cityList)
                }
            }
        }

        // Acts only while page 0 of DeviceControlActivity is current. On state 1 with the view
        // model connected, the OTA link's address is saved under "ble_address" plus the classic
        // address; startDfu later reads it to connect directly.
        mViewModel.otaConnectionMLD.observe(this){ connection ->
            if (DeviceControlActivity.current != 0) return@observe
            if (connection.state == 1) {
                if (mViewModel.isConnected()){
                    SPUtils.getInstance().put("ble_address"+device.address,connection.device?.address)
                    mViewModel.initOtaManager()
                    LogUtils.d("设备信息-- ${mViewModel.otaManager?.deviceInfo?.toString()}")
                    // Helper setup and the info query wait until the fragment is resumed.
                    lifecycleScope.launch {
                        lifecycle.withResumed {
                            // The OTA manager callback is registered by initOtaManager above; this
                            // registers the view model's event callback on the helper (a repeat
                            // registration is ignored).
                            mViewModel.initHelper()
                            // Version query: the device info query reports the firmware version.
                            deviceInfo()
                        }
                    }
                }
            }
        }

       // Only page 0 reacts. State 1 shows the checking text and state 2 is ignored. State 0
       // carries an end code that decides between success, a reconnect and a failure popup.
       mViewModel.otaStateMLD.observe(this) { state ->

           if (DeviceControlActivity.current != 0)  return@observe
           LogUtils.d("OTA升级状态-- ${state.state}")
           when (state.state) {
               1 -> {
                   // 升级检测
                   setUpgradeCheck()
               }

               2 -> {

                   val progress: OTAWorking = state as OTAWorking
                   return@observe
               }
               0 -> {
                   LogUtils.d("OTA升级状态-- 结束 ${(state as OTAEnd).code}")
                   when ((state as OTAEnd).code) {
                       0 -> {
                           reconnect = 0
                           isSuccess = true
                           //标记升级结束
                           BtsControlActivity.isUpgrade = false
                           dialogStatuSuccess()
                           return@observe
                       }
                       // 连接中断：重连，超过次数后提示失败
                       4114, 20481 -> {
                           // reconnect is the same field that checkedToConnect sets, so the
                           // retries left depend on its value when the drop arrives. Starting from
                           // 0, three drops are retried; the fourth shows the failure popup with
                           // reason "20481" and resets the counter.
                           reconnect += 1
                           if (reconnect <= 3) {
                               lifecycleScope.launch {
                                   lifecycle.withResumed {
                                       // Tears down OTA and the link, then connects the device
                                       // again.
                                       mViewModel.cancelOTA()
                                       mViewModel.disconnect(mBinding.root.context)
                                       mViewModel.connectDevice(
                                           btClient.bluetoothAdapter.getRemoteDevice(device.address)
                                       )
                                   }
                               }
                           }else{
                               reason = "20481"
                               showUpgradeFailedDialog()
                               reconnect = 0
                           }

                           return@observe
                       }
                       // 这些结束码不提示失败
                       1048575, 16392, 20485 -> {
                       }
                       else -> { // 升级失败
                           // The popup shows whatever reason was set last.
                           showUpgradeFailedDialog()
                       }
                   }
               }
           }

       }
    }

    /**
     * 初始化升级检查提示
     */
    private fun setUpgradeCheck() {
        // Only updates the status text when the dialog already exists.
        if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.blue_check_update))
    }

    /**
     * The listed models go straight to dialogStatuSuccess. Others go through normalView, which
     * first restores the connected page and then does the same when isSuccess and isUpgrade hold.
     */
    private fun upgradeSuccessView() {
        if (device.blueName == "Tribit FlyBuds C1 Pro" ||
            device.blueName == "FlyBuds 3" ||
            device.blueName == "Tribit OpenGo" ||
            device.blueName == "LE_Tribit OpenGo" ||
            device.blueName == "Tribit QuietPlus 81" ||
            device.blueName == "Tribit FlyBuds C3"
        ) {
            dialogStatuSuccess()
        } else {
            normalView()
        }
    }

    /**
     * 显示设备升级的入口
     */
    private fun showUpgradeView() {
        // The entry is shown only while the classic link is up; isShowUpgrade records that it was
        // shown.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            mBinding.rlUpgrade.visibility = View.VISIBLE
            isShowUpgrade = true
        }
    }

    /**
     * 升级失败问题记录
     * @param error String
     */
    private fun upgradeErrorLog(error: String) {
        // Writes the failure into the problem log in a lifecycleScope coroutine, with type 3 and
        // the current device identity.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(
                    device.blueName, device.address
                ), error, "设备控制页面"
            )
        }
    }

    /**
     * Pushes name, model, version and address to equipSynch, and keeps isUpdateVersion true until
     * deviceResult clears it. It also refreshes the noise-control row, the host activity and the
     * local database row. The cast requires DeviceControlActivity as host.
     */
    private fun updateDeviceInfo() {
        isUpdateVersion = true
        mViewModel.equipSynch(this, device.name, device.blueName, device.version, device.address)
        if ((device.blueName == "Tribit MoveBuds H1") && (DateUtils.versionView(device.version) >= 10039)) {
            mBinding.rlEnv.visibility = View.VISIBLE
        }
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.rlEnv.visibility = View.VISIBLE
        }

        (activity as DeviceControlActivity).updateDevice(device)
        updateName()
    }

    private fun updateName() {
        // findFirst's result is used without a null check, so a row with this MAC must exist. The
        // row is marked needUpload and saved back under the same MAC condition.
        val deviceBean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        deviceBean.equipName = device.name
        deviceBean.firmwareVersion = device.version
        deviceBean.equipActiveTime = TimeUtils.getNowTime()
        deviceBean.needUpload = true
        LogUtils.d("设备名称更新--" + deviceBean.saveOrUpdate("mac=?", device.address))
    }

    /**
     * Re-reads the link on every resume. With a classic connection, the content page is restored
     * and info is queried, and without network netDisconnected still keeps the content visible.
     * With no connection, the disconnected page shows and BtClient's connections are closed.
     */
    override fun onResume() {
        super.onResume()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            deviceInfo()
            isBlueSet = device.isConnected
            if (!NetworkUtils.isConnected()) {
                LogUtils.d("蓝牙onResume blueDisconnect")
                netDisconnected()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * 查询设备信息
     */
    fun deviceInfo() {
        // Asks the device for its info and, for some models, its ANC, environment and UI mode. It
        // is skipped during an upgrade or while another activity is on top.
        if (isUpgrade) {
            return
        }
        val top = ActivityUtils.getTopActivity()
        if (top != null && top is DeviceControlActivity) {
            LogUtils.d("查询设备信息 deviceInfo")
            lifecycleScope.launch {
                // If BtClient's connected thread is missing or belongs to another address, a
                // reconnect starts instead and no query is sent.
                val client = btClient.mConnectedThread
                if (client != null && client.address == device.address) {
                    //延时50ms执行
                    delay(50)
                } else {
                    delay(50)
                    normalReconnect()
                    return@launch
                }
                btClient.deviceInfo(device.blueName)
                // For these three models the extra commands follow, each separated by a 50 ms
                // pause.
                if ((device.blueName == "Tribit FlyBuds C1 Pro") || (device.blueName == "Tribit MoveBuds H1") || (device.blueName == "Tribit FlyBuds C3")) {
                    btha2()
                    delay(50)
                    btClient.getEvnMode(device.blueName)
                    delay(50)
                    btClient.getUiMode(device.blueName)
                }
                if (device.blueName == "Tribit QuietPlus 81") {
                    btClient.getEvnMode(device.blueName)
                }
            }
        }

    }

    /**
     * Applies only to the model named here. A stored anc_switch makes AncUtil.switchAnc resend the
     * mode; otherwise the stored anc_mode minus one is drawn. The default of 0 becomes -1, which
     * btha2EnvView ignores.
     */
    private fun btha2() {
        if (device.blueName == "Tribit FlyBuds C1 Pro") {
            if (SPUtils.getInstance().getBoolean("anc_switch" + device.address, false)) {
                AncUtil.switchAnc(lifecycleScope, device, btClient)
            } else {
                btha2EnvView(SPUtils.getInstance().getInt("anc_mode" + device.address, 0) - 1)
            }
        }
    }

    /**
     * 初始化多语言
     */
    private fun initStrings() {
        // Sets the texts in code from current-locale resources; the 3D label is a fixed string.
        mBinding.tvUpgrade.text = ResourceUtils.getString(R.string.new_version_available)
        mBinding.tvUpgradeNow.text = ResourceUtils.getString(R.string.dialog_upgrade_now)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_device_connected)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.blue_disabled)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_bluetooth)
        mBinding.tvEnv.text = ResourceUtils.getString(R.string.anc_environment)
        mBinding.tvUi.text = ResourceUtils.getString(R.string.device_ui)
        mBinding.tv1.text = ResourceUtils.getString(R.string.general)
        mBinding.tv2.text = ResourceUtils.getString(R.string.comfortable)
        mBinding.tv3.text = ResourceUtils.getString(R.string.max)
        mBinding.tv3d.text = "X-3D"
        mBinding.tvStep.text = ResourceUtils.getString(R.string.adaptive)
        mBinding.tvOut.text = ResourceUtils.getString(R.string.sound_recording)
        mBinding.rbMove.text = ResourceUtils.getString(R.string.do_sport)
        mBinding.rbOut.text = ResourceUtils.getString(R.string.adaptive_air)
        mBinding.rbIn.text = ResourceUtils.getString(R.string.adaptive_ai)
    }

    // Wires up the click and checked-change listeners of the fragment's views.
    private fun initListener() {
        mBinding.ivUpgradeCancel.setOnClickListener {
            upgradeDismiss()
        }

        // Checks run in order: app version, single earbud, earbud low battery, then the phone's
        // battery in phoneBattery. Storing today hides the periodic prompt until a later day.
        mBinding.tvUpgradeNow.setOnClickListener {
            if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                if (UpdateUtils.isSingle) {
                    DialogDefault.showSingleDialog(mBinding.root.context)
                    return@setOnClickListener
                }
                if (EqListUtil.isLowBattery) {
                    showLowBatteryDialog()
                    return@setOnClickListener
                }
                SPUtils.getInstance().put("upgrade_notice_day" + device.blueName, today)
                phoneBattery()
            }
        }

        // isFastClick gates repeated taps. The button stays disabled until blueDisconnect
        // re-enables it. With Bluetooth off and never connected, the adapter is switched on;
        // otherwise system Bluetooth settings open. reconnectCheck runs in either case.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                isUserReconnect = true
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connecting)
                mBinding.llNoBluetooth.btnConnect.isEnabled = false
                if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    BluetoothAdapter.getDefaultAdapter().enable()
                } else {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                lifecycleScope.launch {
                    reconnectCheck(this@EarbudsFragment)
                }
            }
        }

        mBinding.rlEnv.setOnClickListener {
            if (PrivateTextUtil.isFastClick_500()) {
                ActivityUtils.startActivity(AmbientSoundActivity::class.java)
            }
        }

        mBinding.rlUi.setOnClickListener {
            if (device.blueName == "Tribit OpenGo"
                || device.blueName == "LE_Tribit OpenGo"
                || device.blueName == "Tribit QuietPlus 81"
                || device.blueName == "Tribit FlyBuds C3"
            ) {
                ActivityUtils.startActivity(UiModeSettingActivity::class.java)
            } else {
                ActivityUtils.startActivity(UiModeActivity::class.java)
            }
        }

        mBinding.ivHelp3d.setOnClickListener {
            DialogDefault.showX3dDialog(mBinding.root.context)
        }
        // The checked id maps to mode 0, 1 or 2, with any unknown id giving 0. It recolors the
        // labels and shows lnAnc only for 1. The radios then stay unclickable until a command 0x2c
        // frame re-enables them two seconds later.
        mBinding.rgEnv.setOnCheckedChangeListener { _, checkedId ->
            val type = when (checkedId) {
                R.id.tv1 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.lnAnc.visibility = View.GONE
                    0
                }

                R.id.tv2 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.lnAnc.visibility = View.VISIBLE
                    SPUtils.getInstance().put("anc_custom" + device.blueName, 1)
                    1
                }

                R.id.tv3 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.lnAnc.visibility = View.GONE
                    2
                }

                else -> 0
            }

            btClient.io?.send(Bth101Util.setEnvMode(type))
            mBinding.rgEnv.children.forEach {
                it.isClickable = false
            }
            LogUtils.d("setEnvMode: $type")
        }

        // Each depth button sets the level and redraws; setEnvState then stores it and sends it
        // with ancMode 0.
        mBinding.rbOne.setOnClickListener {
            ancType = 1
            setCustomView()
            setEnvState()
        }

        mBinding.rbTwo.setOnClickListener {
            ancType = 2
            setCustomView()
            setEnvState()
        }

        mBinding.rbThree.setOnClickListener {
            ancType = 3
            setCustomView()
            setEnvState()
        }

        mBinding.rbFour.setOnClickListener {
            ancType = 4
            setCustomView()
            setEnvState()
        }

        mBinding.rbFive.setOnClickListener {
            ancType = 5
            setCustomView()
            setEnvState()
        }

        // Reacts only to becoming checked. setOutView also sets isChecked in code, and a
        // CompoundButton listener fires on such a change too. A redraw that checks a different
        // radio therefore also stores and sends that mode.
        mBinding.rbMove.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 5
                setOutView()
                setOutState()
            }
        }

        mBinding.rbOut.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 3
                setOutView()
                setOutState()
            }
        }

        mBinding.rbIn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 1
                setOutView()
                setOutState()
            }
        }

        // Restores the stored depth, default 1, and only redraws; nothing is sent to the device
        // here.
        mBinding.lnStep.setOnClickListener {
            LogUtils.d("setCustomView")
            ancMode = 0
            ancType = SPUtils.getInstance().getInt("anc_deep" + device.address, 1)
            setCustomView()
            SPUtils.getInstance().put("anc_custom" + device.address, 1)
        }

        // Restores the stored out type. setOutView then checks the matching radio, which can fire
        // that radio's listener and send the mode.
        mBinding.lnOut.setOnClickListener {
            LogUtils.d("setOutView")
            ancMode = 1
            outType = SPUtils.getInstance().getInt("anc_type" + device.address, 1)
            setOutView()
            SPUtils.getInstance().put("anc_custom" + device.address, 2)
        }

        // Works only with a classic link: it toggles is3d, redraws, stores the value and sends it.
        // refresh3d updates the same state from device reports.
        mBinding.iv3d.setOnClickListener {
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                is3d = !is3d
                DateUtils.updateView(is3d, mBinding.iv3d)
                SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                btClient.io?.send(Bth101Util.set3D(is3d))
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_not_connect))
            }
        }
    }

    /**
     * ancMode is set to 1 before setAnc, which reads the field; the choice is stored per address
     * under anc_type.
     */
    private fun setOutState() {
        mBinding.ivStep.setImageResource(R.mipmap.ic_notchoose)
        mBinding.ivOut.setImageResource(R.mipmap.ic_tochoose)
        isOut = true
        isStep = false
        ancMode = 1
        SPUtils.getInstance().put("anc_type" + device.address, outType)
        setAnc(outType)
        LogUtils.d("setOutState: $outType $ancMode")
    }

    /**
     * Depth counterpart of setOutState: ancMode 0, stored under anc_deep.
     */
    private fun setEnvState() {
        mBinding.ivStep.setImageResource(R.mipmap.ic_tochoose)
        mBinding.ivOut.setImageResource(R.mipmap.ic_notchoose)
        ancMode = 0
        SPUtils.getInstance().put("anc_deep" + device.address, ancType)
        setAnc(ancType)
        LogUtils.d("setEnvState: $ancType $ancMode")
    }

    /**
     * Draws the out setting: all depth buttons dark and the radio for outType checked. Values
     * other than 1, 3 and 5 leave the radios unchanged.
     */
    private fun setOutView() {
        mBinding.ivStep.setImageResource(R.mipmap.ic_notchoose)
        mBinding.ivOut.setImageResource(R.mipmap.ic_tochoose)
        mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        when (outType) {
            1 -> {
                mBinding.rbMove.isChecked = false
                mBinding.rbOut.isChecked = false
                mBinding.rbIn.isChecked = true
            }
            3 -> {
                mBinding.rbMove.isChecked = false
                mBinding.rbOut.isChecked = true
                mBinding.rbIn.isChecked = false
            }
            5 -> {
                mBinding.rbMove.isChecked = true
                mBinding.rbOut.isChecked = false
                mBinding.rbIn.isChecked = false
            }
        }
        LogUtils.d("setOutView: $isOut $ancMode")
    }

    /**
     * Draws the depth setting: all out radios unchecked and the first ancType depth buttons white,
     * e.g. ancType 3 lights rbOne to rbThree. Values outside 1 to 5 leave the backgrounds
     * unchanged.
     */
    private fun setCustomView() {
        mBinding.ivStep.setImageResource(R.mipmap.ic_tochoose)
        mBinding.ivOut.setImageResource(R.mipmap.ic_notchoose)
        mBinding.rbMove.isChecked = false
        mBinding.rbOut.isChecked = false
        mBinding.rbIn.isChecked = false
        when (ancType) {
            1 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            2 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            3 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            4 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            5 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.white))
            }
        }
    }

    private fun upgradeDismiss() {
        // INVISIBLE keeps the entry's space in the layout, and storing today delays the periodic
        // prompt until a later day.
        mBinding.rlUpgrade.visibility = View.INVISIBLE
        SPUtils.getInstance().put("upgrade_notice_day" + device.blueName, today)
    }

    private fun setAnc(ancType: Int) {
        // Sends nothing when BtClient has no io; callers must set ancMode first.
        btClient.io?.send(Bth101Util.setAnc(ancType, ancMode))
    }

    /**
     * 1 means on and any other value means off; the raw Int is stored per address.
     */
    private fun refresh3d(isOpen: Int){
        SPUtils.getInstance().put("3d_mode" + device.address, isOpen)
        is3d = isOpen == 1
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView(is3d, mBinding.iv3d)
    }

    /**
     * 有固件更新的
     */
    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        // The notice popup comes first, and only its onGot opens the update dialog.
        DialogDefault.showUpgradeNoticeDialog(mContext, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }

    /**
     * The dialog is built once, with the first upgrade info it is given. Later calls reuse it, and
     * reset runs each time it is shown again.
     */
    private fun upgradeDialog(upgradeInfo: LastUpgradeInfo) {
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(upgradeInfo, 0)
        }
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }
    }

    /**
     * For the command-channel model, teardown unregisters the callables registered in startDfu and
     * resets otaMana. The view model, EventBus and network registrations are then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroyView onDestroy")
        if (device.blueName == "Tribit FlyBuds C3") {
            mViewModel.deviceRepository?.unregisterBroadcastReceivers()
            commManager?.unregisterResponseCallable((0xA0).toByte())
            commManager?.unregisterNotificationCallback((0xA3).toByte())
            otaMana?.reset()
            otaMana = null
        }
        mViewModel.destroy()
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onDialogUpdateNow() {
        // From here on, isUpgrade blocks info queries and reconnects.
        isUpgrade = true
    }

    override fun onCancelUpdate() {
        //点击取消按钮，判断当前升级状态 如果升级中弹出取消升级弹窗，没有升级直接关闭dialog
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * A single-earbud state stops the upgrade before any file is used. Otherwise the Uri goes to
     * the view model, a resolvable path replaces filePath, and startDfu follows.
     */
    override fun onStartDfu(uri: Uri) {
        if (UpdateUtils.isSingle) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
        } else {
            mViewModel.setDfuFile(uri)
            val mPath = DateUtils.getFilePath(mBinding.root.context, uri)
            if (!TextUtils.isEmpty(mPath) && mPath != null) {
                filePath = mPath
            }
            startDfu()

        }
    }

    //升级完成处理
    private fun dialogStatuSuccess() {
        // Shows the success state only when isSuccess is set and the dialog exists. It resets the
        // counters, disconnects models not listed below, hides the upgrade entry and stops OTA
        // listening.
        if (isSuccess && ::mDeviceUpdateDialog.isInitialized) {
            //success view
            failedCount = 0
            reconnect = 0
            if (device.blueName != "Tribit FlyBuds C1 Pro"
                && device.blueName != "FlyBuds 3"
                && device.blueName != "Tribit OpenGo" && device.blueName != "LE_Tribit OpenGo"
            ) {
                mViewModel.disconnect(mBinding.root.context)
            }
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(com.obvomex.tribit.moduledevice.R.string.mod_update_success))
            mDeviceUpdateDialog.upgradeSuccess()
            mBinding.rlUpgrade.visibility = View.INVISIBLE
            //升级成功消除OTA监听
            mViewModel.cancelOTA()
            //监控点
            UpdateUtils.synchPoint(
                "32104_11",
                device.blueName
            )
            // For these models the view model is also torn down after success.
            if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
                mViewModel.destroy()
            }
        }
    }

    /**
     * Download failure sets the reason, shows the popup and logs type 0 in a coroutine.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.download_failed)
        showUpgradeFailedDialog()
        lifecycleScope.launch {//上报异常记录
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "下载失败",
                "设备控制页面"
            )
        }
    }

    /**
     * Same flow as onDownLoadError, logged with type 2.
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.unziping_fail)
        showUpgradeFailedDialog()
        lifecycleScope.launch {//上报异常记录
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "解压失败",
                "设备控制页面"
            )
        }
    }

    /**
     * The teardown and popup run on the UI thread. cancelUpgrade first clears isUpgrade and runs
     * the model's stop step, then the popup is shown.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(com.obvomex.tribit.utils.R.string.time_out)
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {//上报异常记录
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时",
                "设备控制页面"
            )
        }
    }

    /**
     * 启动DFU升级
     */
    fun startDfu() {
        // Starts only with a classic link. It sets isUpgrade, closes BtClient's connections except
        // for the model that upgrades over BtClient, and picks a path by name. mDeviceUpdateDialog
        // must already exist, and names not listed start nothing.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            UpdateUtils.synchPoint("32104_1", device.blueName)
            isUpgrade = true
            if (device.blueName != "FlyBuds 3") {
                btClient.closeConnections()
            }
            mDeviceUpdateDialog.setUploadProgress(0)

            when (device.blueName) {
                "Tribit FlyBuds C3" -> {
                    // false stops here with a hint; a null value counts as connected.
                    if (mViewModel.deviceRepository?.deviceTwsConnected?.value == false) {
                        ToastUtils.show(ResourceUtils.getString(R.string.single_earbud_ota_tips))
                        mDeviceUpdateDialog.dismiss()
                    } else {
                        mViewModel.setDeviceRepository()
                        mViewModel.deviceRepository?.startScan()
                        // This fragment is both request delegate and event listener, so the
                        // manager's requests go out through sendRequest to commManager and its
                        // events land in the onOta methods.
                        otaMana = com.galvozo.fota.OtaManager(
                            this,
                            this
                        )
                        commManager = mViewModel.deviceRepository?.deviceCommManager
                        if (commManager != null) {
                            // otaMana is passed as the notification handler, while the response
                            // callable is registered by class only.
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
                        // Shows the dialog's info text whenever the pair reports not connected.
                        mViewModel.deviceRepository?.deviceTwsConnected?.observe(this) {
                            mDeviceUpdateDialog.window?.let { window ->
                                window.findViewById<TextView>(R.id.tv_info)?.visibility =
                                    if (it) View.GONE else View.VISIBLE
                            }
                        }
                        readOtaFile(filePath)
                        // Uses fixed waits: prepare after three seconds, then start one second
                        // later only if the manager reports ready. If it is not ready by then, no
                        // start is attempted.
                        lifecycleScope.launch {
                            delay(3000)
                            if (otaMana != null) {
                                otaMana?.prepareToUpdate()
                            }
                            delay(1000)
                            if (otaMana != null && otaMana?.isReadyToUpdate == true) {
                                otaMana?.startOTA()
                            }
                        }
                    }
                }

                "Tribit FlyBuds C1",
                "Tribit FlyBuds C2",
                "Tribit SolarBuds C2",
                "Tribit MoveBuds H1" -> {
                    // Progress for these models arrives through progressData, and cancel stays
                    // hidden until COMPLETE.
                    mDeviceUpdateDialog.showCancel(false)
                    val context = mBinding.root.context
                    mViewModel.connect(context, this, Device(device.name, device.address))
                }

                "Tribit OpenGo",
                "LE_Tribit OpenGo" -> {
                    // Connects after a four-second wait; the OTA flow then continues in the
                    // otaConnectionMLD and otaStateMLD observers.
                    lifecycleScope.launch {
                        mViewModel.initHelper()
                        delay(4000)
                        val remoteDevice =
                            btClient.bluetoothAdapter.getRemoteDevice(
                                device.address
                            )
                        mViewModel.connectDevice(remoteDevice)
                    }
                }

                "FlyBuds 3" -> {
                    // The manager is sized from the file on disk. The receiver forwards each
                    // incoming packet to it in a new main-thread coroutine, info() is sent first,
                    // and results come back in onSuccess, onError and progress.
                    otaManager = com.obvomex.bluetoothlib.headset.OtaManager(
                        filePath, File(filePath).length(), btClient, this
                    )
                    btClient.setReceiver(object :
                        com.obvomex.bluetoothlib.headset.OtaManager.OtaDataReceiver {
                        override fun receive(data: ByteArray) {
                            MainScope().launch {
                                otaManager!!.receive(data)
                            }
                        }

                    })
                    otaManager?.info()
                }

                "Tribit QuietPlus 81" -> {
                    // Uses the OTA address saved by the otaConnectionMLD observer. Without one the
                    // view model scans; with one it connects after three seconds.
                    mViewModel.initHelper()
                    val DEVICE_ADDRESS =
                        SPUtils.getInstance().getString("ble_address" + device.address, "")
                    if (TextUtils.isEmpty(DEVICE_ADDRESS)) {
                        mViewModel.scanDevice()
                    } else {
                        lifecycleScope.launch {
                            delay(3000)
                            val remoteDevice =
                                btClient.bluetoothAdapter.getRemoteDevice(DEVICE_ADDRESS)
                            mViewModel.connectDevice(remoteDevice)
                        }
                    }
                }

                "Tribit FlyBuds C1 Pro" -> {
                    // Connects over SPP with this fragment as the callback;
                    // onConnectionStateChanged then creates the OtaHandler through startOta.
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    if (remoteDevice != null) {
                        mSppConnector?.addConnectCallback(this)
                        mSppConnector?.connect(remoteDevice, false)
                    }
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /** DFU升级 */
    private fun startDfuCallback(value: Boolean?) {
        // 断开TWS
        if (!mViewModel.checkIfDeviceReady()) {
            LogUtils.d("TWS已断开，退出升级")
            if (otaMana?.isUpdating == true) {
                val com = commManager
                if (com != null) {
                    com.unregisterResponseCallable(0xA0.toByte());
                    com.unregisterNotificationCallback(0xA3.toByte());
                }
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

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * updateDialogDismiss runs first, so isUpgrade is already false when the delayed
     * normalReconnect checks it. Each model then gets its own stop step, except that one model
     * returns without one and the else branch does nothing.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        when (device.blueName) {
            "LE_Tribit OpenGo", "Tribit OpenGo", "Tribit QuietPlus 81" -> {
                mViewModel.cancelOTA()
            }

            "Tribit MoveBuds H1",
            "Tribit SolarBuds C2",
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2"-> {
                val context = mBinding.root.context
                mViewModel.cancelUpgrade(context)
                val context1 = mBinding.root.context
                mViewModel.disconnect(context1)
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }
            "Tribit FlyBuds C3" ->{
                return
            }
            "FlyBuds 3" -> {
                otaManager?.abort()
            }
            else-> {

            }
        }
    }

    /**
     * Ends the upgrade state and hides, rather than dismisses, the update dialog so retry can show
     * it again. It then counts the failure and builds a fresh popup; mDeviceUpdateDialog must
     * exist.
     */
    private fun showUpgradeFailedDialog() {
        // 更新失败
        isUpgrade = false
        mDeviceUpdateDialog.showCancel(true)
        mDeviceUpdateDialog.hide()
        failedCount++
        val context = mBinding.root.context
        dialogFailed = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                UpgradeFailedPopup(
                    mBinding.root.context, device.blueName, reason,
                    object : UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            cancelUpgrade()
                        }

                        // With a classic link, retry restarts at once. Without one, it cancels the
                        // view model upgrade, closes the dialog, resets the reason and shows a
                        // toast.
                        override fun onRetry() {
                            val devicemodel = device
                            if (BlueToothReceiver.isConnectClassicBT(devicemodel.address)) {//经典连接
                                retry()
                                return
                            }
                            val context = mBinding.root.context
                            mViewModel.cancelUpgrade(context)
                            updateDialogDismiss()
                            reason = ResourceUtils.getString(R.string.update_failed)
                            ToastUtils.show(ResourceUtils.getString(R.string.startupgrade))
                        }

                        override fun onHelp() {
                            val context = mBinding.root.context
                            val devicemodel = device
                            DialogDefault.showFeedbackDialog(context, devicemodel)
                        }
                    })
            )
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (!dialogFailed.isShow) {
            dialogFailed.show()
        }
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * Reuses the existing dialog and restarts startDfu. Without a dialog it goes back through the
     * notice popup, which needs lastUpgrade set.
     */
    private fun retry() {
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.tiemCheck()
            startDfu()
        } else {
            showUpgradeDialog(lastUpgrade)
        }
    }

    private fun updateDialogDismiss() {
        // Clears isUpgrade and isSuccess even when no dialog exists yet.
        isUpgrade = false
        isSuccess = false
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.dismiss()
        }
    }

    private fun failedDialogDismiss() {
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) {
                dialogFailed.dismiss()
            }
        }
    }

    /**
     * The phone needs more than 10 percent: at 10 the warning shows, while at 11 the upgrade
     * dialog opens if upgrade info has arrived.
     */
    private fun phoneBattery() {
        val manager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            if (::lastUpgrade.isInitialized) {
                showUpgradeDialog(lastUpgrade)
            }
        }
    }

    /**
     * Reached when an earbud has reported 20 percent or less.
     */
    private fun showLowBatteryDialog() {
        val tipsDialog: NormalDialog = DialogHelper
            .getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.warning_title))
        tipsDialog
            .setContent(ResourceUtils.getString(R.string.low_tips))
            .setPositiveText(ResourceUtils.getString(R.string.tv_continue))
            .setPositiveListener(LowBatteryPositiveListener())
            .show()
    }

    internal class LowBatteryPositiveListener : NormalDialog.PositiveListener() {
        override fun onClicked() {
        }
    }

    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.low_power))
            .setContent(ResourceUtils.getString(R.string.phone_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.alert_network_setting))
            .setPositiveListener(PhoneLowBatteryDialogListener())
            .show()
    }

    /**
     * Clears the per-view state, so a new view starts with a fresh version query and failure
     * count. isSingle is global and is reset here and in onDetach.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.d("onDestroyView 1111")
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.dismiss()
        }
        failedCount = 0
        hasCheckVersion = false
        UpdateUtils.isSingle = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        upgradeDismiss()
        batteryView()
        checkFireVersion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpgrade(info: DeviceUpgradeEvent) {
        upgradeDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceConnect(info: ActivityDeviceEvent) {
        info.activityDevice
    }

    private fun deviceReboot() {
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            context?.applicationContext,
            com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        // Reconnect shortly after the reboot request has been sent
        lifecycleScope.launch {
            delay(200)
            mViewModel.connect(
                mBinding.root.context,
                this@EarbudsFragment,
                Device(device.name, device.address)
            )
        }
    }

    private fun netDisconnected() {
        // Keeps the content page visible when only the network is missing.
        isNoNet = true
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.flContent.visibility = View.VISIBLE
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        // When the network returns, the connected page is restored only if the device is
        // connected.
        isNoNet = false
        if (device.isConnected) normalView()
    }

    override fun onStateChanged(state: Boolean) {
        // Bluetooth off, or no classic connection, shows the disconnected page. Bluetooth off with
        // this screen on top also closes the screen and posts BlueOffEvent.
        if (!state || !SystemUtil.isConnectClassic(device.address)) {
            LogUtils.d("蓝牙开关显示 blueDisconnect")
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is DeviceControlActivity) {
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    /**
     * Marks the device disconnected and announces it, then shows the connect page with a
     * re-enabled button. It closes BtClient's connections and fails an upgrade that has not yet
     * reached the reboot stage.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.flContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        btClient.closeConnections()
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        // Only a running upgrade, with the dialog showing and upgradeState below 3, is turned into
        // a failure; from REBOOT on, a dropped link is not.
        if (::mDeviceUpdateDialog.isInitialized && ActivityUtils.getTopActivity() is DeviceControlActivity) {
            val dialog = mDeviceUpdateDialog
            if (dialog.isShowing && isUpgrade && upgradeState < 3) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                dialog.setDownloadStatu(ResourceUtils.getString(R.string.blue_disconnect))
                reason = ResourceUtils.getString(R.string.blue_disconnect)
                showUpgradeFailedDialog()
            }
        }
    }

    /**
     * Restores the connected page and dismisses the system Bluetooth dialog. It closes the
     * progress bar from the validation stage on, and shows success when both flags are set.
     */
    private fun normalView() {
        connectView()
        DialogDefault.sysBlueDismiss()
        if (upgradeState > 1) {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.progressEnd()
            }
        }
        if (isSuccess && isUpgrade) {
            dialogStatuSuccess()
        }
    }

    private fun connectView() {
        // Acts only while the content is hidden, so ConnectStatus(true) is posted once per change
        // rather than on every call.
        if (mBinding.flContent.visibility == View.GONE) {
            device.isConnected = true
            EventBus.getDefault().post(ConnectStatus(true))
            mBinding.flContent.visibility = View.VISIBLE
            mBinding.llNoNet.root.visibility = View.GONE
            mBinding.llNoBluetooth.root.visibility = View.GONE
            mBinding.flContent.background = ResourceUtils.getDrawable(R.mipmap.bj_device_bottom)
        }
    }

    /**
     * Handles link changes for this device only while it is the current page, chosen as in
     * normalReconnect but without the hasSound check.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if ((if (device.blueName == "Tribit FlyBuds C1 Pro") DeviceControlActivity.current == 1
            else DeviceControlActivity.current == 0)
            && blueDevice != null
            && device.address == blueDevice.address
        ) {
            if (isConnected) {
                // A new connection is followed up only outside an upgrade and while one of these
                // three activities is on top.
                if (!isUpgrade && (ActivityUtils.getTopActivity() is DeviceControlActivity
                            || ActivityUtils.getTopActivity() is AmbientSoundActivity
                            || ActivityUtils.getTopActivity() is UiModeActivity)
                ) {
                    lifecycleScope.launch {
                        reconnectAfterConnect(this@EarbudsFragment, blueDevice)
                    }
                }
            } else {
                // During an upgrade of these models a drop is only logged.
                if (isUpgrade && (device.blueName == "Tribit OpenGo"
                            || device.blueName == "LE_Tribit OpenGo")
                ) {
                    LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                } else {
                    LogUtils.d("蓝牙设备断开连接 blueDisconnect")
                    blueDisconnect()
                }
            }
        }
    }

    /**
     * The parameter shadows the fragment's device, so device.name here is the remote device's
     * name, not blueName. Each call observes a new connection LiveData.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}  $isUpgrade")
        val connection = connect(device)
        connection.observe(this) { beConnectState ->
            when (beConnectState) {
                is BtConnection.BtConnectingLoadingState -> {
                    LogUtils.d("普通连接中")
                }

                is BtConnection.BtConnectedState -> {
                    // A success refills the retry budget to 3, or to 1 for the named model. It
                    // then registers the device and queries info and environment mode.
                    reconnect = if (device.name != "FlyBuds 3") 3 else 1
                    LogUtils.d("普通连接成功  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    btClient.deviceInfo(device.name)
                    // 读取环境模式
                    btClient.getEvnMode(device.name)
                    if ("Tribit MoveBuds H1" == device.name) {
                        btClient.getUiMode(device.name)
                    }
                }

                is BtConnection.BtErrorConnectingState -> {
                    // 如果有更新，就不执行重连操作
                    LogUtils.d("普通连接失败 $reconnect")
                    // An error spends one retry through checkAndReconnect. With none left, the
                    // device is removed from mDevices, the disconnected page shows and the system
                    // Bluetooth dialog opens.
                    if (reconnect > 0) {
                        reconnect--
                        checkAndReconnect()
                    } else {
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(
                            mBinding.root.context,
                            isUserReconnect
                        )
                    }
                }
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // Turns BtClient's connection flow into LiveData for the observer in checkedToConnect.
        return btClient.connectDevice(device).asLiveData()
    }

    private fun checkAndReconnect() {
        // No reconnect is started while the update dialog is showing a running upgrade.
        if (::mDeviceUpdateDialog.isInitialized) {
            if (mDeviceUpdateDialog.isShowing && isUpgrade) {
                return
            }
        }
        normalReconnect()
    }

    override fun onDetach() {
        super.onDetach()
        UpdateUtils.isSingle = false
    }

    /**
     * Decodes one frame for this device while DeviceControlActivity is on top. One model is
     * recognised by data.name; other frames are routed by their first byte, so data.data must not
     * be empty.
     */
    fun onDataReceived(data: ReceiveData) {

        if (ActivityUtils.getTopActivity() !is DeviceControlActivity || device.address != data.address) {
            LogUtils.d("接收数据 return")
            return
        }
        LogUtils.d("接收数据 ${data.data.asList()}")
        info.bluetoothAddress = data.address
        info.type = 3
        if (data.name == "Tribit FlyBuds C3") {
            // For this model, frames shorter than 6 bytes are ignored.
            if (data.data.size >= 6) {
                val receive = Bth101Util.getReceive(data.data)
                // Commands 0x27 and 0x28 fill info first. payload[0] then selects a sub-report,
                // and each branch reads fixed payload indices such as [2].
                if (receive.command == 0x27 || receive.command == 0x28) {
                    Bth101Util.parseBth101(receive, info)
                    if (receive.payload.isEmpty()) {
                        return
                    }
                    LogUtils.d("接收到101数据-- ${receive.payload.asList()}")
                    when (receive.payload[0]) {
                        0x09.toByte() -> {
                            SPUtils.getInstance().put(
                                "protect_mode" + device.address,
                                receive.payload[2].toInt()
                            )
                        }

                        // payload[5] and [6] are read only when payload holds more than 6 bytes.
                        // ancMode 0 routes [5] into ancType; other values route it into outType.
                        0x0c.toByte() -> {
                            bth101Env(receive.payload[2].toInt())
                            // size > 9 guarantees index 9 exists.
                            if (receive.payload.size > 9) {
                                LogUtils.d("接收到101数据-- X-3D ${receive.payload[9]}")
                                refresh3d(receive.payload[9].toInt())
                            }
                            if (receive.payload.size > 6) {
                                ancMode = receive.payload[6].toInt()
                                if (ancMode == 0) {
                                    ancType = receive.payload[5].toInt()
                                } else {
                                    outType = receive.payload[5].toInt()
                                }

                                LogUtils.d("ancType $ancType  $ancMode")
                                setEvnView101()
                            }
                        }

                        // payload[3] updates ancMode only when present; otherwise the previous
                        // ancMode decides where payload[2] goes.
                        0x11.toByte() -> {
                            if (receive.payload.size > 3) {
                                ancMode = receive.payload[3].toInt()
                            }
                            if (ancMode == 0) {
                                ancType = receive.payload[2].toInt()
                            } else {
                                outType = receive.payload[2].toInt()
                            }

                            LogUtils.d("ancType $ancType  $ancMode")
                            setEvnView101()
                        }

                        0x19.toByte() -> {
                            SPUtils.getInstance().put(
                                "connect_more" + device.address,
                                receive.payload[2].toInt()
                            )
                        }

                        // Reports the 3D state in payload[2], plus the same optional [5]/[6] mode
                        // pair as the 0x0c report.
                        0x18.toByte() -> {
                            LogUtils.d("接收到101数据-- X-3D ${receive.payload[2]}")
                            refresh3d(receive.payload[2].toInt())
                            if (receive.payload.size > 6) {
                                ancMode = receive.payload[6].toInt()
                                if (ancMode == 0) {
                                    ancType = receive.payload[5].toInt()
                                } else {
                                    outType = receive.payload[5].toInt()
                                }

                                LogUtils.d("ancType $ancType  $ancMode")
                                setEvnView101()
                            }
                        }
                    }

                    // updateData is reached only after a firmware version has been parsed into
                    // info.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        refreshView()
                    }
                }

                // Acknowledges an environment mode change; the radios disabled by rgEnv's listener
                // become clickable again two seconds later.
                if (receive.command == 0x2c) {
                    LogUtils.d("接收环境模式成功")
                    lifecycleScope.launch {
                        delay(2000)
                        mBinding.rgEnv.children.forEach {
                            it.isClickable = true
                        }
                    }
                }
            }
        } else if (data.data[0] == 0x09.toByte()) {
            // Byte 7 is read as len. A longer array holds more than one packet, so the first is
            // parsed and the rest goes back into onDataReceived; with two packets, refreshView
            // runs once per packet.
            val len = data.data[7]
            val spitOk: Boolean
            val receive: BlueData
            if (data.data.size > len) { //数据是拆分的
                receive = Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data.data, len))
                spitOk = true
            } else {
                spitOk = false
                receive = Btha2BlueUtil.getReceive(data.data)
            }
            info.name = receive.name
            if (receive.name == "Tribit FlyBuds C1 Pro") {
                Btha2BlueUtil.parse(receive, info)
                btha2Env(receive)
            }

            if (spitOk) {
                // The recursive call passes info.bluetoothAddress, which equals this frame's
                // address, so the rest passes the address filter.
                onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(data.data, len)))
            }

            refreshView()
        } else if (data.data[0] == 0xFF.toByte()) {
            //95系列
            val receive: BlueData = Bth95Util.getReceive(data.data)
            // Only frames whose byte 6 equals 0x80 are parsed into info; the environment and UI
            // mode checks run for every frame of this type.
            if (data.data[6] == 0x80.toByte()) {
                info.name = device.blueName
                Bth95Util.parseBth95(receive, info)
                refreshView()
            }

            // The environment report is read only from version 10039 on, matching envView.
            if (DateUtils.versionView(device.version) >= 10039) {
                bth95Env(receive)
            }
            bth95uiMode(receive)
        } else if (data.data[0] == 0x00.toByte()) {
            //系统自身数据,说明断开了
            if (data.data.size == 10) {
                device.isConnected = false
                if (device.blueName == "FlyBuds 3") {
                    return
                }

                if (device.blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == device.name) {
                    return
                }
                lifecycleScope.launch {
                    delay(500)
                    normalReconnect()
                }
            }
        } else if (data.data[0] == 0x01.toByte()) {
            // One model uses getReceive7. Command 0x4e parses info and, for that model, the
            // environment from payload[4]; command 0x6b carries the environment in payload[0].
            val receive =
                if (device.blueName == "Tribit QuietPlus 81") {
                    Bth92Util.getReceive7(data.data)
                } else Bth92Util.getReceive(data.data)
            if (receive.command == 0x4e) {
                info.name = device.blueName
                if (device.blueName == "Tribit QuietPlus 81") {
                    Bth92Util.parseBth78(receive, info)
                    bth78Env(receive.payload[4].toInt())
                } else {
                    Bth92Util.parseBth92(receive, info)
                }
                refreshView()
            }

            if (receive.command == 0x6b) {
                info.name = device.blueName
                bth78Env(receive.payload[0].toInt())
            }

            // For these models, any frame of this type shows the UI row.
            if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
                mBinding.rlUi.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Redraws the depth setting or the out setting, according to ancMode.
     */
    private fun setEvnView101() {
        if (ancMode == 0) {
            setCustomView()
        } else {
            setOutView()
        }
    }

    /**
     * Needs both battery values. Without fwVersion it asks the device for its version and waits
     * for the next frame; with it, updateData runs on the UI thread.
     */
    private fun refreshView() {
        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
            if (TextUtils.isEmpty(info.fwVersion)) {
                btClient.deviceVersion(device.blueName)
            } else {
                info.hasBatteryData = true
                activity?.runOnUiThread { updateData(info) }
            }
        }
    }

    /**
     * a2回调
     */
    private fun btha2Env(data: BlueData) {
        // Only high 0x03 with command 0x02 carries the mode. It is stored plus one, so a stored 0
        // means nothing was received: payload 2 is stored as 3, and btha2 later draws 3 - 1 = 2.
        if (data.high == 0x03 && data.command == 0x02) {
            if (data.payload.size == 0) return
            SPUtils.getInstance().put("anc_mode" + device.address, data.payload[0] + 1)
            btha2EnvView(data.payload[0].toInt())
        }
    }

    /**
     * ui 显示
     */
    private fun btha2EnvView(mode: Int) {
        // Modes 0 to 2 set the label, and btha2_is_anc is true only for 0; other values change
        // nothing.
        when (mode) {
            0 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC_mode))
                SPUtils.getInstance().put("btha2_is_anc", true)
            }

            1 -> {//密闭
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
                SPUtils.getInstance().put("btha2_is_anc", false)
            }

            2 -> {//通透
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
                SPUtils.getInstance().put("btha2_is_anc", false)
            }
        }
    }

    /**
     * 95 降噪状态 新的
     */
    private fun bth95Env(data: BlueData) {
        // Command 0x35 shows the row. payload[0] values 0 and 2 set the label, with payload[1]
        // choosing between two labels for 2; other values keep the label.
        if (data.command == 0x35) {
            mBinding.rlEnv.visibility = View.VISIBLE

            when (data.payload[0].toInt()) {
                0 -> {
                    mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
                }

                2 -> {
                    if ((data.payload[1].toInt()) == 0) {
                        mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
                    } else {
                        mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC))
                    }
                }
            }
        }
    }

    /**
     * 101 降噪
     */
    private fun bth101Env(mode: Int) {
        // Shows the new row, then checks the radio for the reported mode.
        LogUtils.d("101耳机降噪-- $mode")
        mBinding.rlEnvNew.visibility = View.VISIBLE
        refeshEnv(mode)
    }

    /**
     * 刷新
     */
    private fun refeshEnv(mode: Int) {
        // Modes 0 to 2 check rb1 to rb3 and show lnAnc only for 1; other values change nothing.
        when (mode) {
            0 -> {
                mBinding.rb1.isChecked = true
                mBinding.lnAnc.visibility = View.GONE
            }
            1 -> {
                mBinding.rb2.isChecked = true
                mBinding.lnAnc.visibility = View.VISIBLE
            }
            2 -> {
                mBinding.rb3.isChecked = true
                mBinding.lnAnc.visibility = View.GONE
            }
        }
    }

    /**
     * 78 降噪状态
     */
    private fun bth78Env(mode: Int) {
        LogUtils.d("78耳机降噪-- $mode")
        mBinding.rlEnv.visibility = View.VISIBLE
        when (mode) {
            0 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.pass_through_mode))
            }

            1 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.ANC_mode))
            }

            2 -> {
                mBinding.tvEnvMode.setText(ResourceUtils.getString(R.string.portable_passthrough_mode))
            }
        }
    }

    /**
     * bth95系列的UI模式
     */
    private fun bth95uiMode(data: BlueData) {
        // Command 0x37 shows the UI row and draws payload[1] as the mode.
        if (data.command == 0x37) {
            mBinding.rlUi.visibility = View.VISIBLE
            uimode = data.payload[1].toInt()
            val ui = mBinding.tvUiMode
            PrivateTextUtil.uiModeView(ui, uimode)
        }
    }

    /**
     * 更新耳机数据
     */
    private fun updateData(data: InformationViewData) {
        if (!data.hasBatteryData && !data.hasComplementaryData)
            return
        if (device.address == data.bluetoothAddress) {
            // blueName is overwritten by the parsed name, which the later name checks compare
            // against.
            device.blueName = data.name
            if (device.left == data.left || device.right == data.right) {
                device.isConnected
            }
            // Empty levels become "-1", which batteryView draws as missing.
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
            device.isConnected = true
            device.deviceType = data.type
            if (!TextUtils.isEmpty(data.fwVersion)) {
                // For the listed models, versionName is the third underscore-separated part when
                // present, else the whole string. earbudsType becomes 3, or 4 when fwVersion
                // contains "-1", which makes checkFireVersion query with the "_1" suffix.
                when (device.blueName) {
                    "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                    "Tribit FlyBuds C1 Pro", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                        if (data.fwVersion!!.contains("_")) {
                            device.versionName = data.fwVersion!!.split("_") [2]
                        } else {
                            device.versionName = data.fwVersion
                        }
                        version = DateUtils.versionView(data.fwVersion!!)
                        UpdateUtils.earbudsType[device.address] = 3
                        if(data.fwVersion!=null){
                            if(data.fwVersion!!.contains("-1")){
                                data.type=4
                                UpdateUtils.earbudsType[device.address] = 4
                            }
                        }
                    }
                }
                (activity as DeviceControlActivity).updateDevice(device)
                // device.version is replaced only when it differs from the numeric form. A version
                // that versionView turns into 10040 is stored as "10040" and synced. That sets
                // isUpdateVersion, so the checkFireVersion call below does nothing until
                // deviceResult.
                if (device.version != version.toString()) {
                    device.version = version.toString()
                    updateDeviceInfo()
                }
            }
        }
        batteryView() /* 获取电量信息 */
        normalView()
        checkFireVersion()
    }

    /**
     * 升级状态显示
     */
    override fun onSuccess() {
        // Success of the BtClient-receiver path, handled on the UI thread: it marks the end stage,
        // closes connections, posts to upgradeSuccess, then releases the manager and receiver.
        activity?.runOnUiThread {
            upgradeState = 4
            btClient.closeConnections()
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
            otaManager = null
            btClient.clearReceiver()
        }
    }

    /**
     * Forwards the upload percentage to the dialog on the UI thread.
     */
    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            if (mDeviceUpdateDialog != null) {
                mDeviceUpdateDialog?.setUploadProgress(pro)
            }
        }

    }

    /**
     * 更新异常
     */
    override fun onError() {
        isSuccess = false
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaManager?.abort()
        otaManager=null
        btClient.clearReceiver()
    }

    /**
     * Result of the SPP path, handled on the UI thread. Success clears isUpgrade and posts
     * success; failure posts failure and tears down the handler and SPP link.
     */
    override fun otaResult(isSuccess: Boolean) { /* ota 返回结果 */
        LogUtils.e("OTA升级 $isSuccess")
        activity?.runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                a2UpgradleFailed()
            }
        }
    }

    /**
     * The handler sees every SPP state change. A connection with no handler, while the fragment is
     * visible, starts a new one.
     */
    override fun onConnectionStateChanged(connected: Boolean) {
        if (a2Handler != null) a2Handler!!.onConnectionStateChanged(connected)
        if (connected) {
            if (a2Handler == null && isVisible) {
                LogUtils.d("onConnectionStateChanged  startOta开始")
                startOta()
            }
        }
    }

    /**
     * SPP bytes go to the handler and are dropped when none exists.
     */
    override fun onReceive(data: ByteArray?) {
        a2Handler?.onReceive(data)
    }

    /**
     * The handler runs on the activity's main looper with this fragment as listener, and its
     * break-point info is cleared first. Without an activity, no handler is created.
     */
    private fun startOta() {
        a2Handler = activity?.mainLooper?.let { OtaHandler(it, mSppConnector, filePath,device.name,device.address) }
        a2Handler?.setListener(this)
        LogUtils.d("clearAllBreakPointInfo frag")
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp(){
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * Leaves the SPP connect callback registered, unlike a2CancelUpgreade.
     */
    private fun a2UpgradleFailed() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
    }

    /**
     * Also removes the SPP callback and reconnects the classic link.
     */
    private fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
        mSppConnector?.removeConnectCallback(this)
        normalReconnect()
    }

    // Polls the battery level once a second while the fragment is visible and the device is connected
    private fun queryBattery() {
        lifecycleScope.launch {
            val additionDataUseCase = QueryBattert.getInstance()

            delay(1000)

            // The loop has no exit of its own and ends when lifecycleScope is cancelled. Each tick
            // polls only when the fragment is resumed and not hidden, no upgrade is running, and
            // the connected thread belongs to this device.
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !isHidden
                ) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address) && !isUpgrade
                    ) {
                        if (btClient.mConnectedThread?.address == device.address) {
                            btClient.queryBattery(device.blueName)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Loads the firmware into otaMana. A read failure sets the reason, posts upgradeFailed and
     * clears otaMana, so the delayed prepare in startDfu is skipped.
     */
    private fun readOtaFile(filePath: String) {
        val otaData: ByteArray
        try {
            otaData = FileUtils.readFile(filePath)
            otaMana?.setOtaData(otaData)
        } catch (e: Exception) {
            LogUtils.e(getString(R.string.ota_read_file_error).apply {
                reason = this
            })
            isSuccess = false
            upgradeState = 0
            mViewModel.upgradeFailed.value = UpgradeFail(
                UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
            )
            otaMana = null
            return
        }
        fileChecksum = null
        // A file of at least 0x3C bytes yields the four checksum bytes; a shorter one leaves
        // fileChecksum null.
        if (otaData.size >= 0x3C) {
            // The file checksum sits in bytes 56..59, read in reverse order
            fileChecksum = byteArrayOf(
                otaData[0x3C - 1],
                otaData[0x3C - 2],
                otaData[0x3C - 3],
                otaData[0x3C - 4]
            )
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum!!))
        }
        checkFWChecksum()
    }

    private fun checkFWChecksum(): Boolean {
        // Returns true only when both checksums exist and match byte for byte; otherwise false.
        if (fwChecksum != null && fileChecksum != null) {
            return Arrays.equals(fwChecksum, fileChecksum)
        }
        return false
    }

    override fun sendRequest(request: Request) {
        // Requests from otaMana go out through commManager, and are dropped while it is null.
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    /**
     * Permission sets the packet size from commManager's maximum payload, so commManager must be
     * set. Refusal ends the upgrade with its own reason.
     */
    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (allowed) {
            otaMana?.setPacketSize(commManager!!.maxPayloadSize)

        } else {
            isSuccess = false
            upgradeState = 0
            reason = ResourceUtils.getString(R.string.ota_device_refused_the_update)
            mViewModel.upgradeFailed.value = UpgradeFail(
                UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
            )
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        // Forwards progress on the UI thread, once the dialog exists.
        activity?.runOnUiThread {
            if (this::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        // Posts success and releases otaMana on the UI thread; the upgradeSuccess observer then
        // shows the success view.
        activity?.runOnUiThread {
            upgradeState = 4
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_successed)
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
        // The error code becomes the reason text, and a failure is posted to upgradeFailed.
        isSuccess = false
        upgradeState = 0
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(
            UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
        )
        otaMana = null
    }

    /**
     * Left empty: the fragment takes no action on these discovery and connection callbacks.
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

    override fun onDisconnected() {
    }

    fun onBluetoothRemoved() {
    }
}
