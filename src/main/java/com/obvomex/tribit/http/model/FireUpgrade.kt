/*
 * Builds a firmware upgrade check request, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * clientId defaults to "Tribit", but lang and equipmentModel after it have no defaults, so callers
 * that leave out clientId must use named arguments.
 */
class FireUpgrade(
    val os: Int,
    val versionCode: Int,
    val packageName: String,
    val clientId:String="Tribit",
    val lang: String,
    val equipmentModel:String,
) : IRequestApi {
    override fun getApi(): String = "api-app/api/checkFirmwareUpgrade"
}
