package com.obvomex.tribit.bean

import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent. Version fields default to "0" and the state flags
 * to false.
 */
class DeviceInfo(
    var name:String,
    var blueName:String,
    var address:String,
    var bleAddress : String,
    var version :String = "0",
    var versionName:String = "0",
    var deviceType:Int,
    var left : String,
    var right:String,
    var isConnected : Boolean = false,
    var charge: Int = 0,
    var isChecked : Boolean = false,//是否选中(是否展示充电环)
    var isUsed : Boolean = false,//选中是否使用( 展示在 ble list)
    var isPlay : Boolean = false //是否播放
):Serializable {
    /** Firmware version the device reported while connected in this session; empty until then. */
    var liveVersion: String = ""
}
