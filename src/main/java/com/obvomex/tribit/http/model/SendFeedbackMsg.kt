/*
 * Models a request that saves a user's reply message; getApi appends the query string ToUrlParams
 * builds from this object, whose text, picture and video fields are nullable.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class SendFeedbackMsg(
    val operationUser: String,
    val thridId: String,
    val messageMsg: String?,
    val messageMsgEn: String?,
    val messagePic: String?,
    val messageVideo: String?
) :
    IRequestApi {
    override fun getApi(): String {
        return "api-app/api/message/saveUserReplayMsgRecord${ToUrlParams.convertToUrlParams(this)}"
    }
}
