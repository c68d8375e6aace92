package com.obvomex.tribit.bean

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * One server string (key and translated text) kept locally.
 */
class LangBean(
    @Column(unique = true)
    val langKey: String,
    val langValue: String
) : LitePalSupport()
