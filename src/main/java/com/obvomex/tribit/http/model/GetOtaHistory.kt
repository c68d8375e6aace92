/*
 * Requests OTA history for equipmentModel, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class GetOtaHistory(
    val equipmentModel: String,
) : IRequestApi {
    override fun getApi(): String = "api-app/api/otaHistoryUpRecords"
}
