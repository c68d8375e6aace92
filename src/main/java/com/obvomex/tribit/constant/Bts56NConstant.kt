/*
 * Repeats tables found in Bts56Constant under other names: the labels and frequencies equal
 * customGainN and customFreqN, and each preset table equals its N or O counterpart there, e.g.
 * RockGains matches rockGainsN.
 */
package com.obvomex.tribit.constant

object Bts56NConstant {
    val customGain = listOf("40", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    val customFreq = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    /**
     * Unlike Bts56Constant.xBassDb, which starts 3, 6, 2, the first three bands here are all 6.
     */
    val XBassDb = arrayOf<Int?>(6, 6, 6, 0, 0, 0, 0, 0, 0, 0)
    val xBassGains = arrayOf<Int?>(16, 18, 16, 12, 12, 12, 12, 12, 12, 12)

    val BlastGains = arrayOf<Int?>(6, 8, 18, 12, 8, 20, 22, 18, 20, 16)

    val MusicDb = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val musicGains = arrayOf<Int?>(10, 10, 9, 12, 12, 12, 12, 12, 12, 12)

    val audioBookGains = arrayOf<Int?>(4, 8, 12, 18, 12, 22, 14, 4, 8, 0)

    val RockGains = arrayOf<Int?>(22, 18, 8, 4, 6, 18, 24, 20, 14, 12)

    val ClassicGains = arrayOf<Int?>(12, 12, 12, 12, 12, 12, 12, 12, 12, 12)

    val JazzGains = arrayOf<Int?>(8, 18, 20, 12, 14, 16, 12, 20, 22, 18)

    val customGains = arrayOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
}
