/*
 * Holds the main screen's state as LiveData and drives both the network and Bluetooth work behind
 * it. Network methods send EasyHttp requests whose listeners, defined here or in the separate
 * callback classes, write results into fields such as deviceResult, deviceListResult and
 * updateResult, using LitePal and SPUtils as an offline cache. Bluetooth bytes arrive through
 * btEventCallback, which records address and receiveName before publishing them. updateInformation
 * and the bts52Read/bts56Read parsers fill InformationViewData objects and publish them only once
 * enough fields are present. Repository-driven updates reach updateInformation and updateVersions
 * only after setObserver has initialized the repository and registered its observers.
 */
package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.GetRequest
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
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.model.CheckAppVersion
import com.obvomex.tribit.http.model.CheckToken
import com.obvomex.tribit.http.model.DeviceDetail
import com.obvomex.tribit.http.model.EmailLogin
import com.obvomex.tribit.http.model.GetAllDevices
import com.obvomex.tribit.http.model.VistitorLogin
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback
import com.obvomex.tribit.tool.ota.bean.BluetoothViewModel
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo
import com.obvomex.tribit.utils.AppUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils

import java.util.HashMap
import java.util.UUID

import org.litepal.LitePal

class ViewModelMainNew : BluetoothViewModel() {

    /**
     * Set to true by checkToken and loginGuest. It is set back to false when the token is found
     * invalid, when login succeeds, when a guest login reply or failure arrives, or when the token
     * check fails.
     */
    var isCheck = false

    // 评价
    val ratingContent = MutableLiveData<String>()

    // 升级是否有更新
    val updateResult = MutableLiveData<LastUpgradeInfo>()

    val codeResult = MutableLiveData<Any>()

    /**
     * Read once when the view model is built, so a later change to "save_email" is not seen by
     * checkToken or login.
     */
    val email = SPUtils.getInstance().getString("save_email")

    /**
     * The device model, sent with the token check and with both kinds of login.
     */
    private val mobModel: String = Build.MODEL

    val enable = MutableLiveData(false)

    // 设备列表
    val deviceResult = MutableLiveData<List<DeviceBean>>()
    // 保存设备同步结果
    val deviceSave = MutableLiveData<DeviceSynchBean>()

    // 蓝牙连接部分--------------------------------------------------------------------------------------------
    private val repository = DeviceInformationRepositoryImpl()

    // 连接
    private val connection = ConnectionRepositoryImpl()

    // 发现
    private val discovery = DiscoveryRepositoryImpl()

    val mViewData = MutableLiveData<ConnectionViewData>()

    private val mLiveData = MutableLiveData<InformationViewData>()

    /**
     * A single instance mutated in place and republished, so observers of mLiveData always receive
     * the same object with its latest fields.
     */
    private var mData = InformationViewData()

    /**
     * Shared by bts52Read and bts56Read. Fields persist across packets, so a firmware version from
     * an earlier packet is still present when a later battery packet arrives.
     */
    private var bts52Data = InformationViewData()

    val bts52Info = MutableLiveData<InformationViewData>()

    // 播放状态
    val playState = MutableLiveData<Any>()

    // 产品库
    val deviceListResult = MutableLiveData<List<ProductInfo>>()

    val deviceDelete = MutableLiveData<Boolean>()

    val localDevice = MutableLiveData<Any>()

    // 网络超时状态
    val netTiemout = MutableLiveData<Int>()

    val otaConnectionMLD = MutableLiveData<DeviceConnection>()
    val otaStateMLD = MutableLiveData<Any>()
    /**
     * Raw bytes from onReceiveData; address and receiveName are updated just before each new
     * value.
     */
    val receiveData = MutableLiveData<ByteArray>()

    // 电量
    val batteryState = MutableLiveData<Int>()

    // 设置观察者
    fun setObserver( owner: LifecycleOwner,dataObserver: Observer<InformationViewData>) {
        // 设置观察者
        mLiveData.observe(owner, dataObserver)
        // 初始化仓库
        repository.init()

        // Versions are only stored into mData; they become visible the next time
        // notifyDataObserver publishes.
        val versionObserver = Observer<Versions> { t ->
            // 更新版本
            updateVersions(t)
        }
        repository.observeVersions(owner, versionObserver)

        // Repository information goes through updateInformation, which may publish mData to the
        // observer registered above.
        val informationObserver = Observer<DeviceInformation> { t ->

            updateInformation(t)
        }
        repository.observeInformation(owner, informationObserver)
    }

    fun setConnection( owner: LifecycleOwner, dataObserver: Observer<ConnectionViewData>) {
        // 设置观察者
        mViewData.observe(owner, dataObserver)
    }

    /**
     * Copies repository information into mData and publishes it only while the classic Bluetooth
     * link to address is up. Null input is ignored.
     */
    fun updateInformation( information: DeviceInformation?) {
        if (information == null) {
            return
        }

        LogUtils.d( "更新设备信息 " + GsonUtils.toJson(information))
        // 更新信息 L+R
        val hasVisualData: Boolean = information.serialNumber != null || information.variantName != null
        val hasComplementaryData: Boolean = information.fwVersion != null

        mData.setHasComplementaryData(hasVisualData && hasComplementaryData)
        mData.setVariantName( information.variantName)
        mData.setSerialNumber( information.serialNumber)
        mData.setSerialNumberLeft( information.serialNumberLeft)
        mData.setSerialNumberRight( information.serialNumberRight)
        mData.left = information.left
        mData.right = information.right
        mData.fwVersion = information.fwVersion
        // Charging is true only for the PLUGGED status; every other charger status counts as not
        // charging.
        mData.setCharging( information.chargerStatus == ChargerStatus.PLUGGED)
        mData.setType(3)

        // Keyed by address, which is whatever onReceiveData stored last, not an address taken from
        // information.
        UpdateUtils.earbudsType[address] = 3

        mData.fwVersion?.let {
            // The type becomes 4 whenever the firmware string contains "-1". For example,
            // "2.0.1-1" gives 4 and "2.0.1" stays 3; the same value is mirrored into
            // UpdateUtils.earbudsType.
            if (it.contains("-1")) {
                mData.setType(4)
                UpdateUtils.earbudsType[address] = 4
            }
        }

        mData.bluetoothAddress = address
        mData.name = receiveName
        // When the classic link is not connected, mData is still updated but observers are not
        // told.
        if (BlueToothReceiver.isConnectClassicBT(mData.bluetoothAddress)) {
            notifyDataObserver()
        }
    }

    fun updateVersions( versions: Versions?) {

        // 不为空
        val notNull = versions != null
        if (!notNull) {
            return
        }

        mData.setApplicationVersion( versions!!.application)
        mData.setGaiaVersion( versions.gaia)
    }

    /**
     * Publishes mData when either flag holds. hasBatteryData needs all of fwVersion, left, right,
     * name and bluetoothAddress to be non-null; missing just one, for example right, leaves it
     * false.
     */
    fun notifyDataObserver() {
        LogUtils.d( "notifyDataObserver  " + GsonUtils.toJson(mData))
        mData.hasBatteryData = mData.fwVersion != null
                && mData.left != null
                && mData.right != null
                && mData.name != null
                && mData.bluetoothAddress != null
        if (mData.hasBatteryData || mData.hasComplementaryData) {
            mLiveData.value = mData
        }
    }

    // 先查询本地设备列表
     fun queryEquipList( lifecycleOwner: LifecycleOwner) {
        // 先本地
        localEquipList()
    }

    /**
     * Reads device rows whose isdel is "0", newest lasttime first. No rows, or any database error,
     * yields an empty list, so deviceResult always receives a value.
     */
    fun localEquipList() {
        try {
            val equipList : MutableList<DeviceBean> =
                LitePal.where("isdel=?", "0").order("lasttime desc")
                    .find(DeviceBean::class.java)
            if (equipList.isNotEmpty()) {
                // 本地
                deviceResult.value = equipList
            } else {
                deviceResult.value = ArrayList()
            }

        } catch (e: Exception) {
            deviceResult.value = ArrayList()
            e.printStackTrace()
        }
    }

    /*
    *下载产品库
    * */
    fun getDeviceList( lifecycle: LifecycleOwner) {
        // Offline, products come from the database. If the database is empty, execution falls
        // through and the request below is still sent even without a network.
        try {
            // 无网络获取本地的数据
            if (!NetworkUtils.isConnected()) {
                val list = LitePal.findAll(ProductInfo::class.java)

                // The map is cleared before the rebuild so products no longer stored do not
                // linger.
                DateUtils.productInfos.clear()

                for (productInfo in list) {
                    // Each product is also cached as JSON under its name plus "info"; for example,
                    // a product named "X" is stored under "Xinfo".
                    SPUtils.getInstance()
                        .put(productInfo.productName + "info", GsonUtils.toJson(productInfo))
                    DateUtils.productInfos[productInfo.productName] = productInfo
                    if(productInfo.productName == "Tribit FlyBuds C1 Pro"){
                        LogUtils.d("a2设备id--- ${productInfo.productId}" )
                    }
                }
                if (list.isNotEmpty()) {
                    deviceListResult.value = list
                    return
                }
            }
            val equipEasyHttp: GetRequest = EasyHttp.get(lifecycle).api(DeviceDetail())

            equipEasyHttp.request(object : OnHttpListener<BaseData<List<ProductInfo>>> {
                override fun onHttpSuccess(result: BaseData<List<ProductInfo>> ) {
                    result.let {
                        if (it.resp_code == 0 && it.datas != null) {
                            val list = it.datas!!
                            // Cleared before the loop. If saving throws partway, the map holds
                            // only the products handled so far, while deviceListResult below still
                            // receives the whole list.
                            DateUtils.productInfos.clear()

                            // 本地保存
                            try {
                                for (productInfo in list) {
                                    // The selection and product name are spread into saveOrUpdate,
                                    // which updates the row with a matching productname or inserts
                                    // a new one.
                                    val dParam: Array<String?> = arrayOf("productname=?",productInfo.productName)
                                    SPUtils.getInstance().put(
                                        productInfo.productName + "info",
                                        GsonUtils.toJson(productInfo)
                                    )

                                    DateUtils.productInfos[productInfo.productName] = productInfo

                                    productInfo.saveOrUpdate(*dParam)

                                    if(productInfo.productName == "Tribit FlyBuds C1 Pro"){
                                        LogUtils.d("a2设备id--- ${productInfo.productId}" )
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            deviceListResult.value = list
                        } else {
                            val msg: String? = it.resp_msg
                            if (msg != null) ToastUtils.show(msg)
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

    /**
     * 设备名字
     */
    var receiveName = ""

    var address = ""

    /**
     * Decodes one packet with Bts52Util.getReceive and dispatches on its command. Command 1 stores
     * the firmware string; 8 publishes batteryState; 19 and 83 publish playState; 6 and 80 store
     * the level in left.
     */
    fun bts52Read(data: ReceiveData) {
        val payload = Bts52Util.getReceive(data.data)
        bts52Data.name = "Tribit StormBox Blast"
        bts52Data.setType(2)
        bts52Data.bluetoothAddress = data.address

        when (payload.command) {
            1 -> {
                bts52Data.fwVersion = Bts52Util.payloadToString(payload)
            }
            8 -> {
                batteryState.value = Bts52Util.payloadToState(payload)
            }
            19 -> {
                playState.value = Bts52Util.payloadToState(payload)
            }
            83 -> {
                playState.value = Bts52Util.payloadToState(payload)
            }

            // left is never null once set here, so publishing depends only on whether a command 1
            // packet has arrived earlier. A 6 followed by a 1 publishes nothing until the next 6
            // or 80.
            6, 80 -> {
                bts52Data.left = Bts52Util.payloadToState(payload).toString()

                // 固件版本与 left 均不为空时才显示设备
                if(bts52Data.fwVersion != null && bts52Data.left != null){
                    bts52Data.hasBatteryData = true
                    bts52Info.value = bts52Data
                }
            }
        }
    }

    /**
     * Behaves like bts52Read but takes the device name as a parameter and logs play-state packets.
     * It writes the same bts52Data, so packets from both methods mix into one object.
     */
    fun bts56Read(data: ReceiveData, name: String = "Tribit StormBox Blast 2") {

        val value = data.data

        val payload = Bts52Util.getReceive(value)
        bts52Data.name = name
        bts52Data.setType(2)
        bts52Data.bluetoothAddress = data.address

        when (payload.command) {
            1 -> {
                bts52Data.fwVersion = Bts52Util.payloadToString(payload)
            }
            8 -> {
                batteryState.value = Bts52Util.payloadToState(payload)
            }
            19 -> {
                LogUtils.d("播放状态 查询")
                playState.value = Bts52Util.payloadToState(payload)
            }
            83 -> {
                LogUtils.d("播放状态 上报")
                playState.value = Bts52Util.payloadToState(payload)
            }

            // As in bts52Read, the device is published on the first 6 or 80 packet after a
            // firmware version has been stored.
            6, 80 -> {
                bts52Data.left = Bts52Util.payloadToState(payload).toString()

                // 固件版本与 left 均不为空时才显示设备
                if(bts52Data.fwVersion != null && bts52Data.left != null){
                    bts52Data.hasBatteryData = true
                    bts52Info.value = bts52Data
                }
            }
        }
    }

    /**
     * Asks the server for the latest app version and publishes lastUpgradeInfo to updateResult
     * when a prompt is due. Without a network it returns silently.
     */
    fun checkUpdate( lifecycle: LifecycleOwner, packageName: String) {
        if (!NetworkUtils.isConnected()) {
            return
        }
        try {
            val equipEasyHttp: GetRequest = EasyHttp.get(lifecycle).api(
                CheckAppVersion(
                    0,
                    AppUtils.getAppVersionCode(),
                    packageName,
                    DateUtils.getChannelName(),
                    "Tribit"
                )
            )
            equipEasyHttp.request(object :
                OnHttpListener<BaseData<AppVersionBean>> {
                override fun onHttpSuccess(result: BaseData<AppVersionBean> ) {
                    var chek = false
                    // Reset before UpdateUtils.needUpdate runs on the new data.
                    UpdateUtils.hasNewVersion = false
                    if (result.resp_code == 0 && result.datas != null) {
                        val needUpdate = UpdateUtils.needUpdate(result.datas!!)

                        // A missing lastUpgradeInfo or period counts as 0, which takes the else
                        // branch, so the result follows needUpdate alone.
                        val upgradeCheAllcPeriod = result.datas!!.lastUpgradeInfo?.upgradeCheckPeriod?:0
                        when (upgradeCheAllcPeriod) {
                                1 -> {
                                    // 24小时检查一次
                                    val lastCheckUpgradeTime =
                                        SPUtils.getInstance().getLong("app_last_update_check", 0)
                                    // The window is 86,400,000 ms. With period 1, a last check 10
                                    // hours ago gives no prompt; 25 hours ago with an update
                                    // needed stores the current time and prompts.
                                    if (!needUpdate || System.currentTimeMillis() - lastCheckUpgradeTime <= 24 * 60 * 60 * 1000) {
                                        chek = false
                                    } else {
                                        SPUtils.getInstance().put(
                                            "app_last_update_check",
                                            System.currentTimeMillis()
                                        )
                                        chek = true
                                    }
                                }
                                // The window is 604,800,000 ms, which still fits in Int
                                // arithmetic. The stored timestamp is shared with period 1, and it
                                // is only written when a prompt is shown.
                                3 -> {
                                    // 7天检查一次
                                    val lastCheckUpgradeTime =
                                        SPUtils.getInstance().getLong("app_last_update_check", 0)
                                    if (!needUpdate || System.currentTimeMillis() - lastCheckUpgradeTime <= 7 * 24 * 60 * 60 * 1000) {
                                        chek = false
                                    } else {
                                        SPUtils.getInstance().put(
                                            "app_last_update_check",
                                            System.currentTimeMillis()
                                        )
                                        chek = true
                                    }
                                }
                                else -> chek = needUpdate
                            }
                        // Even when chek is true, updateResult is set only if lastUpgradeInfo is
                        // present.
                        if (chek) {
                            val lastUpgradeInfo = result.datas?.lastUpgradeInfo
                            lastUpgradeInfo?.let {
                                updateResult.value = it
                            }
                        }
                     }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    DialogManager.dismissAllDialog()
                }
            })
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * 查询支持的设备列表
     */
    fun querySupportDevices( lifecycleOwner: LifecycleOwner) {
        // Offline, the list is loaded from the database, and an empty result leaves
        // DateUtils.suportDevices unchanged. Online, QuerySupportDevicesCallback handles the
        // reply, so results go to DateUtils rather than to any LiveData here.
        try {
            if (!NetworkUtils.isConnected()) {
                val list = LitePal.findAll(SupportInfo::class.java)
                if (!list.isEmpty()) {
                    DateUtils.suportDevices.clear()
                    DateUtils.suportDevices.addAll(list)
                }
                return
            }
            val getAllDevices: GetRequest = EasyHttp.get(lifecycleOwner).api(GetAllDevices())
            getAllDevices.request(QuerySupportDevicesCallback())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  check 失效token
     */
    fun checkToken( lifecycleOwner: LifecycleOwner) {
        // Sends the saved email, the device model and the stored access token, or an empty string
        // when no token exists. A nonzero resp_code does nothing, and isCheck stays true.
        isCheck = true
        val token = AccountTokenManager.getInstance().accountToken
        val accessToken: String = if (token != null) token.access_token else ""
        EasyHttp.post(lifecycleOwner).api(CheckToken(email,mobModel,accessToken))
            .request( object :
                OnHttpListener<BaseData<Boolean>> {
                override fun onHttpSuccess(result: BaseData<Boolean>) {
                    DialogManager.dismissLastDialog()
                    result.let {
                        if (it.resp_code == 0){
                            val datas = it.datas
                            // true失效
                            if (datas!!) {
                                isCheck = false
                                SPUtils.getInstance().put("other_login", true)
                                val loginIntent = Intent(ActivityUtils.getTopActivity(), LoginActivity::class.java)
                                // Clearing the task removes the current screens, so the user
                                // cannot navigate back past the login screen.
                                loginIntent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
                                ActivityUtils.startActivity(loginIntent)
                            } else {
                                SPUtils.getInstance().put("other_login", false)
                                login(lifecycleOwner)
                            }
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    isCheck = false
                }

            })
    }

    // 邮箱账号登录
    fun login( lifecycleOwner: LifecycleOwner) {
        val apiLang = SPUtils.getInstance().getString("api_lang")
        // api登录
        val tokenWord = SPUtils.getInstance().getString("token_word")
        // The password is the Base64-decoded content of "token_word"; SPUtils supplies the stored
        // string.
        var passWord = String(Base64.decode(tokenWord.toByteArray(), Base64.DEFAULT))
        EasyHttp.post(lifecycleOwner).api(
            EmailLogin(
                "password",
                "Tribit",  "Tribit", email,
                passWord, apiLang, mobModel
            )
        )
            .request(object : OnHttpListener<BaseData<LoginBean>> {
                override fun onHttpSuccess(result: BaseData<LoginBean> ) {
                    DialogManager.dismissLastDialog()
                    result.let {
                        if (it.resp_code == 0 && it.datas != null) {
                            isCheck = false
                            val loginBean = it.datas!!
                            // Converts expires_in seconds to milliseconds and adds them to the
                            // current time. For example, 7200 gives an expiry 7,200,000 ms from
                            // now, stored as "token_day".
                            val millis = (it.datas!!.expires_in * 1000).toLong()
                            SPUtils.getInstance().put(
                                "token_day",
                                TimeUtils.date2Millis(TimeUtils.getNowDate()) + millis
                            )
                            val accessToken = loginBean.access_token
                            if (accessToken != null) {
                                // The new token is installed in the request headers, in
                                // AccountTokenManager and under "app_token", in that order, but
                                // only when access_token is non-null.
                                easyConfig(accessToken)
                                AccountTokenManager.getInstance().insertOrUpdate(
                                    email,
                                    accessToken
                                )
                                SPUtils.getInstance().put(
                                    "app_token",
                                    accessToken
                                )
                            }
                        } else {
                            // An error reply records a sync point and leaves the stored token and
                            // isCheck untouched.
                            UpdateUtils.synchPoint("3210122")
                        }
                    }
                }


                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()

                    val message = e.message
                    if (message != null) {
                        HashMap<String, String>().put("reason", message)
                    }
                    UpdateUtils.synchPoint("3210112")
                }

            })
    }


    fun loginGuest( lifecycleOwner: LifecycleOwner) {
        isCheck = true
        // Uses the MAC address as the device identifier, falling back to the Android ID when it is
        // empty.
        var androidId: String? = DeviceUtils.getMacAddress()
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.getAndroidID()
        }
        val channelName: String = DateUtils.getChannelName()
        val appVersionName: String? = AppUtils.getAppVersionName()
        val androidBrand = "Android " + AppUtils.getOperSystem()
        val apiLang : String? = SPUtils.getInstance().getString("api_lang", "en_US")
        // If api_lang came back null, no request is sent and isCheck stays true.
        apiLang?.let {
            try {
                EasyHttp.post(lifecycleOwner)
                    .api(
                        VistitorLogin(
                            androidId!!, it, mobModel, channelName, appVersionName!!, androidBrand)
                    )
                    .request(object : OnHttpListener<BaseData<LoginBean>> {
                        override fun onHttpSuccess(result: BaseData<LoginBean>) {
                            DialogManager.dismissLastDialog()
                            // Cleared before the result is checked, so both accepted and rejected
                            // replies end the check.
                            isCheck = false
                            result.let {
                                    if (it.resp_code == 0 && it.datas != null) {
                                    val loginBean = it.datas!!

                                    // Tokens are stored only when the reply carries a username,
                                    // which also serves as the account key in AccountTokenManager.
                                    loginBean.username?.let {
                                        UpdateUtils.synchPoint("3210123")

                                        // 存储判断登录方式
                                        SPUtils.getInstance()
                                            .put("guest_token", loginBean.loginToken)
                                        SPUtils.getInstance()
                                            .put("login_type", "2")

                                        var token: String? = loginBean.loginToken
                                        if (token != null) {
                                            easyConfig(token)
                                            AccountTokenManager.getInstance().insertOrUpdate(
                                                it,
                                                token
                                            )
                                            SPUtils.getInstance()
                                                .put("app_token", token)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onHttpFail(e: Throwable) {
                            e.printStackTrace()
                            isCheck = false
                            UpdateUtils.synchPoint("3210112")
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }



    /**
     * Adds the bearer header to the shared EasyConfig, so every later EasyHttp request carries
     * this token.
     */
    private fun easyConfig(token: String): EasyConfig {
        return EasyConfig.getInstance()
            .addHeader("Authorization", "Bearer $token")
    }

    /**
     * Forwards connection changes to otaConnectionMLD through AppUtil.changeConnectStatus;
     * adapter, discovery-state and scan events are ignored.
     */
    val btEventCallback : OnBTEventCallback = object : OnBTEventCallback() {
        override fun onDeviceConnection( device: BluetoothDevice?, type: Int, status: Int) {
            otaConnectionMLD.value = DeviceConnection(device, AppUtil.changeConnectStatus(status))
        }

        override fun onAdapterChange(state: Boolean) {
        }

        override fun onDiscoveryChange(state: Boolean,scanType:Int) {
        }

        override fun onDiscovery( device: BluetoothDevice?, info: BleScanInfo?) {}

        override fun onReceiveData( device: BluetoothDevice?, type: Int, uuid: UUID?, bytes: ByteArray?) {
            super.onReceiveData(device, type, uuid, bytes)
            // Null payloads are dropped. Otherwise address and receiveName are stored before the
            // bytes are published, so code reacting to receiveData, such as updateInformation,
            // sees the sender of the same packet; a null device name becomes an empty string.
            if(bytes != null){
                address = device!!.address
                receiveName = device.name ?: ""
                receiveData.value = bytes
            }

        }
    }

}
