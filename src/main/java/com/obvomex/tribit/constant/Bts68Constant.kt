/*
 * Holds nine-band equalizer tables for a layout whose bands run from 80 Hz to 12.5 kHz, with
 * preset values kept as signed numbers per band.
 */
package com.obvomex.tribit.constant

object Bts68Constant {
    val defaultGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val defaultFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
    val musicGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val audioBookGains = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)
    val rockGains = arrayOf(-6, 6, 3, -3, -3, 3, 6, -2, -6)
    val outdoorGains = arrayOf(6, 0, 0, 0, 0, 2, 3, 4, 6)
    val hiphopGains = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)
    val popureGains = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Repeats defaultGain, and customFreq repeats defaultFreq, so a band change must be made in
     * both pairs to keep them aligned.
     */
    val customGain = listOf("80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")
    val customFreq = listOf(80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)
}
