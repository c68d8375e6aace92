/*
 * Resends a code for emailAccount; getApi returns the same path that ResendCodeReg uses.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class ResendCodeThrid(
    var emailAccount: String,
    var lang: String,
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/resendVerCodeByRegTribit"
}
