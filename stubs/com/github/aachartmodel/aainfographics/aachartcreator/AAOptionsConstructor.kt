// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): turns a chart model into full chart options.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

fun AAChartModel.aa_toAAOptions(): AAOptions {
    val model = this
    return AAOptions().apply {
        chartType = model.chartType ?: AAChartType.Spline
        zoomType = model.zoomType
        colors = model.colorsTheme
        // Series entries that are not AASeriesElement are dropped in this stub, while
        // AAChartCore-Kotlin puts the model's series array into the options as given.
        series = model.series?.filterIsInstance<AASeriesElement>()?.toMutableList() ?: mutableListOf()
        markerRadius = model.markerRadius
        dataLabelsEnabled = model.dataLabelsEnabled ?: false
        legendEnabled = model.legendEnabled ?: true
        tooltipEnabled = model.tooltipEnabled ?: true
        touchEventEnabled = model.touchEventEnabled ?: true
        xAxis = AAXAxis().apply {
            visible = model.xAxisVisible ?: true
            gridLineWidth = model.xAxisGridLineWidth
        }
        yAxis = AAYAxis().apply {
            visible = model.yAxisVisible ?: true
            min = model.yAxisMin
            max = model.yAxisMax
            reversed = model.yAxisReversed ?: false
            gridLineWidth = model.yAxisGridLineWidth
            title = model.yAxisTitle?.let { AATitle().text(it) }
            labels = AALabels().also { it.color = model.axesTextColor }
        }
    }
}
