// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): linear gradient fills, as maps of direction and colour stops.
package com.github.aachartmodel.aainfographics.aatools

object AAGradientColor {
    /** A gradient from [startColor] to [endColor] (CSS colour strings). */
    fun linearGradient(
        direction: AALinearGradientDirection,
        startColor: String,
        endColor: String
    ): Map<String, Any> = linearGradient(direction, arrayOf(0.0, startColor), arrayOf(1.0, endColor))

    /** A gradient through stops given as arrays of (offset 0..1, CSS colour string). */
    fun linearGradient(
        direction: AALinearGradientDirection,
        vararg stops: Array<out Any>
    ): Map<String, Any> = mapOf(
        "direction" to direction,
        "stops" to stops.map { listOf(it[0], it[1]) }
    )
}
