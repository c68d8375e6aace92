/*
 * Models a request that synchronizes one saved sound; getApi appends the query string ToUrlParams
 * builds from this object.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi
import com.obvomex.tribit.http.server.ToUrlParams

/**
 * sort defaults to 0 but may also be passed as null.
 */
class SoundSynch(
    val id: String?,
    val equipId: String,
    val mac: String,
    val perLeft: String,
    val perRight: String,
    var perSoundName: String,
    val productId: String,
    val userEmail: String,
    val sort: Int? = 0
) :
    IRequestApi {
    override fun getApi(): String {
        return "api-equip/thirdApi/persound/synchPerSoundTribit${ToUrlParams.convertToUrlParams(this)}"
    }
}
