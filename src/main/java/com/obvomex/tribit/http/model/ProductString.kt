/*
 * Requests language strings by schemad and lang, and getApi returns its endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class ProductString(
    var schemad: String,
    var lang: String,
) : IRequestApi {
    override fun getApi(): String = "api-app/api/lang/getLangInfoBySchemaOrLangKey"
}
