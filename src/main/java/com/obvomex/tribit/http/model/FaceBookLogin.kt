/*
 * Builds a Facebook-login check request, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class FaceBookLogin(
    var thridUserId: String,
    var logMobModel: String,
) : IRequestApi {
    override fun getApi(): String = "api-uaa/thirdApi/users-anon/thridLogin/faceLogin/checkFaceEmailAccBingsTribit"
}
