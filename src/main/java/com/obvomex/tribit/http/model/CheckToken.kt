/*
 * Builds its path by appending the result of ToUrlParams.convertToUrlParams for this object, which
 * holds a username, logMobModel and a login token.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class CheckToken(
    val username: String,
    val logMobModel: String,
    val loginToken: String,
) : IRequestApi {
    override fun getApi() =
        "api-user/thirdApi/tribit-users/whetherLogAnoLocat" + ToUrlParams.convertToUrlParams(this)
}
