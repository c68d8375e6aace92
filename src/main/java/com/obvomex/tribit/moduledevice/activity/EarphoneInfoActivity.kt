/*
 * Shows one paired earbud device's details and runs its firmware upgrade, factory reset, reboot,
 * rename, delete and default-EQ actions. The device record comes from stored JSON in initParams
 * and is bound to the view model. It is then refreshed from raw packets that BtClient delivers to
 * onDataReceived and from LiveData the view model emits. Upgrades take one of two routes picked by
 * Bluetooth name: three names go through the view model's connect and progress LiveData, and one
 * name uses an SPP connector and OtaHandler that report back through ProgressListener and
 * ConnectCallback. Both routes end in the same upgradeSuccess/upgradeFailed LiveData, and shared
 * flags and retry counters coordinate dialogs, reconnects and bond changes.
 */
package com.obvomex.tribit.moduledevice.activity

import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.bluetooth.BluetoothDevice
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the listener for the upgrade dialog, the Bluetooth receiver, OTA progress and the SPP
 * connection, so callbacks from all four land on the same fields. Device-specific behaviour is
 * chosen throughout by comparing device.blueName with fixed name strings, and names outside those
 * lists are ignored by most actions.
 */
class EarphoneInfoActivity : BaseActivity(), DeviceUpdateDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback {
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    private lateinit var mViewModel: ViewModelDeviceInfo
    /**
     * Created lazily by showUpgradeDialog. Most callers check isInitialized first, but startDfu
     * uses it directly and so relies on being reached only from the dialog or from the failure
     * retry, after the dialog exists.
     */
    private lateinit var mDeviceUpdateDialog: DeviceUpdateDialog
    /**
     * Local path of the chosen upgrade package, used by startOta. It keeps the previous value when
     * a new URI yields no path.
     */
    private var filePath = ""

    /**
     * Non-null only between startOta and a finished or cancelled OTA. onConnectionStateChanged
     * uses its null state to decide whether a new SPP connection should start an OTA.
     */
    private var a2Handler: OtaHandler? = null
    /**
     * Set only when initParams finds stored JSON. Every other method reads it without checking,
     * except batteryView.
     */
    private lateinit var device: DeviceInfo
    private var isLowBattery: Boolean = false      //双耳电量是否低电量
    private var isSingle: Boolean = false          //是否单边电量为0
    private var isUpgrade: Boolean = false
    private var isEdit_name: Boolean = false
    private var isSuccess: Boolean = false

    /**
     * True from the start of deviceReset until its delayed block runs, so that obseverBond ignores
     * the bond changes caused by the reset.
     */
    private var hasReset: Boolean = false
    private var resumed = false
    /**
     * Numeric form of the firmware version from DateUtils.versionView. It is sent to the server
     * queries and compared against device.version in upDateFwInfo.
     */
    private var version: Int = 10000
    /**
     * Counts upgrade failures for the whole life of the activity. The upgradeFailed observer
     * retries only while it is 2 or less.
     */
    private var upgradeFailCount = 0
    private var deviceName = "Tribit FlyBuds C1"
    private lateinit var dialogFailed: NormalDialog
    private lateinit var btClient: BtClient
    /**
     * Reconnect budget used by checkedToConnect. Each connection error while this screen is on top
     * uses one attempt, and a successful connection restores it to 3.
     */
    private var reconnect = 3
    /**
     * Number of automatic re-bond attempts left after a BOND_NONE event. It is restored to 1
     * whenever a BOND_BONDED event arrives.
     */
    private var reCreateBond = 1

    private var upgradeState = 0  //0未升级  1升级中  2升级验证  3升级重启  4升级成功
    /**
     * Set only by initSpp, which runs when the device is already connected at creation. If it was
     * never set, the safe-call SPP steps in startDfu and a2CancelUpgreade do nothing.
     */
    private var mSppConnector: SppConnector? = null
    /**
     * A single accumulator shared by every onDataReceived call. Fields parsed from earlier packets
     * persist, so fwVersion stays set once any packet has carried it.
     */
    val info: InformationViewData = InformationViewData()
    /**
     * Loads the last selected device from the "device_info1" preference. An empty or missing
     * string leaves device uninitialized, and afterCreate then throws when it reads it.
     */
    override fun initParams(bundle: Bundle?) {
        val info = SPUtils.getInstance().getString("device_info1")
        if (!TextUtils.isEmpty(info)) {
            device = GsonUtils.fromJson(info, DeviceInfo::class.java)
        }
    }

    /**
     * Depends on getBinding having already created mBinding and mViewModel. It shows the image and
     * battery state, subscribes to raw packets, and queries the device only when it is connected
     * as a classic device.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivEarphone)
        batteryView()
        btClient = BtClient.getInstance(applicationContext)
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }
        if (BlueToothReceiver.activityDevice == null) {}
        val receiver = BlueToothReceiver(mBinding.root.context, this)
        // The SPP connector is obtained only in this connected case, so an upgrade of the
        // SPP-based model needs the device to be connected when the screen opens.
        val info = BlueToothReceiver.isConnectClassicBT(device.address)
        if (info) {
            deviceInfo()
            initSpp()
        }
        // Bond-state observation starts after btClient is assigned above, because obseverBond
        // reads it immediately.
        obseverBond()

    }

    /**
     * The isInitialized guard lets the screen open without a stored device. In that case the view
     * model keeps no device and the battery flags stay false.
     */
    private fun batteryView() {
        if (this::device.isInitialized) {
            mViewModel.device.value = (device)
            version = DateUtils.versionView(device.version)
            mBinding.tvVersion.text = device.versionName
            lowBattery()
        }
    }


    /**
     * Both sides are checked first; the flags they raise are then either cleared or kept by the
     * cases below. Worked example: left "15" and right "80" sets isLowBattery; neither side is
     * above 20 and neither below 1, so isLowBattery stays true. Left "0" and right "50" sets
     * isSingle, which stays true. Battery strings must be decimal or toInt throws.
     */
    private fun lowBattery() {
        checkLowBattery(device.left)
        checkLowBattery(device.right)
        if (TextUtils.isEmpty(device.left) && TextUtils.isEmpty(device.right)) {
            isSingle = false
            isLowBattery = false
            return
        }
        // With exactly one side empty, checkLowBattery has already set isSingle, and the early
        // return keeps it.
        if (TextUtils.isEmpty(device.left) || TextUtils.isEmpty(device.right)) {
            return
        }
        if (device.left.toInt() > 20 && device.right.toInt() > 20) {
            isSingle = false
            isLowBattery = false
            return
        }
        // Both sides at 0 clear the flags rather than counting as a single-side case. The flags
        // are never reset before the checks, so values not covered by these branches keep whatever
        // was set earlier.
        if (device.left.toInt() < 1 && device.right.toInt() < 1) {
            isSingle = false
            isLowBattery = false
        }
    }

    /**
     * Marks a side as low for 1..20 and as missing for values below 1 or an empty string. It only
     * ever sets flags to true.
     */
    private fun checkLowBattery(deviceBattery: String) {
        if (!TextUtils.isEmpty(deviceBattery)) {
            val i = deviceBattery.toInt()
            if (i in 1..20) {
                isLowBattery = true
            }
            if (i < 1) {
                isSingle = true
            }
        } else {
            isSingle = true
        }
    }

    /**
     * Runs before afterCreate. It creates the binding and view model and registers all observers,
     * so LiveData values emitted later reach this screen.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_earphone_info
        )
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[ViewModelDeviceInfo::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.observer(this)
        // Each non-null LastUpgradeInfo from a firmware query opens, or reopens, the upgrade
        // dialog.
        mViewModel.update.observe(this) {
            if (it != null) {
                showUpgradeDialog(it)
            }
        }
        mViewModel.deviceInfo.observe(this) {       //固件版本信息
            // The !! means the view model must never post null here.
            upDateFwInfo(it!!)
        }
        //删除设备
        mViewModel.delete.observe(this) {
            // Fires after equipUnbind succeeds on the server. The EQ is reset to default first,
            // and only while the device is still connected, because changeEqToDefault sends over
            // the live link.
            if (it) {
                UpdateUtils.synchPoint("32104_101", device.blueName)
                if (BlueToothReceiver.isConnectClassicBT(this.device.address)) {
                    changeEqToDefault()
                }

                finish()
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault()
                    .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(device.address)))
            }
        }
        // Maps upgrade labels to upgradeState and dialog text. Labels not listed leave the state
        // and dialog unchanged. Updates arriving before the dialog exists are dropped.
        mViewModel.progressData.observe(this) {      //升级进度
            if (it != null && this::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.showCancel(false)
                when (it.label) {
                    "VALIDATION" -> {
                        failedDialogDismiss()
                        upgradeState = 2
                        mDeviceUpdateDialog.progressEnd()
                        mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.checking))
                    }
                    "REBOOT" -> {
                        upgradeState = 3
                        mDeviceUpdateDialog.progressEnd()
                        mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                    }
                    "COMPLETE" -> {
                        mDeviceUpdateDialog.showCancel(true)
                    }
                    "END" -> {
                        failedDialogDismiss()
                        upgradeState = 4
                        isSuccess = true
                        mDeviceUpdateDialog.showCancel(true)
                        dialogStatuSuccess()
                    }
                    "UPLOAD" -> {
                        failedDialogDismiss()
                        upgradeState = 1
                        mDeviceUpdateDialog.setUploadProgress(it.progressForProgressBar)
                    }
                }
            }
        }
        // Each failure clears the success state and either restarts the upgrade or logs it. Worked
        // example: the first and second failures (count 1, 2) call startDfu again; the third
        // (count 3) writes the error log and stops retrying. Nothing happens unless the user has
        // started an upgrade (isUpgrade).
        mViewModel.upgradeFailed.observe(this) {
            if (it != null) {
                upgradeFailCount++
                isSuccess = false
                upgradeState = 0
                val err = if (it.error != null)
                    it.error!!.string
                else
                    it.errorStatus.name
                if (isUpgrade) {
                    if (upgradeFailCount > 2) {
                        upgradeErrorLog(err!!)
                    } else {
                        LogUtils.d("升级报错--重试 $upgradeFailCount")
                        startDfu()
                    }
                }
            }
        }
        //升级成功
        mViewModel.upgradeSuccess.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                isSuccess = true
                isUpgrade = false
                dialogStatuSuccess()
                deviceInfo()
            }
        }
        mViewModel.upgradeStates.observe(this) {
            if (!TextUtils.isEmpty(it)) {

            }
        }
        // After a successful server sync, the updated device is broadcast on EventBus. Only when
        // the sync came from a rename, the cached bound-device entry with the same MAC also takes
        // the new name.
        mViewModel.deviceResult.observe(this) { bean ->
            if (bean != null) {
                EventBus.getDefault().post(device)
                if (isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", device.blueName)
                    isEdit_name = false
                    DateUtils.bindDevices.forEach {
                        val remoteMac = it.key
                        val remoteDevice = it.value
                        if (remoteMac == bean.mac) {
                            remoteDevice.equipName = bean.equipName
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the third "_"-separated field of fwVersion as the display version, so the string needs
     * at least three parts or indexing throws. Example: "x_y_v1.2" gives versionName "v1.2" and
     * version "1.2", and version is recomputed from that.
     */
    private fun upDateFwInfo(it: InformationViewData) {
        if (!TextUtils.isEmpty(it.fwVersion)) {
            device.versionName = it.fwVersion.split("_")[2]
            mBinding.tvVersion.text = device.versionName
            device.version = device.versionName.replace("v", "")
            version = DateUtils.versionView(device.version)
            mViewModel.device.value?.versionName = device.versionName
            // When the string version differs from the recomputed number, updateDeviceInfo syncs
            // it, but only after a successful upgrade.
            if (device.version != version.toString()) {
                updateDeviceInfo()
            }
        }
    }

    /**
     * Does nothing unless isSuccess is set. It also disconnects the view model's upgrade
     * connection, so it can run again from normalView on the next connection without harm to the
     * dialog text.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_successed))
            mDeviceUpdateDialog.updateTitle(ResourceUtils.getString(R.string.upgrade_successed_title))
            mViewModel.disconnect(context)
            UpdateUtils.synchPoint("32104_11", device.blueName)
        }
    }

    /**
     * Sends the new version to the server and announces the upgrade on EventBus, only after an
     * upgrade marked successful.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            mViewModel.equipSynch(
                this, device.name, device.blueName, version.toString(), device
                    .address
            )
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }


    override fun onResume() {
        super.onResume()
        initStrings()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on every resume, so titles and button labels are re-read from resources each time the
     * screen returns.
     */
    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.device_info))
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.firmware_version)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_the_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_the_device)
    }

    /**
     * Most actions first check that the device is connected as a classic device and otherwise show
     * a "disconnected" toast. Delete and rename work offline.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            // The upgrade gates run in order: app version check, connection, a missing or empty
            // earbud (isSingle), low earbud battery, then phone battery inside phoneBattery.
            R.id.btn_upgrade -> {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (isSingle) {
                            DialogDefault.showSingleDialog(mBinding.root.context)
                        } else {
                            if (isLowBattery) {
                                showLowBatteryDialog()
                            } else {
                                phoneBattery()
                            }
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                    }
                }
            }
            R.id.btn_delete -> showDeleteDialog()
            R.id.rl_name -> showNameEditDialog()
        }
    }

    // 手机电量 升级
    private fun phoneBattery() {
        var bm = (getSystemService(BATTERY_SERVICE) as BatteryManager)
        val battery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // The suffix depends on the earbud type stored for this address. An empty map, type 3
            // or no entry query the plain name; any other stored type queries name + "_1".
            // Example: a stored type of 2 for this address queries "<blueName>_1".
            val queryName =
                if (UpdateUtils.earbudsType.size == 0)
                    (device.blueName)
                else if (UpdateUtils.earbudsType[device.address] == 3)
                    device.blueName
                else if (UpdateUtils.earbudsType[device.address] != null)
                    (device.blueName
                            + "_1")
                else (device.blueName)

            // The query runs only while this screen is on top, so a check started just before
            // leaving does not pop a dialog over another screen.
            if (ActivityUtils.getTopActivity() is EarphoneInfoActivity) {
                mViewModel.queryFireVersion(
                    this, queryName, context.packageName, version
                )
            }
        }
    }

    /**
     * 显示升级固件dialog
     */
    private fun showUpgradeDialog(lastUpgradeInfo: LastUpgradeInfo) {
        if (!this::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(lastUpgradeInfo)
            mDeviceUpdateDialog.setEareNotice()
        }
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }
    }

    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener { deviceDelete() }
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.restore_factory_settings))
            .setContentLeft(ResourceUtils.getString(R.string.clear_connection_reconnect))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener { deviceReset() }
            .show()
    }

    /**
     * Confirming dismisses this prompt before cancelUpgrade, which also closes the upgrade dialog.
     */
    private fun showCancelUpgradeDialog() {

        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.cancel_upgrading))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setCanceledOnTouchOutside(false)
            .setPositiveListener {
                it.dismiss()
                cancelUpgrade()
            }
            .show()
    }

    /**
     * 修改名称
     */
    private fun showNameEditDialog() {
        val inputRename = ResourceUtils.getString(R.string.enter_device_name)
        var inputBean1: InputBean =
            InputBean(inputRename, mViewModel.device.value?.name, 25, 1)
        DialogHelper.getDefaultEditDialog(mBinding.root.context)
            .setInputBean1(inputBean1)
            .setPositiveListener { _, textList ->
                if (!TextUtils.isEmpty(textList[1].toString())) {
                    var inputName = textList[1].toString()
                    var same = false
                    // The new name is compared with every bound device's equipName, this device's
                    // own entry included. A match rejects the edit before anything is changed.
                    DateUtils.bindDevices.forEach {
                        var equipName = it.value.equipName
                        if (inputName == equipName) {
                            same = true
                        }
                    }
                    if (same) {
                        ToastUtils.show(ResourceUtils.getString(R.string.name_already_exist))
                        return@setPositiveListener
                    }
                    // The local record, view model and label are updated before the server call.
                    // The rename is shown at once even if the sync later fails.
                    this.device.name = inputName
                    mViewModel.device.value?.name = inputName
                    mBinding.tvDeviceName.text = inputName
                    updateName()
                }
            }
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .show()
    }

    /**
     * Setting isEdit_name before equipSynch makes the deviceResult observer treat the next result
     * as a rename and update the bound-device cache.
     */
    private fun updateName() {
        isEdit_name = true
        mViewModel.equipSynch(
            this,
            this.device.name,
            device.blueName,
            device.version,
            device.address
        )
    }

    /**
     * 恢复出厂
     */
    private fun deviceReset() {
        loading()
        hasReset = true
        when (device.blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit MoveBuds H1" -> {
                btClient.io?.send(Bth95Util.reset())
            }
            "Tribit FlyBuds C1 Pro" -> {
                btClient.io?.send(Btha2BlueUtil.reset())
            }
        }
        // Same preference key that changeEqToDefault sets to 0.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        btClient.closeConnections()
        // Runs on lifecycleScope, so the delayed unpair and re-bond are dropped if the activity is
        // destroyed within the 5 s wait.
        lifecycleScope.launch {
            delay(5000)
            LogUtils.d("设备重启")
            ToastUtils.show(ResourceUtils.getString(R.string.factory_reset_successed))
            // hasReset is cleared before unpairing, so the bond changes caused by unpair and
            // createBond reach obseverBond again.
            hasReset = false
            unpair()
            delay(200)
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            remoteDevice.createBond()
            DialogManager.dismissAllDialog()
            UpdateUtils.synchPoint("32104_3", remoteDevice.name)
        }
    }


    fun loading() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false).setLoadingText(
                ResourceUtils.getString(R.string.loading)
            )
        )
    }

    /**
     * Asks the device-information repository for a reboot, then after 200 ms reconnects through
     * the view model using this activity as the callback.
     */
    private fun deviceReboot() {
        DeviceInformationRepositoryImpl().fetchDeviceInfo(
            application,
            com.qualcomm.qti.gaiaclient.core.data.DeviceInfo.REBOOT
        )
        lifecycleScope.launch {
            delay(200)
            mViewModel.connect(
                context, this@EarphoneInfoActivity, Device(device.name, device.address)
            )
        }
    }

    /**
     * Unbinding needs a server equipId for this address. Without a bound entry nothing is sent,
     * and the delete observer never fires.
     */
    private fun deviceDelete() {
        val equipId = DateUtils.bindDevices[device.address]?.equipId
        if (equipId != null) {
            mViewModel.equipUnbind(this, equipId)
        }
    }

    /**
     * The stored blueName is refreshed from the system's name for the device when one is known,
     * before the link is closed and the system bond removed.
     */
    private fun unpair() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(remoteDevice.name)) {
            device.blueName = remoteDevice.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(remoteDevice)
        ConnectionUtils.unpairDevice(remoteDevice)
    }

    /**
     * 取消升级
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        when (device.blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(context)

            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
                return
            }
            else -> return
        }
        mViewModel.disconnect(context)
        lifecycleScope.launch {
            delay(100)
            normalReconnect()
        }
    }

    /**
     * isUpgrade marks that the user started an upgrade. It gates failure retries, the cancel
     * prompt and deviceInfo.
     */
    override fun onDialogUpdateNow() {  //点击升级
        isUpgrade = true
    }

    /**
     * The URI is always passed to the view model; the file path is kept only when one can be
     * resolved, for the SPP route.
     */
    override fun onStartDfu(uri: Uri) {   //选择下载升级包
        mViewModel.setDfuFile(uri)
        val filePath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (!TextUtils.isEmpty(filePath) && filePath != null) {
            this.filePath = filePath
        }
        startDfu()
    }

    /**
     * The normal data link is closed before either upgrade route connects, so the upgrade
     * connection does not share the device with it. With no classic connection only a toast is
     * shown.
     */
    fun startDfu() {
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            UpdateUtils.synchPoint("32104_1", device.blueName)
            btClient.closeConnections()
            mDeviceUpdateDialog.setUploadProgress(0)
            when (device.blueName) {
                "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit MoveBuds H1" -> {
                    mDeviceUpdateDialog.showCancel(false)
                    mViewModel.connect(
                        context,
                        this@EarphoneInfoActivity,
                        Device(device.name, device.address)
                    )
                }
                "Tribit FlyBuds C1 Pro" -> {
                    // The SPP route only connects here. The OTA itself starts in
                    // onConnectionStateChanged once the connector reports a connection.
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    remoteDevice?.let {
                        mSppConnector?.addConnectCallback(this)
                        mSppConnector?.connect(remoteDevice, false)
                    }
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /**
     * Once the user has started an upgrade, closing asks for confirmation. Before that, the dialog
     * just closes and the flags are cleared.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * Download and unzip failures are written to the problem log with different leading type
     * values. The empty message and the screen label stay the same.
     */
    override fun onDownLoadError() {                     //下载失败
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "", "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {                         //解压失败
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "", "设备信息页面"
            )
        }
    }

    private fun showLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.low_battery_power))
            .setContent(ResourceUtils.getString(R.string.battery_less_charge))
            .setPositiveText(ResourceUtils.getString(R.string.got_it))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.low_battery_power_phone))
            .setContent(ResourceUtils.getString(R.string.battery_less_charge_phone))
            .setPositiveText(ResourceUtils.getString(R.string.got_it))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    private fun updateDialogDismiss() {
        if (this::mDeviceUpdateDialog.isInitialized) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog.dismiss()
        }
    }

    private fun failedDialogDismiss() {
        if (this::dialogFailed.isInitialized && dialogFailed.isShowing) {
            dialogFailed.dismiss()
        }
    }

    /**
     * Used for the final upgrade failure after retries run out; the error text is the message.
     */
    private fun upgradeErrorLog(msg: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                msg, "设备信息页面"
            )
        }
    }

    /**
     * A connected state counts only if this device's address is connected as a classic device. Any
     * other state or address is handled as a disconnect.
     */
    override fun onStateChanged(state: Boolean) {
        if (state) {
            val connectClassic = SystemUtil.isConnectClassic(device.address)
            if (connectClassic) {
                normalView()
                return
            }
        }
        blueDisconnect()
    }

    /**
     * Announces the lost connection, closes the data link, updates an open upgrade dialog and
     * informs any running OTA handler.
     */
    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.onConnectionStateChanged(false)
    }

    /**
     * Only upload (1) and validation (2) report a disconnect. During reboot (3) or after success
     * (4), a lost link leaves the dialog text unchanged.
     */
    private fun updateUpgradeView() {
        if (this::mDeviceUpdateDialog.isInitialized && mDeviceUpdateDialog.isShowing) {
            if (isUpgrade && upgradeState < 3) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                mDeviceUpdateDialog.setDownloadStatu(
                    ResourceUtils.getString(R.string.bluetooth_disconnected)
                )
            }
        }
    }

    /**
     * After a successful upgrade, reconnecting repeats the success display. That call also
     * disconnects the view model's upgrade connection again.
     */
    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.onConnectionStateChanged(true)
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    /**
     * Events for other devices are ignored. The 100 ms delay lets the connection settle before
     * deviceInfo queries it.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null && device.address == blueDevice.address) {
            if (isConnected) {
                normalView()
                lifecycleScope.launch {
                    delay(100)
                    deviceInfo()
                }
            } else {
                blueDisconnect()
            }
        }
    }

    /**
     * Skipped during an upgrade and for names outside the four supported ones. A query is sent
     * only when BtClient's connected thread belongs to this address; otherwise the device is
     * reconnected, and the query runs after checkedToConnect succeeds.
     */
    private fun deviceInfo() {
        if (isUpgrade) {
            return
        }
        LogUtils.d("查询设备信息 deviceInfo")
        if (device.blueName != "Tribit FlyBuds C1" && device.blueName != "Tribit FlyBuds C2" && device.blueName != "Tribit FlyBuds C1 Pro" && device.blueName != "Tribit MoveBuds H1")
            return
        if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address == device.address) {
            btClient.deviceInfo(device.blueName)
        } else {
            normalReconnect()
        }
    }


    /**
     * Three names build an EqualizerBean from their model's default constants and pass it to the
     * view model. The SPP-based name sends an EQ command directly and returns.
     */
    fun changeEqToDefault() {
        SPUtils.getInstance().put((device.blueName + device.address), 0)
        // Each EqualizerBean branch applies !! to saveEmail, so a missing saved email throws
        // there.
        val saveEmail = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "Tribit FlyBuds C1" -> {
                val eq = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.default_sound_effect),
                    equipId,
                    "",
                    device.address,
                    FlyBudsC1Constant.defaultGainString.toString().trim(),
                    FlyBudsC1Constant.defaultFreq as ArrayList<Int>,
                    FlyBudsC1Constant.defaultGains.toString().trim(),
                    "",
                    saveEmail!!,
                    productId,
                    true,
                    1
                )
                mViewModel.changeEq(btClient, device.blueName, eq)
            }
            "Tribit FlyBuds C2" -> {
                val eq = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.default_sound_effect),
                    equipId,
                    "",
                    device.address,
                    Bth96Constant.defaultGainString.toString().trim(),
                    Bth96Constant.defaultFreq as ArrayList<Int>,
                    Bth96Constant.defaultGains.toString().trim(),
                    "",
                    saveEmail!!,
                    productId,
                    true,
                    1
                )
                mViewModel.changeEq(btClient, device.blueName, eq)
            }
            "Tribit FlyBuds C1 Pro" -> {
                // Uses the ANC default gains when the stored ANC flag is true and the plain
                // defaults otherwise.
                var eqArray = Btha2Constant.defaultGains.toString().trim()
                if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                    eqArray = Btha2Constant.defaultGainsAnc.toString().trim()
                }
                btClient.io?.send(Btha2BlueUtil.eqSet(1, EqUtil.getA2GainArray(eqArray)))
                return
            }
            "Tribit MoveBuds H1" -> {
                val eq = EqualizerBean(
                    "",
                    ResourceUtils.getString(R.string.default_sound_effect),
                    equipId,
                    "",
                    device.address,
                    Bth95Constant.defaultGainString.toString().trim(),
                    Bth95Constant.defaultFreq as ArrayList<Int>,
                    Bth95Constant.defaultGains.toString().trim(),
                    "",
                    saveEmail!!,
                    productId,
                    true,
                    1
                )
                mViewModel.changeEq(btClient, device.blueName, eq)
            }
        }
    }

    /**
     * Bond events are ignored while another screen is on top or a factory reset is pending.
     */
    private fun obseverBond() {
        btClient.bondState().asLiveData().observe(this) {
            if (ActivityUtils.getTopActivity() !is EarphoneInfoActivity || hasReset) {
                return@observe
            }
            it?.let {
                LogUtils.d("设备配对连接--- ${it.bluetoothDevice?.address}")
                when (it.state) {
                    BluetoothDevice.BOND_BONDING -> {}
                    // A new bond restores the re-bond budget and records the device. Connecting
                    // starts only for the four supported names; a bonded device with no name is
                    // recorded but not connected.
                    BluetoothDevice.BOND_BONDED -> {
                        reCreateBond = 1
                        it.bluetoothDevice?.let {
                            BlueToothReceiver.mDevices.add(it)
                            if (!TextUtils.isEmpty(it.name)) {
                                when (it.name) {
                                    "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C1 Pro",
                                    "Tribit MoveBuds H1"
                                    ->
                                        checkedToConnect(it)
                                    else
                                        -> {
                                        return@observe
                                    }
                                }
                            }
                        }
                    }
                    // The device list is updated in a coroutine. Worked example: with reCreateBond
                    // at 1, the first BOND_NONE calls createBond and drops the budget to 0; a
                    // second BOND_NONE before any BOND_BONDED does nothing more.
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            it.bluetoothDevice?.let { bondDevice ->
                                BlueToothReceiver.mDevices.remove(bondDevice)
                            }
                        }
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every call observes a fresh LiveData from connectDevice. A retry through normalReconnect
     * adds another observer rather than reusing this one.
     */
    private fun checkedToConnect(bluetoothDevice: BluetoothDevice) {
        LogUtils.d("普通连接。。")
        connect(bluetoothDevice).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }
                is BtConnection.BtErrorConnectingState -> {
                    // Worked example: with reconnect at 3, the first three errors each retry and
                    // leave 2, 1, 0; the fourth error removes the device and runs the disconnect
                    // handling. Errors while another screen is on top go straight to that
                    // handling.
                    if (reconnect > 0 && ActivityUtils.getTopActivity() is EarphoneInfoActivity) {
                        reconnect--
                        normalReconnect()
                    } else {
                        LogUtils.d("普通连接失败 ")
                        BlueToothReceiver.mDevices.remove(bluetoothDevice)
                        blueDisconnect()
                    }
                }
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(bluetoothDevice)
                    normalView()
                    deviceInfo()
                }
            }
        }
    }

    /**
     * Turns BtClient's connection flow into LiveData, so checkedToConnect's observer follows this
     * activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * OTA progress is posted to the main thread before it touches the dialog.
     */
    override fun progress(pro: Int) {  //升级进度
        runOnUiThread {
            if (this::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(pro)
            }
        }
    }

    /**
     * Results from the SPP route are fed into the same LiveData as the view-model route. Success
     * therefore runs the shared success handling, and failure goes through the same retry counter
     * after a2CancelUpgreade tears down and reconnects.
     */
    override fun otaResult(isSuccess: Boolean) {  //A2升级结果
        LogUtils.e("OTA升级 $isSuccess")
        runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value =
                    ResourceUtils.getString(R.string.upgrade_successed)
                a2Handler = null
            } else {
                upgradeState = 0
                a2CancelUpgreade()
                mViewModel.upgradeFailed.value =
                    UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            }
        }
    }

    /**
     * Every state change is passed to an existing handler. A new handler, and so a new OTA, starts
     * only on a connection while none exists, which keeps repeated connect events from starting a
     * second OTA.
     */
    override fun onConnectionStateChanged(connected: Boolean) {     //连接spp状态改变
        a2Handler?.onConnectionStateChanged(connected)
        if (connected && a2Handler == null) {
            startOta()
        }
    }

    /**
     * Raw SPP bytes are useful only to a running OTA handler; without one they are dropped.
     */
    override fun onReceive(data: ByteArray?) {  //spp接收数据
        if (data != null) {
            a2Handler?.onReceive(data)
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    /**
     * Builds the handler on the main looper with the chosen package path and registers this
     * activity for progress and results. Saved break-point data is cleared first, so every OTA
     * started here begins fresh.
     */
    private fun startOta() {
        a2Handler = OtaHandler(mainLooper, mSppConnector, filePath, device.name, device.address)
        a2Handler!!.setListener(this)
        LogUtils.d("clearAllBreakPointInfo activity")
        a2Handler?.clearAllBreakPointInfo()
    }

    /**
     * Must run before startDfu for the SPP route, or mSppConnector stays null and the connect call
     * is skipped.
     */
    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * Ends the OTA, unhooks this activity from the connector and disconnects it. The normal data
     * link is then restored if the device is still bonded.
     */
    private fun a2CancelUpgreade() {       //取消升级处理
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    /**
     * Only bonded devices are reconnected; otherwise nothing happens and no error is reported.
     */
    private fun normalReconnect() {      //已配对时普通连接
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    /**
     * Only packets for this device while this screen is on top are handled. The first byte picks
     * the parser, and data[0] means an empty array would throw.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is EarphoneInfoActivity) {
            if (device.address == receive.address) {
                LogUtils.d("接收数据 ${receive.data.asList()}")
                info.bluetoothAddress = receive.address
                info.type = 3
                // The comment on this check marks it as the Btha2 format. Byte 7 is read as the
                // length of the first frame, so the packet must have at least 8 bytes.
                if (receive.data[0].toInt() == 9)  //btha2
                {
                    val dataSize = receive.data[7]
                    val blueData: BlueData
                    var next = false
                    // Several frames can arrive in one packet. Example: 30 bytes with a length
                    // byte of 12 parses the first frame, then recurses on the split remainder
                    // through the same method until a packet fits in one frame.
                    if (receive.data.size > dataSize) {
                        blueData = Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(receive.data, dataSize))
                        next = true
                    } else {
                        blueData = Btha2BlueUtil.getReceive(receive.data)
                    }
                    info.name = blueData.name
                    when (blueData.name) {
                        "Tribit FlyBuds C1 Pro" -> {
                            Btha2BlueUtil.parse(blueData, info)
                        }
                    }
                    // 一包中带有多条数据时，处理剩余部分
                    if (next) {
                        onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(receive.data, dataSize)))
                    }
                }
                // Packets starting with 0xFF use Bth95Util's parser. This device's stored name is
                // used because no name is parsed from these packets.
                if (receive.data[0] == 0xFF.toByte()) {
                    val blueData = Bth95Util.getReceive(receive.data)
                    info.name = device.blueName
                    Bth95Util.parseBth95(blueData, info)
                }
                // Since info keeps fwVersion once set, every later packet also re-runs
                // upDateFwInfo on the main thread.
                if (!TextUtils.isEmpty(info.fwVersion)) {
                    info.hasBatteryData = true
                    runOnUiThread {
                        upDateFwInfo(info)
                    }
                }
                // A 10-byte packet starting with 0x00 triggers a reconnect after 100 ms, but only
                // while an earbud is flagged as missing or empty (isSingle).
                if (receive.data[0] == 0x00.toByte() && receive.data.size == 10 && isSingle) {
                    lifecycleScope.launch {
                        delay(100)
                        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(info.bluetoothAddress)
                        checkedToConnect(remoteDevice!!)
                    }
                }
            }
        }
    }
}
