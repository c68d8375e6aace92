// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): an axis or chart title.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AATitle {
    var text: String? = null

    fun text(prop: String?): AATitle {
        text = prop
        return this
    }
}
