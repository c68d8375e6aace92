package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * Withdraws a pending account cancellation. type "0" keeps the account and logs in again, "1"
 * starts a new registration of the email.
 */
class CancelAccountResume(
    var emailAccount: String,
    var lang: String,
    var type: String
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/resumeCancelAccountTribit"
}
