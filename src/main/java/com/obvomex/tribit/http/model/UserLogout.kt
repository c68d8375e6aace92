/*
 * Models a token-removal request carrying access_token; getApi returns a fixed path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class UserLogout(
    val access_token: String
) : IRequestApi {

    override fun getApi(): String {
        return "api-uaa/oauth/remove/token"
    }
}
