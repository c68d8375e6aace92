/*
 * Models a feedback submission carrying device, phone, account and problem details plus optional
 * picture, video and log references; getApi appends the query string ToUrlParams builds from this
 * object.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

/**
 * Required parameters follow schemad, so its default applies only when the later arguments are
 * passed by name.
 */
class UserFeedBack(
    var os: Int,
    val firmwareVersion: String,
    val mobileSystem: String,
    val mobileModel: String,
    val mobileLang: String,
    var version: String,
    var feedBackUser: String,
    var feedBackEmail: String,
    var schemad: String = "Tribit",
    var equipId: String,
    var mac: String?,
    var associatedDevices: String,
    var problemMark: String,
    var connectedBtMark: String?,
    var operationMark: String?,
    var sceneMark: String?,
    var problemPicurl: String?,
    var problemVideo: String?,
    var problemLog: String?,
    var productModel:String,
    var orderId:String?,
    var touristsAccount:String? = ""
) :
    IRequestApi {
    override fun getApi(): String {
        return "api-app/api/userFeedback/saveUserFeedBackRecordTribit${ToUrlParams.convertToUrlParams(this)}"
    }
}
