/*
 * Holds the LiveData that device screens observe and fills it from three sources: the local
 * LitePal database, HTTP replies, and Bluetooth events. Some replies go through the callback
 * classes, which write back into its fields. Earbud information flows from the information
 * repository through updateInformation into the shared mData, and notifyDataObserver publishes it
 * once enough fields are present. Speaker packets pass through bts52Read or bts56Read into
 * bts52Data and batteryState. onReceiveData stores the sender's address before posting the bytes,
 * and updateInformation files the earbud type under that address. Repository updates only arrive
 * after setObserver has registered them.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ChargerStatus
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.repository.connection.ConnectionRepositoryImpl
import com.obvomex.bluetoothlib.repository.connection.ConnectionViewData
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformation
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.repository.deviceinfo.Versions
import com.obvomex.bluetoothlib.repository.discovery.DiscoveryRepositoryImpl
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.DeviceDetail
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback
import com.obvomex.tribit.tool.ota.bean.BluetoothViewModel
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo
import com.obvomex.tribit.utils.AppUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import java.util.UUID
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

@StabilityInferred(parameters = 0)
class ViewModelDevice : BluetoothViewModel() {
    val enable = MutableLiveData<Boolean>(false)
    val deviceResult = MutableLiveData<List<DeviceBean>>()
    /**
     * Backing store for updateResult, so the sync callback writes here through that getter.
     */
    val deviceSave = MutableLiveData<DeviceSynchBean>()
    private val repository = DeviceInformationRepositoryImpl()
    private val connection = ConnectionRepositoryImpl()
    private val discovery = DiscoveryRepositoryImpl()
    private val mViewData: MutableLiveData<ConnectionViewData> = MutableLiveData()
    private val mLiveData: MutableLiveData<InformationViewData> = MutableLiveData()
    /**
     * One instance is changed in place and published again, so observers receive the same object
     * each time.
     */
    private var mData: InformationViewData = InformationViewData()
    /**
     * Shared by bts52Read and bts56Read, so its name and address reflect whichever speaker packet
     * arrived last.
     */
    private var bts52Data = InformationViewData()
    val bts52Info = MutableLiveData<InformationViewData>()

    val updateResult: MutableLiveData<DeviceSynchBean>
        get() = deviceSave

    /**
     * Order matters here: the LiveData observer is attached first, then the repository is
     * initialised, and then its version and information streams are bound to the owner, feeding
     * updateVersions and updateInformation.
     */
    fun setObserver(owner: LifecycleOwner, dataObserver: Observer<InformationViewData>) {
        mLiveData.observe(owner, dataObserver)
        repository.init()
        repository.observeVersions(owner, this::updateVersions)
        repository.observeInformation(owner, this::updateInformation)
    }

    fun setConnection(owner: LifecycleOwner, dataObserver: Observer<ConnectionViewData>) {
        mViewData.observe(owner, dataObserver)
    }

    private fun updateInformation(information: DeviceInformation?) {
        if (information != null) {
            LogUtils.d("更新设备信息 " + GsonUtils.toJson(information));
            // True only when a firmware version exists and at least a serial number or a variant
            // name does. For example, a serial number without firmware gives false.
            mData.setHasComplementaryData(
                (information.serialNumber != null
                    || information.variantName != null)
                    && information.fwVersion != null
            )
            mData.setVariantName(information.variantName)
            mData.setSerialNumber(information.serialNumber)
            mData.setSerialNumberLeft(information.serialNumberLeft)
            mData.setSerialNumberRight(information.serialNumberRight)
            mData.setLeft(information.left)
            mData.setRight(information.right)
            mData.setFwVersion(information.fwVersion)
            mData.setCharging(information.chargerStatus === ChargerStatus.PLUGGED)
            // Type 3 is the default and is recorded under the current address, and the check below
            // may overwrite it.
            mData.setType(3)
            UpdateUtils.earbudsType.put(
                this.address,
                3
            )
            if (mData.getFwVersion() != null) {
                // A firmware string containing "-1" switches both mData and the earbudsType entry
                // to 4.
                if (mData.getFwVersion().contains("-1")) {
                    mData.setType(4)
                    UpdateUtils.earbudsType.put(
                        this.address,
                        4
                    )
                }
            }
            // Publishing depends on a classic Bluetooth connection for mData's own address.
            // Without one, the fields are still updated but observers are not told.
            if (BlueToothReceiver.isConnectClassicBT(mData.getBluetoothAddress())) {
                notifyDataObserver()
            }
        }
    }

    private fun updateVersions(versions: Versions?) {
        // Null versions leave the previous values untouched.
        if (versions == null) {
            return
        }
        mData.setApplicationVersion(versions.application)
        mData.setGaiaVersion(versions.gaia)
    }

    private fun notifyDataObserver() {
        LogUtils.d("notifyDataObserver  " + GsonUtils.toJson(mData));
        // Battery data needs all five values: firmware, left, right, name and address. For
        // example, a missing right value makes it false.
        mData.setHasBatteryData(
            mData.getFwVersion() != null
                && mData.getLeft() != null
                && mData.getRight() != null
                && mData.getName() != null
                && mData.getBluetoothAddress() != null
        )
        // Publishes if either flag is set, so complementary data alone is enough even without the
        // battery fields.
        if (!(mData.getHasBatteryData() || mData.hasComplementaryData)) {
            return
        }
        mLiveData.setValue(mData)
    }

    /**
     * Reads only the local database, and the result arrives through deviceResult.
     */
    fun queryEquipList(lifecycleOwner: LifecycleOwner) {
        localEquipList()
    }

    /**
     * Saves the device to the local database, keyed by its MAC address with any path separators removed.
     */
    fun equipSynch(
        lifecycleOwner: LifecycleOwner, equipName: String, version: String, mac: String,
        blueName: String, bleMac: String
    ) {
        // Without an account token, nothing is saved and localDevice is not updated.
        if (AccountTokenManager.getInstance().accountToken == null) {
            return
        }
        SPUtils.getInstance().getString("save_email")
        var versionCode = 0
        // Empty input or "???" gives 0. Dotted versions with fewer than three "_"-separated parts
        // also give 0; otherwise the third must be one prefix character followed by digits and dots,
        // and any other shape throws. Example: "a_b_V1.2.3" gives "1.2.3", then 123, plus 10000, which is 10123.
        // Undotted versions must parse as an integer.
        versionCode = if (TextUtils.isEmpty(version) || version == "???") {
            0
        } else if (version.contains(".")) {
            val parts = version.split("_")
            if (parts.size < 3) {
                0
            } else {
                // Digits are joined rather than weighted. For example, "x_y_V2.0" gives "2.0",
                // then 20, so the result is 10020.
                val dottedVersion = parts[2].substring(1)
                dottedVersion.replace(".", "").toInt() + 10000
            }
        } else {
            version.toInt()
        }
        // versionCode is stored as a string, and the device id comes from DateUtils.getEquipId
        // using the Bluetooth name and the MAC.
        val newDevice = DeviceBean(
            "Tribit",
            TimeUtils.getNowTime(),
            equipName,
            DateUtils.getEquipId(blueName, mac),
            versionCode.toString(),
            mac,
            "",
            "",
            1,
            3,
            0,
            0,
            true,
            "0",
            0,
            bleMac
        )
        var safeMac = mac
        // Separators are removed rather than rejected, so "AA/BB" becomes "AABB".
        if (mac.contains("/") || mac.contains("\\") || mac.contains(java.io.File.separator)) {
            LogUtils.e("Invalid MAC address format: $mac, contains path separator")
            safeMac = mac.replace("/", "").replace("\\", "").replace(java.io.File.separator, "")
        }
        if (safeMac.isNotEmpty()) {
            // Updates the rows whose mac column equals safeMac, or inserts a new row when none
            // match.
            newDevice.saveOrUpdate("mac=?", safeMac)
        } else {
            LogUtils.e("MAC address is empty after validation, skipping save")
        }
        // Posted even when the save was skipped, so observers always see the newly built device.
        localDevice.setValue(newDevice)
    }

    fun getDeviceList(lifecycle: LifecycleOwner) {
        try {
            // When offline, the cached product list is used if it has rows. An empty cache falls
            // through to the network request below.
            if (!NetworkUtils.isConnected()) {
                val localList = LitePal.findAll(ProductInfo::class.java)
                // Cleared first so that products missing from the new list do not linger in the
                // map.
                DateUtils.productInfos.clear()
                for (item in localList!!) {
                    // Each product is cached twice: as JSON in preferences under productName +
                    // "info", and in the DateUtils.productInfos map keyed by name.
                    SPUtils.getInstance().put(
                        item.productName + "info",
                        GsonUtils.toJson(item)
                    )
                    DateUtils.productInfos!!.put(
                        item.productName,
                        item
                    )
                    if (item.productName == "Tribit FlyBuds C1 Pro") {
                        LogUtils.d("a2设备id--- " + item.productId)
                    }
                }
                if (localList.size > 0) {
                    deviceListResult.setValue(localList)
                    return
                }
            }
            // Reached when online, or when offline with an empty cache.
            EasyHttp.get(lifecycle).api(DeviceDetail())
                .request(object : OnHttpListener<BaseData<List<ProductInfo>>> {
                    override fun onHttpSuccess(result: BaseData<List<ProductInfo>>) {
                        if (result.resp_code == 0) {
                            val list = result.datas
                            if (list != null) {
                                DateUtils.productInfos.clear()
                                // A failure part-way through leaves the caches partly filled, but
                                // the whole received list is still published below.
                                try {
                                    for (item in list) {
                                        SPUtils.getInstance().put(
                                            item.productName + "info",
                                            GsonUtils.toJson(item)
                                        )
                                        DateUtils.productInfos!!.put(
                                            item.productName,
                                            item
                                        )
                                        // Upserts the product row matched by productname, which
                                        // keeps the offline fallback current.
                                        item.saveOrUpdate("productname=?", item.productName)
                                        if (item.productName == "Tribit FlyBuds C1 Pro") {
                                            LogUtils.d("a2设备id--- ${item.productId}")
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                deviceListResult.setValue(list)
                                return
                            }
                        }
                        // Reached for nonzero codes or null data, and no list is published in that
                        // case.
                        if (result.resp_msg != null) {
                            ToastUtils.show(result.resp_msg)
                        }
                    }

                    override fun onHttpFail(e: Throwable) {
                        e.printStackTrace()
                        // Falls back to whatever products the database holds, which may be an
                        // empty list.
                        deviceListResult.setValue(LitePal.findAll(ProductInfo::class.java))
                    }
                })
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }
    /**
     * Alias of deviceListResult. The getter reads that field on each access, so declaring it after
     * this property causes no problem.
     */
    val deviceList: MutableLiveData<List<ProductInfo>>
        get() = deviceListResult

    val deviceListResult = MutableLiveData<List<ProductInfo>>()
    /** Loads the devices not marked as deleted from the local database. */
    fun localEquipList() {
        try {
            val mList = LitePal.where("isdel=?", "0").find(DeviceBean::class.java)
            // Both an empty result and a query exception publish an empty list, so observers
            // always receive a value.
            if (!mList.isEmpty()) {
                deviceResult.setValue(mList)
                return
            }
            deviceResult.setValue(ArrayList())
        } catch (e: Exception) {
            deviceResult.setValue(ArrayList())
        }
    }

    fun bts52Read(data: ReceiveData) {
        // Every packet resets the name, type 2 and the address, while the firmware and level
        // values remain from earlier packets.
        val receive = Bts52Util.getReceive(data.data)
        bts52Data.setName("Tribit StormBox Blast")
        bts52Data.setType(2)
        bts52Data.setBluetoothAddress(data.address)

        // Commands 6 and 80 are handled the same way. bts52Info is published only after a firmware
        // string from command 1 has been stored, so level packets that arrive before it are kept
        // but not shown.
        when (receive.command) {
            1 -> {
                bts52Data.setFwVersion(Bts52Util.payloadToString(receive));
            }

            6 -> {
                bts52Data.setLeft(Bts52Util.payloadToState(receive).toString());
                if (bts52Data.getFwVersion() != null && bts52Data.getLeft() != null) {
                    bts52Data.setHasBatteryData(true)
                    bts52Info.setValue(bts52Data)
                }
            }

            80 -> {
                bts52Data.setLeft(Bts52Util.payloadToState(receive).toString())
                if (bts52Data.getFwVersion() != null && bts52Data.getLeft() != null) {
                    bts52Data.setHasBatteryData(true)
                    bts52Info.setValue(bts52Data)
                }
            }

            8 -> {

                // Command 8 bypasses bts52Data and publishes the decoded value straight to
                // batteryState.
                batteryState.setValue(Bts52Util.payloadToState(receive))
            }
        }
    }

    /**
     * Decodes packets the same way as bts52Read and differs only in the name written into
     * bts52Data.
     */
    fun bts56Read(data: ReceiveData) {
        val receive = Bts52Util.getReceive(data.data)
        bts52Data.setName("Tribit StormBox Blast 2")
        bts52Data.setType(2)
        bts52Data.setBluetoothAddress(data.address)

        when (receive.command) {
            1 -> {
                bts52Data.setFwVersion(Bts52Util.payloadToString(receive));
            }

            6 -> {
                bts52Data.setLeft(Bts52Util.payloadToState(receive).toString());
                if (bts52Data.getFwVersion() != null && bts52Data.getLeft() != null) {
                    bts52Data.setHasBatteryData(true)
                    bts52Info.setValue(bts52Data)
                }
            }

            80 -> {
                bts52Data.setLeft(Bts52Util.payloadToState(receive).toString())
                if (bts52Data.getFwVersion() != null && bts52Data.getLeft() != null) {
                    bts52Data.setHasBatteryData(true)
                    bts52Info.setValue(bts52Data)
                }
            }

            8 -> {
                batteryState.setValue(Bts52Util.payloadToState(receive))
            }
        }
    }

    /**
     * Only connection changes and received data are acted on; adapter and discovery events are
     * ignored.
     */
    private val btEventCallback: OnBTEventCallback = object : OnBTEventCallback() {
        override fun onAdapterChange(enable: Boolean) {
        }

        override fun onDiscoveryChange(discovery: Boolean, state: Int) {
        }

        override fun onDiscovery(device: BluetoothDevice?, scanInfo: BleScanInfo?) {
        }

        override fun onDeviceConnection(device: BluetoothDevice?, index: Int, state: Int) {
            // The raw state is converted by AppUtil.changeConnectStatus before it reaches
            // otaConnectionMLD.
            otaConnectionMLD.setValue(
                DeviceConnection(
                    device, AppUtil.changeConnectStatus(state)
                )
            )
        }

        override fun onReceiveData(device: BluetoothDevice?, index: Int, uuid: UUID?, data: ByteArray?) {
            super.onReceiveData(device, index, uuid, data)
            if (data != null) {
                // Address and name are stored before posting, so receiveData observers can read
                // which device sent the bytes. A null device with non-null data throws here.
                address = device!!.address
                receiveName = device.name
                receiveData.setValue(data)
            }
        }
    }

    val otaConnectionMLD = MutableLiveData<DeviceConnection>()
    val otaStateMLD = MutableLiveData<Any>()
    val receiveData = MutableLiveData<ByteArray?>()
    val batteryState = MutableLiveData<Int>()
    /**
     * Empty until the first data packet arrives, and updateInformation uses it as the earbudsType
     * key.
     */
    var address: String = ""
    var receiveName: String = ""
    /**
     * Holds 0 after any device list reply and 1 after a transport failure.
     */
    val netTiemout = MutableLiveData<Int>()
    /**
     * Set to true only by a successful unbind reply.
     */
    val deviceDelete = MutableLiveData<Boolean>()
    /**
     * Holds the last device built by equipSynch, whether or not it was saved.
     */
    val localDevice = MutableLiveData<DeviceBean>()
}
