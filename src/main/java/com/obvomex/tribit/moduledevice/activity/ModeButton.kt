/*
 * Immutable value for one mode button: its text style, string and drawable resource ids, a type
 * code and the isDive flag.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.TextStyle

internal data class ModeButton(
    val textStyle: TextStyle,
    @StringRes val name: Int,
    @DrawableRes val iconId: Int,
    val type: Int, val isDive: Boolean
)
