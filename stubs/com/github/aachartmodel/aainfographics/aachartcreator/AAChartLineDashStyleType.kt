// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): line dash styles.
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartLineDashStyleType(val value: String) {
    Dash("Dash")
}
