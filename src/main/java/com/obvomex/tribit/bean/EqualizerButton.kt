/*
 * Stores one equalizer preset button as a LitePal-persisted, serializable record that sorts by
 * sort and follows the same identity rule as the curves: custom entries (types 0) are equal only
 * when customName matches, and other entries are equal when types matches.
 */
package com.obvomex.tribit.bean

import java.io.Serializable
import org.litepal.crud.LitePalSupport

data class EqualizerButton(
    var customName: String,
    var equipId: String,
    var mac: String,
    var ordinate: String,//纵坐标
    var userEmail: String,
    var productId: String,
    var types: Int = 0,//0：自定义音效 1:系统音效
    var sort: Int = 0,//排序值
    var index: Int = 0,
) : LitePalSupport(), Serializable, Comparable<EqualizerButton> {
    override fun equals(other: Any?): Boolean {
        val that = other as? EqualizerButton ?: return false
        return if (types == that.types) {
            when (types) {
                0 -> {
                    customName == that.customName
                }
                else -> {
                    true
                }
            }
        } else false
    }

    override fun hashCode(): Int {
        return if (types == 0) customName.hashCode()
        else{
            types
        }
    }
    /**
     * Returns -1, 1 or 0 from sort alone, so buttons with equal sort compare as 0 even when their
     * names differ.
     */
    override fun compareTo(other: EqualizerButton): Int {
        if (other.sort > this.sort) {
            return -1
        } else if (other.sort < this.sort) {
            return 1
        }
        return 0
    }

}
