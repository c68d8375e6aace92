/*
 * Answers Dart calls on the "com.tribit/bluetooth" channel. It registers itself as handler in
 * init, so building the object is enough to start serving. getBatteryLevel replies with a
 * per-instance counter. jump_device_search opens the device search screen with a route sent from
 * Dart. Any other method name is answered with notImplemented.
 */
package com.obvomex.tribit.utils.channel

import android.content.Context
import android.text.TextUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.moduledevice.activity.DeviceSearchingActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BluetoothChannel(flutterEngine: BinaryMessenger, context: Context) :
    MethodChannel.MethodCallHandler {
    private val channelName = "com.tribit/bluetooth"
    private val channel = MethodChannel(flutterEngine, channelName)
    private val mContext = context
    /**
     * Starts at 10 and grows by 10 on each getBatteryLevel call, so the first reply is 20 and the
     * second 30; each new channel object starts over.
     */
    private var batteryLevel = 10

    companion object {}

    init {
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.d("onMethodCall: ${call.method}")
        when (call.method) {
            "getBatteryLevel" -> {
                batteryLevel += 10
                if (batteryLevel != -1) {
                    //返回flutter层需要显示的数据
                    result.success(batteryLevel)
                    LogUtils.d("onMethodCall_result: $result")
                } else {
                    result.error("UNAVAILABLE", "Battery level not available.", null)
                }

            }
            "jump_device_search" -> {
                // A null or non-string argument makes this cast throw before any reply is sent.
                val mFlutterRouter = call.arguments as String
                if (!TextUtils.isEmpty(mFlutterRouter)) {
                    DeviceSearchingActivity.start("from_devicelist", mFlutterRouter)
                }
                // Replies success with an empty string even when the route was empty and no screen
                // was opened.
                result.success("")
                LogUtils.d("onMethodCall_result: $result")
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
