/*
 * Holds the BTH96 equalizer tables as a singleton: ten band labels and frequencies, a five-entry
 * default curve, and named ten-band gain presets. The lists are read-only and index-aligned, so
 * entry i of a preset goes with freqValue[i]; only totalGain can be reassigned, and any write is
 * seen by every reader of the shared object.
 */
package com.obvomex.tribit.constant

/**
 * @about BTH96 constant Class
 */

object Bth96Constant {
    // 상수
    const val freq = 3
    const val gain = 60

    /**
     * Not a const, so it starts at -9 on each process start and then holds whatever value was last
     * assigned.
     */
    var totalGain: Int = -9
    const val qSet: Double = 5734.4

    /**
     * Display labels for freqValue by position; for example, index 5 is "1K" for 1000.
     */
    val gainString: List<String> = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    /**
     * The five default lists line up by index: entry 2 is "2.3K", 2300, gain -2 and Q 2.0.
     */
    val defaultGainString: List<String> = listOf("280", "850", "2.3K", "3.1K", "6.3K")
    val freqValue: List<Int> = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val defaultFreq: List<Int> = listOf(280, 850, 2300, 3100, 6300)
    val defaultGains: List<Int> = listOf(-6, -4, -2, 3, -2)
    val defaultQs: List<Double> = listOf(0.7, 0.6, 2.0, 2.0, 2.0)

    /**
     * Every preset below has ten entries, one per freqValue band, with values from -6 to 6.
     */
    val customGains: List<Int> = listOf(0, 0, -2, -5, -5, -4, -2, 1, -2, 0)
    val classicGains: List<Int> = listOf(4, 4, 1, -3, -6, -5, -2, 2, 1, 4)
    val jazzGains: List<Int> = listOf(3, 3, -1, -3, -6, -5, -2, 2, 0, 4)
    val bassGains: List<Int> = listOf(6, 4, 4, -3, -5, -4, -2, 1, -2, 0)
    val popGains: List<Int> = listOf(-1, -1, -2, -4, -1, -1, -1, 1, -3, 1)
    val rockGains: List<Int> = listOf(4, 3, 1, -4, -5, -5, -2, 2, 0, 4)
    val hipPopGains: List<Int> = listOf(5, 5, 2, -5, -6, -3, 1, 1, 1, 4)
    val acgGains: List<Int> = listOf(4, 6, 1, -5, -5, -2, 3, 2, -1, 4)
    val balladGains: List<Int> = listOf(0, 3, -2, -5, -4, 0, 3, 4, -2, 2)
    val bassAndTrebleGains: List<Int> = listOf(6, 5, 4, -4, -5, -4, -1, 4, 2, 0)
    val bluesGains: List<Int> = listOf(2, 6, 2, -5, -6, -5, 0, 3, -1, 3)
    val antiquityGains: List<Int> = listOf(4, 2, 0, -5, -6, -1, 2, 2, -1, 3)
    val ruralGains: List<Int> = listOf(0, 2, 1, -5, -5, -2, 1, 2, -2, 0)
    val danceGains: List<Int> = listOf(4, 5, 5, -5, -4, -1, 2, 5, 1, 0)
    val slowSongGains: List<Int> = listOf(2, 0, -2, -5, -5, -4, -2, 1, -3, 1)
    val electronicGains: List<Int> = listOf(5, 6, 3, -5, -6, -3, -2, 2, 2, 3)
    val heavyMetalGains: List<Int> = listOf(-2, 5, 2, -6, -6, -5, 0, 4, -1, 4)
    val liveGains: List<Int> = listOf(5, 5, 4, -5, -6, -4, 1, 5, 4, 5)
    val altoGains: List<Int> = listOf(-2, -3, -5, -5, -4, 0, 1, 3, -3, -2)
    val softGains: List<Int> = listOf(0, 0, -2, -5, -5, -4, -2, -1, -4, 0)
    val softBassGains: List<Int> = listOf(3, 2, -1, -5, -5, -4, -2, -1, -4, -2)
    val softTrebleGains: List<Int> = listOf(-3, -1, -2, -5, -5, -4, -2, 0, 1, 2)
    val strongBassGains: List<Int> = listOf(6, 5, 6, -3, -5, -4, -2, 1, -2, 0)
    val podcastGains: List<Int> = listOf(0, -1, -6, -6, -2, 0, 2, 2, -6, -3)
    val readAloudGains: List<Int> = listOf(0, 0, -6, -6, -4, -2, 1, 1, -6, -4)
}
