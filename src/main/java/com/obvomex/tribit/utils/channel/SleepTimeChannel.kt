/*
 * Carries sleep-timer and alarm settings between Dart and one Bluetooth device on
 * "com.tribit/bluetooth_sleep". A set call parses "h:m", stores the total minutes in SPUtils under
 * a key ending in the device address, then sends the raw string to BtClient using the device's
 * Bluetooth name. A read call builds "hour:min" from companion fields and appends the stored
 * minutes when they are above 0. The hour, minute and format values are static and are filled from
 * outside through setHour, setMin and setFormat.
 */
package com.obvomex.tribit.utils.channel

import android.content.Context
import android.text.TextUtils
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.DeviceInfo
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SleepTimeChannel(flutterEngine: BinaryMessenger, context: Context, device: DeviceInfo) :
    MethodChannel.MethodCallHandler {
    private val channelName = "com.tribit/bluetooth_sleep"
    private val channel = MethodChannel(flutterEngine, channelName)
    private val mContext = context

    private val device = device
    /**
     * Fetched with the application instance, not with mContext.
     */
    private val btClient = BtClient.getInstance(TribitApp.getInstance())

    /**
     * These fields are static, so all channel instances share them and they persist after the
     * activity is gone.
     */
    companion object {
        private var hour = 0
        private var min = 0
        private var hourc = 0
        private var minc = 0
        private var format = 0
        fun setMin(m: Int) {
            min = m
        }

        fun setHour(s: Int) {
            hour = s
        }

        fun setFormat(f: Int) {
            format = f
        }
    }

    init {
        channel.setMethodCallHandler(this)

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.d("onMethodCall: ${call.method}")
        when (call.method) {
            //读取睡眠时间
            "sleepTime" -> {
                // Example: hour 1, min 5 and a stored 65 give "1:5,65"; with nothing stored (0)
                // the reply is just "1:5". The parts are not zero-padded.
                val sleepTime = SPUtils.getInstance().getInt("sleep_time" + device.address, 0)
                if(sleepTime>0){
                    result.success("$hour:$min,$sleepTime")
                }else{
                    result.success("$hour:$min")
                }
            }
            //写入睡眠时间
            "sleepSet" -> {
                // Empty strings get an error reply; a null or non-string argument makes the cast
                // throw.
                val sleepTime = call.arguments as String
                if (!TextUtils.isEmpty(sleepTime)) {
                    // Saving runs before the device write, so a string without ":" or with
                    // non-numeric parts throws here and nothing reaches the device.
                    saveSleepTime(sleepTime)
                    btClient.setSleepTime(device.blueName, sleepTime)
                    result.success("sleepSet")
                    LogUtils.d("onMethodCall_result: $sleepTime")
                } else {
                    result.error("UNAVAILABLE", "Battery level not available.", null)
                }
            }
            //读取闹钟时间
            "clockTime" -> {
                // Built the same way as sleepTime, but from hourc and minc and the "clock_time"
                // key.
                val clockTime = SPUtils.getInstance().getInt("clock_time" + device.address, 0)
                if(clockTime>0){
                    result.success("$hourc:$minc,$clockTime")
                }else{
                    result.success("$hourc:$minc")
                }
            }
            //写入闹钟时间
            "clockSet" -> {
                val clockTime = call.arguments as String
                if (!TextUtils.isEmpty(clockTime)) {
                    // Unlike sleepSet, the toast is shown here after the device write instead of
                    // inside the save step.
                    saveClcokTime(clockTime)
                    btClient.setClcok(device.blueName, clockTime)
                    result.success("clockSet")
                    ToastUtils.show(ResourceUtils.getString(R.string.set_successfully))
                    LogUtils.d("onMethodCall_result: $clockTime")
                } else {
                    result.error("UNAVAILABLE", "clockSet not available.", null)
                }
            }
            //写入闹钟时间
            "clockSetNew" -> {
                val clockTime  = call.arguments as String

                if (!TextUtils.isEmpty(clockTime)) {
                    saveClcokTime(clockTime)
                    // Same steps as clockSet; only the BtClient method and the reply text differ.
                    btClient.setClcokNew(device.blueName, clockTime)
                    result.success("clockSetNew")
                    ToastUtils.show(ResourceUtils.getString(R.string.set_successfully))
                    LogUtils.d("onMethodCall_result: $clockTime")
                } else {
                    result.error("UNAVAILABLE", "clockSet not available.", null)
                }
            }
            //读取时间制
            "timeFormat" -> {
                // The stored format is returned as an Int, 0 until setFormat is called.
                result.success(format)
                LogUtils.d("onMethodCall_result: $format")
            }


            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Only the first two ":" parts are used. "07:30" gives 7 * 60 + 30 = 450, a toast with hh = 7
     * and mm = 30, and 450 stored. "0:00" gives 0, so no toast appears and the previously stored
     * value stays.
     */
    private fun saveSleepTime(time: String) {
        val splitSleep = time.split(":")
        val sleepHour = splitSleep[0].toInt()
        val sleepMin = splitSleep[1].toInt()
        val timeSleep = sleepHour * 60 + sleepMin
        if (timeSleep > 0) {
            val langMessage = ResourceUtils.getString(R.string.set_sleep_time)
            val message = langMessage.replace("hh", sleepHour.toString())
                .replace("mm", sleepMin.toString())
            ToastUtils.show(message)
            SPUtils.getInstance().put("sleep_time" + device.address, timeSleep)
        }
    }

    /**
     * Uses the same parsing as saveSleepTime. A total of 0 minutes is not stored, and no toast
     * appears here because the callers show their own.
     */
    private fun saveClcokTime(time: String) {
        val splitClock = time.split(":")
        val clockHour = splitClock[0].toInt()
        val clockMin = splitClock[1].toInt()
        val clockTime = clockHour * 60 + clockMin
        if (clockTime > 0) {
            SPUtils.getInstance().put("clock_time" + device.address, clockTime)
        }
    }
}
