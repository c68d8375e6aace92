/*
 * Product record persisted through LitePal and Java-serializable; every property is read-only once
 * constructed.
 */
package com.obvomex.tribit.bean

import java.io.Serializable

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * productName is marked as a unique column with default value unknown in the LitePal mapping.
 */
class ProductInfo(
    val productId: String,
    val productLogo: String,
    val productModel: String,
    @Column(unique = true, defaultValue = "unknown")
    val productName: String,
    val productSmallLogo: String,
    val productParentId: String,
    val isUpgrad: Int,
    val productFaqUrl: String,
    val upSuccessPrompt: String,
    val upFailureScenario: String
) : LitePalSupport(), Serializable
