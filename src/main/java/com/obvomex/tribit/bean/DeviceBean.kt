/*
 * Holds one bound device as a LitePal database row that can also be passed between screens as
 * Serializable; the secondary constructor builds it from positional values and leaves logo, charge
 * and BLE fields empty.
 */
package com.obvomex.tribit.bean

import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * The mac column is declared unique, so two saved rows cannot share one address.
 */
data class DeviceBean(
    val brand: String = "Tribit",
    var equipActiveTime:String,
    var equipName: String,
    var equipId: String,
    var firmwareVersion: String,
    @Column(unique = true, defaultValue = "unknown")
    val mac: String,
    var productLogo: String,
    var productId: String,
    val quanElectricity: Any,
    var useDay: Int,
    var deviceType: Int,
    var isUpgrad:Int=0, //是否更新录色 0 不更新 1 待更新 2 更新中 3 更新成功 4更新失败
    var needUpload: Boolean = false,//是否需要上传（ 是否第一次绑定）
    var isDel:String = "0",//0 不删除 1删除
    var equipOnline:Int=0,//0 离线 1 在线
    var bleMac : String = "",//耳机ble 地址
    var lastTime: Long = 0//上次更新时间
):LitePalSupport(),Serializable {

    /**
     * Maps address to mac, passes empty strings for productLogo and quanElectricity, and keeps the
     * defaults for bleMac and lastTime.
     */
    constructor(address: String, time: String, name: String, id: String, version: String, pid: String,
        day: Int, type: Int, upgrade: Int, need: Boolean, del: String, online: Int) :
            this("Tribit", time, name, id, version, address, "", pid, "", day, type,
                upgrade, need, del, online)

}
