/*
 * Models the request that registers an email account; getApi joins the registration endpoint path
 * with the query string ToUrlParams builds from this object, which includes the password.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class SaveEmailAccount(
    var area: String,
    var emailAccount: String,
    var password: String,
    var logMobModel: String,
    var lang: String,
    var appChannel: String,
    var appVersion: String,
    var operSystem: String
) : IRequestApi {

    override fun getApi(): String {
        return "api-user/thirdApi/tribit-users/saveUserAccountRegBySpNeTribit${ToUrlParams.convertToUrlParams(this)}"
    }
}
