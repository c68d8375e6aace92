/*
 * Pairs a lang value with a nullable faqUrl for it.
 */
package com.obvomex.tribit.bean

data class SupportBean(
    val lang: String,
    val faqUrl: String?
)
