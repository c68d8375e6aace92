package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * Checks whether an email account is already registered, for registration and password reset.
 * The email-account counterpart of CheckThridEmail.
 */
class CheckEmail(
    var emailAccount: String,
    var lang: String
) : IRequestApi {
    override fun getApi() = "api-user/thirdApi/tribit-users/checkEmailAccountRegTribit"

}
