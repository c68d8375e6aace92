/*
 * Carries ownerUser, equipId and logMobModel, all non-null, and appends the
 * ToUrlParams.convertToUrlParams output for this object to the unbinding path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class EquipUnbind(
    val ownerUser: String,
    val equipId: String,
    val logMobModel: String
) : IRequestApi {
    override fun getApi() =
        "api-equip/thirdApi/equip-anon/userUnbindingDeviceTribit" + ToUrlParams.convertToUrlParams(
            this
        )

}
