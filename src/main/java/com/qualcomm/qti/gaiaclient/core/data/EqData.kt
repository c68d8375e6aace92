/*
 * Mutable holder grouping five integer settings with a double q value.
 */
package com.qualcomm.qti.gaiaclient.core.data

class EqData(var bound: Int, var index: Int, var freq: Int, var total: Int, var gain: Int, var q: Double)
