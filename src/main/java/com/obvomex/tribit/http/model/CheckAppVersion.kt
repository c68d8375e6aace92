package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * Asks for the latest app release of packageName on the given channel; the fields go as query
 * parameters. os 0 is Android, as in FireUpgrade.
 */
class CheckAppVersion(
    val os: Int,
    val versionCode: Int,
    val packageName: String,
    val appChannel: String,
    val schemad: String
) : IRequestApi {
    override fun getApi(): String = "api-app/api/checkAppUpgrade"
}
