/*
 * Appends id as the last path segment, so id "7" ends the path with ".../removePerSound/7".
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class DeleteSound(
    val id: String,
) : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/persound/removePerSound/" + id
}
