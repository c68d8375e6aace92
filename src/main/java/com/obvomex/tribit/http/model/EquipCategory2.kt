/*
 * Fixed-path second-level category request that takes categoryParent and a clientId, which
 * defaults to "Tribit".
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class EquipCategory2(var categoryParent: String, var clientId: String = "Tribit") : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/equip-anon/secondCategorys"
}
