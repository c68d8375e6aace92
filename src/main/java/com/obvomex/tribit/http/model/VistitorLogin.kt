/*
 * Describes a visitor-login request whose getApi path carries every non-null constructor property
 * as a URL-encoded query string built by ToUrlParams.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class VistitorLogin(
    var emailAccount: String,
    var lang: String,
    var logMobModel: String,
    var appChannel: String,
    var appVersion: String,
    var operSystem: String,
) : IRequestApi {

    override fun getApi(): String {
        return "api-user/thirdApi/tribit-users/visitorLoginOfTribit" + ToUrlParams.convertToUrlParams(
            this
        )
    }
}
