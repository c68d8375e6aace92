/*
 * Caches DeviceInfo in memory and stores it as JSON in shared preferences; init loads it in the
 * background, and each update is saved on an IO coroutine.
 */
package com.obvomex.tribit.utils.audio

import com.blankj.utilcode.util.GsonUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceInfoManager {

    @JvmField
    @Volatile
    var mDeviceInfo: DeviceInfo? = null

    fun init() {
        GlobalScope.launch(Dispatchers.IO) {
            val deviceInfo = SPUtils.getInstance().getString("device_info1")!!
            if (deviceInfo.isNotEmpty()) {
                val stored = GsonUtils.fromJson(deviceInfo, DeviceInfo::class.java)
                synchronized(this@DeviceInfoManager) {
                    // Only fills an empty cache, so an update made before this load finishes is
                    // not replaced by older stored data.
                    if (mDeviceInfo == null) mDeviceInfo = stored
                }
            }
        }
    }

    fun getDeviceInfo(): DeviceInfo? {
        return mDeviceInfo
    }

    fun updateDeviceInfo(info: DeviceInfo) {
        synchronized(this) { mDeviceInfo = info }
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(this@DeviceInfoManager) {
                // Saves the latest cached value rather than info, so overlapping saves end with
                // the newest data.
                val json = GsonUtils.toJson(mDeviceInfo ?: info)
                SPUtils.getInstance().put("device_info1", json)
            }
        }
    }

}
