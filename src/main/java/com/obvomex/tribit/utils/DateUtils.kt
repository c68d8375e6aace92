/*
 * Holds app-wide helpers and shared state in one singleton object. The shared state is the current
 * DeviceInfo and EqualizerBean, a map of bound devices keyed by MAC, product and support lists,
 * and one FeedBack record that problem reports fill in. A problem report runs in order:
 * writeProblemLog (or writeBindLog) fills feedback and writes a text log built by upgradeErroe or
 * pairErroe. upload then fetches an upload token and calls qiniuUpload, and on success
 * reportIssues posts feedback through saveDeviceReport. Because feedback is a single object, each
 * report overwrites fields left by the previous one. Other helpers resolve content Uris to file
 * paths, turn message details into chat list items, format dates, map device names to OTA UUIDs
 * and types, and build label lists for the UI.
 */
package com.obvomex.tribit.utils

import android.content.ContentUris
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.FileIOUtils
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.FeedBack
import com.obvomex.tribit.bean.FileUploadBean
import com.obvomex.tribit.bean.MessageDetailBean
import com.obvomex.tribit.bean.MsgInfo
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.constant.FilePathConstant
import com.obvomex.tribit.http.model.AutoReport
import com.obvomex.tribit.http.model.QiniuToken
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

object DateUtils {
    /**
     * Plain flags for other code to set and read; nothing in this object changes them.
     */
    var hasNewVersion: Boolean = false
    var hasNewVersionEar: Boolean = false

    /**
     * Assigned only by setCurrentDevice here; reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: DeviceInfo

    /**
     * Nothing in this object assigns it, so other code must set it before any read, or the read
     * throws.
     */
    lateinit var eq: EqualizerBean

    //反馈问题
    var feedback = FeedBack()

    // Kotlin callers read the map as DateUtils.bindDevices; the JVM name keeps it apart from getBindDevices().
    @get:JvmName("bindDevicesMap")
    val bindDevices: HashMap<String, DeviceBean> = HashMap()
    /**
     * Keyed by Bluetooth device name and read by getProductId.
     */
    val productInfos: HashMap<String, ProductInfo> = HashMap()
    val suportDevices: ArrayList<SupportInfo> = ArrayList()
    val support = ArrayList<com.obvomex.tribit.bean.SupportBean>()

    var dspVersion = 10000  //dsp版本(10000+真实版本，蓝牙不用加)

    var eqInfo: String = ""

    /**
     * Picks the red oval drawable while recording and the blue one otherwise.
     */
    fun updateView(isRecordedVideo: Boolean, view: ImageView) {
        if (isRecordedVideo) {
            view.setImageResource(R.drawable.shape_oval_red)
        } else {
            view.setImageResource(R.drawable.shape_oval_blue)
        }
    }

    /**
     * Shows the filled rectangle while recording and the empty outline otherwise.
     */
    fun updateView1(isRecordedVideo: Boolean, view: ImageView) {
        if (isRecordedVideo) {
            view.setImageResource(R.drawable.shape_rectangle_rec_blue)
        } else {
            view.setImageResource(R.drawable.shape_rectangle_rec_blue_empty)
        }
    }

    /**
     * Turns a picked Uri into a filesystem path in two stages. Document Uris are first rewritten
     * into a plain query target plus selection. The result is then resolved by scheme: content
     * Uris go through provider-specific shortcuts or a DATA column query, and file Uris return
     * their path. Any other scheme returns null.
     */
    fun getFilePath(context: Context, originUri: Uri): String? {
        var uri: Uri = originUri
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        // Only document Uris get this narrowing step; other content Uris go straight to the scheme
        // check below with no selection.
        if (DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                // docId has the form "volume:relative/path". The primary volume resolves under the
                // external storage directory, other volumes under /storage/<volume>. A docId
                // without ':' throws ArrayIndexOutOfBoundsException.
                if (!"primary".equals(split[0], ignoreCase = true)) {
                    return "/storage/" + split[0] + "/" + split[1]
                }
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            } else if (isDownloadsDocument(uri)) {
                // Download document ids come in three forms: "raw:" plus an absolute path, a
                // numeric download id, or another text id.
                val id: String = DocumentsContract.getDocumentId(uri)
                // A "raw:<absolute path>" id carries the path itself. Other non-numeric ids keep the
                // document Uri, which is then queried directly.
                if (id.startsWith("raw:")) {
                    return id.substring(4)
                }
                val downloadId = id.toLongOrNull()
                if (downloadId != null) {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId)
                }
            } else if (isMediaDocument(uri)) {
                // A media docId such as "image:42" selects the images table with selection "_id=?"
                // and args ["42"]. A type other than image, video or audio keeps the document Uri
                // but still gets that selection. A docId without ':' throws at split[1].
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                if ("image" == type) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                selection = "_id=?"
                selectionArgs = arrayOf(
                    split[1]
                )
            }
        }
        // Reached by non-document Uris and by document Uris rewritten above. External storage
        // documents and raw download ids have already returned.
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            // 如果是华为m6 路径
            if (isHuaWeiUri(uri)) {
                val huaweiPath = uri.path
                if (huaweiPath != null) {
                    // Removes every "/root" in the path, not only the leading one. For example,
                    // "/root/storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg". Paths
                    // without the prefix fall through to the later checks.
                    if (huaweiPath.startsWith("/root")) {
                        return huaweiPath.replace("/root".toRegex(), "")
                    }
                }
            }
            if (isGooglePhotosUri(uri)) {
                // The last path segment is returned as the path, with no query.
                return uri.lastPathSegment
            } else if (isQQBrowser(uri)) {
                val qqBrowserPath = uri.path
                // substring(10) drops the first ten characters, so "/QQBrowser/Download/a.jpg"
                // becomes external storage plus "/Download/a.jpg". The result is null when that
                // file does not exist. A null path or one shorter than ten characters throws, and
                // this method does not catch it.
                return File(Environment.getExternalStorageDirectory(), qqBrowserPath!!.substring(10))
                    .takeIf { it.exists() }?.toString()
            }
            // Only the first row's DATA value is used. The result is null when the resolver or
            // cursor is null, when there are no rows, or when any exception is thrown, including a
            // missing DATA column.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            return try {
                val cursor = context.contentResolver?.query(uri, projection, selection, selectionArgs, null)
                cursor?.use {
                    val index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (it.moveToFirst()) {
                        it.getString(index)
                    } else {
                        null
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File Uris need no resolution, so their path is returned as is.
            return uri.path
        }
        return null
    }

    /**
     * Like the other is* helpers below, this compares only the Uri authority; scheme and path are
     * not checked.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * qq浏览器内滑动滑块实际返回的地址为 content://com.tencent.mtt.fileprovider/QQBrowser/
     * 应modify为file存储路径进行匹配.
     */
    fun isQQBrowser(uri: Uri): Boolean {
        return "com.tencent.mtt.fileprovider" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * 华为m6的文件地址提供者 url格式 content://com.huawei.hidisk.fileprovider/root/emulated/
     */
    fun isHuaWeiUri(uri: Uri): Boolean {
        return "com.huawei.hidisk.fileprovider" == uri.authority
    }

    /**
     * chart数据处理
     */
    fun dataProcess(data: MessageDetailBean): ArrayList<MsgInfo> {
        // Builds the chat list for one feedback thread in two parts. A header is built from the
        // submission fields, and message items are built from data.msgInfos; the header is then
        // placed first. msgInfos with messageType 1 are reused and get their itemType changed in
        // place. Type 2 entries are split into separate items. Entries of any other type are
        // dropped.
        val msgInfoList: ArrayList<MsgInfo> = java.util.ArrayList()
        val transformList: ArrayList<MsgInfo> = java.util.ArrayList()
        val tmpList: java.util.ArrayList<MsgInfo> = java.util.ArrayList()
        for (i in 0 until data.msgInfos.size) {
            val msgInfo = data.msgInfos[i]
            // A type 2 message can yield up to three items in a fixed order: its text (itemType
            // 3), its picture (4) and its video (6). Empty parts produce no item.
            if (msgInfo.messageType == 2) {
                if (!TextUtils.isEmpty(msgInfo.messageMsg)) {
                    msgInfo.itemType = 3
                    tmpList.add(msgInfo)
                }
                if (!TextUtils.isEmpty(msgInfo.messagePic)) {
                    tmpList.add(MsgInfo(msgInfo.messagePic, msgInfo.sortTime, 4))
                }
                if (!TextUtils.isEmpty(msgInfo.messageVideo)) {
                    tmpList.add(MsgInfo(msgInfo.messageVideo, "", msgInfo.sortTime, 6))
                }
            } else if (msgInfo.messageType == 1) {
                // For type 1, itemType ends as 1 with no picture and 2 with one. A video overrides
                // both with 5, because that check runs last.
                if (TextUtils.isEmpty(msgInfo.messagePic)) msgInfo.itemType = 1
                if (!TextUtils.isEmpty(msgInfo.messagePic)) msgInfo.itemType = 2
                if (!TextUtils.isEmpty(msgInfo.messageVideo)) msgInfo.itemType = 5
                tmpList.add(msgInfo)
            }
        }
        // tmpList is copied into transformList so the header can be inserted in front at the end.
        transformList.addAll(tmpList)
        // The devices and problem lines are always added, even when their values are empty. The
        // connect, operation and scene lines appear only when their text is non-empty.
        msgInfoList.add(
            MsgInfo(
                ResourceUtils.getString(R.string.cacel_devices) + "：" + data.associatedDevices,
                data.submitTime, 1, false
            )
        )
        msgInfoList.add(
            MsgInfo(
                ResourceUtils.getString(R.string.cacel_error) + "：" + data.problemMark,
                data.submitTime, 1, true
            )
        )
        if (!TextUtils.isEmpty(data.connectedBtMark)) {
            msgInfoList.add(
                MsgInfo(
                    ResourceUtils.getString(R.string.cacel_connect) + "：" + data.connectedBtMark,
                    data.submitTime, 1, true
                )
            )
        }
        if (!TextUtils.isEmpty(data.operationMark)) {
            msgInfoList.add(
                MsgInfo(
                    ResourceUtils.getString(R.string.cacel_ca) + "：" + data.operationMark,
                    data.submitTime, 1, true
                )
            )
        }
        if (!TextUtils.isEmpty(data.sceneMark)) {
            msgInfoList.add(
                MsgInfo(
                    ResourceUtils.getString(R.string.cacel_scene) + "：" + data.sceneMark,
                    data.submitTime, 1, true
                )
            )
        }
        if (!TextUtils.isEmpty(data.problemPicurl)) {
            // Comma lists are split and trimmed, so "a.png, b.png" gives items "a.png" and "b.png"
            // of itemType 2. A trailing comma yields an item with empty text.
            if (data.problemPicurl.contains(",")) {
                data.problemPicurl.split(",").forEach {
                    msgInfoList.add(MsgInfo(it.trim(), data.submitTime, 2))
                }
            } else {
                msgInfoList.add(MsgInfo(data.problemPicurl, data.submitTime, 2))
            }
        }
        if (!TextUtils.isEmpty(data.problemVideo)) {
            if (data.problemVideo.contains(",")) {
                // Videos follow the same comma rule as pictures but get itemType 5 through the
                // constructor that takes an extra empty string.
                data.problemVideo.split(",").forEach {
                    msgInfoList.add(MsgInfo(it.trim(), "", data.submitTime, 5))
                }
            } else {
                msgInfoList.add(MsgInfo(data.problemVideo, "", data.submitTime, 5))
            }
        }
        // Inserting at index 0 keeps the header's internal order and puts every message item after
        // it.
        transformList.addAll(0, msgInfoList)
        return transformList
    }

    /**
     * Maps full and short English month names to Chinese. May has only its full name, which is
     * also its short form, and September's short key is "Sept", so "Sep" is not found.
     */
    val monthMap = mapOf(
        "January" to "1月",
        "February" to "2月",
        "March" to "3月",
        "April" to "4月",
        "May" to "5月",
        "June" to "6月",
        "July" to "7月",
        "August" to "8月",
        "September" to "9月",
        "October" to "10月",
        "November" to "11月",
        "December" to "12月",
        "Jan" to "1月",
        "Feb" to "2月",
        "Mar" to "3月",
        "Apr" to "4月",
        "Jun" to "6月",
        "Jul" to "7月",
        "Aug" to "8月",
        "Sept" to "9月",
        "Oct" to "10月",
        "Nov" to "11月",
        "Dec" to "12月"
    )

    /**
     * Maps month numbers 1 to 12 to short English names, using "Sept" for 9. getCacelDate and
     * getCacelDateShort look up numbers outside this range and get null.
     */
    val monthMap_en = mapOf(
        1 to "Jan",
        2 to "Feb",
        3 to "Mar",
        4 to "Apr",
        5 to "May",
        6 to "Jun",
        7 to "Jul",
        8 to "Aug",
        9 to "Sept",
        10 to "Oct",
        11 to "Nov",
        12 to "Dec"
    )

    /**
     * 将英文月份转换为中文
     */
    fun getChineseMonth(month: String): String {
        // Any name missing from monthMap, including a different letter case, gives an empty
        // string.
        return monthMap[month] ?: ""
    }

    fun getEquipId(name: String, mac: String): String {
        // 从mac地址第8位起截取并去掉冒号
        val moreImeiCode = mac.substring(8).replace(":", "")
        return name + "_" + moreImeiCode
    }

    /**
     * Indexed by writeProblemLog's index 0 to 3 through upgradeErroe, so the order of entries must
     * match those indexes.
     */
    val upgradeError = listOf("下载失败", "上传失败", "解压失败", "升级失败")
    /**
     * Turns a firmware version text into an integer with 10000 added when below 10000, matching
     * the offset described for dspVersion. With an underscore, the third part is used:
     * "a_b_v1.2.3" gives "v1.2.3", which becomes 123 and then 10123. Without one, "v1.0.5?" gives
     * 10105. Empty input or a version of three characters or fewer gives 0. Fewer than three
     * underscore parts, or leftover non-digits, throw.
     */
    fun versionView(v: String): Int {
        var fireVerion = 0
        if (!TextUtils.isEmpty(v)) {
            val version = if (v.contains("_")) v.split("_")[2] else v.replace("?","")
            if (version.length > 3) {
                fireVerion = version.replace("v", "").replace(".", "")
                    .replace("/", "")
                    .replace("test", "")
                    .replace("?", "").trim().toInt()
                if (fireVerion < 10000) {
                    fireVerion += 10000
                }
            }
        }
        return fireVerion
    }

    /**
     * Fills the shared feedback record, writes a log file and starts the upload. Indexes 0 to 3
     * are upgrade failures and 4 is a pairing failure. Any other index keeps the previous
     * operationMark and problemMark and writes an empty log. problemLog is not cleared here, so it
     * keeps its last value until reportIssues receives a non-empty url.
     */
    fun writeProblemLog(
        index: Int,
        blueDeviceName: String,
        bleMac: String,
        firmware: String,
        equipBtId: String,
        ErrorMessage: String,
        scene: String
    ) {
        feedback.associatedDevices = blueDeviceName
        feedback.equipId = equipBtId
        feedback.address = bleMac
        feedback.fireVerion = firmware
        feedback.productModel = blueDeviceName
        feedback.problemPicurl = ""
        feedback.connectedBtMark = "Android手机"
        feedback.sceneMark = scene

        // Account and nickname come from shared preferences and are empty when the user never
        // saved them.
        val nickName = SPUtils.getInstance().getString("nick_name", "")
        val account = SPUtils.getInstance().getString("save_email", "")
        var errorDescribe = ""
        when (index) {
            0, 1, 2, 3 -> {
                feedback.operationMark = "固件升级"
                feedback.problemMark = "固件升级失败"
                errorDescribe = upgradeErroe(blueDeviceName, firmware, index, ErrorMessage, account, nickName)
            }
            4 -> {
                feedback.operationMark = "蓝牙配对"
                feedback.problemMark = "蓝牙配对失败"
                errorDescribe = pairErroe(blueDeviceName, firmware, account, nickName)
            }
        }
        // The log file is named from the current date under the log directory, so reports made at
        // the same formatted time share one file name.
        val fileName =
            FilePathConstant.PATH_DIR_LOG + File.separator + TimeUtils.date2String(TimeUtils.getNowDate()) + ".log"
        // The file is written before upload reads it, because upload hashes the file's contents to
        // build the remote name.
        FileIOUtils.writeFileFromBytesByStream(fileName, errorDescribe.toByteArray())
        upload(File(fileName))
    }

    /**
     * Writes the pairing problem log (index 4) for a bond event of device, with label as the scene.
     * The bond transition goes in as the error message.
     */
    fun writeBindLog(label: String, blueName: String, device: DeviceInfo, event: BondStateEvent) {
        // Reports a pairing problem with firmware "0" and the equip id built from the device MAC.
        // The bond transition text goes in as the error message, but for index 4 writeProblemLog
        // does not pass that message into the log text.
        writeProblemLog(
            4,
            blueName,
            device.address,
            "0",
            getEquipId(blueName, device.address),
            "${event.previousState} -> ${event.state}",
            label
        )
    }

    /**
     * 生成错误日志字符串
     */
    fun pairErroe(
        deviceModel: String,
        firmwareVersion: String,
        account: String,
        nickName: String
    ): String {
        // Builds a fixed set of labelled lines for the log. The terminal line is the device brand
        // plus model. The last line carries the time with no trailing newline.
        return StringBuffer().apply {
            append("用户账号    $account\n")
            append("用户昵称    $nickName\n")
            append("设备型号    $deviceModel\n")
            append("固件版本    $firmwareVersion\n")
            append("终端型号    ${SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel()}\n")
            append("系统类型    Android${Build.VERSION.RELEASE}\n")
            append("APP版本    ${SystemUtil.getVersionName(TribitApp.instance)}\n")
            append("错误事件    连接配对失败\n")
            append("事件时间    ${TimeUtils.getNowTime()}")
        }.toString()
    }

    fun upgradeErroe(
        deviceModel: String,
        firmwareVersion: String,
        errorIndex: Int,
        error: String,
        account: String,
        nickName: String
        ): String {
        return StringBuffer().apply {
            append("用户账号    $account\n")
            append("用户昵称    $nickName\n")
            append("设备型号    $deviceModel\n")
            append("固件版本    $firmwareVersion\n")
            append("终端型号    ${SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel()}\n")
            append("系统类型    Android${Build.VERSION.RELEASE}\n")
            append("APP版本    ${SystemUtil.getVersionName(TribitApp.instance)}\n")
            // upgradeError[errorIndex] throws IndexOutOfBoundsException outside 0 to 3. The
            // caller's text follows after a space, so index 1 with "timeout" gives the upload
            // failure label followed by " timeout".
            append("错误事件    ${upgradeError[errorIndex] + " " + error}\n")
            append("事件时间    ${TimeUtils.getNowTime()}")
        }.toString()
    }


    fun upload(file: File) {
        LogUtils.i("fileKey=" + FileUtils.getFileMD5ToString(file) + FileUtils.getFileExtension(file))
        // The remote name is the MD5 of the file plus "." and its extension, so identical log
        // contents always get the same name.
        val fileName: String = FileUtils.getFileMD5ToString(file) + "." + FileUtils.getFileExtension(file)
        // Asks the server for an upload token for that name. On failure nothing is retried or
        // reported, and the upload chain stops here.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(QiniuToken(fileName))
            .request(object : OnHttpListener<BaseData<FileUploadBean>> {
                override fun onHttpSuccess(result: BaseData<FileUploadBean>) {
                    qiniuUpload(file, result)
                }

                override fun onHttpFail(e: Throwable) {
                }
            })
    }

    fun qiniuUpload(file: File, data: BaseData<*>) {
        // Uses only the first token entry. An empty token list throws, and data.datas must be a
        // FileUploadBean or the cast throws ClassCastException.
        QiniuUploadManager.uploadFile(
            file,
            (data.datas as FileUploadBean).fileUploadToken[0].fileKey,
            (data.datas as FileUploadBean).fileUploadToken[0].token,
            (data.datas as FileUploadBean).fileUploadToken[0].fileUrl,
        )
        // Only a successful upload continues to reportIssues with the returned url; a failed one
        // ends the report.
        QiniuUploadManager.getInstance().setmOnUploadResult { isUpload: Boolean, url: String ->
            if (isUpload) {
                reportIssues(url)
            }
        }
    }

    //上报
    fun reportIssues(url: String) {
        // An empty associatedDevices means writeProblemLog has not filled feedback, so nothing is
        // posted.
        if (TextUtils.isEmpty(feedback.associatedDevices)) {
            return
        }
        // An empty url leaves the earlier problemLog value in place.
        if (!TextUtils.isEmpty(url)) {
            feedback.problemLog = url
        }
        saveDeviceReport()
    }

    fun saveDeviceReport() {
        var account = ""
        val macAddress = DeviceUtils.getMacAddress()
        val nickName = SPUtils.getInstance().getString("nick_name", "")
        account = SPUtils.getInstance().getString("save_email", "")
        // Posts every feedback field together with preference data and system info. Both the
        // success and failure callbacks are empty, so the result is not checked.
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                AutoReport(
                    packtType = 0,
                    latest = AppUtils.getAppVersionName(),
                    nickName = nickName,
                    account = account,
                    problemMark = feedback.problemMark,
                    application = "Tribit",
                    systemVersion = "anroid:${SystemUtil.getSystemVersion()}",
                    terminalModel = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(),
                    systemLanguage = SystemUtil.getSystemLanguage(),
                    associatedDevices = feedback.associatedDevices,
                    productModel = feedback.productModel,
                    equipId = feedback.equipId,
                    fireVerion = feedback.fireVerion,
                    address = feedback.address,
                    problemPicurl = feedback.problemPicurl,
                    problemLog = feedback.problemLog,
                    operationMark = feedback.operationMark,
                    sceneMark = feedback.sceneMark,
                    connectedBtMark = feedback.connectedBtMark
                )
            )
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                }

                override fun onHttpFail(e: Throwable) {
                }
            })
    }

    fun addBindDevices(results: List<DeviceBean>) {
        // Replaces the whole map on each call. When two results share a MAC, the later one wins.
        bindDevices.clear()
        results.forEach { currentDevice ->
            bindDevices[currentDevice.mac] = currentDevice
        }
    }

    /**
     * Returns the live map, so callers' changes affect bindDevices.
     */
    fun getBindDevices(): HashMap<String, DeviceBean> {
        return bindDevices
    }

    fun getProductId(blueDeviceName: String): String {
        var productId = ""
        // Names missing from productInfos get one fixed fallback id.
        if (productInfos[blueDeviceName] != null){
            productId = productInfos[blueDeviceName]!!.productId
        } else{
            productId = "1336582235599065105"
        }
        return productId
    }


    fun getOtaUuid(equipName: String): String{
        // Matches exact, case-sensitive names. Names in the first group share one UUID, one name
        // has its own, and every other name gets the default.
        val otaUUID = when(equipName){
            "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Mini+",
            "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
            "Tribit StormBox Pro", "Tribit PocketGo", "Tribit StormBox Micro 2",
            "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> {
                "0CF12D31-FAC3-4553-BD80-D6832E7C3119"
            }
            "Tribit StormBox Lava" -> {
                "0000E003-0000-1000-8000-00805F9B34FB"
            }
            else -> {
                "00001101-0000-1000-8000-00805f9b34fb"
            }
        }
        return otaUUID
    }

    fun getDeviceType(tribit: String): Int{
        // Exact, case-sensitive match: two names give 1 and a larger list gives 2. Two spellings
        // of one name that differ only in capitals both give 2, and any other name gives 3.
        return when(tribit){
            "Tribit XSound Mega", "Tribit StormBox Micro 2" -> 1
            "Tribit XSound Go", "Tribit AquaEase", "Tribit StormBox Blast",  "Tribit StormBox Mini+",
            "Tribit XSound Plus 2", "Tribit StormBox 2",  "Tribit StormBox Max", "Tribit StormBox Pro",
            "Tribit StormBox Blast 2","Tribit PocketGo", "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava", "TRIBIT StormBox Blast 2" -> 2
            else -> 3
        }
    }

    /**
     * Lets the picture picker compress images with Luban. Files at or under 100 KB are skipped by
     * ignoreBy. Output files get a "CMP_" name and keep the source's extension, or ".jpg" when
     * there is none.
     */
    class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context, source: java.util.ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            // With no sources the callback is never called.
            if (source.isEmpty()) {
                return
            }
            Luban.with(context).load(source).ignoreBy(100).setRenameListener { filePath ->
                val dotIndex = filePath.lastIndexOf(".")
                val postfix = if (dotIndex != -1) filePath.substring(dotIndex) else ".jpg"
                com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") + postfix
            }.filter { path ->
                if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                    return@filter true
                }
                !PictureMimeType.isUrlHasGif(path)
            }.setCompressListener(object : OnNewCompressListener {
                override fun onStart() {}
                override fun onSuccess(source: String, compressFile: File) {
                    // Each source reports once: its compressed path on success or null on error,
                    // keyed by the source.
                    call.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    call.onCallback(source, null)
                }
            }).launch()
        }
    }

    /**
     * Splits "y-m-d" into parts and fills the YYYY, MM and DD placeholders of the card template,
     * then removes every '/'. For app language "en", month "03" becomes "Mar" and day "05" becomes
     * "05.th". Fewer than three parts, or a non-numeric month in English, throws. A month outside
     * 1 to 12 gives the text "null".
     */
    fun getCacelDate(date: String): String {
        var year = date.split("-")[0]
        var month = date.split("-")[1]
        var day = date.split("-")[2]

        val lang = SPUtils.getInstance().getString("app_language")
        if (lang == "en"){
            month = monthMap_en[month.toInt()].toString()
            day = day + ".th"
        }

        return ResourceUtils.getString(R.string.commissioningTestCacelCard).replace(
            "YYYY",
            year
        ).replace("MM", month).replace("DD", day)
            .replace("/", "")
    }

    /**
     * Same parsing and English rules as getCacelDate, but fills the shorter card template.
     */
    fun getCacelDateShort(date: String): String {
        var year = date.split("-")[0]
        var month = date.split("-")[1]
        var day = date.split("-")[2]
        val lang = SPUtils.getInstance().getString("app_language")
        if (lang == "en"){
            month = monthMap_en[month.toInt()].toString()
            day = day + ".th"
        }
        return ResourceUtils.getString(R.string.commissioningTestCacelCard2).replace(
            "YYYY",
            year
        ).replace("MM", month).replace("DD", day).replace("/", "")
    }

    /**
     * Reads the UMENG_CHANNEL metadata value and removes the digits 1 to 4, so "store2" becomes
     * "store". Missing metadata, a null value (which toString turns into "null"), an empty value
     * or an unknown package all give "Google play".
     */
    fun getChannelName(): String {
        var channelName = "Google play"
        val applicationInfo: ApplicationInfo
        try {
            val packageManager = TribitApp.instance.packageManager
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(
                    TribitApp.instance.packageName,
                    PackageManager.GET_META_DATA
                )
                val metaData = applicationInfo.metaData
                if (metaData != null) {
                    channelName = metaData.get("UMENG_CHANNEL").toString()
                    if (!TextUtils.isEmpty(channelName) && channelName != "null") {
                        channelName = channelName.replace("1", "")
                            .replace("2", "")
                            .replace("3", "")
                            .replace("4", "")
                        return channelName
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            channelName = "Google play"
            e.printStackTrace()
        }
        return "Google play"
    }

    /**
     * Posts a device problem with "0000" for firmware, equip id and product model. The account is
     * the saved email only when the login check passes. Without it, the MAC address is used, or
     * the Android ID when no MAC is available. Both response callbacks are empty.
     */
    fun deviceFeedBack(problemMark: String, associatedDevices: String){
        val nickName = SPUtils.getInstance().getString("nick_name", "")
        var account = ""
        if (DialogDefault.checkLoginType(TribitApp.instance, false)){
            account = SPUtils.getInstance().getString("save_email")
        }
        val macAddress = DeviceUtils.getMacAddress()
        val macAddress1: String = if (TextUtils.isEmpty(macAddress)){
            DeviceUtils.getAndroidID()
        }else{
            macAddress
        }
        val account1: String = if (TextUtils.isEmpty(account)){
            macAddress1
        }else{
            account
        }

        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                AutoReport(
                    packtType = 0,
                    fireVerion = "0000",
                    systemVersion = "Android ${SystemUtil.getSystemVersion()}",
                    terminalModel = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(),
                    systemLanguage = SystemUtil.getSystemLanguage(),
                    latest = AppUtils.getAppVersionName(),
                    nickName = nickName,
                    account = account1,
                    application = "Tribit",
                    equipId = "0000",
                    address = macAddress1,
                    associatedDevices = associatedDevices,
                    problemMark = problemMark,
                    productModel = "0000"
                )
            )
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                }

                override fun onHttpFail(e: Throwable) {
                }
            })
    }

    /**
     * Same identity rules as deviceFeedBack, but with the caller's version and equip id. Each
     * falls back to "0000" when empty, and the device name fills both device fields.
     */
    fun problemFeedBack(deviceName: String, equipId: String, version: String, problemMark: String){
        val nickName = SPUtils.getInstance().getString("nick_name", "")
        var account = ""
        if (DialogDefault.checkLoginType(TribitApp.instance, false)){
            account = SPUtils.getInstance().getString("save_email")
        }
        val macAddress = DeviceUtils.getMacAddress()
        val macAddress1: String = if (TextUtils.isEmpty(macAddress)){
            DeviceUtils.getAndroidID()
        }else{
            macAddress
        }
        val account1: String = if (TextUtils.isEmpty(account)){
            macAddress1
        }else{
            account
        }

        val version1 = if (!TextUtils.isEmpty(version)) version else "0000"
        val deviceId1 = if (!TextUtils.isEmpty(equipId)) equipId else "0000"
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                AutoReport(
                    packtType = 0,
                    fireVerion = version1,
                    systemVersion = "Android ${SystemUtil.getSystemVersion()}",
                    terminalModel = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(),
                    systemLanguage = SystemUtil.getSystemLanguage(),
                    latest = AppUtils.getAppVersionName(),
                    nickName = nickName,
                    account = account1,
                    application = "Tribit",
                    equipId = deviceId1,
                    address = macAddress1,
                    associatedDevices = deviceName,
                    problemMark = problemMark,
                    productModel = deviceName
                )
            )
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                }

                override fun onHttpFail(e: Throwable) {
                }
            })
    }

    /**
     * Outline.setRoundRect takes the radius in pixels, and radiusDp is passed as given. The
     * outline reads the view's current size on each call, so it follows later resizes.
     */
    fun setRadius(view: View, radiusDp: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radiusDp)
            }
        }
        view.clipToOutline = true
    }

    fun setCurrentDevice(dataInfo: DeviceInfo) {
        // Saves the device as JSON under "device_info1" before updating the field and
        // DeviceInfoManager, so the stored copy matches what listeners are given.
        SPUtils.getInstance().put("device_info1", GsonUtils.toJson(dataInfo))
        device = dataInfo
        DeviceInfoManager.updateDeviceInfo(device)
    }

    /**
     * List position is the lookup key, so order matters. Indexes 0 and 7 both hold the off
     * label.
     */
    fun getUIString(): ArrayList<String>{
        val uiString = ArrayList<String>()
        uiString.add(ResourceUtils.getString(R.string.str_close))
        uiString.add(ResourceUtils.getString(R.string.mat))
        uiString.add(ResourceUtils.getString(R.string.shallow))
        uiString.add(ResourceUtils.getString(R.string.concert))
        uiString.add(ResourceUtils.getString(R.string.deep))
        uiString.add(ResourceUtils.getString(R.string.strengthen))
        uiString.add(ResourceUtils.getString(R.string.str_touch))
        uiString.add(ResourceUtils.getString(R.string.str_close))
        return uiString
    }

    fun getUIString78(): ArrayList<String>{
        // As in getUIString, position is the key: indexes 0 and 4 both hold the off label.
        val uiString = ArrayList<String>()
        uiString.add(ResourceUtils.getString(R.string.str_close))
        uiString.add(ResourceUtils.getString(R.string.eq_switch))
        uiString.add(ResourceUtils.getString(R.string.str_touch))
        uiString.add(ResourceUtils.getString(R.string.music1))
        uiString.add(ResourceUtils.getString(R.string.str_close))
        return uiString
    }

    fun getUIString1(): ArrayList<String>{
        // Index 1 is an empty string that keeps the positions of the later entries, and the touch
        // label appears at both 2 and 8.
        val uiString = ArrayList<String>()
        uiString.add(ResourceUtils.getString(R.string.str_close))
        uiString.add("")
        uiString.add(ResourceUtils.getString(R.string.str_touch))
        uiString.add(ResourceUtils.getString(R.string.strengthen))
        uiString.add(ResourceUtils.getString(R.string.deep))
        uiString.add(ResourceUtils.getString(R.string.shallow))
        uiString.add(ResourceUtils.getString(R.string.mat))
        uiString.add(ResourceUtils.getString(R.string.concert))
        uiString.add(ResourceUtils.getString(R.string.str_touch))
        uiString.add(ResourceUtils.getString(R.string.str_voice_assistant))
        return uiString
    }
}
