// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): zoom modes (the app turns zooming off).
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartZoomType(val value: String) {
    None("none")
}
