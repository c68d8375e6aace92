/*
 * Describes a request to a fixed user-service path that sends an email account and a language.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class CheckThridEmail(
    var emailAccount: String,
    var lang: String
) : IRequestApi {
    override fun getApi() = "api-user/thirdApi/tribit-users/checkThridEmailAccountRegTribit"

}
