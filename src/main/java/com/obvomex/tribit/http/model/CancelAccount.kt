package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

/**
 * Applies for the cancellation of an email account, confirmed with its password. cancelReason is
 * the reason picked on the delete-reason page.
 */
class CancelAccount(
    var emailAccount: String,
    var password: String,
    var cancelReason: String,
    var lang: String
) : IRequestApi {
    override fun getApi(): String =
        "api-user/thirdApi/tribit-users/cancelAccountTribit" + ToUrlParams.convertToUrlParams(this)
}
