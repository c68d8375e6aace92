/*
 * Holds one equalizer curve as a LitePal-stored, serializable record whose identity depends on
 * types and whose order follows sort. Custom curves (types 0) match by customName, while all
 * curves sharing any other types value count as one; hashCode mirrors this so sets and maps agree
 * with equals.
 */
package com.obvomex.tribit.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.litepal.crud.LitePalSupport

/**
 * 均衡器音效
 */
data class EqualizerBean(
    var createTime: String,
    var customName: String,
    var equipId: String,
    @SerializedName("id")
    var myId : String?,
    var mac: String,
    var abscissa: String,
    var freqs: ArrayList<Int>,
    var ordinate: String,
    var updateTime: String,
    var userEmail: String,
    var productId: String,
    var isChecked: Boolean,//是否选中
    var types : Int = 0,//0：自定义音效 1:系统音效
    var sort : Int = 0,//排序值
    var needUpload : Boolean = false,//修改过需要上传到服务器的
    var isDelete : Boolean = false,//是否删除需要同步到服务器
) : LitePalSupport(), Serializable,Comparable<EqualizerBean> {
    /** The stored row's id: the order in which the curves were saved. */
    val id: Long get() = baseObjId

    override fun equals(other: Any?): Boolean {
        val that = other as? EqualizerBean ?: return false
        // Example: two types-1 curves named "Rock" and "Jazz" are equal, but a types-0 and a
        // types-1 curve both named "Rock" are not.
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
     * Orders ascending by sort, so sort 2 comes before sort 5; equal sort values give 0 even when
     * names differ.
     */
    override fun compareTo(other: EqualizerBean): Int {
        if (other.sort > this.sort) {
            return -1
        } else if (other.sort < this.sort) {
            return 1
        }
        return 0
    }

    //深拷贝
    fun deepCopy() : EqualizerBean{
        // Round-trips through JSON, so the copy gets its own freqs list.
        return Gson().fromJson(Gson().toJson(this),EqualizerBean::class.java)
    }
}
