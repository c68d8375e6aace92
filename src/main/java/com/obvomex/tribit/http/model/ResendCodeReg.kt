/*
 * Resends the registration code for emailAccount, and getApi returns its endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class ResendCodeReg(
    var emailAccount: String,
    var lang: String,
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/resendVerCodeByRegTribit"
}
