/*
 * Smaller LitePal-persisted, Serializable product record.
 */
package com.obvomex.tribit.bean

import java.io.Serializable

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * Data class equality covers all five properties; only parentId is mutable, and productName is
 * marked unique.
 */
data class ProductInfoX(
    val productId: String,
    val productLogo: String,
    val productModel: String,
    @Column(unique = true, defaultValue = "unknown")
    val productName: String,var parentId: Long
) : LitePalSupport(),Serializable
