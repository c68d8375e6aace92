/*
 * Describes one equalizer entry with a custom name, abscissa and ordinate strings, a sort position
 * and an optional id. Its path is completed by ToUrlParams.convertToUrlParams applied to this
 * object.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class EqSet(
    val userEmail: String,
    val mac: String,
    val customName: String,
    val equipId: String,
    val abscissa: String,
    val ordinate: String,
    val productId: String,
    val id: String?,
    val sort: Int
) : IRequestApi {
    override fun getApi() =
        "api-equip/thirdApi/equalizer/synchDeviceEqualizerTribit" + ToUrlParams.convertToUrlParams(
            this
        )
}
