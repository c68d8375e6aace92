// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): the y axis of a chart.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAYAxis {
    var visible: Boolean = true
    var min: Number? = null
    var max: Number? = null
    var reversed: Boolean = false
    var gridLineWidth: Number? = null
    var gridLineColor: String? = null
    var tickPositions: Array<out Any>? = null
    var title: AATitle? = null
    var labels: AALabels? = null

    fun tickPositions(prop: Array<out Any>?): AAYAxis {
        tickPositions = prop
        return this
    }

    fun gridLineColor(prop: String?): AAYAxis {
        gridLineColor = prop
        return this
    }

    fun title(prop: AATitle?): AAYAxis {
        title = prop
        return this
    }

    fun labels(prop: AALabels?): AAYAxis {
        labels = prop
        return this
    }
}
