/*
 * Resends the password-reset code for emailAccount, and getApi returns its endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class ResendCodeBackPwd(
    var emailAccount: String,
    var lang: String,
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/resendVerCodeByBackPwdTribit"
}
