/*
 * Holds a per-device sound entry that LitePal can persist and Gson can map, with the JSON field
 * "id" read into mid. Equality and hashing use only mac and perSoundName, so entries sharing both
 * count as duplicates in sets and list lookups, whatever their other values.
 */
package com.obvomex.tribit.bean

import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport

data class SoundBean(
    @SerializedName("id")
    val mid: String?,
    val createTime: String?,
    val equipId: String,
    val mac: String,
    val perLeft: String,
    val perRight: String,
    var perSoundName: String,
    val productId: String,
    var sort: Int? = 0,
    val updateTime: String?,
    val userEmail: String,
    var isChecked: Boolean = false
) : LitePalSupport() {
    /**
     * Builds an entry locally: mid, createTime and updateTime become empty strings and sort
     * becomes 0.
     */
    constructor(
        perSoundName: String,
        perLeft: String,
        perRight: String,
        productId: String,
        equipId: String,
        mac: String,
        userEmail: String,
        isChecked: Boolean = false
    ) : this(
        "", "",
        equipId, mac, perLeft, perRight, perSoundName,
        productId, 0, "", userEmail, isChecked
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing exact classes means subclasses never equal a SoundBean.
        if (other?.javaClass != SoundBean::class.java) {
            return false
        }
        val soundBean = other as SoundBean
        if (mac != soundBean.mac) {
            return false
        }
        if (perSoundName != soundBean.perSoundName) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 31 * mac.hashCode() + perSoundName.hashCode()
    }
}
