// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): the simple chart model with fluent setters.
package com.github.aachartmodel.aainfographics.aachartcreator

class AAChartModel {
    var chartType: AAChartType? = null
    var zoomType: AAChartZoomType? = null
    var series: Array<out Any>? = null
    var colorsTheme: Array<out Any>? = null
    var dataLabelsEnabled: Boolean? = null
    var legendEnabled: Boolean? = null
    var tooltipEnabled: Boolean? = null
    var touchEventEnabled: Boolean? = null
    var markerRadius: Number? = null
    var xAxisVisible: Boolean? = null
    var yAxisVisible: Boolean? = null
    var yAxisMin: Number? = null
    var yAxisMax: Number? = null
    var yAxisReversed: Boolean? = null
    var yAxisGridLineWidth: Number? = null
    var xAxisGridLineWidth: Number? = null
    var yAxisTitle: String? = null
    var axesTextColor: String? = null

    fun chartType(prop: AAChartType?): AAChartModel {
        chartType = prop
        return this
    }

    fun zoomType(prop: AAChartZoomType?): AAChartModel {
        zoomType = prop
        return this
    }

    /** The series, as AASeriesElement objects. */
    fun series(prop: Array<out Any>?): AAChartModel {
        series = prop
        return this
    }

    fun colorsTheme(prop: Array<out Any>?): AAChartModel {
        colorsTheme = prop
        return this
    }

    fun dataLabelsEnabled(prop: Boolean?): AAChartModel {
        dataLabelsEnabled = prop
        return this
    }

    fun legendEnabled(prop: Boolean?): AAChartModel {
        legendEnabled = prop
        return this
    }

    fun tooltipEnabled(prop: Boolean?): AAChartModel {
        tooltipEnabled = prop
        return this
    }

    fun touchEventEnabled(prop: Boolean?): AAChartModel {
        touchEventEnabled = prop
        return this
    }

    fun markerRadius(prop: Number?): AAChartModel {
        markerRadius = prop
        return this
    }

    fun xAxisVisible(prop: Boolean?): AAChartModel {
        xAxisVisible = prop
        return this
    }

    fun yAxisVisible(prop: Boolean?): AAChartModel {
        yAxisVisible = prop
        return this
    }

    fun yAxisMin(prop: Number?): AAChartModel {
        yAxisMin = prop
        return this
    }

    fun yAxisMax(prop: Number?): AAChartModel {
        yAxisMax = prop
        return this
    }

    fun yAxisReversed(prop: Boolean?): AAChartModel {
        yAxisReversed = prop
        return this
    }

    fun yAxisGridLineWidth(prop: Number?): AAChartModel {
        yAxisGridLineWidth = prop
        return this
    }

    fun xAxisGridLineWidth(prop: Number?): AAChartModel {
        xAxisGridLineWidth = prop
        return this
    }

    fun yAxisTitle(prop: String?): AAChartModel {
        yAxisTitle = prop
        return this
    }

    fun axesTextColor(prop: String?): AAChartModel {
        axesTextColor = prop
        return this
    }
}
