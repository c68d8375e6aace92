package com.obvomex.commondialog.bean

import android.graphics.drawable.Drawable

/**
 * One row of a list dialog: the text shown, an optional icon, and the values handed back to the
 * caller when the row is picked: tag (any value, e.g. an Int option code), equipId (a string key,
 * empty when none is given) and mark (a short string code). Two rows are equal when all of these
 * are, so a list can skip rows it already holds.
 */
data class ItemBean(
    val title: String,
    val icon: Drawable? = null,
    val tag: Any? = null,
    val equipId: String = "",
    val mark: String? = null
)
