/*
 * Models the same statistics report path as SynchPoint with one extra field, equipProductName, and
 * getApi likewise appends no query parameters.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class SynchPointDevice(
    val reportSite: String, val appVersion: String, val username: String,
    val equipProductName: String,
    val reportChannel: String = "1",
    val schemad: String = "Tribit",
) :
    IRequestApi {

    override fun getApi(): String {
        return "api-usertrain/thirdApi/point/synchPointStaticTribit"
    }
}
