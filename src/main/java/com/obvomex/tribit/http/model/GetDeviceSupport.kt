/*
 * A request that carries productName; getApi returns the same path that GetAllDevices uses.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class GetDeviceSupport(
    val productName: String,
) : IRequestApi {
    override fun getApi(): String = "api-equip/thirdApi/equip-anon/queryAllThridProducts"
}
