package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * Sends the verification code that confirms an account cancellation to emailAccount. lang is one
 * of en_US, zh_CN, ja.
 */
class CancelAccountCode(
    var emailAccount: String,
    var lang: String
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/resendVerCodeByCancelTribit"
}
