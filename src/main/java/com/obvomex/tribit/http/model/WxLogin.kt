/*
 * Describes a WeChat third-party login request; unlike VistitorLogin, its getApi path has no query
 * string appended.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class WxLogin(
    var thridUserId: String,
    var logMobModel: String,
) : IRequestApi {
    override fun getApi(): String {
        return "api-uaa/thirdApi/users-anon/thridLogin/weiXinLogin/checkWxEmailAccBingsTribit"
    }

}
