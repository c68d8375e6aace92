package com.obvomex.tribit.constant

object Bts68Constant {
    val DefaultGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    /**
     * Here 80 Hz and 12.5 kHz replace the 63 Hz and 16 kHz ends used by Bts58.
     */
    val DefaultFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
    val MusicGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Unlike the plural arrays in Bts58, these hold signed values with no +6 shift.
     */
    val AudioBookGains = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)
    val RockGains = arrayOf(-6, 6, 3, -3, -3, 3, 6, -2, -6)
    val OutdoorGains = arrayOf(6, 0, 0, 0, 0, 2, 3, 4, 6)
    val HiphopGains = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)
    val PopureGains = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)
    val CustomGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val CustomGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val CustomGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val CustomFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
}
