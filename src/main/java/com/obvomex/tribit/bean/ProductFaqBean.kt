/*
 * Immutable product FAQ entry; logo and FAQ URL may be null.
 */
package com.obvomex.tribit.bean

data class ProductFaqBean(
    val productName: String,
    val productSmallLogo: String?,val productFaqUrl: String?,val productParentId: String
)
