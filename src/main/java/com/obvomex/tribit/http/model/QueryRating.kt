/*
 * Requests the rating for evalUser, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class QueryRating(
    private val evalUser: String
) : IRequestApi {
    override fun getApi(): String = "api-app/thirdApi/evaluser/getEvalUserTribit"
}
