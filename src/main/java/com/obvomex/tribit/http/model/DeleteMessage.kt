/*
 * Fixed-path request; its id field is not part of the path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class DeleteMessage(
    var id: String
) : IRequestApi {
    override fun getApi() = "api-app/api/message/msgInfoNoShow"

}
