/*
 * Sets up process-wide services once at startup: key-value storage, the database, logging, crash
 * and ANR hooks, image loading, file downloads, HTTP, BLE and the vendor audio APIs. It also
 * stores screen metrics and a shared typeface in companion fields. onCreate stores the instance
 * before anything else, so later steps and other classes can reach it through application or
 * getInstance(). Two activity lifecycle callbacks are registered: one from
 * ActivityLifecycleCallbackManager, and one that pads picture-selector screens above the system
 * bars. On a configuration change, the system language is mapped to the stored api_lang and
 * app_language values.
 */
package com.obvomex.tribit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrlApi
import com.bhm.ble.BleManager
import com.bhm.ble.attribute.BleOptions
import com.hjq.http.EasyConfig
import com.jieli.jl_bt_ota.util.JL_Log
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.obvomex.tool.utils.ANRUtils
import com.obvomex.tool.utils.CrashUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.constant.FilePathConstant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.http.model.RequestHandler
import com.obvomex.tribit.http.server.ReleaseServer
import com.obvomex.tribit.http.server.TestServer
import com.obvomex.tribit.utils.ActivityLifecycleCallbackManager
import com.obvomex.tribit.utils.FastClickManager
import com.obvomex.tribit.utils.QiniuUploadManager
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import okhttp3.OkHttpClient
import org.litepal.LitePal

class TribitApp : MultiDexApplication() {

    /**
     * Path inside the assets folder; onCreate loads it once into the shared typeface.
     */
    @JvmField
    val bebasTTFPath: String = "font/bebas.ttf"

    /**
     * These fields are written only during onCreate, so read them after it has run. Reading the
     * lateinit application earlier throws UninitializedPropertyAccessException.
     */
    companion object {
        @JvmField
        var screenWidth = 0
        @JvmField
        var screenHeight = 0
        @JvmField
        var screenDensity = 0F
        lateinit var application: TribitApp
        @JvmField
        var typeface: Typeface? = null

        @JvmStatic
        fun getInstance() = application

        // Kotlin callers also read it as TribitApp.instance; the JVM name keeps it apart from
        // getInstance().
        @get:JvmName("instanceProperty")
        val instance: TribitApp get() = application
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any init step, because later steps (the typeface load and initBle) go
        // through application.
        application = this
        Utils.init(this)

        initCheck()

        // initialize returns the MMKV root directory path, which is logged only.
        val rootDir = MMKV.initialize(this)
        LogUtils.d("mmkv root: $rootDir")
        LitePal.initialize(this)
        // The cache limit is 256 * 1024 * 1024 = 268,435,456 bytes, under
        // FilePathConstant.PATH_DIR_IMAGELOADER.
        com.obvomex.tool.imageloader.ImageLoader.setImageLoaderSetting(
            com.obvomex.tool.imageloader.ImageLoaderSetting()
                .setCachePath(
                    FilePathConstant.PATH_DIR_IMAGELOADER
                )
                .setCacheSize(256 * 1024 * 1024L)
        )
        initBugly()
        initScreenSize()
        initGaia()


        Logger.addLogAdapter(AndroidLogAdapter())
        val configuration = ImageLoaderConfiguration.createDefault(this)
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration)
        anrInit()
        crashInit()
        LeakCanary.install(this)
        QiniuUploadManager.init()
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbackManager.getInstance().getLifecycleCallbacks())
        fileDownload()
        FastClickManager.getInstance().init(this)

        typeface = Typeface.createFromAsset(application.assets, bebasTTFPath)

        doKitInit()
        initNetWork()
        initBle()

        initApis()
        JL_Log.setLog(false)
        JL_Log.setIsSaveLogFile(this, false)
        DeviceInfoManager.init()

        setCheckActivity()
    }

    fun initGaia() {
        GaiaClientService.prepare(this)
    }

    fun initApis() {
        // The profile and calibration file names and the build id string resource are passed
        // through to ApsCtrlApi; ApsComApi is set up right after it.
        ApsCtrlApi.initApi(applicationContext, "telvaza_ps_profiles.json", "telvaza_ps_calibration.cfg", resources.getString(R.string.telvaza_build_id))
        ApsComApi.initApi(applicationContext)
    }

    fun initBugly() {
        CrashReport.initCrashReport(
            this,
            "YOUR_BUGLY_APP_ID",
            true,
            CrashReport.UserStrategy(this)
        )
    }

    /**
     * Both timeouts are 15,000 ms, so a stalled connect or read gives up after 15 seconds. The
     * commit() call applies the connection creator.
     */
    fun fileDownload() {
        FileDownloader.setupOnApplicationOnCreate(this)
            .connectionCreator(
                FileDownloadUrlConnection.Creator(
                    FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                )
            )
            .commit()
    }

    fun anrInit() {
        ANRUtils.init {
        }
    }

    fun crashInit() {
        CrashUtils.init {
        }
    }

    /**
     * Pixel sizes are taken for the orientation at startup. onConfigurationChanged does not call
     * this again, so screenWidth and screenHeight keep their startup values after a rotation.
     */
    fun initScreenSize() {
        val displayMetrics = applicationContext.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        screenDensity = displayMetrics.density
    }

    fun initNetWork() {
        // A stored IS_HTTP_TEST flag takes precedence; SConfig.IS_TEST is used only when nothing
        // is stored.
        val isTest = SPUtils.getInstance().getBoolean(SConfig.IS_HTTP_TEST, SConfig.IS_TEST)
        val server = if (isTest) TestServer() else ReleaseServer()
        // 需要在 Application 创建的时候初始化
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .build()
        // Every request goes through this client with logging on, up to 3 retries using a 14,000
        // ms retry time, and a JSON Content-Type header.
        EasyConfig.with(okHttpClient)
            .setLogEnabled(true)
            .setServer(server)
            .setHandler(RequestHandler(this))
            .setRetryCount(3)
            .setRetryTime(14000)
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .into()
    }

    /**
     * Scans stop after 5 s and connects time out after 3 s. Devices are matched by the name
     * "Tribit" with name-contains matching on. At most one device is connected, a failed connect
     * is retried once after 3 s, and operations are spaced 20 ms apart.
     */
    fun initBle() {
        val options = BleOptions.Builder()
            .setScanMillisTimeOut(5000L)
            .setConnectMillisTimeOut(3000L)
            .isContainScanDeviceName(true)
            .setOperateInterval(20L)
            .setScanDeviceName("Tribit")
            .setMaxConnectNum(1)
            .setConnectRetryCountAndInterval(1, 3000L)
            .setStopScanWhenStartConnect(false)
            .setNeedCheckGps(true)
            .build()
        BleManager.get().init(application, options)
        // Any BLE connections are dropped right after init, so the app starts with none.
        BleManager.get().disConnectAll()
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated processes, not on real devices, so this
        // teardown cannot be relied on in production.
        GaiaClientService.release(this)
        BleManager.get().disConnectAll()
        super.onTerminate()
    }

    fun setCheckActivity() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val activityName = activity.javaClass.name
                // 图片选择库的页面需要补上导航栏的底部内边距
                if (activityName.contains("com.luck.picture.lib")) {
                    fixNavBarPadding(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Setting the listener replaces any listener already on the content view. Only the bottom
     * padding changes: with a 48 px bottom system-bar inset, the bottom padding becomes 48 while
     * left, top and right stay the same.
     */
    fun fixNavBarPadding(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        val contentView = decorView.findViewById<View>(android.R.id.content)

        // 增加 padding 的视图
        ViewCompat.setOnApplyWindowInsetsListener(
            contentView
        ) { v: View, insets: WindowInsetsCompat ->
            val navigationBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                navigationBar.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here rather than in onCreate so the secondary dex files load before any class
        // in them is needed.
        MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var language = SystemUtil.getSystemLanguage()
        // Examples: "zh" stores api_lang "zh_CN" and app_language "zh"; "fr" stores "fr" for both.
        // "en" and any unlisted code such as "ko" fall into the last branch, storing "en_US" and
        // "en".
        language = when (language) {
            "zh" -> { // 注意，中文要特殊处理
                SPUtils.getInstance().put("api_lang", "zh_CN")
                "zh"
            }
            "de", "es", "fr", "it", "ja", "pl", "ru", "tr", "pt-br", "pt-pt" -> {
                SPUtils.getInstance().put("api_lang", language)
                language
            }
            else -> { // 其它语言 统一换成英文
                SPUtils.getInstance().put("api_lang", "en_US")
                "en"
            }
        }
        LogUtils.d("语言--变更 $language")
        // Only the mapped short code is kept here; the API form was already saved as api_lang
        // above.
        SPUtils.getInstance().put("app_language", language)
    }

    fun doKitInit(){
    }

    fun flutterInit(){
    }

    fun initCheck(){
    }

    fun initUmSdk() {
    }
}
