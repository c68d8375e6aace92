/*
 * Shows one bonded speaker's settings and lets the user change them: name, light mode, sleep
 * timer, auto shutdown, factory reset, delete and firmware upgrade. Settings are requested by
 * sending per-model commands through BtClient's io. Replies come back through onDataReceived,
 * which updates the views and stores values in SPUtils under keys that include the device address;
 * the view model's LiveData feeds the same views. An upgrade starts in the update dialog:
 * onStartDfu opens an OTA connector from BluzDeviceFactory, its connection callback builds the
 * OTAManager, and onStatus moves it from prepare to upgrade and then closes the normal link. Bond
 * and connection broadcasts reconnect the normal link after a reset, delete or upgrade;
 * afterCreate relies on getBinding having already set mBinding and mViewModel.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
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
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateDialog
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 设备信息页面
 */
class BtsInfoActivity : BaseActivity(),
    DeviceUpdateDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener {
    private lateinit var mBinding: ActivityBtsInfoBinding
    private var mViewModel: ViewModelDeviceBts? = null
    private var dialogFailed: NormalDialog? = null
    private lateinit var btClient: BtClient
    /**
     * OTA connector built per model in afterCreate and replaced in otaConnect for one firmware
     * range; it stays null when the classic link was down at creation, so every later ?. call on
     * it does nothing. Released in onDestroy.
     */
    private var mBluzConnector: IBluzDevice? = null
    /**
     * Set by deviceReset. While true, foregroundConnect skips reconnecting so the reset's own
     * unpair and rebond run alone. Cleared on BOND_BONDED, when bond retries run out, and in
     * onDestroy.
     */
    private var hasReset: Boolean = false
    /**
     * Marks that the next deviceResult answers a rename, so the observer copies the new equipName
     * into the bound-device map and then clears the flag.
     */
    private var isEdit_name: Boolean = false
    /**
     * Set to true by lowBattery when the device's left value is 0 to 20. While true, the update
     * button shows the low-battery dialog instead of checking the phone battery.
     */
    private var isLowBattery: Boolean = false
    /**
     * Set by checkOtaResult once an upgrade has finished. dialogStatuSuccess and updateDeviceInfo
     * act only while it is true, and updateDialogDismiss clears it.
     */
    private var isSuccess: Boolean = false
    /**
     * True from onDialogUpdateNow until success or dismissal. It gates the failure dialog on
     * status 1, the cancel confirmation, the 0x42 reply handling and whether a reconnect goes to
     * the OTA link.
     */
    private var isUpgrade: Boolean = false
    private var deviceName: String = "Tribit XSound Mega"
    /**
     * Firmware as a number from DateUtils.versionView. batteryView compares it with per-model
     * thresholds and otaConnect compares it with 10022; a version reply raises it only when the
     * new value is larger.
     */
    private var version: Int = 10000
    /**
     * Auto-shutdown flag. initStrings loads it from SPUtils (default true), the ll_shutdown click
     * toggles it, and the autoShutdown LiveData and sleep replies overwrite it.
     */
    private var isShutDown: Boolean = true
    /**
     * The four sleep choices built by sleepList. Their trailing strings "0" to "3" match the
     * indexes that updateSleep and setSleep take.
     */
    private var list: ArrayList<ItemBean> = ArrayList()
    private var mOTAManager: OTAManager? = null
    /**
     * Last status from OTAManager.onStatus, starting at 1. Status 5 is where onStatus closes the
     * normal link; checkOtaResult and updateUpgradeView test for it.
     */
    private var mOTAStatus: Int = 1
    private var mDeviceUpdateDialog: DeviceUpdateDialog? = null
    /**
     * How many more times a BOND_NONE event may call createBond again. It counts down from 3 and
     * is not refilled in this class.
     */
    private var reCreateBond: Int = 3
    /**
     * Last packet sequence number seen by onAudioDataReceived, used to detect gaps.
     */
    private var mAudioDataPSN = 0
    /**
     * Local path of the chosen firmware file, set in onStartDfu and passed to OTAManager in
     * otaPrepare, including retries from the failure dialog.
     */
    private var filePath: String = ""
    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Retries made after discovery state 14. Capped at 3 and reset to 0 only when the OTA
     * connector reports a connection.
     */
    private var reOtaConnect = 0
    private var resumed = false

    override fun afterCreate(bundle: Bundle?) {
        // The device image, the version text and the sleep layout are drawn from the stored
        // DeviceBean before any reply arrives from the speaker.
        UpdateUtils.deviceImage(mBinding.root.context, getDevice().blueName, mBinding.ivEarphone)
        batteryView()
        val activityDevice = BlueToothReceiver.activityDevice
        val context = mBinding.root.context
        // Built with this activity as its BluetoothListener, which routes adapter, bond and
        // connection broadcasts to onStateChanged, onConnected and onDeviceFound.
        BlueToothReceiver(context, this)
        btClient = BtClient.getInstance(applicationContext)
        // Every reply from the shared BtClient arrives here; null values are skipped, and
        // onDataReceived filters by top activity and address.
        btClient.receiveData.observe(this) {
            if (it != null) {
                onDataReceived(it)
            }
        }
        //默认隐藏升级按钮
        mBinding.btnUpgrade.visibility = View.GONE
        //默认隐藏灯光
        mBinding.llLight.visibility = View.GONE
        // Per-model OTA setup runs only while the classic link is up. Otherwise mBluzConnector
        // stays null and the upgrade path has no connector.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            when (getDevice().blueName) {
                "Tribit XSound Mega" -> {
                    //显示灯光
                    mBinding.llLight.visibility = View.VISIBLE
                    //判断OTA按钮显示，并赋值对应设备view
                    Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                    // The OTA UUID is set on the factory before getDevice so the connector is
                    // created for this model's UUID.
                    BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
                    mBluzConnector = BluzDeviceFactory.getDevice(this, "SPP_ONLY")
                }
                "Tribit AquaEase" -> {
                    mBinding.llSleep.visibility = View.GONE
                    mBinding.btnUpgrade.visibility = View.VISIBLE
                    mBinding.llLight.visibility = View.VISIBLE
                    mBinding.btnTime.visibility = View.VISIBLE
                    BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
                    mBluzConnector = BluzDeviceFactory.getDevice(this, "SPP_ONLY")
                }
                "Tribit StormBox Blast" -> {
                    mBinding.btnUpgrade.visibility = View.VISIBLE
                    mBinding.llLight.visibility = View.VISIBLE
                    // This model (Bts52Util) uses UpdateUtils.bts52OtaUuid and a BLE connector,
                    // then normalReconnect disconnects that connector from the device and
                    // reconnects the normal link.
                    BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                    mBluzConnector = BluzDeviceFactory.getDevice(this, "BLE")
                    normalReconnect()
                }
                "Tribit StormBox Pro" -> {
                    mBinding.llSleep.visibility = View.GONE
                    mBinding.btnUpgrade.visibility = View.VISIBLE
                    BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
                    mBluzConnector = BluzDeviceFactory.getDevice(this, "SPP_ONLY")
                }
                "Tribit StormBox Micro 2" -> {
                    mBinding.llSleep.visibility = View.GONE
                    // The upgrade button shows for this model (Bts12Util) only when Bts12Util.type
                    // is 2.
                    if (Bts12Util.type == 2) {
                        mBinding.btnUpgrade.visibility = View.VISIBLE
                    }
                    BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
                    mBluzConnector = BluzDeviceFactory.getDevice(this, "SPP_ONLY")
                }
            }
            // The listeners go on whichever connector the when created; for a model not listed
            // there is no connector, and these calls do nothing.
            mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
            mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        }
        // The sleep options and the bond observer are set up whether or not the device is
        // connected.
        sleepList()
        obeserverBind()
    }

    private fun sleepList() {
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
     * Chooses between the old index-based sleep row and the new hour/minute row by comparing the
     * parsed firmware with a per-model threshold. For the model handled by Bts35BlueUtil the
     * threshold is 10044 when Bts35BlueUtil.type is 1, otherwise 10049. For example, parsed
     * version 10030 against 10044 keeps the old row. A model not listed leaves both rows as the
     * layout defines them. lowBattery runs last.
     */
    private fun batteryView() {
        mViewModel!!.device.value = getDevice()
        version = DateUtils.versionView(getDevice().version)
        mBinding.tvVersion.text = getDevice().versionName
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> if (Bts35BlueUtil.type == 1) {
                sleepView(10044)
            } else {
                sleepView(10049)
            }
            "Tribit AquaEase" -> sleepView(10122)
            "Tribit StormBox Blast" -> sleepView(10017)
            "Tribit StormBox Mini+" -> sleepView(10000)
            "Tribit StormBox Max" -> sleepView(10000)
            "Tribit StormBox Pro" -> sleepView(10022)
            "Tribit StormBox Micro 2" -> sleepView(10022)
        }
        //显示低电量
        lowBattery()
    }

    /**
     * The parameter shadows the field; this.version is the parsed firmware. isSleepNew then
     * decides how initStrings and sleep replies are read: a total of minutes for the new row, an
     * option index for the old one.
     */
    private fun sleepView(version: Int) {
        if (this.version >= version) {
            mBinding.llSleep.visibility = View.GONE
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel!!.isSleepNew = true
        } else {
            mBinding.llSleep.visibility = View.VISIBLE
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel!!.isSleepNew = false
        }
    }

    //设备电量低于20% 不能进行升级
    private fun lowBattery() {
        // left is a string. An empty string is skipped, and a non-numeric value makes toInt throw
        // NumberFormatException. For example "15" sets isLowBattery, while "21" leaves it
        // unchanged.
        val leftBattery = getDevice().left
        if (!TextUtils.isEmpty(leftBattery)) {
            val battery = leftBattery.toInt()
            if (battery in 0..20) {
                isLowBattery = true
            }
        }
    }

    /**
     * Creates the binding and the activity-scoped view model together and registers the LiveData
     * observers before returning. This is why afterCreate can use mBinding and mViewModel.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info)
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(application)
            ).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
    }

    private fun initObserver() {
        // The view model's own observer() is registered before the activity's observers below.
        mViewModel!!.observer(this)
        mViewModel!!.update.observe(this) {
            if (it != null) {
                showUpgradeDialog(it)
            }
        }
        // Runs after equipUnbind succeeds. If the classic link is up, a per-model command goes out
        // first, because unpair closes the connections the command needs. Models not listed are
        // only unpaired. The page then finishes and both delete events are posted even when the
        // device was not connected.
        mViewModel!!.delete.observe(this) {
            if (it) {
                UpdateUtils.synchPoint("32104_101", getDevice().blueName)
                val success = BlueToothReceiver.isConnectClassicBT(getDevice().address)
                if (success) {
                    if (getDevice().blueName == "Tribit StormBox Blast") {
                        btClient.setDefaultEq(getDevice().blueName)
                        btClient.io?.send(Bts52Util.deleteDevice())
                    } else if (getDevice().blueName == "Tribit AquaEase" || getDevice().blueName == "Tribit StormBox Micro 2" || getDevice().blueName == "Tribit StormBox Pro") {
                        btClient.setDefaultEq(getDevice().blueName)
                        btClient.io?.send(Bts11Util.disconnect())
                    }
                    unpair()
                }
                finish()
                //更新首页状态
                EventBus.getDefault().post(DeviceDelete())
                EventBus.getDefault()
                    .post(DeleteDeviceEvent(btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)))
            }
        }
        // Each successful sync reposts the DeviceBean. Only a rename, flagged by isEdit_name,
        // copies the new equipName into the map entry whose key equals the returned mac.
        mViewModel!!.deviceResult.observe(this) {
            if (it != null) {
                EventBus.getDefault().post(getDevice())
                if (isEdit_name) {
                    UpdateUtils.synchPoint("32104_8", getDevice().blueName)
                    isEdit_name = false
                    val map: Map<String, DeviceBean> = DateUtils.getBindDevices()
                    for ((key, value) in map) {
                        if (key == it.mac) {
                            value.equipName = it.equipName
                        }
                    }
                }
            }
        }
        // Mode 3 from the view model is shown as 0 (off); other values pass through. Replies
        // handled in onDataReceived call updateLightView without this mapping.
        mViewModel!!.light.observe(this) {
            if (it == 3) {
                updateLightView(0)
            } else {
                updateLightView(it)
            }
        }
        // Stores the old-style option index under the same key that initStrings reads back on
        // resume.
        mViewModel!!.sleep.observe(this) {
            SPUtils.getInstance()
                .put("bts35_sleep_time${getDevice().address}", it)
            updateSleep(it)
        }
        // Expects "hour,minute". For example "1,30" stores 90 and shows 1 h 30 min. A string with
        // no comma throws IndexOutOfBoundsException.
        mViewModel!!.sleepNew.observe(this) {
            val index = it.split(",")
            val hour = index[0].toInt()
            val min = index[1].toInt()
            val value = hour * 60 + min
            SPUtils.getInstance()
                .put("bts35_sleep_time${getDevice().address}", value)
            updateSleepNew(hour, min)
        }
        // A value of 0 means auto shutdown is on. Unlike the toggle in onClick, this path does not
        // write SPUtils.
        mViewModel!!.autoShutdown.observe(this) {
            isShutDown = it == 0
            DateUtils.updateView(isShutDown, mBinding.ivShutdown)
        }
    }

    /**
     * Acts only after checkOtaResult has set isSuccess. It fills the progress to 100, swaps in the
     * success texts, reports the event and posts DeviceUpgradeEvent.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            mDeviceUpdateDialog!!.setUploadProgress(100)
            mDeviceUpdateDialog!!.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_successed))
            mDeviceUpdateDialog!!.updateTitle(ResourceUtils.getString(R.string.upgrade_successed_title))
            UpdateUtils.synchPoint("32104_11", getDevice().blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    /**
     * Called when a version reply is larger than the stored one. Only after a successful upgrade
     * does it sync the new version to the view model.
     */
    private fun updateDeviceInfo() {
        if (isSuccess)
            mViewModel!!.equipSynch(
                this,
                getDevice().name,
                getDevice().blueName,
                version.toString(),
                getDevice().address
            )
    }

    override fun onResume() {
        super.onResume()
        // Texts and saved settings are reapplied on every resume. The state queries go out only
        // over a live classic link, and their replies come back through onDataReceived.
        initStrings()
        resumed = true
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            queryLightMode()
        }
    }

    /**
     * Queries light, sleep and other state in each model's own command set. Replies are handled
     * asynchronously in onDataReceived.
     */
    private fun queryLightMode() {
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getSleepState())
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.getLightMode())
                btClient.io?.send(Bts11Util.getSleepState())
                btClient.io?.send(Bts11Util.tiemFormat())
            }
            "Tribit StormBox Blast" -> {
                // This model's three queries go out 100 ms apart in a coroutine; the other models
                // send theirs back to back.
                lifecycleScope.launch {
                    btClient.io?.send(Bts52Util.getAutoClose())
                    delay(100)
                    btClient.io?.send(Bts52Util.getSleepState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getLightMode())
                }
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.getLightMode())
                btClient.io?.send(Bts31Util.getSleepState())
            }
            "Tribit StormBox Micro 2" -> {
                // This model (Bts12Util) is asked only for its sleep state.
                btClient.io?.send(Bts12Util.getSleepState())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The OTA manager is released before its connector.
        mOTAManager?.release()
        mBluzConnector?.release()
        hasReset = false
    }

    private fun initStrings() {
        getTitleBar().setTitle(ResourceUtils.getString(R.string.device_info))
        mBinding.tvName.text = ResourceUtils.getString(R.string.device_name)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.lighting_control)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.firmware_version)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_the_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_the_device)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.auto_sleep)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.auto_sleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.auto_shutdown)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.clock)
        // The same key holds either an option index (old row) or total minutes (new row), default
        // 0. For example, 90 on the new row becomes updateSleepNew(1, 30).
        val time = SPUtils.getInstance().getInt("bts35_sleep_time${getDevice().address}", 0)
        if (mViewModel!!.isSleepNew) {
            updateSleepNew(time / 60, time % 60)
        } else {
            updateSleep(time)
        }
        isShutDown = SPUtils.getInstance()
            .getBoolean("bts35_auto_shutdown${getDevice().address}", true)
        DateUtils.updateView(isShutDown, mBinding.ivShutdown)
    }

    /**
     * Maps an option index to its label and a reporting id. An index outside 0..3 keeps the
     * current text and reports "32104_54".
     */
    private fun updateSleep(sleepType: Int) {
        var keys = "32104_54"
        when (sleepType) {
            0 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.fifteen_min_later)
                keys = "32104_51"
            }
            1 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.thirty_min_later)
                keys = "32104_52"
            }
            2 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sixty_min_later)
                keys = "32104_53"
            }
            3 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.turn_off)
                keys = "32104_54"
            }
        }
        UpdateUtils.synchPoint(keys, getDevice().blueName)
    }

    /**
     * Only a positive total is written, under a second key without the bts35 prefix. The label
     * replaces the #h and #min tokens: 45 minutes shows "0h45min". Ids are picked by range: 0,
     * 1..29, 30..59, 60 and above.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        val timer: Int = hour * 60 + min
        if (timer > 0) {
            SPUtils.getInstance().put("sleep_time${getDevice().address}", timer)
        }
        mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.h_min_later)
            .replace("#h", hour.toString() + "h").replace("#min", min.toString() + "min")
        val keys: String = if (timer == 0) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            "32104_56"
        } else if (timer in 1..29) {
            //30分钟
            "32104_51"
        } else if (timer in 30..59) {
            //60分钟
            "32104_52"
        } else if (timer in 60..Int.MAX_VALUE) {
            //90分钟
            "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            "32104_55"
        }
        UpdateUtils.synchPoint(keys, getDevice().blueName)
    }

    /**
     * Each device action that needs the speaker checks the classic link first and shows a
     * disconnected toast if it is down.
     */
    fun onClick(view: View) {
        when (view.id) {
            // Checks run in this order: app version, classic link, device battery from lowBattery,
            // then phone battery. The firmware query starts only inside phoneBattery.
            R.id.btn_update_now -> {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                        if (isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                            phoneBattery()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                    }
                }
            }
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.btn_device_delete -> {
                showDeleteDialog()
            }
            R.id.tv_device_name -> {
                showNameEditDialog()
            }

            R.id.btn_time -> {
                timePage()
            }
            R.id.ll_light -> {
                val intent = Intent().apply {
                    putExtra("device_info1", getDevice())
                    setClass(this@BtsInfoActivity, LightControlActivity::class.java)
                }
                ActivityUtils.startActivity(intent)
            }
            // The flag flips before shutdown(), so the command carries the new value. The value is
            // saved locally and reported through shutdownEvent.
            R.id.ll_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    isShutDown = !isShutDown
                    DateUtils.updateView(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance()
                        .put("bts35_auto_shutdown${getDevice().address}", isShutDown)
                    shutdown()
                    //自动关机埋点
                    shutdownEvent()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }

            }
            R.id.ll_sleep_new -> {
                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    LogUtils.d("跳转休眠设置页面")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
            R.id.ll_sleep -> {
                if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
                    UpdateUtils.synchPoint("32104_5", getDevice().name)
                    showSleepDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }
        }
    }

    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            LogUtils.d("跳转时钟设置页面")
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /**
     * Reports "32104_9" when auto shutdown is now on and "32104_10" when it is off.
     */
    private fun shutdownEvent() {
        val id = if (isShutDown) "32104_9" else "32104_10"
        UpdateUtils.synchPoint(id, getDevice().name)
    }

    /**
     * Sends the current isShutDown through the model's own command builder. An unknown model sends
     * nothing, though the toggle is still saved.
     */
    private fun shutdown() {
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.autoCloseSet(isShutDown))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Blast" -> {
                btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.autoCloseSet(isShutDown))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.autoCloseSet(isShutDown))
            }
        }
    }

    /**
     * Reads the phone battery as a percentage. At 10 or below the low-battery dialog shows; at 11
     * the firmware query starts, and its answer arrives through the update LiveData, which opens
     * the upgrade dialog.
     */
    private fun phoneBattery() {
        val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
        val mBatteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $mBatteryCapacity")
        if (mBatteryCapacity <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
        } else {
            val blueName = getDevice().blueName
            val pName = getContext().packageName
            mViewModel!!.queryFireVersion(this, blueName, pName, version)
        }
    }

    /**
     * The model whose blueName matches first goes one of two ways. Above firmware 10022 it
     * switches to an SPP connector and asks the device to get ready over the normal link; the
     * device's 0x42 answer hands the device to that connector (onDataReceived). Older
     * firmware connects over BLE to the address from bts52BleMac. Every other model closes its
     * normal connections and waits 100 ms before the OTA connect.
     */
    private fun otaConnect() {
        val address = getDevice().address
        val device = btClient.bluetoothAdapter.getRemoteDevice(address)
        if (getDevice().blueName == "Tribit StormBox Blast") {
            if (version > 10022) {
                mBluzConnector?.release()
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
                mBluzConnector = BluzDeviceFactory.getDevice(this, "SPP_ONLY")
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                btClient.io?.send(Bts52Util.otaReady())
            } else {
                val macBle = UpdateUtils.bts52BleMac(address)
                val bleDevice = btClient.bluetoothAdapter.getRemoteDevice(macBle)
                mBluzConnector?.connect(bleDevice)
            }
        } else {
            btClient.closeConnections()
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(device)
            }
        }
    }

    //SPP 升级 回调
    private val mOnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {
        }

        override fun onFound(device: BluetoothDevice?) {
        }

        override fun onDiscoveryFinished() {
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            // 状态 14 时重试 OTA 连接，最多三次
            if (state == 14) {
                if (reOtaConnect < 3) {
                    reOtaConnect++
                    LogUtils.d("Ota重连 $reOtaConnect")
                    // The counter is not reset here, so up to three retries are shared until
                    // onConnected sets it back to 0.
                    otaConnect()
                }
            }
        }
    }


    /**
     * On each OTA connection, the retry counter is cleared and otaInit builds a new OTAManager
     * when the connected address matches this device.
     */
    private val mOnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(device: BluetoothDevice) {
            LogUtils.d("entry: ${device.name}|${device} device:${device.name}|${device}")
            reOtaConnect = 0
            otaInit(device)
        }

        override fun onDisconnected(device: BluetoothDevice) {
        }
    }

    /**
     * The dialog is created once and reused, and the latest upgrade info is attached on every
     * call. reset() runs after show() each time the dialog opens again.
     */
    private fun showUpgradeDialog(updateBean: LastUpgradeInfo) {
        if (mDeviceUpdateDialog == null) {
            mDeviceUpdateDialog = DeviceUpdateDialog(mBinding.root.context, this)
        }
        mDeviceUpdateDialog!!.setUpgradeInfo(updateBean)
        if (!mDeviceUpdateDialog!!.isShowing) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    /**
     * Confirming starts deviceDelete → equipUnbind. The view model's delete LiveData then runs the
     * unpair and finish steps in initObserver.
     */
    private fun showDeleteDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_delete_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceDelete()
                }
            })
            .show()
    }

    /**
     * Confirming runs deviceReset, which needs the classic link, already checked by the click
     * handler.
     */
    fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.restore_factory_settings))
            .setContentLeft(ResourceUtils.getString(R.string.clear_connection_reconnect))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            })
            .show()
    }

    /**
     * Tapping outside cannot dismiss it. Yes dismisses first, then cancelUpgrade closes the
     * upgrade dialog, reconnects and cancels OTAManager.
     */
    private fun showCancelUpgradeDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.cancel_upgrading))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeText(ResourceUtils.getString(R.string.no))
            .setCanceledOnTouchOutside(false)
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    cancelUpgrade()
                }
            })
            .show()
    }

    /**
     * Built once and reused. Retry needs a classic link and reuses the existing OTAManager and
     * filePath through startDfu. Cancel runs updateDialogDismiss, which also reconnects. The
     * failure is reported on every call, even when the dialog is already showing.
     */
    private fun showUpgradeFailedDialog() {
        if (dialogFailed == null)
            dialogFailed =
                DialogHelper.getDefaultNormalDialog(mBinding.root.context)
                    .setTitle(ResourceUtils.getString(R.string.upgrading_failed))
                    .setPositiveText(ResourceUtils.getString(R.string.confirm))
                    .setNegativeText(ResourceUtils.getString(R.string.cancel))
                    .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                        override fun onClick(dialog: BaseDialog) {
                            if (SystemUtil.isConnectClassic(getDevice().address)) {
                                dialog.dismiss()
                                startDfu()
                            } else {
                                mDeviceUpdateDialog!!.setDownloadStatu(ResourceUtils.getString(R.string.bluetooth_disconnected))
                                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                            }
                        }
                    })
                    .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                        override fun onClick(dialog: BaseDialog) {
                            dialog.dismiss()
                            updateDialogDismiss()
                        }
                    })
        if (!dialogFailed!!.isShowing) dialogFailed!!.show()
        UpdateUtils.synchPoint("32104_12", getDevice().blueName)
    }

    /**
     * Entry 1 of the returned SparseArray is the typed name. It is checked against the equipName
     * of every bound device, this device's own entry included. A match shows a toast and nothing
     * is saved.
     */
    private fun showNameEditDialog() {
        val inputBean1 = InputBean(
            ResourceUtils.getString(R.string.enter_device_name),
            mViewModel!!.device.value?.name,
            25,
            1
        )
        DialogHelper.getDefaultEditDialog(mBinding.root.context)
            .setInputBean1(inputBean1)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener {
                override fun onEditCompleted(dialog: BaseEditDialog?, inputData: SparseArray<*>) {
                    if (!TextUtils.isEmpty(inputData[1].toString())) {
                        var have = false
                        val str = inputData[1].toString()
                        val map = DateUtils.getBindDevices()
                        for ((_, value) in map) {
                            if (str == value.equipName) {
                                have = true
                            }
                        }
                        if (have) {
                            ToastUtils.show(ResourceUtils.getString(R.string.name_already_exist))
                        } else {
                            // The new name is written to the DeviceBean, the view model copy and
                            // the label before updateName syncs it.
                            getDevice().name = str
                            mViewModel!!.device.value?.name = str
                            mBinding.tvDeviceName.text = str
                            updateName()
                        }
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .show()
    }

    private fun updateName() {
        // The flag must be set before equipSynch so the deviceResult observer knows this result
        // comes from a rename.
        isEdit_name = true
        mViewModel!!.equipSynch(
            this,
            getDevice().name,
            getDevice().blueName,
            getDevice().version,
            getDevice().address
        )
    }

    /**
     * Shows a loading dialog and sets hasReset so connection broadcasts do not reconnect
     * mid-reset. It sends the model's reset command, then after delays reconnects or rebonds.
     * Total waits: 2 s for most models, 3 s for the Bts12Util model and 4 s for the Bts11Util
     * model. The success toast follows those steps without checking any reply.
     */
    private fun deviceReset() {
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.loading))
        loadingDialog.show()
        hasReset = true
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.reset())
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.reset())
            }
            "Tribit StormBox Blast" -> {
                btClient.io?.send(Bts52Util.reset())
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.reset())
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.reset())
            }
        }
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            var device = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
            // For this model, the default EQ is restored and two per-device SPUtils entries are
            // cleared before the extra second.
            if (getDevice().blueName == "Tribit StormBox Micro 2") {
                btClient.setDefaultEq(getDevice().blueName)
                SPUtils.getInstance().put(getDevice().blueName + getDevice().address, 0)
                SPUtils.getInstance().put(getDevice().blueName+ getDevice().address+"isPre", false)
                delay(1000)
            }else if (getDevice().blueName == "Tribit AquaEase") {
                delay(2000)
            }
            // This model (Bts11Util) reconnects over the existing bond; every other model is
            // unpaired and bonded again, and obeserverBind connects it once BOND_BONDED arrives.
            if (getDevice().blueName == "Tribit AquaEase") {
                checkedToConnect(device)
            } else {
                unpair()
                delay(100)
                device!!.createBond()
            }
            ToastUtils.show(ResourceUtils.getString(R.string.factory_reset_successed))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", getDevice().name)
        }
    }

    /**
     * Finds the bound entry for this address. equipUnbind runs only when that entry has an
     * equipId; with no entry or no id, nothing further happens.
     */
    private fun deviceDelete() {
        val map: Map<String, DeviceBean> = DateUtils.getBindDevices()
        for ((key, value) in map) {
            if (key == getDevice().address) {
                value.equipId?.let { mViewModel!!.equipUnbind(this, it) }
            }
        }
    }

    private fun deviceReboot() {

    }

    /**
     * Copies the system's device name into blueName when it is not empty, then closes the normal
     * connections, drops the device from mDevices and removes the bond.
     */
    private fun unpair() {
        val device = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        if (!TextUtils.isEmpty(device.name)) {
            getDevice().blueName = device.name
        }
        btClient.closeConnections()
        BlueToothReceiver.mDevices.remove(device)
        ConnectionUtils.unpairDevice(device)
    }

    /**
     * Dismisses first, which clears the flags and reconnects the normal link, then cancels the OTA
     * transfer.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    override fun onDialogUpdateNow() {
        // Marks the upgrade as active; from here, idle status, disconnects and cancel all treat it
        // as in progress.
        isUpgrade = true
    }

    /**
     * A URI that cannot be resolved to a path stops here. Otherwise it posts PlayStatusEvent(0),
     * starts otaConnect and waits 2.5 s (Bts52Util model) or 1.5 s. That gives the connector time
     * to connect and otaInit time to build mOTAManager; if it is still null, otaPrepare does
     * nothing.
     */
    override fun onStartDfu(uri: Uri) {
        mViewModel!!.setDfuFile(uri)
        val path = DateUtils.getFilePath(mBinding.root.context, uri)
        if (path != null) {
            filePath = path
            EventBus.getDefault().post(PlayStatusEvent(0))
            lifecycleScope.launch {
                otaConnect()
                if (getDevice().blueName == "Tribit StormBox Blast") {
                    delay(2500)
                } else {
                    delay(1500)
                }
                otaPrepare()
            }
        }
    }

    /**
     * Retry path from the failure dialog: after 300 ms it prepares again on the OTAManager already
     * built.
     */
    private fun startDfu() {
        lifecycleScope.launch {
            delay(300)
            otaPrepare()
        }
    }

    /**
     * Needs the classic link and an existing OTAManager. It sets the file and calls prepare, and
     * the later status 3 in onStatus starts the upgrade.
     */
    private fun otaPrepare() {
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            if (mOTAManager != null) {
                UpdateUtils.synchPoint("32104_1", getDevice().blueName)
                mOTAManager!!.setOTAFile(filePath)
                mOTAManager!!.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /**
     * During an active upgrade a confirmation comes first; otherwise the dialog closes at once and
     * the normal link reconnects.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * Writes a problem log of type 0; onUnzipError uses 2 and upgradeErrorLog uses 3, all tagged
     * with this page's name.
     */
    override fun onDownLoadError() {
        lifecycleScope.launch {
            val errorType: Int = 0
            DateUtils.writeProblemLog(
                errorType,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                "",
                "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        lifecycleScope.launch {
            val errorType: Int = 2
            DateUtils.writeProblemLog(
                errorType,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                "",
                "设备信息页面"
            )
        }
    }

    /**
     * Flags are cleared only when the dialog exists, but the normal reconnect always runs.
     */
    private fun updateDialogDismiss() {
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
        }
        normalReconnect()
    }

    /**
     * Drops the OTA connector's link to the device. If unbonded, bonding restarts and
     * obeserverBind connects later. If bonded, the listed models connect directly. While bonding
     * is in progress, nothing happens.
     */
    private fun normalReconnect() {
        val device = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
        mBluzConnector?.disconnect(device)
        if (device.bondState == BluetoothDevice.BOND_NONE) {
            device.createBond()
        } else if (device.bondState == BluetoothDevice.BOND_BONDED) {
            when (getDevice().blueName) {
                "Tribit XSound Mega",
                "Tribit AquaEase",
                "Tribit StormBox Blast",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 2" -> {
                    checkedToConnect(device)
                }
            }
        }
    }

    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            val errorType: Int = 3
            DateUtils.writeProblemLog(
                errorType,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName, getDevice().address),
                error,
                "设备信息页面"
            )
        }
    }

    /**
     * The list is capped at half the screen height. A pick stores its index, shows its title and
     * sends it to the device.
     */
    private fun showSleepDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.auto_sleep))
            .setItemList(list)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, itemBehavior: ItemBehavior) {
                    val sleep = itemBehavior.equipId.toInt()
                    SPUtils.getInstance()
                        .put("bts35_sleep_time${getDevice().address}", sleep)
                    mBinding.tvSleepTime.text = itemBehavior.title
                    setSleep(sleep)
                }
            })
            .show()
    }

    /**
     * Most models take the option index as is. The Bts52Util model uses another scale: cancel (3)
     * sends 0 and 0, 1, 2 send 1, 2, 3.
     */
    private fun setSleep(type: Int) {
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.sleepSet(type))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.sleepSet(type))
            }
            "Tribit StormBox Blast" -> {
                if (type == 3) {
                    btClient.io?.send(Bts52Util.sleepSet(0))
                } else {
                    btClient.io?.send(Bts52Util.sleepSet(type + 1))
                }
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.sleepSet(type))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.sleepSet(type))
            }
        }
    }

    /**
     * Called off the UI thread; the status is stored first and handled on the UI thread. Status 1
     * during an upgrade counts as failure and logs "STATE_IDLE", 3 starts the upgrade, and 5
     * closes the normal link. The reconnect broadcast after 5 then reaches checkOtaResult.
     */
    override fun onStatus(status: Int) {
        LogUtils.d("OTAManager Status: $status")
        mOTAStatus = status
        runOnUiThread {
            when (status) {
                1 -> {
                    if (isUpgrade) {
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }
                3 -> {
                    mOTAManager!!.upgrade()
                }
                5 -> {
                    btClient.closeConnections()
                    // The Bts52Util model does not show the "REBOOT..." text at status 5.
                    if (getDevice().blueName != "Tribit StormBox Blast") {
                        mDeviceUpdateDialog!!.setDownloadStatu("REBOOT...")
                    }
                }
            }
        }
    }

    /**
     * Adapter turned on and the device still connected posts a connected state. Any other case
     * goes through blueDisconnect and posts the disconnected event again here.
     */
    override fun onStateChanged(isEnabled: Boolean) {
        if (isEnabled) {
            val connect = SystemUtil.isConnectClassic(getDevice().address)
            if (connect) {
                normalView()
            } else {
                blueDisconnect()
                EventBus.getDefault().post(ConnectStatus(false))
            }
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    /**
     * Handled only while this page is the top activity and the reply comes from this device's
     * address. The first byte picks the parser: -22 goes to the view model's bts52Read, and 9 is
     * parsed by Bts35BlueUtil.getReceive and switched on its command.
     */
    private fun onDataReceived(receive: ReceiveData) {
        val data = receive.data
        val top = ActivityUtils.getTopActivity()
        if (top is BtsInfoActivity && getDevice().address == receive.address) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            when (data[0].toInt()) {
                -22 -> {
                    mViewModel!!.bts52Read(receive.data)
                    // 0x42 answers otaReady: the normal link is closed and the OTA connector
                    // connects to the device.
                    if (data[2] == 0x42.toByte() && isUpgrade) {
                        btClient.closeConnections()
                        lifecycleScope.launch {
                            delay(100)
                            mBluzConnector?.connect(btClient.bluetoothAdapter.getRemoteDevice(getDevice().address))
                        }
                    }
                }
                9 -> {
                    val blueData = Bts35BlueUtil.getReceive(data)
                    when (blueData.command) {
                        // Battery replies fill left and force right to "0". For the Bts35BlueUtil
                        // model, the upgrade button visibility is refreshed.
                        2 -> { //电量
                            getDevice().left =
                                Bts35BlueUtil.payloadToState(blueData)
                                    .toString()
                            getDevice().right = "0"

                            if (getDevice().blueName == "Tribit XSound Mega") {
                                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                            }
                        }

                        6 -> {   //版本号
                            val versionString = Bts35BlueUtil.payloadToString(blueData)
                            // Keeps the text after the first "v": "v1.0.5" splits into "" and
                            // "1.0.5" and becomes "v1.0.5". A payload without "v" throws. The
                            // parsed number is saved on the bean, and version rises only when it
                            // grows.
                            getDevice().versionName = "v${versionString.split("v")[1]}"
                            val ver = DateUtils.versionView(getDevice().versionName)
                            getDevice().version = ver.toString()
                            mBinding.tvVersion.text = getDevice().versionName
                            if (ver > version) {
                                version = ver
                                updateDeviceInfo()
                            }
                        }
                        // Empty items are dropped after the comma split. The new row reads hour,
                        // minute and shutdown flag: "1,30,1" stores 90, shows 1 h 30 min and turns
                        // shutdown on. The old row reads index and flag: "2,0" gives option 2 with
                        // shutdown off. Missing items throw.
                        17 -> {
                            val sleepList = Bts35BlueUtil.payloadToString(blueData).split(",")
                            val timer = java.util.ArrayList<String>()
                            for (element in sleepList) {
                                if (!TextUtils.isEmpty(element)) {
                                    timer.add(element)
                                }
                            }
                            if (mViewModel!!.isSleepNew) {
                                val hour = timer[0].toInt()
                                val min = timer[1].toInt()
                                val shutDown = timer[2]
                                val time = hour * 60 + min
                                SPUtils.getInstance()
                                    .put("bts35_sleep_time${getDevice().address}", time)

                                updateSleepNew(hour, min)
                                isShutDown = shutDown != "0"
                                DateUtils.updateView(isShutDown, mBinding.ivShutdown)
                            } else {
                                val time = timer[0].toInt()
                                val shutDown = timer[1]
                                SPUtils.getInstance()
                                    .put("bts35_sleep_time${getDevice().address}", time)
                                updateSleep(time)
                                isShutDown = shutDown != "0"
                                DateUtils.updateView(isShutDown, mBinding.ivShutdown)
                            }

                        }
                        // The light mode is stored per address and shown as is, without the 3-to-0
                        // mapping the view model path uses.
                        21 -> {//灯光模式
                            val sleep =
                                Bts35BlueUtil.payloadToState(blueData)
                            SPUtils.getInstance()
                                .put("${getDevice().address}light_mode", sleep)
                            updateLightView(sleep)
                        }
                        25 -> {  //时钟格式

                            // The clock format is only stored here, for other pages to read.
                            val time = Bts11Util.payloadToState(blueData)
                            SPUtils.getInstance()
                                .put("${getDevice().address}time_format", time)
                        }
                    }
                }
            }
        }
    }

    /**
     * 1 reads as "on" for the Bts11Util model and as mode one for the others. Values outside 0..3
     * leave the label unchanged.
     */
    private fun updateLightView(state: Int) {
        when (state) {
            0 -> mBinding.tvDeviceLight.text =
                ResourceUtils.getString(R.string.turn_off)
            1 -> if (getDevice().blueName == "Tribit AquaEase") {
                mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.turn_on)
            } else {
                mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.mode_one)
            }
            2 -> mBinding.tvDeviceLight.text =
                ResourceUtils.getString(R.string.mode_two)
            3 -> mBinding.tvDeviceLight.text =
                ResourceUtils.getString(R.string.mode_three)
        }
    }

    /**
     * A PSN of 0 or less restarts counting. Otherwise it must be the last PSN plus 1: after 4,
     * receiving 6 shows the gap toast and 6 is stored.
     */
    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        runOnUiThread {
            if (psn <= 0x0000) {
                mAudioDataPSN = 0 // PSN归零
            } else {
                if (psn != mAudioDataPSN + 1) { // PSN自增
                    ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    /**
     * Dividing as a double keeps fractions: 50 of 200 gives 25. A total of 0 gives NaN or
     * Infinity, which toInt turns into 0 or Int.MAX_VALUE.
     */
    override fun onProgress(progress: Int, total: Int) {
        val upProgress = progress.toDouble() / total * 100
        runOnUiThread { mDeviceUpdateDialog!!.setUploadProgress(upProgress.toInt()) }
    }

    /**
     * Every OTA error shows the reusable failure dialog and logs the message as problem type 3.
     */
    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    /**
     * Accepts only this device's classic address or its derived BLE address. Each accepted
     * connection replaces mOTAManager with a new one over the connector's io.
     */
    private fun otaInit(device: BluetoothDevice) {
        val macBle = UpdateUtils.bts52BleMac(getDevice().address)
        if (device.address != getDevice().address && device.address != macBle) {
            return
        }
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager!!.setListener(this)
    }

    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        updateUpgradeView()
    }

    /**
     * Reports failure only while the dialog shows, the upgrade is active and the status is not 5.
     * A drop at 5 is expected and settled later by checkOtaResult.
     */
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null) {
            if (mDeviceUpdateDialog!!.isShowing
                && mOTAStatus != 5
                && isUpgrade
            ) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                mDeviceUpdateDialog!!.setDownloadStatu(ResourceUtils.getString(R.string.bluetooth_disconnected))
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    /**
     * For this device, checkOtaResult runs before the reconnect logic so a finished upgrade is
     * recorded first. For another device: if this device's normal link is up, nothing happens. If
     * the other device disconnected while this bean still says connected, the state is refreshed,
     * and only the Bts35BlueUtil model is reconnected.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (getDevice().address == blueDevice.address) {
                checkOtaResult()
                if (isConnected) {
                    normalView()
                    foregroundConnect(blueDevice)
                } else {
                    blueDisconnect()
                }
            } else {
                if (btClient.io?.isConnected == true) {
                    return
                }
                if (!isConnected && getDevice().isConnected) {    //如果其他设备断开广播过来，自身设备也断开，则重连自身设备，并更新升级dialog
                    normalView()
                    checkOtaResult()
                    if (getDevice().blueName == "Tribit XSound Mega") {
                        foregroundConnect(btClient.bluetoothAdapter.getRemoteDevice(getDevice().address))
                    }
                }
            }
        }
    }

    /**
     * Skipped during a factory reset. The 150 ms delay comes before deciding which link to reopen.
     */
    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        if (!hasReset) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    /**
     * While the upgrade dialog shows for an active upgrade, the OTA link is reopened; otherwise
     * the listed models get their normal link back.
     */
    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing && isUpgrade) {
            otaConnect()
        } else {
            when (getDevice().blueName) {
                "Tribit XSound Mega",
                "Tribit AquaEase",
                "Tribit StormBox Blast",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 2" -> {
                    checkedToConnect(blueDevice)
                }
            }
        }
    }

    /**
     * Success needs status 5, an active upgrade and a showing dialog. mOTAStatus goes back to 0 so
     * later connection events do not report success again.
     */
    private fun checkOtaResult() {
        if (mOTAStatus == 5 && isUpgrade) {
            if (mDeviceUpdateDialog!!.isShowing) {
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    /**
     * Each call adds a new observer on the connection LiveData, tied to this activity's lifecycle.
     * A connection adds the device to mDevices and asks BtClient for device info; an error removes
     * it.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- ${device.name}")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.name}")
                    BlueToothReceiver.mDevices.add(device)
                    btClient.deviceInfo(device.name)
                }
                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        }
    }

    /**
     * The connection flow becomes LiveData so it can be observed with this activity's lifecycle.
     */
    private fun connect(device: BluetoothDevice) = btClient.connectDevice(device).asLiveData()

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    private fun obeserverBind() {
        // Bonding done adds the device, clears hasReset and connects, but only for a named device
        // in the list while this page is on top. Losing the bond re-bonds while reCreateBond is
        // above 0: three tries, then hasReset is cleared.
        btClient.bondState().asLiveData().observe(this) { bondEvent ->
            if (bondEvent != null) {
                when (bondEvent.state) {
                    BluetoothDevice.BOND_BONDED -> {
                        bondEvent.bluetoothDevice?.let {
                            BlueToothReceiver.mDevices.add(it)
                            hasReset = false
                            if (!TextUtils.isEmpty(bondEvent.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsInfoActivity) {
                                when (bondEvent.bluetoothDevice?.name) {
                                    "Tribit XSound Mega",
                                    "Tribit AquaEase",
                                    "Tribit StormBox Blast",
                                    "Tribit StormBox Pro",
                                    "Tribit FlyBuds C1",
                                    "Tribit StormBox Micro 2" -> {
                                        checkedToConnect(bondEvent.bluetoothDevice!!)
                                    }
                                }
                            }
                        }
                    }
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                        }
                        // With the starting count of 3, three BOND_NONE events call createBond;
                        // the fourth clears hasReset instead.
                        if (reCreateBond > 0) {
                            reCreateBond--
                            bondEvent.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                }
            }
        }
    }
}
