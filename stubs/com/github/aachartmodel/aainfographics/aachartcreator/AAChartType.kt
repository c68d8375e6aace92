// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): the chart kinds the app draws.
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartType(val value: String) {
    Spline("spline"),
    Areaspline("areaspline");

    /** Whether the area under the line is filled. */
    val isArea: Boolean get() = this == Areaspline
}
