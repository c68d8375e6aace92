/*
 * Describes a request to a fixed user-service path that sends an email account, a mail code and a
 * language.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class CheckEmailCode(
    var emailAccount: String,
    var mailCode: String,
    var lang: String
) : IRequestApi {
    override fun getApi() = "api-user/thirdApi/tribit-users/checkEmailCodeTribit"

}
