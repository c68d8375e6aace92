/*
 * Models a statistics report request; reportChannel and schemad default to fixed values, and
 * getApi returns a fixed path without query parameters.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class SynchPoint(
    val reportSite: String, val appVersion: String, val username: String,
    val reportChannel: String = "1",
    val schemad: String = "Tribit"
) :
    IRequestApi {
    override fun getApi(): String {
        return "api-usertrain/thirdApi/point/synchPointStaticTribit"
    }
}
