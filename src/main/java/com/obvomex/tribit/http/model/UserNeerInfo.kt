package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

/**
 * Reads the profile of the given account; the read counterpart of UserInfoUpdate.
 */
class UserNeerInfo(
    var username: String
) : IRequestApi {
    override fun getApi(): String = "api-user/thirdApi/tribit-users/getUserInfoBySpNeerTribit"
}
