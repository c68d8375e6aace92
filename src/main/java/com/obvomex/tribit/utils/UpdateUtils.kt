/*
 * Collects app-wide helpers in one singleton: opening a store page, comparing the server version
 * code, deriving a BLE address and OTA UUIDs, loading device logos, and building report requests
 * that all end in postPoint. The sync functions read LitePal rows flagged needUpload and post them
 * with EasyHttp. Each success callback clears the flag and upserts or deletes the row, so a failed
 * request leaves the row for the next pass. State shared across calls lives in fields of this
 * object and in SPUtils keys such as save_email, login_type, app_language and device_info1.
 */
package com.obvomex.tribit.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.obvomex.bluetoothlib.toHexUpper
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.DeviceSynchBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.http.model.EqUpload
import com.obvomex.tribit.http.model.EquipSynch
import com.obvomex.tribit.http.model.EquipUnbind
import com.obvomex.tribit.http.model.SynchPoint
import com.obvomex.tribit.http.model.SynchPointDevice
import com.obvomex.tribit.modulecommon.webview.WebViewHelpActivity
import org.litepal.LitePal
import java.util.UUID

object UpdateUtils {

    var isSingle = false

    /**
     * 应用宝
     */
    fun launchAppDetail(context: Context, appPkg: String) {
        // Any failure, including no activity able to handle the intent, becomes the tips_problem
        // toast instead of propagating.
        try {
            // An empty package name returns before anything is opened.
            if (TextUtils.isEmpty(appPkg)) return
            // When the build channel equals this fixed name, the fixed web store page opens in
            // whatever app handles the https link; every other channel goes to Google Play.
            if (DateUtils.getChannelName() == "应用宝") {
                val uri = Uri.parse("https://sj.qq.com/appdetail/com.obvomex.tribit")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } else {
                goToGooglePlay(context)
            }
        } catch (e: Exception) {
            ToastUtils.show(ResourceUtils.getString(R.string.tips_problem))
        }
    }

    /**
     * 按渠道和机型查找应用商店并跳转到应用详情
     */
    fun launchAppDetailNew(context: Context, appPkg: String) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            // marketPkg is the store package to prefer. It starts at a default and is overridden
            // by the channel check first, then by device brand, so the channel wins when both
            // apply.
            var marketPkg = "com.tencent.android.qqdownloader"
            // Upper-casing the brand lets the comparison below match however the manufacturer
            // capitalises it.
            var upperCase = SystemUtil.getDeviceBrand().uppercase()
            if (DateUtils.getChannelName() == "华为") {
                marketPkg = "store://appgallery.huawei.com/app/detail?id="
            } else if (upperCase == "OPPO" || upperCase == "VIVO") {
                marketPkg = "com.oppo.market"
            }
            // The market scheme lets any installed store app resolve the intent; the query below
            // lists those apps.
            val uri = Uri.parse("market://details?id=$appPkg")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val packageManager: PackageManager = context.packageManager
            // Flag 0 adds no extra match filtering; each ResolveInfo names one installed activity
            // that can open the market link.
            val infos = packageManager.queryIntentActivities(marketIntent, 0)
            if (infos.size > 0) {
                for (i in infos.indices) {
                    val resolveInfo = infos[i]
                    val packageStr = resolveInfo.activityInfo.packageName
                    LogUtils.d("商店名称-- $packageStr")
                    // Only an exact, case-insensitive package match is launched, addressed by
                    // explicit component so no chooser appears.
                    if (packageStr.equals(marketPkg, ignoreCase = true)) {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.component = ComponentName(packageStr, resolveInfo.activityInfo.name)
                        context.startActivity(intent)
                        return
                    }
                }
            }
            // Reached when no installed store matched marketPkg; falls back to the language-based
            // choice in goToPlay.
            goToPlay(context)
        } catch (e: Exception) {
            ToastUtils.show(ResourceUtils.getString(R.string.tips_problem))
        }
    }

    /*
     跳转到谷歌商店
     */
    fun goToGooglePlay(context: Context) {
        try {
            val language = SPUtils.getInstance().getString("app_language", "zh")
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            //Android g家店   软件市场
            intent.setPackage("com.android.vending")
            // NEW_TASK lets this start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            //未安装软件市场会报错
            ToastUtils.show(ResourceUtils.getString(R.string.tips_problem))
        }
    }

    /*
     按语言跳转到应用宝或谷歌商店
     */
    fun goToPlay(context: Context) {
        try {
            // An unset app_language counts as zh, so a fresh install takes the web page branch.
            val language = SPUtils.getInstance().getString("app_language", "zh")
            var uri: Uri? = null
            if (language == "zh") {
                uri = Uri.parse("https://sj.qq.com/appdetail/com.obvomex.tribit")
            } else {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Only the Play Store link is pinned to its app; the zh web link stays open to any
            // browser.
            if (language != "zh") {
                //Android g家店   软件市场
                intent.setPackage("com.android.vending")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            //未安装软件市场会报错
            ToastUtils.show(ResourceUtils.getString(R.string.tips_problem))
        }
    }


    /**
     * Holds the outcome of the latest needUpdate call so other code can read it without the
     * AppVersionBean; it stays false until needUpdate runs.
     */
    var hasNewVersion = false

    /**
     * 是否需要更新
     */
    fun needUpdate(appVersion: AppVersionBean): Boolean {
        val last_upgrade_info = appVersion.lastUpgradeInfo
        // A missing lastUpgradeInfo yields 0, which is never newer than a positive installed code.
        // For example, server 120 against installed 118 returns true and sets hasNewVersion.
        val version = last_upgrade_info?.versionCode ?: 0
        val currentVersion = AppUtils.getAppVersionCode()
        hasNewVersion = version > currentVersion
        return version > currentVersion
    }

    /**
     * 构建成蓝牙地址
     */
    fun bts52BleMac(mac: String): String {
        // Expects a MAC in XX:YY:... form. The first two characters are read as one hex byte and
        // everything from index 3 on is kept unchanged; shorter or non-hex input throws.
        val lastTo5 = mac.substring(3)
        val firTo3 = mac.substring(0, 2)
        val decimal = Integer.valueOf(firTo3, 16)
        // Inverts the first byte and forces its top two bits on. For example, 0x12 inverts to low
        // byte 0xED and OR 0xC0 keeps 0xED, so 12:34:56:78:9A:BC becomes ED:34:56:78:9A:BC; 0xC0
        // gives 0x3F, then 0xFF.
        val xor = decimal.inv() or 0xc0
        // With eight hex digits requested for a negative int, substring(6) keeps the last two
        // digits, the low byte.
        val hex = xor.toHexUpper(8).substring(6)
        return "$hex:$lastTo5"

    }

    /**
     * Bts52的UUID
     */
    fun bts52OtaUuid(): HashMap<String, UUID> {
        // Builds a fresh map on each call, with the service, read and write characteristic UUIDs
        // under fixed key strings that callers use for lookup.
        val hashMap = HashMap<String, UUID>()
        hashMap["keyServiceUUID"] = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1")
        hashMap["keyReadCharacteristicUUID"] = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1")
        hashMap["keyWriteCharacteristicUUID"] = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1")
        return hashMap
    }

    /**
     * earbudsType and apsDevices are shared mutable maps on the singleton and start empty; nothing
     * in this object adds to them.
     */
    val earbudsType = HashMap<String, Any>()

    // APS设备
    val apsDevices = HashMap<String, Any>()

    fun deviceImage(context: Context, blueName: String, ivLogo: ImageView) {
        // Product info is cached per device as JSON under the Bluetooth name plus the suffix info.
        val productJson = SPUtils.getInstance().getString(blueName + "info")
        if (TextUtils.isEmpty(productJson)) {
            // With no cached info, the launcher icon is shown and parsing is skipped.
            ivLogo.setImageResource(R.mipmap.ic_launcher)
            return
        }
        try {
            val productInfo = GsonUtils.fromJson(productJson, ProductInfo::class.java)
            GlideUtils.setImage(context, productInfo.productLogo, ivLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun synchPoint(reportSite: String, deviceName: String? = "") {
        // Offline calls are dropped, not queued; the same check opens every report function below.
        if (!NetworkUtils.isConnected()) {
            return
        }
        val versionName = SystemUtil.getVersionName(TribitApp.instance)
        // The saved login email serves as the user id in every report.
        var userId = SPUtils.getInstance().getString("save_email")
        var synchPoint: IRequestApi
        // TextUtils.isEmpty treats null as empty, so the else branch always has a non-null
        // deviceName and the !! below holds.
        if (TextUtils.isEmpty(deviceName)) {
            synchPoint = SynchPoint(reportSite, versionName, userId)
        } else {
            val hashMap = HashMap<String, String>()
            hashMap["deviceName"] = deviceName!!
            if (SConfig.IS_TEST) {
                synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
            } else {
                synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
            }
        }
        // Every report variant in this object funnels into postPoint.
        postPoint(synchPoint)

    }

    /**
     * Unlike synchPoint, this always builds a SynchPointDevice, with the device name read from
     * storage instead of passed in.
     */
    fun synchPointData(reportSite: String, totalCustomEQ: Int = -1, feedBack: String = "") {
        if (!NetworkUtils.isConnected()) {
            return
        }
        val versionName = SystemUtil.getVersionName(TribitApp.instance)
        var userId = SPUtils.getInstance().getString("save_email")
        var userType = SPUtils.getInstance().getString("login_type")
        // Any login_type other than "2", including an unset one, becomes user type "1".
        userType = if (userType == "2") "2" else "1"
        var deviceName = ""
        // The device name comes from the device_info1 JSON; an empty value leaves it as an empty
        // string, and Gson parse errors are not caught here.
        SPUtils.getInstance().getString("device_info1", "").let {
            if (!TextUtils.isEmpty(it)) {
                val deviceInfo = GsonUtils.fromJson(it, DeviceInfo::class.java)
                deviceName = deviceInfo.blueName
            }
        }

        val hashMap = HashMap<String, String>()
        hashMap["deviceName"] = deviceName
        hashMap["userType"] = userType
        if (!TextUtils.isEmpty(feedBack)) {
            hashMap["feedbackContent"] = feedBack
        }
        // -1 is the default meaning no count was given; 0 and above are included.
        if (totalCustomEQ > -1) {
            hashMap["totalCustomEQ"] = totalCustomEQ.toString()
        }
        val synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        postPoint(synchPoint)
    }

    /**
     * @param reportSite  站点
     * @param deviceName  设备名称
     * @param EQType  当前均衡器类型
     * @param eqName  当前均衡器名称
     * @param clickSource  点击来源
     */
    fun synchPointEq(reportSite: String, deviceName: String = "", EQType: Int = 0, eqName: String = "", clickSource: Int = 0) {
        if (!NetworkUtils.isConnected()) {
            return
        }
        val versionName = SystemUtil.getVersionName(TribitApp.instance)
        var userId = SPUtils.getInstance().getString("save_email")
        var userType = SPUtils.getInstance().getString("login_type")
        userType = if (userType == "2") "2" else "1"

        val hashMap = HashMap<String, String>()
        hashMap["deviceName"] = deviceName
        hashMap["userType"] = userType
        // EQType and clickSource default to 0 and are added only when positive; eqName is added
        // only when non-empty.
        if (EQType > 0) {
            hashMap["EQType"] = EQType.toString()
        }
        if (!TextUtils.isEmpty(eqName)) {
            hashMap["EQName"] = eqName
        }
        if (clickSource > 0) {
            hashMap["clickSource"] = clickSource.toString()
        }
        var synchPoint: IRequestApi
        if (SConfig.IS_TEST) {
            synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        } else {
            synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        }
        postPoint(synchPoint)
    }

    /**
     * 切换均衡器列表
     * currentEQlistType:当前均衡器列表类型
     */
    fun synchPointEqList(reportSite: String, currentEQlistType: Int) {
        if (!NetworkUtils.isConnected()) {
            return
        }
        val versionName = SystemUtil.getVersionName(TribitApp.instance)
        var userId = SPUtils.getInstance().getString("save_email")
        var userType = SPUtils.getInstance().getString("login_type")
        userType = if (userType == "2") "2" else "1"
        var deviceName = ""
        SPUtils.getInstance().getString("device_info1", "").let {
            if (!TextUtils.isEmpty(it)) {
                val deviceInfo = GsonUtils.fromJson(it, DeviceInfo::class.java)
                deviceName = deviceInfo.blueName
            }
        }
        val hashMap = HashMap<String, String>()
        hashMap["deviceName"] = deviceName
        hashMap["userType"] = userType
        // A non-positive list type is left out of the map.
        if (currentEQlistType > 0) {
            hashMap["currentEQlistType"] = currentEQlistType.toString()
        }
        var synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        postPoint(synchPoint)
    }

    /**
     * 创建均衡器
     */
    fun synchPointEqCreate(reportSite: String, eqName: String = "") {
        if (!NetworkUtils.isConnected()) {
            return
        }
        val versionName = SystemUtil.getVersionName(TribitApp.instance)
        var userId = SPUtils.getInstance().getString("save_email")
        var userType = SPUtils.getInstance().getString("login_type")
        userType = if (userType == "2") "2" else "1"
        var deviceName = ""
        SPUtils.getInstance().getString("device_info1", "").let {
            val deviceInfo: DeviceInfo
            if (!TextUtils.isEmpty(it)) {
                deviceInfo = GsonUtils.fromJson(it, DeviceInfo::class.java)
                deviceName = deviceInfo.blueName
            }
        }
        val hashMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(eqName)) {
            hashMap["EQName"] = eqName
        }
        var synchPoint: IRequestApi
        if (SConfig.IS_TEST) {
            synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        } else {
            synchPoint = SynchPointDevice(reportSite, versionName, userId, deviceName)
        }
        postPoint(synchPoint)
    }

    /**
     * 打点上报（暂未实现）
     */
    fun postPoint(api: IRequestApi) {
    }

    /**
     * 重启app
     */
    fun restartApp(context: Context) {
        // getLaunchIntentForPackage returns null when the app has no launcher activity, so the !!
        // below throws in that case.
        val launchIntent = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
        // CLEAR_TOP closes activities above an existing launcher activity in the task instead of
        // stacking a second copy.
        launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(launchIntent)
    }

    /**
     * 打开设备帮助页面
     */
    fun goDeviceHelp(deviceName: String, supports: ArrayList<SupportBean>) {
        // Reports the help-page event before any page is chosen.
        synchPoint("321034")

        // Unlike the store helpers, an unset language defaults to en here.
        val language = SPUtils.getInstance().getString("app_language", "en")
        if (supports.isEmpty()) {
            // With no support entries, the page comes from a fixed help site. Its host depends on
            // SConfig.IS_TEST and its path is the zh or en folder.
            val urlFirst =
                if (SConfig.IS_TEST) "https://test-help.example/" else "https://help.example/"
            if (language == "zh") {
                WebViewHelpActivity.startWithUrl(
                    deviceName,
                    "${urlFirst}tribit_help_zh/"
                )
            } else {
                WebViewHelpActivity.startWithUrl(
                    deviceName,
                    "${urlFirst}tribit_help_en/"
                )
            }
            return
        }
        var selectUrl = ""
        var enUrl = ""
        // When several entries match, the last one wins for both selectUrl and enUrl. For example,
        // language de with entries for zh and en opens the en faqUrl; if no entry has an en URL
        // either, an empty URL is passed on.
        supports.forEach {
            if (it.lang == language && !TextUtils.isEmpty(it.faqUrl)) {
                selectUrl = it.faqUrl!!
            }
            if (it.lang == "en" && !TextUtils.isEmpty(it.faqUrl)) {
                enUrl = it.faqUrl!!
            }
        }
        if (TextUtils.isEmpty(selectUrl)) {
            selectUrl = enUrl
        }
        WebViewHelpActivity.startWithUrl(deviceName, selectUrl)
    }

    /**
     * 同步本地设备到服务器
     */
    fun syncDeviceList() {
        try {
            // Loads every stored device; only those flagged needUpload are sent.
            val localDeviceBeans = LitePal.findAll(DeviceBean::class.java)
            if (localDeviceBeans.isNotEmpty()) {
                localDeviceBeans.forEach { deviceBean ->
                    if (deviceBean.needUpload) {
                        // isDel "1" marks a device removed locally, which is unbound on the server
                        // instead of synchronised.
                        if (deviceBean.isDel == "1") {
                            deleteDevice(deviceBean)
                        } else {
                            syncDevice(deviceBean)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Requests run asynchronously, so this catch covers only the database read and request
            // dispatch, not the callbacks.
            e.printStackTrace()
        }
    }

    /**
     * 同步Eq到服务器
     */
    fun syncDeviceEqinfo() {
        try {
            val allEQInfo = LitePal.findAll(EqualizerBean::class.java)
            if (allEQInfo.size > 0) {
                allEQInfo.forEach { eqInfo ->
                    if (eqInfo.needUpload) {
                        // The product name is the part of equipId before the first underscore, or
                        // the whole id if it has none.
                        val name = eqInfo.equipId.split("_")[0]
                        postEqInfo(eqInfo, name, eqInfo.myId)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定设备操作
     */
    fun syncDevice(device: DeviceBean) {
        var userId = SPUtils.getInstance().getString("save_email")
        // The product id is looked up from the equipId prefix before the first underscore, as in
        // syncDeviceEqinfo.
        var equipSynch = EasyHttp.post(ApplicationLifecycle.getInstance()).api(
            EquipSynch(
                userId,
                device.equipName,
                device.equipId,
                device.firmwareVersion,
                device.mac,
                DateUtils.getProductId(device.equipId.split("_")[0]),
                SystemUtil.getSystemModel()
            )
        )
            .request(object : OnHttpListener<BaseData<DeviceSynchBean?>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean?>) {
                    try {
                        // Only resp_code 0 with non-null datas clears needUpload. Any other
                        // outcome leaves the row flagged, so the next syncDeviceList call sends it
                        // again.
                        if (result.resp_code == 0) {
                            val datas = result.datas
                            if (datas != null) {
                                device.needUpload = false
                                device.equipOnline = 1
                                // The upsert is keyed on mac, so the existing row is updated
                                // rather than duplicated.
                                var count = device.saveOrUpdate("mac=?", device.mac)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * 取消绑定设备操作
     */
    fun deleteDevice(device: DeviceBean) {
        var userId = SPUtils.getInstance().getString("save_email")
        var productId = device.equipId.split("_")[0]
        // Prefers the equipId from the in-memory bound-device map for this mac, then falls back to
        // DateUtils.getEquipId. The !! below requires one of them to yield a non-null value.
        val deviceBean = DateUtils.bindDevices.get(device.mac)
        var equipId: String? = null
        if (deviceBean != null) {
            equipId = deviceBean.equipId
        }
        if (TextUtils.isEmpty(equipId)) {
            equipId = DateUtils.getEquipId(productId, device.mac)
        }
        var api = EasyHttp.post(ApplicationLifecycle.getInstance()).api(
            EquipUnbind(
                userId,
                equipId!!,
                SystemUtil.getSystemModel()
            )
        )
            .request(object : OnHttpListener<BaseData<DeviceSynchBean?>> {
                override fun onHttpSuccess(result: BaseData<DeviceSynchBean?>) {
                    if (result.resp_code == 0) {
                        try {
                            // Every local row with this mac is deleted only after the server
                            // confirms with resp_code 0; otherwise the row stays marked for
                            // deletion for the next pass.
                            var count = LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.mac)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })

    }

    /**
     * 上传均衡器
     */
    fun postEqInfo(eqInfo: EqualizerBean, name: String, myId: String?) {
        try {
            // Stripping brackets and whitespace turns a list-style string into plain
            // comma-separated values; for example, "[20, 50, 100]" is sent as "20,50,100".
            var api = EasyHttp.post(ApplicationLifecycle.getInstance()).api(
                EqUpload(
                    eqInfo.userEmail,
                    eqInfo.mac,
                    eqInfo.customName,
                    eqInfo.equipId,
                    eqInfo.abscissa.replace("[", "").replace("]", "").replace("\\s".toRegex(), ""),
                    eqInfo.ordinate.replace("[", "").replace("]", "").replace("\\s".toRegex(), ""),
                    DateUtils.getProductId(name),
                    myId,
                    eqInfo.sort
                )
            )
                .request(object : OnHttpListener<BaseData<EqualizerBean>> {
                    override fun onHttpSuccess(result: BaseData<EqualizerBean>) {
                        val data = result.datas;
                        if (data != null) {
                            if (result.resp_code == 0) {
                                data.let {
                                    // Adopts the id returned by the server, so later uploads of
                                    // this preset carry it as myId.
                                    eqInfo.myId = it.myId
                                    eqInfo.needUpload = false
                                    // The upsert matches on custom name and mac together, so
                                    // presets with the same name on different devices stay
                                    // separate rows.
                                    val saveOrUpdate =
                                        eqInfo.saveOrUpdate(
                                            "customname=? and mac=?",
                                            eqInfo.customName,
                                            eqInfo.mac
                                        )
                                    LogUtils.d("Equalizer 同步成功 ${eqInfo.customName}  ${saveOrUpdate}")
                                }

                            }
                            // A non-zero resp_code with data returns silently and leaves
                            // needUpload set; only a null datas reaches the error log below.
                            return
                        }
                        LogUtils.e("Network request returned null result")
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
     * 将缓存文案中的占位符替换为格式化参数
     */
    fun replaceString() {
        val languageType = SPUtils.getInstance().getString("app_language", "zh")
        val loginWithText = SPUtils.getInstance().getString("tribit_login_with")
        if (!TextUtils.isEmpty(loginWithText)) {
            // ### in the downloaded text becomes the positional specifier %1$s for String.format.
            // For example, "Login with ###" is stored as "Login with %1$s"; replace changes every
            // occurrence.
            if (loginWithText.contains("###")) {
                var formatted = loginWithText.replace("###", "%1\$s")
                SPUtils.getInstance().put("tribit_login_with", formatted)
            }
        }

        val notFindCheckText = SPUtils.getInstance().getString("not_find_check")
        if (!TextUtils.isEmpty(notFindCheckText)) {
            // The placeholder e-mail pattern is likewise turned into %1$s, so the real address can
            // be formatted in. Text without the pattern is left untouched and not rewritten.
            if (notFindCheckText.contains("******@***.com")) {
                var formatted = notFindCheckText.replace("******@***.com", "%1\$s")
                SPUtils.getInstance().put("not_find_check", formatted)
            }
        }
        SPUtils.getInstance().syncData()
    }

}
