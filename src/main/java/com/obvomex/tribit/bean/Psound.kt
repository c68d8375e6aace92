/*
 * Holds a named sound entry with its left and right values.
 */
package com.obvomex.tribit.bean

data class Psound(
    val id: String?,
    val perLeft: String,
    val perRight: String,
    val perSoundName: String
)
