/*
 * Sends a rating; its endpoint path is built partly from the request's own fields.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class RatingData(
    private val evalUser: String,
    private val evalGrade: String,
    private val evalContent: String
) : IRequestApi {
    /**
     * Appends whatever string ToUrlParams.convertToUrlParams builds from this object, so the path
     * changes when evalUser, evalGrade or evalContent change.
     */
    override fun getApi(): String = "api-app/thirdApi/evaluser/synchEvalUserTribit" + ToUrlParams.convertToUrlParams(this)
}
