/*
 * Category record that Gson fills from JSON, LitePal stores as a table row, and Serializable lets
 * pass whole.
 */
package com.obvomex.tribit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

data class CategoryBean(
    var category:String,
    val categoryLogo:String,
    val categoryParent:String,
    val createTime:String,
    @SerializedName(value = "id") val cid:Long,
    val isDel:Int,
    val productId:Any,
    val productInfos:ArrayList<ProductInfoX>,
    @Column(unique = true, defaultValue = "unknown") //相当于SQL的UNIQUE约束
    val productName:String,
    val schemad:String,
    val sort:Int,
    val updateTime:String,
    var isChecked:Boolean = false
):LitePalSupport(),Serializable
