/*
 * Defines color values as ARGB hex constants; the status bar color is read from an app resource
 * when these top-level values are first initialised.
 */
package com.obvomex.tribit.ui

import androidx.compose.ui.graphics.Color
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
private val statusbarColor = Color(ResourceUtils.getColor(R.color.statusbar))
private val toolbarColor = Color(0, 153, 136)
