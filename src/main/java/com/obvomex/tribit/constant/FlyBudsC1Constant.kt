/*
 * Holds fixed equalizer data: a ten-band table whose labels and frequencies in hertz pair up index
 * by index, a six-band default set whose labels, frequencies, gains and Q values also pair by
 * index, and named preset gain lists. Every preset has ten entries, one per ten-band frequency,
 * and every value lies between -6 and 6.
 */
package com.obvomex.tribit.constant

object FlyBudsC1Constant {
    const val freq = 3
    const val gain = 60
    var totalGain = -9
        private set
    const val qSet = 5734.4

    /**
     * Despite its name, holds frequency labels matching freqValue by index, so "1K" sits at index
     * 5 beside 1000.
     */
    val gainString: List<String> = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    /**
     * Labels for defaultFreq in the same order: "2.2K" at index 2 pairs with 2200.
     */
    val defaultGainString: List<String> = listOf("53", "200", "2.2K", "3.5K", "7.1K", "8.5K")
    val freqValue: List<Int> = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val defaultFreq: List<Int> = listOf(53, 200, 2200, 3500, 7100, 8500)

    /**
     * Index i of defaultGains and defaultQs belongs to defaultFreq[i], so 53 Hz gets gain 2 and Q
     * 0.6.
     */
    val defaultGains: List<Int> = listOf(2, -4, 1, -3, -3, -2)
    val defaultQs: List<Double> = listOf(0.6, 0.7, 0.71, 2.5, 0.5, 1.5)

    /**
     * Presets start here; position i applies to freqValue[i], so bassGains lifts 31 Hz by 6.
     */
    val customGains: List<Int> = listOf(0, 1, -2, -3, 0, 0, 1, -3, -5, -1)
    val classicGains: List<Int> = listOf(4, 5, 1, -1, -1, -1, 1, -2, -2, 3)
    val jazzGains: List<Int> = listOf(3, 4, -1, -1, -1, -1, 1, -2, -3, 3)
    val bassGains: List<Int> = listOf(6, 5, 4, -1, 0, 0, 1, -3, -5, -1)
    val popGains: List<Int> = listOf(-1, 0, -2, -2, 4, 3, 2, -3, -6, 0)
    val rockGains: List<Int> = listOf(4, 4, 1, -2, 0, -1, 1, -2, -3, 3)
    val hipPopGains: List<Int> = listOf(5, 6, 2, -3, -2, 1, 4, -3, -2, 3)
    val acgGains: List<Int> = listOf(4, 6, 1, -3, 0, 2, 6, -2, -4, 3)
    val balladGains: List<Int> = listOf(0, 4, -2, -3, 1, 4, 6, 0, -5, 1)
    val bassAndTrebleGains: List<Int> = listOf(6, 6, 4, -2, 0, 0, 2, 0, -1, -1)
    val bluesGains: List<Int> = listOf(2, 6, 2, -3, -2, -1, 3, -1, -4, 2)
    val antiquityGains: List<Int> = listOf(4, 3, 0, -3, -1, 3, 5, -2, -4, 2)
    val ruralGains: List<Int> = listOf(0, 3, 1, -3, 0, 2, 4, -2, -5, -1)
    val danceGains: List<Int> = listOf(4, 6, 5, -3, 1, 3, 5, 1, -2, -1)
    val slowSongGains: List<Int> = listOf(2, 1, -2, -3, 0, 0, 1, -3, -6, 0)
    val electronicGains: List<Int> = listOf(5, 6, 3, -3, -1, 1, 1, -2, -1, 2)
    val heavyMetalGains: List<Int> = listOf(-2, 6, 2, -5, -2, -1, 3, 0, -4, 3)
    val liveGains: List<Int> = listOf(5, 6, 4, -3, -1, 0, 4, 1, 1, 4)
    val altoGains: List<Int> = listOf(-2, -2, -5, -3, 1, 4, 4, -1, -6, -3)
    val softGains: List<Int> = listOf(0, 1, -2, -3, 0, 0, 1, -5, -6, -1)
    val softBassGains: List<Int> = listOf(3, 3, -1, -3, 0, 0, 1, -5, -6, -3)
    val softTrebleGains: List<Int> = listOf(-3, 0, -2, -3, 0, 0, 1, -4, -2, 1)
    val strongBassGains: List<Int> = listOf(6, 6, 6, -1, 0, 0, 1, -3, -5, -1)

    val podcastGains: List<Int> = listOf(0, 0, -6, -4, 3, 4, 5, -2, -6, -4)
    val readAloudGains: List<Int> = listOf(0, 1, -6, -6, 1, 2, 4, -3, -6, -5)
}
