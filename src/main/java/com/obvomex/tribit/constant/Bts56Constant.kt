/*
 * Holds fixed equaliser data for ten bands: text labels, centre frequencies in hertz and
 * per-preset band tables, all read as lookups. Each label list lines up by index with a frequency
 * list, so "1.2K" sits where 1200 does. Tables ending in N use 12 where the signed tables use 0.
 */
package com.obvomex.tribit.constant

object Bts56Constant {
    val defaultGain = listOf("50", "80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    val defaultFreq = listOf(50, 80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)
    /**
     * Its first nine frequencies match customFreqN; only the last differs, 12500 against 16000.
     */
    val DefaultFreqN = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
    val customGain = listOf("50", "80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    val customGainN = listOf("40", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    val customFreq = listOf(50, 80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)
    val customFreqN = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val xBassGain = arrayOf<Int?>(0, 0, 20, 6, 1, 0, 5, 4, 9)
    /**
     * Mixes Int and Double entries, so readers must treat each element as a Number rather than
     * cast it to Int.
     */
    val xBassGains = arrayOf<Any?>(0, 0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    val xBassDb = arrayOf<Int?>(3, 6, 2, 0, 0, 0, 0, 0, 0, 0)
    val xBassGainsO = arrayOf<Int?>(16, 18, 16, 12, 12, 12, 12, 12, 12, 12)
    val xBassGainsN = arrayOf<Int?>(18, 24, 16, 12, 12, 12, 12, 12, 12, 12)
    val exXBassGains = arrayOf<Any?>(3, 0.1, 20, 6, 1, 0.1, 5.5, 4, 9)

    val blastGains = arrayOf<Any?>(-6, 0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    val blastGain = arrayOf<Int?>(-4, -3, 3, 0, -2, 4, 5, 3, 4, 2)
    val blastGainsN = arrayOf<Int?>(6, 8, 18, 12, 8, 20, 22, 18, 20, 16)

    val musicGain = arrayOf<Int?>(0, 0, 12, 3, 1, 0, 5, 4, 9)
    val musicGains = arrayOf<Any?>(0, 0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val musicDb = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val musicGainsO = arrayOf<Int?>(10, 10, 9, 12, 12, 12, 12, 12, 12, 12)
    val musicGainsN = arrayOf<Int?>(12, 12, 12, 12, 12, 12, 12, 12, 12, 12)

    val audioBookGains = arrayOf<Any?>(0, 0.1, 0.1, 12, 12, 12, 5, 1, 0.1)
    val audioBookGain = arrayOf<Int?>(-6, -3, 0, 3, 0, 5, 1, -4, -2, -6)
    val audioBookGainsN = arrayOf<Int?>(4, 8, 12, 18, 12, 22, 14, 4, 8, 0)

    val rockGains = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 3, 4, 4)
    val rockGain = arrayOf<Int?>(5, 3, -2, -4, -3, 3, 6, 4, 1, 0)
    /**
     * Each entry is 12 plus twice the matching rockGain value: 5 gives 22, and -4 gives 12 - 8 =
     * 4.
     */
    val rockGainsN = arrayOf<Int?>(22, 18, 8, 4, 6, 18, 24, 20, 14, 12)

    val classicGains = arrayOf<Int?>(0, -6, -3, 0, 0, 0, 0, -3, -5, -5)
    val classicGain = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val classicGainsN = arrayOf<Int?>(12, 12, 12, 12, 12, 12, 12, 12, 12, 12)

    val jazzGains = arrayOf<Int?>(0, 4, 0, 4, 4, 0, 0, 0, 0, 0)
    val jazzGain = arrayOf<Int?>(-3, 3, 4, 0, 1, 2, 0, 4, 5, 3)
    val jazzGainsN = arrayOf<Int?>(8, 18, 20, 12, 14, 16, 12, 20, 22, 18)

    val customGains = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Unlike the customGains array, this is a read-only List, so its ten zeros cannot be set in
     * place.
     */
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
}
