/*
 * Holds fixed nine-band equalizer tables: text labels, matching frequencies in Hz and per-preset
 * band values, all indexed alike so entry i belongs to band i.
 */
package com.obvomex.tribit.constant

object Bts58Constant {
    /**
     * Labels pair by index with defaultFreq, so "1K" is 1000 Hz and "16K" is 16000 Hz.
     */
    val defaultGain = listOf("63", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    val defaultFreq = listOf(63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val musicGain = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val musicGains = arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
    val xBassGains = arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
    val xBassDb = arrayOf(6, 3, 0, 0, 0, 0, 0, 0, 0)
    val outdoorGain = arrayOf(-3, 2, 0, 1, 2, 3, 4, 5, 6)
    val outdoorGains = arrayOf(4, 8, 6, 7, 8, 9, 10, 11, 12)
    val rockGain = arrayOf(3, -2, -4, -3, 3, 6, 4, 1, 0)
    /**
     * Most entries equal the rockGain value plus 6, e.g. 3 becomes 9 and -4 becomes 2; most other
     * Gains arrays use the same offset.
     */
    val rockGains = arrayOf(9, 4, 2, 3, 9, 12, 10, 7, 6)
    val hipGain = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)
    val hipGains = arrayOf(12, 12, 9, 5, 3, 3, 8, 9, 12)
    val popGain = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)
    val popGains = arrayOf(8, 8, 6, 6, 8, 8, 6, 8, 9)
    val audioBookGain = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)
    val audioBookGains = arrayOf(
        0, 0, 9, 12, 12, 12, 12, 3, 0
    )
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
