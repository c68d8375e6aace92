/*
 * Fixed-path equipment request keyed only by ownerUser.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class EquipList(val ownerUser: String) : IRequestApi {
    override fun getApi() = "api-equip/thirdApi/equip-anon/getUserEquipBySpAccountTribit"

}
