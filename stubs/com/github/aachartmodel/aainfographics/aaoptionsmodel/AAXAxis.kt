// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): the x axis of a chart.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAXAxis {
    var visible: Boolean = true
    var gridLineWidth: Number? = null
}
