/*
 * Shows a Bluetooth speaker's detail page and drives its settings, firmware upgrade, factory reset
 * and removal. onDataReceived decodes replies from BtClient.receiveData into device fields,
 * preferences and views, and queryLightMode sends the queries that prompt them after each connect.
 * An upgrade runs from the ViewModel's update LiveData, through two dialogs, to onStartDfu. That
 * method drops the normal link, opens an SPP link through IBluzDevice, builds an OTAManager once
 * connected and calls prepare. The OTA callbacks and the Bluetooth broadcast listener share the
 * flags isUpgrade, isSuccess, hasReset and mOTAStatus, and the listener decides on reconnect
 * whether an upgrade succeeded.
 */
package com.obvomex.tribit.moduledevice.bts12

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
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
import com.obvomex.bluetoothlib.BlueFlowIO
import com.obvomex.bluetoothlib.BlueToothReceiver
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
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo12Binding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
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
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Implements four listener interfaces, so one instance receives upgrade-dialog clicks, OTAManager
 * callbacks, Bluetooth broadcasts and view clicks. All of these paths read and write the same
 * fields below, so a change to one flag affects every path.
 */
class BtsInfo12Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener {

    private lateinit var mBinding: ActivityBtsInfo12Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var deviceName = "Tribit XSound Mega"// 设备名称
    /**
     * Numeric firmware version produced by DateUtils.versionView. batteryView seeds it from the
     * stored device, and onDataReceived replaces it only when a reported version is higher. The
     * sleep, voice and shutdown gates compare it with thresholds such as 10022 or 10200 using >=.
     */
    private var version = 10000   //固件版本数值
    /**
     * Auto-shutdown switch state. It starts true, is flipped by the shutdown icon, and is
     * overwritten by the third field of a sleep reply.
     */
    private var isShutDown = true
    /**
     * Voice-prompt state, set only from 0x91 replies in onDataReceived.
     */
    private var isVoice = true
    /**
     * sleepH, sleepM and isSleep are written only by updateSleepNew, from either stored minutes or
     * a device reply.
     */
    private var sleepH = 0
    private var sleepM = 0
    private var isSleep = false
    /**
     * Filled once by sleepList with four entries whose values run "0" to "3".
     */
    private var list = arrayListOf<ItemBean>()

    /**
     * Filled once by shutdownList with five entries; the values run "1" to "4", and the turn-off
     * entry is "0".
     */
    private var shutdownItems = arrayListOf<ItemBean>()
    /**
     * Last upgrade info delivered by the ViewModel's update LiveData; a null value never replaces
     * it.
     */
    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Count of failure popups since the last success. showUpgradeFailedDialog increments it and
     * passes it to showType. dialogStatuSuccess resets it only on a confirmed success, and
     * onDestroy also resets it.
     */
    private var failedCount = 0

    /**
     * Created lazily by upgradeDialog and set to null by updateDialogDismiss. Several checks treat
     * "dialog showing" together with isUpgrade as meaning an upgrade is in progress.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    /**
     * Built by otaInit only after the SPP connector reports onConnected, so otaPrepare does
     * nothing until that has happened.
     */
    private var mOTAManager: OTAManager? = null
    /**
     * SPP connector used only for the upgrade link. It is created in afterCreate and released in
     * onDestroy.
     */
    private var mBluzConnector: IBluzDevice? = null

    /**
     * Assigned in afterCreate. checkConnection and checkBoard test isInitialized before they use
     * it.
     */
    private lateinit var btClient: BtClient

    /**
     * Last status passed to onStatus; it starts at 1. At value 5, onStatus closes the normal
     * connections, checkOtaResult may declare success, and updateUpgradeView does not treat a
     * disconnect as a failure.
     */
    private var mOTAStatus = 1

    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Last packet sequence number seen by onAudioDataReceived, used only for its continuity
     * warning.
     */
    private var mAudioDataPSN = 0

    /**
     * Re-bond attempts left after a factory reset when bonding drops to none. It counts down from
     * 3 and is never restored in this class, so the page allows at most three retries overall.
     */
    private var reCreateBond = 3

    /**
     * Local firmware path resolved in onStartDfu and handed to OTAManager.setOTAFile. A retry
     * reuses it without resolving it again.
     */
    private var filePath = ""

    private var filePathDsp = ""

    /**
     * Text passed to the failure popup. Every failure path sets it before it calls
     * showUpgradeFailedDialog.
     */
    private var reason = ""

    private var lightVolume = 1

    private var dialogFailed: BasePopupView? = null

    private var reconnect = 3
    /**
     * Set by updateName and consumed by nameUpdate, which clears it after it syncs the
     * bound-device map.
     */
    private var isEdit_name = false
    private var deviceNmae = ""

    private var resumed = false
    private var isSuccess = false
    /**
     * True from deviceReset until the bond observer sees the device bonded again or runs out of
     * re-bond attempts. While it is true, foregroundConnect does nothing and bond events are
     * handled.
     */
    private var hasReset = false

    /**
     * True while an upgrade is under way. It is set when the user confirms or retries, and cleared
     * on dismiss, timeout or confirmed success. onResume skips checkConnection while it is set, so
     * resuming does not bring the normal link back during a transfer.
     */
    private var isUpgrade = false
    private var reOtaConnect = 0
    /**
     * Last value from a 0x12 reply, also saved per address in SPUtils.
     */
    private var batteryType = 0

    /**
     * Inflates the layout, creates the ViewModel, then registers observers and click listeners.
     * afterCreate uses the lateinit mBinding and mViewModel, so this must already have run.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_bts_info_12)
        // ViewModelProvider returns the same ViewModelDeviceBts for this activity across
        // configuration changes, so state held in the ViewModel survives rotation.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(
                application
            )
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        // The lifecycle owner lets LiveData expressions in the layout refresh, and stops them
        // after the activity is destroyed.
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * Binds the page to the stored device, starts listening to BtClient data and connection state,
     * and prepares the SPP connector for upgrades. The connector's UUID, derived from the device's
     * Bluetooth name, must be set on BluzDeviceFactory before getDevice creates the connector.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        batteryView()
        val activityDevice = BlueToothReceiver.activityDevice
        // Registers this activity as the BluetoothListener; the receiver object itself is not
        // stored here.
        BlueToothReceiver(mBinding.root.context, this)

        btClient = BtClient.getInstance(TribitApp.application)
        // Only non-null ReceiveData reaches onDataReceived. Observing with this activity as owner
        // detaches the observer when the activity is destroyed.
        btClient.receiveData.observe(this) { data ->
            data?.let {
                onDataReceived(it)
            }
        }
        btClient.bleState.observe(this) { state ->
            when (state) {
                BluetoothProfile.STATE_CONNECTED -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        queryLightMode()
                    }
                }
            }
        }


        // The OTA button's visibility follows the shared DateUtils.hasNewVersion flag as it stands
        // when the page opens.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        Bts12Util.getType()
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
        // The "SPP_ONLY" connector is distinct from BtClient's link. otaConnect closes BtClient's
        // connections before it uses this connector.
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        initStrings()

        sleepList()
        shutdownList()
        obeserverBind()


        // Asks the ViewModel for support data by Bluetooth name; the result arrives through the
        // deviceSupport observer.
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Each entry uses the same string as title and description, with value strings "0" to "3" in
     * list order.
     */
    private fun sleepList() {
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.str_close_now),
                null,
                ResourceUtils.getString(R.string.str_close_now),
                "0"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_light),
                null,
                ResourceUtils.getString(R.string.sleep_light),
                "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_close),
                null,
                ResourceUtils.getString(R.string.sleep_close),
                "2"
            )

        )

        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.off),
                null,
                ResourceUtils.getString(R.string.off),
                "3"
            )
        )

    }

    /**
     * The values are not in list order: the first four items carry "1" to "4" and the last,
     * turn-off item carries "0".
     */
    private fun shutdownList() {
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.str_close_now),
                null,
                ResourceUtils.getString(R.string.str_close_now),
                "1"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_light),
                null,
                ResourceUtils.getString(R.string.sleep_light),
                "2"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.str_party_light),
                null,
                ResourceUtils.getString(R.string.str_party_light),
                "3"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sleep_close),
                null,
                ResourceUtils.getString(R.string.sleep_close),
                "4"
            )

        )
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
     * Seeds the ViewModel and version from the stored DeviceBean, chooses the sleep threshold by
     * board type, and sets the low-battery flag. For example, type 1 with version 10030 hides the
     * new sleep row, because sleepView(10031) requires a version of at least 10031.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        when (Bts12Util.getType()) {
            1 -> sleepView(10031)
            else -> sleepView(10022)
        }
        lowBattery()

    }

    /**
     * The parameter shadows the field, so this.version is the device's firmware value and version
     * is the threshold. A device at 10022 with threshold 10022 shows the row, because the test is
     * >=.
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
     * Shows the voice divider first. At or above the threshold, voiceFive shows the full row;
     * below it, the divider, row, state text and arrow are hidden and only the plain toggle icon
     * stays.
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

    /**
     * The row's click listener is attached here rather than in initListener, so the row reacts to
     * taps only after a version check has passed.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * shutdownView 自动关机的UI
     */
    private fun shutdownView(version: Int) {
        // At version 10124 with threshold 10125 the shutdown button is hidden; at 10125 it shows.
        if (this.version >= version) {
            mBinding.btnShutdown.visibility = View.VISIBLE
        } else {
            mBinding.btnShutdown.visibility = View.GONE
        }
    }

    /**
     * Sets the shared EqListUtil.isLowBattery flag when the stored left-battery text is a number
     * from 0 to 20 inclusive. This method never clears the flag, so a value above 20 leaves an
     * earlier true in place. An empty value skips the check.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val integer = device.left!!.toInt()
            if (integer in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }


    /**
     * Sends each listed view to onClick, which branches on the view id.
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
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
    }

    private fun initObserver() {
        mViewModel.observer(this)

        // A toast appears only when the ViewModel reports true; false is ignored.
        mViewModel.noNewVersion.observe(this) { noNew ->
            if (noNew) {
                ToastUtils.show(ResourceUtils.getString(R.string.new_version_not))
            }
        }
        // A non-null result is kept in otaUpdate and opens the notice popup first; the upgrade
        // dialog comes only after that popup is acknowledged.
        mViewModel.update.observe(this) { it ->
            if (it != null) {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }
        // On a confirmed delete, the local row whose mac equals the address is removed from
        // LitePal before deleteSuccess disconnects and closes the page.
        mViewModel.delete.observe(this) {
            if (it) {
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            it?.run {
                nameUpdate(mac, equipName)
            }

        }
        // productFaqUrl holds a JSON array of SupportBean. DateUtils.support is replaced as a
        // whole only when that text is non-empty, so an empty value keeps the previous list.
        mViewModel.deviceSupport.observe(this) {
            it?.run {
                val type = object : TypeToken<MutableList<SupportBean>>() {}.type
                if(!TextUtils.isEmpty(productFaqUrl)) {
                    val lists: MutableList<SupportBean> =
                        GsonUtils.fromJson(productFaqUrl, type)

                    DateUtils.support.clear()
                    DateUtils.support.addAll(lists)
                }
            }

        }
        // The percentage is truncated by toInt; for example, 42.9 becomes 42 before it reaches the
        // dialog.
        mViewModel.progressData.observe(this) { value ->
            progress(value.progressInPercent.toInt())
        }
    }

    /**
     * Posts the device on EventBus on every call. Only after a local edit does it also record
     * event point 32104_8 and copy the name into every bound-device entry whose key equals mac.
     * updateName sets isEdit_name just before it calls here, so a later ViewModel result only
     * posts the event.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            DateUtils.getBindDevices().forEach {
                if (it.key == mac) {
                    it.value.equipName = name
                }
            }
        }
    }

    /**
     * If the classic link is up, resets the EQ, sends a disconnect command and unpairs. The bound
     * entry is then removed and finish is called before DeviceDelete and a DeleteDeviceEvent are
     * posted. getRemoteDevice builds the BluetoothDevice from the address alone, so the event can
     * be created after the bond is gone.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connected: Boolean =
            BlueToothReceiver.isConnectClassicBT(device.address)
        if (connected) {
            btClient.setDefaultEq(device.blueName)
            val io: BlueFlowIO? = btClient.getIO()
            io?.send(Bts11Util.disconnect())
            unpair()
        }

        DateUtils.getBindDevices().remove(device.address)
        finish()

        EventBus.getDefault()
            .post(DeviceDelete())

        EventBus.getDefault()
            .post(
                DeleteDeviceEvent(
                    btClient.bluetoothAdapter.getRemoteDevice(device.address)
                )
            )
    }

    /**
     * 更新成功弹框状态
     */
    private fun dialogStatuSuccess() {
        // Only a success confirmed by checkOtaResult fills the bar to 100, resets failedCount,
        // records 32104_11 and posts DeviceUpgradeEvent.
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.run {
                setUploadProgress(100)
                setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
                upgradeSuccess()
            }
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }

        // For one specific device name, a pending PageUtil.isOtaNewVersion is moved to
        // isNewVersion. This runs even when isSuccess is false.
        if (device.blueName == "Tribit StormBox Lava") {
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.isNewVersion = true
            }
        }
    }

    /**
     * Runs only after a confirmed upgrade, when the device reports a higher version. It stores the
     * device as JSON under "device_info1" and rewrites its database row through updateName.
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

        // During an upgrade the normal link must stay down, so no reconnect or refresh is
        // attempted; checkBoard still runs on every resume.
        if(!isUpgrade)
            checkConnection()
        checkBoard()

    }

    /**
     * Sends the version query for the current board type, then the sleep query. Each send is
     * skipped when getIO returns null. It is called on the IO dispatcher from the state observer
     * and inside a main-thread coroutine from refreshData.
     */
    fun queryLightMode() {
        val io: BlueFlowIO? = btClient.getIO()
        io?.send(Bts12Util.getVersion(Bts12Util.getType())) // 设备信息
        btClient.getIO()?.send(Bts12Util.getSleepState())
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Dismisses the dialog and releases the OTA manager and SPP connector, which were created for
     * this page only.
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
     * Sets the title from device.name and the static labels. It then shows the stored sleep time
     * and draws the shutdown icon from isShutDown, which is still its default true at this point.
     */
    private fun initStrings() {
        mBinding.tvTitle.text =
            ResourceUtils.getString(R.string.device_info_title) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.mine_device_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.str_device_fire_new)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.str_factory_h)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.str_toast_down)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.str_sleep_new)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.str_shutdown)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.str_voice_new)
        sleepTime()
        DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
    }

    /**
     * 从SP
     */
    private fun sleepTime() {
        // Minutes saved by the 0x11 reply handler. For example, 135 stored gives updateSleepNew(2,
        // 15), and a missing key gives 0, which shows as off.
        val time: Int =
            SPUtils.getInstance().getInt(
                "bts35_sleep_time" + device.address,
                0
            ) // 分钟
        updateSleepNew(time.div(60), time % 60)

    }

    /**
     * Stores hours and minutes, saves the total under a second key only when it is positive, and
     * fills the text by replacing the first two "#" in order. It then picks an event id by range.
     * For example, 0 h 45 min gives total 45, isSleep true and id 32104_52. A total of 0 overrides
     * the text.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val total = hour * 60 + min
        if (total > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, total)

        } else {
            isSleep = false
        }
        var text = ResourceUtils.getString(R.string.str_sleep_new2)
        text = text.replaceFirst("#", sleepH.toString()).replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$text")
        mBinding.tvSleepTimeNew.text = text
        var eventId = ""
        if (total == 0) {
            // 关闭
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.code_result_no_text)
            eventId = "32104_56"
        } else if (1 <= total && total < 30) {
            // 30分钟之内
            eventId = "32104_51"
        } else if (30 <= total && total < 60) {
            // 30-60分钟
            eventId = "32104_52"
        } else if (60 <= total && total <= Integer.MAX_VALUE) {
            // 60分钟以上
            eventId = "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            eventId = "32104_55"
        }
        UpdateUtils.synchPoint(eventId, device.blueName)
    }

    override fun onClick(v: View) {
        // Device actions first check the classic connection for device.address and show
        // connect_error when it is down; back, help and delete do not check the connection.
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
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }

            }
            R.id.btn_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }
            }
            R.id.iv_back -> {
                finish()
            }
            // Three help entries share one dialog keyed by the Bluetooth name.
            R.id.iv_help, R.id.ivHelpNew, R.id.tv_shutdown -> {
                DialogDefault.showShutdownDialog1(mBinding.root.context, device.blueName)
            }
            R.id.iv_help_fire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }
            R.id.iv_help_game -> {
                context?.run {
                    DialogDefault.showVoideDialog1(this)
                }

            }
            R.id.ivHelpVoice -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }
            R.id.ivSetting -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.toast_check_network))
                }
            }
            // Flips the switch, redraws the icon and saves it per address before sending the
            // command, so the UI changes without waiting for the device; the event id follows the
            // new state.
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance().put(
                        "bts35_auto_shutdown" + device.address,
                        isShutDown
                    )
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }

            }
            // 修改设备名称
            R.id.ll_name -> {
                showNameEditDialog()
            }
            R.id.llShutdownNew -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }

            }
            R.id.ll_sleep_new -> {

                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }


            }
            R.id.ll_voice -> {
                // 语音播报 设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }

            }
            // Checks run in this order: network, app version, classic connection, then the device
            // low-battery flag. phoneBattery adds the phone check, and any failing step stops
            // before the firmware query.
            R.id.btn_ota, R.id.tv_version -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.toast_check_network))
                    return
                }
                if (!DialogDefault.checkAppVersion(mBinding.root.context)) {
                    return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (EqListUtil.isLowBattery) {
                        DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        return
                    }
                    phoneBattery()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                }

            }
        }


    }

    private fun shutdownEvent() {
        // 32104_9 is recorded when auto-shutdown is now on, 32104_10 when it is off.
        val event = if (isShutDown) "32104_9" else "32104_10"
        UpdateUtils.synchPoint(event, device.name)
    }


    /**
     * 自动关机 设置
     */
    private fun shutdown() {
        btClient.getIO()?.send(Bts12Util.autoCloseSet(isShutDown))

    }

    /**
     * 手动 设备关机
     */
    private fun shutdownDevice() {
        // BtClient sends the power-off using the Bluetooth name; the confirm dialog finishes the
        // page straight after, without waiting for a reply.
        btClient.shutdown(device.blueName)
    }

    /**
     * 手机电量
     */
    private fun phoneBattery() {

        val manager = mBinding.root.context.getSystemService(BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY returns the remaining charge as a whole percent.
        val battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            var blue: String = device.blueName

            // 按板子型号区分固件
            when (device.blueName) {
                "Tribit StormBox Micro 2" -> {
                    // For one device name with a negative board value, the version picks the
                    // suffix: 10150 gives "_1", 10200 gives "_2", and 10100 keeps the plain name.
                    // Board 1 always gives "_1", and any other board keeps the plain name.
                    if ( Bts12Util.getBoard()  < 0) {
                        if (version in 10114..10199)
                            blue += "_1"
                        else if (version > 10199) {
                            blue += "_2"
                        }
                    } else if (Bts12Util.getBoard()  == 1)
                        blue += "_1"

                }
            }
            val packageName = mBinding.root.context.packageName
            mViewModel.queryFireVersion(this, blue, packageName, version)

        }
    }

    /**
     *  ota 设备连接
     *
     */
    private fun otaConnect() {

        val remoteDevice: BluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(
                device.address
            )

        btClient.closeConnections()

        if (!PageUtil.isJieliOta(device.blueName)) {
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }

    }

    /**
     * Only the popup's onGot callback opens the upgrade dialog; closing the popup any other way
     * leaves no dialog.
     */
    private fun showUpgradeDialog(otaInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(
            this,
            1,
            object : UpgradeNoticePopup.Listener {
                override fun onGot() {
                    upgradeDialog(otaInfo)

                }
            })
    }

    /**
     * Reuses an existing dialog and always refreshes its info. show and reset run only when it is
     * not already showing, so a repeated update result does not restart a visible dialog.
     */
    private fun upgradeDialog(otaInfo: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog =
                DeviceUpdateNewDialog(mBinding.root.context, this)

        }
        mDeviceUpdateDialog?.setUpgradeInfo(
            otaInfo,
            1
        )
        if (mDeviceUpdateDialog?.isShowing == false) {
            mDeviceUpdateDialog?.show()
            mDeviceUpdateDialog?.reset()
        }

    }

    /**
     * Only the positive button has an action here; it runs deviceDelete.
     */
    private fun showDeleteDialog() {

        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.str_delete_tip))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.str_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceDelete()
                }
            })
            .show()
    }

    /**
     * The power-off is sent and the page closes immediately after.
     */
    private fun showShutdownDialog() {

        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.str_unpair_tip))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.str_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    shutdownDevice()
                    finish()
                }

            })
            .show()
    }


    /**
     * Only the positive button starts the reset sequence in deviceReset.
     */
    private fun showResetDialog() {

        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.str_factory_tip))
            .setContentLeft(ResourceUtils.getString(R.string.str_factory_value))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.str_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()

                }
            })
            .show()
    }

    /**
     * No confirmation is shown: the dialog closes, the normal link is restored and
     * OTAManager.cancel runs.
     */
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * 升级失败
     */
    private fun showUpgradeFailedDialog() {
        // Each call counts one more failure and hides the progress dialog. showType later receives
        // the running count, so the third failure since the last success passes 3.
        failedCount++

        mDeviceUpdateDialog?.hide()

        // The popup is built again for each failure, so it shows the current reason.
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
                            // Cancel dismisses the upgrade dialog, which also clears the flags and
                            // reconnects the normal link.
                            override fun onCancel() {
                                // 取消
                                updateDialogDismiss()
                            }

                            // 重试
                            override fun onRetry() {
                                // A retry reopens and resets the progress dialog, then calls
                                // startDfu. That prepares again with the filePath already stored,
                                // so the file is not downloaded again.
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    // When the link is down the retry is abandoned: the reason is
                                    // set, the dialog is dismissed and a toast is shown.
                                    reason = ResourceUtils.getString(R.string.connect_error)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
                                }

                            }

                            /**
                             * 帮助
                             */
                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(
                                    mBinding.root.context,
                                    device
                                )
                            }

                        }
                    )
                )

        }
        // 按失败次数显示
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // show is skipped when the popup is already visible, so repeated failures do not stack
        // popups.
        if (dialogFailed?.isShow == false) {
            dialogFailed?.show()
        }
        // Event point 32104_12 is recorded once per failure popup.
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * Used only by the retry path, to bring back the progress dialog that showUpgradeFailedDialog
     * hid.
     */
    private fun reshow() {
        mDeviceUpdateDialog?.run {
            show()
            reset()
        }

    }

    /**
     * Rejects a name that exactly equals (case-sensitive) any bound device's equipName, including
     * this device's current name. Otherwise it updates the device, the ViewModel copy, both labels
     * and the database row through updateName.
     */
    private fun showNameEditDialog() {

        if (mBinding.root != null) {
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(context?.let {
                    NameEditDialog(
                        it,
                        object : NameEditDialog.onNameListener {
                            override fun onName(name: String) {

                                var repetition = false
                                DateUtils.getBindDevices().forEach {
                                    if (name == it.value.equipName) {
                                        // 相同
                                        repetition = true
                                    }

                                }
                                if (repetition) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.repetition))
                                    return
                                }

                                device.name = name
                                mViewModel.device.value?.let { info ->
                                    info.name = name
                                }
                                mBinding.tvDeviceName.text = name
                                mBinding.tvTitle.text =
                                    ResourceUtils.getString(R.string.device_info_title) + name
                                updateName()
                            }

                        },
                        mViewModel.device.value?.name
                    )
                })
                .show()
        }

    }

    /**
     * Loads the row by mac and writes the firmware version, name and active time, marking the row
     * for upload. saveOrUpdate with the mac condition updates the matching row, and its boolean
     * result is logged. isEdit_name is set first, so nameUpdate also syncs the bound-device map.
     */
    private fun updateName() {
        // 修改设备名
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        bean.firmwareVersion = device.version
        bean.equipName = device.name
        bean.equipActiveTime = TimeUtils.getNowTime()
        bean.needUpload = true
        LogUtils.d("设备名称更新--" + bean.saveOrUpdate("mac=?", device.address))
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * 恢复出厂设置
     */
    private fun deviceReset() {
        val dialog =
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(
                ResourceUtils.getString(R.string.reset_loading_tip)
            )
        dialog.show()
        // hasReset makes the bond observer handle the unbond and rebond that follow, and stops
        // foregroundConnect from reconnecting during them.
        hasReset = true

        btClient.getIO()?.send(Bts12Util.reset()) // reset

        // Timeline after the reset command: wait 2 s, reset the EQ and stored preset keys, wait 1
        // s, unpair, wait 100 ms, then start bonding. The loading dialog closes and success is
        // shown as soon as createBond is called, about 3.1 s in, not when bonding completes.
        lifecycleScope.launch {
            delay(2 * 1000)
            LogUtils.d("设备重启")
            val remoteDevice: BluetoothDevice =
                btClient.bluetoothAdapter.getRemoteDevice(device.address)
            // EQ 0设置
            btClient.setDefaultEq(device.blueName)
            // 设置0
            SPUtils.getInstance()
                .put(device.blueName + device.address, 0)
            // Both keys are built from the Bluetooth name plus the address: the plain key is set
            // to 0 and the "isPre" key to false.
            SPUtils.getInstance()
                .put(
                    device.blueName + device.address + "isPre",
                    false
                )

            delay(1000)
            unpair()

            delay(100)
            remoteDevice.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }


    /**
     * Marks the row deleted (isDel "1", needUpload true) rather than removing it. deleteSuccess
     * runs only when the save returns true, and nothing happens when no row matches the mac. When
     * the bound entry has no equipId, DateUtils.getEquipId is called first.
     */
    private fun deviceDelete() {
        val deviceBean =
            DateUtils.getBindDevices().get(device.address)
        if(TextUtils.isEmpty(deviceBean?.equipId))
        DateUtils.getEquipId(device.blueName, device.address)

        val bean =
            LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        if (bean != null) {
            bean.needUpload = true
            bean.isDel = "1"
            if (bean.saveOrUpdate("mac=?", device.address)) {
                deleteSuccess()
            }
        }

    }

    /**
     *  取消配对
     */
    private fun unpair() {
        // Refreshes blueName from the system name when that is non-empty, closes BtClient
        // connections, drops the device from the receiver's set, then removes the bond.
        val connectDevice: BluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(
                device.address
            )
        if (!TextUtils.isEmpty(connectDevice.name))
            device.blueName = connectDevice.name
        btClient.closeConnections()
        BlueToothReceiver.getMDevices().remove(connectDevice)
        ConnectionUtils.unpairDevice(connectDevice)
    }


    private fun cancelUpgrade() {
        // Dismissal runs first and ends in normalReconnect; the OTA transfer is cancelled
        // afterwards.
        updateDialogDismiss()
        mOTAManager?.cancel()
    }


    //升级弹窗点击
    override fun onDialogUpdateNow() {

        // Clears any earlier success and marks an upgrade as under way, so onCancelUpdate from
        // here on cancels instead of simply closing.
        isSuccess = false
        isUpgrade = true

    }

    //弹窗关闭
    override fun onCancelUpdate() {
        // Both branches end in updateDialogDismiss. During an upgrade the path also cancels
        // OTAManager.
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }


    /**
     * Resolves the content Uri to a file path, and a null path changes nothing. Otherwise it posts
     * PlayStatusEvent(0), switches to the SPP link and waits 1.5 s before otaPrepare. otaPrepare
     * acts only if the connector has connected and otaInit has built mOTAManager by then.
     */
    override fun onStartDfu(localFileUri: Uri) {
        mViewModel.setDfuFile(localFileUri)

        val filePath = DateUtils.getFilePath(mBinding.root.context, localFileUri)

        if (filePath != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            this.filePath = filePath
            lifecycleScope.launch {
                otaConnect()
                delay(1500)// 连接延迟1.5

                otaPrepare()

            }
        }


    }

    /**
     * Used by the retry path. It requires the classic link, starts the dialog's timer, and
     * prepares after 300 ms with the current mOTAManager and filePath.
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            mDeviceUpdateDialog?.tiemCheck()// 计时
            lifecycleScope.launch {
                delay(300)

                otaPrepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
        }
    }


    /**
     * OTA升级
     */
    private fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            mOTAManager?.run {
                UpdateUtils.synchPoint("32104_1", this@BtsInfo12Activity.device.blueName)
                setOTAFile(
                    this@BtsInfo12Activity.filePath
                )
                prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_error))
        }

    }


    /**
     * The failure popup shows the download reason, and a problem log of type 0 is written in a
     * coroutine. The extra toast appears only when SConfig.IS_TEST is true.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.upgrade_download_failed)

        if (SConfig.IS_TEST) {

            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()

        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                this@BtsInfo12Activity.device.address,
                device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ),
                "下载失败", "设备信息页面"
            )
        }

    }

    /**
     * Same flow as the download error, with the unzip reason and problem log type 2.
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.upgrade_unzip_failed)
        if (SConfig.IS_TEST)
            ToastUtils.show("解压失败")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ),
                "解压失败", "设备信息页面"
            )
        }

    }

    /**
     * UI work goes through runOnUiThread, so it runs on the main thread whatever thread calls
     * this. The timeout clears isUpgrade and cancels the transfer before the popup appears, and a
     * type 2 problem log is written.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.upgrade_timeout)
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
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ),
                "固件升级超时", "设备信息页面"
            )
        }
    }

    /**
     * Flags are cleared and the reference set to null only when a dialog exists. normalReconnect
     * runs in every case, so any cancel or close tries to restore the normal link.
     */
    private fun updateDialogDismiss() {
        mDeviceUpdateDialog?.run {
            //取消OTA更新
            isUpgrade = false
            isSuccess = false
            dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    /**
     * 普通重连方式
     */
    private fun normalReconnect() {
        val address: String = device.address

        val connectDevice: BluetoothDevice =
            btClient.bluetoothAdapter.getRemoteDevice(address)
        mBluzConnector?.disconnect(connectDevice)

        if (connectDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(connectDevice)

        } else if (connectDevice.bondState == BluetoothDevice.BOND_NONE) {

            connectDevice.createBond()
        }
    }


    /**
     * Problem log of type 3, written in a coroutine, for OTAManager status and error failures.
     */
    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                this@BtsInfo12Activity.device.address,
                device.versionName,
                DateUtils.getEquipId(
                    device.blueName,
                    device.address
                ),
                error, "设备信息页面"
            )
        }


    }

    //数据接收
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is BtsInfo12Activity) {
            if (device.address == receive.address || device.bleAddress == receive.address) {
                LogUtils.d("接收数据 ${receive.data.asList()}")
                ByteUtil.getBlueLogs()
                    .add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
                val value: ByteArray = receive.data
                if(receive.name == "Tribit StormBox Micro 2")
                    // For one device name, byte 5 of every packet is stored as the board type
                    // before the command byte is looked at.
                    Bts12Util.setType(value[5])
                when (value[0]) {
                    0x09.toByte() -> {
                        val blueData = Bts35BlueUtil.getReceive(value)
                        when (blueData.command.toInt()) {
                            0x06 -> {
                                // 固件版本
                                val payloadToString = Bts35BlueUtil.payloadToString(blueData)
                                // The version text is the segment after the first "v". For example
                                // "Mega v1.0.5" gives "v1.0.5". A payload with no "v" leaves one
                                // element and is ignored.
                                val split = payloadToString.split("v")
                                if (split.size < 2)
                                    return
                                // device.versionName and the label change on every reply, even
                                // when the version is not higher.
                                device.versionName = "v" + payloadToString.split("v")[1]
                                val versionById = DateUtils.versionView(device.versionName)
                                device.version = versionById.toString()
                                mBinding.tvVersion.text = device.versionName
                                // Only a higher version replaces the field and persists the
                                // device. For example, 10120 reported over a stored 10114 updates
                                // it, while an equal report does not.
                                if (versionById > version) {
                                    this.version = versionById
                                    updateDeviceInfo()// 版本发生变化更新页面
                                }

                            }
                            0x02 -> {
                                // 电量
                                val payloadToState = Bts35BlueUtil.payloadToState(blueData)
                                // The left value is stored as text, so lowBattery can parse it the
                                // next time the page opens; right is fixed at "0".
                                device.left = payloadToState.toString()
                                device.right = "0"
                            }
                            0x11 -> {
                                // 休眠时间
                                val payloadToString = Bts35BlueUtil.payloadToString(blueData)
                                // The payload is a comma list of hours, minutes and an optional
                                // third field, with empty entries dropped. For example, "1,,30,0"
                                // gives h=1, m=30 and third field "0", which turns auto-shutdown
                                // off; total 90 is saved.
                                val list = payloadToString.split(",")
                                val newList = mutableListOf<String>()
                                for (item in list) {
                                    if (TextUtils.isEmpty(item)) {
                                        continue
                                    }
                                    newList.add(item)
                                }
                                // Fewer than two non-empty fields leaves every state unchanged.
                                if (TextUtils.isEmpty(payloadToString) || newList.size < 2){
                                    return
                                }

                                val h = newList[0].toInt()
                                val m = newList[1].toInt()
                                var shutdoenStr = ""
                                if (newList.size > 2) {
                                    shutdoenStr = newList[2]
                                }

                                val total = h * 60 + m
                                updateSleepNew(h, m)
                                SPUtils.getInstance()
                                    .put("bts35_sleep_time" + device.address, total)
                                // Any third field other than "0", or no third field at all, turns
                                // auto-shutdown on.
                                isShutDown = shutdoenStr != "0"
                                DateUtils.updateView1(isShutDown, mBinding.ivShutdown)

                            }
                            0x12 -> {
                                batteryType = Bts13Util.payloadToState(blueData)
                                SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                            }
                            0x13 -> {
                                val payloadToState = Bts12Util.payloadToState(blueData)
                                // Only board type 2 acts: a state of 0 sets both the voice and
                                // shutdown thresholds to 10200, and any other state sets them to
                                // 10125.
                                when (Bts12Util.getType()) {
                                    2 -> {
                                        if(payloadToState == 0) {
                                            voiceView(10200)
                                            shutdownView(10200)
                                        }  else {
                                            voiceView(10125)
                                            shutdownView(10125)
                                        }
                                    }
                                }
                            }
                            0x91.toByte().toInt(), 0x91 -> {
                                // For one device name the payload text is saved per address, and
                                // any "1" anywhere in it, as in "0,1", counts as voice on. For
                                // other names a numeric state is saved and any non-zero value
                                // means on.
                                if(device.blueName == "Tribit StormBox Micro 2"){
                                    val payloadToString = Bts12Util.payloadToString(blueData)
                                    LogUtils.d("语音提示开关-- $payloadToString")
                                    payloadToString.split(",")
                                    isVoice = payloadToString.contains("1")
                                    mBinding.viewVoice.visibility = View.VISIBLE
                                    mBinding.llVoice.visibility = View.VISIBLE
                                    if(isVoice){
                                        mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.code_result_no_text)
                                    }else{
                                        mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_off)
                                    }
                                    // A five-byte payload runs voiceView(10000), which shows the
                                    // full row for any version from 10000 up.
                                    if (blueData.payload.size == 5) {
                                        voiceView(10000)
                                    }

                                    SPUtils.getInstance()
                                        .put(device.address + "voice_mode", payloadToString)
                                } else {
                                    // 语音提示开关
                                    val payloadToState = Bts35BlueUtil.payloadToState(blueData)
                                    SPUtils.getInstance()
                                        .put("voice_prompt" + device.address, payloadToState)
                                    isVoice = payloadToState != 0
                                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Records every status, then acts on the main thread. 0 always fails, 1 fails only during an
     * upgrade, 3 calls upgrade, and 5 closes the normal connections and shows "REBOOT...". Success
     * is confirmed later, when the device reconnects and checkOtaResult sees 5.
     */
    override fun onStatus(status: Int) {
        LogUtils.d("OTAManager Status: $status")
        mOTAStatus = status
        runOnUiThread {

            when (status) {

                0 -> {
                    reason = "STATE_UNKNOW"
                    showUpgradeFailedDialog()
                    upgradeErrorLog("STATE_UNKNOW")

                }
                1 -> {
                    // 升级是失败的
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }
                3 ->
                    //开始升级
                    mOTAManager?.upgrade()
                5 -> {
                    btClient.closeConnections()
                    mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                    LogUtils.d("传输成功")
                }
            }
        }
    }

    /**
     * A non-positive psn resets the counter. Otherwise a toast warns when psn is not the previous
     * value plus one (for example, 4 after 2), and the counter becomes psn. The do-while(false)
     * block lets break skip the rest.
     */
    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        runOnUiThread {
            do {
                if (psn <= 0) {
                    mAudioDataPSN = 0
                    break
                }
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            } while (false)

        }
    }

    /**
     * The status is only stored; the posted UI block is empty.
     */
    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    /**
     * Closes a visible failure popup, reshows the progress dialog if needed and converts the byte
     * counts to a percent. For example, 300 of 1200 gives 25.
     */
    override fun onProgress(progress: Int, total: Int) {
        runOnUiThread {
            if (dialogFailed?.isShow == true)
                dialogFailed?.dismiss()
            mDeviceUpdateDialog?.run {
                if (!isShowing) {
                    show()
                }
                setUploadProgress((progress.toDouble() / total * 100).toInt())
            }
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {

            // The popup's reason combines the code and message, while the problem log records only
            // the message.
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }

    }

    /**
     * OTAManager wraps the connector's io, so this is valid only after the SPP link is connected.
     */
    private fun otaInit() {
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager!!.setListener(this)
    }

    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            // Each SPP connect resets reOtaConnect and builds a fresh OTAManager with this
            // activity as its listener; disconnects are ignored.
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.d("entry: ${device.name}|$device")
                reOtaConnect = 0
                otaInit()
            }

            override fun onDisconnected(device: BluetoothDevice) {
            }
        }
    /**
     * The connector takes a discovery listener; every callback here has no effect.
     */
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onFound(device: BluetoothDevice) {

            }

            override fun onDiscoveryFinished() {

            }

            override fun onDiscoveryStarted() {

            }

            override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {

            }
        }


    /**
     * Adapter on and classic link up posts ConnectStatus(true). Every other case runs the
     * disconnect path, which may turn an upgrade into a failure, and posts ConnectStatus(false).
     */
    override fun onStateChanged(isEnabled: Boolean) {
        // 判断是当前页面【经典蓝牙】才进行相应的逻辑
        if (isEnabled && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault()
                .post(
                    ConnectStatus(
                        false
                    )
                )
        }
    }

    private fun blueDisconnect() {
        updateUpgradeView()
    }

    /**
     * 更新ota 弹框 和 升级失败弹框
     */
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfo12Activity) {
            if (mDeviceUpdateDialog!!.isShowing) {
                if (mOTAStatus != 5) {
                    // dfu 进行中
                    if (isUpgrade) {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnect_upgrade))
                        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.connect_error))
                        mDeviceUpdateDialog?.reset()
                        reason = ResourceUtils.getString(R.string.connect_error)
                        showUpgradeFailedDialog()
                    }
                }
            }
        }

    }

    private fun normalView() {
        EventBus.getDefault()
            .post(
                ConnectStatus(true)
            )

    }

    // 广播监听器
    override fun onConnected(device: BluetoothDevice?, isConnected: Boolean) {

        device?.run {
            if (this@BtsInfo12Activity.device.address == this.address) {
                if (isConnected) {
                    normalView()
                    foregroundConnect(this)
                } else {
                    LogUtils.d("蓝牙连接断开-- ${this.name}  ${this.address}")
                    blueDisconnect()
                }
                checkOtaResult()
            } else {
                if (btClient.getIO()?.isConnected == true)
                    return
                if (!isConnected) {
                    // 当前设备 已存在连接
                    if (this@BtsInfo12Activity.device.isConnected == true) {
                        normalView()
                        checkOtaResult()
                    }
                }
            }
        }

    }

    /**
     * 当前页面连接
     */
    private fun foregroundConnect(device: BluetoothDevice) {
        // Skipped during a factory reset or when another activity is on top; otherwise
        // checkAndReconnect runs after 150 ms.
        if (!hasReset) {
            if (ActivityUtils.getTopActivity() is BtsInfo12Activity) {
                lifecycleScope.launch {
                    delay(150) // 延迟0.15s
                    checkAndReconnect(device)
                }
            }
        }
    }

    /**
     * 检查设备连接
     */
    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // ota升级是否在进行中
        if (mDeviceUpdateDialog?.isShowing == true && isUpgrade) {
            // During an upgrade the reconnect goes back to the SPP link instead of BtClient, so
            // the transfer can continue.
            otaConnect()
            return
        }
        checkedToConnect(blueDevice)
    }

    /**
     * 检查结果 (ota 前台)
     */
    private fun checkOtaResult() {
        // Success needs status 5, isUpgrade and a showing dialog. Resetting mOTAStatus to 0 stops
        // a later reconnect from counting the same upgrade again.
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog?.isShowing == true) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }


    }


    /**
     * Each call observes a new LiveData from BtClient.connectDevice. A connected state adds the
     * device to the receiver's set and refreshes data; an error state removes it.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- ${device.name}")
        connect(device).observe(this) { connection ->
            when (connection) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.name}")
                    BlueToothReceiver.getMDevices().add(device)
                    refreshData()
                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.getMDevices().remove(device) // 断连移除
                }

            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Requests device info, waits 100 ms, then sends the version and sleep queries.
        lifecycleScope.launch {
            btClient.deviceInfo(device.blueName) // 获取版本信息
            delay(100)
            queryLightMode()
        }

    }

    // 普通重连
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // asLiveData collects the connection Flow only while the LiveData has an active observer.
        return btClient.connectDevice(device).asLiveData()
    }

    private fun obeserverBind() {
        // Bond events matter only while hasReset is set. Bonded adds the device and clears
        // hasReset; it reconnects only when the name is known, this page is on top, the address
        // differs from BtClient's current thread and BtClient reports this address connected.
        // Bond-none removes the device and calls createBond again while reCreateBond is above
        // zero, then gives up by clearing hasReset.
        btClient.bondState().asLiveData().observe(this) {
            it?.run {
                if (hasReset) {
                    when (state) {
                        BluetoothDevice.BOND_BONDED -> {
                            // 配对成功
                            it.bluetoothDevice?.run {
                                BlueToothReceiver.getMDevices().add(it.bluetoothDevice!!)
                                hasReset = false
                                if (!TextUtils.isEmpty(bluetoothDevice?.name))
                                    if (ActivityUtils.getTopActivity() is BtsInfo12Activity) {
                                        if (bluetoothDevice?.address != btClient.getMConnectedThread()?.address) {
                                            LogUtils.d("设备信息页面--已配对重连")

                                            if (btClient.isConnected(this@BtsInfo12Activity.device.address)) {
                                                checkedToConnect(it.bluetoothDevice!!)
                                            }
                                        } else {
                                            LogUtils.d("不在设备信息页面")
                                        }
                                    }
                            }
                        }
                        BluetoothDevice.BOND_NONE -> {
                            lifecycleScope.launch {
                                it.bluetoothDevice?.let { removed ->
                                    BlueToothReceiver.getMDevices().remove(removed) // 断连移除
                                }
                            }
                            // 重新配对
                            if (reCreateBond > 0) {
                                reCreateBond--
                                it.bluetoothDevice?.run {
                                    createBond()
                                }
                            } else {
                                hasReset = false
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 断开更新连接状态---主要具备OTA 功能
     */
    private fun checkConnection() {

        // Returns at once when btClient is not ready or the classic link is down. A BtClient
        // thread on another address is closed, and the ViewModel disconnects. With no thread left
        // and PageUtil's check for the name false, normalReconnect replaces the refresh. Otherwise
        // the stored sleep time is reloaded and data refreshed.
        if (!::btClient.isInitialized || !BlueToothReceiver.isConnectClassicBT(device.address))
            return
        val mConnectedThread = btClient.getMConnectedThread()

        if (mConnectedThread != null) {
            if (btClient.getMConnectedThread()?.address != device.address) {
                // 重连
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }
        }

        if (btClient.getMConnectedThread() == null) {
            if (!PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
        }
        sleepTime()
        refreshData()

    }


    private fun checkBoard(){
        // Only for one device name: it requests the board model and re-applies the sleep threshold
        // using the type known now, since any reply that changes the type arrives later through
        // onDataReceived.
        if(!::btClient.isInitialized || device.blueName != "Tribit StormBox Micro 2")
            return
        btClient.getIO()?.send(Bts12Util.getBoard_2()) // 板子型号
        if(Bts12Util.getType() !=1 )
            sleepView(10022)
        else
            sleepView(10031)
    }

    override fun initParams(params: Bundle?) {

    }

    /**
     * Posts to the main thread, because the ViewModel's progress may be delivered from elsewhere;
     * nothing happens when no dialog exists.
     */
    fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * The BlueToothReceiver discovery callbacks and the dialog's onDismiss have no effect on this
     * page.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDismiss() {
    }
}
