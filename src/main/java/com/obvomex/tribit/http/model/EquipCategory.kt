/*
 * Fixed-path category request that carries only a clientId field.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class EquipCategory(var clientId: String) : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/equip-anon/categorys"

}
