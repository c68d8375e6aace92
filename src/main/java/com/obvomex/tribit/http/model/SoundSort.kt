/*
 * Models a sound-sort request that has no fields and a fixed path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class SoundSort() :
    IRequestApi {
    override fun getApi(): String {
        return "api-equip/thirdApi/persound/sortPerSoundTribit"
    }
}
