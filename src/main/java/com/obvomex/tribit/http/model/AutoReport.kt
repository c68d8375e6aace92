package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

/**
 * A problem report the app files by itself (packtType 0) with the device's problem log. The whole
 * object goes through ToUrlParams and is appended to the path; null fields are left out. The
 * mark, picture and log fields are optional: the plain text reports leave them out.
 */
class AutoReport(
    var packtType: Int,
    var latest: String?,
    var nickName: String?,
    var account: String?,
    var problemMark: String?,
    var application: String,
    var systemVersion: String?,
    var terminalModel: String?,
    var systemLanguage: String?,
    var associatedDevices: String?,
    var productModel: String?,
    var equipId: String?,
    var fireVerion: String?,
    var address: String?,
    var problemPicurl: String? = null,
    var problemLog: String? = null,
    var operationMark: String? = null,
    var sceneMark: String? = null,
    var connectedBtMark: String? = null
) : IRequestApi {
    override fun getApi(): String =
        "api-app/api/userFeedback/saveAutoReportRecordTribit${ToUrlParams.convertToUrlParams(this)}"
}
