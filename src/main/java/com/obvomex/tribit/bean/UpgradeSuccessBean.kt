package com.obvomex.tribit.bean

/**
 * Plain class whose lang and success prompt may both be null.
 */
class UpgradeSuccessBean(
    val lang: String?,
    val upSuccessPrompt: String?,
)
