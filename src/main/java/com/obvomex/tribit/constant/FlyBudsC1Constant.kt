package com.obvomex.tribit.constant

object FlyBudsC1Constant {
    const val freq = 3
    const val gain = 60
    /**
     * Only this object can assign it; callers can only read it.
     */
    var totalGain = -9
        private set
    const val qSet = 5734.4

    /**
     * Labels for the ten bands; index i pairs with FreqValue[i], so "1K" goes with 1000.
     */
    val GainString: List<String> = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    /**
     * Six-entry set kept parallel to DefaultFreq, DefaultGains and DefaultQs: entry 0 is 53 with
     * gain 2 and Q 0.6.
     */
    val DefaultGainString: List<String> = listOf("53", "200", "2.2K", "3.5K", "7.1K", "8.5K")
    val FreqValue: List<Int> = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    val DefaultFreq: List<Int> = listOf(53, 200, 2200, 3500, 7100, 8500)

    val DefaultGains: List<Int> = listOf(2, -4, 1, -3, -3, -2)
    val DefaultQs: List<Double> = listOf(0.6, 0.7, 0.71, 2.5, 0.5, 1.5)

    /**
     * Each preset holds one gain per FreqValue band in the same order, so every list keeps exactly
     * ten entries.
     */
    val CustomGains: List<Int> = listOf(0, 1, -2, -3, 0, 0, 1, -3, -5, -1)
    val ClassicGains: List<Int> = listOf(4, 5, 1, -1, -1, -1, 1, -2, -2, 3)
    val JazzGains: List<Int> = listOf(3, 4, -1, -1, -1, -1, 1, -2, -3, 3)
    val BassGains: List<Int> = listOf(6, 5, 4, -1, 0, 0, 1, -3, -5, -1)
    val PopGains: List<Int> = listOf(-1, 0, -2, -2, 4, 3, 2, -3, -6, 0)
    val RockGains: List<Int> = listOf(4, 4, 1, -2, 0, -1, 1, -2, -3, 3)
    val HipPopGains: List<Int> = listOf(5, 6, 2, -3, -2, 1, 4, -3, -2, 3)
    val AcgGains: List<Int> = listOf(4, 6, 1, -3, 0, 2, 6, -2, -4, 3)
    val BalladGains: List<Int> = listOf(0, 4, -2, -3, 1, 4, 6, 0, -5, 1)
    val BassAndTrebleGains: List<Int> = listOf(6, 6, 4, -2, 0, 0, 2, 0, -1, -1)
    val BluesGains: List<Int> = listOf(2, 6, 2, -3, -2, -1, 3, -1, -4, 2)
    val AntiquityGains: List<Int> = listOf(4, 3, 0, -3, -1, 3, 5, -2, -4, 2)
    val RuralGains: List<Int> = listOf(0, 3, 1, -3, 0, 2, 4, -2, -5, -1)
    val DanceGains: List<Int> = listOf(4, 6, 5, -3, 1, 3, 5, 1, -2, -1)
    val SlowSongGains: List<Int> = listOf(2, 1, -2, -3, 0, 0, 1, -3, -6, 0)
    val ElectronicGains: List<Int> = listOf(5, 6, 3, -3, -1, 1, 1, -2, -1, 2)
    val HeavyMetalGains: List<Int> = listOf(-2, 6, 2, -5, -2, -1, 3, 0, -4, 3)
    val LiveGains: List<Int> = listOf(5, 6, 4, -3, -1, 0, 4, 1, 1, 4)
    val AltoGains: List<Int> = listOf(-2, -2, -5, -3, 1, 4, 4, -1, -6, -3)
    val SoftGains: List<Int> = listOf(0, 1, -2, -3, 0, 0, 1, -5, -6, -1)
    val SoftBassGains: List<Int> = listOf(3, 3, -1, -3, 0, 0, 1, -5, -6, -3)
    val SoftTrebleGains: List<Int> = listOf(-3, 0, -2, -3, 0, 0, 1, -4, -2, 1)
    val StrongBassGains: List<Int> = listOf(6, 6, 6, -1, 0, 0, 1, -3, -5, -1)

    val PodcastGains: List<Int> = listOf(0, 0, -6, -4, 3, 4, 5, -2, -6, -4)
    val ReadAloudGains: List<Int> = listOf(0, 1, -6, -6, 1, 2, 4, -3, -6, -5)
}
