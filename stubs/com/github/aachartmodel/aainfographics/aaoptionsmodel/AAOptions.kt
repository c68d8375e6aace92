// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): the full options of a chart, as drawn by AAChartView.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement

class AAOptions {
    var chartType: AAChartType? = null
    var zoomType: AAChartZoomType? = null
    var colors: Array<out Any>? = null
    var series: MutableList<AASeriesElement> = mutableListOf()
    var markerRadius: Number? = null
    var dataLabelsEnabled: Boolean = false
    var legendEnabled: Boolean = true
    var tooltipEnabled: Boolean = true
    var touchEventEnabled: Boolean = true
    var xAxis: AAXAxis? = null
    var yAxis: AAYAxis? = null
}
