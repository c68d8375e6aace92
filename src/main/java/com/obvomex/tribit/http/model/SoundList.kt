/*
 * Models a request for a user's saved sounds; getApi returns a fixed path with no query parameters
 * appended.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class SoundList(
    val userEmail: String, val productId: String,
    val mac: String
) :
    IRequestApi {
    override fun getApi(): String {
        return "api-equip/thirdApi/persound/getUserPerSoundsTribit"
    }
}
