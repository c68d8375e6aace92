/*
 * A request with no fields; getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class GetAllDevices : IRequestApi {
    override fun getApi(): String = "api-equip/thirdApi/equip-anon/queryAllThridProducts"
}
