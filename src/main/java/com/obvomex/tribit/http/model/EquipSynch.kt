/*
 * Holds a device's owner, name, firmware version, mac, product id and logMobModel, with a nullable
 * equipId. It appends the ToUrlParams.convertToUrlParams output for this object to the sync path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class EquipSynch(
    val ownerUser: String,
    val equipName: String,
    val equipId: String?,
    val firmwareVersion: String,
    val mac: String,
    val productId: String,
    val logMobModel: String
) : IRequestApi {
    override fun getApi() =
        "api-equip/thirdApi/equip-anon/synchSpnerUserEquipsTribit" + ToUrlParams.convertToUrlParams(
            this
        )

}
