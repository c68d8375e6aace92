/*
 * Requests the details of one message, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class MessageDetail(
    var operationUser: String,
    var thridId: String,
    var schemad: String,
) : IRequestApi {
    override fun getApi(): String = "api-app/api/message/getFeedMsgDetailsByFeedId"
}
