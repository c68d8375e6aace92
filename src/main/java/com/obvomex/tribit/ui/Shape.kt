/*
 * Provides the theme's shape set and two small composables: a divider line and a checked icon.
 */
package com.obvomex.tribit.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.tribit.R

/**
 * Small and medium components get 4 dp rounded corners while large ones stay square; Theme.kt
 * passes this set to MaterialTheme.
 */
val Shapes = androidx.compose.material.Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)


/**
 * Draws a 1 dp high divider whose color comes from a color resource.
 */
@Composable
fun DiveLine() = Divider(
    modifier = Modifier.height(1.dp),
    color = colorResource(id = R.color.line)
)

/**
 * Shows a fixed 20 by 20 dp icon; its content description is always the same text, whatever the
 * context.
 */
@Composable
fun GreenChecked() = Image(
    painter = painterResource(id = R.drawable.icon_green_checked),
    contentDescription = "normal",
    modifier = Modifier
        .width(20.dp)
        .height(20.dp)
)
