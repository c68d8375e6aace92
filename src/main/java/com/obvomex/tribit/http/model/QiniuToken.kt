/*
 * Requests an upload token for fileKey, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class QiniuToken(
    var fileKey: String,
) : IRequestApi {
    override fun getApi(): String = "api-file/uploadtoken/getUploadToken"
}
