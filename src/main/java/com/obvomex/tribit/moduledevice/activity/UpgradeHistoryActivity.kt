/*
 * Lists the firmware upgrade history of the current device and runs a firmware upgrade from the
 * newest entry. On start it queries the latest firmware and the history through
 * ViewModelDeviceInfo, whose LiveData fill the list and feed the upgrade dialog. Choosing a file
 * leads to startDfu, which picks a transport by the device's blueName: OtaManager over btClient,
 * SppConnector with OtaHandler, the Bluz connector with OTAManager, or the ViewModel's own
 * connect. Results from all paths come back to one dialog, many through the ViewModel's
 * upgradeSuccess and upgradeFailed values. The flags isUpgrade, isSuccess and upgradeState decide
 * which failure and disconnect reports reach the user. initSpp must run before startDfu, so that
 * the Bluz connector and its listeners exist.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityUpgradeHistoryBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.adapter.UpgradeHistoryAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup

import java.io.File
import java.util.UUID

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Implements the listener interface of each transport it uses, so callbacks with the same meaning
 * arrive through different overrides; for example, both progress(pro) and onProgress(progress,
 * total) move the dialog's progress bar.
 */
class UpgradeHistoryActivity: BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    ProgressListener, NetworkUtils.OnNetworkStatusChangedListener,
    ConnectCallback, OtaManager.OtaListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener {
    private lateinit var mBinding: ActivityUpgradeHistoryBinding

    private lateinit var btClient: BtClient
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    /**
     * Set only in the "FlyBuds 3" branch of startDfu, and cleared again by onError and onSuccess.
     */
    var otaManager: OtaManager? =null   //ota设备升级管理类， 可发送命令 接收回调
    private lateinit var adapter: UpgradeHistoryAdapter
    private lateinit var mViewModel: ViewModelDeviceInfo

    /**
     * The adapter is built on this same list, so it is only changed in place with clear and addAll
     * and is never reassigned.
     */
    private var histories: ArrayList<com.obvomex.tribit.bean.UpgradeBean> = ArrayList()

    /**
     * 0 means idle or failed. updateUpgradeView reports a disconnect as a failure only while the
     * value is below 3.
     */
    private var upgradeState = 0 //升级过程状态 1.下载固件发送中
    // 2.解析中 3.重启中 4.升级成功

    private lateinit var lastUpgrade: LastUpgradeInfo //固件信息
    /**
     * Filled by onStartDfu from the chosen Uri and read by the OtaManager, OtaHandler and
     * OTAManager paths. It keeps its old value if the Uri can't be resolved to a path.
     */
    private var filePath = ""
    /**
     * Rises by one for each failure popup and is passed to UpgradeFailedPopup.showType. A success
     * or onDestroy sets it back to 0.
     */
    private var failedCount = 0 //升级失败次数
    private lateinit var dialogFailed: BasePopupView
    /**
     * Text shown by the next failure popup. Each error path sets it before calling
     * showUpgradeFailedDialog.
     */
    private var reason: String = ""
    private var isSuccess = false  //是否升级成功
    /**
     * Stays 10000 until checkFireVersion replaces it with DateUtils.versionView(device.version).
     * It is compared with lastUpgrade.versionCode and with the 10022 threshold in otaConnect.
     */
    private var version = 10000
    private var isUpgrade = false //是否升级中 弹窗点击后才算升级中
    private var mSppConnector: SppConnector? = null
    private var mBluzConnector: IBluzDevice? = null
    private var mOTAManager: OTAManager? = null
    /**
     * Last state reported to onStatus. checkOtaResult reads the value 5.
     */
    private var mOTAStatus = 1
    private var mRemoteStatus: RemoteStatus? = null

    /**
     * Created by startOta once the SPP connection comes up. While it is null, a new connection
     * starts a session; otherwise connection changes and data are forwarded to it.
     */
    private var a2Handler: OtaHandler? = null
    private var reOtaConnect = 0 //ota重连次数

    /**
     * Computed per model in initSpp from Bts35BlueUtil.type or Bts12Util.type, and true for every
     * other model.
     */
    private var upgradeAble = true


    /**
     * Uses mBinding from getBinding and the adapter from initListener, so both must already be set
     * when this runs.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setTitle(ResourceUtils.getString(R.string.module_device_upgradeHistory))
        val activityDevice = BlueToothReceiver.activityDevice
        // Registers this activity for the receiver's callbacks, among them onConnected,
        // onStateChanged and the discovery hooks below.
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(mBinding.root.context)
        checkFireVersion()
        // Sets up the Bluz connector and its listeners for the device model before any upgrade can
        // start.
        initSpp()
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_history)
        mBinding.lifecycleOwner = this
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelDeviceInfo::class.java)

        mBinding.viewmodel = mViewModel

        // initListener has to come before initObserver, because the upgradeHistory observer calls
        // adapter.notifyDataSetChanged. A lateinit adapter that isn't set yet would throw.
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.device.value = device

        // An empty result clears the list and shows the "no more data" empty view. Any other
        // result replaces the list contents.
        mViewModel.upgradeHistory.observe(this) {
            histories.clear()
            if (it.isEmpty()) noMoreData()
            else histories.addAll(it)
            adapter.notifyDataSetChanged()
        }

        mViewModel.progressData.observe(this) {
            // Ignores null values and progress that arrives before the dialog has been created.
            if (it == null || !::mDeviceUpdateDialog.isInitialized) return@observe
            // Cancel is hidden on every progress label; only "COMPLETE" shows it again.
            mDeviceUpdateDialog.showCancel(false)
            when (it.label) {
                "UPLOAD" -> {
                    failedDialogDismiss()
                    upgradeState = 1
                    mDeviceUpdateDialog.setUploadProgress(it.progressForProgressBar)
                }
                "VALIDATION" -> {
                    failedDialogDismiss()
                    upgradeState = 2
                    mDeviceUpdateDialog.progressEnd()
                    mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.module_device_validating))
                }
                "REBOOT" -> {
                    upgradeState = 3
                    mDeviceUpdateDialog.progressEnd()
                    mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
                }
                "END" -> {
                    failedDialogDismiss()
                    // "END" only sets the state and the isSuccess flag. The success screen itself
                    // comes from the upgradeSuccess observer.
                    upgradeState = 4
                    isSuccess = true
                }
                "COMPLETE" -> {
                    mDeviceUpdateDialog.showCancel(true)
                }
            }
        }

        mViewModel.upgradeFailed.observe(this) {
            // Every failure resets the state, but the popup and the problem log follow only while
            // isUpgrade is still true. Failures after a cancel or after an earlier popup are
            // therefore silent.
            if (it != null) {
                isSuccess = false
                upgradeState = 0
                LogUtils.d("升级报错-- ${it.errorStatus} 错误信息${it.error}")

                // Uses the error's string when there is one, and otherwise the enum name, such as
                // UPGRADE_PROCESS_ERROR from otaResult.
                val err = if (it.error != null) it.error!!.string else it.errorStatus.name
                if (isUpgrade) {
                    // The popup always shows the timeout text here, whatever the cause was.
                    reason = ResourceUtils.getString(R.string.str_timeOut)
                    showUpgradeFailedDialog()
                    upgradeErrorLog(err)
                }
            }
        }

        mViewModel.upgradeSuccess.observe(this) {
            // Null or empty messages are ignored; any other text counts as success.
            if (!TextUtils.isEmpty(it)) {
                isSuccess = true
                failedDialogDismiss()
                dialogStatuSuccess()
                isUpgrade = false
            }
        }

        mViewModel.update.observe(this) {
            if (it != null)
                // Until this is set, showUpgradeDialog returns without doing anything.
                lastUpgrade = it
        }
    }

    private fun initListener() {
        adapter = UpgradeHistoryAdapter(R.layout.item_upgrade_history, histories)
        mBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        mBinding.rvHistory.adapter = adapter
        // A click opens the upgrade dialog only for the first row of a non-empty list; the other
        // rows do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (histories.size > 0 && position == 0)
                showUpgradeDialog()
        }
    }

    fun noMoreData() {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        (emptyView.findViewById(R.id.tv_tip) as TextView).text = ResourceUtils.getString(R.string.no_more_data)
        adapter.setEmptyView(emptyView)
        adapter.notifyDataSetChanged()
    }

    /**
     * 查询设备固件最新信息对比
     */
    private fun checkFireVersion() {
        // Without network or without a connected device, nothing is queried. The list is cleared
        // and a "no connected device" empty view is shown instead.
        if (!NetworkUtils.isConnected() || !device.isConnected) {
            histories.clear()
            adapter.notifyDataSetChanged()
            val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_device, null)
            (emptyView.findViewById(R.id.tv_tip) as TextView).text =
                ResourceUtils.getString(R.string.no_connect_device)
            adapter.setEmptyView(emptyView)
            return
        }
        version = DateUtils.versionView(device.version)
        val deviceType = DeviceConstant.deviceType(device.blueName)
        // Type 1 always queries the latest firmware and the history under a model key that may
        // carry a version suffix.
        if (deviceType == 1) {
            var type = device.blueName
            // Example: version 10150 gives "Tribit StormBox Micro 2_1", version 10200 gives "_2",
            // and version 10100 keeps the plain name.
            if (device.blueName == "Tribit StormBox Micro 2") {
                if (version in 10114..10199)
                    type += "_1"
                else if (version > 10199)
                    type += "_2"
            }
            if (context != null)
                mViewModel.queryFireVersion(this,type, context.packageName, version)
            mViewModel.getHistory(this,type)
        } else {
            // The plain name is used when the map is empty, when this address has no entry, or
            // when its entry is 3. Any other value appends "_1".
            val type = if (UpdateUtils.earbudsType.size == 0) {
                device.blueName
            } else {
                if (UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null) {
                    device.blueName
                } else {
                    "${device.blueName}_1"
                }
            }
            // With UpdateUtils.isSingle set, only the history is fetched, so lastUpgrade stays
            // unset and the dialog can't open.
            if (!UpdateUtils.isSingle) {
                if (context != null)
                    mViewModel.queryFireVersion(this,type, context.packageName, version)
            }
            mViewModel.getHistory(this,type)
        }
    }

    /**
     * 显示升级页面
     */
    fun showUpgradeDialog() {
        if (!::lastUpgrade.isInitialized) return
        // The dialog is created once and gets lastUpgrade only at that moment. Later values from
        // the update observer don't reach an existing dialog.
        if (!::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            mDeviceUpdateDialog.setUpgradeInfo(lastUpgrade,0)
        }
        // reset runs only when the dialog goes from hidden to shown, so a dialog that is already
        // open keeps its progress.
        if (!mDeviceUpdateDialog.isShowing) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.reset()
        }

        // The upgrade is offered only when the installed version is lower; for example, 10120 <
        // 10130 allows it and an equal version doesn't.
        mDeviceUpdateDialog.setUpgrade(version < lastUpgrade.versionCode)
    }

    private fun updateDialogDismiss() {
        // Clearing both flags stops later failure and disconnect callbacks from reopening any UI.
        isUpgrade = false
        isSuccess = false
        if (::mDeviceUpdateDialog.isInitialized)
            mDeviceUpdateDialog.dismiss()
    }

    private fun dialogStatuSuccess() {
        // Runs only when a success has been flagged and the dialog exists. It is reached from the
        // upgradeSuccess observer and from checkOtaResult.
        if (isSuccess && ::mDeviceUpdateDialog.isInitialized) {
            failedCount = 0
            // These two models keep their connection after success; every other model is
            // disconnected through the ViewModel.
            if (device.blueName != "Tribit FlyBuds C1 Pro" && device.blueName != "FlyBuds 3")
                mViewModel.disconnect(mBinding.root.context)
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
            mDeviceUpdateDialog.upgradeSuccess()
            //埋点
            UpdateUtils.synchPoint("32104_11", device.blueName)
        }
    }

    private fun failedDialogDismiss() {
        if (::dialogFailed.isInitialized && dialogFailed.isShow) {
            dialogFailed.dismiss()
        }
    }

    private fun showUpgradeFailedDialog(){
        // isUpgrade is cleared first, so further failure or disconnect reports in the same attempt
        // don't stack more popups. The update dialog is hidden, not dismissed, so that a retry can
        // show it again.
        isUpgrade = false
        mDeviceUpdateDialog.showCancel(true)
        mDeviceUpdateDialog.hide()
        // The popup destroys itself on dismiss and can't be closed by touch or back, so each
        // failure builds a new one that carries the updated count.
        failedCount++
        dialogFailed = XPopup.Builder(mBinding.root.context)
            .isDestroyOnDismiss(true).dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(UpgradeFailedPopup(mBinding.root.context, device.blueName, reason,
                object : UpgradeFailedPopup.OnDialogItemClick {
                    override fun onHelp() {
                        DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                    }

                    override fun onCancel() {
                        cancelUpgrade()
                    }

                    override fun onRetry() {
                        //判断设备连接状态
                        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                            // Retry reuses the hidden dialog and runs the whole startDfu path
                            // again with the same filePath.
                            mDeviceUpdateDialog.show()
                            startDfu()
                        } else {
                            // With no link for retry, the attempt is dropped and reason is preset
                            // to the download-error text.
                            mViewModel.cancelUpgrade(mBinding.root.context)
                            updateDialogDismiss()
                            reason = ResourceUtils.getString(R.string.str_downError)
                            ToastUtils.show(ResourceUtils.getString(R.string.conn_device_upgrade))
                        }

                    }
                }))
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // Guards against showing a popup that is already visible.
        if (!dialogFailed.isShow)
            dialogFailed.show()
        //埋点
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * DialogUpdate callback
     */
    override fun onDialogUpdateNow() {
        // From here on, cancel in the dialog goes through cancelUpgrade instead of a plain
        // dismiss.
        isUpgrade = true
    }

    /**
     * 取消升级
     */
    override fun onCancelUpdate() {
        // Before the upgrade starts, cancel only closes the dialog. After that, the transport for
        // the model is also stopped.
        if (isUpgrade) {
            cancelUpgrade()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onStartDfu(uri: Uri) {
        // In single mode the chosen file is discarded and a notice is shown instead.
        if (UpdateUtils.isSingle) {
            mDeviceUpdateDialog.reset()
            DialogDefault.showSingleDialog(mBinding.root.context)
            return
        }
        // The ViewModel path takes the Uri, while the other transports read filePath.
        mViewModel.setDfuFile(uri)
        val imagePath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (!TextUtils.isEmpty(imagePath) && imagePath != null) {
            filePath = imagePath
        }
        startDfu()
    }

    fun startDfu() {
        // Without the classic link, the attempt is refused before any flag or transport changes.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.conn_device_upgrade))
            return
        }

        UpdateUtils.synchPoint("32104_1", device.blueName)

        // Set before the branches, so failures from any transport count as part of an active
        // upgrade.
        isUpgrade = true
        // The "FlyBuds 3" branch sends its OTA data through btClient itself (setReceiver,
        // OtaManager(btClient)), so its connection is kept open, and otaConnect closes the
        // "Tribit StormBox Blast" one itself, after its ready command. Every other model drops it
        // before switching transport.
        if (device.blueName != "FlyBuds 3" && device.blueName != "Tribit StormBox Blast")
            btClient.closeConnections()
        // Clears the bar and starts the dialog's timer, which ends in onTimeoutError if it
        // expires.
        mDeviceUpdateDialog.setUploadProgress(0)
        mDeviceUpdateDialog.tiemCheck()
        when (device.blueName) {
            "FlyBuds 3" -> {
                // A missing or unreadable file gives length 0 here.
                val length = File(filePath).length()
                otaManager = OtaManager(filePath, length, btClient, this)
                btClient.setReceiver(object : OtaManager.OtaDataReceiver {
                    override fun receive(data: ByteArray) {
                        // Each received packet is handed to otaManager on the main thread through
                        // Dispatchers.Main. The null-safe call skips packets that arrive after
                        // otaManager has been cleared by onError or onSuccess.
                        MainScope().launch {
                            otaManager?.receive(data)
                        }
                    }
                })
                otaManager?.info()
                return
            }
            "Tribit FlyBuds C1 Pro" -> {
                // Only the SPP link is opened here. The transfer itself begins in
                // onConnectionStateChanged, which calls startOta after the connection comes up.
                val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                if (bluetoothDevice == null) return
                mSppConnector?.addConnectCallback(this)
                mSppConnector?.connect(bluetoothDevice, false)
                return
            }
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {}
            else -> {
                // Bluz models connect first. All of them except "Tribit StormBox Blast" get
                // otaPrepare after a fixed 1.5 s wait; Blast prepares from onConnected instead.
                lifecycleScope.launch {
                    otaConnect()
                    if (device.blueName != "Tribit StormBox Blast") {
                        delay(1500)
                        otaPrepare()
                    }

                }
                return
            }
        }

        // The "FlyBuds C1", "C2", "SolarBuds C2" and "MoveBuds H1" models fall through to the
        // ViewModel connect. Their progress and results come back through the LiveData observers,
        // and cancel stays hidden during that time.
        mDeviceUpdateDialog.showCancel(false)
        mViewModel.connect(
            mBinding.root.context, this, Device(
                device.name,
                device.address
            )
        )
    }

    private fun otaConnect() {
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (device.blueName == "Tribit StormBox Blast") {
            // Above 10022 a new SPP_ONLY connector replaces the one from initSpp, and otaReady is
            // sent over the current btClient link, which is then closed and the connector connected
            // as below. At 10022 or below, the BLE connector set up in initSpp is used through
            // discovery, and onFound connects it.
            if (version > 10022) {
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                btClient.io?.send(Bts52Util.otaReady())
            }else{
                // At version 10022 or below, a reconnect happens only if discovery finds the
                // device's address as mapped by bts52BleMac.
                btClient.closeConnections()
                mBluzConnector?.startDiscovery()
                return
            }
        }
        btClient.closeConnections()
        lifecycleScope.launch {
            // Waits 100 ms after closing btClient before the Bluz connector connects.
            delay(100)
            mBluzConnector?.connect(bluetoothDevice)
        }
    }

    private fun otaInit(bluetoothDevice: BluetoothDevice?) {
        // A new OTAManager is built over the connector's io on every connection, so each manager
        // is tied to the current link.
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager?.setListener(this)
    }

    /**
     * Does nothing before the first onConnected, while mOTAManager is still null. After prepare,
     * onStatus(3) calls upgrade, so the steps run prepare, then status 3, then upgrade.
     */
    private fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (mOTAManager != null) {
                UpdateUtils.synchPoint("32104_1", device.blueName)

                mOTAManager?.setOTAFile(filePath)
                mOTAManager?.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.conn_device_upgrade))
        }
    }

    private fun cancelUpgrade() {
        // Bluz-based models only close the dialog; no transport call is made for them.
        updateDialogDismiss()
        when (device.blueName) {
            "FlyBuds 3" -> otaManager?.abort()
            "Tribit FlyBuds C1 Pro" -> a2CancelUpgreade()
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2",
            "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.cancelUpgrade(mBinding.root.context)
                mViewModel.disconnect(mBinding.root.context)
            }
            else -> {
            }
        }
    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
        upgradeAble = true
        when (device.blueName) {
            "Tribit StormBox Blast" -> {
                // "Tribit StormBox Blast" uses a BLE connector with its own UUID, and asks
                // btClient for device info only while the classic link is up.
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                if (BlueToothReceiver.isConnectClassicBT(device.address)) btClient.deviceInfo(device.name)
            }
            "Tribit AquaEase",
            "Tribit StormBox Pro",
            -> {
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }
            "Tribit XSound Mega" -> {
                // Each of these models sets the factory UUID before asking for an SPP_ONLY device.
                // setUUID is a static factory setting, so it must come before getDevice.
                upgradeAble = Bts35BlueUtil.type != 1
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }
            "Tribit StormBox Micro 2"->{
                upgradeAble = Bts12Util.type == 2
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }
        }
        // Models not named above keep mBluzConnector null, so these calls and every later Bluz
        // step do nothing for them.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
    }

    private val mOnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {
        }

        override fun onDiscoveryFinished() {
        }

        override fun onFound(device: BluetoothDevice?) {
            // 配对连接
            if (UpdateUtils.bts52BleMac(this@UpgradeHistoryActivity.device.address) == device?.address) {
                LogUtils.d("发现后连接")
                mBluzConnector?.connect(device)
            }
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            // On state 14, discovery is restarted at most three times. onConnected sets the
            // counter back to 0.
            if (state == 14
                &&
                reOtaConnect < 3
            ) {
                reOtaConnect++
                LogUtils.d("Ota重连 $reOtaConnect")
                mBluzConnector?.startDiscovery()
            }
        }

    }

    private val mOnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(device: BluetoothDevice) {
            LogUtils.d("entry: ${device.name}|${device}")
            reOtaConnect = 0
            // Every successful connection rebuilds the OTAManager on the new io.
            otaInit(device)
            // Blast waits for this event to call otaPrepare, while the other Bluz models use the
            // timed call in startDfu.
            if (device.name.contains("Tribit StormBox Blast")) {
                otaPrepare()
            }
        }

        override fun onDisconnected(device: BluetoothDevice) {
        }
    }


    fun a2UpgradleFailed() {
        // Keeps the connect callback registered so that a retry can reuse the connector;
        // a2CancelUpgreade also removes it.
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
    }

    private fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
        mSppConnector?.removeConnectCallback(this)
    }



    /**
     * 升级固件 下载失败
     */
    override fun onDownLoadError() {
        // Download and unzip errors fall back to the upgrade dialog's retry and help options
        // through the failure popup.
        reason = ResourceUtils.getString(R.string.str_downError)
        showUpgradeFailedDialog()

        lifecycleScope.launch {
            DateUtils.writeProblemLog(0,device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"下载失败","设备升级记录页面")
        }
    }

    /**
     * 升级固件 解压失败
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.whole_unzip_failed)
        showUpgradeFailedDialog()


        lifecycleScope.launch {
            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"解压失败","设备升级记录页面")
        }
    }

    /**
     * 升级超时
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.str_timeOut)
        // cancelUpgrade clears isUpgrade and dismisses the dialog first. showUpgradeFailedDialog
        // doesn't check isUpgrade, so the popup still appears.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }

        lifecycleScope.launch {
            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"固件升级超时","设备升级记录页面")
        }
    }

    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        // Both outcomes are posted as ViewModel values, so the observers in initObserver do the UI
        // work. On failure the popup appears only if isUpgrade is still true.
        runOnUiThread {
            when (isSuccess) {
                true -> {
                    isUpgrade = false
                    upgradeState = 4
                    mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
                    a2Handler = null
                }
                false -> {
                    upgradeState = 0
                    mViewModel.upgradeFailed.value =
                        UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                    a2UpgradleFailed()
                }

            }
        }
    }

    override fun onDismiss() {

    }

    override fun onConnectionStateChanged(connected: Boolean) {
        // The first connect with no handler starts a session. Later changes, such as drops or
        // reconnects, only reach the existing handler.
        a2Handler?.onConnectionStateChanged(connected)
        if (connected && a2Handler == null)
            startOta()
    }

    override fun onReceive(data: ByteArray?) {
        a2Handler?.onReceive(data)
    }

    private fun startOta() {
        // The handler is created only while a main looper exists, and it reads the current
        // filePath at creation.
        a2Handler =
            if (mainLooper != null)
                OtaHandler(
                    mainLooper, mSppConnector,
                    filePath, device.name, device.address
                )
            else null

        a2Handler?.setListener(this)
        LogUtils.d("clearAllBreakPointInfo frag")
        // Stored break-point info is cleared on each start, so every session sends the file from
        // the beginning.
        a2Handler?.clearAllBreakPointInfo()

    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Reacts only for type-1 devices and only to the address being upgraded. A finished OTA is
        // checked first; an active upgrade then reconnects the OTA link.
        if (DeviceConstant.deviceType(device.blueName) == 1
            && device.address == blueDevice?.address
        ) {
            checkOtaResult()
            if (isConnected) checkAndReconnect()
        }
    }

    fun checkAndReconnect() {
        // Reconnects only while the dialog is visible and an upgrade is in progress, after a 150
        // ms wait.
        if (::mDeviceUpdateDialog.isInitialized && mDeviceUpdateDialog.isShowing && isUpgrade) {
            lifecycleScope.launch {
                delay(150)
                otaConnect()
            }
        }
    }

    override fun onStateChanged(state: Boolean) {
        // Ignored when the state is true and the classic connection is still up; every other case
        // counts as a disconnect.
        if (state && SystemUtil.isConnectClassic(device.address)) return
        LogUtils.d("蓝牙开关显示 blueDisconnect")
        /**
         * 蓝牙断开 置为离线
         */
        blueDisconnect()
    }

    override fun onBusy() {

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {

    }

    override fun onDisconnected() {

    }

    private fun blueDisconnect() {
        // Marks the device offline, tells other screens through EventBus, and closes btClient
        // before checking whether the upgrade should fail.
        device.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        if (!::mDeviceUpdateDialog.isInitialized) return
        // Nothing is shown unless UpgradeHistoryActivity is the top activity.
        if (ActivityUtils.getTopActivity() as? UpgradeHistoryActivity == null) return
        if (mDeviceUpdateDialog.isShowing && isUpgrade) {
            //设备断开连接提示
            if (upgradeState < 3) {
                ToastUtils.show(ResourceUtils.getString(R.string.str_disConnected))
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.conn_device_upgrade))
                showUpgradeFailedDialog()
            }
        }
    }


    private fun upgradeErrorLog(err: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(3,device.blueName, device.address, device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),err,"设备控制页面")
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog so it doesn't outlive the activity, and detaches the SPP callback.
        super.onDestroy()
        if (::mDeviceUpdateDialog.isInitialized)
            mDeviceUpdateDialog.dismiss()
        mSppConnector?.removeConnectCallback(this)
        failedCount = 0
        // isSingle is shared state in UpdateUtils, so it is cleared here for later screens.
        UpdateUtils.isSingle = false
    }

    /**
     * OTA OtaListener callback
     */
    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        // Stored so that checkOtaResult can tell, after a later reconnect, that state 5 was
        // reached.
        mOTAStatus = state
        runOnUiThread {
            // States 0 and 1 count as failures only while an upgrade is active. State 3 starts the
            // transfer, and state 5 closes btClient and shows "REBOOT..." except for "Tribit
            // StormBox Blast".
            if (state == 0 || state == 1) {
                if (isUpgrade) {
                    showUpgradeFailedDialog()
                    upgradeErrorLog("STATE_IDLE")
                }
            } else if (state == 3) {
                mOTAManager?.upgrade()
            } else if (state == 5) {
                btClient.closeConnections()
                if (device.blueName != "Tribit StormBox Blast")
                    mDeviceUpdateDialog.setDownloadStatu("REBOOT...")
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        // Only kept in the field; the posted block is empty.
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Example: 512 of 2048 gives 25.0, so 25. With total 0 the double division gives NaN or
        // Infinity, and toInt turns those into 0 or Int.MAX_VALUE.
        val percent = (progress.toDouble() / total * 100)
        val pro = percent.toInt()
        runOnUiThread {
            mDeviceUpdateDialog.setUploadProgress(pro)
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            // Unlike the upgradeFailed observer, this shows the popup whether or not isUpgrade is
            // set.
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    private fun checkOtaResult() {
        // A speaker that reconnects after status 5 during an active upgrade is taken as upgraded.
        // Resetting mOTAStatus to 0 stops later reconnects from reporting success again.
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog.isShowing) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        runOnUiThread {
            // Progress that arrives before the dialog has been created is dropped.
            if (::mDeviceUpdateDialog.isInitialized)
                mDeviceUpdateDialog.setUploadProgress(pro)
        }
    }

    /**
     * OTA 升级 callback
     */
    override fun onError() {
        // Reports failure through upgradeFailed, then aborts and clears otaManager and the
        // btClient receiver, so packets still in flight find no manager.
        isSuccess = false
        upgradeState = 0

        mViewModel.upgradeFailed.value =
            UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)

        otaManager?.abort()
        otaManager = null
        btClient.clearReceiver()
    }

    override fun onSuccess() {
        // The connection is closed before success is posted. The upgradeSuccess observer then
        // shows the success screen.
        runOnUiThread {
            upgradeState = 4
            btClient.closeConnections()
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
            otaManager = null
            btClient.clearReceiver()
        }

    }

    override fun initParams(savedInstanceState: Bundle?) {
    }
}
