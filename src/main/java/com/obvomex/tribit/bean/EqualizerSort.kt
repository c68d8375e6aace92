/*
 * Plain data holder for a curve's axes, name, id and types.
 */
package com.obvomex.tribit.bean

data class EqualizerSort(
    var id: String?,
    val abscissa: String,
    val ordinate: String,
    var customName: String,
    val types: Int,
)
