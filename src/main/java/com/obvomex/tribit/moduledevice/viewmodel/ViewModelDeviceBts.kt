/*
 * Backs a speaker's device screen: it asks the server through EasyHttp about firmware, device
 * binding and product entries, decodes command frames from the speaker into LiveData, and drives
 * firmware upgrades over Bluetooth. Server replies arrive in OnHttpListener callbacks that post to
 * LiveData such as updateResult, deviceSave or deviceType. Raw bytes from the speaker reach
 * receiveData through btEventCallback. bts52Read and bts56Read then route each command to its own
 * LiveData while building up the shared bts52Data. An upgrade needs initHelper and initOtaManager
 * first, then startOTA, whose CustomUpdateCallback reports to otaStateMLD, mProgressData and
 * upgradeFail; destroy undoes the registrations and disconnects.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState
import com.qualcomm.qti.libraries.upgrade.data.UpgradeError
import com.obvomex.bluetoothlib.repository.connection.ConnectionRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.http.model.EquipSynch
import com.obvomex.tribit.http.model.EquipUnbind
import com.obvomex.tribit.http.model.FireUpgrade
import com.obvomex.tribit.http.model.GetDeviceSupport
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback
import com.obvomex.tribit.tool.ota.OTAManager
import com.obvomex.tribit.tool.ota.bean.BluetoothViewModel
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAReconnect
import com.obvomex.tribit.tool.ota.bean.OTAStart
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.utils.AppUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil
import java.util.UUID

@StabilityInferred(parameters = 0)
class ViewModelDeviceBts : BluetoothViewModel() {

    /**
     * Its blueName is the device name getDeviceApiOta sends; while device holds no value an empty
     * name is sent.
     */
    val device = MutableLiveData<com.obvomex.tribit.bean.DeviceInfo>()
    val deviceSave = MutableLiveData<DeviceSynchBean>()
    val deviceDelete = MutableLiveData<Boolean>()
    val updateResult = MutableLiveData<LastUpgradeInfo>()
    val dspResult = MutableLiveData<LastUpgradeInfo>()
    val mShowTransferOptions: MutableLiveData<Any> = MutableLiveData()
    private var fileLocation: Uri? = null
    fun setDfuFile(uri: Uri) {
        fileLocation = uri
    }
    /**
     * update and delete hand out the same LiveData objects as updateResult and deviceDelete, not
     * copies.
     */
    val update get() = updateResult
    val delete get() = deviceDelete

    fun queryFireVersion(
        lifecycleOwner: LifecycleOwner,
        deviceName: String,
        packageName: String,
        version: Int,
        isDsp: Boolean = false
    ) {
        // Cleared before the request so an earlier true does not survive. It becomes true again
        // only when the server reports a higher versionCode. If the request fails it stays false,
        // and neither noNewVersion nor noNewDsp is posted.
        DateUtils.hasNewVersion = false
        val apiLanguage = SPUtils.getInstance().getString("api_lang")
        try {
            EasyHttp.get(lifecycleOwner).api(
                FireUpgrade(
                    2,
                    version,
                    packageName,
                    "Tribit",
                    apiLanguage!!,
                    deviceName,
                )
            )
                .request(object : OnHttpListener<BaseData<AppVersionBean>> {
                    override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
                        // A reply without datas counts the same as having no newer version.
                        if (result.datas == null) {
                            isNewVersion(isDsp)
                            return
                        }
                        if (result.resp_code == 0 && result.datas != null) {
                            //判断是否有最新版本
                            if (result.datas.lastUpgradeInfo != null) {
                                // Example: local version 12 with server versionCode 15 posts the
                                // upgrade info. A server versionCode of 12, or none at all, goes
                                // to isNewVersion instead.
                                if (!needUpdate(result.datas, version)) {
                                    isNewVersion(isDsp)
                                    return
                                }
                                val lastUpgradeInfo = result.datas.lastUpgradeInfo
                                // isDsp chooses the channel. DSP results go to dspResult and
                                // noNewDsp, and main firmware results go to updateResult and
                                // noNewVersion, so observers of one channel never see the other.
                                if (isDsp) {
                                    lastUpgradeInfo?.let { dspResult.value = it }
                                    noNewDsp.value = false
                                } else {
                                    lastUpgradeInfo?.let { updateResult.value = it }
                                    noNewVersion.value = false
                                }
                                DateUtils.hasNewVersion = true
                            } else {
                                isNewVersion(isDsp)
                            }
                        } else {
                            isNewVersion(isDsp)
                        }
                    }

                    // A failed request posts nothing, so observers keep whatever values they had
                    // before.
                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 无新版本
     */
    fun isNewVersion(isDsp: Boolean) {
        // Only the channel named by isDsp is set to true; the other keeps its current value.
        if (isDsp) {
            noNewDsp.value = true
        } else {
            noNewVersion.value = true
        }
    }

    fun equipSynch(
        lifecycleOwner: LifecycleOwner,
        equipName: String,
        blueName: String,
        version: String,
        mac: String
    ) {
        val email = SPUtils.getInstance().getString("save_email")
        // The request carries the saved account email, an equipment id built from the Bluetooth
        // name and MAC, a product id from the Bluetooth name, and the phone model.
        val equipSchedule = EquipSynch(
            email!!,
            equipName,
            DateUtils.getEquipId(blueName, mac),
            version,
            mac,
            DateUtils.getProductId(blueName),
            SystemUtil.getSystemModel()
        )
        EasyHttp.post(lifecycleOwner).api(equipSchedule)
            .request(object : OnHttpListener<BaseData<DeviceSynchBean>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
                    // deviceSave is updated only on success with a body. Otherwise the server's
                    // message is toasted if there is one, and nothing is posted.
                    if (result.resp_code == 0 && result.datas != null) {
                        deviceSave.value = result.datas
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 删除绑定设备
     * 调用解绑接口
     */
    fun equipUnbind(lifecycleOwner: LifecycleOwner, equipName: String) {
        val email = SPUtils.getInstance().getString("save_email")
        EasyHttp.post(lifecycleOwner).api(EquipUnbind(email!!, equipName, SystemUtil.getSystemModel()))
            .request(object : OnHttpListener<BaseData<DeviceSynchBean>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
                    // The response body is ignored and resp_code 0 alone posts true. false is
                    // never posted.
                    if (result.resp_code == 0) {
                        deviceDelete.value = true
                    } else {
                        result.resp_msg?.let { ToastUtils.show(it) }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun needUpdate(appVersion: AppVersionBean, localVersion: Int): Boolean {
        // A missing lastUpgradeInfo or versionCode counts as 0, so only a strictly greater server
        // code returns true. For example 15 > 12 is true, while 12 > 12 is false.
        return (appVersion.lastUpgradeInfo?.versionCode ?: 0) > localVersion
    }

    fun updateProgress(state: UpgradeState, uploadProgress: Double) {
        // UPLOAD passes uploadProgress through, INITIALISATION, REBOOT and RECONNECTING show 0,
        // and every other state shows 100. For example, UPLOAD with 42.5 gives 42.5, while REBOOT
        // with 42.5 gives 0.0.
        val progress = when (state) {
            UpgradeState.INITIALISATION, UpgradeState.UPLOAD, UpgradeState.REBOOT, UpgradeState.RECONNECTING -> {
                if (UpgradeState.UPLOAD == state) {
                    uploadProgress
                } else {
                    0.0
                }
            }
            else -> {
                100.0
            }
        }
        // The title is the enum's name, and the percentage is shown only during UPLOAD.
        // CustomUpdateCallback.onProgress posts the same shape, so one observer of progressData
        // serves both upgrade paths.
        val viewData = ProgressViewData(
            title = state.toString(),
            showPercentage = state == UpgradeState.UPLOAD,
            progress = progress
        )
        mProgressData.value = viewData
    }

    /**
     * These getters expose the private LiveData objects themselves, still typed as
     * MutableLiveData.
     */
    val progressData get() = mProgressData
    val upgradeFailed get() = upgradeFail
    val upgradeSuccess get() = mProgressDoneData
    val upgradeStates get() = upgradeState
    val deviceResult get() = deviceSave

    fun disconnect(context: Context) {
        // Any Context may be passed; only its application context reaches the connection
        // repository.
        connection.disconnect(context.applicationContext)
    }
    /**
     * Decides how command 0x0F is read. When true, the payload goes to sleepNew as a string; when
     * false, it goes to sleep as a number.
     */
    var isSleepNew = false
    private var mData = InformationViewData()
    /**
     * Built up across calls to bts52Read and bts56Read, with each command filling one field. The
     * object is posted to bts52Info once both a firmware version and a battery value are known.
     */
    var bts52Data = InformationViewData()
        private set
    val bts52Info: MutableLiveData<InformationViewData> = MutableLiveData()
    private val mProgressData: MutableLiveData<ProgressViewData> = MutableLiveData()
    private val connection = ConnectionRepositoryImpl()
    private val upgradeFail: MutableLiveData<UpgradeFail> = MutableLiveData()
    private val mProgressDoneData: MutableLiveData<String> = MutableLiveData()
    private val upgradeState: MutableLiveData<String> = MutableLiveData()
    val volume = MutableLiveData<Int>()
    val playState = MutableLiveData<Int>()
    val eqState = MutableLiveData<Int>()
    val eqData = MutableLiveData<Any>()
    val light = MutableLiveData<Int>()
    val lightVolume = MutableLiveData<Int>()
    val sleep = MutableLiveData<Int>()
    val sleepNew = MutableLiveData<String>()
    val autoShutdown = MutableLiveData<Int>()
    val voice = MutableLiveData<String>()
    val setVoice = MutableLiveData<Int>()
    val batteryState = MutableLiveData<Int>()
    val dspVersion = MutableLiveData<Int>()
    val dspReady = MutableLiveData<Int>()
    val noNewVersion = MutableLiveData<Boolean>()
    val noNewDsp = MutableLiveData<Boolean>()
    val deviceSupport = MutableLiveData<ProductFaqBean>()
    val mac = MutableLiveData<Int>()
    val howing = MutableLiveData<Int>()
    fun bts52Read(data: ByteArray) {
        // Commands not listed fall through the when and have no effect. Every listed constant is
        // below 0x80, so toByte().toInt() leaves its value unchanged.
        val receive = Bts52Util.getReceive(data)
        // Name and type are overwritten on every frame, whatever its command.
        bts52Data.name = "Tribit StormBox Blast"
        bts52Data.type = 2
        when (receive.command) {
            0x01.toByte().toInt() -> {
                bts52Data.fwVersion = Bts52Util.payloadToString(receive)
            }
            0x02.toByte().toInt() -> {
                // A state of 3 maps to 2, and any other state maps to 1. Commands 0x13 and 0x53
                // instead pass the state through unchanged.
                playState.value = if (Bts52Util.payloadToState(receive) == 3) 2 else 1
            }
            0x06.toByte().toInt(), 0x50.toByte().toInt() -> {
                bts52Data.left = Bts52Util.payloadToState(receive).toString()
                // left cannot be null after the line above, so this waits only for a firmware
                // version from command 0x01. The same bts52Data instance is posted each time, so
                // observers receive the mutated object rather than a copy.
                if (bts52Data.fwVersion != null && bts52Data.left != null) {
                    bts52Data.hasBatteryData = true
                    bts52Info.value = bts52Data
                }
            }
            0x08.toByte().toInt() -> {
                batteryState.value = Bts52Util.payloadToState(receive)
            }
            0x12.toByte().toInt(), 0x54.toByte().toInt() -> {
                volume.value = Bts52Util.payloadToState(receive)
            }
            0x13.toByte().toInt(), 0x53.toByte().toInt() -> {
                playState.value = Bts52Util.payloadToState(receive)
            }
            0x14.toByte().toInt(), 0x55.toByte().toInt() -> {
                light.value = Bts52Util.payloadToState(receive)

            }
            0x33.toByte().toInt() -> {
                lightVolume.value = Bts52Util.payloadToState(receive)
            }
            0x30.toByte().toInt() -> {
                val state = Bts52Util.payloadToState(receive)
                setVoice.value = state
            }
            0x15.toByte().toInt(), 0x52.toByte().toInt() -> {
                // Payload bytes become decimal strings. A payload of 1, -2, 3 prints as "[1, -2,
                // 3]", loses its brackets and spaces, and splits into "1", "-2", "3". Bytes stay
                // signed, so raw values above 127 arrive as negative numbers.
                eqData.value = EqUtil.getBts52EqData(
                    receive.payload.asList().toString().replace("[", "")
                        .replace("]", "")
                        .replace("\\s".toRegex(), "")
                        .split(",")
                )
                // The same frame also sets eqState, from the payload state.
                eqState.value = Bts52Util.payloadToState(receive)
            }
            0x10.toByte().toInt() -> {
                autoShutdown.value = Bts52Util.payloadToState(receive)
            }
            0x0F.toByte().toInt() -> {
                if (isSleepNew){
                    val state = Bts52Util.payloadToString(receive)
                    sleepNew.value = state
                }else{
                    val state = Bts52Util.payloadToState(receive)
                    // Example: state 0 becomes 3, state 1 becomes 0, and state 2 becomes 1.
                    if (state == 0){
                        sleep.value = 3
                    }else{
                        sleep.value = state-1
                    }
                }

            }
            0x31.toByte().toInt() -> {
                voice.value = Bts52Util.payloadToString(receive)
            }
        }
    }

    /**
     * Decodes frames the same way as bts52Read, with three differences: the name is a parameter,
     * EQ data goes through getBts56EqData, and five more commands are handled.
     */
    fun bts56Read(data: ByteArray,name:String = "Tribit StormBox Blast 2") {
        val receive = Bts52Util.getReceive(data)
        bts52Data.name = name
        bts52Data.type = 2
        when (receive.command) {
            0x01.toByte().toInt() -> {
                bts52Data.fwVersion = Bts52Util.payloadToString(receive)
            }
            0x02.toByte().toInt() -> {
                playState.value = if (Bts52Util.payloadToState(receive) == 3) 2 else 1
            }
            0x06.toByte().toInt(), 0x50.toByte().toInt() -> {
                bts52Data.left = Bts52Util.payloadToState(receive).toString()
                if (bts52Data.fwVersion != null && bts52Data.left != null) {
                    bts52Data.hasBatteryData = true
                    bts52Info.value = bts52Data
                }
            }
            0x08.toByte().toInt() -> {
                val state = Bts52Util.payloadToState(receive)
                batteryState.value = state
            }
            0x12.toByte().toInt(), 0x54.toByte().toInt() -> {
                volume.value = Bts52Util.payloadToState(receive)
            }
            0x13.toByte().toInt(), 0x53.toByte().toInt() -> {
                playState.value = Bts52Util.payloadToState(receive)
            }
            0x14.toByte().toInt(), 0x55.toByte().toInt() -> {
                light.value = Bts52Util.payloadToState(receive)

            }
            0x33.toByte().toInt() -> {
                lightVolume.value = Bts52Util.payloadToState(receive)
            }
            0x30.toByte().toInt() -> {
                val state = Bts52Util.payloadToState(receive)
                setVoice.value = state
            }
            0x15.toByte().toInt(), 0x52.toByte().toInt() -> {
                eqData.value = EqUtil.getBts56EqData(
                    receive.payload.asList().toString().replace("[", "")
                        .replace("]", "")
                        .replace("\\s".toRegex(), "")
                        .split(",")
                )
                eqState.value = Bts52Util.payloadToState(receive)
            }
            0x10.toByte().toInt() -> {
                autoShutdown.value = Bts52Util.payloadToState(receive)
            }
            0x0F.toByte().toInt() -> {
                if (isSleepNew){
                    val state = Bts52Util.payloadToString(receive)
                    sleepNew.value = state
                }else{
                    val state = Bts52Util.payloadToState(receive)
                    if (state == 0){
                        sleep.value = 3
                    }else{
                        sleep.value = state-1
                    }
                }
            }
            0x31.toByte().toInt() -> {
                voice.value = Bts52Util.payloadToString(receive)
            }
            0x65.toByte().toInt() -> {
                // This command is only logged; no LiveData changes.
                LogUtils.d("是否BTS56C音箱  " + (Bts52Util.payloadToState(receive) == 1))
            }
            // dspVersion, mac, dspReady and howing each receive the plain payload state of their
            // command.
            0x58.toByte().toInt() -> {
                dspVersion.value = Bts52Util.payloadToState(receive)
            }
            0x62.toByte().toInt() -> {
                mac.value = Bts52Util.payloadToState(receive)
            }
            0x59.toByte().toInt() -> {
                dspReady.value = Bts52Util.payloadToState(receive)
            }
            0x64.toByte().toInt() -> {
                howing.value = Bts52Util.payloadToState(receive)
            }
        }
    }

    var filePath: String = ""

    /**
     * The request is tied to lifecycleOwner. Only a zero resp_code with a non-empty list posts
     * anything, and only the list's first entry is posted.
     */
    fun querySupportDevice(name: String, lifecycleOwner: LifecycleOwner) {
        try {
            EasyHttp.get(lifecycleOwner)
                .api(GetDeviceSupport(name))
                .request(object : OnHttpListener<BaseData<List<ProductFaqBean>>> {
                    override fun onHttpSuccess(result: BaseData<List<ProductFaqBean>>) {
                        if (result.resp_code == 0)
                            result.datas?.let {
                                if (it.isNotEmpty()) {
                                    deviceSupport.value = result.datas[0]
                                }
                            }
                    }

                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The product entry of a model name, looked up on the server like querySupportDevice. */
    val deviceType = MutableLiveData<ProductFaqBean>()

    fun queryDeviceType(name: String, packageName: String) {
        LogUtils.d("queryDeviceType $name $packageName")
        // The request is tied to the application lifecycle rather than to a screen's. packageName
        // is only logged.
        EasyHttp.get(ApplicationLifecycle.getInstance()).api(GetDeviceSupport(name))
            .request(object : OnHttpListener<BaseData<List<ProductFaqBean>>> {
                override fun onHttpSuccess(result: BaseData<List<ProductFaqBean>>) {
                    // The first entry is posted only when the list is non-empty and resp_code is
                    // 0; otherwise deviceType is left unchanged.
                    result.datas?.firstOrNull()?.takeIf { result.resp_code == 0 }?.let { deviceType.value = it }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /** The bound entry of a speaker, by its Bluetooth address. */
    fun queryDevicesByMac(address: String, bindDevices: Map<String, DeviceBean>): DeviceBean? =
        bindDevices[address] ?: bindDevices.values.firstOrNull { it.mac.equals(address, true) }

    /** A stored origin flag, with its default. */
    fun queryOriginInfo(key: String, defaultValue: String): String =
        SPUtils.getInstance().getString(key, defaultValue)

    /** The firmware check for the connected speaker's version (queryFireVersion). */
    fun getDeviceApiOta(version: Int) {
        // Always checks main firmware, because isDsp keeps its default of false.
        queryFireVersion(ApplicationLifecycle.getInstance(), device.value?.blueName ?: "", com.obvomex.tool.utils.Utils.getApp().packageName, version)
    }

    /** The same check for the version-48 firmware line. */
    fun getDeviceApiOta21(version: Int) {
        getDeviceApiOta(version)
    }

    fun observer(owner: LifecycleOwner) {
    }

    /**
     * These are filled by bluetoothCallback, btEventCallback and CustomUpdateCallback below.
     */
    val otaConnectionMLD: MutableLiveData<DeviceConnection> = MutableLiveData()
    val mandatoryUpgradeMLD: MutableLiveData<BluetoothDevice> = MutableLiveData()
    val otaStateMLD: MutableLiveData<com.obvomex.tribit.tool.ota.bean.OTAState> = MutableLiveData()
    var otaManager: OTAManager? = null
        private set
    val receiveData = MutableLiveData<ByteArray>()

    /**
     * Registered with OTAManager by initOtaManager and removed in destroy.
     */
    private val bluetoothCallback = object : BtEventCallback {
        override fun onConnection(device: BluetoothDevice?, status: Int) {

        }

        override fun onMandatoryUpgrade(device: BluetoothDevice?) {
            // postValue allows this to be called from any thread; the value reaches observers
            // later on the main thread.
            mandatoryUpgradeMLD.postValue(device!!)
        }
    }

    var currentAddress = ""
    /**
     * Registered with bluetoothHelper by initHelper. currentAddress has to be set before a scan,
     * because onDiscovery compares against it.
     */
    private val btEventCallback: OnBTEventCallback = object : OnBTEventCallback() {
        override fun onAdapterChange(status: Boolean) {

        }

        override fun onDiscoveryChange(isStart: Boolean, type: Int) {

        }

        override fun onDiscovery(device: BluetoothDevice?, info: BleScanInfo?) {
            // Matching uses the first eight characters of both addresses, which in the usual colon
            // form are the first three octets. Any discovered device sharing that prefix gets
            // connected; for example, AA:BB:CC:11:22:33 matches AA:BB:CC:44:55:66.
            if (!TextUtils.isEmpty(device?.address) && device?.address?.substring(
                    0,
                    8
                ) == currentAddress.substring(0, 8)
            ) {
                LogUtils.d(
                    "连接设备--" + device?.name + " " + device?.address?.substring(
                        0,
                        8
                    ) + "  " + "当前" + currentAddress.substring(0, 8)
                )
                bluetoothHelper.connectDevice(device)
            }
        }

        override fun onDeviceConnection(device: BluetoothDevice?, type: Int, status: Int) {
            // The helper's status code is converted by AppUtil before it is posted.
            otaConnectionMLD.value = DeviceConnection(device, AppUtil.changeConnectStatus(status))
        }

        override fun onReceiveData(device: BluetoothDevice?, type: Int, uuid: UUID?, value: ByteArray?) {
            super.onReceiveData(device, type, uuid, value)
            value?.let {
                // address is set to the sender before the bytes are posted, so an observer of
                // receiveData that reads address sees the matching device.
                address = device!!.address
                receiveData.value = value
            }
        }
    }

    fun initHelper() {
        bluetoothHelper.registerCallback(btEventCallback)
    }

    fun initOtaManager() {
        // startOTA and cancelOTA do nothing while otaManager is null, that is, until this has run.
        otaManager = OTAManager.getInstance()
        otaManager?.registerBluetoothCallback(bluetoothCallback)
    }

    fun destroy() {
        // Order of teardown: drop the helper callback, cancel any running upgrade, remove the OTA
        // callback, then disconnect the connected device if there is one.
        bluetoothHelper.unregisterCallback(btEventCallback)
        if (otaManager?.isOTA == true) {
            otaManager?.cancelOTA()
        }
        otaManager?.unregisterBluetoothCallback(bluetoothCallback)
        if (connectedDevice != null) {
            bluetoothHelper.disconnectDevice(connectedDevice)
        }
    }

    var address = ""
    var receiveName = ""

    fun scanDevice() {
        // The scan length is in milliseconds, so 10 * 1000 gives ten seconds.
        bluetoothHelper.startScan(10 * 1000L)

    }

    fun isAuth(): Boolean {
        return bluetoothHelper.isAuth(connectedDevice)
    }

    fun startOTA(filePath: String) {
        LogUtils.d("startOTA , file path = $filePath")
        try {
            // With no device, observers receive both an OTAEnd with code 1 and an upgradeFail. An
            // upgrade already running only produces an OTAEnd with code 3 and is left as it is.
            if (connectedDevice == null) {
                LogUtils.d("startOTA : no connected device.")
                otaStateMLD.value =
                    OTAEnd(connectedDevice, 1, "Device is disconnect")
                upgradeFail.value = UpgradeFail(UpgradeError(4))
                return
            }
            if (otaManager?.isOTA == true) {
                otaStateMLD.value =
                    OTAEnd(connectedDevice, 3, "Ota is running.")
                return
            }
            val context = TribitApp.instance
            // The firmware path is stored in the manager's options before startOTA is called.
            // While otaManager is null, both steps are skipped with no report.
            otaManager?.bluetoothOption?.firmwareFilePath = filePath
            // The callback keeps this view model and the device connected at start, and reports
            // every event against that device.
            otaManager?.startOTA(CustomUpdateCallback(context, connectedDevice, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun cancelOTA() {
        if (otaManager?.isOTA == true) {
            otaManager?.cancelOTA()
        }
    }

    /**
     * Each method calls LiveData setValue, which is only allowed on the main thread, so these
     * callbacks have to arrive there. It reaches the private mProgressData, upgradeFail and
     * mProgressDoneData because it is nested inside ViewModelDeviceBts.
     */
    class CustomUpdateCallback(val context: Context, val device: BluetoothDevice?, val viewModel: ViewModelDeviceBts) : IUpgradeCallback {

        override fun onStartOTA() {
            viewModel.otaStateMLD.value = OTAStart(device)
        }

        override fun onNeedReconnect(address: String?, isNeedChangeBleMtu: Boolean) {
            viewModel.otaStateMLD.value = OTAReconnect(device, address, isNeedChangeBleMtu)
        }

        override fun onProgress(type: Int, progress: Float) {
            LogUtils.d("传输--$type  $progress")
            viewModel.otaStateMLD.value = OTAWorking(device, type, progress)
            // Also feeds progressData with the percentage shown, widening the float progress to
            // Double.
            viewModel.mProgressData.value = ProgressViewData(
                title = UpgradeState.UPLOAD.toString(),
                showPercentage = true,
                progress = progress.toDouble()
            )
        }

        override fun onStopOTA() {
            viewModel.otaStateMLD.value =
                OTAEnd(device, 0, context.getString(R.string.update_success))
            // The success text goes to upgradeSuccess observers as well as into the OTAEnd.
            viewModel.mProgressDoneData.value = ResourceUtils.getString(R.string.update_success)
            // After 500 ms on the main thread, the device the manager reports is disconnected, but
            // only if the helper still counts as connected.
            Handler(Looper.getMainLooper()).postDelayed({
                if (viewModel.bluetoothHelper.isConnected) {
                    LogUtils.d("onStopOTA: disconnectDevice")
                    viewModel.bluetoothHelper.disconnectDevice(viewModel.otaManager?.connectedDevice)
                }
            }, 500L)
        }

        override fun onCancelOTA() {
            viewModel.otaStateMLD.value =
                OTAEnd(device, 1048575, ResourceUtils.getString(R.string.cancel_update))
        }

        override fun onError(error: BaseError?) {
            if (error != null) {
                viewModel.otaStateMLD.value = OTAEnd(device, error.subCode, error.message)
                LogUtils.d("升级失败--" + error.subCode + " " + error.message)
                // A subCode matching onCancelOTA's code gets nothing beyond the OTAEnd above.
                // 20485 resets the bar to a 0 percent upload without a failure, and any other code
                // posts upgradeFail.
                when (error.subCode) {
                    // same code that onCancelOTA reports; nothing more to signal
                    1048575 -> {
                    }
                    20485 -> {
                        viewModel.updateProgress(UpgradeState.UPLOAD, 0.0)
                    }
                    else -> {
                        viewModel.upgradeFail.value = UpgradeFail(UpgradeError(4))
                    }
                }

            }
            // This runs even when error is null, so every error callback ends with a disconnect.
            viewModel.bluetoothHelper.disconnectDevice(viewModel.otaManager?.connectedDevice)
        }
    }
}
