/*
 * Pairs one device's identifiers with its mutable list of EqualizerSort entries.
 */
package com.obvomex.tribit.bean

import java.util.ArrayList

class EqSortData(
    val userEmail: String,
    val mac: String,
    val equipId: String,
    val productId: String,
    val des: ArrayList<EqualizerSort>
)
