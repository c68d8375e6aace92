/*
 * Requests message records one page at a time; page and limit are strings, and getApi returns the
 * endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class MessageRecords(
    var operationUser: String,
    var messageType: String,
    var page: String,
    var limit: String,
) : IRequestApi {
    override fun getApi(): String = "api-app/api/message/getUserOfMsgRecords"
}
