// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): axis labels; "{value}" in the format is replaced by the tick value.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AALabels {
    var format: String? = null
    var color: String? = null

    fun format(prop: String?): AALabels {
        format = prop
        return this
    }
}
