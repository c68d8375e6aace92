package com.obvomex.commondialog.bean

/**
 * Describes one input field of an edit dialog: its hint, the text it starts with, the longest text
 * it accepts and its android.text.InputType.
 */
class InputBean(
    val hint: String?,
    val text: String?,
    val maxLength: Int,
    val inputType: Int
)
