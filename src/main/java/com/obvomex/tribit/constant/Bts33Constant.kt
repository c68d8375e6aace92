/*
 * Holds fixed equalizer tables: band labels paired index by index with their frequencies in Int,
 * plus one preset gain array per sound mode.
 */
package com.obvomex.tribit.constant

object Bts33Constant {
    /**
     * The label at each index names the frequency at the same index of defaultFreq, e.g. "1.2K"
     * pairs with 1200; both lists hold nine entries.
     */
    val defaultGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    val defaultFreq = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)

    val customGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    val customFreq = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)

    /**
     * The N lists use a different nine-band set, ending at "12.5K" for 12500.
     */
    val customGainN = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val customFreqN = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)

    val musicGain = arrayOf(0, 12, 3, 1, 0, 5, 4, 9)
    /**
     * Typed Array<Any> because it mixes Double and Int values, so a reader must check each
     * element's type before using it as a number.
     */
    val musicGains = arrayOf<Any>(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)

    val audioBookGain = arrayOf(0, 0, 12, 12, 12, 5, 1, 0)
    val audioBookGains = arrayOf<Any>(0.1, 0.1, 12, 12, 12, 5, 1, 0.1)

    val rockGains = arrayOf(0, 0, 0, 0, 0, 0, 3, 4, 4)
    val classicGains = arrayOf(-6, -3, 0, 0, 0, 0, -3, -5, -5)
    val jazzGains = arrayOf(4, 0, 4, 4, 0, 0, 0, 0, 0)
    /**
     * Some presets hold eight entries and others nine, so not all of them line up with the
     * nine-band frequency lists.
     */
    val MusicGainsN = arrayOf(6, 6, 6, 6, 6, 6, 6, 6)
    val xBassGains = arrayOf(12, 12, 6, 6, 6, 6, 6, 6)
    val OutdoorGains = arrayOf(4, 8, 6, 7, 8, 9, 10, 11, 12)
    val AudioBookGainsN = arrayOf(0, 0, 9, 12, 12, 12, 12, 3, 0)
    val HipGains = arrayOf(12, 12, 9, 5, 3, 3, 8, 9, 12)
    val PopGains = arrayOf(8, 8, 6, 6, 8, 8, 6, 8, 9)
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
