/*
 * Puts the id straight into the path, so id "42" ends the path with
 * ".../removeDeviceEqualizer/42".
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class DeleteEq(
    val id: String,
) : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/equalizer/removeDeviceEqualizer/" + id
}
