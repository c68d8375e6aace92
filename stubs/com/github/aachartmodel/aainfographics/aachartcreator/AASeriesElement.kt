// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): one data series of a chart.
package com.github.aachartmodel.aainfographics.aachartcreator

class AASeriesElement {
    var name: String? = null
    var data: Array<out Any?>? = null
    /** A CSS colour string. */
    var color: Any? = null
    /** Value the area is filled down (or up) to; 0 when unset. */
    var threshold: Number? = null
    var fillOpacity: Number? = null
    /** A CSS colour string or a gradient from AAGradientColor. */
    var fillColor: Any? = null
    var lineWidth: Number? = null
    var dashStyle: AAChartLineDashStyleType? = null
    var allowPointSelect: Boolean? = null

    fun name(prop: String?): AASeriesElement {
        name = prop
        return this
    }

    fun data(prop: Array<out Any?>?): AASeriesElement {
        data = prop
        return this
    }

    fun color(prop: Any?): AASeriesElement {
        color = prop
        return this
    }

    fun threshold(prop: Number?): AASeriesElement {
        threshold = prop
        return this
    }

    fun fillOpacity(prop: Number?): AASeriesElement {
        fillOpacity = prop
        return this
    }

    fun fillColor(prop: Any?): AASeriesElement {
        fillColor = prop
        return this
    }

    fun lineWidth(prop: Number?): AASeriesElement {
        lineWidth = prop
        return this
    }

    fun dashStyle(prop: AAChartLineDashStyleType?): AASeriesElement {
        dashStyle = prop
        return this
    }

    fun allowPointSelect(prop: Boolean?): AASeriesElement {
        allowPointSelect = prop
        return this
    }
}
