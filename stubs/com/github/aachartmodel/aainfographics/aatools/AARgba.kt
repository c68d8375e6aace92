// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): a CSS rgba() colour string.
package com.github.aachartmodel.aainfographics.aatools

fun AARgba(red: Int, green: Int, blue: Int, alpha: Float): String = "rgba($red,$green,$blue,$alpha)"
