/*
 * Holds the state of one connected audio device and drives its firmware upgrade, its server
 * queries and its equalizer commands, publishing results through LiveData holders. It has two
 * upgrade paths. In the Qualcomm GAIA path, observer wires the upgrade and information
 * repositories, connect publishes link states and starts startUpgrade 200 ms after CONNECTED, and
 * onResult and updateData turn repository results into progress, confirmation and end messages. In
 * the OTAManager path, setDfuFile stores the file path, initHelper and initOtaManager register
 * callbacks, and startOTA reports through CustomUpdateCallback. Both paths write the same
 * mProgressData, mProgressDoneData and upgradeFail holders. The EasyHttp calls are tied to the
 * LifecycleOwner they are given, and each writes its own holder.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ChargerStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeInfoType
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions
import com.qualcomm.qti.libraries.upgrade.data.EndType
import com.qualcomm.qti.libraries.upgrade.data.UpgradeError
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.repository.Result
import com.obvomex.bluetoothlib.repository.ResultStatus
import com.obvomex.bluetoothlib.repository.connection.ConnectionRepositoryImpl
import com.obvomex.bluetoothlib.repository.connection.ConnectionViewData
import com.obvomex.bluetoothlib.repository.connection.Device
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformation
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.repository.upgrade.SizeType
import com.obvomex.bluetoothlib.repository.upgrade.UpgradeRepositoryImpl
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.UpgradeBean
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.http.model.EquipSynch
import com.obvomex.tribit.http.model.EquipUnbind
import com.obvomex.tribit.http.model.FireUpgrade
import com.obvomex.tribit.http.model.GetDeviceSupport
import com.obvomex.tribit.http.model.GetOtaHistory
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback
import com.obvomex.tribit.tool.ota.OTAManager
import com.obvomex.tribit.tool.ota.bean.BluetoothViewModel
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAReconnect
import com.obvomex.tribit.tool.ota.bean.OTAStart
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo
import com.obvomex.tribit.utils.AppUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * bluetoothHelper and connectedDevice are not declared here, so they come from BluetoothViewModel;
 * the OTAManager path depends on both.
 */
class ViewModelDeviceInfo : BluetoothViewModel() {

    /**
     * updateInformation reads blueName and address from here for the information data, and this
     * class never writes it.
     */
    val device: MutableLiveData<DeviceInfo> = MutableLiveData()

    /**
     * Written by equipSynch and by EquipSynchListener when the code is zero and data is present;
     * deviceResult returns this same instance.
     */
    val deviceSave: MutableLiveData<DeviceSynchBean> = MutableLiveData()
    val deviceResult: MutableLiveData<DeviceSynchBean> get() = deviceSave

    /**
     * Set to true when an unbind succeeds; nothing here sets it back to false.
     */
    val deviceDelete : MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Read by startUpgrade for the GAIA path, which does nothing while this is null.
     */
    private var fileLocation: Uri? = null

    /**
     * Stays 0 until initChunkSize or updateChunkSize stores a size; it is passed into
     * UpdateOptions by startUpgrade.
     */
    private var chunkSize: Int = 0

    /**
     * Feeds both upgrade paths at once: the uri goes to the GAIA path and the resolved path goes
     * to the OTAManager path.
     */
    fun setDfuFile(uri: Uri) {
        fileLocation = uri
        filePath = DateUtils.getFilePath(TribitApp.getInstance(), uri)
    }

    /**
     * Local path of the firmware file set by setDfuFile, for the OTAManager path; null when the
     * uri does not resolve to a path.
     */
    var filePath: String? = null

    /**
     * Read-only view of filePath.
     */
    val mFilePath: String? get() = filePath

    /**
     * True when the firmware file is on the device at filePath.
     */
    val isDownloadComplete: Boolean
        get() = filePath?.let { !TextUtils.isEmpty(it) && java.io.File(it).isFile } ?: false

    /**
     * Set only when the server reports a versionCode strictly greater than the local version.
     */
    private val updateResult: MutableLiveData<LastUpgradeInfo> = MutableLiveData<LastUpgradeInfo>()
    val update: MutableLiveData<LastUpgradeInfo> get() = updateResult

    /**
     * Same instance as deviceDelete.
     */
    val delete : MutableLiveData<Boolean> get() = deviceDelete

    /**
     * Clears hasNewVersionEar first so a failed or older result leaves it false. When the server
     * versionCode is newer, it publishes lastUpgradeInfo and sets the flag; otherwise it shows
     * api_101. For example, with local version 12, a server value of 15 publishes and a server
     * value of 12 shows the toast. A non-zero code or null data calls isNewVersion.
     */
    fun queryFireVersion(lifecycleOwner: LifecycleOwner,deviceName:String,packageName: String, version: Int) {
        DateUtils.hasNewVersionEar = false
        var lang = SPUtils.getInstance().getString("api_lang")
        EasyHttp.get(lifecycleOwner)
            .api(FireUpgrade(2, version, packageName, "Tribit", lang,deviceName))
            .request(object : OnHttpListener<BaseData<AppVersionBean>> {

                override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
                    if (result.resp_code == 0 && result.datas != null) {

                        result.datas?.let {
                            if (it.lastUpgradeInfo != null) {
                                if (!needUpdate(it, version)) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.api_101))
                                } else {
                                    updateResult.value = it.lastUpgradeInfo
                                    DateUtils.hasNewVersionEar = true
                                }
                            }
                            // This is set whenever data arrived, even with no newer version or no
                            // lastUpgradeInfo, so a true noNewVersion only follows an unusable
                            // response.
                            noNewVersion.value = false
                        }
                    } else {
                        isNewVersion()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    throwable.printStackTrace()
                }
            })
    }

    /**
     * The body carries the saved email, an equipId derived from blueName and mac, the product id
     * for blueName and the phone model. The result handling matches EquipSynchListener: data goes
     * to deviceSave and a server message is shown otherwise.
     */
    fun equipSynch(lifecycleOwner: LifecycleOwner,equipName:String,blueName:String,version:String,mac:String) {
        var email = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(blueName,mac)
        EasyHttp.post(lifecycleOwner)
            .api(EquipSynch(email, equipName, equipId, version, mac, DateUtils.getProductId(blueName), SystemUtil.getSystemModel()))
            .request(object : OnHttpListener<BaseData<DeviceSynchBean>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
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
     * The phone model is sent as the device id. Only resp_code is checked, and the returned data
     * is ignored.
     */
    fun equipUnbind(lifecycleOwner: LifecycleOwner,equipName:String) {
        var email = SPUtils.getInstance().getString("save_email")
        val deviceId = SystemUtil.getSystemModel()
        EasyHttp.post(lifecycleOwner).api(EquipUnbind(email, equipName,deviceId))
            .request(object : OnHttpListener<BaseData<DeviceSynchBean>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean>) {
                    if(result.resp_code == 0){
                        deviceDelete.value = true
                    }else if(result.resp_msg != null){
                        ToastUtils.show(result.resp_msg )
                    }
                }
                override fun onHttpFail(throwable: Throwable) {
                    throwable.printStackTrace()
                }
            })
    }

    /**
     * A missing lastUpgradeInfo counts as versionCode 0, and the comparison is strict, so local 0
     * with server 0 gives false.
     */
    private fun needUpdate(appVersion: AppVersionBean, localVersion: Int): Boolean {
        val serviceVersion = appVersion.lastUpgradeInfo
        var serviceVersionCode = 0
        if (serviceVersion != null) {
            serviceVersionCode = serviceVersion.versionCode
        }
        return serviceVersionCode > localVersion
    }

    private val mShowTransferOptions = MutableLiveData<Boolean>()

    /**
     * One mutable object that updateConnection and updateInformation both write into, and that is
     * posted as it is; disconnect replaces it with a fresh one.
     */
    private var mData: InformationViewData = InformationViewData()
    private val mLiveData: MutableLiveData<InformationViewData> =
        MutableLiveData<InformationViewData>()
    val deviceInfo: MutableLiveData<InformationViewData>
        get() = mLiveData

    /**
     * Written by updateProgress on the GAIA path and by CustomUpdateCallback.onProgress on the
     * OTAManager path.
     */
    private val mProgressData = MutableLiveData<ProgressViewData>()
    val progressData: MutableLiveData<ProgressViewData> get() = mProgressData
    private val upgradeRepository =
        UpgradeRepositoryImpl()

    /**
     * Shared by connect, disconnect and disLink, so disLink also closes a link made by connect.
     */
    private var connection =
        ConnectionRepositoryImpl()

    /**
     * Posted by updateConnection for every connection result, whether in progress, connected or
     * failed.
     */
    private val mViewData = MutableLiveData<ConnectionViewData>()
    val connectStates: MutableLiveData<ConnectionViewData> get() = mViewData

    private val repository =
        DeviceInformationRepositoryImpl()

    /**
     * Holds GAIA FAIL reasons, and also a synthetic failure from startOTA when no device is
     * connected.
     */
    private val upgradeFail = MutableLiveData<UpgradeFail>()
    val upgradeFailed: MutableLiveData<UpgradeFail> get() = upgradeFail

    /**
     * Set by a GAIA SUCCESS result, by a COMPLETE end type and by onStopOTA, so a single upgrade
     * can publish the success text more than once.
     */
    private val mProgressDoneData = MutableLiveData<String>()
    val upgradeSuccess: MutableLiveData<String> get() = mProgressDoneData

    /**
     * Takes the end message from updateProgressMessage, which can be an empty string or null.
     */
    private var upgradeState = MutableLiveData<String>()
    val upgradeStates: MutableLiveData<String> get() = upgradeState

    /**
     * Set from updateInformation, only when the device reports a firmware version.
     */
    private val fireVersion = MutableLiveData<String>()
    val fireVersions: MutableLiveData<String> get() = fireVersion
    val isOldVersion = MutableLiveData<Boolean>()

    val noNewVersion = MutableLiveData<Boolean>()


    /**
     * Each repository is initialised before it is observed. initChunkSize runs after the SET
     * observer is in place and seeds chunkSize from the DEFAULT size, so this must run before
     * startUpgrade.
     */
    fun observer(owner: LifecycleOwner) {
        upgradeRepository.init()
        upgradeRepository.observeUpgrade(owner, this::onResult)
        upgradeRepository.observeSize(SizeType.SET, owner, this::onSetChunkSize)
        initChunkSize()
        repository.init()
        repository.observeInformation(owner, this::updateInformation)
    }


    fun initChunkSize() {
        updateChunkSize(upgradeRepository.getSize(SizeType.DEFAULT))
    }

    /**
     * A null size is ignored, so the earlier chunkSize is kept.
     */
    fun updateChunkSize(size: Int?) {
        if (size == null) {
            return
        }
        chunkSize = size
    }

    /**
     * Nothing happens until setDfuFile has stored a uri. reset runs before the start so no state
     * from an earlier run carries over.
     */
    fun startUpgrade(context: Context) {
        fileLocation?.let {
            val options = UpdateOptions(
                it,
                true,
                false,
                true,
                chunkSize
            )
            upgradeRepository.reset()
            upgradeRepository.startUpgrade(context, true, options)
        }

    }

    /**
     * Aborts only the GAIA path; the OTAManager path stops through cancelOTA.
     */
    fun cancelUpgrade(context: Context) {
        upgradeRepository.abortUpgrade(context)
    }

    /**
     * A null result, null data on progress or success, or a null reason on failure is dropped
     * without any update. SUCCESS publishes the success text and then updates progress from the
     * same info.
     */
    fun onResult(result: Result<Any, UpgradeFail>?) {
        result?.apply {
            val info = data as UpgradeProgress?
            val reason = this.reason
            when (status) {
                ResultStatus.IN_PROGRESS -> info?.let { updateData(it) }
                ResultStatus.SUCCESS -> info?.let {
                    mProgressDoneData.value = ResourceUtils.getString(R.string.fire_upgrade_success)
                    updateData(it)
                }
                ResultStatus.FAIL -> reason?.let {
                    LogUtils.d("固件升级失败-- ${reason.error}  错误状态= ${reason.errorStatus} gaia错误= ${reason.gaiaStatus}")
                    upgradeFail.value = it
                }
            }
        }
    }

    /**
     * Only shows a toast and never changes chunkSize. For example, expected 240 and set 200 shows
     * a toast naming 200, while an expected value of -1 shows nothing.
     */
    fun onSetChunkSize(size: Int?) {
        val expectedSize = upgradeRepository.getSize(SizeType.EXPECTED)
        size?.takeIf { it != expectedSize && expectedSize != -1 }?.let {
            ToastUtils.show(
                ResourceUtils.getString(
                    R.string.fire_upgrade_dfu_setting,
                    it.toString()
                )
            )
        }
    }

    /**
     * A null type returns at once. CONFIRMATION is answered with CONFIRM straight away, without
     * asking the user, and END turns endType into the message stored in upgradeState.
     */
    fun updateData(info: UpgradeProgress) {
        when (info.type ?: return) {
            UpgradeInfoType.UPLOAD_PROGRESS, UpgradeInfoType.STATE -> updateProgress(
                info.state, info.uploadProgress
            )
            UpgradeInfoType.CONFIRMATION -> {
                LogUtils.d("固件升级 自动确认+ 提交信息 ${info.confirmation} 状态 ${info.state }")
                upgradeRepository.confirmUpgrade(
                    TribitApp.getInstance(),
                    info.confirmation,
                    ConfirmationOptions.CONFIRM
                )
            }
            UpgradeInfoType.END -> upgradeState.value = updateProgressMessage(info.endType)
        }
    }

    /**
     * UPLOAD passes uploadProgress through, so 42.5 shows 42.5. INITIALISATION, REBOOT and
     * RECONNECTING show 0 and every other state shows 100. The flag is true only during UPLOAD.
     */
    private fun updateProgress(state: UpgradeState, uploadProgress: Double) {
        val value: Double = when (state) {
            UpgradeState.UPLOAD -> uploadProgress
            UpgradeState.INITIALISATION, UpgradeState.REBOOT, UpgradeState.RECONNECTING -> 0.0
            else -> 100.0
        }
        mProgressData.value =
            ProgressViewData(state.toString(), state == UpgradeState.UPLOAD, value)
    }

    /**
     * A null endType and ABORTED both give an empty string, and end types not listed give null.
     * COMPLETE also publishes the success text before returning it.
     */
    fun updateProgressMessage(endType: EndType?): String? {
        return when (endType ?: return "") {
            EndType.ABORTED -> ""
            EndType.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID -> ResourceUtils.getString(R.string.fire_upgrade_diff_id)
            EndType.COMPLETE -> {
                LogUtils.d("固件升级结束 updateProgressMessage")
                mProgressDoneData.value = ResourceUtils.getString(R.string.fire_upgrade_success)
                ResourceUtils.getString(R.string.fire_upgrade_success)
            }
            EndType.SILENT_COMMIT -> ResourceUtils.getString(R.string.fire_upgrade_silent)
            else -> null
        }
    }

    /**
     * Each call observes a new LiveData from the repository with owner, so updates stop once owner
     * is destroyed.
     */
    fun connect(context: Context, owner: LifecycleOwner, device: Device) {
        val data = connection.connect(context.applicationContext, device)
        data.observe(owner) { updateConnection(it) }
    }

    /**
     * Clears both the working object and the published data, so the device information is empty
     * until new data arrives.
     */
    fun disconnect(context: Context) {
        connection.disconnect(context.applicationContext)
        mData = InformationViewData()
        mLiveData.value = InformationViewData()
    }

    /**
     * name and address go into mData but the battery data is left as it is. viewData carries
     * readable labels for both the state and the failure reason.
     */
    fun updateConnection(result: Result<Device, BluetoothStatus>) {
        val data = result.data
        val state = data?.state
        val reason = result.reason
        mData.name = data?.name
        mData.bluetoothAddress = data?.bluetoothAddress
        val inProgress = result.status == ResultStatus.IN_PROGRESS
        val connected = state == ConnectionState.CONNECTED
        val viewData = ConnectionViewData(
            data?.name, data?.bluetoothAddress,
            ConnectionUtils.getLabel(TribitApp.getInstance().applicationContext, state),
            ConnectionUtils.getLabel(TribitApp.getInstance().applicationContext, reason),
            inProgress,
            connected
        )
        // postValue lets this run from any thread; observers receive the value on the main thread.
        mViewData.postValue(viewData)
        LogUtils.d("连接状态--- ${mData.bluetoothAddress} $connected")
        if (connected) {
            @Suppress("OPT_IN_USAGE")
            MainScope().launch {
                delay(200)
                startUpgrade(TribitApp.getInstance())
            }
        }
    }

    /**
     * Name and address come from the device LiveData rather than from the information.
     * hasComplementaryData needs both serialNumber and variantName.
     */
    private fun updateInformation(information: DeviceInformation?) {
        information ?: return
        LogUtils.d("更新设备信息 "+ GsonUtils.toJson(information))
        mData.apply {
            hasComplementaryData =
                information.serialNumber != null && information.variantName != null
            name = device.value?.blueName
            bluetoothAddress = device.value?.address
            variantName = information.variantName
            serialNumber = information.serialNumber
            serialNumberLeft = information.serialNumberLeft
            serialNumberRight = information.serialNumberRight
            left = information.left
            right = information.right
            fwVersion = information.fwVersion
            isCharging = information.chargerStatus == ChargerStatus.PLUGGED
        }
        // The address is first mapped to type 3, then changed to 4 when fwVersion contains "-1",
        // so "1.2.0-1" gives 4. Any version containing that text, such as "2.0-10", also gives 4.
        UpdateUtils.earbudsType[mData.bluetoothAddress] = 3
        mData.type = 3
        mData.fwVersion?.run {
            if(contains("-1")){
                mData.type = 4
                UpdateUtils.earbudsType[mData.bluetoothAddress] = 4
            }
            fireVersion.value = mData.fwVersion
        }
        notifyDataObserver()
    }

    /**
     * Posts only when fwVersion, at least one battery side, the name and the address are all
     * present; for example, left set with right null still posts.
     */
    private fun notifyDataObserver() {
        mData.hasBatteryData = (mData.fwVersion != null) &&
                (mData.left != null || mData.right != null) &&
                (mData.name != null && mData.bluetoothAddress != null)

        if (mData.hasBatteryData)
            mLiveData.postValue(mData)
    }

    /**
     * ordinate is read as a bracketed list, so "[1, -2, 3]" becomes 1, -2 and 3 after trimming.
     * One changeEq command is sent per frequency, and nothing is sent when getIO returns null.
     * ordinate must hold at least as many values as freqList. "FlyBuds 3" and any other name send
     * nothing.
     */
    fun changeEq(btClient: BtClient,name: String, eq: EqualizerBean) {
        val ordinate = eq.ordinate
        when (name) {
            "FlyBuds 3" -> {

            }

            "Tribit FlyBuds C1" -> {
                // An empty or null freqs list falls back to the model's default frequencies.
                var freqList: List<Int> =
                    if (eq.freqs != null && eq.freqs.isNotEmpty()) {
                        eq.freqs
                    } else {
                        FlyBudsC1Constant.freqValue
                    }
                val command = ordinate.replace("[", "").replace("]", "").split(",")
                // With types 1, each band gets a fixed -6 and its own defaultQs entry; otherwise
                // it gets totalGain and 1.4.
                if (eq.types == 1) {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    -6,
                                    command[i].trim().toInt(),
                                    FlyBudsC1Constant.defaultQs.get(i).toDouble()
                                )
                            )
                    }
                } else {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    FlyBudsC1Constant.totalGain,
                                    command[i].trim().toInt(),
                                    1.4
                                )
                            )
                    }
                }
            }
            "Tribit FlyBuds C2" -> {
                var freqList: List<Int> =
                    if (eq.freqs != null && eq.freqs.isNotEmpty()) {
                        eq.freqs
                    } else {
                        Bth96Constant.freqValue
                    }
                val command = ordinate.replace("[", "").replace("]", "").split(",")
                // Same scheme as C1, but the fixed value is -5 and Bth96Constant supplies the
                // defaults.
                if (eq.types == 1) {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    -5,
                                    command[i].trim().toInt(),
                                    Bth96Constant.defaultQs.get(i).toDouble()
                                )
                            )
                    }
                } else {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    Bth96Constant.totalGain,
                                    command[i].trim().toInt(),
                                    1.4
                                )
                            )
                    }
                }
            }
            "Tribit MoveBuds H1" -> {
                var freqList: List<Int> =
                    if (eq.freqs != null && eq.freqs.isNotEmpty()) {
                        eq.freqs
                    } else {
                        Bth95Constant.freqValue
                    }
                val command = ordinate.replace("[", "").replace("]", "").split(",")
                // Six values switch to musicFreq even when eq.freqs was given.
                if (command.size == 6) {
                    freqList = Bth95Constant.musicFreq
                }
                if (eq.types == 1) {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    -6,
                                    command[i].trim().toInt(),
                                    Bth95Constant.defaultQs.get(i).toDouble()
                                )
                            )
                    }
                } else {
                    for (i in freqList.indices) {
                        btClient.getIO()
                            ?.send(
                                Bth95Util.changeEq(
                                    freqList.size,
                                    i,
                                    freqList[i],
                                    Bth95Constant.totalGain,
                                    command[i].trim().toInt(),
                                    1.4
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * Called when the firmware query gives no usable data.
     */
    fun isNewVersion() {
        noNewVersion.value = true
    }

    val deviceSupport = MutableLiveData<ProductFaqBean>()
    val mandatoryUpgradeMLD = MutableLiveData<BluetoothDevice>()

    /**
     * Returns without any update while offline. Only the first entry of the list is published, and
     * an empty list leaves deviceSupport as it was.
     */
    fun querySupportDevice(name: String, lifecycleOwner: LifecycleOwner) {
        if (!NetworkUtils.isConnected()) {
            return
        }
        EasyHttp.get(lifecycleOwner)
            .api(GetDeviceSupport(name))
            .request(object : OnHttpListener<BaseData<List<ProductFaqBean>>> {

                override fun onHttpSuccess(result: BaseData<List<ProductFaqBean>>) {
                    if (result.resp_code == 0) {
                        if (result.datas.isNotEmpty()) {
                            deviceSupport.value = result.datas[0]
                        }
                    }
                }

                override fun onHttpFail(t: Throwable) {
                    t.printStackTrace()
                }

            })
    }


    /**
     * A non-zero code publishes an empty list, which clears what observers show, while a network
     * failure publishes nothing.
     */
    val upgradeHistory = MutableLiveData<List<UpgradeBean>>()
    fun getHistory(lifecycleOwner: LifecycleOwner,name: String){
        EasyHttp.get(lifecycleOwner)
            .api(GetOtaHistory(name))
            .request(object : OnHttpListener<BaseData<List<UpgradeBean>>>{
                override fun onHttpSuccess(result: BaseData<List<UpgradeBean>>) {
                    if(result.resp_code == 0){
                        upgradeHistory.value = result.datas
                    }else{
                        upgradeHistory.value = ArrayList()
                    }
                }
                override fun onHttpFail(t: Throwable) {
                    t.printStackTrace()
                }

            })
    }

    /**
     * Shared OTAManager instance; startOTA, cancelOTA and destroy all act on it.
     */
    var otaManager: OTAManager = OTAManager.getInstance()
    val otaConnectionMLD = MutableLiveData<DeviceConnection>()
    /**
     * Only onMandatoryUpgrade acts, posting the device to mandatoryUpgradeMLD.
     */
    private val bluetoothCallback = object : BtEventCallback{
        override fun onMandatoryUpgrade(device: BluetoothDevice?) {
            mandatoryUpgradeMLD.postValue(device!!)
        }

        override fun onConnection(device: BluetoothDevice?, status: Int) {
        }
    }

    /**
     * Filled by startOTA checks and by every CustomUpdateCallback event.
     */
    val otaStateMLD = MutableLiveData<com.obvomex.tribit.tool.ota.bean.OTAState>()

    val receiveData = MutableLiveData<ByteArray>()

    /**
     * Set by callers before scanning; onDiscovery compares its first eight characters, so it needs
     * at least eight.
     */
    var currentAddress = ""

    private val btEventCallback: OnBTEventCallback = object : OnBTEventCallback() {
        override fun onAdapterChange(enable: Boolean) {
        }

        override fun onDiscoveryChange(start: Boolean, reason: Int) {
        }

        // Connects any discovered device whose address shares its first eight characters with
        // currentAddress, unless that device is already connected.
        override fun onDiscovery(device: BluetoothDevice?, info: BleScanInfo?) {
            if(!TextUtils.isEmpty(device?.address) && device?.address?.substring(0,8) == currentAddress.substring(0,8)){
                LogUtils.d("连接设备--"+device?.address +" " + device?.address?.substring(0,8) + "  当前" + currentAddress.substring(0,8))
                if (!bluetoothHelper.isDeviceConnected(device)) {
                    bluetoothHelper.connectDevice(device)
                }

            }
        }

        // Only status is converted into the published status, and way is ignored.
        override fun onDeviceConnection(device: BluetoothDevice?, way: Int, status: Int) {
            otaConnectionMLD.value = DeviceConnection(
                device,
                AppUtil.changeConnectStatus(status)
            )
        }

        // Non-null data is published with setValue, which LiveData accepts only on the main
        // thread.
        override fun onReceiveData(
            device: BluetoothDevice?,
            type: Int,
            uuid: UUID?,
            data: ByteArray?
        ) {
            super.onReceiveData(device, type, uuid, data)
            data?.let {
                receiveData.value = data
            }
        }
    }

    fun initHelper() {
        bluetoothHelper.registerCallback(btEventCallback)
    }

    fun initOtaManager() {
        otaManager.registerBluetoothCallback(bluetoothCallback)
    }

    /**
     * Registers the helper and OTA callbacks again, as cancelOTA drops both.
     */
    fun setOTAInit() {
        initHelper()
        initOtaManager()
    }

    /**
     * Closes the classic link of the connection repository so the OTA link has the device.
     */
    fun disLink() {
        connection.disconnect(TribitApp.getInstance())
    }

    /** The OTA states, the same instance as otaStateMLD. */
    val state: MutableLiveData<com.obvomex.tribit.tool.ota.bean.OTAState> get() = otaStateMLD

    /**
     * The callbacks are removed first. A running OTA is cancelled before the OTA callback goes, so
     * its cancel event can still arrive, and any connected device is then disconnected.
     */
    fun destroy() {
        bluetoothHelper?.unregisterCallback(btEventCallback)
        if (otaManager.isOTA) {
            otaManager.cancelOTA()
        }
        otaManager.unregisterBluetoothCallback(bluetoothCallback)
        if (connectedDevice != null) {
            bluetoothHelper?.disconnectDevice(connectedDevice)
        }
    }

    /**
     * Scans for 8 seconds; each device found is passed to onDiscovery.
     */
    fun scanDevice(){
        bluetoothHelper.startScan(8 * 1000L ) // 搜索设备
    }

    /**
     * Checks run in order: no device publishes OTAEnd code 1 plus an UpgradeFail, and an OTA
     * already running publishes code 3. The file path is set on bluetoothOption before startOTA,
     * and an exception becomes an OTAEnd with the exception message.
     */
    fun startOTA(filePath: String) {
        LogUtils.d("startOTA , file path = $filePath")
        val device = connectedDevice
        if (device == null) {
            LogUtils.d("startOTA : no connected device.")
            otaStateMLD.value = OTAEnd(connectedDevice, 1, "Device is disconnect")
            upgradeFail.value = UpgradeFail(UpgradeError(4))
            return
        }
        if (otaManager.isOTA) {
            otaStateMLD.value = OTAEnd(connectedDevice, 3, "Ota is running.")
            return
        }
        val context = TribitApp.getInstance()
        otaManager.bluetoothOption.firmwareFilePath = filePath
        try {
            otaManager.startOTA(CustomUpdateCallback(context, connectedDevice,this))
        } catch (e: Exception) {
            e.printStackTrace()
            otaStateMLD.value = OTAEnd(device, 0x5001, e.message)
        }
    }

    /**
     * Starts the OTAManager upgrade with the firmware file set by setDfuFile.
     */
    fun ota() {
        startOTA(filePath ?: "")
    }

    /**
     * Both callbacks are removed here, so setOTAInit must run before another OTA can report.
     */
    fun cancelOTA() {
        if (otaManager.isOTA) {
            otaManager.cancelOTA()
        }
        bluetoothHelper.unregisterCallback(btEventCallback)
        otaManager.unregisterBluetoothCallback(bluetoothCallback)

    }

    /**
     * Turns IUpgradeCallback events into OTAState values on otaStateMLD, and also feeds the
     * holders shared with the GAIA path.
     */
    class CustomUpdateCallback(
        val context: Context,
        val device: BluetoothDevice?,
        val viewModel: ViewModelDeviceInfo
    ) : IUpgradeCallback {
        override fun onStartOTA() {
            viewModel.otaStateMLD.value = OTAStart(device)
        }

        override fun onNeedReconnect(address: String?, isNeedChangeBleMtu: Boolean) {
            viewModel.otaStateMLD.value = OTAReconnect(device, address, isNeedChangeBleMtu)
        }

        /**
         * progress is forwarded as the upload progress value, and type goes only into OTAWorking.
         */
        override fun onProgress(type: Int, progress: Float) {
            LogUtils.d("上传进度 $progress")
            viewModel.otaStateMLD.value = OTAWorking(device, type, progress)
            // Labelled as UPLOAD with the flag set, so the same progress view serves both paths.
            viewModel.mProgressData.value = ProgressViewData(UpgradeState.UPLOAD.toString(),true,progress.toDouble())
        }

        /**
         * Publishes OTAEnd with code 0 and the success text, both through otaStateMLD and through
         * mProgressDoneData.
         */
        override fun onStopOTA() {
            viewModel.otaStateMLD.value =
                OTAEnd(device, 0, context.getString(R.string.fire_upgrade_success))
            viewModel.mProgressDoneData.value = ResourceUtils.getString(R.string.fire_upgrade_success)
            Handler(Looper.getMainLooper()).postDelayed({
                if (viewModel.bluetoothHelper.isConnected) {
                    LogUtils.d("onStopOTA: disconnectDevice")
                }
            },500)
        }

        override fun onCancelOTA() {
            viewModel.otaStateMLD.value =
                OTAEnd(device, 0xFFFFF, ResourceUtils.getString(R.string.fire_upgrade_tip4))
        }

        /**
         * A null error publishes nothing, but the OTA manager's connected device is disconnected
         * in every case.
         */
        override fun onError(error: BaseError?) {
            error?.let {
                viewModel.otaStateMLD.value = OTAEnd(device, it.subCode, it.message)
                LogUtils.d("升级失败--" + it.subCode + " " + it.message)
            }
            viewModel.bluetoothHelper.disconnectDevice(viewModel.otaManager?.connectedDevice)
        }

    }
}
