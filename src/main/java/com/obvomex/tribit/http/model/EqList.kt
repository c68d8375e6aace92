/*
 * Fixed-path equalizer request keyed by user email, product id and mac.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class EqList(
    val userEmail: String,
    val productId: String,
    val mac: String
) : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/equalizer/getUserDeviceEqualizerByAccTribit"
}
