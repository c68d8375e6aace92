/*
 * Holds the BTH99 equalizer tables: nine band labels and frequencies, and five-entry default
 * lists; totalGain is the one mutable, shared field.
 */
package com.obvomex.tribit.constant

/**
 * @about BTH99 constant Class
 */

object Bth99Constant {
    // 상수
    const val freq = 3
    const val gain = 60

    var totalGain: Int = -9
    const val qSet: Double = 5734.4

    val defaultGain: List<String> = listOf("40", "40", "80", "3000", "6K")
    val defaultFreq: List<Int> = listOf(40, 40, 80, 3000, 6000)
    val gainString: List<String> = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    val freqValue: List<Int> = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)
    /**
     * Same values as xBassGains; the five-entry presets here line up with defaultFreq, whose first
     * two entries are both 40.
     */
    val DefaultGains: List<Int> = listOf(0, 0, 6, -3, 9)
    /**
     * Nine zeros, one per freqValue band.
     */
    val customGains: List<Int> = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val xBassGains: List<Int> = listOf(0, 0, 6, -3, 9)
    val xBassOffGains: List<Int> = listOf(0, 0, 0, -3, 9)
    val audioBookGains: List<Int> = listOf(0, 0, 0, -3, 3)
    val rockGains: List<Int> = listOf(0, 0, 3, 0, 6)
    val classicGains: List<Int> = listOf(0, 0, 3, -3, 6)
    val jazzGains: List<Int> = listOf(0, 0, 6, 0, 6)
}
