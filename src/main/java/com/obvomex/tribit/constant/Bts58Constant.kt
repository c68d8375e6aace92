package com.obvomex.tribit.constant

object Bts58Constant {
    val DefaultGain = listOf("63", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    /**
     * Nine bands in Hz; every gain list here matches them by index, and DefaultGain holds their
     * labels.
     */
    val DefaultFreq = listOf(63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val MusicGain = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val MusicGains = arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
    val XBassGains = arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
    val XBassDb = arrayOf(6, 3, 0, 0, 0, 0, 0, 0, 0)
    val OutdoorGain = arrayOf(-3, 2, 0, 1, 2, 3, 4, 5, 6)
    val OutdoorGains = arrayOf(4, 8, 6, 7, 8, 9, 10, 11, 12)
    val RockGain = arrayOf(3, -2, -4, -3, 3, 6, 4, 1, 0)
    /**
     * The plural arrays shift the signed curve above up by 6, so -4 becomes 2 and 6 becomes 12.
     */
    val RockGains = arrayOf(9, 4, 2, 3, 9, 12, 10, 7, 6)
    val HipGain = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)
    val HipGains = arrayOf(12, 12, 9, 5, 3, 3, 8, 9, 12)
    val PopGain = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)
    val PopGains = arrayOf(8, 8, 6, 6, 8, 8, 6, 8, 9)
    val AudioBookGain = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)
    val AudioBookGains = arrayOf(
        0, 0, 9, 12, 12, 12, 12, 3, 0
    )
    val CustomGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val CustomGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
