package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

/**
 * Sets a new password for an email account once its code has been checked. Posted with the
 * fields as URL parameters, like the other account posts.
 */
class BackPassWord(
    var emailAccount: String,
    var password: String,
    var lang: String
) : IRequestApi {
    override fun getApi(): String =
        "api-user/thirdApi/tribit-users/backPwdByEmailTribit" + ToUrlParams.convertToUrlParams(this)
}
