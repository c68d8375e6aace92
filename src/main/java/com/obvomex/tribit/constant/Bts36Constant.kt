/*
 * Holds fixed nine-band equalizer tables: labels paired with frequencies by index, and preset
 * gains in two forms per mode, plus one mutable flag.
 */
package com.obvomex.tribit.constant

object Bts36Constant {
    /**
     * A var on a singleton, so any assignment changes it for every piece of code that reads
     * Bts36Constant.
     */
    var isChina = false
    
    val defaultGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val defaultFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
    
    val customGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val customFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
    
    /**
     * Same labels as customGain, but as an Array, so its elements can be reassigned in place.
     */
    val custom = arrayOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    
    /**
     * For most indices the ...Gains value is twice the matching ...Gain value plus 12, e.g.
     * hipGain -1 gives hipGains 10 and rockGain 6 gives rockGains 24.
     */
    val xBassGains = arrayOf(24, 24, 12, 12, 12, 12, 12, 12, 12)
    val xBassGain = arrayOf(6, 6, 0, 0, 0, 0, 0, 0, 0)
    val musicGains = arrayOf(12, 12, 12, 12, 12, 12, 12, 12, 12)
    val musicGain = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val outdoorGains = arrayOf(8, 16, 12, 14, 16, 18, 20, 22, 24)
    val outdoorGain = arrayOf(-3, 2, 0, 1, 2, 3, 4, 5, 6)
    val rockGains = arrayOf(18, 8, 4, 6, 18, 24, 20, 14, 12)
    val rockGain = arrayOf(3, -2, -4, -3, 3, 6, 4, 1, 0)
    val hipGains = arrayOf(24, 24, 18, 10, 6, 6, 16, 18, 24)
    val hipGain = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)
    val popGains = arrayOf(16, 16, 12, 12, 16, 16, 12, 16, 18)
    val popGain = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)
    val audioBookGains = arrayOf(0, 0, 18, 24, 24, 24, 24, 6, 0)
    val audioBookGain = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)
    /**
     * An Array whose elements can be set in place, seen by all readers; customGainsN holds the
     * same nine zeros as a List.
     */
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
