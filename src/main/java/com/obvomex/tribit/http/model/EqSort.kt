/*
 * Has no fields, so the path ends with a slash followed by whatever ToUrlParams.convertToUrlParams
 * returns for this empty object.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

class EqSort() : IRequestApi {
    override fun getApi() =
        "api-equip/thirdApi/equalizer/sortDeviceEqualizerTribit/" + ToUrlParams.convertToUrlParams(this)
}
