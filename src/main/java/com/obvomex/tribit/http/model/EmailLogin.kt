/*
 * Targets the OAuth token path and appends the ToUrlParams.convertToUrlParams result for this
 * object's grant, client, credential, language and logMobModel fields. Username and password may
 * be null.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class EmailLogin(
    var grant_type: String,
    var client_id: String,
    var client_secret: String,
    var username: String?,
    var password: String?,
    var lang: String,
    var logMobModel: String
) : IRequestApi {
    override fun getApi() = "api-uaa/oauth/token" + ToUrlParams.convertToUrlParams(this)

}
