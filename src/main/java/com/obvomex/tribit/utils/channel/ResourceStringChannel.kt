/*
 * Serves the "com.tribit/resource" channel. "resource" looks up a text by a key sent from Dart and
 * returns it, or replies with an error when nothing is found. "jump_device_feedback" shows the
 * device feedback dialog on the context given at construction.
 */
package com.obvomex.tribit.utils.channel

import android.content.Context
import android.text.TextUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.utils.DialogDefault
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ResourceStringChannel(flutterEngine: BinaryMessenger, context: Context) :
    MethodChannel.MethodCallHandler {
    private val channelName = "com.tribit/resource"
    private val channel = MethodChannel(flutterEngine, channelName)
    private val mContext = context

    companion object {}

    init {
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.d("onMethodCall: ${call.method}")
        when (call.method) {
            "resource" -> {
                // A null or non-string key makes this cast throw and no reply is sent.
                val key = call.arguments as String
                val resourceText = ResourceUtils.getStringFormServer(key)
                // A null or empty lookup result goes to the error branch with code "UNAVAILABLE".
                if (!TextUtils.isEmpty(resourceText)) {
                    result.success(resourceText)
                    LogUtils.d("onMethodCall_result: $resourceText")
                } else {
                    result.error("UNAVAILABLE", "Battery level not available.", null)
                }
            }
            "jump_device_feedback"->{
                // Success is sent as soon as the dialog call returns, without waiting for the
                // user.
                DialogDefault.showDeviceFeedback(mContext)
                result.success("success")
                LogUtils.d("onMethodCall_result: success")
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
