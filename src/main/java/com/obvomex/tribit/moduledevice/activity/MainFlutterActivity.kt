/*
 * Shows a Flutter screen on the cached engine "engine_id" and moves that engine to the route the
 * caller asked for. start stores the route both in the intent and in the shared initParams.
 * provideFlutterEngine pushes that route during startup, and configureFlutterEngine registers the
 * native method channels. Afterwards the activity waits for two signals: a positive
 * PageUtil.saveResult, which parks the engine on "empty_page" and closes the screen, or a false
 * state from the Bluetooth receiver, which hands over to CheckSearchConditionActivity and posts a
 * disconnected event.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.tool.utils.BarUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.channel.BluetoothChannel
import com.obvomex.tribit.utils.channel.ResourceStringChannel
import com.obvomex.tribit.utils.channel.SleepTimeChannel
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.greenrobot.eventbus.EventBus

class MainFlutterActivity : FlutterActivity(), BlueToothReceiver.BluetoothListener {

    /**
     * Set in onCreate; onDestroy checks isInitialized first, so destroying the activity before
     * this is assigned does not throw.
     */
    lateinit var receiver: BlueToothReceiver

    companion object {
        //Flutter页面的路由
        private var initParams = ""

        /**
         * initParams lives in the companion, so every instance shares it and it keeps the last
         * route passed here. provideFlutterEngine runs inside super.onCreate, before the intent is
         * read, so it relies on this stored copy.
         */
        fun start(context: Context, page: String) {
            val intent = Intent(context, MainFlutterActivity::class.java)
            intent.putExtra("route", page)
            initParams = page
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取Flutter应用的路径
        val flutterRouter = intent.getStringExtra("route")
        // An empty or missing extra leaves the route from start in place rather than clearing it.
        if (!TextUtils.isEmpty(flutterRouter)) {
            flutterRouter?.let { initParams = flutterRouter }
        }
        receiver = BlueToothReceiver(this, this)
        BarUtils.setStatusBarLightMode(this, false)
        window.statusBarColor = ResourceUtils.getColor(R.color.black_3a383a)
        // The observer follows this activity's lifecycle, and any value above 0 closes the page;
        // onDestroy puts the value back to 0 so the next instance does not react to an old result.
        PageUtil.saveResult.observe(this, {
            if (it > 0) {
               addDeviceSuccess()
            }
        })

    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        //从缓存池里面获取指定的FlutterEngine
        val engine = FlutterEngineCache.getInstance().get("engine_id")
        // When no engine is cached under this ID, nothing is pushed and null is returned.
        if (!TextUtils.isEmpty(initParams) && engine != null) {
            engine.navigationChannel?.pushRoute(initParams)
        }
        return engine
    }

    override fun getInitialRoute(): String? {
        // An empty route falls back to FlutterActivity's default route.
        return if (TextUtils.isEmpty(initParams)) super.getInitialRoute() else initParams
    }


    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The sleep and clock channel needs a DeviceInfo, so it is registered only when saved
        // device JSON is present under "device_info1"; the other two channels are always
        // registered.
        val device = SPUtils.getInstance().getString("device_info1")
        if(!TextUtils.isEmpty(device)){
            val deviceInfo = GsonUtils.fromJson(device, DeviceInfo::class.java)
            SleepTimeChannel(flutterEngine.dartExecutor.binaryMessenger, context, deviceInfo)
        }
        BluetoothChannel(flutterEngine.dartExecutor.binaryMessenger, context)
        ResourceStringChannel(flutterEngine.dartExecutor.binaryMessenger, context)
    }

    override fun onDestroy() {
        if (this::receiver.isInitialized) {
            unregisterReceiver(receiver)
        }
        PageUtil.saveResult.value = 0
        LogUtils.d("Flutter onDestroy")
        super.onDestroy()
    }

    /**
     * Pops the shown route and pushes "empty_page" before finishing, because the cached engine
     * stays alive after the activity and would otherwise still hold this page.
     */
    fun addDeviceSuccess(){
        LogUtils.d("Flutter 结束页面")

        flutterEngine?.navigationChannel?.popRoute()
        flutterEngine?.navigationChannel?.pushRoute("empty_page")
        finish()
    }

    /**
     * Only a false state has an effect. A non-empty route means the screen was opened with a page,
     * giving "from_device_control"; no route gives "from_devicelist".
     */
    override fun onStateChanged(state: Boolean) {
        if (!state) {
            if (!TextUtils.isEmpty(initParams)) {
                CheckSearchConditionActivity.start("from_device_control")
            } else {
                CheckSearchConditionActivity.start("from_devicelist")
            }
            finish()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    /**
     * The remaining listener callbacks do nothing here.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onDeviceFoundStart() {
    }

}
