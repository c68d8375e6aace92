// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): directions of a linear gradient fill.
package com.github.aachartmodel.aainfographics.aatools

enum class AALinearGradientDirection {
    ToBottom
}
