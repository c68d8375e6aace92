/*
 * Row of the states table, keyed by country_id together with name, that also acts as a PyEntity in
 * the letter-grouped state list.
 */
package com.sahooz.library.database.entity

import androidx.room.Entity
import com.sahooz.library.PyEntity
import com.obvomex.tool.utils.PinyinUtils
import com.obvomex.tool.utils.SPUtils

@Entity(tableName = "states", primaryKeys = ["country_id", "name"])
data class StatesBean(
    val country_id: String,
    val name: String,
    val zh: String,
    // No getter is generated, so getPinyin() below supplies the PyEntity value
    @JvmField val pinyin: String
) : PyEntity {
    override fun getPinyin(): String {
        // Read on every call with "en" as the default, whereas StatesAdapter defaults to "zh".
        val language = SPUtils.getInstance().getString("app_language", "en")
        return if ("zh" == language) {
            // Computes pinyin from zh or name when called instead of returning the stored pinyin
            // column, and !! throws if ccs2Pinyin returns null.
            PinyinUtils.ccs2Pinyin(zh)!!
        } else {
            PinyinUtils.ccs2Pinyin(name)!!
        }
    }
}
