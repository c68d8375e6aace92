/*
 * Saves an account bound through a third-party login, and it adds the request's own fields to the
 * endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class SaveAccountThrid(
    var area: String,
    var emailAccount: String,
    var password: String,
    var bindingType: String,
    var thridUserId: String,
    var logMobModel: String,
    var lang: String,
    var appChannel: String,
    var appVersion: String,
    var operSystem: String,
    val os:Int = 0,
) : IRequestApi {
    /**
     * Appends the string that ToUrlParams.convertToUrlParams builds from this object, so every
     * field, including os (default 0), can change the path.
     */
    override fun getApi(): String = "api-user/thirdApi/tribit-users/saveUAccountThridByBindsTribit" + ToUrlParams.convertToUrlParams(
        this
    )
}
