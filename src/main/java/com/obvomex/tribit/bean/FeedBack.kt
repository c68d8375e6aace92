/*
 * Mutable holder for one feedback submission, filled in field by field; every property starts
 * non-null, so the nullable ones hold null only if set to it.
 */
package com.obvomex.tribit.bean

class FeedBack {
    var email: String = ""
    /**
     * This is the only default that is not an empty string.
     */
    var fireVerion: String = "0"
    var address: String = ""
    var orderId: String? = ""
    var associatedDevices: String = ""//## 关联设备
    var problemMark: String = ""//## 问题描述
    var connectedBtMark: String? = ""//## 连接蓝牙标志
    var operationMark: String? = ""//## 操作标志
    var sceneMark: String? = ""//## 场景标志
    var problemPicurl: String? = ""//## 问题图片
    var equipId: String? = ""
    var productModel: String? = ""
    var problemLog: String? = ""  //问题记录
    var problemVideo: String? = ""///## 问题视频URL
    var touristsAccount: String? = ""//## 游客帐号

}
