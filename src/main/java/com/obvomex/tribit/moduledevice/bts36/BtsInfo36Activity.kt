/*
 * Runs the settings screen for one connected speaker. It shows the firmware version, the sleep and
 * auto-shutdown times and the voice-prompt state, and it handles rename, delete, factory reset,
 * shutdown and firmware upgrade. Frames from BtClient.receiveData go through onDataReceived, which
 * splits joined frames, dispatches on the command byte and writes the results into device, SPUtils
 * keys and views. An upgrade runs from the DeviceUpdateNewDialog callbacks through otaConnect, a
 * 0x42 frame, bts56OtaStart and the connector's onConnected; that last step builds an OTAManager
 * whose onStatus states drive prepare, upgrade and success. The flags isUpgrade, isSuccess,
 * hasReset and mOTAStatus are shared by these callbacks and decide whether a reconnect goes to the
 * OTA link or the normal data link; getBinding must run before afterCreate because it sets
 * mBinding and mViewModel.
 */
package com.obvomex.tribit.moduledevice.bts36

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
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
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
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
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo36Binding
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

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * One instance serves as the click handler, the update dialog's callback, the OTAManager listener
 * and the BlueToothReceiver listener. OTAManager callbacks that touch views wrap that work in
 * runOnUiThread.
 */
class BtsInfo36Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener,
    View.OnClickListener {
    /**
     * Assigned in getBinding. showNameEditDialog checks isInitialized before it reads this
     * binding.
     */
    private lateinit var mBinding: ActivityBtsInfo36Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Assigned in afterCreate. checkConnection, which onResume calls, checks isInitialized before
     * it uses the client.
     */
    private lateinit var btClient: BtClient

    private var deviceName = "Tribit XSound Mega"
    /**
     * Numeric firmware version taken from DateUtils.versionView. The 0x06 handler replaces it only
     * with a larger value, and voiceView compares it against its minimum.
     */
    private var version = 10000
    /**
     * Set by updateName and cleared by nameUpdate. Only while it is set does nameUpdate report the
     * rename and patch the cached bound-device entry.
     */
    private var isEdit_name = false
    /**
     * True from deviceReset until the bond observer sees BOND_BONDED or runs out of bond retries,
     * and cleared again in onDestroy. While it is set, foregroundConnect stands back and
     * obeserverBind handles reconnection.
     */
    private var hasReset = false
    /**
     * Last battery type decoded from a 0x12 frame; it is also saved in SPUtils.
     */
    private var batteryType = 0
    private var filePathDsp = ""
    private var deviceNmae = ""

    /**
     * The steps run in order: the view model gets the address, the stored device fields fill the
     * views, BtClient observers are attached, the OTA connector is created and the lists are
     * filled. Last, the support FAQ query starts; its result arrives in the deviceSupport
     * observer.
     */
    override fun afterCreate(bundle: Bundle?) {
        mViewModel.currentAddress = device.address
        batteryView()
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // Observers are tied to this activity's lifecycle. Null values are skipped, and every
        // non-null ReceiveData goes to onDataReceived.
        btClient.receiveData.observe(this) { data ->
            if (data != null) {
                onDataReceived(data)
            }
        }
        // Each time the BLE state becomes STATE_CONNECTED, a device-info request is sent on the IO
        // dispatcher so the main thread does not block.
        btClient.bleState.observe(this, Observer { state: Int? ->
            if (state != null && state == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.deviceInfo(device.blueName)
                }
            }
        })
        mBinding.btnUpgrade.visibility = View.GONE
        // The log button is shown only when SConfig.IS_PRE is true.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        // The OTA button follows the global DateUtils.hasNewVersion flag at creation time.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }
        mBinding.viewVoice.visibility = View.VISIBLE
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.btnShutdown.visibility = View.VISIBLE
        // The UUID has to be set on the factory before getDevice so that the connector uses the
        // per-model OTA UUID. otaConnect repeats this pair of calls when it rebuilds the
        // connector.
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBinding.llShutdownNew.visibility = View.VISIBLE
        // The discovery listener connects only to the address derived by UpdateUtils.bts52BleMac.
        // The connection listener builds the OTAManager.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        // initStrings also loads the stored sleep time. shutdownList must fill shutdownItems
        // before any 0x11 frame arrives, because that handler indexes entries 0 to 4.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        mViewModel.querySupportDevice(device.blueName, this)
    }

    /**
     * Always posts the device object on EventBus. If a rename is pending, it also reports
     * "32104_8", clears the flag and writes the new name into the DateUtils bound-device entry
     * whose key equals mac. No entry changes if no key matches.
     */
    private fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            isEdit_name = false
            for ((key, value) in DateUtils.getBindDevices()) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Inflates the layout, creates the view model through AndroidViewModelFactory and binds it
     * with this activity as lifecycle owner. Observers and click listeners are attached here,
     * before afterCreate runs.
     */
    override fun getBinding(): ViewDataBinding? {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_bts_info_36
        )
        val factory = ViewModelProvider.AndroidViewModelFactory(
            application
        )
        mViewModel = ViewModelProvider(this, factory)[ViewModelDeviceBts::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * Pushes the device into the view model and derives the numeric version. Both voiceView and
     * eqButtonView use 10000 as their threshold, and lowBattery may raise the global low-battery
     * flag.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        mBinding.llSleepNew.visibility = View.VISIBLE
        mViewModel.isSleepNew = true
        voiceView(10000)
        eqButtonView(10000)
        lowBattery()
    }

    /**
     * Example: with version 10000 the voice row opens through voiceFive. With 9000 the row, its
     * divider, state text and arrow are hidden and only the ivVoice toggle icon stays.
     */
    private fun voiceView(minVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        if (version >= minVersion) {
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
     * Shows the voice row with its state text and arrow and makes the row clickable; the row opens
     * VoiceSetNewActivity in onClick.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * device.left is parsed with toInt, and a value from 0 to 20 inclusive sets
     * EqListUtil.isLowBattery. For example "15" sets it and "21" leaves it as it was. Nothing in
     * this file sets the flag back to false.
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            val left = device.left.toInt()
            if (left in 0..20) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * Every view listed here routes to onClick, which dispatches on the view id.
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
        mBinding.llShutdownNew.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    /**
     * noNewVersion with isDsp true shows the stored DSP update dialog; otherwise it shows a toast
     * that the firmware is already the latest. The update observer keeps the result in otaUpdate
     * before it opens the notice popup.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        mViewModel.noNewVersion.observe(this) { aBoolean ->
            if (aBoolean == true) {
                if (isDsp) {
                    if (dspUpdate != null) {
                        showUpgradeDialog(dspUpdate!!)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.currently_latest_firmware))
                }
            }
        }
        mViewModel.update.observe(this) { update ->
            if (update != null) {
                otaUpdate = update
                showUpgradeDialog(update)
            }
        }
        // On a confirmed delete, the LitePal row with this MAC is removed before deleteSuccess
        // finishes the screen.
        mViewModel.delete.observe(this, Observer { unit: Boolean? ->
            if (unit == true) {
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                deleteSuccess()
            }
        })
        mViewModel.deviceResult.observe(this) { aBoolean ->
            if (aBoolean != null) nameUpdate(aBoolean.mac, aBoolean.equipName)
        }
        mViewModel.deviceSupport.observe(this) { s: ProductFaqBean? ->
            if (s != null) {
                // An anonymous TypeToken subclass keeps the generic List<SupportBean> type so Gson
                // can parse the list elements.
                val type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(s.productFaqUrl)) {
                    val fromJson =
                        GsonUtils.fromJson<List<SupportBean>>(s.productFaqUrl, type)
                    //提供的常见问题列表
                    DateUtils.support.clear()
                    DateUtils.support.addAll(fromJson)
                }
            }
        }
        // progressInPercent is truncated by toInt. For example, 42.9 shows as 42.
        mViewModel.progressData.observe(this, Observer { data: ProgressViewData ->
            progress(data.progressInPercent.toInt())
        })
    }

    /**
     * Reports "32104_101". If the classic link is up, it resets the EQ to default and sends the
     * disconnect command. It then drops the bound-device entry and finishes. The two EventBus
     * posts still run after finish, because finish does not stop the current method.
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        val connectClassicBT = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            btClient.setDefaultEq(device.blueName)
            btClient.io?.send(Bts13Util.disconnect())
        }
        DateUtils.getBindDevices().remove(device.address)
        this.finish()
        EventBus.getDefault().post(DeviceDelete())
        EventBus.getDefault().post(
            DeleteDeviceEvent(
                btClient.bluetoothAdapter.getRemoteDevice(
                    device.address
                )
            )
        )
    }

    /**
     * Acts only when isSuccess is set. It resets failedCount, so the next failure popup starts
     * from count 1, forces the dialog to 100 percent, reports "32104_11" and posts
     * DeviceUpgradeEvent.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_successed))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    /**
     * Runs only after a successful upgrade. It caches the device JSON under "device_info1" and
     * writes the new version and name to the database through updateName.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            //更新缓存
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    var resumed = false
    override fun onResume() {
        super.onResume()
        // checkConnection is skipped while an upgrade runs, because it can close the data link or
        // start normalReconnect, and either would take the device away from the OTA connector.
        resumed = true
        if (!isUpgrade) {
            checkConnection()
        }
    }

    /**
     * Sends the sleep-state query and then the voice query, with 50 ms before each. The coroutine
     * belongs to lifecycleScope and stops when the activity is destroyed.
     */
    fun queryLightMode() {
        lifecycleScope.launch {
            delay(50)
            btClient.io?.send(Bts13Util.getSleepState())
            delay(50)
            btClient.getVoice(device.blueName)
        }
    }

    var isGame = false
    var isSleep = false
    /**
     * Last hour and minute shown. showTimePickerDialog uses them as the picker's starting values.
     */
    private var sleepH = 0
    private var sleepM = 0
    /**
     * The preference holds total minutes. For example, 90 gives updateSleepNew(1, 30); the default
     * of 0 shows the turn-off text.
     */
    private fun sleepTime() {
        val i = SPUtils.getInstance().getInt("bts35_sleep_time" + device.address, 0)
        updateSleepNew(i / 60, i % 60)
    }

    /**
     * A positive total is also saved under the "sleep_time" key, which is separate from the
     * "bts35_sleep_time" key that sleepTime reads. Example: 1 h 30 min gives t = 90, the two "#"
     * marks are filled with 1 and 30 in that order, and "32104_53" is reported.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val t = hour * 60 + min
        if (t > 0) {
            isSleep = true
            SPUtils.getInstance().put("sleep_time" + device.address, t)
        } else {
            isSleep = false
        }
        val a = ResourceUtils.getString(R.string.h_min_later)
            .replaceFirst("#", sleepH.toString())
            .replaceFirst("#", sleepM.toString())
        LogUtils.e("关机倒计时:$a")
        mBinding.tvSleepTimeNew.text = a
        val sta: String
        // Zero replaces the countdown text and reports "32104_56". 1 to 29 minutes report _51, 30
        // to 59 report _52, and 60 or more report _53.
        if (t == 0) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            sta = "32104_56"
        } else if (1 <= t && t < 30) {
            sta = "32104_51"
        } else if (30 <= t && t < 60) {
            sta = "32104_52"
        } else if (60 <= t && t <= Int.MAX_VALUE) {
            sta = "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            sta = "32104_55"
        }
        UpdateUtils.synchPoint(sta, device.blueName)
    }

    /**
     * Counts upgrade failures since the last success or since the activity was created. The
     * failure popup receives it through showType.
     */
    var failedCount = 0

    /**
     * Most branches first check BlueToothReceiver.isConnectClassicBT for this address and show the
     * disconnected toast instead of acting when there is no classic link.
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

            R.id.iv_back -> this@BtsInfo36Activity.finish()
            // The firmware check passes through four gates in order: network, app version, classic
            // link, then the speaker's low-battery flag. Only then does phoneBattery check the
            // phone's charge and query the server.
            R.id.btn_ota, R.id.btn_upgrade, R.id.tv_version -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                    return
                }
                if (!DialogDefault.checkAppVersion(
                        mBinding.root.context
                    )
                ) return
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    if (EqListUtil.isLowBattery) {
                        DialogDefault.showLowBatteryDialog(
                            mBinding.root.context
                        )
                    } else {
                        //查询手机电量
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            // Passes through the same gates as the firmware path, but ends in phoneBattery1, which
            // only checks the phone's charge.
            R.id.btn_upgrade_dsp -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                    return
                }
                if (!DialogDefault.checkAppVersion(
                        mBinding.root.context
                    )
                ) return
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    if (EqListUtil.isLowBattery) {
                        DialogDefault.showLowBatteryDialog(
                            mBinding.root.context
                        )
                    } else {
                        //查询手机电量
                        phoneBattery1()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.btn_reboot -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.btn_factory_reset -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.btn_shutdown -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    showShutdownDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            // Three ids share one help dialog, which is chosen by the device's Bluetooth name.
            R.id.iv_help, R.id.iv_help_new, R.id.tv_shutdown -> DialogDefault.showShutdownDialog1(
                mBinding.root.context,
                device.blueName
            )

            // Picks one of two EQ help dialogs by comparing the Bluetooth name with a single
            // hard-coded model name.
            R.id.iv_help_eq -> {
                if (device.blueName == "Tribit StormBox Micro 3") {
                    DialogDefault.showEqDialog12(mBinding.root.context)
                } else {
                    DialogDefault.showEqDialog2(mBinding.root.context)
                }
            }

            R.id.iv_help_fire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }

            R.id.ll_eq -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) ActivityUtils.startActivity(EqButtonNewActivity::class.java) else ToastUtils.show(
                    ResourceUtils.getString(
                        R.string.bluetooth_disconnected
                    )
                )
            }

            // For one hard-coded model name, this opens the voice settings page. For every other
            // name, it flips isVoice locally, updates the icon, saves the Boolean under
            // "voice_prompt" plus the address and sends the new state with setVoice.
            R.id.iv_voice -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    if (device.blueName == "Tribit StormBox Micro 2") ActivityUtils.startActivity(
                        VoiceSetNewActivity::class.java
                    ) else {
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance()
                            .put("voice_prompt" + device.address, isVoice)
                        voice()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.ll_voice -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.ll_sleep_new -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(
                        SleepSetNewActivity::class.java
                    )
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            R.id.ll_sleep -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            // Renaming works without a Bluetooth connection, because it only changes local and
            // stored data.
            R.id.ll_name -> showNameEditDialog()
            R.id.llShutdownNew -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) ActivityUtils.startActivity(
                    ShutdownSetNewActivity::class.java
                ) else ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
            }

            R.id.btn_time -> timePage()
            // LightControlActivity receives the current device object in the "device_info1" extra.
            R.id.ll_light -> {
                val connectClassicBT =
                    BlueToothReceiver.isConnectClassicBT(device.address)
                if (connectClassicBT) {
                    val intent = Intent()
                    intent.putExtra("device_info1", device)
                    intent.setClass(
                        mBinding.root.context,
                        LightControlActivity::class.java
                    )
                    ActivityUtils.startActivity(intent)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                }
            }

            // The help page needs a network connection and gets the support list filled by the
            // deviceSupport observer.
            R.id.ivSetting -> {
                if (NetworkUtils.isConnected()) UpdateUtils.goDeviceHelp(
                    device.blueName,
                    DateUtils.support
                ) else ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
            }

            R.id.iv_help_voice -> DialogDefault.showVoiceDialog1(mBinding.root.context)
            R.id.btn_log -> {
                ActivityUtils.startActivity(
                    BlueLogsActivity::class.java
                )
            }
        }
    }

    private fun timePage() {
        val connectClassicBT =
            BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(
                ClockSetActivity::class.java
            )
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    /**
     * Sends the current isVoice value; the caller must flip the flag before it calls this.
     */
    private fun voice() {
        btClient.setVoice(device.blueName, isVoice)
    }

    private fun shutdownDevice() {
        btClient.shutdown(device.blueName)
    }

    /**
     * Reads the phone's charge in percent from BatteryManager. At 10 or less the query is blocked;
     * for example, 10 shows the dialog and 11 proceeds. isDsp is cleared so that a "no new
     * version" result shows a toast. For one model name, "_c" is appended to the queried name when
     * Bts36Constant.isChina is set.
     */
    private fun phoneBattery() {
        val batteryManager = mBinding.root.context.getSystemService(BATTERY_SERVICE) as BatteryManager
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(
                mBinding.root.context
            )
        } else {
            isDsp = false
            var name = device.blueName
            if (device.blueName == "Tribit StormBox Micro 3" && Bts36Constant.isChina) {
                name = device.blueName + "_c"
            }
            mViewModel.queryFireVersion(
                this@BtsInfo36Activity,
                name,
                mBinding.root.context.packageName, version
            )
        }
    }

    /**
     * Shows the phone low-battery dialog at 10 percent or less. Above that, this method takes no
     * further action.
     */
    private fun phoneBattery1() {
        val batteryManager = mBinding.root.context.getSystemService(BATTERY_SERVICE) as BatteryManager
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        if (battery <= 10) {
            DialogDefault.showPhoneLowBatteryDialog(
                mBinding.root.context
            )
        }
    }

    /**
     * Last state from onStatus; it starts at 1. State 3 starts the upgrade, 5 leads into
     * checkOtaResult, and 0 or 1 during an upgrade count as failures.
     */
    private var mOTAStatus = 1
    /**
     * Last packet sequence number seen by onAudioDataReceived, used to detect gaps.
     */
    private var mAudioDataPSN = 0
    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Releases the old connector and builds a new SPP connector with the per-model UUID. Only the
     * connection listener is attached to it. It then sends the OTA-ready command over the normal
     * data link; a 0x42 frame later triggers bts56OtaStart, which connects this connector.
     */
    private fun otaConnect() {
        val uuid = UUID.fromString(DateUtils.getOtaUuid(device.blueName))
        BluzDeviceFactory.setUUID(uuid)
        mBluzConnector?.release()
        mBluzConnector = BluzDeviceFactory.getDevice(
            mBinding.root.context,
            "SPP_ONLY"
        )
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        btClient.io?.send(Bts13Util.otaReady())
    }

    /**
     * True while an upgrade is in progress. onDialogUpdateNow, startDfu and onStatus 5 set it;
     * updateDialogDismiss, onTimeoutError and checkOtaResult clear it.
     */
    @JvmField
    var isUpgrade = false

    /**
     * Marks a finished upgrade. dialogStatuSuccess and updateDeviceInfo act only while it is true.
     */
    @JvmField
    var isSuccess = false
    private var dialogFailed: BasePopupView? = null
    /**
     * Created on first use in upgradeDialog and set to null in updateDialogDismiss. Many checks
     * depend on whether it exists and is showing.
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * The notice popup is shown first. Only its onGot callback opens the update dialog.
     */
    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(this, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }

    /**
     * Reuses a single dialog instance and passes new upgrade info to it each time. show and reset
     * run only when it is not already showing, so a visible upgrade keeps its progress.
     */
    private fun upgradeDialog(info: LastUpgradeInfo) {
        if (null == mDeviceUpdateDialog) {
            mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context,
                this@BtsInfo36Activity)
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
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            })
            .show()
    }

    /**
     * finish runs right after the shutdown command is sent, and does not wait for the speaker to
     * respond.
     */
    private fun showShutdownDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_shutdown_device))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    shutdownDevice()
                    finish()
                }
            })
            .show()
    }

    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context).setTitle(ResourceUtils.getString(R.string.restore_factory_settings))
            .setContentLeft(ResourceUtils.getString(R.string.clear_connection_reconnect))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            })
            .show()
    }

    /**
     * Cancels immediately; no confirmation dialog is shown.
     */
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * Failure text for the popup. Each failure path sets it before it calls
     * showUpgradeFailedDialog.
     */
    private var reason = ""
    private fun showUpgradeFailedDialog() {
        // failedCount selects the popup variant through showType and returns to 0 on success and
        // on destroy. The popup is built again each time so it shows the current reason.
        failedCount++
        mDeviceUpdateDialog?.hide()
        dialogFailed?.dismiss()
        dialogFailed = null
        if (null == dialogFailed) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context,
                        device.blueName,
                        reason, object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            // Retry re-shows the update dialog and restarts the transfer through
                            // startDfu when the classic link is up. Without a link, it saves the
                            // disconnected text as reason and closes the upgrade flow, and closing
                            // also starts normalReconnect.
                            override fun onRetry() {
                                val connectClassicBT =
                                    BlueToothReceiver.isConnectClassicBT(
                                        device.address
                                    )
                                if (connectClassicBT) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason =
                                        ResourceUtils.getString(R.string.bluetooth_disconnected)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(mBinding.root.context,
                                    device)
                            }
                        })
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed?.show()
        }
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * Does nothing once updateDialogDismiss has set the dialog to null.
     */
    private fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    /**
     * The popup is destroyed on dismiss and opens the soft keyboard. Its text field starts with
     * the view model's current device name.
     */
    private fun showNameEditDialog() {
        if (!this::mBinding.isInitialized || mBinding.root == null) {
            return
        }
        val builder = XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false).enableDrag(false).autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
        builder.asCustom(
            context?.let { ctx ->
                NameEditDialog(
                    ctx,
                    object : NameEditDialog.onNameListener {
                        // The new name is rejected if it equals any bound device's equipName
                        // exactly, and that includes this device's own current name. An accepted
                        // name updates the device, the view model, both title views and the
                        // database.
                        override fun onName(name: String) {
                            var have = false
                            for ((_, value) in DateUtils.getBindDevices()) {
                                if (name == value.equipName) {
                                    have = true
                                }
                            }
                            if (have) {
                                ToastUtils.show(ResourceUtils.getString(R.string.name_already_exist))
                                return
                            }
                            this@BtsInfo36Activity.device.name = name
                            mViewModel.device.value?.name = name
                            mBinding.tvDeviceName.text = name
                            mBinding.tvTitle.text = ResourceUtils.getString(R.string.settings) + name
                            updateName()
                        }
                    },
                    mViewModel.device.value?.name
                )
            }
        ).show()
    }


    /**
     * Sets isEdit_name so that nameUpdate reports the change. It then loads the row by MAC, copies
     * the version, name and current time, marks the row for upload and saves it by MAC; the log
     * line records whether the save worked.
     */
    private fun updateName() {
        isEdit_name = true
        val bean = LitePal.where("mac =?", device.address)
            .findFirst(
                DeviceBean::class.java
            )
        bean.firmwareVersion = device.version
        bean.equipName = device.name
        bean.equipActiveTime = TimeUtils.getNowTime()
        bean.needUpload = true
        LogUtils.d(
            "设备名称更新--" + bean.saveOrUpdate(
                "mac=?", device.address
            )
        )
        nameUpdate(bean.mac, bean.equipName)
    }

    /**
     * hasReset must be set before the reset command so that the bond observer handles the re-pair.
     * After 2 s the device is unpaired, and 100 ms later a new bond is requested. The success
     * toast and "32104_3" come right after that request, not after the bond completes.
     */
    private fun deviceReset() {
        val dialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context)
            .setLoadingText(ResourceUtils.getString(R.string.loading))
        dialog.show()
        hasReset = true
        btClient.io?.send(Bts13Util.reset())
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            val bluetoothDevice =
                btClient.bluetoothAdapter.getRemoteDevice(device.address)
            unpair()
            delay(100)
            bluetoothDevice.createBond()
            ToastUtils.show(ResourceUtils.getString(R.string.factory_reset_successed))
            dialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun deviceDelete() {
        // Calls DateUtils.getEquipId when the cached entry has no equipId; this method does not
        // use the return value.
        if (TextUtils.isEmpty(DateUtils.getBindDevices()[device.address]?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        // Deletion is soft here: the row is flagged isDel "1" and needUpload, and deleteSuccess
        // runs only if saveOrUpdate reports success. If no row exists for the MAC, nothing
        // happens.
        val device1 = LitePal.where("mac=?", device.address).findFirst(
            DeviceBean::class.java
        )
        if (device1 != null) {
            device1.needUpload = true
            device1.isDel = "1"
            if (device1.saveOrUpdate(
                    "mac=?",
                    device.address
                )
            ) {
                deleteSuccess()
            }
        }
    }

    /**
     * Refreshes blueName from the system name when that name is not empty. It then closes the data
     * link, removes the device from the receiver's device set and removes the bond.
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
     * The dialog is closed first, and that also starts normalReconnect; the OTA run is cancelled
     * after it.
     */
    private fun cancelUpgrade() {
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    /**
     * Marks the upgrade as started before any file arrives, so a cancel from here on takes the
     * cancelUpgrade path.
     */
    override fun onDialogUpdateNow() {
        isSuccess = false
        isUpgrade = true
    }

    /**
     * If the URI resolves to no file path, nothing further happens. Otherwise PlayStatusEvent(0)
     * is posted, the path is stored for otaPrepare and the OTA connector is rebuilt.
     */
    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        val filePath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (filePath != null) {
            EventBus.getDefault().post(PlayStatusEvent(0))
            this.filePath = filePath
            lifecycleScope.launch {
                otaConnect()
            }
        }
    }


    /**
     * While an upgrade runs, the OTA manager is also cancelled. Otherwise only the dialog is
     * closed.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * Failure flows share one pattern: set reason, show the popup, then write a problem log in a
     * coroutine. Download failures use log type 0, unzip failures and timeouts use 2, and
     * OTAManager errors use 3.
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.download_failed)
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
        reason = ResourceUtils.getString(R.string.unzip_failed)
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

    /**
     * Checks that packet numbers are consecutive. A psn of 0 or less resets the counter. For
     * example, last 4 and now 6 shows a warning toast, and the counter becomes 6 either way.
     */
    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, " + Utils.hexBuffer2String(data))
        runOnUiThread {
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show(
                        "注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn"
                    )
                }
                mAudioDataPSN = psn
            }
        }
    }

    /**
     * The latest remote status is kept in mRemoteStatus; no view uses it here.
     */
    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }


    /**
     * Example: 512 of 2048 gives 25.0 and shows 25. If total is 0, the double division does not
     * throw; d becomes NaN or Infinity instead. Progress also closes any open failure popup and
     * re-shows the update dialog if it exists.
     */
    override fun onProgress(progress: Int, total: Int) {
        val d = progress.toDouble() / total * 100
        runOnUiThread {
            if (dialogFailed != null && dialogFailed!!.isShow) {
                dialogFailed?.dismiss()
            }
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(d.toInt())
        }
    }

    /**
     * Called off the UI thread, so the reason, the popup and the error log all run inside
     * runOnUiThread.
     */
    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }


    private fun upgradeErrorLog(error: String) {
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

    /**
     * reason is written at once, while the UI work waits for the main thread.
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.update_timeout)
        // The reason is set before the UI work. The OTA run is cancelled and the upgrade dialog is
        // kept for a retry before the failure popup shows.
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

    override fun initParams(bundle: Bundle?) {}
    /**
     * Filled by the view model's update observer.
     */
    private var otaUpdate: LastUpgradeInfo? = null
    /**
     * Only read in the noNewVersion observer, where it is shown when isDsp is true.
     */
    private var dspUpdate: LastUpgradeInfo? = null
    private var isDsp = false

    /**
     * The flags are cleared only when a dialog existed. normalReconnect runs in every case, which
     * moves the device back from the OTA connector to the normal data link.
     */
    private fun updateDialogDismiss() {
        if (null != mDeviceUpdateDialog) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    /**
     * Firmware file path stored by onStartDfu and passed to OTAManager in otaPrepare.
     */
    private var filePath = ""

    /**
     * Used by the failure popup's retry. It flags the upgrade, starts the dialog's timer and waits
     * 300 ms before otaPrepare.
     */
    fun startDfu() {
        val connectClassicBT =
            BlueToothReceiver.isConnectClassicBT(device.address)
        if (connectClassicBT) {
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

    /**
     * Does nothing, apart from the disconnected toast, unless the classic link is up and the
     * connector's onConnected has already created mOTAManager. prepare then reports progress
     * through onStatus, where state 3 starts the upgrade.
     */
    fun otaPrepare() {
        val connect = BlueToothReceiver.isConnectClassicBT(device.address)
        if (connect) {
            if (null != mOTAManager) {
                UpdateUtils.synchPoint(
                    "32104_1",
                    device.blueName
                )
                mOTAManager!!.setOTAFile(filePath)
                mOTAManager!!.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }


    private var mOTAManager: OTAManager? = null
    private var mBluzConnector: IBluzDevice? = null
    /**
     * Number of createBond retries left after BOND_NONE during a factory reset. It starts at 3 and
     * is not restored afterwards.
     */
    private var reCreateBond = 3
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            // Each connection resets reOtaConnect and builds a new OTAManager on the connector's
            // io. For names containing one hard-coded model name, state 1 prepares at once. State
            // 0 first cancels and releases the previous manager, then prepares again. Other states
            // do nothing.
            override fun onConnected(device1: BluetoothDevice) {
                LogUtils.d("entry: " + device1.name + "|" + device1)
                reOtaConnect = 0
                val previous = mOTAManager
                otaInit()
                if (device1.name?.contains("Tribit StormBox Micro 3") == true) {
                    if (mOTAStatus == 1) {
                        lifecycleScope.launch {
                            otaPrepare()
                        }
                    } else if (mOTAStatus == 0) {
                        LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                        previous?.cancel()
                        previous?.release()
                        otaPrepare()
                    }
                }
            }

            override fun onDisconnected(device1: BluetoothDevice) {
            }
        }


    var reconnect = 3

    val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            // Connects only when the found address equals the BLE address that
            // UpdateUtils.bts52BleMac derives from the classic address.
            override fun onFound(device1: BluetoothDevice?) {
                val mac = UpdateUtils.bts52BleMac(device.address)
                LogUtils.d("发现后连接 --- " + device1?.name + " " + device1?.address)
                if (mac == device1?.address) {
                    LogUtils.d("发现后连接")
                    mBluzConnector?.connect(device1)
                }
            }

            override fun onDiscoveryStarted() {}
            override fun onDiscoveryFinished() {}
            // Statuses 4 and 14 each add one to reOtaConnect, and onConnected sets it back to 0.
            override fun onConnectionStateChanged(device: BluetoothDevice?, status: Int) {
                if (status == 4 || status == 14) {
                    reOtaConnect++
                }
            }
        }

    var reOtaConnect = 0

    /**
     * A new manager is made on every connection. The old one is released only in the state-0
     * branch of onConnected or by onDestroy.
     */
    private fun otaInit() {
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager!!.setListener(this)
    }

    /**
     * A true state with a classic link to this address posts ConnectStatus(true). Anything else
     * runs the upgrade-disconnect check and posts ConnectStatus(false).
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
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
     * A disconnect fails the upgrade only when this screen is on top, the update dialog is
     * showing, an upgrade runs and the last OTA state is not 5. After state 5, checkOtaResult
     * decides the outcome.
     */
    private fun updateUpgradeView() {
        if (null != mDeviceUpdateDialog && ActivityUtils.getTopActivity() is BtsInfo36Activity) {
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

    /**
     * The state is stored before the UI work is queued, so checkOtaResult sees it at once. States
     * not listed are only stored.
     */
    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        mOTAStatus = state
        runOnUiThread {
            when (state) {
                3 -> mOTAManager?.upgrade()

                0 -> {
                    if (isUpgrade) {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }

                // For one hard-coded model name, state 5 sets both flags and then checks the
                // result. For other names it is only stored.
                5 -> {
                    LogUtils.d("传输成功")
                    if (device.blueName == "Tribit StormBox Micro 3") {
                        isSuccess = true
                        isUpgrade = true
                        LogUtils.d("升级成功")
                        checkOtaResult()
                    }
                }

                1 -> {
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }
            }
        }
    }

    /**
     * For this device: a connect posts the connected status and may reconnect the data link, while
     * a disconnect runs the upgrade check; either way the OTA result is checked. For another
     * device: if the data link is open, or the event is a connect, or this device is marked
     * disconnected, nothing happens.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) {
            return
        }
        if (device.address == blueDevice.address) {
            if (isConnected) {
                normalView()
                foregroundConnect(blueDevice)
            } else {
                LogUtils.d("蓝牙连接断开-- " + blueDevice.name + "  " + blueDevice.address)
                blueDisconnect()
            }
            checkOtaResult()
        } else {
            if (btClient.io != null && btClient.io!!.isConnected) {
                return
            }
            if (isConnected || !device.isConnected) {
                return
            }
            normalView()
            checkOtaResult()
        }
    }


    /**
     * Skipped during a factory reset, which obeserverBind handles, and when another screen is on
     * top. The 150 ms delay comes before the reconnect choice.
     */
    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        if (!hasReset && ActivityUtils.getTopActivity() is BtsInfo36Activity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    /**
     * While a visible upgrade runs, a reconnect goes to the OTA connector through otaConnect
     * instead of the normal data link.
     */
    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        if (mDeviceUpdateDialog != null
            && mDeviceUpdateDialog!!.isShowing
            && isUpgrade
        ) {
            otaConnect()
            return
        }
        checkedToConnect(blueDevice)
    }

    /**
     * Needs state 5, an active upgrade and a showing dialog. mOTAStatus is set to 0 so that a
     * later call does not report success twice.
     */
    private fun checkOtaResult() {
        if (mOTAStatus == 5) {
            if (isUpgrade) {
                if (mDeviceUpdateDialog?.isShowing == true) {
                    isSuccess = true
                    isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                }
            }
        }
    }

    /**
     * Each call adds a lifecycle-bound observer to a new connection flow. On success, the device
     * joins the receiver's device set and its data is refreshed; on error, it is removed from that
     * set.
     */
    private fun checkedToConnect(device1: BluetoothDevice) {
        LogUtils.d("连接设备-- " + device1.name)
        connect(device1).observe(this@BtsInfo36Activity) { btConnection ->
            when (btConnection) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- " + device1.name)
                    BlueToothReceiver.mDevices.add(device1)
                    refreshData()
                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device1)
                }
            }
        }
    }

    /**
     * Request order: device info first, then the sleep query at about 150 ms and the voice query
     * at about 200 ms, counting queryLightMode's 50 ms steps.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    /**
     * asLiveData collects the connection flow only while an observer is active.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Reacts only while hasReset is set. BOND_BONDED adds the device, clears hasReset and
     * reconnects the data link, unless the bonded address already owns btClient's connected
     * thread. Example for BOND_NONE: three events use up the three retries, each with a new bond
     * request, and a fourth clears hasReset.
     */
    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this@BtsInfo36Activity) { bondState ->
            if (bondState != null && hasReset) {
                when (bondState.state) {
                    BluetoothDevice.BOND_BONDED -> {
                        if (null != bondState.bluetoothDevice) {
                            BlueToothReceiver.mDevices.add(bondState.bluetoothDevice)
                            hasReset = false
                            if (!TextUtils.isEmpty(bondState.bluetoothDevice?.name)) {
                                if (ActivityUtils.getTopActivity() is BtsInfo36Activity) {
                                    //当前页面
                                    if (bondState.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                        LogUtils.d("不在设备信息页面")
                                        return@observe
                                    }
                                    LogUtils.d("设备信息页面--已配对重连")
                                    if (btClient.isConnected(device.address)) {
                                        checkedToConnect(bondState.bluetoothDevice!!)
                                    }
                                }
                            }
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            LogUtils.d("bond none, recreate bond: $reCreateBond")
                        }
                        if (reCreateBond > 0) {
                            reCreateBond--
                            bondState.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Voice-prompt state. iv_voice flips it, and a 0x91 frame overwrites it.
     */
    private var isVoice = true

    /**
     * Acts only when the client exists and a classic link to this address is up. A data thread for
     * another address is closed first. If a thread remains, or PageUtil.isJieli accepts the name,
     * the stored sleep time and device data are refreshed; otherwise normalReconnect runs.
     */
    private fun checkConnection() {
        if (this::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            if (btClient.mConnectedThread != null || PageUtil.isJieli(device.blueName)) {
                sleepTime()
                refreshData()
            } else {
                normalReconnect()
            }
        }
    }

    /**
     * Frees the device from the OTA connector. It then bonds an unbonded device or opens the data
     * link on a bonded one; while the device is BOND_BONDING, nothing is done.
     */
    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remoteDevice)
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
        } else if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    private fun updateEqbutton() {
        eqButtonView(10000)
    }

    /**
     * The parameter shadows the version field, and the comparison reads device.version as text
     * parsed with toInt. For example, "10000" against 10000 shows the EQ row.
     */
    private fun eqButtonView(version: Int) {
        val i = device.version.toInt()
        if (i >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    /**
     * Can be called from any thread; the dialog update runs on the UI thread.
     */
    fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                SleepTimePopup(mBinding.root.context,
                    sleepH, sleepM, object : SleepTimePopup.OnConfirmListener {
                        // Sends the time as "h:m" without zero padding, so 1 h 5 min is "1:5". The
                        // total minutes are stored before the display updates.
                        override fun confirm(h: Int, m: Int) {
                            sleepH = h
                            sleepM = m
                            btClient.setSleepTime(device.blueName, "$h:$m")
                            SPUtils.getInstance()
                                .put("bts35_sleep_time" + device.address, h * 60 + m)
                            updateSleepNew(h, m)
                        }
                    })
            )
            .show()
    }

    private fun deviceReboot() {
    }

    /**
     * The title is the settings prefix followed by device.name. The stored sleep time is loaded
     * here as well.
     */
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
        sleepTime()
        mBinding.tvEqButton.text = ResourceUtils.getString(R.string.eq_button)
        mBinding.btnEqButton.text = ResourceUtils.getString(R.string.eq_button)
    }

    /**
     * Four sleep choices whose values run from "0" to "3" in order.
     */
    private fun sleepList() {
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.fifteen_min_later),
                null,
                ResourceUtils.getString(R.string.fifteen_min_later), "0"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.thirty_min_later),
                null,
                ResourceUtils.getString(R.string.thirty_min_later), "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.sixty_min_later),
                null,
                ResourceUtils.getString(R.string.sixty_min_later), "2"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(R.string.cancel_sleep_mode),
                null,
                ResourceUtils.getString(R.string.cancel_sleep_mode), "3"
            )
        )
    }

    /**
     * The order matters: entries 0 to 3 carry values "1" to "4", and entry 4, the turn-off choice,
     * carries "0". The 0x11 handler depends on these positions.
     */
    private fun shutdownList() {
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.fifteen_min_later),
                null,
                ResourceUtils.getString(R.string.fifteen_min_later), "1"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.thirty_min_later),
                null,
                ResourceUtils.getString(R.string.thirty_min_later), "2"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.fortyfive_min_later),
                null,
                ResourceUtils.getString(R.string.fortyfive_min_later), "3"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.sixty_min_later),
                null,
                ResourceUtils.getString(R.string.sixty_min_later), "4"
            )
        )
        shutdownItems.add(
            ItemBean(
                ResourceUtils.getString(R.string.turn_off),
                null,
                ResourceUtils.getString(R.string.turn_off), "0"
            )
        )
    }

    var list = ArrayList<ItemBean>()
    var shutdownItems = ArrayList<ItemBean>()

    /**
     * Releases the OTA manager and connector and clears the failure count and reset flag, so a new
     * instance starts without old upgrade state.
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

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Frames are handled only while this screen is on top and the address matches the device's
     * classic or BLE address. Every accepted frame is appended to the in-memory log list before
     * parsing.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is BtsInfo36Activity) {
            if (device.address != receive.address &&
                device.bleAddress != receive.address
            ) {
                return
            }
            LogUtils.d("接收数据 " + receive.data.asList())

            ByteUtil.getBlueLogs().add(
                BlueLogBean(
                    TimeUtils.getNowTime(),
                    "接收数据 " + receive.data.asList()
                )
            )
            // For names PageUtil.isJieli accepts, all frames are ignored during an upgrade, and a
            // frame from the BLE address marks the device as connected.
            if (PageUtil.isJieli(receive.name)) {
                if (isUpgrade) {
                    return
                }
                if (!TextUtils.isEmpty(receive.address)) {
                    if (device.bleAddress == receive.address) {
                        normalView()
                    }
                }
            }
            val byteArray = if (receive.name == "Tribit StormBox Micro 3") {
                if (receive.data.size < 9) {
                    return
                }
                // Frame length is read from bytes 7 and 8 as data[7] + data[8] * 256, with both
                // bytes taken as unsigned values. For example, 0x0A and 0x01 give 10 + 256 = 266
                // bytes.
                val size = (receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256
                //连包
                if (receive.data.size > size) {
                    // Splitting needs a declared length above 9. With a smaller length the whole
                    // buffer is parsed as one frame. Example: 30 bytes with a length of 12 parse
                    // the remaining 18 bytes first, by recursion, and the first 12 bytes
                    // afterwards.
                    if (size > 9) {
                        LogUtils.d("接收的数据 连包了")
                        val next = ReceiveData(
                            receive.name,
                            receive.address,
                            receive.data.copyOfRange(size, receive.data.size)
                        )
                        // A trailing part under 9 bytes is dropped; the first frame is still
                        // parsed.
                        if (next.data.size >= 9) {
                            onDataReceived(next)
                        }
                        receive.data.copyOfRange(0, size)
                    } else {
                        receive.data
                    }
                } else {
                    receive.data
                }
            } else {
                receive.data
            }

            // Only frames whose first byte is 0x09 are decoded, and the command byte from
            // Bts35BlueUtil.getReceive selects the branch.
            if (byteArray[0] == 0x09.toByte()) {
                val blueData: BlueData = Bts35BlueUtil.getReceive(byteArray)
                when (blueData.command) {
                    // Stores the decoded battery level in device.left and sets right to "0".
                    0x02 -> {
                        val i = Bts35BlueUtil.payloadToState(blueData)
                        device.left = i.toString()
                        device.right = "0"
                        return
                    }

                    // The text after the first "v" up to the next one becomes the version name.
                    // For example, "v1.0.5" gives ["", "1.0.5"] and then "v1.0.5"; text without a
                    // "v" is ignored. Only a larger number updates the field and calls
                    // updateDeviceInfo.
                    0x06 -> {
                        val string = Bts35BlueUtil.payloadToString(blueData)
                        if (string.split("v").size < 2) {
                            return
                        }
                        device.versionName = "v" + string.split("v")[1]
                        val versionNumber = DateUtils.versionView(device.versionName)
                        device.version = versionNumber.toString()
                        mBinding.tvVersion.text = device.versionName
                        if (versionNumber > this@BtsInfo36Activity.version) {
                            this@BtsInfo36Activity.version = versionNumber
                            updateDeviceInfo()
                        }
                        updateEqbutton()
                    }

                    0x12 -> {
                        batteryType = Bts13Util.payloadToState(blueData)
                        SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                    }

                    // Game mode counts as on only when the decoded value is 1.
                    0x28 -> {
                        val gameMode = Bts13Util.payloadToState(blueData)
                        SPUtils.getInstance().put("game_mode" + device.address, gameMode)
                        isGame = gameMode == 1
                        LogUtils.d("游戏模式-- $isGame")
                    }

                    0x19 -> {
                        val states = Bts11Util.payloadToState(blueData)
                        SPUtils.getInstance().put(device.address + "time_format", states)
                    }

                    // The speaker's reply during an upgrade; bts56OtaStart moves the device to the
                    // OTA connector.
                    0x42 -> {
                        bts56OtaStart()
                    }

                    // The payload is "hours,minutes[,shutdown]" separated by commas, with empty
                    // fields dropped. For example, "1,30,2" gives a 90-minute sleep time and
                    // shutdown value 2. Empty text or fewer than two fields leaves everything
                    // unchanged.
                    0x11 -> {
                        val string = Bts35BlueUtil.payloadToString(blueData)
                        val asList = string.split(",")
                        val list = ArrayList<String>()
                        for (d in asList) {
                            if (!TextUtils.isEmpty(d)) {
                                list.add(d)
                            }
                        }
                        if (TextUtils.isEmpty(string) || list.size < 2) {
                            return
                        }
                        val up = list[0].toInt()
                        val down = list[1].toInt()
                        var shutdown = ""
                        if (list.size > 2) {
                            shutdown = list[2]
                        }
                        val totalTime = up * 60 + down
                        updateSleepNew(up, down)
                        SPUtils.getInstance()
                            .put("bts35_sleep_time" + device.address, totalTime)
                        if (device.blueName == "Tribit StormBox Micro 3") {
                            // For this model name, a missing or non-numeric third field returns
                            // here. The sleep time is already updated, but isShutDown and the
                            // shutdown text keep their old values.
                            val shutdown_time = shutdown.toIntOrNull() ?: return
                            SPUtils.getInstance()
                                .put("bts36_auto_shutdown" + device.address, shutdown_time)
                            isShutDown = shutdown != "0"
                            // Shutdown values 1 to 4 select shutdownItems entries 0 to 3, whose values are
                            // "1" to "4". Any other value shows shutdownItems[4], the entry whose value is
                            // "0".
                            if (shutdown_time == 1 || shutdown_time == 2 || shutdown_time == 3 || shutdown_time == 4) {
                                mBinding.tvShutdownState.text =
                                    shutdownItems[shutdown_time - 1].title
                            } else {
                                mBinding.tvShutdownState.text =
                                    shutdownItems[4].title
                            }

                        } else {
                            isShutDown = shutdown != "0"
                        }
                        return
                    }

                    // voice prompt state, command byte 0x91 as signed or unsigned value
                    -111, 145 -> {
                        // For this model name, the payload is read as text, and any "1" in it
                        // turns voice on; for example "0,1" counts as on. A 5-byte payload runs
                        // the voice-row version check again.
                        if (device.blueName == "Tribit StormBox Micro 3") {
                            val string = Bts12Util.payloadToString(blueData)
                            LogUtils.d("语音提示开关-- $string")
                            string.split(",")
                            isVoice = string.contains("1")
                            mBinding.viewVoice.visibility = View.VISIBLE
                            mBinding.llVoice.visibility = View.VISIBLE
                            if (isVoice) {
                                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_on)
                            } else {
                                mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_off)
                            }
                            if (blueData.payload.size == 5) {
                                voiceView(10000)
                            }
                            SPUtils.getInstance().put(device.address + "voice_mode", string)
                            return
                        }
                        // Other models send a number; any nonzero value means on, and it is stored
                        // as an Int.
                        val state = Bts35BlueUtil.payloadToState(blueData)
                        SPUtils.getInstance().put("voice_prompt" + device.address, state)
                        isVoice = state != 0
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    }
                }
            }
        }
    }

    /**
     * Acts only during an upgrade. It closes the normal data link so the OTA connector can take
     * the device and connects after 100 ms; onConnected then builds the OTAManager.
     */
    private fun bts56OtaStart() {
        if (isUpgrade) {
            //断开蓝牙
            btClient.closeConnections()
            val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    /**
     * Auto-shutdown state decoded from a 0x11 frame; it is true unless the shutdown field is
     * exactly "0".
     */
    var isShutDown = true

    /**
     * The discovery callbacks from BlueToothReceiver and the dialog's dismiss callback are not
     * used by this screen.
     */
    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onDeviceFoundStart() {}

    override fun onDismiss() {}

}
