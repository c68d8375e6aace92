/*
 * Chooses between two paths by SConfig.IS_PRE: true selects produCateByClientPre, and false
 * selects produCateByClient. clientId defaults to "Tribit".
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.constant.SConfig

class DeviceDetail(
    private val clientId: String = "Tribit"
) : IRequestApi {
    override fun getApi() = if (SConfig.IS_PRE) {
        "api-equip/thirdApi/equip-anon/produCateByClientPre"
    } else {
        "api-equip/thirdApi/equip-anon/produCateByClient"
    }
}
